/*
 * Turns a request result into a handler message for the detail activity. Success sends what 3 with
 * a JSON object holding err_code 0 and img_url; errors send what 4 with err_code 1 and an empty
 * img_url, or what 5.
 */
package com.bralazo.papapa;

import android.os.Message;

import com.bralazo.papapa.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class DetailJsonCallback implements ResultCallback {

	final OneDollarDetailActivity activity;

	DetailJsonCallback(OneDollarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int resCode, String resMsg) {
		// Code 10015 skips the JSON wrapper and sends only the server message as what 5.
		if (resCode == 10015) {
			Message msg = activity.handler.obtainMessage(5, resMsg);
			activity.handler.sendMessage(msg);
		} else {
			JSONObject result = new JSONObject();
			try {
				result.put("err_code", 1);
				result.put("err_msg", resMsg);
				result.put("img_url", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Message msg = activity.handler.obtainMessage(4, result);
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onSuccess(Object content) {
		// The cast throws ClassCastException if the success content is not a String.
		String url = (String) content;
		JSONObject result = new JSONObject();
		try {
			result.put("err_code", 0);
			result.put("err_msg", "");
			result.put("img_url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = activity.handler.obtainMessage(3, result);
		activity.handler.sendMessage(msg);
	}
}
