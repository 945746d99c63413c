/*
 * Reports a request outcome to the login activity's handler: success posts an empty message 1, and
 * an error posts message 2 carrying the error text.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.net.ResultCallback;

final class LoginCodeCallback implements ResultCallback {
	final LoginActivity activity;
	
	LoginCodeCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onError(int code, String msg) {
		activity.handler.sendMessage(activity.handler.obtainMessage(
				2, msg));
	}

	@Override
	public final void onSuccess(Object result) {
		activity.handler.sendEmptyMessage(1);
	}
}
