package com.bralazo.papapa;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.l;

final class OneDollarRefreshListener implements l<WebView> {
	final OneDollarDetailActivity activity;
	
	OneDollarRefreshListener(OneDollarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(PullToRefreshBase<WebView> refreshView) {
		activity.loadUrl2("javascript:refreshStart()");
	}
}
