/*
 * Checks UpdateChecker's two rules directly, with no network. isCachedUpdateNewer compares the
 * version in the cached update_message reply with the installed versionName, and shouldUpdate
 * judges a parsed UpdateInfo. cachedIsNewer sets the installed version through the package manager
 * shadow and writes a whole reply to the preference before each call, so every assertion starts
 * from its own state.
 */
package com.bralazo.papapa.d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.bralazo.papapa.model.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update rules: a cached reply's version against the app's, and which replies call for an update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * errCode and status let a test turn a reply into an error or a non-update while it keeps a
	 * newer version.
	 */
	private boolean cachedIsNewer(String installed, int errCode, int status, String remote) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
		AppUtils.putPref(app, "update_message", "{\"err_code\":" + errCode + ",\"status\":" + status
				+ ",\"app_recommend_update\":1,\"download_url\":\"u\",\"version\":\"" + remote
				+ "\",\"update_is_force\":0,\"what_news\":\"w\",\"utime\":\"t\"}");
		return UpdateChecker.isCachedUpdateNewer(app);
	}

	private boolean newer(String installed, String remote) {
		return cachedIsNewer(installed, 0, 1, remote);
	}

	@Test
	public void theFirstDifferingComponentDecides() {
		assertTrue(newer("1.0.0", "2.0.0"));
		assertTrue(newer("1.0.0", "1.1.0"));
		assertTrue(newer("1.0.0", "1.0.1"));
		assertTrue(newer("1.9.9", "2.0.0"));
		// Components compare as numbers: 10 beats 9, whereas a string comparison would put
		// "1.10.0" before "1.9.0".
		assertTrue(newer("1.9.0", "1.10.0"));
		assertFalse(newer("1.0.0", "1.0.0"));
		assertFalse(newer("1.2.3", "1.2.2"));
		assertFalse(newer("2.0.0", "1.9.9"));
		assertFalse(newer("1.2.0", "1.1.9"));
	}

	@Test
	public void anUpdateNeedsStatusOneAndAVersion() {
		assertFalse(UpdateChecker.shouldUpdate(null));
		UpdateInfo info = new UpdateInfo();
		info.setVersion("2.0.0");
		// A version alone is not enough; status 1 is needed too, and an empty version fails again.
		assertFalse(UpdateChecker.shouldUpdate(info));
		info.setStatus(1);
		assertTrue(UpdateChecker.shouldUpdate(info));
		info.setVersion("");
		assertFalse(UpdateChecker.shouldUpdate(info));
		// a newer version in a cached reply with status 0, an error, or no version is no update
		assertFalse(cachedIsNewer("1.0.0", 0, 0, "2.0.0"));
		assertFalse(cachedIsNewer("1.0.0", 10001, 1, "2.0.0"));
		assertFalse(cachedIsNewer("1.0.0", 0, 1, ""));
	}
}
