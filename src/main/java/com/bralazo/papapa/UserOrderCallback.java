/*
 * Forwards one request's result to the fragment's handler. Success posts message 25092 with the
 * result cast to String, and error posts message 25093 with the error text. A result that is not a
 * String throws ClassCastException in onSuccess.
 */
package com.bralazo.papapa;

import android.os.Message;

import com.bralazo.papapa.net.ResultCallback;

/**
 *  请求结果回调
 */
final class UserOrderCallback implements ResultCallback {
    final UserOrderFragment fragment;
    
    UserOrderCallback(UserOrderFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onError(int errorCode, String errorMsg) {
        Message msg = fragment.handler.obtainMessage(25093, errorMsg);
        fragment.handler.sendMessage(msg);
    }
    
    @Override
    public void onSuccess(Object result) {
        String openTime = (String) result;
        Message msg = fragment.handler.obtainMessage(25092, openTime);
        fragment.handler.sendMessage(msg);
    }
    
}
