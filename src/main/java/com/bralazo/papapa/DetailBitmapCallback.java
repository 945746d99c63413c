/*
 * Stores a loaded bitmap, which may be null, as the detail activity's share thumbnail, reaching
 * the activity through the web view client.
 */
package com.bralazo.papapa;

import android.graphics.Bitmap;

final class DetailBitmapCallback implements BitmapCallback {

	final DetailWebViewClient client;
	
	DetailBitmapCallback(DetailWebViewClient client) {
		this.client = client;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		client.activity.shareThumb = bitmap;
	}
}
