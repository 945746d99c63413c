/*
 * Opens the share comment screen with string extras for product, round and user, and submits it
 * once empty and once with text. It then checks both the screen's result and what the server
 * stored.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;

import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.model.UserInfo;
import com.duobao.shandian.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share text is posted to share_order.do and the share page's url returned. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Test
	public void postedShareIsRecordedAndItsPageReturned() throws Exception {
		BackendServer server = TestSupport.server();
		UserInfo user = DetailTest.login("13900001701");
		Intent intent = new Intent(DetailTest.app(), CommentActivity.class).putExtra("pro_id", "3")
				.putExtra("round_id", "3015").putExtra("uid", user.getUid() + "");
		// setup() takes the activity through create, start and resume, so its views exist before
		// the clicks.
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// nothing typed: the server's message is told, the screen stays
		a.findViewById(R.id.tv_submit).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("晒单内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.et_comment)).setText("手机很好用，谢谢");
		a.findViewById(R.id.tv_submit).performClick();
		// The post answers later, so the test polls until the screen finishes itself.
		TestSupport.waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The returned url is the share detail page with the same pro_id and round_id as the
		// extras, here pro_id=3&round_id=3015.
		assertEquals(ServerUrls.SHARE_DETAIL_PAGE + "pro_id=3&round_id=3015",
				shadowOf(a).getResultIntent().getStringExtra("url"));
		// The stored shares are searched by round id because the same uid may hold others; get()
		// fails the test if none matched.
		JSONObject share = server.shareOrders(user.getUid()).stream().filter(s -> s.optInt("roundId") == 3015).findFirst().get();
		assertEquals("手机很好用，谢谢", share.getString("comment"));
		assertEquals(3, share.getInt("proId"));
	}
}
