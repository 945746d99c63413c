/*
 * Wires a chrome client and a download listener into each instance as it is inflated from a
 * layout, which is the only constructor offered, and keeps the context in mContext.
 */
package com.bralazo.papapa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with the default chrome handling that hands downloads to a browser.
 */
public class LockWebView extends WebView {
	Context mContext;

	public LockWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setWebChromeClient(new LockWebChromeClient(this));
		setDownloadListener(new LockWebDownloadListener(this));
	}
}
