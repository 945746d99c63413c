/*
 * Click handler that starts the update check through UserFragment.checkUpdate for its fragment.
 */
package com.bralazo.papapa;

import android.view.View;

/**
 *         个人中心点击监听器
 */
final class UserFragmentClickListener implements View.OnClickListener {
	final UserFragment fragment;

	UserFragmentClickListener(UserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		UserFragment.checkUpdate(fragment);
	}

}
