/*
 * Confirm-button handler for UpdateDialog that only forwards the click to callback.onUpdate;
 * closing the dialog is left to the callback.
 */
package com.bralazo.papapa;

import android.view.View;

/**
 *         更新对话框确认按钮监听器
 */
final class UpdateConfirmListener implements View.OnClickListener {
	final UpdateDialog dialog;
	final UpdateCallback callback;

	UpdateConfirmListener(UpdateDialog dialog, UpdateCallback updateCallback) {
		this.dialog = dialog;
		this.callback = updateCallback;
	}

	@Override
	public final void onClick(View v) {
		callback.onUpdate();
	}
}
