/*
 * Drives the order share web view. Start, finish and error callbacks switch the fragment between
 * its loading, page and error views, and clicked links are routed by URL. The fragment's loaded
 * flag is set by an error and read when the page finishes.
 */
package com.bralazo.papapa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.view.IntentWebViewClient;

final class OrderShareWebClient extends IntentWebViewClient {

	final OrderShareFragment fragment;

	OrderShareWebClient(OrderShareFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		OrderShareFragment.showWebView(fragment);
		fragment.webView.onRefreshComplete();
		// A failed load still finishes, so this puts back the error view that showWebView
		// replaced.
		if (fragment.loaded) {
			fragment.showError();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		OrderShareFragment.showLoading(fragment);
		fragment.loaded = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		fragment.showError();
		fragment.loaded = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = true;
		if (url.startsWith("one://")) {
			fragment.handleUrl(url);
		} else if (url.contains(ServerUrls.ORDER_SHARE_PAGE) || !url.startsWith("http")) {
			result = super.shouldOverrideUrlLoading(view, url);
		} else {
			Intent intent = new Intent(fragment.activity, OneDollarDetailActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("needLogin", false);
			fragment.activity.startActivity(intent);
		}
		return result;
	}
}
