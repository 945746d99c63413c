/*
 * Parses the USER_ORDER reply into OrderItem objects for fetchOrders, each with an optional
 * LuckyUser winner. Transport and JSON failures give onError(-1) with the network-error text. A
 * non-zero err_code gives onError with the server's code and err_msg. On err_code 0, any data
 * array, empty ones included, gives onSuccess with the list. pageFlag decides what a reply without
 * data means.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.LuckyUser;
import com.bralazo.papapa.model.OrderItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderListCallback implements Callback {

    final ApiClient service;
    final ResultCallback callback;
    /**
     * The lastOrderId that fetchOrders sent. -1 turns a reply without data into an empty success,
     * and any other value turns it into the "没有更多了" error.
     */
    final int pageFlag;

    OrderListCallback(ApiClient service,
                    ResultCallback callback,
                    int pageFlag) {
        this.service = service;
        this.callback = callback;
        this.pageFlag = pageFlag;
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
                List<OrderItem> orders = new ArrayList<>();
                if (jsonObj.has("data")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {

                        LuckyUser winner;
                        JSONObject wjson;
                        OrderItem orderItem;
                        JSONObject jsonItem;
                        // Every item key read here is required. One missing field throws
                        // JSONException and discards the whole page as a network error.
                        for (int index = 0, length = jsonArray.length(); index < length; index ++) {
                            orderItem = new OrderItem();
                            jsonItem = jsonArray.getJSONObject(index);
                            orderItem.setRoundId(jsonItem.getInt("roundId"));
                            // status is read as a string here, while RoundListCallback reads the
                            // same key as an int.
                            orderItem.setStatus(jsonItem.getString("status"));
                            orderItem.setPrice(jsonItem.getInt("price"));
                            orderItem.setListImage(jsonItem.getString("listImage"));
                            orderItem.setOrderStatus(jsonItem.getInt("orderStatus"));
                            orderItem.setUserInTime(jsonItem.getInt("userInTime"));
                            orderItem.setProId(jsonItem.getInt("proId"));
                            orderItem.setCtime(jsonItem.getString("ctime"));
                            orderItem.setTitle(jsonItem.getString("title"));
                            orderItem.setPricePerUnit(jsonItem.getInt("pricePerUnit"));
                            orderItem.setLuckUid(jsonItem.getString("luckUid"));
                            orderItem.setOrderId(jsonItem.getInt("orderId"));
                            orderItem.setLuckNum(jsonItem.getString("luckNum"));
                            orderItem.setProgress(jsonItem.getInt("progress"));
                            // winner is optional, and without it setWinner is never called. When
                            // it is present, all eight winner fields below are required.
                            if (jsonItem.has("winner")) {
                                wjson = jsonItem.getJSONObject("winner");
                                winner = new LuckyUser();
                                winner.setCtime(wjson.getString("ctime"));
                                winner.setLuckNum(wjson.getString("luckNum"));
                                winner.setProId(wjson.getInt("proId"));
                                winner.setRoundId(wjson.getInt("roundId"));
                                winner.setUid(wjson.getInt("uid"));
                                winner.setWinnerInTime(wjson.getInt("winnerInTime"));
                                winner.setFigureUrl(wjson.getString("figureUrl"));
                                winner.setNickname(wjson.getString("nickname"));
                                orderItem.setWinner(winner);
                            }
                            orders.add(orderItem);
                        }
                    }
                    callback.onSuccess(orders);
                } else {
                    // Example: {"err_code":0} with pageFlag -1 gives an empty list. With pageFlag
                    // 120 the caller gets the no-more-items error instead.
                    if (pageFlag == -1) {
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
