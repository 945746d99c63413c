/*
 * Parses a ticket-login reply: on err_code 0 it builds a UserInfo from uid and ticket with
 * profileLoaded false and passes it on, and otherwise err_msg goes to onError. Transport and JSON
 * failures give -1 and the generic network message.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.UserInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回的用户的信息,以及用户的Ticket
 */
final class TicketLoginHandler implements Callback {
	final ApiClient owner;
	final ResultCallback callback;

	TicketLoginHandler(ApiClient owner, ResultCallback callback) {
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
				// Strict getters mean a reply with err_code 0 but no ticket or uid key is reported
				// with the network-error message, not as a success.
				String ticket = jsonObj.getString("ticket");
				UserInfo user = new UserInfo();
				user.setUid(jsonObj.getInt("uid"));
				user.setTicket(ticket);
				user.setProfileLoaded(false);
				this.callback.onSuccess(user);
			} else {// 失败
				String errMsg = jsonObj.getString("err_msg");
				this.callback.onError(-1, errMsg);
			}
		} catch (JSONException e) {
			this.callback.onError(-1, "网络异常，请检查网络");
		}
	}
}
