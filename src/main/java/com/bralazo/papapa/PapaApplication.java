package com.bralazo.papapa;

import android.app.Application;

import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.duobao.shandian.R;
import com.bralazo.papapa.model.AppState;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.d.AppUtils;

import java.io.File;

public class PapaApplication extends Application {
	
	private AppState appState;
	
	/**
	 * Read back lazily from the prefs setAppState wrote, so the notice state survives a restart
	 * and callers always get a non-null state, even after setAppState(null).
	 */
	public final AppState getAppState() {
		if (appState == null) {
			appState = new AppState();
			appState.setNotifyDelivery(Boolean.parseBoolean(AppUtils.getPref(this, "notify_delivery", "false")));
			appState.setNotifyLottery(Boolean.parseBoolean(AppUtils.getPref(this, "notify_lottery", "false")));
			appState.setNotifyUpgrade(Boolean.parseBoolean(AppUtils.getPref(this, "notify_upgrade", "false")));
			appState.setLoggedIn(Boolean.parseBoolean(AppUtils.getPref(this, "logged_in", "false")));
			appState.setAutoLogin(Boolean.parseBoolean(AppUtils.getPref(this, "auto_login", "false")));
		}
		return appState;
	}
	
	public final void saveUserInfo(UserInfo userInfo) {
		AppUtils.saveUserInfo(getApplicationContext(), userInfo);
	}
	
	/**
	 * Saves the state in the prefs; null saves a fresh (empty) state.
	 */
	public final void setAppState(AppState appState) {
		this.appState = appState == null ? new AppState() : appState;
		AppUtils.putPref(this, "notify_delivery", String.valueOf(this.appState.isNotifyDelivery()));
		AppUtils.putPref(this, "notify_lottery", String.valueOf(this.appState.isNotifyLottery()));
		AppUtils.putPref(this, "notify_upgrade", String.valueOf(this.appState.isNotifyUpgrade()));
		AppUtils.putPref(this, "logged_in", String.valueOf(this.appState.isLoggedIn()));
		AppUtils.putPref(this, "auto_login", String.valueOf(this.appState.isAutoLogin()));
	}
	
	@Override
	public void onCreate() {
        super.onCreate();
        
        com.a.a.b.d_2 options = new e_2()
		.a()
		.b()
		.a(R.drawable.ic_default)
		.b(R.drawable.ic_default)
		.c(R.drawable.ic_default)
		.c();
        
        File cacheDir = com.a.a.c.h.a(this, "papaCache");
        // Worked values: 2 * 1024 * 1024 = 2,097,152 and 30 * 1000 = 30,000.
        g_2 config = new com.a.a.b.i(this)
        .a()
		.a(new com.a.a.a.b.a.b_2(2 * 1024 * 1024))
		.b()
		.a(new com.a.a.a.a.a.b_2(cacheDir))
		.a(options)
		.a(new com.a.a.b.d.a_2(this, 30 * 1000))
		.c();
        
        // This is set up in onCreate so it is in place before any activity, such as
        // UserCenterActivity, calls f_2.a().
        f_2.a().a(config);
	}
}
