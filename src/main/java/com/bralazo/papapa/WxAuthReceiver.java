/*
 * Receives the WeChat authorization result broadcast as com.bralazo.papapa.auth.wx; its "data"
 * extra is a JSON string with errcode, state and code. A successful result whose state matches the
 * activity's wxState becomes login parameters with rs "wx" and the code. Any other outcome only
 * dismisses the loading dialog.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class WxAuthReceiver extends BroadcastReceiver {
	final LoginActivity activity;
	
	WxAuthReceiver(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.bralazo.papapa.auth.wx".equals(action)) {
            String data = intent.getStringExtra("data");
            try {
                JSONObject jo = new JSONObject(data);
                
                int errCode = jo.getInt("errcode");
                String state = jo.getString("state");
                // Both checks must pass, so errcode 0 with a state other than wxState is treated
                // as a failure and a reply carrying another request's state is dropped.
                if (errCode == 0 && state.equals(activity.wxState)) {// 授权成功
                    String code = jo.getString("code");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("rs", "wx");
                    params.put("code", code);
                    
                    activity.loginThirdParty(params);
                } else {
                    activity.loadingDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                
                activity.loadingDialog.dismiss();
            }
        }
    }
}
