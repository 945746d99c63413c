/*
 * Posts the outcome of a request whose result is a string order id to the fragment's handler: the
 * id as message 29188 on success, or the error text as 29189.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.net.ResultCallback;

final class LuckOrderStringCallback implements ResultCallback {
	final LuckOrderFragment fragment;
	
	LuckOrderStringCallback(LuckOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onError(int code, String msg) {
		fragment.handler.sendMessage(fragment.handler.obtainMessage(
				29189, msg));
	}

	@Override
	public final void onSuccess(Object result) {
		String orderId = (String) result;
		fragment.handler.sendMessage(fragment.handler.obtainMessage(
				29188, orderId));
	}
}
