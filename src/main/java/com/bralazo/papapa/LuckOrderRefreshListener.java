/*
 * When the order list is pulled to refresh, asks the fragment to load its orders again; the pulled
 * view is not used.
 */
package com.bralazo.papapa;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class LuckOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final LuckOrderFragment fragment;
	
	LuckOrderRefreshListener(LuckOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadOrders();
	}
}
