/*
 * Checks a server for a newer app build, downloads the APK over Wi-Fi, and decides whether a
 * downloaded APK is ready to offer. checkInBackground starts an UpdateTask on a new thread at most
 * every 12 hours. The task calls requestUpdate and then downloadIfNeeded. requestUpdate stores the
 * raw server reply in the "update_message" preference only when shouldUpdate accepts it.
 * checkUpdate and isCachedUpdateNewer later re-parse that reply. isApkDownloaded accepts an APK in
 * the download folder only if its version and signatures match, and deletes it otherwise.
 */
package com.bralazo.papapa.d;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralazo.papapa.model.UpdateInfo;
import com.bralazo.papapa.c.ServerUrls;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateChecker {

	/**
	 * 12 * 60 * 60 * 1000 = 43,200,000 ms. This still fits in int arithmetic before being widened
	 * to long.
	 */
	private static long UPDATE_INTERVAL_MS = 12 * 60 * 60 * 1000;

	// 检查更新
	public static UpdateInfo checkUpdate(Context context){
		String message = AppUtils.getPref(context, "update_message", "");
		if (null != message && !message.trim().equals("")){
			UpdateInfo updateInfo = parseUpdate(message);
			// Returns the update only when a verified APK is present and its version is newer than
			// the installed one. In every other case it returns null.
			if (isApkDownloaded(context, updateInfo)){

				if (isCachedUpdateNewer(context)){
					return updateInfo;
				}else {
					// The APK is verified but not newer, for example after the update was
					// installed, so the leftover file is deleted.
					String sdcardPath = AppUtils.getSdcardPath();
					File apkFile = new File(sdcardPath
							+ "/download/",
						context.getPackageName() + ".apk");
					if (apkFile.exists()) {
						apkFile.delete();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when err_code is nonzero or when any field is missing or of the wrong type,
	 * because the JSONException is swallowed.
	 */
	private static UpdateInfo parseUpdate(String messageStr){
		UpdateInfo updateInfo = null;
		try{
			JSONObject json = new JSONObject(messageStr);
			int errCode = json.getInt("err_code");
			if(errCode == 0){
				updateInfo = new UpdateInfo();
				updateInfo.setStatus(json.getInt("status"));
				updateInfo.setRecommendUpdate(json.getInt("app_recommend_update"));
				updateInfo.setDownloadUrl(json.getString("download_url"));
				updateInfo.setVersion(json.getString("version"));
				updateInfo.setForceUpdate(json.getInt("update_is_force"));
				updateInfo.setWhatsNew(json.getString("what_news"));
				updateInfo.setUpdateTime(json.getString("utime"));
			}
		}catch(JSONException e){
		}
		
		return updateInfo;
	}
	
	/**
	 * The checks and the start of the download run under the class lock, so concurrent callers go
	 * through them one at a time.
	 */
	public static synchronized void downloadIfNeeded(Context context, UpdateInfo updateInfo){

		if (!shouldUpdate(updateInfo)) {
			return;
		}

		if (isApkDownloaded(context, updateInfo)) {
			return;
		}

		boolean isWifiConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network (null) counts as not Wi-Fi, so the download waits for a later call.
		if (networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			isWifiConnected = true;
		}

		if (!isWifiConnected) {
			return;
		}

		startDownload(context, updateInfo);
	}

	public static void checkInBackground(Context context, String uid, String ticket, String rs){
		String updateTime = AppUtils.getPref(context, "update_time", "0");
		long lastTime =  Long.parseLong(updateTime);
		// The default "0" makes the first call always start a check. A value that is not numeric
		// makes Long.parseLong throw before any thread starts.
		if(System.currentTimeMillis() - lastTime > UPDATE_INTERVAL_MS){
			new Thread(new UpdateTask(context, uid, ticket, rs)).start();
		}
	}

	public static boolean shouldUpdate(UpdateInfo updateInfo) {

		// Requires a parsed reply, a status of exactly 1 and a non-empty version.
		return null != updateInfo
				&& 1 == updateInfo.getStatus()
				&& !AppUtils
						.isEmpty(updateInfo.getVersion());
	}

	// compares only up to the first differing component; a missing component counts as 0
	private static boolean isNewerVersion(String[] local, String[] remote){
		boolean result = false;
		// Only the first three dot-separated parts are compared. For local "1.2.9" and remote
		// "1.3", part 0 matches and part 1 gives 3 > 2, so the result is true. For "1.2" against
		// "1.2.0", all parts are equal and the result is false.
		for(int i = 0; i < 3; ++i){
			try{
				int remotePart = i < remote.length ? Integer.parseInt(remote[i]) : 0;
				int localPart = i < local.length ? Integer.parseInt(local[i]) : 0;
				if(remotePart == localPart){
					continue;
				}
				
				if(remotePart > localPart){
					result = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reached at the first differing part, or on a part that is not a number; in that case
			// result stays false.
			break;
		}
		
		return result;
	}
	
	public static UpdateInfo checkUpdateNow(Context context, String uid, String ticket, String rs){
		// Runs the request on the calling thread. On Android, the caller must not be the main
		// thread.
		return requestUpdate(context, uid, ticket, rs);
	}
	
	public static boolean isCachedUpdateNewer(Context context){
		String message = AppUtils.getPref(context, "update_message", "");
		if(null != message && !message.trim().equals("")){
			UpdateInfo updateInfo = parseUpdate(message);
			if(UpdateChecker.shouldUpdate(updateInfo)){
				
				String remoteVersion = updateInfo.getVersion();
				String localVersion = AppUtils.getAppVersion(context);
				// The argument to split is a regular expression, so the dot is escaped to split on
				// literal periods.
				String[] local = localVersion.trim().split("\\.");
				String[] remote = remoteVersion.trim().split("\\.");
				return isNewerVersion(local, remote);
			}
		}
		
		return false;
	}
	
	public static boolean startDownload(Context context, UpdateInfo updateInfo){
		FileDownloader downloader = new FileDownloader(context,
				updateInfo.getDownloadUrl(), context.getPackageName() + ".apk",
				"");
		// downloadIfNeeded ignores this result.
		return downloader.download();

	}
	
	public static UpdateInfo requestUpdate(Context context, String uid, String ticket, String rs){

		Map<String, String> updateParams = new HashMap<String, String>();
		updateParams.put("os_type", "android");
		updateParams.put("channel", AppUtils.getChannel(context));
		updateParams.put("app_version", AppUtils.getAppVersion(context));
		updateParams.put("pack_name", context.getPackageName());
		if(!AppUtils.isEmpty(uid)){
			updateParams.put("uid", uid);
			updateParams.put("ticket", ticket);
			updateParams.put("rs", rs);
		}
		// "code" is derived from the package name plus a fixed suffix through AppUtils.digest.
		updateParams.put("code", AppUtils.digest(context.getPackageName() + "papa_update"));
		String message = null;
		UpdateInfo updateInfo = null;

		try {
			StringBuilder sb = new StringBuilder();
			if(!updateParams.isEmpty()) {
				// HashMap iteration order is unspecified, so the parameter order in the query
				// varies. The trailing "&" is removed afterward.
				for(String str: updateParams.keySet()) {
					sb.append(str).append("=").append(updateParams.get(str)).append("&");
				}
				
				sb.deleteCharAt(sb.length() -  1);
			}

	 		// This is a blocking OkHttp call on the current thread; a network failure lands in the
	 		// catch below and leaves updateInfo null.
	 		message = new OkHttpClient()
	 			.newCall(new Request.Builder().url(ServerUrls.VERIFY + sb.toString()).build())
	 			.execute()
	 			.body()
	 			.string();
			
			// The timestamp is written only after a response body is read. A failed request
			// therefore leaves the 12-hour throttle open for the next call.
			AppUtils.putPref(context, "update_time", ""
					+ System.currentTimeMillis());
			
			updateInfo = parseUpdate(message);
			
			if(shouldUpdate(updateInfo)){
				// A reply that does not offer an update leaves any earlier cached reply in place.
				AppUtils.putPref(context, "update_message", message);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} 

		return updateInfo;
	}
	
	public static boolean isApkDownloaded(Context context,
			UpdateInfo updateInfo) {

		if (!shouldUpdate(updateInfo)) {
			return false;
		}

		String sdcardPath = AppUtils.getSdcardPath();
		File apkFile = new File(sdcardPath
				+ "/download/",
			context.getPackageName() + ".apk");

		if (apkFile.exists()) {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(sdcardPath
					+ "/download/"
					+ context.getPackageName() + ".apk",
					PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);

			// The archive's versionName must start with the server version, so "2.1" accepts
			// "2.1.3". The archive must also be signed like the installed app.
			if (null != info && null != info.versionName
					&& info.versionName.startsWith(updateInfo.getVersion())
					&& isSignedLikeInstalled(context, info)) {
				return true;
			} else {
				// An unreadable, mismatched or differently signed file is removed, so the next
				// downloadIfNeeded downloads it again.
				apkFile.delete();
			}
		}
		return false;
	}

	private static boolean isSignedLikeInstalled(Context context, PackageInfo archiveInfo) {
		// A different package name, or an archive with no signatures, is rejected before the
		// installed package is looked up.
		if (!context.getPackageName().equals(archiveInfo.packageName)
				|| null == archiveInfo.signatures || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// The signatures are compared as sets, so their order does not matter, but both sides
			// must hold exactly the same ones.
			return null != installed.signatures
					&& new HashSet<Signature>(Arrays.asList(installed.signatures))
							.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
