/*
 * Click handler tied to one HomeFragment; a tap clears that fragment's errorLayout before calling
 * its refresh.
 */
package com.bralazo.papapa;

import android.view.View;

/**
 * Hides the home error view and loads the tab again.
 */
final class HomeReloadClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	HomeReloadClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.errorLayout.setVisibility(View.GONE);
		fragment.refresh();
	}
}
