/*
 * Handles user login by SMS code or through QQ, Weibo and WeChat. SMS login first validates the
 * number and requests a code, then logs in with that number and the entered code; third-party
 * logins use the SDKs, and their results come back through onActivityResult, listener objects or
 * the broadcast receiver. Callbacks post Messages that handleMessage turns into UI updates; on
 * success the user is saved, returned as the activity result, the push client id is reported and
 * the screen closes.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duobao.shandian.R;
import com.bralazo.papapa.net.ApiClient;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.d.AppUtils;
import com.igexin.sdk.PushManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class LoginActivity extends BaseFragmentActivity
{
    private ImageView backButton;
    EditText phoneInput;
    EditText codeInput;
    private TextView loginButton;
    TextView sendCodeButton;
    private RelativeLayout weiboLayout, qqLayout, wxLayout;
    private LinearLayout agreementLayout;

    String phone;
    LoadingDialog loadingDialog;
    private Tencent tencent;
    private SsoHandler ssoHandler;
    private View.OnClickListener clickListener = new LoginClickListener(LoginActivity.this);

    private CountDownTimer countDownTimer = new VerifyCountDownTimer(LoginActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(){
        setContentView(R.layout.layout_login);
        backButton = (ImageView)findViewById(R.id.iv_back);
        phoneInput = (EditText)findViewById(R.id.et_phone);
        codeInput = (EditText)findViewById(R.id.et_verify);
        loginButton = (TextView)findViewById(R.id.tv_login);
        // Login stays disabled until a verification code has been sent (handleMessage case 1).
        loginButton.setEnabled(false);
        sendCodeButton = (TextView)findViewById(R.id.tv_verify);
        weiboLayout = (RelativeLayout)findViewById(R.id.rl_weibo);
        qqLayout = (RelativeLayout)findViewById(R.id.rl_qq);
        wxLayout = (RelativeLayout)findViewById(R.id.rl_wx);
        agreementLayout = (LinearLayout)findViewById(R.id.ll_xieyi);

        loadingDialog = new LoadingDialog(LoginActivity.this);

        backButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        weiboLayout.setOnClickListener(clickListener);
        wxLayout.setOnClickListener(clickListener);
        agreementLayout.setOnClickListener(clickListener);
        // The receiver listens for three WeChat actions and is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.bralazo.papapa.auth.wx");
        intentFilter.addAction("com.bralazo.papapa.pay.wx");
        intentFilter.addAction("com.bralazo.papapa.share.wx");
        registerReceiver(wxReceiver, intentFilter);
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1:
            loadingDialog.dismiss();
            // After a code is sent the send button is disabled and login enabled while the
            // countdown timer runs.
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor("#212121"));
            loginButton.setEnabled(true);
            countDownTimer.start();
            break;
        case 2:
            loadingDialog.dismiss();
            String msgText = (String)msg.obj;
            Toast.makeText(LoginActivity.this, msgText, Toast.LENGTH_LONG).show();
            break;
        case 3:
            Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_LONG).show();
            loadingDialog.dismiss();
            UserInfo userInfo = (UserInfo)msg.obj;
            // Saves the user before returning it as the result.
            app.saveUserInfo(userInfo);

            Intent data = new Intent();
            data.putExtra("user_info", userInfo);
            // -1 is Activity.RESULT_OK, and user_info carries the logged-in user.
            setResult(-1, data);
            String userId = userInfo.getUid() + "";
            // The push SDK's client id is reported together with the new uid.
            String cid = PushManager.getInstance().getClientid(getApplicationContext());
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.reportDevice(LoginActivity.this, userId, cid);
            finish();
            break;
        case 4:
            loadingDialog.dismiss();
            String message = (String)msg.obj;
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            break;
        }
    }

    void sendVerifyCode()
    {
        // The number is kept in phone so loginWithCode uses the number the code was sent to, not
        // whatever is in the box later.
        phone = phoneInput.getText().toString();
        // The pattern wants 11 digits starting with 1 and a second digit from the class, e.g.
        // 13812345678 passes and 12812345678 fails.
        if (!Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$").matcher(phone).matches())
        {
            Toast.makeText(LoginActivity.this, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
        }
        else
        {
            loadingDialog.showTip("加载中...");
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.requestVerifyCode(LoginActivity.this, phone, new LoginCodeCallback(LoginActivity.this));
        }
    }

    void openWebPage(String url)
    {
        if (!AppUtils.isEmpty(url))
        {
            Intent intent = new Intent(LoginActivity.this, OneDollarDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("needLogin", false);
            startActivity(intent);
        }
    }

    void loginThirdParty(HashMap params)
    {
        ApiClient apiClient = ApiClient.getInstance();
        // The same params are given to the callback that handles the login result.
        apiClient.thirdPartyLogin(LoginActivity.this, params, new LoginMapCallback(LoginActivity.this, params));
    }

    void loginWithCode()
    {
        // Only emptiness is checked here; the code itself is checked by the server.
        String code = codeInput.getText().toString();
        if (AppUtils.isEmpty(code))
        {
            Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
        }
        else
        {
            loadingDialog.showTip("登录中...");
            ApiClient apiClient = ApiClient.getInstance();
            apiClient.loginByCode(LoginActivity.this, phone, code, new LoginMobileCallback(LoginActivity.this));
        }
    }

    String wxState = "";

    private BroadcastReceiver wxReceiver = new WxAuthReceiver(LoginActivity.this);

    IUiListener qqListener = new QqLoginListener(LoginActivity.this);

    public final void loginQq()
    {
        loadingDialog.showTip("登录中...");
        // The Tencent instance is created on first use and reused later.
        if (tencent == null)
        {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", LoginActivity.this);
        }
        // Login is only started when there is no valid session.
        if (!tencent.isSessionValid())
        {
            tencent.login(LoginActivity.this, "all", qqListener);
        }
    }

    public final void loginWeibo()
    {
        loadingDialog.showTip("登录中...");
        AuthInfo authInfo = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "all");
        // The handler is kept in a field so onActivityResult can pass the Weibo result back to it.
        ssoHandler = new SsoHandler(LoginActivity.this, authInfo); 
        ssoHandler.authorize(new WeiboLoginListener(LoginActivity.this));  
    }

    public final void loginWeixin()
    {
        loadingDialog.showTip("加载中...");
        // Each attempt makes a new random state, stored in wxState and sent with the request.
        wxState = UUID.randomUUID().toString();
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Without WeChat installed the user is told and the loading dialog is closed, so no
        // request is sent.
        if (!wxApi.isWXAppInstalled())
        {
            Toast.makeText(LoginActivity.this.getApplicationContext(), "未安装微信，请安装微信后重试", Toast.LENGTH_LONG).show();
            loadingDialog.dismiss();
        }
        else
        {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = wxState;
            wxApi.sendReq(req);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 11101: result of the QQ login activity
        if (requestCode == 11101)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        else if(ssoHandler != null)
        {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the receiver, closes the dialog and cancels the countdown so it stops
        // ticking after the activity is gone.
        if (wxReceiver != null)
        {
            unregisterReceiver(wxReceiver);
        }
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
