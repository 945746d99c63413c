// Wrapper: UIL's UnlimitedDiskCache in the given folder.
package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class b_2 extends UnlimitedDiskCache {

	public b_2(File cacheDir) {
		super(cacheDir);
	}
}
