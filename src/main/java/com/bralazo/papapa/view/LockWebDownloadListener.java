/*
 * Hands every WebView download to an external app by viewing its URL with an ACTION_VIEW intent,
 * or shows a short toast when nothing can open it; the other download details are ignored.
 */
package com.bralazo.papapa.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.bralazo.papapa.d.AppUtils;

final class LockWebDownloadListener implements DownloadListener {
	final LockWebView webView;

	LockWebDownloadListener(LockWebView lockWebView) {
		webView = lockWebView;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		if (AppUtils.canResolveIntent(webView.mContext, intent)) {
			webView.mContext.startActivity(intent);
		} else {
			Toast.makeText(webView.mContext, "未检测到可用的浏览器，无法打开", Toast.LENGTH_SHORT).show();
		}
	}

}
