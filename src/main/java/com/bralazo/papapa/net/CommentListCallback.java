/*
 * Parses the USER_SHARE_ORDER reply into ShareOrder objects for fetchShareOrders. Transport
 * failures and JSON errors go to onError(-1) with a network-error text. A non-zero err_code goes
 * to onError with the server's code and err_msg. On err_code 0, a data array, even an empty one,
 * gives onSuccess with the parsed list. A reply with no data key depends on lastRoundId, the
 * cursor the request was sent with.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.ShareOrder;
import com.bralazo.papapa.d.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentListCallback implements Callback {

    final ApiClient service;
    final ResultCallback callback;
    /**
     * The cursor sent as last_round_id, kept so that onResponse can tell a first request (-1) from
     * a later page.
     */
    final int lastRoundId;

    CommentListCallback(ApiClient service,
                    ResultCallback callback,
                    int lastRoundId) {
        this.service = service;
        this.callback = callback;
        this.lastRoundId = lastRoundId;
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
                List<ShareOrder> shareOrders = new ArrayList<>();
                if (jsonObj.has("data")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject jsonItem;
                        ShareOrder shareOrder;
                        // Every key read below is required. One missing or mistyped field throws
                        // JSONException, and the whole page is reported as a network error rather
                        // than partly delivered.
                        for (int index = 0, length = jsonArray.length(); index< length; index ++) {
                            shareOrder = new ShareOrder();
                            jsonItem = jsonArray.getJSONObject(index);
                            shareOrder.setComment(jsonItem.getString("comment"));
                            shareOrder.setRoundId(jsonItem.getInt("roundId"));
                            shareOrder.setFigureUrl(jsonItem.getString("figureUrl"));
                            shareOrder.setUid(jsonItem.getInt("uid"));
                            shareOrder.setProId(jsonItem.getInt("proId"));
                            shareOrder.setNickname(jsonItem.getString("nickname"));
                            shareOrder.setShareTitle(jsonItem.getString("shareTitle"));
                            shareOrder.setCtime(jsonItem.getString("ctime"));
                            shareOrder.setTitle(jsonItem.getString("title"));
                            // imageList is split at ';'. Example: "a.jpg;b.jpg" gives two entries,
                            // and so does "a.jpg;b.jpg;" because split drops trailing empty strings.
                            // A lone "a.jpg" gives one; an empty list leaves the image list unset.
                            String imageList = jsonItem.getString("imageList");
                            if (!AppUtils.isEmpty(imageList)) {
                                shareOrder.setImageList(imageList.split(";"));
                            }
                            shareOrders.add(shareOrder);
                        }
                    }
                    callback.onSuccess(shareOrders);
                } else {
                    // Example: {"err_code":0} with lastRoundId -1 gives onSuccess with an empty
                    // list. With lastRoundId 42 it gives onError(-1, "没有更多了"), the no-more-items
                    // message.
                    if (lastRoundId == -1) {
                        callback.onSuccess(shareOrders);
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
