/*
 * Click listener that reloads the current page in the fragment's pull-to-refresh web view.
 */
package com.bralazo.papapa;

import android.view.View;

final class OrderShareReloadListener implements View.OnClickListener {

	final OrderShareFragment fragment;

	OrderShareReloadListener(OrderShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.webView.getRefreshableView().reload();
	}
}
