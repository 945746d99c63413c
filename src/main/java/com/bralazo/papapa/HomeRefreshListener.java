/*
 * Pull-to-refresh listener for the home grid: every pull asks the home fragment to request its
 * data again.
 */
package com.bralazo.papapa;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final HomeFragment fragment;

	HomeRefreshListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		fragment.requestData();
	}
}
