/*
 * Receives the string returned by AlipayPayTask's SDK call, unparsed.
 */
package com.bralazo.papapa;

public interface PayCallback {
	
	public void onResult(String result);
}
