/*
 * On click, opens the award page through the main activity and then removes the given view from
 * the activity's window manager, if one is set.
 */
package com.bralazo.papapa;

import android.view.View;

import com.bralazo.papapa.c.ServerUrls;

final class DismissViewListener implements View.OnClickListener {
	final View view;
	final MainActivity activity;
	
	DismissViewListener(MainActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) {
		activity.openDetail(ServerUrls.AWARD_PAGE, true);
		if (activity.windowManager != null)
			activity.windowManager.removeView(view);
	}
}
