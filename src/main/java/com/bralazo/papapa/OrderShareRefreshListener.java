/*
 * On a pull-to-refresh gesture, asks the page to run its refreshStart function through the
 * fragment's loadJs instead of reloading the page.
 */
package com.bralazo.papapa;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class OrderShareRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {

	final OrderShareFragment fragment;

	OrderShareRefreshListener(OrderShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		fragment.loadJs("javascript:refreshStart()");
	}
}
