/*
 * Switches the main activity's tab by the clicked view's id: ll_duobao shows home, ll_shaidan
 * shows order sharing, and ll_my shows the user tab. Other ids do nothing.
 */
package com.bralazo.papapa;

import android.view.View;

import com.duobao.shandian.R;

final class MainTabClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainTabClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ll_duobao: // 夺宝
			activity.showHomeTab(false);
			break;
			
		case R.id.ll_shaidan: // 晒单分享
			activity.showOrderShareTab();
			break;
			
		case R.id.ll_my: // 我的
			activity.showUserTab(false);
			break;
		}

	}
}
