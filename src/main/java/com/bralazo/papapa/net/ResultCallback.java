/*
 * Outcome contract for the handlers: typed data on success, or code and message.
 */
package com.bralazo.papapa.net;

public interface ResultCallback<T> {
	public void onSuccess(T data);
	
	public void onError(int errCode,String errMsg);
}
