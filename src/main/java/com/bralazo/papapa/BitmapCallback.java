/*
 * Receives a loaded bitmap, which BitmapLoaderTask passes as null when a completed request
 * returned no image.
 */
package com.bralazo.papapa;

import android.graphics.Bitmap;

public interface BitmapCallback {

	public void onBitmapLoaded(Bitmap bitmap);
}
