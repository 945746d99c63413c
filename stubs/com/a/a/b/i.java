// Wrapper: UIL's ImageLoaderConfiguration.Builder. a() denyCacheImageMultipleSizesInMemory,
// b() writeDebugLogs, a(..) memoryCache/diskCache/defaultDisplayImageOptions/imageDownloader,
// c() build.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class i extends ImageLoaderConfiguration.Builder {

	public i(Context context) {
		super(context);
	}

	public i a() {
		denyCacheImageMultipleSizesInMemory();
		return this;
	}

	public i b() {
		writeDebugLogs();
		return this;
	}

	public i a(MemoryCache cache) {
		memoryCache(cache);
		return this;
	}

	public i a(DiskCache cache) {
		diskCache(cache);
		return this;
	}

	public i a(d_2 options) {
		defaultDisplayImageOptions(options.options);
		return this;
	}

	public i a(ImageDownloader downloader) {
		imageDownloader(downloader);
		return this;
	}

	public g_2 c() {
		return new g_2(build());
	}
}
