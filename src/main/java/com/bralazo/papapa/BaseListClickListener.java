/*
 * Click listener that asks its BaseListFragment to refresh, whichever view was clicked.
 */
package com.bralazo.papapa;

import android.view.View;

final class BaseListClickListener implements View.OnClickListener {

	final BaseListFragment fragment;

	BaseListClickListener(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.refresh();
	}
}
