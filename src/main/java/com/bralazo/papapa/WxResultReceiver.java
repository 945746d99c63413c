/*
 * Handles two broadcasts for the detail activity. The pay action loads the URL in its data extra
 * unless that is empty. The share action passes the type extra and errcode, which is -1 when
 * absent, to sendResultToJs. Other actions are ignored.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralazo.papapa.d.AppUtils;

final class WxResultReceiver extends BroadcastReceiver {

	final OneDollarDetailActivity activity;

	WxResultReceiver(OneDollarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.bralazo.papapa.pay.wx".equals(intent.getAction())) {
			String url = intent.getStringExtra("data");
			if (!AppUtils.isEmpty(url)) {
				activity.loadUrl(url);
			}
		} else if ("com.bralazo.papapa.share.wx".equals(intent.getAction())) {
			String callback = intent.getStringExtra("type");
			int errCode = intent.getIntExtra("errcode", -1);
			activity.sendResultToJs(callback, errCode);
		}
	}
}
