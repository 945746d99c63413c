// Wrapper: UIL's DisplayImageOptions.Builder. a() cacheInMemory, b() cacheOnDisk,
// a/b/c(res) showImageOnLoading/ForEmptyUri/OnFail, c() build.
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 extends DisplayImageOptions.Builder {

	public e_2 a() {
		cacheInMemory(true);
		return this;
	}

	public e_2 b() {
		cacheOnDisk(true);
		return this;
	}

	public e_2 a(int res) {
		showImageOnLoading(res);
		return this;
	}

	public e_2 b(int res) {
		showImageForEmptyUri(res);
		return this;
	}

	public e_2 c(int res) {
		showImageOnFail(res);
		return this;
	}

	public d_2 c() {
		return new d_2(build());
	}
}
