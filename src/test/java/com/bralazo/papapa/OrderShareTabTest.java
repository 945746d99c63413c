package com.bralazo.papapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bralazo.papapa.c.ServerUrls;
import com.duobao.shandian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The order-share tab loads its page, answers the page's one:// calls, opens links, shows errors and pulls. */
@RunWith(RobolectricTestRunner.class)
public class OrderShareTabTest {

	private MainActivity main;
	private OrderShareFragment tab;
	private WebView web;
	private ShadowWebView shadow;
	private WebViewClient client;

	@Before
	public void setUp() {
		TestSupport.server();
		main = StartTest.launch();
		main.findViewById(R.id.ll_shaidan).performClick();
		tab = (OrderShareFragment) main.getSupportFragmentManager().findFragmentByTag("OrderShareFragment");
		// The refreshable view inside the pull wrapper is the WebView whose shadow records loads,
		// reloads and back calls.
		web = tab.webView.getRefreshableView();
		shadow = shadowOf(web);
		client = shadow.getWebViewClient();
	}

	/** A finger pulling the view down 500 px from its top. */
	static void pull(View view) {
		// Y runs 0, 250, 500 and 750 across the four events at x 10, with event times 0 to 3 so
		// they stay in order.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 10, i == 0 ? 0 : 250 * i, 0));
		}
	}

	private View view(int id) {
		return tab.getView().findViewById(id);
	}

	@Test
	public void tabLoadsItsPageOpensLinksShowsErrorsAndPullCallsRefreshStart() {
		assertEquals(ServerUrls.ORDER_SHARE_PAGE, shadow.getLastLoadedUrl());
		assertFalse(tab.isHidden());
		// another page's link opens the detail screen; the tab's own page stays here
		String link = ServerUrls.SHARE_DETAIL_PAGE + "round_id=3015&pro_id=3";
		// Returning true means the client handled the url itself and the WebView does not load it.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OneDollarDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(link, detail.getStringExtra("url"));
		assertFalse(detail.getBooleanExtra("needLogin", true));
		// The tab's own page returns false, so the WebView loads it and no activity starts.
		assertFalse(client.shouldOverrideUrlLoading(web, ServerUrls.ORDER_SHARE_PAGE));
		assertNull(shadowOf(main).getNextStartedActivity());
		// a load error shows the error view; reload asks the page again
		client.onPageStarted(web, ServerUrls.ORDER_SHARE_PAGE, null);
		client.onReceivedError(web, -2, "unreachable", ServerUrls.ORDER_SHARE_PAGE);
		client.onPageFinished(web, ServerUrls.ORDER_SHARE_PAGE);
		assertEquals("网络异常，请检查网络", ((TextView) view(R.id.tv_error)).getText().toString());
		assertEquals(View.GONE, tab.webView.getVisibility());
		// Reload counts one WebView reload; a clean start and finish afterwards bring the page
		// back and hide the error view.
		view(R.id.tv_reload).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		client.onPageStarted(web, ServerUrls.ORDER_SHARE_PAGE, null);
		client.onPageFinished(web, ServerUrls.ORDER_SHARE_PAGE);
		assertEquals(View.VISIBLE, tab.webView.getVisibility());
		assertEquals(View.GONE, tab.errorLayout.getVisibility());
		pull(tab.webView);
		assertEquals("javascript:refreshStart()", shadow.getLastLoadedUrl());
	}

	@Test
	public void oneUrlsOfThePage() {
		// header: the title and the share button that calls the page's callback
		client.shouldOverrideUrlLoading(web, "one://header?title=%E6%99%92%E5%8D%95%E5%88%86%E4%BA%AB&type=1&callback=onShare");
		assertEquals("晒单分享", ((TextView) view(R.id.tv_title)).getText().toString());
		assertEquals(View.INVISIBLE, view(R.id.tv_ok).getVisibility());
		view(R.id.iv_share).performClick();
		assertEquals("javascript:onShare()", shadow.getLastLoadedUrl());
		// refreshEnd: the pull indicator goes
		View indicator = tab.webView.getChildAt(0);
		pull(tab.webView);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		client.shouldOverrideUrlLoading(web, "one://refreshEnd");
		assertEquals(View.GONE, indicator.getVisibility());
		// userInfo: that user's centre
		client.shouldOverrideUrlLoading(web, "one://userInfo?uid=200104&username=%E9%98%BF%E7%8B%B8&img_url=http%3A%2F%2F127.0.0.1%2Fu4.png");
		Intent user = shadowOf(main).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("200104", user.getStringExtra("uid"));
		assertEquals("阿狸", user.getStringExtra("nickname"));
		assertEquals("http://127.0.0.1/u4.png", user.getStringExtra("imgurl"));
		// A url with only the uid still opens that user's centre.
		client.shouldOverrideUrlLoading(web, "one://userInfo?uid=200105");
		assertEquals("200105", shadowOf(main).getNextStartedActivity().getStringExtra("uid"));
		// back: through the page's history first
		shadow.setCanGoBack(true);
		client.shouldOverrideUrlLoading(web, "one://back");
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(main.isFinishing());
		// toIndex: the home tab
		client.shouldOverrideUrlLoading(web, "one://toIndex");
		// toIndex hides this tab and shows the home fragment.
		assertTrue(tab.isHidden());
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("HomeFragment").isHidden());
		// back without history closes the screen
		shadow.setCanGoBack(false);
		client.shouldOverrideUrlLoading(web, "one://back");
		assertTrue(main.isFinishing());
	}
}
