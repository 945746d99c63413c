/*
 * Runs the page function named by the fragment's callbackName through loadJs, so share becomes
 * javascript:share().
 */
package com.bralazo.papapa;

import android.view.View;

final class OrderShareJsClickListener implements View.OnClickListener {

	final OrderShareFragment fragment;
	
	OrderShareJsClickListener(OrderShareFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		String url = "javascript:" + fragment.callbackName + "()";
		fragment.loadJs(url);
	}
}
