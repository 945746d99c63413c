/*
 * Runs the page function named by pendingCallback through the activity, so onOk becomes
 * javascript:onOk().
 */
package com.bralazo.papapa;

import android.view.View;

final class JsCallbackClickListener implements View.OnClickListener {

	final OneDollarDetailActivity activity;
	
	JsCallbackClickListener(OneDollarDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String url = "javascript:" + activity.pendingCallback + "()";
		activity.loadUrl(url);
	}
}
