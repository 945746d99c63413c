/*
 * Item click handler for the home grid that turns a gift's product id and round id into a detail
 * url and opens it.
 */
package com.bralazo.papapa;

import android.view.View;
import android.widget.AdapterView;

import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.model.GiftItem;

/**
 * Opens a gift's detail page. Positions 0 and 1 are the header and its spacer.
 */
final class GiftItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;

	GiftItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position > 1) {
			GiftItem item = fragment.giftList.get(position);
			// DETAIL_PAGE is filled with the product id first and the round id second, both as
			// strings, e.g. "7" and "42".
			String url = String.format(ServerUrls.DETAIL_PAGE, String.valueOf(item.getProId()), String.valueOf(item.getRoundId()));
			fragment.openDetail(url, false);
		}
	}
}
