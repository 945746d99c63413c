/*
 * Downloads an update and hands the APK to the system installer, while a timer sends progress
 * ticks to the fragment's handler. run starts a daemon Timer kept in fragment.timer, then blocks
 * on UpdateChecker.startDownload. On success it closes the progress dialog and opens the
 * installer; on failure it posts message 7. The timer is cancelled in both cases.
 */
package com.bralazo.papapa;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.bralazo.papapa.model.UpdateInfo;
import com.bralazo.papapa.d.UpdateChecker;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 *         APK下载安装线程
 */
final class ApkInstallTask implements Runnable {

	final UserFragment fragment;
	final UpdateInfo info;
	final File apkFile;
	ApkInstallTask(UserFragment fragment, UpdateInfo info, File apkFile) {
		this.fragment = fragment;
		this.info = info;
		this.apkFile = apkFile;
	}

	@Override
	public final void run() {
		fragment.timer = new Timer(true);
		TimerTask task = new ProgressTimerTask(fragment);
		// The first tick comes after 1000 ms, then one every 300 ms until the download returns.
		fragment.timer.schedule(task, 1000, 300);
		if (UpdateChecker.startDownload(fragment.activity, info)) {
			fragment.progressDialog.cancel();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			fragment.activity.startActivity(intent);
		} else {
			Message msg = new Message();
			msg.what = 7;
			fragment.handler.sendMessage(msg);
		}
		fragment.timer.cancel();
		task.cancel();
	}
}
