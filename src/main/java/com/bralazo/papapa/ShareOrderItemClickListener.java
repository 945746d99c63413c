/*
 * Opens the share detail page for the ShareOrder tagged on the clicked view. With rid 12 and pid
 * 7, the URL is SHARE_DETAIL_PAGE followed directly by round_id=12&pro_id=7. An untagged view is
 * ignored.
 */
package com.bralazo.papapa;

import android.view.View;

import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.model.ShareOrder;

final class ShareOrderItemClickListener implements View.OnClickListener {

	final ShareOrderFragment fragment;
	ShareOrderItemClickListener(ShareOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		ShareOrder order = (ShareOrder) v.getTag();
		if (order != null) {
			int pid = order.getProId();
			int rid = order.getRoundId();
			String url = ServerUrls.SHARE_DETAIL_PAGE + "round_id="+rid+"&pro_id="+pid;
			fragment.openUrl(url);
		}
	}
}
