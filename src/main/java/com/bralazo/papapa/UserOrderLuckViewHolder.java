/*
 * Row holder for status "3" orders, adding the winner's icon, name, count, number and open-time
 * views to the shared ones.
 */
package com.bralazo.papapa;

import android.widget.ImageView;
import android.widget.TextView;

final class UserOrderLuckViewHolder extends UserOrderViewHolder {
	ImageView luckIcon;
	TextView luckName;
	TextView luckCount;
	TextView luckNumber;
	TextView openTime;

	UserOrderLuckViewHolder(UserOrderFragment fragment) {
		super(fragment);
	}
}
