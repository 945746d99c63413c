/*
 * Exercises LoginActivity end to end against the test backend. The phone test sends a code and
 * runs the countdown in looper time. It then reads the issued code back from the server and tries
 * an empty, a wrong and a right code in turn. The third-party test checks each login button's
 * toast, logs in through the auth broadcast that carries the activity's wxState, and calls
 * loginThirdParty directly with two openids. assertReturned is the shared check for a completed
 * login: the saved user, its server ticket, and the user handed back in the result intent.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.model.UserInfo;
import com.duobao.shandian.R;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Phone login with a code, third-party login through the stand-ins and WeChat's auth broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private BackendServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestSupport.server();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void phoneLoginCountsDownTellsBadCodesAndReturnsTheUser() {
		// The push client is initialised first, so a client id exists for the push-token check at
		// the end.
		PushManager.getInstance().initialize(app);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String pnum = "13800000701";
		login.phoneInput.setText(pnum);
		login.sendCodeButton.performClick();
		TestSupport.waitFor(() -> !login.sendCodeButton.isEnabled());
		// Ten seconds of looper time after the tap, the label reads 49 or 50, depending on where
		// the first tick fell.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(login.sendCodeButton.getText().toString().matches("倒计时(49|50)秒"));
		// Another 51 s, 61 in all, passes the end of the count: the label is restored and the
		// button is enabled again.
		ShadowLooper.idleMainLooper(51, TimeUnit.SECONDS);
		assertEquals("获取验证码", login.sendCodeButton.getText().toString());
		assertTrue(login.sendCodeButton.isEnabled());
		// The code is taken from the server's record for this number, not from the device.
		String code = server.lastCode(pnum);

		// With no code entered, the login is refused at once with a toast and no wait.
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Appending a digit gives a code the server refuses, and the activity stays open.
		login.codeInput.setText(code + "9");
		login.findViewById(R.id.tv_login).performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		login.codeInput.setText(code);
		login.findViewById(R.id.tv_login).performClick();
		TestSupport.waitFor(login::isFinishing);
		assertReturned(login, "mb");
		int uid = AppUtils.getUserInfo(app).getUid();
		String cid = PushManager.getInstance().getClientid(app);
		// After login, the client id is sent to the server as this uid's push token, and the wait
		// polls until it has arrived.
		TestSupport.waitFor(() -> cid.equals(server.pushToken(String.valueOf(uid))));
	}

	@Test
	public void qqWeiboWechatStandInsTellTheirMessagesAndWechatAuthLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.rl_qq).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.rl_weibo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("微博登陆失败", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.rl_wx).performClick();
		assertEquals("未安装微信，请安装微信后重试", ShadowToast.getTextOfLatestToast());

		// WeChat's auth screen answers with a broadcast carrying the code and the request's state
		app.sendBroadcast(new Intent("com.bralazo.papapa.auth.wx")
				.putExtra("data", "{\"errcode\":0,\"state\":\"" + login.wxState + "\",\"code\":\"wx-t2-801\"}"));
		// The broadcast is accepted because its state equals the activity's own wxState; the
		// activity then finishes with a wx user saved.
		TestSupport.waitFor(login::isFinishing);
		assertReturned(login, "wx");

		// the request's values reach the server whole: an openid with '&' is not cut there
		int[] uids = new int[2];
		String[] openids = {"qq-801&2", "qq-801"};
		for (int i = 0; i < 2; i++) {
			LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
			HashMap<String, String> params = new HashMap<>();
			params.put("rs", "qq");
			params.put("openid", openids[i]);
			// The '+' in the token and the '&' in the first openid both have to be encoded to
			// reach the server intact.
			params.put("access_token", "at+1");
			qq.loginThirdParty(params);
			TestSupport.waitFor(qq::isFinishing);
			uids[i] = AppUtils.getUserInfo(app).getUid();
		}
		// Two different uids show the two openids arrived as distinct values; cutting the first at
		// '&' would have mapped both to the same user.
		assertNotEquals(uids[0], uids[1]);
	}

	/**
	 * Checks that the stored user has the given login type and the ticket the server holds for
	 * that uid, and that the activity returned RESULT_OK with the same uid in the user_info extra.
	 */
	private void assertReturned(LoginActivity login, String rs) {
		UserInfo saved = AppUtils.getUserInfo(app);
		assertEquals(rs, saved.getLoginType());
		assertEquals(server.ticket(saved.getUid()), saved.getTicket());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		Intent result = shadowOf(login).getResultIntent();
		assertEquals(saved.getUid(), ((UserInfo) result.getSerializableExtra("user_info")).getUid());
		assertTrue(saved.getTicket().length() > 0);
	}
}
