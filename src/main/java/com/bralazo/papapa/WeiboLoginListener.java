/*
 * Handles the Weibo authorization result. Cancel dismisses the loading dialog, and completion
 * passes rs "wb" with the access token and uid to loginThirdParty. An exception posts message 4
 * with a fixed failure text.
 */
package com.bralazo.papapa;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;

final class WeiboLoginListener implements WeiboAuthListener {
	final LoginActivity activity;

	WeiboLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		activity.loadingDialog.dismiss();
	}

	@Override
	public final void onComplete(Bundle values) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rs", "wb");
		// Values are joined to an empty string, so a missing key becomes the text "null" rather
		// than a null parameter.
		params.put("access_token", "" + values.get("access_token"));
		params.put("uid", "" + values.get("uid"));
		activity.loginThirdParty(params);
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		activity.handler.sendMessage(activity.handler.obtainMessage(4, "微博登陆失败"));
	}
}
