/*
 * Closes the user-center activity when a broadcast with action com.bralazo.papapa.tab arrives; any
 * other action, including a null one, is ignored.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *         个人中心广播接收器
 */
final class UserCenterTabReceiver extends BroadcastReceiver {
	final UserCenterActivity activity;

	UserCenterTabReceiver(UserCenterActivity activity) {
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
