/*
 * Checks MainActivity's three bottom tabs, switched by tapping, by the ordered tab broadcast and
 * by push intents. assertTab is the shared check: currentTag names the shown fragment, exactly
 * that fragment is added and not hidden, and only its label is in the red text colour. The
 * back-key test uses real time because the exit window is measured by the wall clock. The push
 * test feeds new intents to one running activity: tab types switch the tab, page types open the
 * detail screen, and an empty url or an unknown type does nothing.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bralazo.papapa.model.PushMessage;
import com.duobao.shandian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The bottom tabs, the tab broadcast and back twice; MainActivity's push routing. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	// the tag shown and the one tab text in red
	private static void assertTab(MainActivity main, String tag, int textId) {
		assertEquals(tag, main.currentTag);
		// A fragment not yet created counts as not shown, so tabs never visited pass as
		// non-current.
		for (String t : new String[] {"HomeFragment", "OrderShareFragment", "UserFragment"}) {
			android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(t);
			assertEquals(t.equals(tag), f != null && f.isAdded() && !f.isHidden());
		}
		int red = main.getResources().getColor(R.color.text_color_red);
		for (int id : new int[] {R.id.tv_duobao, R.id.tv_shaidan, R.id.tv_my}) {
			assertEquals(id == textId, ((TextView) main.findViewById(id)).getCurrentTextColor() == red);
		}
	}

	@Test
	public void tabsSwitchByClickAndBroadcastAndBackTwiceExits() throws InterruptedException {
		MainActivity main = StartTest.launch();
		assertTab(main, "HomeFragment", R.id.tv_duobao);
		main.findViewById(R.id.ll_shaidan).performClick();
		assertTab(main, "OrderShareFragment", R.id.tv_shaidan);
		main.findViewById(R.id.ll_my).performClick();
		assertTab(main, "UserFragment", R.id.tv_my);
		main.findViewById(R.id.ll_duobao).performClick();
		assertTab(main, "HomeFragment", R.id.tv_duobao);

		// Tab index 2 selects the user tab, the third in the order duobao, shaidan, my.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("com.bralazo.papapa.tab").putExtra("tab", 2), null);
		ShadowLooper.idleMainLooper();
		assertTab(main, "UserFragment", R.id.tv_my);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows the exit hint.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
		Thread.sleep(3100); // the app reads the wall clock
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back); // more than 3 s later: told again
		assertFalse(main.isFinishing());
		assertTrue(ShadowToast.showedToast("再按一次退出" + main.getString(R.string.app_name)));
		// A second press inside the window finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	/**
	 * Wraps a PushMessage as the data extra of an intent aimed at MainActivity, the same shape a
	 * notification tap carries in PushTest.
	 */
	private static Intent push(String type, String url) {
		PushMessage message = new PushMessage();
		message.setPushType(type);
		message.setClickUrl(url);
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("data", message);
	}

	// opened from a push: the "data" extra picks a tab or opens the detail screen
	@Test
	public void pushMessageRoutesToTabOrDetail() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push("my", "x"));
		// The lifecycle is driven by hand up to postResume, so the message in the intent is routed
		// while the activity is created.
		MainActivity main = controller.create().start().postCreate(null).resume().postResume().get();
		assertTab(main, "UserFragment", R.id.tv_my);
		controller.newIntent(push("order_share", null));
		assertTab(main, "OrderShareFragment", R.id.tv_shaidan);
		controller.newIntent(push("main", null));
		assertTab(main, "HomeFragment", R.id.tv_duobao);
		String[] types = {"pro_detail", "url", "message_detail", "recharge", "luck_page", "snatch_page"};
		for (int i = 0; i < types.length; i++) {
			controller.newIntent(push(types[i], "http://127.0.0.1/p" + i));
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(OneDollarDetailActivity.class.getName(), started.getComponent().getClassName());
			assertEquals("http://127.0.0.1/p" + i, started.getStringExtra("url"));
			// The first two types, pro_detail and url, open without login and the other four
			// require it; the type string serves as the failure message.
			assertEquals(types[i], i > 1, started.getBooleanExtra("needLogin", false));
		}
		// A page type with an empty url and an unknown type both start nothing and leave the home
		// tab current.
		controller.newIntent(push("pro_detail", ""));
		controller.newIntent(push("other", "http://127.0.0.1/q"));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("HomeFragment", main.currentTag);
	}
}
