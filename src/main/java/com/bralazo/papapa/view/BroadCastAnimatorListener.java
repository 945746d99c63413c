/*
 * Handles the cycle boundaries of BroadCastView's two-row ticker. On start it fills the stacked
 * text views with items 0 and 1. On each repeat it moves the row that slid out to the bottom,
 * advances the shared currentIndex and loads the next item there. Whenever the container lacks
 * exactly two children it cancels the animator instead, and start, end and cancel all reset
 * currentIndex to 0.
 */
package com.bralazo.papapa.view;

import android.animation.Animator;
import android.widget.TextView;

final class BroadCastAnimatorListener implements Animator.AnimatorListener {


	final BroadCastView broadCastView;
	final int itemHeight;
	BroadCastAnimatorListener(BroadCastView view, int i) {
		broadCastView = view;
		itemHeight = i;
	}
	@Override
	public final void onAnimationStart(Animator animation) {
		broadCastView.currentIndex = 0;
		int nextIndex = broadCastView.currentIndex % broadCastView.data.size();
		if (broadCastView.ll_content.getChildCount() == 2) {
			TextView tv1 =  (TextView) broadCastView.ll_content.getChildAt(0);
			TextView tv2 =  (TextView) broadCastView.ll_content.getChildAt(1);

			tv1.setText(broadCastView.getString(nextIndex));
			tv1.setTranslationY(0);
			tv2.setTranslationY(itemHeight);

			int nextIndex2 = (broadCastView.currentIndex + 1) % broadCastView.data.size();
			tv2.setText(broadCastView.getString(nextIndex2));
		} else {
			broadCastView.anim.cancel();
		}
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		broadCastView.currentIndex = 0;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		broadCastView.currentIndex = 0;
	}

	// Move the scrolled-out view to the bottom and load the next two items
	@Override
	public final void onAnimationRepeat(Animator animation) {

		if (broadCastView.ll_content.getChildCount() == 2) {
			TextView tv1 = (TextView) broadCastView.ll_content.getChildAt(0);
			broadCastView.ll_content.removeViewAt(0);
			broadCastView.ll_content.addView(tv1, 1);
			broadCastView.currentIndex++;
			// After the reorder, index 1 holds the moved view, so tv2 is the same view as tv1.
			// That view ends up one row down showing item currentIndex + 1, while the view now on
			// top keeps the text it slid in with.
			TextView tv2 = (TextView) broadCastView.ll_content.getChildAt(1);
			int nextIndex = broadCastView.currentIndex % broadCastView.data.size();
			tv1.setText(broadCastView.getString(nextIndex));
			int nextIndex2 = (broadCastView.currentIndex + 1) % broadCastView.data.size();
			tv2.setText(broadCastView.getString(nextIndex2));
			tv1.setTranslationY(0);
			tv2.setTranslationY(itemHeight);
		} else {
			broadCastView.anim.cancel();
		}

	}

}
