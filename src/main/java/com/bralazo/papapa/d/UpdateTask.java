/*
 * Runs on the thread started by UpdateChecker.checkInBackground: it requests update information
 * and then downloads the APK if needed. The sign value is passed as the request's "rs" parameter.
 */
package com.bralazo.papapa.d;

import android.content.Context;

import com.bralazo.papapa.model.UpdateInfo;

final class UpdateTask implements Runnable {

	final Context context;
	final String uid;
	final String ticket;
	final String sign;

	UpdateTask(Context context, String uid, String ticket, String sign) {
		this.context = context;
		this.uid = uid;
		this.ticket = ticket;
		this.sign = sign;
	}

	@Override
	public final void run() {
		UpdateInfo updateInfo = UpdateChecker.requestUpdate(context, uid, ticket, sign);
		UpdateChecker.downloadIfNeeded(context, updateInfo);
	}
}
