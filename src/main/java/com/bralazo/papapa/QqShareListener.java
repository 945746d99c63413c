/*
 * Reports a share to the page through sendResultToJs with type qq: 0 on completion, the error code
 * on failure, and nothing on cancel.
 */
package com.bralazo.papapa;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareListener implements IUiListener {

	final OneDollarDetailActivity activity;

	QqShareListener(OneDollarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object response) {
		activity.sendResultToJs("qq", 0);
	}

	@Override
	public void onError(UiError error) {
		activity.sendResultToJs("qq", error.errorCode);
	}
}
