/*
 * Listens for the com.bralazo.papapa.tab broadcast and passes its int "tab" extra to
 * MainActivity.onResultCode, or -1 if the extra is missing; other actions are ignored.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainTabReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainTabReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.bralazo.papapa.tab".equals(action)) {
			int resultCode = intent.getIntExtra("tab", -1);
			activity.onResultCode(resultCode);
		}
	}
}
