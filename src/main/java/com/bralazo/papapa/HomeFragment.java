/*
 * Runs the home tab: a banner carousel, a scrolling broadcast strip and a pull-to-refresh grid of
 * gift rounds that pages forward with a cursor. Network calls go through ApiClient with callback
 * objects that post Messages back, and handleMessage applies each result on the UI thread by its
 * what code. SharedPreferences timestamps limit how often broadcasts, notice settings, banners and
 * the whole page are requested. Message 8 moves the banner pager one page and is scheduled or
 * removed as the fragment is shown, hidden, paused or resumed.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.view.MyViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duobao.shandian.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bralazo.papapa.net.ApiClient;
import com.bralazo.papapa.model.BannerItem;
import com.bralazo.papapa.model.GiftItem;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.view.BroadCastView;
import com.bralazo.papapa.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment
{
    PullToRefreshGridView refreshGridView;
    HomeHeaderView bannerContainer;
    private HomeListAdapter giftAdapter;
    MyViewPager bannerPager;
    ViewPagerIndicator indicator;
    BroadCastView broadCastView;
    ImageView placeholderView, backToTopView;
    ViewStub errorStub;
    RelativeLayout errorLayout;
    private TextView errorText, reloadText;

    LoadingDialog loadingDialog;

    /**
     * bannerViews holds the pager pages, and with two banners it holds more entries than
     * bannerList, which keeps the banner data itself.
     */
    List<View> bannerViews;
    BannerPagerAdapter bannerPagerAdapter;
    private List<BannerItem> bannerList;
    /**
     * The list starts with two empty GiftItem entries ahead of the real rounds, and every full
     * reload puts them back.
     */
    List<GiftItem> giftList;
    /**
     * cursorId and cursorWeight come from the last gift received and are the position the next
     * page request starts from; itemWidth is the screen width.
     */
    int cursorId = 0, cursorWeight = 0, itemWidth;
    String userId;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each created view has one
     * registration.
     */
    private BroadcastReceiver refreshReceiver = new HomeReceiver(HomeFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater){
        View contentView = inflater.inflate(R.layout.layout_home, null);
        // Resetting the four stamps to "0" makes every interval check in refreshIfStale and
        // requestData see an expired time, so the first visible resume loads everything.
        AppUtils.putPref(activity, "request_data_time", "0");
        AppUtils.putPref(activity, "request_speaker", "0");
        AppUtils.putPref(activity, "request_notify_time", "0");
        AppUtils.putPref(activity, "request_banner_time", "0");

        itemWidth = AppUtils.getScreenWidth(activity);


        bannerViews = new ArrayList<View>();
        bannerList = new ArrayList<BannerItem>();
        giftList = new ArrayList<GiftItem>();
        // These two placeholders keep the same head positions that handleMessage case 2 rebuilds
        // after each reload.
        giftList.add(new GiftItem());
        giftList.add(new GiftItem());

        refreshGridView = (PullToRefreshGridView)contentView.findViewById(R.id.pull_gv);
        bannerContainer = new HomeHeaderView(HomeFragment.this, activity);
        giftAdapter = new HomeListAdapter(HomeFragment.this, (byte) 0);
        refreshGridView.setAdapter(giftAdapter);
        refreshGridView.setOnItemClickListener(new GiftItemClickListener(HomeFragment.this));

        loadingDialog = new LoadingDialog(activity);
        refreshGridView.setOnRefreshListener(new HomeRefreshListener(HomeFragment.this));

        backToTopView = (ImageView)contentView.findViewById(R.id.iv_top);
        backToTopView.setOnClickListener(new TopClickListener(HomeFragment.this));

        refreshGridView.setOnScrollListener(new GiftScrollListener(HomeFragment.this));
        // The receiver listens for this action for as long as the view exists.
        IntentFilter intentFilter = new IntentFilter("com.bralazo.papapa.cid");
        activity.registerReceiver(refreshReceiver, intentFilter);

        return contentView;
    }

    @Override
    public void refresh() {
        // A manual refresh scrolls to the top, shows the loading dialog and calls requestData
        // without the 30 second staleness check.
        refreshGridView.smoothScrollY(0);
        loadingDialog.showTip("加载中...");
        requestData();
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Codes 1, 2 and 4 bring banners, a first page of gifts and a further page; 3 and 9 report
        // errors; 5 to 8 handle broadcasts, notices, winning orders and the banner step; 10 clears
        // the stored user and opens login.
        switch(msg.what)
        {
        case 1:
            List<BannerItem> bannerItems = (List<BannerItem>)msg.obj;
            // A null or empty banner result keeps the current banners, but the indicator, adapter
            // and switch scheduling below still run.
            if(bannerItems != null && !bannerItems.isEmpty()){
                placeholderView.setVisibility(View.GONE);
                if(bannerViews != null) bannerViews.clear();
                bannerList.clear();
                bannerList.addAll(bannerItems);
                for (BannerItem bannerItem : bannerList)
                {
                    View bannerView = createBannerView(bannerItem);
                    bannerViews.add(bannerView);
                }

                // with exactly two banners the pages are doubled so the pager can keep cycling
                if(bannerList.size() == 2){
                    BannerItem bannerItem = bannerList.get(0);
                    View bannerView = createBannerView(bannerItem);
                    bannerViews.add(bannerView);

                    bannerItem = bannerList.get(1);
                    bannerView = createBannerView(bannerItem);
                    bannerViews.add(bannerView);
                }
            }
            // The indicator counts real banners: with two banners bannerViews has 4 pages while
            // the indicator gets 2.
            indicator.refreshIndicator(bannerList.size());
            bannerPagerAdapter.notifyDataSetChanged();
            // Restarts the auto switch, which only posts when there is more than one page and none
            // is pending.
            scheduleBannerSwitch();
            break;
        case 2:
            List<GiftItem> gifts = (List<GiftItem>)msg.obj;
            if(gifts != null && !gifts.isEmpty())
            {
                // A full reload replaces the list but rebuilds the two empty head entries first,
                // then the new gifts.
                giftList.clear();
                giftList.add(new GiftItem());
                giftList.add(new GiftItem());
                giftList.addAll(gifts);
                giftAdapter.notifyDataSetChanged();
                // The last gift of the page becomes the cursor, so loadGiftPage continues after
                // it; an empty page leaves the cursor unchanged.
                GiftItem giftItem = gifts.get(gifts.size() - 1);
                cursorId = giftItem.getRoundId();
                cursorWeight = giftItem.getWeight();
            }
            loadingDialog.dismiss();
            refreshGridView.onRefreshComplete();
            break;
        case 3:
            String errorMsg = (String)msg.obj;
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            refreshGridView.onRefreshComplete();
            // A ViewStub can only be inflated once, so the error layout is inflated and wired on
            // the first error and just made visible again later; its text is updated each time.
            if(errorLayout == null){
                errorLayout = (RelativeLayout)errorStub.inflate();
                errorText = (TextView)errorLayout.findViewById(R.id.tv_error);
                reloadText = (TextView)errorLayout.findViewById(R.id.tv_reload);
                reloadText.setOnClickListener(new HomeReloadClickListener(HomeFragment.this));
            }else{
                errorLayout.setVisibility(View.VISIBLE);
            }
            errorText.setText(errorMsg);
            break;
        case 4:
            List<GiftItem> moreGifts = (List<GiftItem>)msg.obj;
            if(moreGifts != null && !moreGifts.isEmpty())
            {
                // Further pages are appended after the existing gifts and move the cursor forward
                // the same way as case 2.
                giftList.addAll(moreGifts);
                giftAdapter.notifyDataSetChanged();
                GiftItem giftItem = moreGifts.get(moreGifts.size() - 1);
                cursorId = giftItem.getRoundId();
                cursorWeight = giftItem.getWeight();
            }
            refreshGridView.onRefreshComplete();
            break;
        case 5:
            List speakerItems = (List)msg.obj;
            // The broadcast strip gets the list and starts scrolling through it.
            broadCastView.setData(speakerItems);
            broadCastView.startBroadCast();
            break;
        case 6:
            MainActivity mainActivity = (MainActivity)activity;
            mainActivity.updateNoticeVisibility();
            break;
        case 7:
            String content = (String)msg.obj;
            notifyOrder(content);
            break;
        case 8:
            // Moves the banner pager one page forward with animation.
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
            break;
        case 9:
            String orderErrorMsg = (String)msg.obj;
            Toast.makeText(activity, orderErrorMsg, Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            refreshGridView.onRefreshComplete();
            break;
        case 10:
            // Clears the saved user before showing the message and opening LoginActivity.
            app.saveUserInfo(null);
            String tip = (String)msg.obj;
            Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            break;
        }
    }

    private View createBannerView(BannerItem item){
        ImageView result = new ImageView(activity);
        // Default banners show the bundled drawable and get no click handler; others load picUrl
        // through Universal Image Loader and open clickUrl when tapped.
        result.setScaleType(ImageView.ScaleType.FIT_XY);
        if(item.isDefault()){
            result.setImageResource(R.drawable.default_banner);
        }else{
            final String imageUrl = item.getPicUrl();
            ImageLoader.getInstance().displayImage(imageUrl, result);
            final String clickUrl = item.getClickUrl();
            result.setOnClickListener(new BannerClickListener(HomeFragment.this, clickUrl));
        }
        return result;
    }

    void loadGiftPage(int lastRoundId, int weight){
        // GiftLoadCallback also receives the cursor it was requested with.
        ApiClient apiClient = ApiClient.getInstance();
        // requestData calls this with 0 and 0 for the first page.
        apiClient.fetchRoundList(activity, userId, lastRoundId, weight, new GiftLoadCallback(HomeFragment.this, lastRoundId, weight));
    }

    void reportPushToken(String uid, String clientId){
        // The device is reported only when AppUtils.isExpired accepts the stored
        // request_push_token time.
        String str = AppUtils.getPref(activity, "request_push_token", "0");
        if(AppUtils.isExpired(Long.parseLong(str))){
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.reportDevice(activity, uid, clientId);
        }
    }

    void openDetail(String url, boolean needLogin){
        // An empty url does nothing; otherwise the detail screen opens with the url and the login
        // flag.
        if(!AppUtils.isEmpty(url)){
            Intent intent = new Intent(activity, OneDollarDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("needLogin", needLogin);
            activity.startActivity(intent);
        }
    }

    // shows the winning dialog unless this order id was already notified
    private boolean notifyOrder(String content){
        // Returns true only when the winning dialog was shown; a missing orderId or bad JSON is
        // caught and gives false.
        boolean flag = false;
        if(!AppUtils.isEmpty(content)){
            try{
                JSONObject jsonObject = new JSONObject(content);
                String orderId = jsonObject.getString("orderId");
                String orders = AppUtils.getPref(activity, "notify_orders", "");
                boolean isNotify = false;
                if(!AppUtils.isEmpty(orders) && orders.contains(",")){
                    String[] orderIds = orders.split(",");
                    for(String id : orderIds){
                        if(id.equals(orderId)){
                            isNotify = true;
                            break;
                        }
                    }
                }
                if(!isNotify){
                    MainActivity mainActivity = (MainActivity)activity;
                    mainActivity.showWinningDialog(content);
                    flag = true;
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return flag;
    }

    void scheduleBannerSwitch(){
        // hasMessages(8) keeps at most one switch pending, so repeated calls from resume and data
        // updates do not speed up the carousel.
        if(bannerViews.size() > 1 && !handler.hasMessages(8)){
            handler.sendEmptyMessageDelayed(8, 4500);
        }
    }

    private void cancelBannerSwitch(){
        // Removing message 8 stops the pending banner step while the fragment is paused or hidden.
        handler.removeMessages(8);
    }

    /** The stored user's uid, or "-1" when nobody is logged in. */
    final String storedUserId(){
        UserInfo userInfo = AppUtils.getUserInfo(app.getApplicationContext());
        return userInfo == null ? "-1" : String.valueOf(userInfo.getUid());
    }

    private void refreshIfStale(){
        MainActivity mainActivity = (MainActivity)activity;
        // Work is done only while MainActivity reports the home tab as current, and userId is
        // re-read so a login or logout is picked up.
        if("HomeFragment".equals(mainActivity.currentTag)){
            userId = storedUserId();
            String str = AppUtils.getPref(activity, "request_data_time", "0");
            long lastTime = Long.parseLong(str);
            // A full reload happens when more than 30 s passed since request_data_time, e.g. 45 s
            // after the last load it reloads, 20 s after it only schedules the banner switch.
            if(System.currentTimeMillis() - lastTime > 30000L){
                refreshGridView.smoothScrollY(0);
                loadingDialog.showTip("加载中...");
                requestData();
            }
            scheduleBannerSwitch();
        }
    }

    void requestData(){
        String str = AppUtils.getPref(activity, "request_speaker", "0");
        long lastTime = Long.parseLong(str);
        // Broadcasts are fetched when more than 12 hours (43200000 ms) passed since
        // request_speaker.
        if((System.currentTimeMillis() - lastTime) > 43200000L){
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.fetchBroadcasts(activity, userId, new HomeSpeakerCallback(HomeFragment.this));
        }

        // Notice settings are only fetched for a logged-in user, at most once an hour, using the
        // stored login type and ticket.
        if(!AppUtils.isEmpty(userId) && !"-1".equals(userId)){
            str = AppUtils.getPref(activity, "request_notify_time", "0");
            lastTime = Long.parseLong(str);
            if((System.currentTimeMillis() - lastTime) > 3600000L){
                String secret = AppUtils.getUserInfo(app.getApplicationContext()).getLoginType();
                String token = AppUtils.getUserInfo(app.getApplicationContext()).getTicket();
                ApiClient apiClient = ApiClient.getInstance();
                apiClient.fetchNotifySettings(activity, userId, secret, token, new NotifyCallback(HomeFragment.this));
                // The stamp is written when the request is sent, so a failed request waits another
                // hour.
                AppUtils.putPref(activity, "request_notify_time", System.currentTimeMillis() + "");
            }
        }
        str = AppUtils.getPref(activity, "request_banner_time", "0");
        lastTime = Long.parseLong(str);
        // Unlike the notice stamp, request_banner_time is written by BannerCallback on success.
        if((System.currentTimeMillis() - lastTime) > 3600000L){
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.fetchBanners(activity, userId, new BannerCallback(HomeFragment.this));
        }

        // The cursor goes back to 0 and 0 so the gift grid always loads from the first page.
        cursorId = 0;
        cursorWeight = 0;
        loadGiftPage(cursorId, cursorWeight);
        // Stamps the full load, which refreshIfStale compares against its 30 second window.
        AppUtils.putPref(activity, "request_data_time", System.currentTimeMillis() + "");
    }

    void refreshUserStatus(){
        UserInfo userInfo = AppUtils.getUserInfo(app.getApplicationContext());
        // Nothing is requested when no user is stored.
        if(userInfo != null){
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.fetchLatestWinner(activity, "" + userInfo.getUid(), userInfo.getTicket(), userInfo.getLoginType(), new HomeErrorCallback(HomeFragment.this));
        }
    }

    @Override
    public void onDestroyView()
    {
        // Unregisters the receiver, closes the dialog and stops the broadcast strip before the
        // banner views and list are dropped.
        if(refreshReceiver != null){
            activity.unregisterReceiver(refreshReceiver);
        }
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if(broadCastView != null){
            broadCastView.stopBroadcast();
        }
        if(bannerContainer != null){
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
        if(bannerViews != null){
            bannerViews.clear();
            bannerViews = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        // Showing the fragment runs the staleness check and banner scheduling; hiding it cancels
        // the pending banner step.
        if(!hidden) {
            refreshIfStale();
        }else{
            cancelBannerSwitch();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause(){
        // Cancelled before super so no banner step fires while paused.
        cancelBannerSwitch();
        super.onPause();
    }

    @Override
    public void onResume(){
        // Resume runs the same checks as unhiding the fragment.
        refreshIfStale();
        super.onResume();
    }
}
