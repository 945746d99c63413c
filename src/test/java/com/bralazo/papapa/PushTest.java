/*
 * Follows a push from broadcast to screen. A signed-in user is stored, then a push broadcast
 * carrying an action code and a JSON payload is sent to the app. The notification it posts is
 * checked for its title, its text and the intent its tap starts. That tap intent then starts
 * MainActivity, which routes the pro_detail message to the detail screen and, as it starts, sends
 * the push client id to the server as the user's token.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.model.PushMessage;
import com.bralazo.papapa.model.UserInfo;
import com.igexin.sdk.PushManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message posts a notification whose tap opens MainActivity, which routes it and reports the client id. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	@Test
	public void pushNotifiesAndItsTapRoutesToDetailAndClientIdReachesPushToken() {
		Application app = RuntimeEnvironment.getApplication();
		// login creates the account on the server, and storing its ticket makes the app start
		// signed in.
		int uid = server.login("13900000601");
		UserInfo user = new UserInfo();
		user.setUid(uid);
		user.setTicket(server.ticket(uid));
		user.setLoginType("mb");
		user.setNickname("push");
		AppUtils.saveUserInfo(app, user);
		String json = "{\"title\":\"开奖啦\",\"body\":\"您参与的商品已揭晓\",\"click_url\":\"" + server.baseUrl()
				+ "detail?id=7\",\"push_type\":\"pro_detail\"}";
		// The broadcast is limited to the app's own package, and the payload is sent as the bytes
		// of the JSON text.
		app.sendBroadcast(new Intent("com.bralazo.papapa.push").setPackage(app.getPackageName())
				.putExtra("action", 10001).putExtra("payload", json.getBytes()));
		// Idling the main looper delivers the broadcast and lets the receiver post the
		// notification.
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("开奖啦", shadowOf(notification).getContentTitle().toString());
		assertEquals("您参与的商品已揭晓", shadowOf(notification).getContentText().toString());
		// The intent saved in the notification's content PendingIntent is the one a tap would
		// start.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("pro_detail", ((PushMessage) tap.getSerializableExtra("data")).getPushType());

		// the tap: MainActivity routes the message to the detail screen; its start hands out the client id
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).create().start().postCreate(null).resume().postResume().get();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OneDollarDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(server.baseUrl() + "detail?id=7", detail.getStringExtra("url"));
		String cid = PushManager.getInstance().getClientid(app);
		TestSupport.waitFor(() -> cid.equals(server.pushToken(String.valueOf(uid))));
	}
}
