/*
 * Back-to-top button handler that smoothly scrolls the home grid to offset zero.
 */
package com.bralazo.papapa;

import android.view.View;

final class TopClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	TopClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.refreshGridView.smoothScrollY(0);
	}
}
