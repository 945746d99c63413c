// Wrapper: UIL's StorageUtils.getOwnCacheDirectory, the app's own cache folder.
package com.a.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public final class h {

	private h() {
	}

	public static File a(Context context, String name) {
		return StorageUtils.getOwnCacheDirectory(context, name);
	}
}
