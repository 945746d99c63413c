/*
 * Finishes the detail activity when the com.bralazo.papapa.tab broadcast arrives, which is the
 * same action MainTabReceiver uses; other actions are ignored.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OneDollarFinishReceiver extends BroadcastReceiver {
	final OneDollarDetailActivity activity;

	OneDollarFinishReceiver(OneDollarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.bralazo.papapa.tab".equals(action)) {
			activity.finish();
		}
	}
}
