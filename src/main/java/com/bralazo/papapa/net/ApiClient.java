/*
 * Builds the app's HTTP requests to its server and hands each reply to a parser object. Each
 * public method fills a HashMap with common fields (os_type, channel, app_version, and in most
 * calls device_id) plus its own arguments. It then passes the map, a url from ServerUrls and a new
 * okhttp3 Callback to one of three private senders: query-string GET, form POST or multipart POST.
 * Every send is enqueued on a fresh OkHttpClient, so methods return before any reply arrives and
 * the handlers run later on OkHttp's background threads. The class holds no state apart from its
 * singleton.
 */
package com.bralazo.papapa.net;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.bralazo.papapa.model.AppState;
import com.bralazo.papapa.model.BannerItem;
import com.bralazo.papapa.model.BroadcastItem;
import com.bralazo.papapa.model.GiftItem;
import com.bralazo.papapa.model.LuckOrderItem;
import com.bralazo.papapa.model.OrderItem;
import com.bralazo.papapa.model.ShareOrder;
import com.bralazo.papapa.model.UserInfo;
import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.d.Logger;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class ApiClient {

    /**
     * Created on the first getInstance call and never reset. The handlers receive it as their
     * service reference.
     */
    private static ApiClient instance = null;

    private ApiClient() {
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances. Every later
     * call returns the same object.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    // Appends the parameters to the url as key=value pairs joined by '&'
    private static void sendGet(String url, HashMap<String, String> params, Callback callback) {
        // The pairs are appended straight after url with no separator, so url has to carry its
        // own. Example: {uid=7, rs=x} adds "uid=7&rs=x" or "rs=x&uid=7", because HashMap order is
        // not insertion order. Each value is URL-encoded as UTF-8, so "a b&c" goes out as "a+b%26c".
        StringBuilder builder = new StringBuilder();
        // A null or empty map adds nothing. The request then goes to url unchanged, and the
        // trailing-'&' removal below is skipped.
        if (params != null && !params.isEmpty()) {
            Set<String> set = params.keySet();
            for (String key : set) {
                try {
                    // String.valueOf turns a null value into the text "null", so a null uid goes
                    // out as uid=null rather than being left out.
                    builder.append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Drops the '&' left after the last pair. Example: "uid=7&rs=x&" becomes "uid=7&rs=x".
            builder.deleteCharAt(builder.length() - 1);
        }
        // A new client per call, so requests share no connection pool or settings.
        OkHttpClient mOkHttp = new OkHttpClient();
        Request request = new Request.Builder().url(url + builder.toString()).build();
        // Only the base url is logged. The query, with uid, ticket and the other values, stays out
        // of the log.
        Logger.info("api url=" + url);
        // enqueue returns at once. OkHttp later calls callback.onFailure or callback.onResponse on
        // one of its own threads.
        mOkHttp.newCall(request).enqueue(callback);
    }

    // Form fields first, then the JPEG image as the "file" part
    private static void sendMultipart(String url, HashMap<String, String> params, byte[] fileData, Callback callback) {
        // In OkHttp a timeout of 0 means no limit, so connect, read and write each wait as long as
        // the upload takes.
        OkHttpClient mOkHttp = new OkHttpClient.Builder().connectTimeout(0, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .writeTimeout(0, TimeUnit.MILLISECONDS).build();

        // A random UUID is the multipart boundary, so each upload gets a new boundary string.
        MultipartBody.Builder mBuilder = new MultipartBody.Builder(UUID.randomUUID().toString());
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            // Each field becomes a form-data part with no filename and no content type, carrying
            // its value as UTF-8 bytes. params and every value must be non-null, because keySet
            // and getBytes are called on them.
            MultipartBody.Part partData = MultipartBody.Part.createFormData(key, null, RequestBody.create(null, params.get(key).getBytes(Charset.forName("UTF-8"))));
            mBuilder.addPart(partData);
        }
        // The form-data type is applied when build runs, so setting it after the parts are added
        // still takes effect.
        mBuilder.setType(MultipartBody.FORM);
        // The filename is always avatar.jpg and the type image/jpg, whatever bytes fileData holds.
        MultipartBody.Part partData = MultipartBody.Part.createFormData("file", "avatar.jpg", RequestBody.create(MediaType.parse("image/jpg"), fileData));
        mBuilder.addPart(partData);
        MultipartBody requestBody = mBuilder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        mOkHttp.newCall(request).enqueue(callback);
    }

    /**
     * Sends params as an application/x-www-form-urlencoded body. FormBody encodes names and values
     * itself, so nothing is encoded here. Unlike sendGet it has no null check, so params must not
     * be null.
     */
    private static void sendPost(String url, HashMap<String, String> params, Callback callback) {
        OkHttpClient okHttp = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        if (!params.isEmpty()) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                builder.add(key, params.get(key));
            }
        }
        // With no fields added, build yields an empty body, so an empty map still sends a POST.
        FormBody requestBody = builder.build();
        Request request = new Request.Builder().url(url)
                .post(requestBody).build();
        okHttp.newCall(request).enqueue(callback);
    }

    /**
     * lastRoundId is also handed to the handler.
     */
    public final void fetchRoundList(Context context, String uid, int lastRoundId, int weight, ResultCallback<List<GiftItem>> callback) {
        // Every request starts with os_type fixed to android, plus channel and app_version from
        // AppUtils. The calls differ in which identity fields follow.
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("channel", AppUtils.getChannel(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("uid", uid);
        params.put("last_round_id", String.valueOf(lastRoundId));
        params.put("last_weight", String.valueOf(weight));
        // CategoryListHandler parses the reply. The client stores no cursor, so for each new page
        // the caller must pass the last round id and weight it holds.
        sendGet(ServerUrls.LIST_PRODUCTS, params, new CategoryListHandler(this, callback, lastRoundId));
    }

    /**
     * Sends no device_id, ticket or rs. BannerCallback delivers a List<BannerItem>, or an error
     * whose code is -1.
     */
    public final void fetchBanners(Context context, String uid, ResultCallback<List<BannerItem>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("channel", AppUtils.getChannel(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("uid", uid);
        sendGet(ServerUrls.BANNER, params, new BannerCallback(this, callback));
    }

    /**
     * Takes no callback, so the caller never learns whether the report arrived.
     */
    public final void reportDevice(Context context, String uid, String deviceToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("uid", uid);
        // device_id is read through AppUtils while device_token comes from the caller, so the
        // server receives both alongside the uid.
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("device_token", deviceToken);
        params.put("channel", AppUtils.getChannel(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        sendGet(ServerUrls.PUSH_TOKEN, params, new IgnoreResponseHandler(this));
    }

    /**
     * The number goes out as pnum, the same key requestVerifyCode uses, and the code as vc, to the
     * REGISTER url. TicketLoginHandler turns the reply into a UserInfo.
     */
    public final void loginByCode(Context context, String phone, String code, ResultCallback<UserInfo> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("pnum", phone);
        params.put("vc", code);
        sendGet(ServerUrls.REGISTER, params, new TicketLoginHandler(this, callback));
    }

    /**
     * get_type is always "all". With lastOrderId -1, a reply without data yields an empty list.
     * With any other value it yields the "没有更多了" (no more) error, because OrderListCallback
     * decides from the value it holds as pageFlag.
     */
    public final void fetchOrders(Context context, String uid, String ticket, String rs, int lastOrderId, final ResultCallback<List<OrderItem>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("rs", rs);
        params.put("last_order_id", String.valueOf(lastOrderId));
        params.put("get_type", "all");
        sendGet(ServerUrls.USER_ORDER, params, new OrderListCallback(this, callback, lastOrderId));
    }

    /**
     * Sends the identity fields plus the bitmap as a multipart POST. AvatarHandler turns the reply
     * into a String. bitmap must be non-null.
     */
    public final void uploadAvatar(Context context, String uid, String ticket, String rs, Bitmap bitmap, ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("rs", rs);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at JPEG quality 100 into memory, and the whole byte array is handed to
        // sendMultipart. A large bitmap therefore means a large in-memory copy before the upload
        // starts.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        sendMultipart(ServerUrls.UPDATE_USER_AVATAR, params, baos.toByteArray(), new AvatarHandler(this, callback));
    }

    /**
     * The argument order here is rs, then ticket, unlike the ticket, rs order of the other
     * methods, so callers must take care. NotifySettingsHandler turns the reply into an AppState.
     */
    public final void fetchNotifySettings(Context context, String uid, String rs, String ticket, ResultCallback<AppState> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("channel", AppUtils.getChannel(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("uid", uid);
        params.put("rs", rs);
        params.put("ticket", ticket);
        sendGet(ServerUrls.USER_NOTIFY, params, new NotifySettingsHandler(this, callback));
    }

    /**
     * Uses POST to the same USER_NOTIFY url that fetchNotifySettings reads with GET. It takes no
     * callback, so the result never reaches the caller.
     */
    public final void sendNotify(Context context, String uid, String ticket, String rs, String notifyType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("rs", rs);
        // notify_type is the only field this call adds to the usual identity set.
        params.put("notify_type", notifyType);
        sendPost(ServerUrls.USER_NOTIFY, params, new NoopCallback(this));
    }

    /**
     * Writes the four common fields into the caller's own map, overwriting any entries already
     * under those keys. The caller sees the added keys after the call. TicketAuthHandler turns the
     * reply into a UserInfo.
     */
    public final void thirdPartyLogin(Context context, final HashMap<String, String> paramMap, final ResultCallback<UserInfo> callback) {
        paramMap.put("os_type", "android");
        paramMap.put("device_id", AppUtils.getDeviceId(context));
        paramMap.put("app_version", AppUtils.getAppVersion(context));
        paramMap.put("channel", AppUtils.getChannel(context));
        sendGet(ServerUrls.LOGIN, paramMap, new TicketAuthHandler(this, callback));
    }

    /**
     * Reads INDEX_INFO with no ticket or device_id. FriendListHandler produces the
     * List<BroadcastItem>.
     */
    public final void fetchBroadcasts(Context context, String uid, ResultCallback<List<BroadcastItem>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("channel", AppUtils.getChannel(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("uid", uid);
        sendGet(ServerUrls.INDEX_INFO, params, new FriendListHandler(this, callback));
    }

    /**
     * Shares the MY_LUCK_ORDER url with fetchLatestWinner but sends no get_type. With lastOrderId
     * -1, RoundListCallback treats a reply without data as an empty success rather than an
     * end-of-list error.
     */
    public final void fetchLuckOrders(Context context, String uid, String ticket, String rs, int lastOrderId, ResultCallback<List<LuckOrderItem>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("rs", rs);
        params.put("last_order_id", String.valueOf(lastOrderId));
        sendGet(ServerUrls.MY_LUCK_ORDER, params, new RoundListCallback(this, callback, lastOrderId));
    }

    /**
     * Needs uid, ticket and rs. UserInfoHandler receives rs and ticket as well, alongside the
     * reply it parses into a UserInfo.
     */
    public final void fetchUserInfo(Context context, String uid, String ticket, String rs, ResultCallback<UserInfo> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("rs", rs);
        sendGet(ServerUrls.USER_INFO, params, new UserInfoHandler(this, callback, rs, ticket));
    }

    /**
     * Sends mobileNumber as pnum to the SEND_SMS url, with no uid. SuccessHandler reports the
     * outcome as a Boolean.
     */
    public final void requestVerifyCode(Context context, String mobileNumber, ResultCallback<Boolean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("pnum", mobileNumber);
        sendGet(ServerUrls.SEND_SMS, params, new SuccessHandler(this, callback));
    }

    /**
     * lastRoundId -1 makes CommentListCallback turn a reply without data into an empty list. Any
     * other value turns that reply into the "没有更多了" error.
     */
    public final void fetchShareOrders(Context context, String uid, String ticket, String rs, int lastRoundId, ResultCallback<List<ShareOrder>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("rs", rs);
        params.put("last_round_id", String.valueOf(lastRoundId));
        sendGet(ServerUrls.USER_SHARE_ORDER, params, new CommentListCallback(this, callback, lastRoundId));
    }

    public final void fetchLatestWinner(Context context, String uid, String ticket, String rs, ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("rs", rs);
        // last_order_id and get_type are fixed here. LatestWinnerCallback keeps the reply entry
        // whose winner ctime is latest and delivers that entry as JSON text.
        params.put("last_order_id", "-1");
        params.put("get_type", "0");
        sendGet(ServerUrls.MY_LUCK_ORDER, params, new LatestWinnerCallback(this, callback));
    }

    /**
     * round_id and pro_id arrive as strings and are sent unchanged, with no ticket or rs.
     * LuckNumberCallback delivers the top-level luckNumOrdered string.
     */
    public final void fetchLuckNumber(Context context, String uid, String roundId, String proId, ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("uid", uid);
        params.put("round_id", roundId);
        params.put("pro_id", proId);
        sendGet(ServerUrls.LUCK_NUM_ORDERED_BY_USER_ROUND, params, new LuckNumberCallback(this, callback));
    }

    /**
     * Posts the comment as a form body, so FormBody encodes the comment text. SuccessHandler
     * reports a Boolean, as it does for requestVerifyCode.
     */
    public final void shareOrder(Context context, String uid, String ticket, String rs, String proId, String roundId, String comment, ResultCallback<Boolean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("app_version", AppUtils.getAppVersion(context));
        params.put("channel", AppUtils.getChannel(context));
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("rs", rs);
        params.put("pro_id", proId);
        params.put("round_id", roundId);
        params.put("comment", comment);
        sendPost(ServerUrls.SHARE_ORDER, params, new SuccessHandler(this, callback));
    }

}
