/*
 * Implements WeiboAuthListener with empty cancel, complete and exception handlers, so every
 * authorization result and error is dropped without effect.
 */
package com.bralazo.papapa;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthAdapter implements WeiboAuthListener {

	final OneDollarDetailActivity activity;

	WeiboAuthAdapter(OneDollarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Bundle values) {

	}

	@Override
	public void onWeiboException(WeiboException e) {

	}
}
