/*
 * User tab: it shows the logged-in user's avatar, nickname, ID and balance, or a not-logged-in
 * panel. It also offers menu rows that open web pages, an update check and the app's own update
 * download. refreshUserState runs on resume, on becoming visible and on refresh; it picks between
 * cached data and a fresh request and sets the red markers on the update and winning rows. Network
 * and download results come back as messages to handleMessage, which closes the loading or
 * progress dialogs and switches the two panels. progressMap is the static channel through which
 * download progress is read for the progress dialog.
 */
package com.bralazo.papapa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.duobao.shandian.R;
import com.bralazo.papapa.model.UpdateInfo;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.d.UpdateChecker;
import com.bralazo.papapa.net.ApiClient;
import com.bralazo.papapa.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;

public class UserFragment extends BaseFragment
{

    /**
     * Exactly one of notLoggedInLayout and userInfoLayout is set VISIBLE at a time, and the other
     * INVISIBLE.
     */
    private RelativeLayout notLoggedInLayout;
    private RelativeLayout userInfoLayout;
    private CircleImageView avatarView;
    private TextView usernameText;
    private TextView idText;
    private TextView moneyText;
    private TextView payText;

    private LinearLayout duobaoLayout;
    private LinearLayout messageLayout;
    private LinearLayout questionLayout;
    private LinearLayout shareLayout;
    private LinearLayout updateLayout;
    private LinearLayout winningLayout;
    private LinearLayout duobaobiLayout;
    private LinearLayout aboutLayout;

    private TextView versionText;
    private TextView loginText;
    /**
     * Created in onCreateView; shown before each request and dismissed in handleMessage.
     */
    LoadingDialog loadingDialog;
    UpdateDialog prizeDialog;
    /**
     * Created only when a download starts, so it is null until then.
     */
    ProgressDialog progressDialog;
    private View coverView;
    Timer timer;

    /**
     * Shared by all menu rows; each row's tag holds the page url it opens.
     */
    private View.OnClickListener clickListener = new UserFragmentTabClickListener(this);

