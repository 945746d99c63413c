/*
 * Walks the user tab from logged out to logged in. The login prompt starts LoginActivity for a
 * result, and a faked OK result carries a user with a real backend ticket. The tab then fetches
 * the profile and avatar from the server, and each row is checked against the page it opens. All
 * lookups go through the UserFragment's own view, and the row loop pairs each row id with a
 * ServerUrls page by index.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.model.UserInfo;
import com.duobao.shandian.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The user tab's login prompt, the profile from user_info.do, its rows and the version. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	@Test
	public void userTabLogsInShowsProfileOpensRowsAndVersion() {
		MainActivity main = StartTest.launch();
		main.findViewById(R.id.ll_my).performClick();
		ShadowActivity shadow = shadowOf(main);
		// the tab bar and the user page both have an ll_duobao: look inside the page
		View page = main.getSupportFragmentManager().findFragmentByTag("UserFragment").getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_not_login).getVisibility());
		page.findViewById(R.id.tv_login).performClick();
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		// LoginActivity's result: the logged-in user, whose profile the tab fetches from user_info.do
		int uid = server.login("13900000901");
		UserInfo user = new UserInfo();
		user.setUid(uid);
		user.setTicket(server.ticket(uid));
		user.setLoginType("mb");
		// receiveResult delivers the result to the activity as if LoginActivity had returned it,
		// with the user in the user_info extra.
		shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("user_info", user));
		TextView name = page.findViewById(R.id.tv_username);
		TestSupport.waitFor(() -> name.length() > 0);
		// The phone number shows with its middle four digits masked: 13900000901 becomes
		// 139****0901.
		assertEquals("139****0901", name.getText().toString());
		assertEquals("ID:" + uid, text(page, R.id.tv_id));
		assertEquals("余额：20夺宝币", text(page, R.id.tv_money));
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_userinfo).getVisibility());
		ImageView avatar = page.findViewById(R.id.iv_avatar);
		// the backend's avatar is 1x1; the placeholders are 48x48
		TestSupport.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 1);
		// The installed versionName is shown after a "v".
		assertEquals("v1.0", text(page, R.id.tv_version));

		int[] rows = {R.id.ll_question, R.id.ll_about, R.id.ll_message, R.id.ll_duobao, R.id.tv_pay, R.id.ll_zhongjiang};
		String[] urls = {ServerUrls.QUESTIONS_PAGE, ServerUrls.ABOUT_PAGE, ServerUrls.SYS_MSG_PAGE,
				ServerUrls.MY_SNATCH_PAGE, ServerUrls.RECHARGE_PAGE, ServerUrls.AWARD_PAGE};
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			Intent detail = shadow.getNextStartedActivity();
			assertEquals(OneDollarDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(urls[i], detail.getStringExtra("url"));
			// The first three rows send needLogin false and the last three true. The default
			// passed is the opposite of the expected value, so a missing extra fails either way.
			assertEquals(i > 2, detail.getBooleanExtra("needLogin", i <= 2));
		}
	}

	private static String text(View a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
