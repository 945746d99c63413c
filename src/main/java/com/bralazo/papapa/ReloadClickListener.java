/*
 * Click listener that reloads the current page in the detail activity's web view.
 */
package com.bralazo.papapa;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	final OneDollarDetailActivity activity;
	
	ReloadClickListener(OneDollarDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.webView.getRefreshableView().reload();
	}
}
