/*
 * Launches the app and waits until the home fragment holds the backend's first page of gifts,
 * three banners and the winners list, then exercises the home tab through its fields. setUp forces
 * the activity visible so the grid lays out children and reports scroll positions. scrollToEnd
 * then reports an idle scroll at the last row, which triggers loading the next page. Entries 0 and
 * 1 of giftList are the header rows, so gifts start at index 2: 8 entries means two header rows
 * plus six gifts. The tests also check the detail screen's extras, the paging order and how
 * progress is rounded.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.bralazo.papapa.model.BroadcastItem;
import com.bralazo.papapa.model.GiftItem;
import com.duobao.shandian.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home tab's data and its links; the grid's paging cursor and progress rounding. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The activity, its home fragment and the grid inside the pull-to-refresh wrapper, all set
	 * again by setUp for each test.
	 */
	private MainActivity main;
	private HomeFragment home;
	private GridView grid;

	@Before
	public void setUp() {
		TestSupport.server();
		main = StartTest.launch();
		home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		grid = home.refreshGridView.getRefreshableView();
		// 8 entries is the two header rows plus six gifts; the wait also requires the banners and
		// the marquee data, so no test starts on a half-loaded home.
		TestSupport.waitFor(() -> home.giftList.size() == 8 && home.bannerViews.size() == 3 && home.broadCastView.getData() != null);
		// on screen, so the grid is laid out and scrolls (what visible() does)
		ReflectionHelpers.setField(main, "mDecor", main.getWindow().getDecorView());
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "makeVisible");
		ShadowLooper.idleMainLooper();
	}

	// the user scrolls to the grid's end and it comes to rest
	private void scrollToEnd() {
		// setSelection scrolls the last position into view, and the assertion confirms layout
		// really placed it before the listener is told that scrolling has stopped.
		grid.setSelection(grid.getCount() - 1);
		ShadowLooper.idleMainLooper();
		assertEquals(grid.getCount() - 1, grid.getLastVisiblePosition());
		// No real fling happens, so the grid's own scroll listener is handed SCROLL_STATE_IDLE
		// directly; with the last row visible, this is what asks for the next page.
		shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	private static boolean white(View dot) {
		// The indicator dots use GradientDrawable backgrounds, and a dot counts as current when
		// its fill colour is plain white.
		return ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor() == Color.WHITE;
	}

	/**
	 * Down at y 10, then a move and an up at y 300: a 290 px downward drag, which the test below
	 * relies on to start a refresh.
	 */
	private static void pull(View view) {
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 100, e[1], 0));
		}
	}

	@Test
	public void homeShowsGiftsBannersWinnersAndPagesRefreshesReloadsAndGoesToTop() {
		// the grid on screen: rows 0 and 1 are the header, then the gifts
		assertEquals("小米手机5 32G", text(grid.getChildAt(2), R.id.tv_title));
		assertEquals("开奖进度50%", text(grid.getChildAt(2), R.id.tv_progress)); // 999 of 1999 units
		assertEquals("开奖进度37%", text(grid.getChildAt(3), R.id.tv_progress)); // iPhone: 217 of 588
		// banners: three dots, the current one white; auto-advance 4.5 s after the pager comes to rest
		assertEquals(View.GONE, home.placeholderView.getVisibility());
		assertEquals(3, home.indicator.getChildCount());
		// Dragging and then coming to rest restarts the auto-advance timer, so the 4.5 s count
		// begins here.
		home.indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		home.indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		int page = home.bannerPager.getCurrentItem();
		assertTrue(white(home.indicator.getChildAt(page % 3)));
		// After 4.4 s the pager has not moved yet; another 0.1 s reaches 4.5 s and it advances one
		// page.
		ShadowLooper.idleMainLooper(4400, TimeUnit.MILLISECONDS);
		assertEquals(page, home.bannerPager.getCurrentItem());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(page + 1, home.bannerPager.getCurrentItem());
		// page % 3 maps a pager position onto one of the three dots, so the pager can run past the
		// third banner; the white dot moves with the page.
		assertTrue(white(home.indicator.getChildAt((page + 1) % 3)) && !white(home.indicator.getChildAt(page % 3)));
		// the winners marquee
		List<String> lines = new ArrayList<>();
		for (BroadcastItem b : home.broadCastView.getData()) {
			// Each marquee line is rebuilt from its item in the format the view is expected to
			// show.
			lines.add("恭喜用户" + b.getNickname() + "获得" + b.getProTitle());
		}
		assertEquals(5, lines.size());
		assertEquals("恭喜用户幸运的小明获得华为 Mate 8", lines.get(0));
		// The text of the marquee's child 1 must be one of those five lines.
		TextView line = (TextView) ((ViewGroup) home.broadCastView.getChildAt(1)).getChildAt(0);
		assertTrue(lines.contains(line.getText().toString()));

		scrollToEnd();
		// The second page adds six gifts, for 14 entries in all.
		TestSupport.waitFor(() -> home.giftList.size() == 14);
		assertEquals(View.VISIBLE, home.backToTopView.getVisibility());
		// The back-to-top button shows once the grid has scrolled down; tapping it brings position
		// 0 back within 2 s of looper time and hides the button again.
		home.backToTopView.performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0, grid.getFirstVisiblePosition());
		assertEquals(View.GONE, home.backToTopView.getVisibility());

		// A pull reloads from the first page, so the 14 entries are replaced by 8 rather than
		// added to.
		pull(home.refreshGridView);
		TestSupport.waitFor(() -> home.giftList.size() == 8);

		// a first-page error (as CategoryListHandler reports it) shows the error view; reload loads again
		new GiftLoadCallback(home, 0, 0).onError(-1, "网络异常，请检查网络");
		ShadowLooper.idleMainLooper();
		assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, home.errorLayout.getVisibility());
		assertEquals("网络异常，请检查网络", text(home.errorLayout, R.id.tv_error));
		// Reload hides the error view at once, then shows the loading dialog until the first page
		// is back with 8 entries.
		home.errorLayout.findViewById(R.id.tv_reload).performClick();
		assertEquals(View.GONE, home.errorLayout.getVisibility());
		assertTrue(home.loadingDialog.isShowing()); // until the first page is back
		TestSupport.waitFor(() -> !home.loadingDialog.isShowing());
		assertEquals(8, home.giftList.size());
	}

	/**
	 * Checks that the next started activity is the detail screen, with the page under the server's
	 * webapp path and the expected needLogin. The default given to getBooleanExtra is the opposite
	 * value, so a missing extra fails the check.
	 */
	private void assertDetail(String page, boolean needLogin) {
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(OneDollarDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(TestSupport.server().baseUrl() + "webapp/one_dollar/dest/view/" + page, started.getStringExtra("url"));
		assertEquals(needLogin, started.getBooleanExtra("needLogin", !needLogin));
	}

	@Test
	public void headerButtonsGiftAndBannerOpenTheDetailScreen() {
		home.bannerContainer.findViewById(R.id.tv_duobao).performClick();
		assertDetail("mySnatch.html", true);
		home.bannerContainer.findViewById(R.id.tv_question).performClick();
		assertDetail("questions.html", false);
		home.bannerContainer.findViewById(R.id.tv_chongzhi).performClick();
		assertDetail("recharge.html", true);
		home.bannerContainer.findViewById(R.id.tv_message).performClick();
		assertDetail("sysMsg.html", false);
		// Child 2 is the first gift after the two header rows, and its url carries that gift's
		// product and round ids.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertDetail("detail.html?pro_id=2&round_id=3008", false);
		home.bannerViews.get(0).performClick();
		assertDetail("detail.html?pro_id=1&round_id=3001", false);
	}

	// each next page asks after the last item (last_round_id, last_weight): the server's order, no overlap, no gap
	@Test
	public void nextPagesContinueAfterTheLastItemUntilNoMore() {
		scrollToEnd();
		TestSupport.waitFor(() -> home.giftList.size() == 14);
		scrollToEnd();
		// The third page brings only two gifts, for 16 entries.
		TestSupport.waitFor(() -> home.giftList.size() == 16);
		List<Integer> ids = new ArrayList<>();
		for (GiftItem item : home.giftList.subList(2, 16)) {
			ids.add(item.getRoundId());
		}
		assertEquals(List.of(3008, 3001, 3015, 3012, 3005, 3002, 3016, 3009, 3006, 3013, 3003, 3010, 3017, 3007), ids);
		scrollToEnd();
		// One more scroll to the end gets nothing: the toast appears and the list stays at 16.
		TestSupport.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(16, home.giftList.size());
	}

	// 0, under 1 -> 1, 1..99 rounded, between 99 and 100 -> 99, 100 and over -> 100
	@Test
	public void progressTextRoundsTheShareSold() {
		// With 1000 units, the shown value is sold/1000 as a percentage: 3 is 0.3%, shown as 1;
		// 124 is 12.4%, shown as 12; 126 gives 13; 996 is 99.6%, held at 99; 1200 is capped at
		// 100.
		int[] sold = {0, 3, 17, 124, 126, 990, 996, 1000, 1200};
		int[] shown = {0, 1, 2, 12, 13, 99, 99, 100, 100};
		for (int i = 0; i < sold.length; i++) {
			GiftItem item = new GiftItem();
			item.setPrice(100000);
			item.setPricePerUnit(100); // 1000 units
			item.setProProgress(sold[i]);
			home.giftList.add(item);
			// Each item is appended to the adapter's list and that position is rendered directly,
			// without a layout pass.
			View view = grid.getAdapter().getView(home.giftList.size() - 1, null, grid);
			assertEquals("开奖进度" + shown[i] + "%", text(view, R.id.tv_progress));
		}
	}
}
