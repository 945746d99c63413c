/*
 * Base row holder for the views that every order-row layout shares; UserOrderAdapter fills them
 * through bindViews and bindItem.
 */
package com.bralazo.papapa;

import android.widget.ImageView;
import android.widget.TextView;

class UserOrderViewHolder {
	final UserOrderFragment fragment;

	ImageView icon;
	TextView count;
	TextView title;
	TextView payTime;
	TextView roundId;
	TextView total;
	TextView number;

	UserOrderViewHolder(UserOrderFragment fragment) {
		this.fragment = fragment;
	}
}
