/*
 * Opens the user centre for a logged-in backend user and checks its header and its three paged
 * lists: orders, wins and shared orders. It also checks the lottery-number dialog, the links to
 * detail pages and to another user's centre, the next-page loads, the first-page error with
 * reload, and closing on the tab broadcast. Each list is a BaseListFragment kept in uc.fragments
 * at index 0 to 2. Tests tap tv_luck or tv_share to bring a page up, then wait for its first six
 * items, because every load is asynchronous. row() builds a fresh row through the adapter to check
 * the layout each item status gets.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.model.LuckOrderItem;
import com.bralazo.papapa.model.OrderItem;
import com.bralazo.papapa.model.ShareOrder;
import com.bralazo.papapa.model.UserInfo;
import com.duobao.shandian.R;

import backend.BackendServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user centre's header, its three pages, their paging, the first-page error and the closing broadcast. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// a finger has used the phone: lists show from their top row, not from a selection
		new Instrumentation().setInTouchMode(true);
	}

	/** As one://userInfo and the winner's name start it. */
	private UserCenterActivity open(int uid) {
		// The uid travels as a String extra, and the avatar URL points at the backend's own image
		// path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("uid", "" + uid)
				.putExtra("nickname", "阿狸").putExtra("imgurl", server.baseUrl() + "img/u4.png");
		// setup() runs create, start and resume, so the fragments exist and the first page request
		// has been sent when this returns.
		return Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The row the list shows for item i (its header row comes first). */
	private static View row(BaseListFragment page, int i) {
		ListView list = page.listView.getRefreshableView();
		// Position i + 1 skips the list's header row. A null convertView makes the adapter inflate
		// a new row rather than return the one on screen.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static void assertNumbers(View button, String title, String numbers) {
		button.performClick();
		// The dialog shows only after the numbers are fetched, so the test waits until it is the
		// latest dialog.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LotteryNumbersDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's views are looked up through its window's decor view.
		assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.tv_title));
		assertEquals(numbers, text(dialog.getWindow().getDecorView(), R.id.tv_numbers));
	}

	private static void assertOpens(UserCenterActivity uc, String url) {
		// getNextStartedActivity removes the intent it returns, so successive calls check
		// successive launches in order.
		Intent detail = shadowOf(uc).getNextStartedActivity();
		assertEquals(OneDollarDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(url, detail.getStringExtra("url"));
	}

	@Test
	public void userCentreShowsProfileOrdersLuckOrdersSharesAndClosesOnTabBroadcast() {
		// login returns the backend uid for that phone number, and the centre is opened for that
		// uid.
		int uid = server.login("13900000161");
		UserCenterActivity uc = open(uid);
		assertEquals("阿狸", text(uc.getWindow().getDecorView(), R.id.tv_name));
		assertEquals("ID:" + uid, text(uc.getWindow().getDecorView(), R.id.tv_id));

		UserOrderFragment orders = (UserOrderFragment) uc.fragments.get(0);
		// A first page holds six items.
		TestSupport.waitFor(() -> orders.orders.size() == 6);
		// three row types by status: in progress (remaining count), announcing, announced (winner)
		View progress = row(orders, 0);
		// An in-progress order shows its remaining count.
		assertEquals("剩余：371", text(progress, R.id.tv_shengyu));
		// An announcing order has neither the remaining count nor the winner name view.
		assertNull(row(orders, 1).findViewById(R.id.tv_shengyu));
		assertNull(row(orders, 1).findViewById(R.id.tv_luck_name));
		View won = row(orders, 3);
		assertEquals("揭晓时间：2016-05-19 20:00:00", text(won, R.id.tv_open_time));
		// the luck icon marks the user's own wins: a whole uid in the list, not a part of one
		assertEquals(View.VISIBLE, row(orders, 2).findViewById(R.id.iv_luck).getVisibility());
		// The uid appears here only as the start of a longer number, so the icon must go. For uid
		// 5 the list would read "200101,59".
		orders.orders.get(3).setLuckUid("200101," + uid + "9");
		assertEquals(View.GONE, row(orders, 3).findViewById(R.id.iv_luck).getVisibility());
		// The numbers are tab-separated, and three fit on one line here.
		assertNumbers(progress.findViewById(R.id.tv_number), "本期参与了3人次", "10003014\t10003111\t10003208\t");
		// The winner's name opens another user centre, with the winner's uid, nickname and avatar
		// URL as extras.
		won.findViewById(R.id.tv_luck_name).performClick();
		Intent winner = shadowOf(uc).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), winner.getComponent().getClassName());
		assertEquals("200104", winner.getStringExtra("uid"));
		assertEquals("阿狸", winner.getStringExtra("nickname"));
		assertEquals(server.baseUrl() + "img/u4.png", winner.getStringExtra("imgurl"));
		// An item click opens the in-app page built from DETAIL_PAGE with two ids from that order.
		orders.listView.getRefreshableView().performItemClick(won, 3, 0);
		assertOpens(uc, String.format(ServerUrls.DETAIL_PAGE, "3", "3015"));

		uc.findViewById(R.id.tv_luck).performClick();
		LuckOrderFragment luck = (LuckOrderFragment) uc.fragments.get(1);
		TestSupport.waitFor(() -> luck.orders.size() == 6);
		// Five numbers wrap after the third, as a tab followed by a line break, so lines hold at
		// most three.
		assertNumbers(row(luck, 0).findViewById(R.id.tv_number), "本期参与了5人次",
				"10003196\t10003293\t10003390\t\n10003487\t10003584\t");
		luck.listView.getRefreshableView().performItemClick(row(luck, 1), 2, 0);
		assertOpens(uc, String.format(ServerUrls.DETAIL_PAGE, "9", "3006"));

		uc.findViewById(R.id.tv_share).performClick();
		ShareOrderFragment shares = (ShareOrderFragment) uc.fragments.get(2);
		TestSupport.waitFor(() -> shares.items.size() == 6);
		View share = row(shares, 0);
		assertEquals("美的 电饭煲", text(share, R.id.tv_title));
		// the row of a share with pictures, reused for one without: its pictures go
		View reused = row(shares, 1);
		ImageView third = reused.findViewById(R.id.iv_share3);
		TestSupport.waitFor(() -> third.getDrawable() != null);
		Drawable picture = third.getDrawable();
		ListView shareList = shares.listView.getRefreshableView();
		// Adapter position 1 is item 0, because the header takes position 0. The adapter returns
		// the view it was given, and the third picture must no longer be the drawable loaded for
		// item 1.
		assertSame(reused, shareList.getAdapter().getView(1, reused, shareList));
		assertNotSame(picture, third.getDrawable());
		share.findViewById(R.id.tv_detail).performClick();
		// The share detail URL appends the round and product ids to SHARE_DETAIL_PAGE as query
		// parameters.
		assertOpens(uc, ServerUrls.SHARE_DETAIL_PAGE + "round_id=3017&pro_id=13");

		uc.sendBroadcast(new Intent("com.bralazo.papapa.tab").putExtra("tab", 0));
		// The broadcast is handled on the main looper, so finishing is awaited rather than
		// asserted at once.
		TestSupport.waitFor(uc::isFinishing);
	}

	/**
	 * Maps items to ids in list order, so a comparison catches wrong order as well as wrong
	 * content.
	 */
	private static <T> List<Integer> ids(List<T> items, ToIntFunction<T> id) {
		List<Integer> ids = new ArrayList<>();
		for (T item : items) {
			ids.add(id.applyAsInt(item));
		}
		return ids;
	}

	/** The ids of a list in backend.json, newest first, as the server pages them. */
	private static List<Integer> served(String list, String key) throws Exception {
		// Reads the backend.json resource from the classpath beside the BackendServer class.
		JSONArray items = new JSONObject(new String(BackendServer.class.getResourceAsStream("backend.json").readAllBytes(),
				StandardCharsets.UTF_8)).getJSONArray(list);
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			ids.add(items.getJSONObject(i).getInt(key));
		}
		// A descending sort gives newest-first, the order the pages come in.
		ids.sort((a, b) -> b - a);
		return ids;
	}

	private static <T> void assertNextPage(BaseListFragment page, List<T> items, ToIntFunction<T> id, List<Integer> all) {
		OrderShareTabTest.pull(page.listView);
		TestSupport.waitFor(() -> items.size() > 6);
		// Matching every served id means the second page began right after the first page's last
		// item, with no gap or repeat, and finished the list.
		assertEquals(all, ids(items, id));
	}

	@Test
	public void nextPagesContinueAfterTheLastItemOfEachList() throws Exception {
		int uid = server.login("13900000162");
		UserCenterActivity uc = open(uid);
		UserOrderFragment orders = (UserOrderFragment) uc.fragments.get(0);
		TestSupport.waitFor(() -> orders.orders.size() == 6);
		assertNextPage(orders, orders.orders, OrderItem::getOrderId, served("orders", "orderId"));
		// past the end: the list stays and says so
		OrderShareTabTest.pull(orders.listView);
		TestSupport.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		// The failed pull leaves the items already loaded untouched.
		assertEquals(served("orders", "orderId"), ids(orders.orders, OrderItem::getOrderId));

		uc.findViewById(R.id.tv_luck).performClick();
		LuckOrderFragment luck = (LuckOrderFragment) uc.fragments.get(1);
		TestSupport.waitFor(() -> luck.orders.size() == 6);
		assertNextPage(luck, luck.orders, LuckOrderItem::getOrderId, served("luck_orders", "orderId"));

		uc.findViewById(R.id.tv_share).performClick();
		ShareOrderFragment shares = (ShareOrderFragment) uc.fragments.get(2);
		TestSupport.waitFor(() -> shares.items.size() == 6);
		List<Integer> rounds = new ArrayList<>();
		// The user's shares come from the server in its own order, not from backend.json.
		for (JSONObject share : server.shareOrders(uid)) {
			rounds.add(share.getInt("roundId"));
		}
		assertNextPage(shares, shares.items, ShareOrder::getRoundId, rounds);
	}

	@Test
	public void firstPageErrorShowsTheServersMessageAndReloads() {
		int uid = server.login("13900000163");
		UserInfo user = new UserInfo();
		user.setUid(uid);
		// A ticket the server rejects makes the first page fail with the server's own message.
		user.setTicket("expired");
		user.setLoginType("mb");
		AppUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
		UserCenterActivity uc = open(uid);
		UserOrderFragment orders = (UserOrderFragment) uc.fragments.get(0);
		View page = orders.getView();
		// tv_error exists only once the error layout has been inflated, so the wait checks for
		// non-null.
		TestSupport.waitFor(() -> page.findViewById(R.id.tv_error) != null);
		assertEquals("登录已过期", text(page, R.id.tv_error));
		assertEquals(View.GONE, orders.listView.getVisibility());

		// A ticket issued by the server for this uid lets the reload succeed.
		user.setTicket(server.ticket(uid));
		AppUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
		page.findViewById(R.id.tv_reload).performClick();
		TestSupport.waitFor(() -> orders.orders.size() == 6);
		assertEquals(View.VISIBLE, orders.listView.getVisibility());
		// isShown is false when the view or any of its parents is hidden.
		assertFalse(page.findViewById(R.id.tv_error).isShown());
	}
}
