/*
 * Broadcast receiver held by the home fragment; it passes the intent's cid extra, together with
 * the stored user id, to reportPushToken.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports the push client id forwarded by PushReceiver under "com.bralazo.papapa.cid".
 */
final class HomeReceiver extends BroadcastReceiver {
	final HomeFragment fragment;

	HomeReceiver(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.bralazo.papapa.cid".equals(intent.getAction())) {
			fragment.reportPushToken(fragment.storedUserId(), intent.getStringExtra("cid"));
		}
	}
}
