/*
 * Wraps the raw payment result string in a PayOrder and sends it to the detail activity's handler
 * as message 2.
 */
package com.bralazo.papapa;

import android.os.Message;

import com.bralazo.papapa.model.PayOrder;

final class OrderPayCallback implements PayCallback {

	final OneDollarDetailActivity activity;

	OrderPayCallback(OneDollarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		PayOrder order = new PayOrder(result);
		Message msg = activity.handler.obtainMessage(2, order);
		activity.handler.sendMessage(msg);
	}
}
