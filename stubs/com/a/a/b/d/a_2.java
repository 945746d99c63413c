// Wrapper: UIL's BaseImageDownloader, the one timeout given for both connect and read.
package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a_2 extends BaseImageDownloader {

	public a_2(Context context, int timeout) {
		super(context, timeout, timeout);
	}
}
