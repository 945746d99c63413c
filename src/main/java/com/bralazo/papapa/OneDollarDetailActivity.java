/*
 * Hosts a pull-to-refresh web page and bridges it to native features: sharing to QQ, Qzone,
 * WeChat, SMS and Weibo, Alipay and WeChat payment, login, and picking, cropping and uploading an
 * avatar. The page asks for these through the listeners and web client wired up in initViews,
 * which call back into the package-level methods here. Each feature stores the name of a
 * JavaScript function in a field (callbackName, authCallback, jsCallback, userInfoCallback), and
 * the result is later delivered by loading a "javascript:name(json)" URL through loadUrl. Results
 * arrive through onActivityResult, handleMessage, broadcast receivers and the Weibo response, so
 * the callback field must be set before the request is started. initViews must run first, because
 * every other method relies on the views it finds.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duobao.shandian.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.bralazo.papapa.net.ApiClient;
import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.model.AppState;
import com.bralazo.papapa.model.PayOrder;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.d.UpdateState;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneDollarDetailActivity extends BaseFragmentActivity
		implements IWeiboHandler.Response {
	protected PullToRefreshWebView webView;
	protected RelativeLayout loadingView;

	private static final String APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Neither pendingCallback nor finished is read or written anywhere in this class.
	 */
	String pendingCallback;
	protected boolean finished = false;

	String jsCallback;
	String callbackName;

	private ImageView backButton;
	TextView titleView;
	ImageView shareButton;
	Bitmap shareThumb;
	TextView okButton;

	RelativeLayout errorView;
	private ViewStub errorStub;
	private TextView errorText;
	private TextView reloadButton;
	/**
	 * Registered in initViews for the ordered tab broadcast at priority 1000, and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver tabReceiver = new OneDollarFinishReceiver(this);

	MediaPickDialog dialog;
	private File photoFile;
	private LoadingDialog loadingDialog;

	private View.OnClickListener clickListener = new JsCallbackClickListener(this);

	Tencent tencent;

	/**
	 * Asks the system crop activity for a 1:1, 200x200 JPEG crop. Because return-data is true, the
	 * cropped bitmap comes back in the "data" extra, which the 6452 branch of onActivityResult
	 * reads and uploads.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 6452);
	}

	/**
	 * Sent as an ordered broadcast, so receivers get it one at a time in priority order; this
	 * activity's own receiver is registered at priority 1000.
	 */
	final void sendTabBroadcast(int tab) {
		Intent intent = new Intent("com.bralazo.papapa.tab");
		intent.putExtra("tab", tab);
		sendOrderedBroadcast(intent, null);
	}

	final void runTask(String param, BitmapCallback callback) {
		TaskExecutor.getInstance().execute(new BitmapLoaderTask(this, param, callback));
	}

	/**
	 * Both arguments must be non-empty, or nothing happens. The callback is kept in authCallback,
	 * and handleMessage case 2 later passes the PayOrder JSON to it. The order string arrives
	 * URL-encoded and is decoded before it goes to AlipayManager.
	 */
	final void requestOrder(String url, String callback) {
		if (!AppUtils.isEmpty(url) && !AppUtils.isEmpty(callback)) {
			authCallback = callback;
			try {
				AlipayManager.getInstance().pay(this,
						URLDecoder.decode(url, "UTF-8"),
						new OrderPayCallback(this));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Title and content are URL-decoded but image and url are used as given; a missing title or
	 * content makes URLDecoder throw, and the caller receives that exception. callbackName is set
	 * first so every branch that reports through sendResultToJs reaches the page's callback. An
	 * unknown type does nothing. QQ and Qzone report through shareListener, Weibo through
	 * onResponse or WeiboAuthAdapter, and SMS reports code 1 at once, without waiting for the
	 * message to be sent.
	 */
	final void share(HashMap<String, String> params)
			throws UnsupportedEncodingException {
		String type = params.get("type");
		String title = URLDecoder.decode(params.get("title"), "UTF-8");
		String content = URLDecoder.decode(params.get("content"), "UTF-8");
		String imageUrl = params.get("media_img");
		String url = params.get("url");
		callbackName = params.get("callback");
		if ("qq".equals(type)) {
			// The Tencent instance is created once on first use and reused by both the QQ and
			// Qzone branches.
			if (tencent == null) {
				tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			}
			Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("title", title);
			bundle.putString("summary", content);
			bundle.putString("targetUrl", url);
			bundle.putString("imageUrl", imageUrl);
			bundle.putString("appName",
					getResources().getString(R.string.app_name));
			tencent.shareToQQ(this, bundle, shareListener);
		} else if ("qzone".equals(type)) {
			if (tencent == null) {
				tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			}
			Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("title", title);
			bundle.putString("summary", content);
			bundle.putString("targetUrl", url);
			// Qzone takes a list of image URLs, while QQ takes a single string under the same key.
			ArrayList<String> images = new ArrayList<String>();
			images.add(imageUrl);
			bundle.putStringArrayList("imageUrl", images);
			tencent.shareToQzone(this, bundle, shareListener);
		} else if ("wechat".equals(type)) {
			shareToWeixin(title, content, url, 0);
		} else if ("wechat_friend".equals(type)) {
			shareToWeixin(title, content, url, 1);
		} else if ("message".equals(type)) {
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent("android.intent.action.SENDTO", uri);
			intent.putExtra("sms_body", title + content + url);
			startActivity(intent);
			sendResultToJs("message", 1);
		} else if ("weibo".equals(type)) {
			if (weiboApi == null) {
				weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
				weiboApi.registerApp();
			}
			// Falls back to the launcher icon when no thumbnail has been set; shareToWeixin uses
			// the same fallback.
			if (shareThumb == null) {
				shareThumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
			}
			WebpageObject webpage = new WebpageObject();
			webpage.identify = Utility.generateGUID();
			webpage.title = title;
			webpage.description = content;
			webpage.setThumbImage(shareThumb);
			webpage.actionUrl = url;
			webpage.defaultText = content;
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.mediaObject = webpage;
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html", "all");
			// When sendRequest returns false, errcode 2 is reported straight away; otherwise the
			// result comes back later through onResponse.
			if (!weiboApi.sendRequest(this, request, authInfo, "",
					new WeiboAuthAdapter(this))) {
				sendResultToJs("weibo", 2);
			}
		}
	}

	/**
	 * Does nothing when no user is logged in, because the notify call needs uid, ticket and login
	 * type.
	 */
	private void sendStatEvent(String type) {
		UserInfo user = AppUtils.getUserInfo(app
				.getApplicationContext());
		if (user != null) {
			ApiClient.getInstance().sendNotify(this, user.getUid() + "",
					user.getTicket(), user.getLoginType(), type);
		}
	}

	private SsoHandler ssoHandler;
	IWeiboShareAPI weiboApi;
	private BroadcastReceiver authReceiver = new WxResultReceiver(this);

	String authCallback;
	String userInfoCallback;

	/**
	 * The error code is sent as a string. Example: with callbackName "cb", type "weibo" and
	 * errCode 2, this loads javascript:cb({"type":"weibo","errcode":"2"}).
	 */
	final void sendResultToJs(String type, int errCode) {
		JSONObject object = new JSONObject();
		try {
			object.put("type", type);
			object.put("errcode", String.valueOf(errCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "javascript:" + callbackName + "(" + object.toString()
				+ ")";
		loadUrl(url);
	}

	IUiListener shareListener = new QqShareListener(this);

	/**
	 * type 0 shares to a WeChat chat and any other value shares to the timeline. Empty arguments,
	 * a missing WeChat app, or a WeChat version below the timeline threshold each show a toast and
	 * return without sending anything.
	 */
	final void shareToWeixin(String title, String content, String url,
			int type) {
		if (AppUtils.isEmpty(title) || AppUtils.isEmpty(content)
				|| AppUtils.isEmpty(url)) {
			Toast.makeText(getApplicationContext(), "参数错误", Toast.LENGTH_LONG)
			.show();
			return;
		}
		IWXAPI wxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		if (!wxapi.isWXAppInstalled()) {
			Toast.makeText(getApplicationContext(), "您的手机未安装微信",
					Toast.LENGTH_LONG).show();
			return;
		}
		final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
		// 分享到朋友圈要判断微信客户端版本号
		if (type == 1
				&& wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(getApplicationContext(), "您的微信版本过低，不支持分享到朋友圈",
					Toast.LENGTH_LONG).show();
			return;
		}
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webObj);
		msg.title = title;
		msg.description = content;
		if (shareThumb == null) {
			shareThumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
		}
		Bitmap thumb = shareThumb;
		// The thumbnail is kept to 32768 bytes. PNG is tried first. If it is too large, JPEG
		// quality starts at 100 and drops by 10 after each attempt until the result fits. Example:
		// if quality 100 gives 50 KB, 90 gives 38 KB and 80 gives 30 KB, the loop stops with the
		// 80 result.
		byte[] data;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.PNG, 100, bos);
		data = bos.toByteArray();
		if (data.length >= 32768) {
			int quality = 100;
			do {
				bos = new ByteArrayOutputStream();
				thumb.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				data = bos.toByteArray();
				quality -= 10;
			} while (data.length > 32768);
		}
		msg.thumbData = data;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 分享到会话或朋友圈
		req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// The scene is stored in UpdateState before the request is sent.
		UpdateState.getInstance().setStatus(req.scene);
		wxapi.sendReq(req);
	}

	/**
	 * Both arguments must be non-empty. payParams is URL-decoded once as a whole and parsed into a
	 * map; its "package" value is decoded again on its own. The appid from the parameters, not
	 * APP_ID, is used to register and to build the request, and it is saved in UpdateState.
	 * extData is passed through unchanged, so the payment result can be matched to this request.
	 */
	final void payByWeixin(String payParams, String extData) {
		if (!AppUtils.isEmpty(payParams) && !AppUtils.isEmpty(extData)) {
			try {
				HashMap<String, String> params = AppUtils.parseParams(URLDecoder
						.decode(payParams, "UTF-8"));
				String appId = params.get("appid");
				if (!AppUtils.isEmpty(appId)) {
					UpdateState.getInstance().setText(appId);
					IWXAPI wxapi = WXAPIFactory.createWXAPI(this, appId, true);
					wxapi.registerApp(appId);
					if (!wxapi.isWXAppInstalled()) {
						Toast.makeText(getApplicationContext(), "您的手机未安装微信",
								Toast.LENGTH_LONG).show();
					} else if (wxapi.getWXAppSupportAPI() < 570425345) {
						// 微信支付要求的最低客户端版本
						Toast.makeText(this, "您的微信版本过低，不支持微信支付，请更新后重试",
								Toast.LENGTH_LONG).show();
					} else {
						PayReq req = new PayReq();
						req.appId = appId;
						req.partnerId = params.get("partnerid");
						req.prepayId = params.get("prepayid");
						req.nonceStr = params.get("noncestr");
						req.timeStamp = params.get("timestamp");
						req.packageValue = URLDecoder.decode(
								params.get("package"), "UTF-8");
						req.sign = params.get("sign");
						req.extData = extData;
						req.toBundle(new Bundle());
						wxapi.sendReq(req);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadPage() {
		String url = getIntent().getStringExtra("url");
		if (AppUtils.isEmpty(url)) {
			Toast.makeText(this, "无效的连接", Toast.LENGTH_LONG).show();
			finish();
		} else {
			boolean login = getIntent().getBooleanExtra("needLogin", true);
			UserInfo user = AppUtils.getUserInfo(app
					.getApplicationContext());
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_version", AppUtils.getAppVersion(this));
			params.put("channel", AppUtils.getChannel(this));
			params.put("os_type", "android");
			if (user == null) {
				if (login) {
					startActivityForResult(new Intent(this,
							LoginActivity.class), 6449);
					return;
				}
			} else {
				params.put("ticket", user.getTicket());
				params.put("uid", user.getUid() + "");
				params.put("rs", user.getLoginType());
			}
			// Each notification flag that is set on the saved AppState is reported once, then
			// cleared and saved back, so opening the award page again does not report it twice.
			if (url.contains(ServerUrls.AWARD_PAGE)) {
				// 到中奖纪录的页面
				AppState state = app.getAppState();
				if (state != null) {
					if (state.isNotifyLottery()) {
						sendStatEvent("notify_lottery");
					}
					if (state.isNotifyDelivery()) {
						sendStatEvent("notify_delivery");
					}
					state.setNotifyLottery(false);
					state.setNotifyDelivery(false);
					app.setAppState(state);
				}
			}

			if (url.contains("?")) {
				url += "&" + AppUtils.buildQuery(params);
			} else {
				url += "?" + AppUtils.buildQuery(params);
			}
			// Only URLs starting with "http" are loaded; anything else shows the error view.
			if (AppUtils.isEmpty(url) || !url.startsWith("http")) {
				showError();
			} else {
				webView.getRefreshableView().loadUrl(url);
			}
		}
	}

	/**
	 * errorView stays null until showError first inflates the stub, so it is checked before use.
	 */
	final void showLoading() {
		if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
			errorView.setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	final void showWebView() {
		loadingView.setVisibility(View.GONE);
		if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
			errorView.setVisibility(View.GONE);
		}
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * Everything here depends on setContentView running first. loadPage is called before weiboApi
	 * is created, so share() and onNewIntent both create the Weibo API themselves when it is still
	 * null. handleWeiboResponse on the launch intent lets onResponse report a Weibo result that
	 * arrived when this activity was started.
	 */
	@Override
	public final void initViews() {
		setContentView(R.layout.layout_base_web);
		loadingDialog = new LoadingDialog(this);
		dialog = new MediaPickDialog(this);
		dialog.setListener(new OneDollarMediaPickListener(this));

		IntentFilter tabFilter = new IntentFilter("com.bralazo.papapa.tab");
		tabFilter.setPriority(1000);
		registerReceiver(tabReceiver, tabFilter);

		webView = (PullToRefreshWebView) findViewById(R.id.wv_easy_web);
		webView.setMode(PullToRefreshBase.Mode.DISABLED);
		errorStub = (ViewStub) findViewById(R.id.vs_error);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new OneDollarClickListener(this));
		titleView = (TextView) findViewById(R.id.tv_title);

		shareButton = (ImageView) findViewById(R.id.iv_share);
		shareButton.setOnClickListener(clickListener);
		okButton = (TextView) findViewById(R.id.tv_ok);
		okButton.setOnClickListener(clickListener);

		loadingView = (RelativeLayout) findViewById(R.id.rl_loading);

		webView.setOnRefreshListener(new OneDollarRefreshListener(this));
		webView.getRefreshableView().requestFocus();
		webView.getRefreshableView().setWebViewClient(
				new DetailWebViewClient(this, this));
		webView.setOnTouchListener(new FocusOnTouchListener(this));

		// One receiver handles the WeChat auth, pay and share result actions; it is unregistered
		// in onDestroy.
		IntentFilter filter = new IntentFilter("com.bralazo.papapa.auth.wx");
		filter.addAction("com.bralazo.papapa.pay.wx");
		filter.addAction("com.bralazo.papapa.share.wx");
		registerReceiver(authReceiver, filter);

		loadPage();
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		weiboApi.handleWeiboResponse(getIntent(), this);
	}

	/**
	 * Case 2 sends a payment order to authCallback. Cases 3 and 4 close the loading dialog opened
	 * for the avatar upload and pass the JSON result to jsCallback. Case 5 closes it, shows the
	 * message text and opens the login screen. Other values are ignored.
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			PayOrder order = (PayOrder) msg.obj;
			if (order != null) {
				String url2 = "javascript:" + authCallback + "("
						+ order.toJson() + ")";
				loadUrl(url2);
			}
			break;
		case 3:
			loadingDialog.dismiss();
			JSONObject obj = (JSONObject) msg.obj;
			String url = "javascript:" + jsCallback + "(" + obj.toString()
					+ ")";
			loadUrl(url);
			break;
		case 4:
			loadingDialog.dismiss();
			JSONObject obj2 = (JSONObject) msg.obj;
			String url3 = "javascript:" + jsCallback + "(" + obj2.toString()
					+ ")";
			loadUrl(url3);
			break;
		case 5:
			loadingDialog.dismiss();
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * When no storage path is available, no EXTRA_OUTPUT is set and photoFile keeps its earlier
	 * value. The 6450 result branch checks the storage path again before it uses photoFile.
	 */
	public final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String dir = AppUtils.getSdcardPath();
		if (!AppUtils.isEmpty(dir)) {
			photoFile = new File(dir, "papa_avatar.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		}
		startActivityForResult(intent, 6450);
	}

	/**
	 * The request codes are checked by two separate if-chains. The first handles a returned user
	 * (6448) and the login started by loadPage (6449). The second handles image picking (6451),
	 * the camera (6450) and cropping (6452). Every other code, including 6448, 6449 and the QQ
	 * codes, also reaches the final else, which handles 6441 and forwards the result to the Weibo
	 * SSO handler. super is called last, for every code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ、QQ空间分享的回调
		if (requestCode == 10103 || requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					shareListener);
		}

		// The returned user's uid, ticket and login type are sent to userInfoCallback, and only
		// when that callback was set.
		if (requestCode == 6448 && resultCode == RESULT_OK && data != null) {
			UserInfo user = (UserInfo) data
					.getSerializableExtra("user_info");
			if (user != null) {
				JSONObject object = new JSONObject();
				try {
					object.put("uid", user.getUid() + "");
					object.put("ticket", user.getTicket());
					object.put("rs", user.getLoginType());
					if (!AppUtils.isEmpty(userInfoCallback)) {
						String url = "javascript:" + userInfoCallback + "("
								+ object.toString() + ")";
						loadUrl(url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 6449) {
			// A cancelled login, or one that returns no data, closes the activity, because the
			// page needs a user.
			if (resultCode == RESULT_OK && data != null) {
				loadPage();
			} else {
				finish();
			}
		}

		if (requestCode == 6451) {
			// 选择图片
			if (data != null) {
				Uri uri = data.getData();
				startCrop(uri);
			}
		} else if (requestCode == 6450) {
			// 拍摄照片后的回调（取消拍摄时没有照片）
			if (resultCode == RESULT_OK && !AppUtils.isEmpty(AppUtils.getSdcardPath())) {
				startCrop(Uri.fromFile(photoFile));
			} else if (resultCode == RESULT_OK) {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == 6452) {
			// 图片裁剪后回调
			if (data != null) {
				// The crop was started with return-data set, so the bitmap arrives as a parcelable
				// extra. It is uploaded only for a logged-in user, and handleMessage closes the
				// dialog shown here.
				final Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					UserInfo user = AppUtils
							.getUserInfo(app
									.getApplicationContext());
					if (user != null) {
						loadingDialog.showTip("上传中...");
						ApiClient.getInstance().uploadAvatar(this,
								user.getUid() + "", user.getTicket(), user.getLoginType(),
								bitmap, new DetailJsonCallback(this));
					}
				}
			}
		} else {
			// The URL returned under 6441 is loaded directly, without the client parameters that
			// loadPage adds.
			if (requestCode == 6441 && resultCode == RESULT_OK && data != null) {
				String url = data.getStringExtra("url");
				webView.getRefreshableView().loadUrl(url);
			}
			if (null != ssoHandler) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both receivers that initViews registered are unregistered, and any dialog still showing is
	 * dismissed before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (authReceiver != null) {
			unregisterReceiver(authReceiver);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (tabReceiver != null) {
			unregisterReceiver(tabReceiver);
		}
		super.onDestroy();
	}

	/**
	 * The ViewStub is inflated only the first time, and the reload listener is attached then.
	 * Later calls just make the existing view visible again. The message text is set on every
	 * call.
	 */
	final void showError() {
		loadingView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		if (errorView == null) {
			errorView = (RelativeLayout) errorStub.inflate();
			errorText = (TextView) errorView.findViewById(R.id.tv_error);
			reloadButton = (TextView) errorView.findViewById(R.id.tv_reload);
			reloadButton.setOnClickListener(new ReloadClickListener(this));
		} else {
			errorView.setVisibility(View.VISIBLE);
		}
		errorText.setText("网络异常，请检查网络");
	}

	/**
	 * The current URL's backCallBack query parameter takes priority. If present, its JavaScript
	 * function is called and the back press is consumed. Otherwise the web history goes back one
	 * step. At the first page the activity finishes and false is returned.
	 */
	final boolean handleBack() {
		boolean flag = false;
		String url = webView.getRefreshableView().getUrl();
		if (!AppUtils.isEmpty(url) && url.contains("backCallBack") && url.contains("?")) {
			Map<String, String> params = AppUtils.parseParams(url);
			String bc = params.get("backCallBack");
			if (!AppUtils.isEmpty(bc)) {
				String call = "javascript:" + bc + "()";
				loadUrl(call);
				return true;
			}
		}
		if (webView.getRefreshableView().canGoBack()) {
			webView.getRefreshableView().goBack();
			flag = true;
		} else {
			finish();
		}
		return flag;
	}

	/**
	 * Empty URLs are skipped. Every JavaScript callback in this class is delivered through this
	 * method.
	 */
	final void loadUrl(String url) {
		if (!AppUtils.isEmpty(url)) {
			webView.getRefreshableView().loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? handleBack() : super.onKeyDown(
				keyCode, event);
	}

	/**
	 * The new intent replaces the current one only when it carries a "url". Otherwise loadPage
	 * reloads the URL from the earlier intent, with fresh parameters.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (weiboApi == null) {
			weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			weiboApi.registerApp();
		}
		weiboApi.handleWeiboResponse(intent, this);
		if (intent.hasExtra("url")) {
			setIntent(intent);
		}
		loadPage();
		super.onNewIntent(intent);
	}

	/**
	 * The Weibo error code is passed to the page through the share callback that callbackName
	 * holds.
	 */
	@Override
	public void onResponse(BaseResponse response) {
		sendResultToJs("weibo", response.errCode);
	}
}
