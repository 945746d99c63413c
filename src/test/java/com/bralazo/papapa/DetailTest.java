package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.model.AppState;
import com.bralazo.papapa.model.UserInfo;
import com.duobao.shandian.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The detail screen, its other schemes, and the detail's parameter and back rules. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	BackendServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	/** A fresh server user saved into the app as logged in. */
	static UserInfo login(String pnum) {
		// The server issues the uid and its ticket; the login type mb is what later shows up as
		// the rs parameter and in toLogin callbacks.
		BackendServer s = TestSupport.server();
		UserInfo user = new UserInfo();
		user.setUid(s.login(pnum));
		user.setTicket(s.ticket(user.getUid()));
		user.setLoginType("mb");
		user.setNickname("n" + pnum);
		AppUtils.saveUserInfo(app(), user);
		return user;
	}

	static OneDollarDetailActivity open(String url, boolean needLogin) {
		Intent intent = new Intent(app(), OneDollarDetailActivity.class).putExtra("url", url).putExtra("needLogin", needLogin);
		// setup() takes the activity through create, start and resume, so the first load or the
		// login screen has already happened on return.
		return Robolectric.buildActivity(OneDollarDetailActivity.class, intent).setup().get();
	}

	static WebView web(OneDollarDetailActivity a) {
		// The activity's webView is a pull-to-refresh wrapper, and the real WebView is inside it.
		return a.webView.getRefreshableView();
	}

	/** The page asks for a url: its WebViewClient decides. */
	static boolean go(OneDollarDetailActivity a, String url) {
		// Returns true when the activity handled the url itself, false when the WebView should
		// load it.
		return shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
	}

	static String last(OneDollarDetailActivity a) {
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	static Intent next(Activity a) {
		// Pops the oldest started activity not yet taken, or null when there is none.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void needLoginOpensLoginThenLoadsWithUserParams() {
		String url = ServerUrls.QUESTIONS_PAGE + "?id=3";
		OneDollarDetailActivity a = open(url, true);
		// With nobody saved as logged in and needLogin true, the login screen is started and
		// nothing is loaded yet.
		Intent login = next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNull(last(a));
		UserInfo user = login("13900001201");
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("user_info", user));
		String loaded = last(a);
		// The url already has a query, so the user parameters follow an &.
		assertTrue(loaded, loaded.startsWith(url + "&"));
		assertEquals(user.getTicket(), AppUtils.parseParams(loaded).get("ticket"));
		assertEquals(user.getUid() + "", AppUtils.parseParams(loaded).get("uid"));
		assertEquals("mb", AppUtils.parseParams(loaded).get("rs"));
		// login cancelled: the screen closes
		AppUtils.saveUserInfo(app(), null);
		OneDollarDetailActivity b = open(url, true);
		shadowOf(b).receiveResult(next(b), Activity.RESULT_CANCELED, null);
		assertTrue(b.isFinishing());
	}

	@Test
	public void awardPageClearsNotices() {
		UserInfo user = login("13900001202");
		AppState state = new AppState();
		state.setNotifyLottery(true);
		state.setNotifyDelivery(true);
		((PapaApplication) app()).setAppState(state);
		// A fresh server user starts with the lottery notice set, so clearing it below is a real
		// change.
		assertTrue(server.notifyFlag(user.getUid(), "notify_lottery"));
		open(ServerUrls.AWARD_PAGE, true);
		// Clearing goes through the server later, hence the poll; both flags must drop before the
		// local state is checked.
		TestSupport.waitFor(() -> !server.notifyFlag(user.getUid(), "notify_lottery")
				&& !server.notifyFlag(user.getUid(), "notify_delivery"));
		assertFalse(((PapaApplication) app()).getAppState().isNotifyLottery());
		assertFalse(((PapaApplication) app()).getAppState().isNotifyDelivery());
	}

	@Test
	public void pageCommandsDoTheirWork() {
		UserInfo user = login("13900001203");
		OneDollarDetailActivity a = open(ServerUrls.QUESTIONS_PAGE, true);
		// header: title, share button calling back, pull enabled; a pull asks refreshStart(), refreshEnd ends it
		assertTrue(go(a, "one://header?title=%E8%AF%A6%E6%83%85&type=1&callback=hcb"));
		assertEquals("详情", a.titleView.getText().toString());
		assertEquals(View.INVISIBLE, a.okButton.getVisibility());
		a.shareButton.performClick();
		assertEquals("javascript:hcb()", last(a));
		// Down at y 0, then move and up at y 400, with x fixed at 0: a 400 px pull, enough to
		// start a refresh.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			a.webView.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
		}
		assertEquals("javascript:refreshStart()", last(a));
		// Child 0 of the wrapper is the refresh header, visible while refreshing and gone after
		// refreshEnd.
		assertEquals(View.VISIBLE, a.webView.getChildAt(0).getVisibility());
		go(a, "one://refreshEnd");
		assertEquals(View.GONE, a.webView.getChildAt(0).getVisibility());
		// The encoded url is decoded and loaded in this same WebView.
		go(a, "one://external?url=http%3A%2F%2F127.0.0.1%2Fx%3Fa%3D1");
		assertEquals("http://127.0.0.1/x?a=1", last(a));
		go(a, "one://userInfo?uid=7&username=%E5%B0%8F&img_url=http%3A%2F%2F127.0.0.1%2Fa.png");
		Intent center = next(a);
		assertEquals(UserCenterActivity.class.getName(), center.getComponent().getClassName());
		assertEquals("7", center.getStringExtra("uid"));
		assertEquals("小", center.getStringExtra("nickname"));
		// without a name or picture: the centre still opens
		go(a, "one://userInfo?uid=8");
		assertEquals("8", next(a).getStringExtra("uid"));
		go(a, "one://toLogin?callback=lcb");
		Intent login = next(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("user_info", user));
		// The login answer is told to the page as uid, ticket and rs, with uid as a string.
		assertEquals("javascript:lcb({\"uid\":\"" + user.getUid() + "\",\"ticket\":\"" + user.getTicket() + "\",\"rs\":\"mb\"})", last(a));
		go(a, "one://toShare?pro_id=3&round_id=5&uid=" + user.getUid());
		Intent share = next(a);
		assertEquals(CommentActivity.class.getName(), share.getComponent().getClassName());
		// All three ids travel to the share screen as string extras.
		assertEquals("3/5/" + user.getUid(), share.getStringExtra("pro_id") + "/" + share.getStringExtra("round_id") + "/" + share.getStringExtra("uid"));
		shadowOf(a).receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("url", ServerUrls.SHARE_DETAIL_PAGE + "x=1"));
		// The share screen's returned url is loaded as it is.
		assertEquals(ServerUrls.SHARE_DETAIL_PAGE + "x=1", last(a));
		// back with history goes back in the page
		shadowOf(web(a)).setCanGoBack(true);
		go(a, "one://back");
		assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
		assertFalse(a.isFinishing());
		// these tell the tabs (ordered "tab" broadcast) and close the screen
		String[][] cases = {{"one://back?refresh=true", "-1"}, {"one://toIndex", "0"}, {"one://changeTab?index=1", "1"}, {"one://logout", "2"}};
		for (String[] c : cases) {
			OneDollarDetailActivity b = open(ServerUrls.QUESTIONS_PAGE, false);
			go(b, c[0]);
			assertTrue(c[0], b.isFinishing());
			List<Intent> sent = shadowOf(app()).getBroadcastIntents();
			Intent tab = sent.get(sent.size() - 1);
			assertEquals("com.bralazo.papapa.tab", tab.getAction());
			// 9 is only the default, so a broadcast without a tab extra fails the check.
			assertEquals(c[0], Integer.parseInt(c[1]), tab.getIntExtra("tab", 9));
		}
		// logout ran last, so the saved user and the app's login state are both cleared.
		assertNull(AppUtils.getUserInfo(app()));
		assertFalse(((PapaApplication) app()).getAppState().isLoggedIn());
	}

	@Test
	public void errorViewAndReload() {
		OneDollarDetailActivity a = open(ServerUrls.QUESTIONS_PAGE, false);
		// Any reported error hides the page and shows the network message with a reload button.
		shadowOf(web(a)).getWebViewClient().onReceivedError(web(a), -2, "down", ServerUrls.QUESTIONS_PAGE);
		assertEquals(View.GONE, a.webView.getVisibility());
		assertEquals("网络异常，请检查网络", ((TextView) a.findViewById(R.id.tv_error)).getText().toString());
		a.findViewById(R.id.tv_reload).performClick();
		assertEquals(1, shadowOf(web(a)).getReloadInvocations());
		// The error view is checked after a page start, the point at which it must be gone again.
		shadowOf(web(a)).getWebViewClient().onPageStarted(web(a), ServerUrls.QUESTIONS_PAGE, null);
		assertEquals(View.GONE, a.errorView.getVisibility());
	}

	@Test
	public void urlParamsAndBackRules() {
		// logged out, no login needed: app params only, "?" when the url has no query
		String page = ServerUrls.QUESTIONS_PAGE;
		// Logged out and with needLogin false, only the app parameters are added, after an &
		// because backCallBack already forms a query.
		String loaded = last(open(page + "?backCallBack=bcb", false));
		assertTrue(loaded, loaded.startsWith(page + "?backCallBack=bcb&"));
		assertEquals("android", AppUtils.parseParams(loaded).get("os_type"));
		assertEquals("official", AppUtils.parseParams(loaded).get("channel"));
		assertTrue(AppUtils.parseParams(loaded).containsKey("app_version"));
		assertFalse(loaded.contains("ticket="));
		assertTrue(last(open(page, false)).startsWith(page + "?"));
		// no url: told and closed; not http: the error view
		OneDollarDetailActivity empty = open("", false);
		assertEquals("无效的连接", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
		// A non-http url loads nothing and shows the error view instead of finishing.
		OneDollarDetailActivity ftp = open("ftp://127.0.0.1/a", false);
		assertNull(last(ftp));
		assertEquals(View.VISIBLE, ftp.errorView.getVisibility());
		// back key: the page's backCallBack first, else history, else close
		OneDollarDetailActivity a = open(page + "?backCallBack=bcb", false);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// dispatchKeyEvent returns true because the back key is consumed in each of these cases.
		assertTrue(a.dispatchKeyEvent(back));
		assertEquals("javascript:bcb()", last(a));
		assertFalse(a.isFinishing());
		OneDollarDetailActivity b = open(page, false);
		shadowOf(web(b)).setCanGoBack(true);
		assertTrue(b.dispatchKeyEvent(back));
		assertEquals(1, shadowOf(web(b)).getGoBackInvocations());
		shadowOf(web(b)).setCanGoBack(false);
		b.dispatchKeyEvent(back);
		assertTrue(b.isFinishing());
		// a new intent with a url loads that url; one without (Weibo's answer) keeps the page
		ActivityController<OneDollarDetailActivity> c = Robolectric.buildActivity(OneDollarDetailActivity.class,
				new Intent(app(), OneDollarDetailActivity.class).putExtra("url", page).putExtra("needLogin", false)).setup();
		// A new intent with a url reloads, with the app parameters appended again.
		c.newIntent(new Intent(app(), OneDollarDetailActivity.class).putExtra("url", page + "?id=9").putExtra("needLogin", false));
		assertTrue(last(c.get()).startsWith(page + "?id=9&"));
		c.newIntent(new Intent());
		assertTrue(last(c.get()).startsWith(page + "?id=9&"));
		assertFalse(c.get().isFinishing());
	}

	@Test
	public void otherSchemesOpenAsBrowsableIntents() {
		// A dialer that accepts browsable tel: views is registered so the tel link has a taker.
		ComponentName dialer = new ComponentName("com.dialer", "com.dialer.Dial");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(dialer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme("tel");
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(dialer, filter);
		OneDollarDetailActivity a = open(ServerUrls.QUESTIONS_PAGE, false);
		assertTrue(go(a, "tel:10086"));
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Uri.parse("tel:10086"), call.getData());
		assertTrue(call.hasCategory(Intent.CATEGORY_BROWSABLE));
		// The started intent names no component, so the system picks the handler.
		assertNull(call.getComponent());
		// an intent: url cannot name its target; no taker: consumed, nothing started
		assertTrue(go(a, "intent:10010#Intent;scheme=tel;component=com.x/.Y;end"));
		assertNull(shadowOf(app()).getNextStartedActivity().getComponent());
		assertTrue(go(a, "market://details?id=x"));
		assertNull(shadowOf(app()).getNextStartedActivity());
		// An http page url returns false, so the WebView loads it itself.
		assertFalse(go(a, ServerUrls.QUESTIONS_PAGE));
	}
}
