/*
 * Runs one payment. It builds the SDK's d_2 object on the stored activity, passes the order string
 * to its method a, and hands the returned string to the callback unchanged.
 */
package com.bralazo.papapa;

import android.app.Activity;

import com.alipay.sdk.app.d_2;

final class AlipayPayTask implements Runnable {

	final String orderInfo;
	final Activity activity;
	final PayCallback callback;
	final AlipayManager manager;
	
	AlipayPayTask(AlipayManager manager, Activity activity, String orderInfo, PayCallback callback) {
		this.manager = manager;
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		d_2 pay = new d_2(activity);
		String result = pay.a(orderInfo);
		callback.onResult(result);
	}
}
