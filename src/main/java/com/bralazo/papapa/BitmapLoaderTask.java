/*
 * Fetches an image with HTTP GET, decodes it and scales it with AppUtils.scaleBitmap, then hands
 * it to a BitmapCallback. When the URL is empty or the request throws, it decodes the app's
 * launcher icon from resources instead.
 */
package com.bralazo.papapa;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duobao.shandian.R;
import com.bralazo.papapa.d.AppUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BitmapLoaderTask implements Runnable {

	final OneDollarDetailActivity activity;
	final BitmapCallback callback;
	final String url;

	BitmapLoaderTask(OneDollarDetailActivity activity, String url,
			BitmapCallback callback) {
		this.activity = activity;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		boolean requested = false;
		if (!AppUtils.isEmpty(url)) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setRequestMethod("GET");
				// Only reading is limited, to five seconds; an HTTP status other than 200 skips
				// decoding but still counts as a completed request.
				conn.setReadTimeout(5000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream stream = conn.getInputStream();
					if (stream != null) {
						bitmap = BitmapFactory.decodeStream(stream);
						if (bitmap != null) {
							bitmap = AppUtils.scaleBitmap(bitmap);
						}
					}
				}
				conn.disconnect();
				// a completed request keeps its result, even when no image came back
				requested = true;
			} catch (Exception e) {
			}
		}
		// Only an empty URL or an exception reaches this branch, so a 404 response leaves
		// requested true and the callback receives null.
		if (!requested) {
			Resources resources = activity.getResources();
			bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
		}
		// The callback is called on the same thread that ran this task.
		callback.onBitmapLoaded(bitmap);
	}
}
