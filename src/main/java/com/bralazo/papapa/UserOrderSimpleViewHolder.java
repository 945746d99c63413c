/*
 * Row holder for status "2" orders, using only the shared views.
 */
package com.bralazo.papapa;

final class UserOrderSimpleViewHolder extends UserOrderViewHolder {

	UserOrderSimpleViewHolder(UserOrderFragment fragment) {
		super(fragment);
	}
}
