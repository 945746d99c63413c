/*
 * Row holder for progress rows, adding the progress bar and the remaining-count text.
 */
package com.bralazo.papapa;

import android.widget.ProgressBar;
import android.widget.TextView;

final class UserOrderProgressViewHolder extends UserOrderViewHolder {
	ProgressBar progress;
	TextView remaining;

	UserOrderProgressViewHolder(UserOrderFragment fragment) {
		super(fragment);
	}
}
