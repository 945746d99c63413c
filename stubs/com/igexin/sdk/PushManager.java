// Stand-in for the Getui push SDK's PushManager: initialize gives this install a client id (a
// UUID kept in the app's preferences) and hands it to the app's PushReceiver as the push
// service does: a broadcast "com.bralazo.papapa.push" with action 10002 and "clientid".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String cid = prefs.getString("clientid", null);
		if (cid == null) {
			// The id is made locally without any network call, while Getui's push service gets the
			// client id from its servers.
			cid = UUID.randomUUID().toString();
			prefs.edit().putString("clientid", cid).commit();
		}
		Intent intent = new Intent("com.bralazo.papapa.push");
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", cid);
		context.sendBroadcast(intent);
	}

	public String getClientid(Context context) {
		return context.getSharedPreferences("igexin", Context.MODE_PRIVATE).getString("clientid", null);
	}
}
