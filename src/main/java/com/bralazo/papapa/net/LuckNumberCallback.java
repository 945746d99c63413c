/*
 * When err_code is 0, reads the luckNumOrdered string from the top level of the reply and hands it
 * to onSuccess. A non-zero err_code passes the server's code and err_msg to onError. Transport or
 * JSON failures give onError(-1) with the network-error text.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class LuckNumberCallback implements Callback {

    final ApiClient service;
    final ResultCallback callback;

    LuckNumberCallback (ApiClient service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        callback.onError(-1, "网络异常，请检查网络");
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String jsonStr = response.body().string();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            int errCode = jsonObj.getInt("err_code");
            if (errCode == 0) {
                // luckNumOrdered sits beside err_code, not inside a data object. A reply without
                // it counts as a JSON error.
                String luckNumOrdered = jsonObj.getString("luckNumOrdered");
                callback.onSuccess(luckNumOrdered);
            } else {
                String errMsg = jsonObj.getString("err_msg");
                callback.onError(errCode, errMsg);
            }
        } catch (JSONException e) {
            callback.onError(-1, "网络异常，请检查网络");
            e.printStackTrace();
        }
    }
}
