/*
 * Caches the child views of one goods row so HomeListAdapter can rebind a recycled row without
 * repeated findViewById lookups.
 */
package com.bralazo.papapa;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class HomeItemHolder {
	TextView title;
	ImageView icon;
	TextView progressText;
	ProgressBar progressBar;
	View verticalLine;
	ImageView tenIcon;
}
