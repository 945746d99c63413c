// Wrapper: UIL's LruMemoryCache of the given size in bytes.
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b_2 extends LruMemoryCache {

	public b_2(int maxSize) {
		super(maxSize);
	}
}
