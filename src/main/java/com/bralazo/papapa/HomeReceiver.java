package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.model.UserInfo;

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
			// The stored user's uid, as HomeFragment.refreshIfStale works it out ("-1" when logged out).
			UserInfo user = AppUtils.getUserInfo(context.getApplicationContext());
			fragment.reportPushToken(user == null ? "-1" : String.valueOf(user.getUid()), intent.getStringExtra("cid"));
		}
	}
}
