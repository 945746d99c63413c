/*
 * Forwards a list of share orders or an error message to the fragment's handler. When lastId is
 * -1, success goes out as 33280 and an error as 33281; any other lastId uses 33282 and 33283.
 */
package com.bralazo.papapa;

import java.util.List;

import com.bralazo.papapa.model.ShareOrder;
import com.bralazo.papapa.net.ResultCallback;

final class ShareOrderCallback implements ResultCallback {

	final ShareOrderFragment fragment;

	ShareOrderCallback(ShareOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(int resCode, String resMsg) {
		if (fragment.lastId == -1) {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(
					33281, resMsg));
		} else {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(
					33283, resMsg));
		}
	}

	@Override
	public void onSuccess(Object content) {
		// The cast is unchecked, so a list of another element type fails only when its items are
		// read.
		@SuppressWarnings("unchecked")
		List<ShareOrder> orders = (List<ShareOrder>) content;
		if (fragment.lastId == -1) {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(
					33280, orders));
		} else {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(
					33282, orders));
		}
	}
}
