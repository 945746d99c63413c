/*
 * Opens UserCenterActivity for the winner stored on the tapped view's tag, passing the uid,
 * nickname and figure URL as the extras "uid", "nickname" and "imgurl". A view without a LuckyUser
 * tag is ignored, and an empty uid shows a toast instead.
 */
package com.bralazo.papapa;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bralazo.papapa.model.LuckyUser;
import com.bralazo.papapa.d.AppUtils;

/**
 * 中奖用户点击监听器
 * 
 * 
 */
final class UserOrderUserClickListener implements View.OnClickListener {
    
    final UserOrderFragment fragment;
    
    UserOrderUserClickListener(UserOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LuckyUser luckyUser = (LuckyUser) v.getTag();
        if (luckyUser != null) {
        	String uid = luckyUser.getUid() + "";
            String nickname = luckyUser.getNickname();
            String imgurl = luckyUser.getFigureUrl();
    		if (AppUtils.isEmpty(uid)) {
    			Toast.makeText(fragment.activity, "无效的UID", Toast.LENGTH_SHORT).show();
    		} else {
    			Intent intent = new Intent(fragment.activity, UserCenterActivity.class);
    			intent.putExtra("uid", uid);
    			intent.putExtra("nickname", nickname);
    			intent.putExtra("imgurl", imgurl);
    			fragment.startActivity(intent);
    		}
        }
    }
}
