/*
 * Turns an authentication reply into a minimal UserInfo holding only the uid and the returned
 * ticket, marked as not having its profile loaded, for ResultCallback. Its parsing matches
 * TicketLoginHandler's field for field.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.UserInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class TicketAuthHandler implements Callback {

	final ApiClient owner;
	final ResultCallback callback;

	TicketAuthHandler(ApiClient owner, ResultCallback callback) {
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
				String ticket = jsonObj.getString("ticket");
				UserInfo userInfo = new UserInfo();
				userInfo.setUid(jsonObj.getInt("uid"));
				userInfo.setTicket(ticket);
				// Marks that profile fields such as nickname and city were not filled here;
				// UserInfoHandler sets this flag true after filling them.
				userInfo.setProfileLoaded(false);

				this.callback.onSuccess(userInfo);
			} else {// 失败
				String errMsg = jsonObj.getString("err_msg");
				this.callback.onError(-1, errMsg);
			}
		} catch (JSONException e) {
			this.callback.onError(-1, "网络异常，请检查网络");
		}
	}

}
