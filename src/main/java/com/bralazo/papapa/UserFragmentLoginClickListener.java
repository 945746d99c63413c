/*
 * Login button handler for the user page that opens LoginActivity for a result with request code
 * 30601.
 */
package com.bralazo.papapa;

import android.content.Intent;
import android.view.View;

/**
 * 登录按钮监听器
 */
final class UserFragmentLoginClickListener implements View.OnClickListener {
    final UserFragment fragment;

    UserFragmentLoginClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.activity, LoginActivity.class);
        // Started from the host activity, not the fragment, so the result comes to the activity's
        // onActivityResult.
        fragment.activity.startActivityForResult(intent, 30601);
    }

}
