/*
 * Gives the touched view focus on press and on release when it lacks focus, and returns false so
 * the event still reaches the view's own handling.
 */
package com.bralazo.papapa;

import android.view.MotionEvent;
import android.view.View;

final class OrderShareTouchListener implements View.OnTouchListener {

	final OrderShareFragment fragment;

	OrderShareTouchListener(OrderShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
