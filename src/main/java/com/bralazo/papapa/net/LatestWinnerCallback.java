/*
 * Picks the entry in the MY_LUCK_ORDER reply whose winner ctime converts to the largest time
 * value, and passes that entry's JSON text to onSuccess. Unlike the other parsers it never reads
 * err_code and goes straight to data. A missing data array, an item without a winner object, or
 * any other JSON error ends in onError(-1) with the network-error text.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.d.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LatestWinnerCallback implements Callback {

    final ApiClient service;
    final ResultCallback callback;

    LatestWinnerCallback (ApiClient service, ResultCallback callback) {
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
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            // Keyed by the converted time, so when two entries share a value, only the later one
            // in the array is kept. Example: times 100, 250, 250 leave latestTime at 250, and the
            // third entry is returned.
            Map<Long, JSONObject> datas = new HashMap<>();
            // Starts at 0, so only values above 0 can raise it. If none do, the lookup below finds
            // an entry only when one converted to exactly 0.
            long latestTime = 0;

            // Keeps the entry whose winner ctime is the latest
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index ++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(index);
                    JSONObject wjson = jsonItem.getJSONObject("winner");
                    String winnerCtime = wjson.getString("ctime");
                    // An entry whose winner ctime is empty is left out of the map and cannot be
                    // picked.
                    if (!AppUtils.isEmpty(winnerCtime)) {
                        long winnerCtimeLong = AppUtils.parseTime(winnerCtime);
                        if (winnerCtimeLong> latestTime) {
                            latestTime = winnerCtimeLong;
                        }
                        datas.put(winnerCtimeLong, jsonItem);
                    }
                }
            }
            JSONObject latestWinner = datas.get(latestTime);
            if (latestWinner == null) {
                // no entry with a winner ctime: nothing to show
                callback.onError(-1, "网络异常，请检查网络");
            } else {
                callback.onSuccess(latestWinner.toString());
            }
        } catch (JSONException e) {
            callback.onError(-1, "网络异常，请检查网络");
        }
    }
}
