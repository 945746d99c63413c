/*
 * Scroll listener on the home grid that drives paging and the back-to-top button from the
 * fragment's cursor fields.
 */
package com.bralazo.papapa;

import android.view.View;
import android.widget.AbsListView;

/**
 * Asks for the next page when the grid comes to rest at its end, and shows the back-to-top button
 * once the header has scrolled away.
 */
final class GiftScrollListener implements AbsListView.OnScrollListener {
	final HomeFragment fragment;

	GiftScrollListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires each time scrolling stops with the last item visible, e.g. 20 items with last
		// visible position 19, so stopping there again asks again.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			fragment.loadGiftPage(fragment.cursorId, fragment.cursorWeight);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.backToTopView.setVisibility(firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
	}
}
