// Wrapper: UIL's ImageLoader; a() the instance, a(config) init, a(url, view[, options]) displayImage.
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f_2 extends ImageLoader {

	private static f_2 instance;

	protected f_2() {
	}

	public static synchronized f_2 a() {
		if (instance == null) {
			instance = new f_2();
		}
		return instance;
	}

	public void a(g_2 config) {
		init(config.config);
	}

	public void a(String url, ImageView view) {
		displayImage(url, view);
	}

	public void a(String url, ImageView view, d_2 options) {
		displayImage(url, view, options.options);
	}
}
