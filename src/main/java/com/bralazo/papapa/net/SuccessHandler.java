/*
 * Handles requests whose reply carries no payload worth keeping: err_code 0 is reported as
 * onSuccess(true), and otherwise the server's err_msg goes to onError. Network and JSON failures
 * use code -1 with the generic message.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成功时,返回的data data:true 
 */
final class SuccessHandler implements Callback {
	final ApiClient owner;
	final ResultCallback callback;

	SuccessHandler(ApiClient owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		this.callback.onError(-1, "网络异常，请检查网络");
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		String json = response.body().string();
		try {
			JSONObject jsonObj = new JSONObject(json);
			int errCode = jsonObj.getInt("err_code");
			if (errCode == 0) {// 成功
				// The Boolean true is the only success value, and callers receive no data from the
				// reply.
				this.callback.onSuccess(true);

			} else {// 失败
				String errMsg = jsonObj.getString("err_msg");
				this.callback.onError(-1, errMsg);

			}
		} catch (JSONException e) {
			this.callback.onError(-1, "网络异常，请检查网络");
		}
	}
}
