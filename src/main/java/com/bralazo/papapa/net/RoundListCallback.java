/*
 * Parses the MY_LUCK_ORDER reply into LuckOrderItem objects for fetchLuckOrders. Outcomes follow
 * the same rules as OrderListCallback. Transport and JSON failures give onError(-1) with the
 * network-error text, and a non-zero err_code passes the server's code and err_msg. A data array
 * gives onSuccess with the list. A reply without data is an empty success only when lastOrderId is
 * -1, and otherwise the "没有更多了" error.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.LuckOrderItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RoundListCallback implements Callback {

    final ApiClient service;
    final ResultCallback callback;
    /**
     * The cursor the request carried. Only -1 counts as the first page when data is absent.
     */
    final int lastOrderId;

    RoundListCallback(ApiClient service,
                    ResultCallback callback,
                    int lastOrderId) {
        this.service = service;
        this.callback = callback;
        this.lastOrderId = lastOrderId;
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
                List<LuckOrderItem> orders = new ArrayList<>();
                if (jsonObj.has("data")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Every key is required except winner. One missing field throws
                        // JSONException, and the whole page becomes a network error.
                        for (int index = 0, length = jsonArray.length(); index < length; index ++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(index);
                            LuckOrderItem orderItem = new LuckOrderItem();
                            orderItem.setRoundId(jsonItem.getInt("roundId"));
                            orderItem.setStatus(jsonItem.getInt("status"));
                            orderItem.setCtime(jsonItem.getString("ctime"));
                            orderItem.setTitle(jsonItem.getString("title"));
                            orderItem.setPrice(jsonItem.getInt("price"));
                            // Only the winner's ctime is kept. When winner is absent,
                            // setWinnerCtime is not called for that item.
                            if (jsonItem.has("winner")) {
                                orderItem.setWinnerCtime(jsonItem.getJSONObject("winner").getString("ctime"));
                            }
                            orderItem.setListImage(jsonItem.getString("listImage"));
                            orderItem.setOrderId(jsonItem.getInt("orderId"));
                            orderItem.setLuckNum(jsonItem.getString("luckNum"));
                            orderItem.setProId(jsonItem.getInt("proId"));
                            orderItem.setPricePerUnit(jsonItem.getInt("pricePerUnit"));
                            orderItem.setUserInTime(jsonItem.getInt("userInTime"));
                            orders.add(orderItem);
                        }
                    }
                    callback.onSuccess(orders);
                } else {
                    if (lastOrderId == -1) {
                        callback.onSuccess(orders);
                    } else {
                        callback.onError(-1, "没有更多了");
                    }
                }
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
