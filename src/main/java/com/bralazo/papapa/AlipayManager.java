/*
 * Keeps one lazily created instance behind a class-wide lock, and starts a payment by wrapping the
 * activity, order string and callback in an AlipayPayTask that TaskExecutor runs.
 */
package com.bralazo.papapa;

import android.app.Activity;

public final class AlipayManager {
	
	private static AlipayManager instance;
	
	public static synchronized AlipayManager getInstance() {
		if (instance == null) {
			instance = new AlipayManager();
		}
		return instance;
	}

	private AlipayManager(){}
	
	public synchronized void pay(Activity activity, String order, PayCallback callback) {
		Runnable task = new AlipayPayTask(this, activity, order, callback);
		TaskExecutor.getInstance().execute(task);
	}
}
