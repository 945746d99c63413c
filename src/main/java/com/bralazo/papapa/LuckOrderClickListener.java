/*
 * Loads the order trace for the LuckOrderItem stored as the clicked view's tag; a click on a view
 * with a null tag is ignored.
 */
package com.bralazo.papapa;

import android.view.View;

import com.bralazo.papapa.model.LuckOrderItem;

final class LuckOrderClickListener implements View.OnClickListener {
	final LuckOrderFragment fragment;
	
	LuckOrderClickListener(LuckOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		LuckOrderItem luckOrderItem = (LuckOrderItem) v.getTag();
		if (luckOrderItem != null) {
			fragment.loadOrderTrace(luckOrderItem);
		}
	}
}
