/*
 * Turns the BANNER reply into a list of BannerItem objects for a ResultCallback. A transport
 * failure, unparsable JSON or any missing field ends in onError with code -1 and the same
 * network-error text. A non-zero err_code ends in onError with code -1 and the server's err_msg.
 * Only a complete reply with err_code 0 reaches onSuccess.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.BannerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BannerCallback implements Callback {

    final ApiClient service;
    final ResultCallback callback;

    BannerCallback(ApiClient service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }


    @Override
    public final void onFailure(Call call, IOException e) {
        callback.onError(-1, "网络异常，请检查网络");
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // string() consumes the body, which can be read only once, so the text is kept in jsonStr.
        String jsonStr = response.body().string();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            int errCode = jsonObj.getInt("err_code");
            if (errCode == 0) {
                // When err_code is 0, data must be present and must be an array. Otherwise the
                // JSONException branch reports a network error.
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                List<BannerItem> banners = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index ++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(index);
                    BannerItem bannerItem = new BannerItem();
                    bannerItem.setClickUrl(jsonItem.getString("click_url"));
                    bannerItem.setId(jsonItem.getInt("id"));
                    bannerItem.setName(jsonItem.getString("name"));
                    bannerItem.setOpenType(jsonItem.getInt("open_type"));
                    bannerItem.setPicUrl(jsonItem.getString("pic_url"));
                    banners.add(bannerItem);
                }
                callback.onSuccess(banners);
            } else {
                String errMsg = jsonObj.getString("err_msg");
                // Passes -1 rather than errCode, so callers of fetchBanners cannot tell one server
                // error code from another.
                callback.onError(-1, errMsg);
            }
        } catch (JSONException e) {
            callback.onError(-1, "网络异常，请检查网络");
        }
    }
}
