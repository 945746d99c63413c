/*
 * Click listener that dismisses its LotteryNumbersDialog; the dialog's ok view uses it.
 */
package com.bralazo.papapa;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final LotteryNumbersDialog dialog;
	
	DismissClickListener(LotteryNumbersDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
