/*
 * Positions BroadCastView's two rows on every frame: below 5 they hold still, and from 5 to 5.1
 * both slide up by one row.
 */
package com.bralazo.papapa.view;

import android.animation.ValueAnimator;
import android.view.View;

final class BroadCastUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final BroadCastView broadCastView;
	final int itemHeight;
	BroadCastUpdateListener(BroadCastView view, int i) {
		broadCastView = view;
		itemHeight = i;
	}
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
if (broadCastView.ll_content.getChildCount() != 2) {
	broadCastView.anim.cancel();

} else {

	float value = (float) animation.getAnimatedValue();
	View tv1 = broadCastView.ll_content.getChildAt(0);
	View tv2 = broadCastView.ll_content.getChildAt(1);
	if (value < 5) {
		tv1.setTranslationY(0);
		tv2.setTranslationY(itemHeight);

	} else {

		if (broadCastView.ll_content.getChildCount() == 2) {
			// With itemHeight 60, value 5.05 gives y = -600 * 0.05 = -30, which is half a row; at
			// 5.1 the first row sits at -60 and the second at 0.
			float y = (float) (-(itemHeight / 0.1f) * (value - 5.0));
			tv1.setTranslationY(y);
			tv2.setTranslationY(y + itemHeight);
		} else {
			broadCastView.anim.cancel();
		}
	}
}
}
}
