/*
 * Routes an order-list result to the fragment's handler, choosing the message code from
 * fragment.lastId at the moment the callback runs. With lastId -1, success posts 25088 and an
 * error posts 25089; with any other lastId they post 25090 and 25091. On success the result is
 * expected to be a List of OrderItem.
 */
package com.bralazo.papapa;

import android.os.Message;

import com.bralazo.papapa.model.OrderItem;
import com.bralazo.papapa.net.ResultCallback;

import java.util.List;

/**
 * 订单列表请求回调
 */
final class UserOrderListCallback implements ResultCallback {
    final UserOrderFragment fragment;
    
    UserOrderListCallback(UserOrderFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onError(int errorCode, String errorMsg) {
        if (fragment.lastId == -1) {
            Message msg = fragment.handler.obtainMessage(25089, errorMsg);
            fragment.handler.sendMessage(msg);
        } else {
            Message msg = fragment.handler.obtainMessage(25091, errorMsg);
            fragment.handler.sendMessage(msg);
        }
    }
    
    @Override
    public void onSuccess(Object result) {
        List<OrderItem> orders = (List<OrderItem>) result;
        if (fragment.lastId == -1) {
            Message msg = fragment.handler.obtainMessage(25088, orders);
            fragment.handler.sendMessage(msg);
        } else {
            Message msg = fragment.handler.obtainMessage(25090, orders);
            fragment.handler.sendMessage(msg);
        }
    }
    
}
