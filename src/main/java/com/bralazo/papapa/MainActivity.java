/*
 * Hosts the app's three bottom tabs: home, order share and user. Each tab is backed by a fragment
 * that is looked up by tag or created, then shown with hide/show transactions so it stays added.
 * Tab clicks, a broadcast receiver, push-message intents and onResultCode all change tabs through
 * updateTabState (icons and colours) and switchFragment (content). initViews sets up push,
 * analytics, an overlay splash on launcher starts, the receiver and the views, then opens the home
 * tab, handles the starting intent and checks for updates. The handler removes the splash with
 * message 1 and shows winning overlays with message 2. onResume repeats the update check and
 * refreshes the notice badge.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duobao.shandian.R;
import com.bralazo.papapa.model.PushMessage;
import com.bralazo.papapa.model.UpdateInfo;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.d.UpdateChecker;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.AnalyticsConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements ResultCodeCallback
{
    private LinearLayout shaidanLayout;
    private LinearLayout duobaoLayout;
    private LinearLayout myLayout;
    private ImageView shaidanIcon;
    private ImageView duobaoIcon;
    private ImageView myIcon;
    private TextView shaidanText;
    private TextView duobaoText;
    private TextView myText;
    private TextView noticeText;
    private FragmentManager fragmentManager;
    /**
     * Tag of the fragment now shown; it stays empty until the first switch, and switchFragment
     * uses that to choose between a plain add and hide/show.
     */
    protected String currentTag;
    private View.OnClickListener tabClickListener = new MainTabClickListener(this);
    private BroadcastReceiver tabReceiver = new MainTabReceiver(this);
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long lastBackPressTime = 0;
    UpdateDialog popupDialog;
    /**
     * Non-null only while the splash overlay is attached; message 1 removes it and clears it.
     */
    private View splashView;
    /**
     * Assigned whenever the splash or a winning overlay is added, and checked by message 1 before
     * it removes the splash.
     */
    WindowManager windowManager;
    
    /**
     * Reads a PushMessage stored under "data"; its type chooses a tab or a detail page, and its
     * click URL is the page address. For example, type "recharge" opens the URL with needLogin
     * true. Intents without "data" and unknown types do nothing.
     */
    private void handleIntent(Intent intent)
    {
        if(intent != null && intent.hasExtra("data"))
        {
            PushMessage pushMessage = (PushMessage)intent.getSerializableExtra("data");
            String type = pushMessage.getPushType();
            String value = pushMessage.getClickUrl();
            if("main".equals(type))
            {
                onResultCode(0);
            }
            else if("order_share".equals(type))
            {
                onResultCode(1);
            }
            else if("my".equals(type))
            {
                onResultCode(2);
            }
            else if("pro_detail".equals(type))
            {
                openDetail(value, false);
            }
            else if("message_detail".equals(type)||"recharge".equals(type)||"luck_page".equals(type)||"snatch_page".equals(type))
            {
                openDetail(value, true);
            }
            else if("url".equals(type))
            {
                openDetail(value, false);
            }
        }
    }
    /**
     * Empty URLs start nothing; btnState is passed on as the "needLogin" extra.
     */
    final void openDetail(String url, boolean btnState)
    {
        if(!AppUtils.isEmpty(url))
        {
        	Intent intent = new Intent(this, OneDollarDetailActivity.class);
        	intent.putExtra("url", url);
        	intent.putExtra("needLogin", btnState);
        	startActivity(intent);
        }
    }
    /**
     * Each case gives one tab the focus icon and red text and resets the other two to normal icons
     * and gray text; any other value changes nothing.
     */
    private void updateTabState(int which)
    {
        switch(which)
        {
            case 0:
                duobaoIcon.setImageResource(R.drawable.ic_duobao_focus);
                duobaoText.setTextColor(getResources().getColor(R.color.text_color_red));
                shaidanIcon.setImageResource(R.drawable.ic_shaidan_normal);
                shaidanText.setTextColor(getResources().getColor(R.color.text_gray_6));
                myIcon.setImageResource(R.drawable.ic_my_normal);
                myText.setTextColor(getResources().getColor(R.color.text_gray_6));
                break;
                
            case 1:
                duobaoIcon.setImageResource(R.drawable.ic_duobao_normal);
                duobaoText.setTextColor(getResources().getColor(R.color.text_gray_6));
                shaidanIcon.setImageResource(R.drawable.ic_shaidan_focus);
                shaidanText.setTextColor(getResources().getColor(R.color.text_color_red));
                myIcon.setImageResource(R.drawable.ic_my_normal);
                myText.setTextColor(getResources().getColor(R.color.text_gray_6));
                break;
                
            case 2:
                duobaoIcon.setImageResource(R.drawable.ic_duobao_normal);
                duobaoText.setTextColor(getResources().getColor(R.color.text_gray_6));
                shaidanIcon.setImageResource(R.drawable.ic_shaidan_normal);
                shaidanText.setTextColor(getResources().getColor(R.color.text_gray_6));
                myIcon.setImageResource(R.drawable.ic_my_focus);
                myText.setTextColor(getResources().getColor(R.color.text_color_red));
                break;
        }
    }
    
    /**
     * Returns at once when fragmentTag is already current, unless needRefresh is set. An existing
     * fragment is reused by tag; otherwise one is created from the tag name. An unknown tag leaves
     * targetFragment null, so nothing happens.
     */
    private void switchFragment(String fragmentTag, boolean needRefresh)
    {
        if(!fragmentTag.equals(currentTag) || needRefresh)
        {
            BaseFragment targetFragment = (BaseFragment)fragmentManager.findFragmentByTag(fragmentTag);
            if(targetFragment == null)
            {
                if("HomeFragment".equals(fragmentTag))
                {
                    targetFragment = new HomeFragment();
                }
                else if("OrderShareFragment".equals(fragmentTag))
                {
                    targetFragment = new OrderShareFragment();
                }
                else if("UserFragment".equals(fragmentTag))
                {
                    targetFragment = new UserFragment();
                }
            }
            if(targetFragment != null)
            {
                // First switch: nothing is on screen to hide, so the fragment is just added.
                if(AppUtils.isEmpty(currentTag))
                {
                    fragmentManager.beginTransaction().add(R.id.content_container, targetFragment, fragmentTag).commitAllowingStateLoss();
                    currentTag = fragmentTag;
                }
                else if(!currentTag.equals(fragmentTag))
                {
                    Fragment currentFragment = fragmentManager.findFragmentByTag(currentTag);
                    FragmentTransaction trans = fragmentManager.beginTransaction();
                    // Only a fragment that is already added gets refresh(), and only when asked; a
                    // newly added fragment is not refreshed here.
                    if(targetFragment.isAdded())
                    {
                        trans.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
                        if(needRefresh)
                        {
                            targetFragment.refresh();
                        }
                    }
                    else
                    {
                        trans.hide(currentFragment).add(R.id.content_container, targetFragment, fragmentTag).commitAllowingStateLoss();
                    }
                    currentTag = fragmentTag;
                }
                // Runs the commits now, so the next findFragmentByTag or isAdded call, for example
                // from a quick second tab tap, sees this switch.
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Without the super call, the fragment manager's state is not written to outState, so a
     * recreated activity restores no tab fragments and switchFragment creates them again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // no super.
    }

    @Override
    public final void initViews()
    {
        PushManager.getInstance().initialize(getApplicationContext());
        AnalyticsConfig.setAppkey("YOUR_UMENG_APPKEY");
        popupDialog = new UpdateDialog(this);
        AnalyticsConfig.setChannel(AppUtils.getChannel(this));
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // Only a launcher start (ACTION_MAIN with CATEGORY_LAUNCHER) shows the splash; starts from
        // a push message skip it.
        if(Intent.ACTION_MAIN.equals(intent.getAction()) && intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER))
        {
            // Splash shown as an overlay window, removed by message 1
            splashView = LayoutInflater.from(this).inflate(R.layout.layout_splash, null);
            WindowManager.LayoutParams windowparams = new WindowManager.LayoutParams();
            windowparams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            windowparams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            windowparams.format = PixelFormat.TRANSLUCENT;
            windowparams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowparams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowparams.windowAnimations = android.R.style.Animation_Dialog;
            windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(splashView, windowparams);
            // Message 1 removes the splash after 2000 ms; showWinningDialog checks for this
            // pending message.
            handler.sendEmptyMessageDelayed(1, 2000);
        }
        IntentFilter switchFilter = new IntentFilter("com.bralazo.papapa.tab");
        // Priority matters only for ordered broadcasts, where it makes this receiver run after
        // receivers with higher priority.
        switchFilter.setPriority(-1000);
        registerReceiver(tabReceiver, switchFilter);
        fragmentManager = getSupportFragmentManager();
        shaidanLayout = (LinearLayout)findViewById(R.id.ll_shaidan);
        duobaoLayout = (LinearLayout)findViewById(R.id.ll_duobao);
        myLayout = (LinearLayout)findViewById(R.id.ll_my);
        shaidanLayout.setOnClickListener(tabClickListener);
        duobaoLayout.setOnClickListener(tabClickListener);
        myLayout.setOnClickListener(tabClickListener);

        shaidanIcon = (ImageView)findViewById(R.id.iv_shaidan);
        duobaoIcon = (ImageView)findViewById(R.id.iv_duobao);
        myIcon = (ImageView)findViewById(R.id.iv_my);
        shaidanText = (TextView)findViewById(R.id.tv_shaidan);
        duobaoText = (TextView)findViewById(R.id.tv_duobao);
        myText = (TextView)findViewById(R.id.tv_my);
        noticeText = (TextView)findViewById(R.id.tv_my_notice);
        // Showing home first sets currentTag, so handleIntent can then switch with hide/show.
        showHomeTab(true);
        handleIntent(getIntent());
        updateNoticeVisibility();
        UpdateInfo updateInfo = UpdateChecker.checkUpdate(this);
        if(updateInfo != null)
        {
            // The dialog appears when either the force flag or the recommend flag equals 1.
            if(updateInfo.getForceUpdate() == 1 || updateInfo.getRecommendUpdate() == 1)
            {
                popupDialog.showUpdate(updateInfo, new UpdateActionListener(this, updateInfo));
            }
        }
    }

    /**
     * Codes 0, 1 and 2 open home, order share and user, each with a refresh; other codes are
     * ignored.
     */
    @Override
    public final void onResultCode(int resultCode)
    {
        switch(resultCode)
        {
            case 0:
                showHomeTab(true);
                break;
                
            case 1:
                showOrderShareTab();
                break;
                
            case 2:
                showUserTab(true);
                break;
        }
        
    }

    /**
     * Message 1 removes the splash overlay; message 2 carries a JSON string for the winning
     * overlay.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 1:
                if(windowManager != null)
                {
                    windowManager.removeView(splashView);
                    splashView = null;
                }
                break;
                
            case 2:
                showWinningDialog((String)msg.obj);
                break;
        }
    }

    
    /**
     * While message 1 is still pending, the call is re-posted as message 2 after 2000 ms. For
     * example, a call 500 ms after launch runs again at 2500 ms, finds the splash gone at 2000 ms,
     * and shows the overlay.
     */
    protected final void showWinningDialog(String str)
    {
        if(handler.hasMessages(1))
        {
            handler.sendMessageDelayed(handler.obtainMessage(2, str), 2000);
        }
        else
        {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_winning, null);
            TextView btn = (TextView)dialogView.findViewById(R.id.tv_btn);
            TextView winTitle = (TextView)dialogView.findViewById(R.id.tv_winner);
            // The button gets the view so its listener can take the overlay down.
            btn.setOnClickListener(new DismissViewListener(this, dialogView));
            try
            {
                JSONObject jsonObject = new JSONObject(str);
                String orderIds = jsonObject.getString("orderId");
                // Saves the orderId with a trailing comma under "notify_orders".
                AppUtils.putPref(this, "notify_orders", orderIds + ",");
                // Title is roundId, then "期：", then title; a missing key throws and ends the
                // method.
                winTitle.setText(jsonObject.getString("roundId") + "期：" + jsonObject.getString("title"));
            }
            catch (JSONException e)
            {
                // The view is not attached yet: a payload without its fields shows no dialog.
                return;
            }
            WindowManager.LayoutParams windowparams = new WindowManager.LayoutParams();
            windowparams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            windowparams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            windowparams.format = PixelFormat.TRANSLUCENT;
            windowparams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowparams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowparams.windowAnimations = android.R.style.Animation_Dialog;
            // Overwrites the shared field, which message 1 also uses.
            windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(dialogView, windowparams);
        }
    }

    protected final void showHomeTab(boolean needRefresh)
    {
        updateTabState(0);
        switchFragment("HomeFragment", needRefresh);
    }

    /**
     * The badge shows when the app state has a notice or the cached update is newer, and is gone
     * otherwise; initViews and onResume both call this.
     */
    public final void updateNoticeVisibility()
    {
        if(app.getAppState().hasNotice() || UpdateChecker.isCachedUpdateNewer(this))
        {
            noticeText.setVisibility(View.VISIBLE);
        }
        else
        {
            noticeText.setVisibility(View.GONE);
        }
    }
    
    /**
     * The caller decides whether an already-added user fragment is refreshed.
     */
    protected final void showUserTab(boolean needRefresh)
    {
        updateTabState(2);
        switchFragment("UserFragment", needRefresh);
    }
    
    /**
     * Always asks for a refresh, so returning to this tab reloads it if it is already added.
     */
    protected final void showOrderShareTab()
    {
        updateTabState(1);
        switchFragment("OrderShareFragment", true);
    }

    /**
     * Passes the result only to the fragment named by currentTag, and only if it is added, before
     * the activity's own handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentTag);
        if(currentFragment!= null && currentFragment.isAdded())
        {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);        
    }

    @Override
    protected void onDestroy()
    {
        // Closes the update dialog so it does not outlive the activity.
        if(popupDialog != null && popupDialog.isShowing())
        {
            popupDialog.dismiss();
        }
        // Unregisters the receiver that initViews registered.
        if(tabReceiver != null)
        {
            unregisterReceiver(tabReceiver);
        }
        super.onDestroy();
    }

    /**
     * Back presses within 3000 ms of the last toast finish the activity; otherwise the toast shows
     * and the time is saved. For example: press at t=0 shows the toast, press at 1500 exits, press
     * at 4000 shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if((System.currentTimeMillis() - lastBackPressTime) > 3000)
            {
                Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            else
            {
                finish();
            }
            // Consuming the key keeps the default back handling from also running.
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Makes sure fragmentManager is set before handleIntent can reach switchFragment.
        if(fragmentManager == null)
        {
            fragmentManager = getSupportFragmentManager();
        }
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        UserInfo userInfo = AppUtils.getUserInfo(app.getApplicationContext());
        // Without a saved user, empty strings are sent for uid, ticket and login type; the uid is
        // turned into a string by appending "".
        UpdateChecker.checkInBackground(this, userInfo == null? "" : userInfo.getUid() + "", userInfo == null? "" : userInfo.getTicket(), userInfo == null? "" : userInfo.getLoginType());
        // Refreshes the badge for state that may have changed while the activity was paused.
        updateNoticeVisibility();
    }
}
