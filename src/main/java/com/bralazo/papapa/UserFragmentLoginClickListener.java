package com.bralazo.papapa;

import android.content.Intent;
import android.view.View;

/**
 * 登录按钮监听器
 */
final class LoginClickListener2 implements View.OnClickListener {
    final UserFragment fragment;

    LoginClickListener2(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.activity, LoginActivity.class);
        fragment.activity.startActivityForResult(intent, 30601);
    }

}
