/*
 * Single-method callback that receives one integer result code.
 */
package com.bralazo.papapa;

public interface ResultCodeCallback {

	public void onResultCode(int code);
}
