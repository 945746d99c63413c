/*
 * Keeps one lazily created AppState for the process and sets up the Universal Image Loader
 * singleton at startup. Images are cached in memory and on disk under a papaCache directory, show
 * a default drawable while loading, for empty URIs and on failure, and download with 30-second
 * connect and read timeouts.
 */
package com.bralazo.papapa;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.duobao.shandian.R;
import com.bralazo.papapa.model.AppState;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.d.AppUtils;

import java.io.File;

public class PapaApplication extends Application {
	
	private AppState appState;
	
	public final AppState getAppState() {
		// Created on first access, and again after setAppState(null), so this never returns null.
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
        
        DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.ic_default)
		.showImageForEmptyUri(R.drawable.ic_default)
		.showImageOnFail(R.drawable.ic_default)
		.build();
        
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "papaCache");
        // The memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes and keeps one size per
        // image; the disk cache has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
        .denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
		.writeDebugLogs()
		.diskCache(new UnlimitedDiskCache(cacheDir))
		.defaultDisplayImageOptions(options)
		.imageDownloader(new BaseImageDownloader(this, 30 * 1000, 30 * 1000))
		.build();
        
        // This is set up in onCreate so it is in place before any activity, such as
        // UserCenterActivity, calls ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
	}
}
