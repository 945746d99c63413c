package com.bralazo.papapa.net;

import a.av;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class IgnoreResponseHandler implements a.h {
	final ApiClient owner;
	
	IgnoreResponseHandler(ApiClient owner){
		this.owner=owner;
	}
	
	/**
	 * Does nothing. This handler holds no callback, so nothing is reported, whether the call
	 * succeeds or fails.
	 */
	@Override
	public void a() {
		
	}

	@Override
	public void a(av response) throws IOException {
		String json=response.e().d();
		try {
			// the result is only parsed, not reported
			new JSONObject(json).getInt("err_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
