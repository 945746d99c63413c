/*
 * Loads share orders page by page for the uid in the arguments, using lastId as a cursor. A value
 * of -1 means start over and show the loading view; after each non-empty result lastId becomes the
 * smallest round id in it. Results come back through handleMessage, where one success code
 * replaces the list and another appends to it. refreshIfStale reloads only when more than a minute
 * has passed since the last request.
 */
package com.bralazo.papapa;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bralazo.papapa.model.ShareOrder;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.net.ApiClient;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.view.DashedLineDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单
 */
public class ShareOrderFragment extends BaseListFragment {
	private ShareOrderAdapter adapter;
	
	List<ShareOrder> items;
	int lastId = -1;
	private long lastLoadTime = 0L;
	
	private String uid;
	
	/**
	 * Returns the smallest round id, or -1 for an empty list; ids 12, 9 and 15 give 9.
	 */
	private static int findMinId(List<ShareOrder> orders) {
		int minId = -1;
		for (ShareOrder order : orders) {
			int id = order.getRoundId();
			if (minId == -1 || id < minId) {
				minId = id;
			}
		}
		return minId;
	}

	final void loadOrders() {
		UserInfo info = AppUtils.getUserInfo(activity.getApplicationContext());
		// Without saved user info, the request is sent with empty ticket and login-type strings.
		String access_token = "";
		String secret = "";
		if (info != null) {
			access_token = info.getTicket();
			secret = info.getLoginType();
		}
		
		if (lastId == -1) {
			showLoading();
		}
		ApiClient.getInstance().fetchShareOrders(activity, uid, access_token, secret, lastId, new ShareOrderCallback(this));
		// Stamped when the request is sent, not when it returns, so a failed load still counts as
		// recent for refreshIfStale.
		lastLoadTime = System.currentTimeMillis();
	}
	
	View.OnClickListener clickListener = new ShareOrderItemClickListener(this); 
		
	@Override
	public final void refresh() {
		lastId = -1;
		loadOrders();
	}

	@Override
	public final void handleMessage(Message msg) {
		List<ShareOrder> orders = null;
		switch (msg.what) {
		case 33281:
			String content = (String) msg.obj;
			showError(content);
			break;
		case 33280:
			hideLoading();
			orders = (List<ShareOrder>) msg.obj;
			if (orders != null && orders.size() > 0) {
				items.clear();
				items.addAll(orders);
				lastId = findMinId(orders);
				adapter.notifyDataSetChanged();
			} else {
				showEmpty();
			}
			break;
		case 33283:
			String errorText = (String) msg.obj;
			listView.onRefreshComplete();
			Toast.makeText(activity, errorText, Toast.LENGTH_LONG).show();
			break;
		case 33282:
			listView.onRefreshComplete();
			orders = (List<ShareOrder>) msg.obj;
			if (orders != null && orders.size() > 0) {
				items.addAll(orders);
				lastId = findMinId(orders);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void refreshIfStale() {
		long now = System.currentTimeMillis();
		// A load 61 seconds ago gives 61000 > 60000 and reloads, but exactly 60000 does not;
		// lastLoadTime starts at 0, so the first call reloads.
		if (now - lastLoadTime > 60 * 1000) {
			refresh();
		}
	}

	@Override
	public final void initViews() {
		Bundle mArgs = getArguments();
		if (mArgs != null) {
			uid = mArgs.getString("uid");
		}
		
		lastId = -1;
		lastLoadTime = 0;
		items = new ArrayList<ShareOrder>();
		adapter = new ShareOrderAdapter(this);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setBackgroundDrawable(new DashedLineDrawable(activity));
		listView.setOnRefreshListener(new ShareOrderRefreshListener(this));
	}
}
