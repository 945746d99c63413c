/*
 * Connects the pull-to-refresh list to the fragment: each pull gesture calls fragment.loadOrders,
 * which performs the reload.
 */
package com.bralazo.papapa;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 夺宝历史下拉更新监听器
 * 
 * 
 */
final class UserOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final UserOrderFragment fragment;
    
    UserOrderRefreshListener(UserOrderFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadOrders();
    }
}
