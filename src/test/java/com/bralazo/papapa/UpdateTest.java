/*
 * Drives the update check end to end against the local backend, which offers version 1.1.0 and an
 * apk. It covers the manual check from the user tab's update row, a failing download, the
 * background check on resume with its spacing and its Wi-Fi-only download, and the dialog opened
 * at start from a cached reply. setUp reaches the shared server, mounts external storage so the
 * apk path resolves, and sets a mobile connection. Tests then poll with TestSupport.waitFor,
 * because replies and downloads arrive on other threads.
 */
package com.bralazo.papapa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.bralazo.papapa.d.AppUtils;
import com.duobao.shandian.R;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The update check, from the user tab and at start: the check, the dialog, the apk download, the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * The MIME type an installer intent must carry; assertInstaller compares the intent's type
	 * against it.
	 */
	private static final String APK_TYPE = "application/vnd.android.package-archive";
	private BackendServer server;
	private Context app;
	private File apk;

	@Before
	public void setUp() {
		server = TestSupport.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// The file the app downloads to and installs from: <sdcard>/download/<package>.apk.
		apk = new File(AppUtils.getSdcardPath() + "/download/", app.getPackageName() + ".apk");
		// Mobile by default, so the start-up check does not download; the resume test switches to
		// Wi-Fi later.
		shadowOf(connectivity()).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Launches the main screen, switches to the user tab (ll_my) and taps the update row, which
	 * starts a manual check.
	 */
	private MainActivity clickUpdateRow() {
		MainActivity main = StartTest.launch();
		main.findViewById(R.id.ll_my).performClick();
		main.findViewById(R.id.ll_update).performClick();
		return main;
	}

	private void setVersion(String version) {
		// Changes the installed versionName the app compares with the server's offer: "1.1.0"
		// equals it, "1.0.0" is older.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
	}

	private static void assertInstaller(Intent intent, File apk) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals(APK_TYPE, intent.getType());
	}

	@Test
	public void updateRowShowsDialogThenDownloadsWithProgressAndOpensInstaller() throws Exception {
		MainActivity main = clickUpdateRow();
		// The check's reply comes from a network thread, so the dialog appears only after the
		// looper has run.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否更新至1.1.0版本?", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("1. 首页改版\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.tv_ok).performClick();
		// Tapping OK replaces the update dialog with a progress dialog at once, before any bytes
		// arrive.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("正在下载", shadowOf((AlertDialog) progress).getTitle().toString());
		// The download ends by starting the installer activity, so waiting for that intent also
		// waits for the file to be complete.
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertInstaller(shadowOf(main).getNextStartedActivity(), apk);
		assertArrayEquals(server.apk(), Files.readAllBytes(apk.toPath()));
		// progressMap keeps the last percentage per package name, and a finished download leaves
		// 100.
		assertEquals(100, (int) UserFragment.progressMap.get(app.getPackageName()));
		assertFalse(progress.isShowing());
	}

	@Test
	public void updateRowTellsAlreadyLatestAndAFailedDownload() throws Exception {
		// With the installed version equal to the offer, the manual check shows a toast instead of
		// a dialog.
		setVersion("1.1.0");
		MainActivity main = clickUpdateRow();
		TestSupport.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// a file where the download folder should be makes the download fail
		setVersion("1.0.0");
		// The sdcard root has to exist before a plain one-byte file can be written at the download
		// folder's path.
		apk.getParentFile().getParentFile().mkdirs();
		Files.write(apk.getParentFile().toPath(), new byte[1]);
		main.findViewById(R.id.ll_update).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// A failed download closes the progress dialog and starts no installer.
		assertFalse(progress.isShowing());
		assertTrue(shadowOf(main).getNextStartedActivity() == null);
	}

	@Test
	public void resumeChecksAtMostEvery12hCachesTheMessageSetsTheBadgeAndDownloadsOnWifi() throws Exception {
		// progressMap is static and may still hold 100 from an earlier test, which would satisfy
		// the final wait too early.
		UserFragment.progressMap.remove(app.getPackageName());
		MainActivity main = StartTest.launch();
		View badge = main.findViewById(R.id.tv_my_notice);
		assertEquals(View.GONE, badge.getVisibility());
		// The start-up check stores the raw reply under update_message and the check time, in
		// milliseconds, under update_time.
		TestSupport.waitFor(() -> AppUtils.getPref(app, "update_message", "").contains("1.1.0"));
		String checked = AppUtils.getPref(app, "update_time", "");
		// Gives a download that should not happen time to begin, so the assertion below could
		// catch it.
		Thread.sleep(500);
		assertFalse("no download on mobile", apk.exists());

		// back within 12 h: the badge from the cached message, no new check
		shadowOf(connectivity()).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		// Pausing and resuming runs the activity's resume-time check again, now with Wi-Fi active.
		resume(main);
		assertEquals(View.VISIBLE, badge.getVisibility());
		Thread.sleep(500);
		// An unchanged update_time shows that no second request was made.
		assertEquals(checked, AppUtils.getPref(app, "update_time", ""));
		assertFalse(apk.exists());

		// 13 h later: asked again, and on Wi-Fi the apk downloads
		// (the app reads the host's clock, which Robolectric does not move: the last check is dated back)
		AppUtils.putPref(app, "update_time", String.valueOf(Long.parseLong(checked) - 13 * 3600 * 1000));
		resume(main);
		// Waits for the whole apk and for a new check time; either alone could be left over from
		// the earlier steps.
		TestSupport.waitFor(() -> apk.length() == server.apk().length && !checked.equals(AppUtils.getPref(app, "update_time", "")));
		TestSupport.waitFor(() -> Integer.valueOf(100).equals(UserFragment.progressMap.get(app.getPackageName())));
		assertArrayEquals(server.apk(), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void cachedUpdateOpensTheDialogAtStartUpdateInstallsForcedCancelCloses() throws Exception {
		// a downloaded apk of the new version, signed as the installed app
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), server.apk());
		Signature[] signatures = {new Signature("30820102")};
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.versionName = "1.1.0";
		archive.signatures = signatures;
		// From here, reads of the apk's archive info return version 1.1.0 and the same signatures
		// as the installed package.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

		// checked just now: no background check replaces the cached message
		AppUtils.putPref(app, "update_time", String.valueOf(System.currentTimeMillis()));
		// message(0) is a recommended, not forced, update for 1.1.0.
		AppUtils.putPref(app, "update_message", message(0));
		MainActivity main = StartTest.launch();
		// The dialog is already showing right after launch with no wait, since the cached reply
		// needs no network.
		Dialog dialog = main.popupDialog;
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_ok).performClick();
		// With the matching apk already on disk, OK goes straight to the installer and downloads
		// nothing.
		assertInstaller(shadowOf(main).getNextStartedActivity(), apk);
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		// The home page still fills its gift list behind the update flow.
		TestSupport.waitFor(() -> home.giftList.size() > 2);

		AppUtils.putPref(app, "update_message", message(1));
		main = StartTest.launch();
		assertTrue(main.popupDialog.isShowing());
		// For a forced update, cancelling finishes the main activity.
		main.popupDialog.findViewById(R.id.tv_cancel).performClick();
		assertTrue(main.isFinishing());
	}

	private static String message(int force) {
		// force 0 gives app_recommend_update 1 and update_is_force 0, and force 1 swaps them, so
		// exactly one flag is set.
		return "{\"err_code\":0,\"status\":1,\"app_recommend_update\":" + (1 - force) + ",\"download_url\":\"x\","
				+ "\"version\":\"1.1.0\",\"update_is_force\":" + force + ",\"what_news\":\"w\",\"utime\":\"t\"}";
	}

	private static NetworkInfo network(int type) {
		// A connected network of the given type, which the shadow then reports as the active
		// network.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	private static void resume(MainActivity main) {
		// Pause and resume go through Instrumentation, so the existing activity gets its lifecycle
		// callbacks without being rebuilt.
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
	}
}
