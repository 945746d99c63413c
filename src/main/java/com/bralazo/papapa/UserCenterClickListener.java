/*
 * Maps taps on the user-center tabs to pager pages (tv_duobao to 0, tv_luck to 1, tv_share to 2)
 * and the back arrow to finishing the activity; other view ids are ignored.
 */
package com.bralazo.papapa;

import android.view.View;

import com.duobao.shandian.R;

/**
 *         个人中心选项卡监听器
 */
final class UserCenterClickListener implements View.OnClickListener {
	final UserCenterActivity activity;

	UserCenterClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_duobao:
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.tv_luck:
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.tv_share:
			activity.viewPager.setCurrentItem(2);
			break;
		case R.id.iv_back:
			activity.finish();
			break;
		}
	}
}
