/*
 * Handles the phone login response: the UserInfo is posted as message 3 and errors as message 4,
 * and the user's login type is always set to "mb".
 */
package com.bralazo.papapa;

import com.bralazo.papapa.net.ResultCallback;
import com.bralazo.papapa.model.UserInfo;

final class LoginMobileCallback implements ResultCallback {
	final LoginActivity activity;
	
	LoginMobileCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onError(int code, String msg) {
		activity.handler.sendMessage(activity.handler.obtainMessage(4, msg));
	}

	@Override
	public final void onSuccess(Object result) {
		UserInfo user = (UserInfo) result;
		user.setLoginType("mb");
		activity.handler.sendMessage(activity.handler.obtainMessage(3, user));
	}
}
