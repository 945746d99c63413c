package com.bralazo.papapa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bralazo.papapa.model.AppState;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.view.IntentWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

final class DetailWebViewClient extends IntentWebViewClient {

	final OneDollarDetailActivity activity;

	DetailWebViewClient(OneDollarDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.showWebView();
		activity.webView.onRefreshComplete();
		// onPageFinished also runs after a failed load and first shows the page, so the flag puts
		// back the error view that onReceivedError chose.
		if (activity.finished) {
			activity.showError();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showLoading();
		// Cleared at every start so that an error from an earlier load does not hide a new page.
		activity.finished = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.showError();
		activity.finished = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean methodCalled = true;
		if (url.startsWith("one://")) {
			HashMap<String, String> map = AppUtils.parseParams(url);
			// Actions are matched with contains in this order, so the first marker found anywhere
			// in the URL wins.
			if (url.contains("one://toShare")) {
				String pid = map.get("pro_id");
				String rid = map.get("round_id");
				String uid = map.get("uid");
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtra("pro_id", pid);
				intent.putExtra("round_id", rid);
				intent.putExtra("uid", uid);
				activity.startActivityForResult(intent, 6441);
			} else if (url.contains("one://back")) {
				// With history the page steps back; otherwise refresh=true broadcasts tab -1
				// before the activity closes.
				if (activity.webView.getRefreshableView().canGoBack()) {
					activity.webView.getRefreshableView().goBack();
				} else {
					String refresh = map.get("refresh");
					if ("true".equals(refresh)) {
						activity.sendTabBroadcast(-1);
					}
					activity.finish();
				}
			} else if (url.contains("one://toIndex")) {
				activity.sendTabBroadcast(0);
				activity.finish();
			} else if (url.contains("one://pay")) {
				String type = map.get("type");
				if ("alipay".equals(type)) {
					String order = map.get("data");
					String callback = map.get("callback");
					activity.requestOrder(order, callback);
				} else if ("wx".equals(type)) {
					String order = map.get("data");
					String callback = map.get("callback");
					activity.payByWeixin(order, callback);
				}
			} else if (url.contains("one://socialShare")) {
				try {
					activity.share(map);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (url.contains("one://shareIcon")) {
				String thumb = map.get("url");
				// runTask fetches the thumbnail, and DetailBitmapCallback stores it in the
				// activity's shareThumb when it arrives.
				activity.runTask(thumb, new DetailBitmapCallback(this));
			} else if (url.contains("one://external")) {
				String external = map.get("url");
				if (!AppUtils.isEmpty(external)) {
					try {
						// The url parameter is URL-decoded before it loads in this same web view,
						// so %2F in it becomes a slash.
						activity.webView.getRefreshableView().loadUrl(URLDecoder.decode(external, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else if (url.contains("one://logout")) {
				// Clears both the logged-in and auto-login flags and stores the state, drops the
				// saved user info, then broadcasts tab 2 and closes.
				AppState state = activity.app.getAppState();
				state.setLoggedIn(false);
				state.setAutoLogin(false);
				activity.app.setAppState(state);
				activity.app.saveUserInfo(null);
				activity.sendTabBroadcast(2);
				activity.finish();
			} else if (url.contains("one://toLogin")) {
				activity.userInfoCallback = map.get("callback");
				Intent local = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(local, 6448);
			} else if (url.contains("one://changeTab")) {
				// A missing or non-numeric index makes Integer.valueOf throw and leaves 0, so
				// index=abc switches to tab 0.
				int index = 0;
				try {
					index = Integer.valueOf(map.get("index"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				activity.sendTabBroadcast(index);
				activity.finish();
			} else if (url.contains("one://header")) {
				activity.webView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				try {
					// A missing title makes decode throw; the catch absorbs it and the old title
					// stays.
					String title = URLDecoder.decode(map.get("title"), "utf-8");
					activity.titleView.setText(title);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Type 1 shows only the share button and type 2 only the ok button. Any other type
				// leaves both buttons as they were but still stores the callback. Without both
				// keys, both buttons are hidden.
				if (map.containsKey("type") && map.containsKey("callback")) {
					String type = map.get("type");
					activity.pendingCallback = map.get("callback");
					if ("1".equals(type)) {
						activity.shareButton.setVisibility(View.VISIBLE);
						activity.okButton.setVisibility(View.INVISIBLE);
					} else if ("2".equals(type)) {
						activity.shareButton.setVisibility(View.INVISIBLE);
						activity.okButton.setVisibility(View.VISIBLE);
					}
				} else {
					activity.shareButton.setVisibility(View.INVISIBLE);
					activity.okButton.setVisibility(View.INVISIBLE);
				}	
			} else if (url.contains("one://refreshEnd")) {
				activity.webView.onRefreshComplete();
			} else if (url.contains("one://avatarUpdate")) {
				activity.jsCallback = map.get("callback");
				activity.dialog.show();
			} else if (url.contains("one://userInfo")) {
				try {
					String uid = map.get("uid");
					// Name and image URL are decoded only when present, so missing ones reach
					// UserCenterActivity as null; an empty uid shows an invalid-UID toast instead.
					String nickname = map.get("username") == null ? null : URLDecoder.decode(map.get("username"), "UTF-8");
					String imgurl = map.get("img_url") == null ? null : URLDecoder.decode(map.get("img_url"), "UTF-8");
					if (AppUtils.isEmpty(uid)) {
						Toast.makeText(activity.getApplicationContext(), "无效的UID", Toast.LENGTH_SHORT).show();
					} else {
						Intent userCenter = new Intent(activity, UserCenterActivity.class);
						userCenter.putExtra("uid", uid);
						userCenter.putExtra("nickname", nickname);
						userCenter.putExtra("imgurl", imgurl);
						activity.startActivity(userCenter);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else {
			methodCalled = super.shouldOverrideUrlLoading(view, url);
		}
		return methodCalled;
	}
}
