/*
 * Stateless static helpers used across the app. All preferences go to one private file, and the
 * logged-in user is kept there as a Base64 string of a serialized UserInfo, so getUserInfo and
 * saveUserInfo must change together. The other helpers read device, display and package data,
 * build and split url queries, scale thumbnails, parse times and hash strings, mostly returning
 * "", 0 or null instead of throwing.
 */
package com.bralazo.papapa.d;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import com.bralazo.papapa.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers shared by the app: preferences, the stored user, device and version data, url
 * parameters, sizes and times.
 */
public final class AppUtils {

	/**
	 * Every pref helper reads and writes this one file, so all keys share a single namespace.
	 */
	private static final String PREFS = "papapa";

	// thumbnails for the share SDKs fit in this many pixels
	private static final int THUMB_SIZE = 150;

	private AppUtils() {
	}

	/**
	 * Whitespace-only counts as empty, e.g. "  " gives true.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getChannel(Context context) {
		return "official";
	}

	/**
	 * ANDROID_ID, or "" where the device has none (it goes into form bodies, which take no null).
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static void putPref(Context context, String key, String value) {
		// commit writes synchronously, blocking the calling thread until the file is written.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getPref(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	/**
	 * The stored user, or null when nobody is logged in.
	 */
	public static UserInfo getUserInfo(Context context) {
		// saveUserInfo(null) stores an empty value, which isEmpty rejects, so a cleared user reads
		// back as null.
		String data = getPref(context, "user_info", "");
		if (isEmpty(data)) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			return (UserInfo) in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Stores the user (serialized, Base64) so it outlives the process; null clears it.
	 */
	public static void saveUserInfo(Context context, UserInfo userInfo) {
		String data = "";
		if (userInfo != null) {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(userInfo);
				out.close();
				data = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
			} catch (Exception e) {
				// On failure data stays empty, so the stored user is cleared rather than left
				// stale.
				e.printStackTrace();
			}
		}
		putPref(context, "user_info", data);
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to nearest, e.g. 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The external storage root, or "" when no storage is mounted.
	 */
	public static String getSdcardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return "";
	}

	/**
	 * The pairs of a url's query, or of a bare query such as "a=1&b=2". Values are kept as they
	 * are in the url; callers decode the ones they need.
	 */
	public static HashMap<String, String> parseParams(String urlOrQuery) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Everything after the first '?' is the query; without a '?' the whole string is.
		int start = urlOrQuery.indexOf('?');
		String query = start < 0 ? urlOrQuery : urlOrQuery.substring(start + 1);
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			// Skips pairs with no '=' and pairs with an empty key, e.g. "a=1&b&=2" gives only a=1;
			// a repeated key keeps its last value.
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}

	/**
	 * key=value pairs joined by '&', without a leading '?' or '&'.
	 */
	public static String buildQuery(Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A separator goes only before the second and later pairs, e.g. a=1 and b=2 give
			// a=1&b=2 in the map's order; nothing is url-encoded.
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return builder.toString();
	}

	/**
	 * Scales a share thumbnail down to fit THUMB_SIZE pixels, keeping its aspect ratio.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A small enough image is returned as the same object, not copied.
		if (width <= THUMB_SIZE && height <= THUMB_SIZE) {
			return bitmap;
		}
		// The longer side becomes THUMB_SIZE, e.g. 600x300 gives scale 0.25 and a 150x75 result.
		float scale = (float) THUMB_SIZE / Math.max(width, height);
		// max(1, ...) keeps a very thin image from getting a zero side, which createScaledBitmap
		// rejects.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
	}

	/**
	 * A server time "yyyy-MM-dd HH:mm:ss" in milliseconds, 0 when it cannot be read.
	 */
	public static long parseTime(String time) {
		try {
			// A new SimpleDateFormat per call, so no instance of that non-thread-safe class is
			// shared; the device's default time zone applies.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Top-level values become strings, e.g. {"a":1} gives a="1"; text that is not a JSON object
	 * gives an empty map.
	 */
	public static HashMap<String, String> jsonToMap(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, object.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * True when the stored time is more than a day ago (0, never stored, is always expired).
	 */
	public static boolean isExpired(long time) {
		// One day is 86,400,000 ms; the test is strict, so a time exactly one day old is not yet
		// expired.
		return System.currentTimeMillis() - time > 24 * 60 * 60 * 1000L;
	}

	/**
	 * MD5 of the UTF-8 bytes, as lower-case hex.
	 */
	public static String digest(String str) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : hash) {
				// & 0xff turns the signed byte into 0..255 so %02x prints two digits, e.g. byte -1
				// becomes ff.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean canResolveIntent(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
