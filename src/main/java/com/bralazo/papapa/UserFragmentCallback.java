/*
 * Turns a user-info request result into handler messages for the fragment. Success posts message 1
 * with the result cast to UserInfo. Error code -1 posts message 2, any other code posts message 3,
 * both carrying the error text.
 */
package com.bralazo.papapa;

import android.os.Message;

import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.net.ResultCallback;

/**
 *         用户信息回调
 */
final class UserFragmentCallback implements ResultCallback {
	final UserFragment fragment;

	UserFragmentCallback(UserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onError(int errorCode, String errorMsg) {
		if (errorCode == -1) {
			Message msg = fragment.handler.obtainMessage(2, errorMsg);
			fragment.handler.sendMessage(msg);
		} else {
			Message msg = fragment.handler.obtainMessage(3, errorMsg);
			fragment.handler.sendMessage(msg);
		}
    }

	@Override
    public final void onSuccess(Object result) {
		UserInfo user = (UserInfo) result;
		Message msg = fragment.handler.obtainMessage(1, user);
		fragment.handler.sendMessage(msg);
    }

}
