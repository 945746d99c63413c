package com.bralazo.papapa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duobao.shandian.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.d.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 商品晒单
 */
public class OrderShareFragment extends BaseFragment {
	String callbackName;
	
	protected boolean loaded = false;
	
	protected PullToRefreshWebView webView;
	
	private TextView titleText;
	private TextView okButton;
	private View titleBar;
	private ImageView backButton;
	private ImageView shareButton;
	
	private ViewStub errorStub;
	/**
	 * Null until showError first inflates errorStub, so every visibility check on it tests for
	 * null first.
	 */
	RelativeLayout errorLayout;
	private TextView errorText;
	private TextView reloadButton;
	
	protected RelativeLayout loadingLayout;
	
	private ResultCodeCallback tabChangeListener;
	
	private View.OnClickListener clickListener = new OrderShareJsClickListener(this);
	
	final void showError() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		
		// A ViewStub can be inflated only once, so the first call inflates it and wires the reload
		// button, and later calls just make the same layout visible again.
		if (errorLayout == null) {
			//inflate the viewstub
			errorLayout = (RelativeLayout) errorStub.inflate();
			errorText = (TextView) errorLayout.findViewById(R.id.tv_error);
			reloadButton = (TextView) errorLayout.findViewById(R.id.tv_reload);
			reloadButton.setOnClickListener(new OrderShareReloadListener(this));
		} else {
			errorLayout.setVisibility(View.VISIBLE);
		}
		errorText.setText("网络异常，请检查网络");
	}
	
	/**
	 * Hides the error page and shows the loading indicator.
	 */
	static void showLoading(OrderShareFragment fragment) {
		if (fragment.errorLayout != null && fragment.errorLayout.getVisibility() == View.VISIBLE) {
			fragment.errorLayout.setVisibility(View.GONE);
		}
		fragment.loadingLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the loading indicator and the error page and shows the web view.
	 */
	static void showWebView(OrderShareFragment fragment) {
		fragment.loadingLayout.setVisibility(View.GONE);
		if (fragment.errorLayout != null && fragment.errorLayout.getVisibility() == View.VISIBLE) {
			fragment.errorLayout.setVisibility(View.GONE);
		}
		fragment.webView.setVisibility(View.VISIBLE);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.layout_base_web, null);
		webView = (PullToRefreshWebView) rootView.findViewById(R.id.wv_easy_web);
		errorStub = (ViewStub) rootView.findViewById(R.id.vs_error);
		
		titleBar = rootView.findViewById(R.id.rl_title);
		titleBar.setBackgroundResource(R.drawable.title_bg);
		
		backButton = (ImageView) rootView.findViewById(R.id.iv_back);
		backButton.setVisibility(View.INVISIBLE);
		
		titleText = (TextView) rootView.findViewById(R.id.tv_title);
		titleText.setTextColor(Color.WHITE);
		
		shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
		shareButton.setOnClickListener(clickListener);
		
		okButton = (TextView) rootView.findViewById(R.id.tv_ok);
		okButton.setOnClickListener(clickListener);
		
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
		
		webView.getRefreshableView().setWebViewClient(new OrderShareWebClient(this, activity));
		webView.setOnTouchListener(new OrderShareTouchListener(this));
		
		webView.setOnRefreshListener(new OrderShareRefreshListener(this));
		
		String url = ServerUrls.ORDER_SHARE_PAGE;
		// An empty page URL goes straight to the error page, and showError also hides the loading
		// indicator and the web view.
		if (AppUtils.isEmpty(url)) {
			showError();
		} else {
			webView.getRefreshableView().loadUrl(url);
		}
		return rootView;
	}

	@Override
	public final void handleMessage(Message msg) {
		
	}

	@Override
	public final void refresh() {
		webView.getRefreshableView().reload();
	}

	public final void handleUrl(String url) {
		// Parameters are parsed once and used by the header and userInfo branches; matching uses
		// contains, so the first scheme in this order that appears anywhere in the URL wins.
		HashMap<String, String> results = AppUtils.parseParams(url);
		if(url.contains("one://back")) {
			// Steps back through web history first and closes the activity only when there is no
			// history left.
			if (webView.getRefreshableView().canGoBack()) {
				webView.getRefreshableView().goBack();
			} else {
				activity.finish();
			}
		} else if (url.contains("one://toIndex")) {
			tabChangeListener.onResultCode(0);
		} else if (url.contains("one://header")) {
			try {
				// Any exception while decoding the title is caught, so the button handling below
				// still runs.
				String titleVal = URLDecoder.decode(results.get("title"), "utf-8");
				titleText.setText(titleVal);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// With type=1 the share icon shows, and with type=2 the OK text shows; any other type
			// leaves both buttons as they were but still stores the callback; without type and
			// callback both are hidden.
			if (results.containsKey("type") && results.containsKey("callback")) {
				String buttonType = results.get("type");
				callbackName = results.get("callback");
				if ("1".equals(buttonType)) {
					shareButton.setVisibility(View.VISIBLE);
					okButton.setVisibility(View.INVISIBLE);
				} else if ("2".equals(buttonType)) {
					shareButton.setVisibility(View.INVISIBLE);
					okButton.setVisibility(View.VISIBLE);
				}
			} else {
				shareButton.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
			}
		} else if (url.contains("one://refreshEnd")) {
			webView.onRefreshComplete();
		} else if (url.contains("one://userInfo")) {
			try {
				String uid = results.get("uid");
				// username and img_url are optional and are passed on as null when absent; a uid
				// that AppUtils.isEmpty rejects only shows a toast.
				String nickname = results.get("username") == null ? null : URLDecoder.decode(results.get("username"), "UTF-8");
				String imgUrl = results.get("img_url") == null ? null : URLDecoder.decode(results.get("img_url"), "UTF-8");
				if (AppUtils.isEmpty(uid)) {
					Toast.makeText(activity, "无效的UID", Toast.LENGTH_SHORT).show();
				} else {
					// The extra keys uid, nickname and imgurl are the ones
					// UserCenterActivity.onCreate reads.
					Intent intent = new Intent(activity, UserCenterActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("nickname", nickname);
					intent.putExtra("imgurl", imgUrl);
					startActivity(intent);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		try {
			tabChangeListener = (ResultCodeCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ChangeTabListener");
		}
		super.onAttach(activity);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {}
	
	public final void loadJs(String javascript) {
		// Empty strings are skipped; the text goes to loadUrl unchanged, so it must be a full
		// javascript: URL for the page to run it.
		if (!AppUtils.isEmpty(javascript)) {
			Logger.debug("load js:" + javascript);
			webView.getRefreshableView().loadUrl(javascript);
		}
	}
}
