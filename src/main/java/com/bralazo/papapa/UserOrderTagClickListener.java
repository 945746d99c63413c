/*
 * Handles taps on a row's number view by passing the OrderItem on the view's tag to
 * UserOrderFragment.requestLotteryNumbers; a view with no tag does nothing.
 */
package com.bralazo.papapa;

import android.view.View;

import com.bralazo.papapa.model.OrderItem;

/**
 * 夺宝号码点击监听器
 * 
 * 
 */
final class UserOrderTagClickListener implements View.OnClickListener {
    
    final UserOrderFragment fragment;
    
    UserOrderTagClickListener(UserOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        OrderItem order = (OrderItem) v.getTag();
        if (order != null) {
            UserOrderFragment.requestLotteryNumbers(fragment, order);
        }
    }
}
