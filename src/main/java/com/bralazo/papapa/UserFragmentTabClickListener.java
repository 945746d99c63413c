/*
 * Opens the URL stored on the tapped view's tag through UserFragment.openDetail. It passes false
 * for the questions, about and system-message pages, and true for every other URL, including a
 * missing tag.
 */
package com.bralazo.papapa;

import android.view.View;

import com.bralazo.papapa.c.ServerUrls;

/**
 *         个人中心选项卡监听器
 */
final class UserFragmentTabClickListener implements View.OnClickListener {
	final UserFragment fragment;

	UserFragmentTabClickListener(UserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		String url = (String) v.getTag();
		if (ServerUrls.QUESTIONS_PAGE.equals(url)
				|| ServerUrls.ABOUT_PAGE.equals(url)
				|| ServerUrls.SYS_MSG_PAGE.equals(url)) {
			UserFragment.openDetail(fragment, url, false);
		} else {
			UserFragment.openDetail(fragment, url, true);
		}
	}
}
