/*
 * Sends every click on the attached view to the activity's handleBack, whatever the view id.
 */
package com.bralazo.papapa;

import android.view.View;

final class OneDollarClickListener implements View.OnClickListener {
	final OneDollarDetailActivity activity;
	
	OneDollarClickListener(OneDollarDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.handleBack();
	}
}
