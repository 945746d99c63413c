/*
 * Opens the detail page for a tapped order. It fills ServerUrls.DETAIL_PAGE with the order's
 * product and round ids as strings and passes the URL to fragment.openUrl.
 */
package com.bralazo.papapa;

import android.view.View;
import android.widget.AdapterView;

import com.bralazo.papapa.model.OrderItem;
import com.bralazo.papapa.c.ServerUrls;

/**
 * 夺宝记录条目点击监听器
 * 
 * 
 */
final class UserOrderItemClickListener implements AdapterView.OnItemClickListener {
    
    final UserOrderFragment fragment;
    
    UserOrderItemClickListener(UserOrderFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position runs one ahead of the orders index, so position 1 reads orders index
        // 0.
        OrderItem order = fragment.orders.get(position-1);
        if (order != null) {
            int proId = order.getProId();
            int roundId = order.getRoundId();
            String url = String.format(ServerUrls.DETAIL_PAGE, String.valueOf(proId), String.valueOf(roundId));
            fragment.openUrl(url);
        }
    }
}
