/*
 * Handles the two buttons of MainActivity's update popup. Update closes the popup and asks the
 * system to install the APK at download/<package name>.apk under the sdcard path. Cancel closes
 * the popup and finishes the activity when the update is forced.
 */
package com.bralazo.papapa;

import android.content.Intent;
import android.net.Uri;

import com.bralazo.papapa.model.UpdateInfo;
import com.bralazo.papapa.d.AppUtils;

import java.io.File;

final class UpdateActionListener implements UpdateCallback {
	final MainActivity activity;
	final UpdateInfo updateInfo;
	
	UpdateActionListener(MainActivity activity, UpdateInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}
	
	@Override
	public final void onUpdate() {
		activity.popupDialog.dismiss();

		String sdcard = AppUtils.getSdcardPath();
		// The path is built only from the sdcard path and the package name, and nothing here
		// checks that the file exists.
		File file = new File(sdcard + "/download/", activity.getPackageName() + ".apk");

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	@Override
	public final void onCancel() {
		activity.popupDialog.dismiss();
		// Only a forceUpdate value of 1 finishes the activity; any other value just closes the
		// popup.
		if (updateInfo.getForceUpdate() == 1) {// 是否需要强制更新
			activity.finish();
		}
	}
}
