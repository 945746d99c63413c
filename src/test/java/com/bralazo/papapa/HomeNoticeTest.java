/*
 * Drives a logged-in launch against the test backend and checks what that start produces: the
 * badge on the "my" tab, a winning overlay shown once per order, and a ticket the server rejects.
 * saveUser writes the account straight into stored preferences before each launch, so MainActivity
 * starts already signed in. Overlays are added to the window rather than to the activity's layout,
 * so winning() finds them by scanning every view the shadowed window manager holds. The first test
 * runs three launches in a row and depends on the notify_orders preference that the first launch
 * writes.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.model.AppState;
import com.bralazo.papapa.model.UserInfo;
import com.duobao.shandian.R;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** A logged-in start's notices: the "my" badge, the winning overlay once per order, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeTest {

	/**
	 * The shared Robolectric application; preferences written through it persist across all the
	 * launches inside one test.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Stores a user with the given uid and ticket as the signed-in account, with login type mb,
	 * the same type phone login saves.
	 */
	private void saveUser(int uid, String ticket) {
		UserInfo user = new UserInfo();
		user.setUid(uid);
		user.setTicket(ticket);
		user.setLoginType("mb");
		user.setNickname("n" + uid);
		AppUtils.saveUserInfo(ctx, user);
	}

	// the winning overlays on screen
	private List<View> winning() {
		List<View> out = new ArrayList<>();
		// Each window-manager view is a top-level overlay, so each one is searched for
		// R.id.tv_winner and views without it, such as the splash, are skipped.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(ctx.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (view.findViewById(R.id.tv_winner) != null) {
				out.add(view);
			}
		}
		return out;
	}

	@Test
	public void noticesBadgeMyTabShowTheWinnerOncePerOrderAndAnExpiredSessionOpensLogin() throws Exception {
		BackendServer server = TestSupport.server();
		AppUtils.putPref(ctx, "update_time", "" + Long.MAX_VALUE); // no update check: the badge is the notices'
		int uid = server.login("13" + System.nanoTime() % 1000000000); // a new user: lottery and delivery notices pending
		saveUser(uid, server.ticket(uid));
		MainActivity main = StartTest.launch();
		TestSupport.waitFor(() -> main.findViewById(R.id.tv_my_notice).getVisibility() == View.VISIBLE);
		// the latest winner of the user's luck orders, shown after the splash
		TestSupport.waitFor(() -> !winning().isEmpty() || main.handler.hasMessages(2));
		// Either the overlay is already up or message 2 is still queued on the handler; idling 2 s
		// of main-looper time runs that delayed step, so exactly one overlay should then be on
		// screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(1, winning().size());
		View overlay = winning().get(0);
		assertEquals("3015期：华为 Mate 8", ((TextView) overlay.findViewById(R.id.tv_winner)).getText().toString());
		// The shown order's id is stored with a trailing comma; this record is what keeps the
		// overlay away on the second launch below.
		assertEquals("5106,", AppUtils.getPref(ctx, "notify_orders", ""));
		// Tapping the button removes the overlay and starts an activity whose url extra points at
		// the award page on the test server.
		overlay.findViewById(R.id.tv_btn).performClick();
		assertTrue(winning().isEmpty());
		Intent award = shadowOf(main).getNextStartedActivity();
		assertEquals(TestSupport.server().baseUrl() + "webapp/one_dollar/dest/view/awardPage.html", award.getStringExtra("url"));

		// started again: the notice is still pending, but this order was shown already
		AppState state = main.app.getAppState();
		MainActivity again = StartTest.launch();
		TestSupport.waitFor(() -> main.app.getAppState() != state);
		long end = System.currentTimeMillis() + 1000; // the latest winner's reply
		// When no overlay appears there is nothing on screen to wait for, so a full second of
		// wall-clock time lets the winner reply arrive before the check.
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// There is no overlay and no pending message 2, because order 5106 is already listed in
		// notify_orders.
		assertTrue(winning().isEmpty() && !again.handler.hasMessages(2));

		// a ticket the server does not know: 10015 drops the user and opens login
		saveUser(uid, "expired");
		MainActivity third = StartTest.launch();
		// A cleared stored user shows that the app handled the server's rejection of the ticket.
		TestSupport.waitFor(() -> AppUtils.getUserInfo(ctx) == null);
		assertEquals(LoginActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
		assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWinningMessageWithoutItsFieldsShowsNoOverlay() {
		TestSupport.server();
		MainActivity main = StartTest.launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the splash overlay has come and gone
		// The JSON carries only an orderId, and with nothing else in it no overlay is added to the
		// window.
		main.showWinningDialog("{\"orderId\":\"9\"}");
		assertTrue(winning().isEmpty());
	}
}
