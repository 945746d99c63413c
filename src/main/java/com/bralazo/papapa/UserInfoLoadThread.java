/*
 * Checks for an update on its own thread and reports the outcome to the fragment's handler. It
 * posts message 4 with the UpdateInfo when UpdateChecker.shouldUpdate accepts it and its status is
 * 1, and otherwise sends the empty message 5.
 */
package com.bralazo.papapa;

import android.content.Context;

import com.bralazo.papapa.model.UpdateInfo;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.d.UpdateChecker;

/**
 *         检测更新线程
 */
final class UserInfoLoadThread extends Thread {
	final UserFragment fragment;

	UserInfoLoadThread(UserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		Context appContext = fragment.activity.getApplicationContext();
		UserInfo user = AppUtils.getUserInfo(appContext);
		// Without a stored user, all three request values are empty strings; the uid is turned
		// into text by concatenation.
		String uid = user == null ? "" : user.getUid() + "";
		String ticket = user == null ? "" : user.getTicket();
		String rs = user == null ? "" : user.getLoginType();
		// 检测更新
		UpdateInfo updateInfo = UpdateChecker.checkUpdateNow(fragment.activity, uid, ticket, rs);

		if (UpdateChecker.shouldUpdate(updateInfo)
				&& updateInfo.getStatus() == 1) {
			fragment.handler.sendMessage(fragment.handler.obtainMessage(4, updateInfo));
		} else {
			// 不需要更新
			fragment.handler.sendEmptyMessage(5);
		}

	}

}
