/*
 * Handles a third-party login response. On success the result is cast to UserInfo and tagged with
 * the login type from the request's "rs" parameter, then posted to the login handler as message 3.
 * An error posts message 4 with the text.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.net.ResultCallback;
import com.bralazo.papapa.model.UserInfo;

import java.util.HashMap;

final class LoginMapCallback implements ResultCallback {
	final LoginActivity activity;
	final HashMap params;
	
	LoginMapCallback(LoginActivity activity, HashMap params) {
		this.activity = activity;
		this.params = params;
	}
	
	@Override
	public final void onError(int code, String msg) {
		activity.handler.sendMessage(activity.handler.obtainMessage(4, msg));
	}

	@Override
	public final void onSuccess(Object result) {
		UserInfo user = (UserInfo) result;
		user.setLoginType((String) params.get("rs"));
		activity.handler.sendMessage(activity.handler.obtainMessage(3, user));
	}
}
