/*
 * Forwards each message on this handler to a BaseFragmentActivity that is held only weakly, so a
 * queued message never keeps the activity alive; once the activity is collected, messages are
 * dropped.
 */
package com.bralazo.papapa;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActivityHandler extends Handler {
	WeakReference<BaseFragmentActivity> activityRef;

	public ActivityHandler(BaseFragmentActivity activity) {
		this.activityRef = new WeakReference<BaseFragmentActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activityRef != null) {
			BaseFragmentActivity base = activityRef.get();
			if (base != null)
				base.handleMessage(msg);
		}
		
		super.handleMessage(msg);
	}
}
