/*
 * Turns the result of an orders request into handler messages for the fragment. The message code
 * depends on whether fragment.cursor is -1 when the callback runs. Success posts the cast order
 * list as 29184 when cursor is -1 and as 29186 otherwise. Errors post the text as 29185 or 29187
 * by the same rule.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.net.ResultCallback;
import com.bralazo.papapa.model.LuckOrderItem;

import java.util.List;

final class LuckOrderCallback implements ResultCallback {
	final LuckOrderFragment fragment;
	
	LuckOrderCallback(LuckOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onError(int code, String msg) {
		if (fragment.cursor == -1) {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(29185, msg));
		} else {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(29187, msg));
		}
	}

	@Override
	public final void onSuccess(Object result) {
		@SuppressWarnings("unchecked")
		List<LuckOrderItem> orders = (List<LuckOrderItem>) result;
		if (fragment.cursor == -1) {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(29184, orders));
		} else {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(29186, orders));
		}
	}
}
