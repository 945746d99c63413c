// Stand-in for the QQ SDK's Tencent: no QQ app here, so login and share report onError with a
// message at once and no session is ever valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	private static final String NO_QQ = "未安装QQ";

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		// The listener fires inside this call, before -1 is returned, unlike the real SDK, which
		// reports later through QQ's activity result.
		listener.onError(new UiError(-1, NO_QQ, null));
		return -1;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(-1, NO_QQ, null));
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(-1, NO_QQ, null));
	}

	/** No QQ screen is ever started here, so there is no result to hand on. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
