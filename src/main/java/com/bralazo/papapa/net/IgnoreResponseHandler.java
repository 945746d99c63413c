/*
 * Fire-and-forget handler: network failures are dropped silently, and a reply is read and parsed
 * only so that malformed JSON gets its stack trace printed, with nothing reported to any caller.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class IgnoreResponseHandler implements Callback {
	final ApiClient owner;
	
	IgnoreResponseHandler(ApiClient owner){
		this.owner=owner;
	}
	
	/**
	 * There is no callback to notify, so nothing happens.
	 */
	@Override
	public void onFailure(Call call, IOException e) {
		
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		String json=response.body().string();
		try {
			// the result is only parsed, not reported
			new JSONObject(json).getInt("err_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
