/*
 * Starts the app the way the launcher does: LauncherActivity is set up from a MAIN/LAUNCHER
 * intent, and the MainActivity intent it starts is then replayed by hand. The other test classes
 * start the app through launch, which returns once the home fragment holds more than its two
 * header rows, so callers begin with gifts present. The test itself checks the splash overlay and
 * its handler message 1, which a 2 s idle clears.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.duobao.shandian.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher start opens the home tab with the backend's gifts; the splash goes after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/** Starts the app from the launcher and waits for the home grid's first page. */
	static MainActivity launch() {
		MainActivity main = start();
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		// More than 2 entries means at least one gift follows the two header rows.
		TestSupport.waitFor(() -> home.giftList.size() > 2);
		return main;
	}

	private static MainActivity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		launcher.setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
		LauncherActivity launcherActivity = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
		// Robolectric records started activities instead of running them, so MainActivity is built
		// from the recorded intent.
		Intent started = shadowOf(launcherActivity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// up to resume only: a visible() pass runs the window's frames for seconds of clock
		return Robolectric.buildActivity(MainActivity.class, started).create().start().postCreate(null).resume().postResume().get();
	}

	@Test
	public void launcherStartShowsHomeTabWithGiftsAndDropsTheSplash() {
		MainActivity main = start();
		// the splash overlay is up, its removal pending for 2 s
		assertTrue(main.windowManager != null && main.handler.hasMessages(1));
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		TestSupport.waitFor(() -> home.giftList.size() > 2);
		assertEquals("夺宝", ((TextView) main.findViewById(R.id.tv_duobao)).getText().toString());
		assertTrue(home.isResumed() && !home.isHidden());
		assertEquals("小米手机5 32G", home.giftList.get(2).getTitle());
		// Running 2 s of looper time delivers the removal message.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(main.handler.hasMessages(1));
	}
}
