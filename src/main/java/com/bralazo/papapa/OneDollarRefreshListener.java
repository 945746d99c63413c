/*
 * On pull to refresh, runs the page's JavaScript refreshStart function through the activity's
 * loadUrl instead of reloading the page.
 */
package com.bralazo.papapa;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class OneDollarRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {
	final OneDollarDetailActivity activity;
	
	OneDollarRefreshListener(OneDollarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<WebView> refreshView) {
		activity.loadUrl("javascript:refreshStart()");
	}
}
