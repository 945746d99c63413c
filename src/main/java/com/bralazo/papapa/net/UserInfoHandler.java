/*
 * Builds a full UserInfo profile from a user-info reply and marks it profileLoaded, which the
 * ticket handlers leave false. The ticket and login type come from the constructor and are copied
 * onto the result, so the user carries whatever values the handler was created with. Errors
 * forward the server's err_code and err_msg.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.UserInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoHandler implements Callback {
	final ApiClient owner;
	final ResultCallback callback;
	final String loginType;
	final String ticket;

	UserInfoHandler(ApiClient owner, ResultCallback callback, String loginType,
			String ticket) {
		this.owner = owner;
		this.callback = callback;
		this.loginType = loginType;
		this.ticket = ticket;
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
			// Success is decided by the absence of an rs key and by err_code not being 10015, not
			// by err_code 0: err_code 0 with an rs key is an error, and err_code 10015 is an error
			// even without rs.
			if (!jsonObj.has("rs") && errCode != 10015) {// 成功
				UserInfo user = new UserInfo();
				// Only the value 1 maps to true; 0 or any other number means not bound.
				user.setBindMobile(jsonObj.getInt("bind_mobile") == 1);
				user.setChannel(jsonObj.getString("channel"));
				user.setCity(jsonObj.getString("city"));
				user.setCountry(jsonObj.getString("country"));
				user.setFigureUrl(jsonObj.getString("figure_url"));
				user.setGender(jsonObj.getString("gender"));
				user.setInviteUid(jsonObj.getInt("invite_uid"));
				user.setNickname(jsonObj.getString("nickname"));
				user.setProvince(jsonObj.getString("province"));
				user.setQid(jsonObj.getString("qid"));
				// The login type (the rs the request carried) and the ticket come
				// from the constructor arguments, not from the response.
				user.setLoginType(this.loginType);
				user.setScore(jsonObj.getInt("score"));
				user.setTicket(this.ticket);
				user.setUid(jsonObj.getInt("uid"));
				user.setProfileLoaded(true);
				this.callback.onSuccess(user);
			} else {// 失败
				String errMsg = jsonObj.getString("err_msg");
				this.callback.onError(errCode, errMsg);
			}
		} catch (JSONException e) {
			this.callback.onError(-1, "网络异常，请检查网络");
		}
	}

}
