/*
 * Keeps the tab bar in step with the pager. Every page selection, whether from a swipe or from
 * setCurrentItem after a tab tap, calls UserCenterActivity.updateTabs; the scroll callbacks do
 * nothing.
 */
package com.bralazo.papapa;

import android.support.v4.view.ViewPager;

/**
 *         个人中心页面切换监听器
 */
final class UserCenterPageListener implements ViewPager.OnPageChangeListener {
	final UserCenterActivity activity;

	UserCenterPageListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		UserCenterActivity.updateTabs(activity);
	}
}
