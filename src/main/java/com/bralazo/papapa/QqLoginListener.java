/*
 * Handles the QQ login SDK result. Cancel dismisses the loading dialog. Completion builds
 * parameters with rs "qq" plus the access token and openid from the response JSON and passes them
 * to loginThirdParty. An SDK error posts message 4 with its message, or a default QQ failure text
 * when that message is empty.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.d.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONObject;

final class QqLoginListener implements IUiListener {
	final LoginActivity activity;

	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		activity.loadingDialog.dismiss();
	}

	@Override
	public final void onComplete(Object response) {
		try {
			JSONObject jsonObject = (JSONObject) response;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("rs", "qq");
			params.put("access_token", jsonObject.getString("access_token"));
			params.put("openid", jsonObject.getString("openid"));

			activity.loginThirdParty(params);
		} catch (Exception e) {
			// Any failure reading the response, such as a missing key or a response that is not a
			// JSONObject, posts message 4 with a network error text.
			activity.handler.sendMessage(activity.handler.obtainMessage(4, "网络异常"));
		}
	}

	@Override
	public final void onError(UiError e) {
		activity.handler.sendMessage(activity.handler.obtainMessage(4, 
				AppUtils.isEmpty(e.errorMessage) ? "QQ登陆失败" : e.errorMessage));
	}
}
