// Wrapper: holds UIL's ImageLoaderConfiguration.
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g_2 {

	final ImageLoaderConfiguration config;

	g_2(ImageLoaderConfiguration config) {
		this.config = config;
	}
}
