/*
 * Opens the detail page for a tapped order row, filling the page URL template with the order's
 * product id and round id as strings.
 */
package com.bralazo.papapa;

import android.view.View;
import android.widget.AdapterView;

import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.model.LuckOrderItem;

/**
 * item 网页点击详情
 */
final class LuckOrderItemClickListener implements AdapterView.OnItemClickListener {
	final LuckOrderFragment fragment;
	
	LuckOrderItemClickListener(LuckOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are one ahead of the orders list, so position 1 reads orders index 0 and
		// position 5 reads index 4.
		LuckOrderItem orderItem = fragment.orders.get(position - 1);
		if (orderItem != null) {
			int proId = orderItem.getProId();
			int roundId = orderItem.getRoundId();
			String url = String.format(ServerUrls.DETAIL_PAGE, String.valueOf(proId), String.valueOf(roundId));
			fragment.openUrl(url);
		}
	}
}
