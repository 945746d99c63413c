/*
 * Click handler bound to one banner url, which it passes to HomeFragment.openDetail with the flag
 * false.
 */
package com.bralazo.papapa;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	final String url;

	BannerClickListener(HomeFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		fragment.openDetail(url, false);
	}
}
