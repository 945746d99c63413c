// Stand-in for the Umeng analytics MobclickAgent: records nothing, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
