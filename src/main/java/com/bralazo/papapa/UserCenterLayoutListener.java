/*
 * Places the tab indicator under the first tab once layout has given that tab a real position and
 * width.
 */
package com.bralazo.papapa;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 *         个人中心布局监听器
 */
final class UserCenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UserCenterActivity activity;

	UserCenterLayoutListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		int left = activity.duobaoTab.getLeft();
		int width = activity.duobaoTab.getWidth();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.indicator.getLayoutParams();
		// Runs on every layout pass until the tab has a positive left and width while the
		// indicator is still at margin 0. It then copies both values and unregisters itself, so
		// the alignment happens only once.
		if (left > 0 && width > 0 && params.leftMargin == 0) {
			params.leftMargin = left;
			params.width = width;
			activity.indicator.setLayoutParams(params);
			activity.indicator.requestLayout();
			activity.duobaoTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
