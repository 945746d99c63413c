/*
 * Shows a user's lucky orders in a pull-to-refresh list that pages by order id, and can fetch the
 * numbers for one order's round into a dialog. A cursor of -1 means the first page: it shows the
 * full-screen loading state, and its result replaces the list, while later pages append and move
 * the cursor to the last order id. handleMessage applies the callbacks' results, and
 * refreshIfStale reloads only when the last request is over a minute old.
 */
package com.bralazo.papapa;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bralazo.papapa.net.ApiClient;
import com.bralazo.papapa.model.LuckOrderItem;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.d.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LuckOrderFragment extends BaseListFragment 
{
    String userId;
    List<LuckOrderItem> orders;
    private LuckOrderAdapter orderAdapter;
    private LotteryNumbersDialog tipDialog;
    LoadingDialog loadingDialog; 
    /**
     * -1 asks for the first page; otherwise this holds the order id of the last loaded item.
     */
    int cursor = -1;
    private long lastRefreshTime = 0;
    
    @Override
    public void refresh() 
    {
        cursor = -1;
        loadOrders();
    }

    View.OnClickListener itemClickListener = new LuckOrderClickListener(LuckOrderFragment.this);

    void loadOrderTrace(LuckOrderItem item)
    {
        loadingDialog.showTip("加载中...");
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.fetchLuckNumber(activity, userId, "" + item.getRoundId(), "" + item.getProId(), new LuckOrderStringCallback(LuckOrderFragment.this));
    }

    void loadOrders()
    {
        // Token and secret stay empty when no user is stored.
        String token = "", secret = "";
        UserInfo userInfo = AppUtils.getUserInfo(app.getApplicationContext());
        if(userInfo != null){
            token = userInfo.getTicket();
            secret = userInfo.getLoginType();
        }
        // The full-screen loading state only appears for a first page, not when loading more.
        if(cursor == -1){
            showLoading();
        }
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.fetchLuckOrders(activity, userId, token, secret, cursor, new LuckOrderCallback(LuckOrderFragment.this));
        // Stamped when the request is sent, not when it succeeds.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 29184:
            hideLoading();
            List<LuckOrderItem> temp = (List<LuckOrderItem>)msg.obj;
            // A non-empty first page replaces the list and sets the cursor; an empty one shows the
            // empty state.
            if(temp != null && temp.size() > 0)
            {
                orders.clear();
                orders.addAll(temp);
                LuckOrderItem last = temp.get(temp.size() - 1);
                cursor = last.getOrderId();
                orderAdapter.notifyDataSetChanged();
            }
            else
            {
                showEmpty();
            }
            break;
        case 29186:
            listView.onRefreshComplete();
            List<LuckOrderItem> moreTemp = (List<LuckOrderItem>)msg.obj;
            // Further pages are appended; an empty page leaves the list and cursor as they are.
            if(moreTemp != null && moreTemp.size() > 0)
            {
                orders.addAll(moreTemp);
                LuckOrderItem last = moreTemp.get(moreTemp.size() - 1);
                cursor = last.getOrderId();
                orderAdapter.notifyDataSetChanged();
            }
            break;
        case 29187:
            String errorMessage = (String)msg.obj;
            listView.onRefreshComplete();
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show(); 
            break;
        case 29185:
            String result = (String)msg.obj;
            // The error text is shown in the list's error state.
            showError(result);
            break;
        case 29188:
            loadingDialog.dismiss();
            String resultData = (String)msg.obj;
            // Empty numbers leave the dialog unchanged.
            if(!AppUtils.isEmpty(resultData)){
                tipDialog.setNumbers(resultData);
            }
            break;
        case 29189:
            loadingDialog.dismiss();
            String errorMsg = (String)msg.obj;
            Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
            break;
        }
    }

    @Override
    public void refreshIfStale(){
        long now = System.currentTimeMillis();
        // Reloads from the first page when over 60 s passed since the last request, e.g. 90 s
        // reloads and 30 s does nothing.
        if(now - lastRefreshTime > 1000 * 60){
            refresh();
        }
    }

    @Override
    public void initViews(){
        Bundle bundle = LuckOrderFragment.this.getArguments();
        if(bundle != null){
            // The uid argument becomes the user id sent with every request.
            userId = bundle.getString("uid");
        }
        cursor = -1;
        lastRefreshTime = 0;
        orders = new ArrayList<LuckOrderItem>();
        orderAdapter = new LuckOrderAdapter(LuckOrderFragment.this);
        listView.setAdapter(orderAdapter);
        listView.setOnRefreshListener(new LuckOrderRefreshListener(LuckOrderFragment.this));
        listView.setOnItemClickListener(new LuckOrderItemClickListener(LuckOrderFragment.this));
        tipDialog = new LotteryNumbersDialog(activity);
        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public void onDestroyView()
    {
        // Both dialogs are closed before the view is destroyed.
        if(tipDialog != null && tipDialog.isShowing()){
            tipDialog.dismiss();
        }
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
