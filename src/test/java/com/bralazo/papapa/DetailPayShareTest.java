/*
 * Logs a user in, opens the questions page in the detail screen and feeds pay and share commands
 * to its WebViewClient. It then reads the answers from the last JavaScript url or the latest
 * toast.
 */
package com.bralazo.papapa;

import static com.bralazo.papapa.DetailTest.go;
import static com.bralazo.papapa.DetailTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralazo.papapa.c.ServerUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pay and share from the detail page, each answer told to the page or the user. */
@RunWith(RobolectricTestRunner.class)
public class DetailPayShareTest {

	OneDollarDetailActivity a;

	@Before
	public void setUp() {
		TestSupport.server();
		DetailTest.login("13900001301");
		a = DetailTest.open(ServerUrls.QUESTIONS_PAGE, true);
	}

	static JSONObject js(String url, String callback) throws Exception {
		assertTrue(url, url.startsWith("javascript:" + callback + "(") && url.endsWith(")"));
		// Cuts "javascript:" (11 characters) plus the callback name and "(" from the front, and
		// ")" from the end. Example: for "javascript:payCb({...})" it cuts from 5 + 12 = 17 to one
		// before the end, leaving "{...}".
		return new JSONObject(url.substring(callback.length() + 12, url.length() - 1));
	}

	@Test
	public void alipayEndsUnpaidAndWechatPayIsMissing() throws Exception {
		go(a, "one://pay?type=alipay&data=partner%3D%222088%22%26total_fee%3D%221%22&callback=payCb");
		TestSupport.waitFor(() -> last(a).startsWith("javascript:payCb("));
		assertEquals("6001", js(last(a), "payCb").getString("resultStatus"));
		go(a, "one://pay?type=wx&data=appid%3Dwx1%26partnerid%3D2%26prepayid%3D3%26package%3DSign%253DWXPay&callback=wxCb");
		assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesReportToThePage() throws Exception {
		// the thumbnail for the shares comes from the page's url (the server's 1x1 png)
		go(a, "one://shareIcon?url=" + ServerUrls.SHARE_ORDER.replace("share_order.do?", "img/t.png"));
		// The thumbnail loads later, so the test polls until shareThumb is set, then checks that
		// the 1x1 image came back with width 1.
		TestSupport.waitFor(() -> a.shareThumb != null);
		assertEquals(1, a.shareThumb.getWidth());
		String share = "one://socialShare?title=%E5%A5%BD&content=%E7%A4%BC&url=http://127.0.0.1/s&media_img=http://127.0.0.1/i.png&callback=shCb&type=";
		go(a, share + "wechat_friend");
		assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());
		// Each row is the share type sent, the type reported back and the expected errcode; qq and
		// qzone both report qq.
		String[][] cases = {{"qq", "qq", "-1"}, {"qzone", "qq", "-1"}, {"weibo", "weibo", "2"}, {"message", "message", "1"}};
		for (String[] c : cases) {
			go(a, share + c[0]);
			JSONObject result = js(last(a), "shCb");
			assertEquals(c[0], c[1], result.getString("type"));
			assertEquals(c[0], c[2], result.getString("errcode"));
		}
		// The message case runs last, so the SMS intent is the next started activity; its body
		// joins title, content and url.
		Intent sms = DetailTest.next(a);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("好礼http://127.0.0.1/s", sms.getStringExtra("sms_body"));
	}
}
