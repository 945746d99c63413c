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
	 * Created lazily, so callers always get a non-null state, even after setAppState(null).
	 */
	public final AppState getAppState() {
		if (appState == null) {
			appState = new AppState();
		}
		return appState;
	}
	
	public final void saveUserInfo(UserInfo userInfo) {
		AppUtils.saveUserInfo(getApplicationContext(), userInfo);
	}
	
	public final void setAppState(AppState appState) {
		this.appState = appState;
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
