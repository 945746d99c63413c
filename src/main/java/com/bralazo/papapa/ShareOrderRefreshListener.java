/*
 * On a pull-to-refresh gesture on the share order list, calls the fragment's loadOrders to fetch
 * the orders again.
 */
package com.bralazo.papapa;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ShareOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ShareOrderFragment fragment;
	ShareOrderRefreshListener(ShareOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadOrders();
	}
}