    /**
     * Acts on the child at index count - 2, the second-to-last child; for example, 4 children
     * gives index 2.
     */
    private static void showLastChild(LinearLayout layout)
    {
        if (layout != null && layout.getChildCount() > 0)
        {
            // With a single child the index is -1.
            View lastChild = layout.getChildAt(layout.getChildCount() - 2);
            if (lastChild.getVisibility() != View.VISIBLE)
            {
                lastChild.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of showLastChild: it hides the same second-to-last child but keeps its space.
     */
    private static void hideLastChild(LinearLayout layout)
    {
        if (layout != null && layout.getChildCount() > 0)
        {
            View lastChild = layout.getChildAt(layout.getChildCount() - 2);
            if (lastChild.getVisibility() != View.INVISIBLE)
            {
                lastChild.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Installs the already downloaded apk, or starts downloading it with a progress dialog
    static void installOrDownload(UserFragment fragment, UpdateInfo info)
    {
        // The apk is expected at <sdcard>/download/<package name>.apk.
        File apkFile = new File(AppUtils.getSdcardPath() + "/download/", fragment.activity.getPackageName() + ".apk");
        if (UpdateChecker.isApkDownloaded(fragment.activity, info))
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // A NEW_TASK flag lets the system package installer start outside this app's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            fragment.startActivity(intent);
        } else
        {
            fragment.progressDialog = new ProgressDialog(fragment.activity);
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            fragment.progressDialog.setTitle("正在下载");
            fragment.progressDialog.setIndeterminate(false);
            // The dialog cannot be dismissed by the user; handleMessage case 6 moves its progress
            // and case 7 cancels it.
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
            // The download runs on its own thread so the UI thread stays free.
            new Thread(new ApkInstallTask(fragment, info, apkFile)).start();
        }
    }

    /**
     * Opens a page url in OneDollarDetailActivity; an empty url does nothing.
     */
    static void openDetail(UserFragment fragment, String url, boolean needLogin)
    {
        if (!AppUtils.isEmpty(url))
        {
            Intent intent = new Intent(fragment.activity, OneDollarDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("needLogin", needLogin);
            fragment.activity.startActivity(intent);
        }
    }

    /**
     * Shows the loading tip before starting the background thread; handleMessage case 4 or 5
     * dismisses it.
     */
    static void checkUpdate(UserFragment fragment)
    {
        fragment.loadingDialog.showTip("加载中...");
        new UserInfoLoadThread(fragment).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater)
    {
        // Inflated with no parent, so BaseFragment decides where the view is attached.
        View view = inflater.inflate(R.layout.layout_user, null);
        // Both dialogs belong to this view's lifetime and are dismissed in onDestroyView.
        loadingDialog = new LoadingDialog(activity);
        prizeDialog = new UpdateDialog(activity);

        TextView aboutText = (TextView) view.findViewById(R.id.tv_about);
        aboutText.setText("关于" + getResources().getString(R.string.app_name));
        aboutLayout = (LinearLayout) view.findViewById(R.id.ll_about);
        duobaoLayout = (LinearLayout) view.findViewById(R.id.ll_duobao);
        messageLayout = (LinearLayout) view.findViewById(R.id.ll_message);
        questionLayout = (LinearLayout) view.findViewById(R.id.ll_question);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_shaidan);
        updateLayout = (LinearLayout) view.findViewById(R.id.ll_update);
        winningLayout = (LinearLayout) view.findViewById(R.id.ll_zhongjiang);
        duobaobiLayout = (LinearLayout) view.findViewById(R.id.ll_duobaobi);
        versionText = (TextView) view.findViewById(R.id.tv_version);
        loginText = (TextView) view.findViewById(R.id.tv_login);

        loginText.setOnClickListener(new UserFragmentLoginClickListener(this));

        // Drops everything after the last dot: "1.2.3" becomes "v1.2". With no dot, substring(0,
        // -1) throws, the exception is swallowed, and the version text is left unset.
        String versionString = AppUtils.getAppVersion(activity);
        try
        {
            versionString = versionString.substring(0, versionString.lastIndexOf("."));
            versionText.setText("v" + versionString);
        } catch (Exception e)
        {
        }

        // updateLayout is not on the shared listener, because it has no url tag and uses its own
        // update listener.
        aboutLayout.setOnClickListener(clickListener);
        duobaoLayout.setOnClickListener(clickListener);
        messageLayout.setOnClickListener(clickListener);
        questionLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        winningLayout.setOnClickListener(clickListener);
        duobaobiLayout.setOnClickListener(clickListener);

        avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        notLoggedInLayout = (RelativeLayout) view.findViewById(R.id.rl_not_login);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_userinfo);
        idText = (TextView) view.findViewById(R.id.tv_id);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        payText = (TextView) view.findViewById(R.id.tv_pay);
        // The pay button also uses the shared listener, so it needs the RECHARGE_PAGE tag set
        // below.
        payText.setOnClickListener(clickListener);

        usernameText = (TextView) view.findViewById(R.id.tv_username);

        // Each tag is the url the shared click listener reads to know which page to open.
        aboutLayout.setTag(ServerUrls.ABOUT_PAGE);
        duobaoLayout.setTag(ServerUrls.MY_SNATCH_PAGE);
        messageLayout.setTag(ServerUrls.SYS_MSG_PAGE);
        questionLayout.setTag(ServerUrls.QUESTIONS_PAGE);
        shareLayout.setTag(ServerUrls.ORDER_SHARE_PAGE_DEFAULT);
        winningLayout.setTag(ServerUrls.AWARD_PAGE);
        payText.setTag(ServerUrls.RECHARGE_PAGE);
        duobaobiLayout.setTag(ServerUrls.DBB_RECORD_PAGE);
        updateLayout.setOnClickListener(new UserFragmentClickListener(this));

        // A tap on the cover opens USER_INFO_PAGE.
        coverView = view.findViewById(R.id.cover);
        coverView.setOnClickListener(clickListener);
        coverView.setTag(ServerUrls.USER_INFO_PAGE);

        return view;
    }

    /**
     * Fills the logged-in panel from a UserInfo and switches from the not-logged-in panel to it.
     */
    private void bindUserInfo(UserInfo info)
    {
        // Images are cached in memory and on disk; while loading it shows a loading avatar, and
        // for an empty url or a failure it shows the default avatar.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.iv_avatar_loading).showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar).build();
        ImageLoader.getInstance().displayImage(info.getFigureUrl(), avatarView, options);

        String username = info.getNickname();
        usernameText.setText(username);
        idText.setText("ID:" + info.getUid());
        // The score is divided by 100 and floored; for example, a score of 1250 gives 12.5, shown
        // as 12 coins.
        moneyText.setText("余额：" + (int) (Math.floor(info.getScore() / 100f)) + "夺宝币");

        notLoggedInLayout.setVisibility(View.INVISIBLE);
        userInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A login is requested only when all three values are non-empty; otherwise nothing happens and
     * no loading tip is shown.
     */
    private void requestLogin(String uid, String token, String secret)
    {
        if (!AppUtils.isEmpty(uid) && !AppUtils.isEmpty(token) && !AppUtils.isEmpty(secret))
        {
            loadingDialog.showTip("加载中...");
            ApiClient.getInstance().fetchUserInfo(activity, uid, token, secret, new UserFragmentCallback(this));
        }
    }

    @Override
    public void refresh()
    {
        // Resets the throttle time to 0, so in refreshUserState now - 0 > 5000 holds and a fresh
        // request is made.
        AppUtils.putPref(activity, "request_user_info", "0");
        refreshUserState();
    }

    private void refreshUserState()
    {
        // Runs only while MainActivity's current tab is this fragment, so hidden tabs make no
        // request.
        if ("UserFragment".equals(((MainActivity) activity).currentTag))
        {
            UserInfo info = AppUtils.getUserInfo(app.getApplicationContext());
            if (info != null)
            {
                if (info.isProfileLoaded())
                {
                    // Re-request the user info at most once every 5 seconds
                    long last = Long.parseLong(AppUtils.getPref(activity, "request_user_info", "0"));
                    // Example: last = 10,000 and now = 14,000 gives 4,000, which is not more than
                    // 5,000, so the cached info is shown instead.
                    if (System.currentTimeMillis() - last > 5000)
                    {
                        requestLogin(info.getUid() + "", info.getTicket(), info.getLoginType());
                        AppUtils.putPref(activity, "request_user_info", System.currentTimeMillis() + "");
                    } else
                    {
                        bindUserInfo(info);
                    }
                } else
                {
                    // A profile that has not been loaded is always requested, and no time is
                    // stamped for it.
                    requestLogin(info.getUid() + "", info.getTicket(), info.getLoginType());
                }
            } else
            {
                notLoggedInLayout.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.INVISIBLE);
            }

            // The update row's marker shows when the cached update info is newer than the
            // installed app.
            if (UpdateChecker.isCachedUpdateNewer(activity))
            {
                showLastChild(updateLayout);
            } else
            {
                hideLastChild(updateLayout);
            }
            // The winning row's marker follows the app state's notice flag.
            if (app.getAppState().hasNotice())
            {
                showLastChild(winningLayout);
            } else
            {
                hideLastChild(winningLayout);
            }
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Case 1 is a login result: non-null info is logged as an analytics event, shown and
            // saved, while null falls back to the not-logged-in panel.
            case 1:
            {
                loadingDialog.dismiss();
                UserInfo info = (UserInfo) msg.obj;
                if (info != null)
                {
                    MobclickAgent.onEvent(activity.getApplicationContext(), "login");
                    bindUserInfo(info);
                    app.saveUserInfo(info);
                    notLoggedInLayout.setVisibility(View.INVISIBLE);
                    userInfoLayout.setVisibility(View.VISIBLE);
                } else
                {
                    notLoggedInLayout.setVisibility(View.VISIBLE);
                    userInfoLayout.setVisibility(View.INVISIBLE);
                }
            }
                break;
            // Case 2 is a failure that keeps the saved user info and only shows the tip.
            case 2:
            {
                notLoggedInLayout.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.INVISIBLE);
                loadingDialog.dismiss();
                String tip = (String) msg.obj;
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
            }
                break;
            // Case 3 clears the saved user info by saving null, so later refreshes show the
            // not-logged-in panel.
            case 3:
            {
                loadingDialog.dismiss();
                app.saveUserInfo((UserInfo) null);
                String tip = (String) msg.obj;
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
                notLoggedInLayout.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.INVISIBLE);
            }
                break;
            // Case 4 shows the update dialog; its listener gets the same UpdateInfo so it can
            // install or download it.
            case 4:
            {
                loadingDialog.dismiss();
                final UpdateInfo info = (UpdateInfo) msg.obj;
                prizeDialog.showUpdate(info, new UserFragmentUpdateListener(this, info));
            }
                break;
            case 5:
                loadingDialog.dismiss();
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_LONG).show();
                break;
            // Case 6 copies this package's progress from progressMap; any exception, including
            // unboxing a missing entry, is printed and the bar is left as it was.
            case 6:
                try
                {
                    progressDialog.setProgress(progressMap.get(activity.getPackageName()));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            // Case 7 closes the progress dialog and asks the user to try again.
            case 7:
                progressDialog.cancel();
                Toast.makeText(activity, "下载失败，请重试", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 30601 with RESULT_OK and data is handled; the returned user_info then
        // triggers a login request.
        if (requestCode == 30601 && resultCode == Activity.RESULT_OK && data != null)
        {
            UserInfo userInfo = (UserInfo) data.getSerializableExtra("user_info");
            if (userInfo != null)
            {
                requestLogin(userInfo.getUid() + "", userInfo.getTicket(), userInfo.getLoginType());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView()
    {
        // A showing dialog is dismissed before its view is destroyed, so it is not left attached
        // to a window that is going away.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        if (prizeDialog != null && prizeDialog.isShowing())
        {
            prizeDialog.dismiss();
        }
        if ((progressDialog != null) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Becoming visible again re-checks login state and markers, and the 5-second throttle
        // applies.
        if (!hidden)
        {
            refreshUserState();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume()
    {
        refreshUserState();
        super.onResume();
    }

    /**
     * Static and keyed by package name, so it outlives any single fragment instance; case 6 reads
     * it.
     */
    public static HashMap<String, Integer> progressMap = new HashMap<>();
}
