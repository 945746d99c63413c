/*
 * Reads the three notification switches (delivery, lottery and upgrade) from a settings reply into
 * a fresh AppState and passes it to ResultCallback. A non-zero err_code forwards the server's code
 * and message; a network or JSON failure gives -1 with the generic message.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.AppState;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class NotifySettingsHandler implements Callback{
	final ApiClient owner;
	final ResultCallback callback;
	
	NotifySettingsHandler(ApiClient owner,ResultCallback callback){
		this.owner=owner;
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
			if(errCode==0){//成功
				// Only these three flags are set on the new AppState.
				AppState appState=new AppState();
				appState.setNotifyDelivery(jsonObj.getBoolean("notify_delivery"));
				appState.setNotifyLottery(jsonObj.getBoolean("notify_lottery"));
				appState.setNotifyUpgrade(jsonObj.getBoolean("notify_upgrade"));
				this.callback.onSuccess(appState);
			}else{//失败
				String errMsg=jsonObj.getString("err_msg");
				this.callback.onError(errCode, errMsg);
			}
		} catch (JSONException e) {
			this.callback.onError(-1, "网络异常，请检查网络");
		}
	}

}
