// Stand-in for the Alipay SDK's pay task (billing): no payment is made here, so a(orderInfo)
// answers the result of a payment the user did not complete (6001, cancelled). Only a test's
// own call to setResultForTest may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class d_2 {

	static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String result = UNPAID;

	public d_2(Activity activity) {
	}

	/**
	 * orderInfo is ignored and no payment page opens, whereas the Alipay SDK's pay task runs its
	 * payment flow for the order before returning.
	 */
	public String a(String orderInfo) {
		return result;
	}

	/** For tests only: the answer the next payments give (null restores unpaid). */
	public static void setResultForTest(String answer) {
		result = answer == null ? UNPAID : answer;
	}
}
