/*
 * Paged list of one user's orders. loadOrders asks the API for the page after the lastId cursor,
 * and the results come back as handler messages. The first page (25088) replaces the list, later
 * pages (25090) are appended, and each moves lastId to its last order's id. refresh resets the
 * cursor and list, and refreshIfStale reloads only after a minute. Selecting an order can fetch
 * its lottery numbers into a dialog.
 */
package com.bralazo.papapa;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bralazo.papapa.model.OrderItem;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class UserOrderFragment extends BaseListFragment
{

    /**
     * -1 means no cursor, so the next fetch is the first page and shows the full loading view.
     */
    int lastId = -1;
    /**
     * Zero until the first load, so refreshIfStale always reloads the first time.
     */
    private long lastLoadTime = 0;
    LoadingDialog loadingDialog;

    private UserOrderAdapter adapter;
    List<OrderItem> orders;
    /**
     * Read from the "uid" argument in initViews and stays null without arguments.
     */
    String uid;

    View.OnClickListener firstClickListener = new UserOrderTagClickListener(this);
    View.OnClickListener secondClickListener = new UserOrderUserClickListener(this);

    private LotteryNumbersDialog shareDialog;

    /**
     * The round and product ids are sent as strings; handleMessage case 25092 or 25093 dismisses
     * the loading tip.
     */
    static void requestLotteryNumbers(UserOrderFragment fragment, OrderItem order)
    {
        fragment.loadingDialog.showTip("加载中...");
        ApiClient.getInstance().fetchLuckNumber(fragment.activity, fragment.uid, "" + order.getRoundId(),
                "" + order.getProId(), new UserOrderCallback(fragment));
    }

    final void loadOrders()
    {
        UserInfo info = AppUtils.getUserInfo(app.getApplicationContext());
        String token = "";
        String secret = "";
        // With no saved user the token and secret stay empty strings.
        if (info != null)
        {
            token = info.getTicket();
            secret = info.getLoginType();
        }
        // Only the first page shows the loading view; later pages rely on the list's own refresh
        // indicator.
        if (lastId == -1)
        {
            showLoading();
        }
        ApiClient.getInstance().fetchOrders(activity, uid, token, secret, lastId, new UserOrderListCallback(this));
        // Stamped when the request starts; refreshIfStale measures from this time.
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void refresh()
    {
        // The list is cleared and redrawn before the new request, so old rows do not show while
        // the first page loads.
        lastId = -1;
        orders.clear();
        adapter.notifyDataSetChanged();
        loadOrders();
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // First page: it replaces the list and stores the last id as the cursor; for example,
            // ids 50, 48 and 45 make lastId 45 for the next fetch.
            case 25088:
            {
                hideLoading();
                List<OrderItem> orders = (List<OrderItem>) msg.obj;
                if (orders != null && orders.size() > 0)
                {
                    this.orders.clear();
                    this.orders.addAll(orders);
                    lastId = orders.get(orders.size() - 1).getOrderId();
                    adapter.notifyDataSetChanged();
                } else
                {
                    // An empty first page shows the empty state and leaves lastId at -1.
                    showEmpty();
                }
            }
                break;
            case 25089:
                String tip = (String) msg.obj;
                showError(tip);
                break;
            // Next page: it appends the orders; an empty page leaves lastId unchanged, so the next
            // pull asks for the same cursor again.
            case 25090:
            {
                listView.onRefreshComplete();
                List<OrderItem> newOrders = (List<OrderItem>) msg.obj;
                if (newOrders != null && newOrders.size() > 0)
                {
                    orders.addAll(newOrders);
                    lastId = newOrders.get(newOrders.size() - 1).getOrderId();
                    adapter.notifyDataSetChanged();
                }
            }
                break;
            // A failed next page keeps the list and only ends the pull indicator.
            case 25091:
                tip = (String) msg.obj;
                listView.onRefreshComplete();
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
                break;
            case 25092:
            {
                loadingDialog.dismiss();
                String numberString = (String) msg.obj;
                // An empty numbers string leaves the dialog as it was.
                if (!AppUtils.isEmpty(numberString))
                {
                    shareDialog.setNumbers(numberString);
                }
            }
                break;
            case 25093:
                loadingDialog.dismiss();
                tip = (String) msg.obj;
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshIfStale()
    {
        // Example: a load at 100,000 ms is repeated only once the clock passes 160,000.
        if (System.currentTimeMillis() - lastLoadTime > 60000)
        {
            refresh();
        }
    }

    @Override
    public void initViews()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            uid = bundle.getString("uid");
        }

        // Resets paging state each time the views are built, so a recreated view starts from the
        // first page.
        lastLoadTime = 0;
        lastId = -1;
        orders = new ArrayList<>();
        adapter = new UserOrderAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new UserOrderRefreshListener(this));
        listView.setOnItemClickListener(new UserOrderItemClickListener(this));
        shareDialog = new LotteryNumbersDialog(activity);
        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Marked visible before the base class sets up the fragment.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        if (shareDialog != null && shareDialog.isShowing())
        {
            shareDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
