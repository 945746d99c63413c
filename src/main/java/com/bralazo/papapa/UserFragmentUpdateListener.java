/*
 * Handles the update dialog's buttons for one UpdateInfo. Update dismisses fragment.prizeDialog,
 * sets this package's entry in progressMap to 0 and starts installOrDownload. Cancel dismisses the
 * dialog and finishes the activity when getForceUpdate() is 1.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.model.UpdateInfo;

/**
 *         更新对话框事件监听器
 */
final class UserFragmentUpdateListener implements UpdateCallback {
	final UserFragment fragment;
	final UpdateInfo info;

	UserFragmentUpdateListener(UserFragment fragment, UpdateInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public final void onUpdate() {
		fragment.prizeDialog.dismiss();
		UserFragment.progressMap.put(fragment.activity.getPackageName(), 0);
		UserFragment.installOrDownload(fragment, info);
	}

	@Override
	public final void onCancel() {
		fragment.prizeDialog.dismiss();
		if (info.getForceUpdate() == 1) {
			fragment.activity.finish();
		}
	}
}
