/*
 * A WebChromeClient for LockWebView whose console, alert and prompt callbacks each return the base
 * WebChromeClient result unchanged, so the default handling of those events applies.
 */
package com.bralazo.papapa.view;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LockWebChromeClient extends WebChromeClient {
	final LockWebView webView;

	/**
	 * The constructor is package-private, so only code in this package can create this client.
	 */
	LockWebChromeClient(LockWebView lockWebView) {
		webView = lockWebView;
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public final boolean onJsAlert(WebView webview, String url, String jsmessage, JsResult jsresult) {
		return super.onJsAlert(webview, url, jsmessage, jsresult);
	}


	@Override
	public final boolean onJsPrompt(WebView webview, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
		return super.onJsPrompt(webview, url, message, defaultValue, jsPromptResult);
	}

}
