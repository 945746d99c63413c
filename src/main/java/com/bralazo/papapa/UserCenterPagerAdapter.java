/*
 * Serves the user-center pages directly from activity.fragments, reading its size and entries live
 * on each call. A position passed to getItem must be below that list's size.
 */
package com.bralazo.papapa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 *         个人中心Fragment适配器
 */
final class UserCenterPagerAdapter extends FragmentPagerAdapter {
	final UserCenterActivity activity;
	public UserCenterPagerAdapter(UserCenterActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	@Override
	public final int getCount() {
		return activity.fragments.size();
	}
	@Override
	public final Fragment getItem(int position) {
		return activity.fragments.get(position);
	}
}
