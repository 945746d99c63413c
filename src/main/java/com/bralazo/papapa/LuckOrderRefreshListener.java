package com.bralazo.papapa;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.l;

final class LuckOrderRefreshListener implements l<ListView> {
	final LuckOrderFragment fragment;
	
	LuckOrderRefreshListener(LuckOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(PullToRefreshBase<ListView> refreshView) {
		fragment.loadOrders();
	}
}
