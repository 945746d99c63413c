/*
 * Turns the JSON reply of an avatar request into a ResultCallback outcome: the avatarUrl string on
 * success, or the server's err_code and err_msg otherwise. Transport failures and unparseable
 * replies both come out as code -1 with the generic network-error message.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

final class AvatarHandler implements Callback {
	final ApiClient owner;
	final ResultCallback callback;
	
	AvatarHandler(ApiClient apiClient,ResultCallback callback){
		this.owner=apiClient;
		this.callback=callback;
	}
	
	@Override
	public void onFailure(Call call, IOException e) {
		this.callback.onError(-1, "网络异常，请检查网络");
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		String json=response.body().string();
		try {
			JSONObject jsonObj=new JSONObject(json);
			int errCode=jsonObj.getInt("err_code");
			boolean succ=jsonObj.getBoolean("succ");
			// Both conditions must hold, so err_code 0 with succ false still goes to the error
			// branch.
			if(errCode==0 && succ){//成功
				String avatarUrl=jsonObj.getString("avatarUrl");
				this.callback.onSuccess(avatarUrl);
			}else{//失败
				String errMsg=jsonObj.getString("err_msg");
				this.callback.onError(errCode,errMsg);
			}
		} catch (Exception e) {
			this.callback.onError(-1, "网络异常，请检查网络");
		}

	}

}
