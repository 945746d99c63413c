/*
 * Routes clicks on the login screen by view id to LoginActivity. Back finishes the activity, the
 * verify and login views request a code or log in with it, the QQ, WeChat and Weibo rows start
 * those logins, and the agreement row opens the agreement page. Other ids are ignored.
 */
package com.bralazo.papapa;

import android.view.View;

import com.duobao.shandian.R;
import com.bralazo.papapa.c.ServerUrls;

/**
 * 登录界面Click
 */
final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;
	
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			activity.finish();
			break;
			
		case R.id.tv_verify:// 验证码
			activity.sendVerifyCode();
			break;
			
		case R.id.tv_login:// 手机注册登陆
			activity.loginWithCode();
			break;
			
		case R.id.rl_qq:
			activity.loginQq();
			break;
			
		case R.id.rl_wx:
			activity.loginWeixin();
			break;
			
		case R.id.rl_weibo:
			activity.loginWeibo();
			break;
			
		case R.id.ll_xieyi:
			activity.openWebPage(ServerUrls.AGREEMENT_PAGE);
			break;
		}
	}
}
