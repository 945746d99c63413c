// Stand-in for the app's HTTP backend (ServerUrls), which can't be had here: a JDK HttpServer on
// 127.0.0.1 answering the *.do endpoints that net/ApiClient, d/UpdateChecker and CommentActivity
// call, in the JSON shapes their handlers parse. Rounds, banners, winners, the update version and
// one template user's orders, luck orders, share orders and luck numbers (given to every uid) come
// from backend.json beside this class ("{base}" there is this server's url); codes, users,
// tickets, notify flags, push tokens, added share orders and avatars are kept in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer implements HttpHandler {

	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
	private static final String APK = "download/papapa.apk";

	private static final class User {
		int uid;
		String rs, ticket, nickname, figureUrl, channel;
		boolean delivery, lottery, upgrade;
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final String base;
	private final JSONObject data;
	private final int pageSize;
	private final byte[] apk;
	private final Random random = new Random();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, User> usersByKey = new HashMap<String, User>();
	private final Map<Integer, User> users = new HashMap<Integer, User>();
	private final Map<String, User> tickets = new HashMap<String, User>();
	private final Map<Integer, List<JSONObject>> shares = new HashMap<Integer, List<JSONObject>>();
	private final Map<String, String> pushByUid = new HashMap<String, String>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private byte[] lastAvatar;
	private int nextUid = 100001;

	private BackendServer(HttpServer http, ExecutorService pool) throws IOException, JSONException {
		this.http = http;
		this.pool = pool;
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		InputStream in = BackendServer.class.getResourceAsStream("backend.json");
		data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base));
		in.close();
		pageSize = data.getInt("page_size");
		apk = new byte[data.getJSONObject("update").getInt("apk_size")];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31 + i / 251);
		}
	}

	/** Starts on 127.0.0.1:port (0 = any free port). */
	public static BackendServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			});
			BackendServer server = new BackendServer(http, pool);
			http.createContext("/", server);
			http.setExecutor(pool);
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- what it recorded, for tests and the start command

	/** The code sendsms.do last issued for the number (null if none is pending). */
	public synchronized String lastCode(String pnum) {
		return codes.get(pnum);
	}

	/** Finds or creates the phone user and issues a new ticket, as register.do does; returns the uid. */
	public synchronized int login(String pnum) {
		try {
			User u = user("mb:" + pnum, "mb", pnum, new HashMap<String, String>());
			issue(u);
			return u.uid;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user's valid ticket, or null. */
	public synchronized String ticket(int uid) {
		User u = users.get(uid);
		return u == null ? null : u.ticket;
	}

	/** notify_delivery, notify_lottery or notify_upgrade of the user. */
	public synchronized boolean notifyFlag(int uid, String type) {
		User u = users.get(uid);
		return u != null && ("notify_delivery".equals(type) ? u.delivery : "notify_lottery".equals(type) ? u.lottery : u.upgrade);
	}

	/** The device_token push_token.do last stored for this uid. */
	public synchronized String pushToken(String uid) {
		return pushByUid.get(uid);
	}

	/** The user's share orders as user_share_order.do serves them (newest round first). */
	public synchronized List<JSONObject> shareOrders(int uid) {
		try {
			return sharesOf(uid);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The bytes of the last update_user_avatar.do upload. */
	public synchronized byte[] lastAvatar() {
		return lastAvatar;
	}

	/** What download_url serves. */
	public byte[] apk() {
		return apk.clone();
	}

	// ---- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("img/")) {
				send(ex, 200, "image/png", PNG);
			} else if (path.startsWith("avatar/")) {
				byte[] bytes;
				synchronized (this) {
					bytes = avatars.get(path);
				}
				send(ex, bytes == null ? 404 : 200, "image/jpeg", bytes == null ? new byte[0] : bytes);
			} else if (path.equals(APK)) {
				sendApk(ex);
			} else {
				String reply;
				try {
					JSONObject json = answer(path, ex.getRequestMethod(), params(ex));
					reply = json == null ? null : json.toString();
				} catch (Exception e) {
					reply = "{\"err_code\":-1,\"err_msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
				}
				send(ex, reply == null ? 404 : 200, "application/json;charset=utf-8",
						(reply == null ? "{\"err_code\":404,\"err_msg\":\"not found\"}" : reply).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private synchronized JSONObject answer(String path, String method, Map<String, String> p) throws JSONException {
		String uid = p.get("uid");
		User own = own(p);
		switch (path) {
		case "sendsms.do": {
			if (empty(p.get("pnum"))) {
				return err(10001, "手机号码错误");
			}
			codes.put(p.get("pnum"), String.format("%06d", random.nextInt(1000000)));
			return ok();
		}
		case "register.do": {
			String pnum = p.get("pnum");
			String code = codes.get(pnum);
			if (code == null || !code.equals(p.get("vc"))) {
				return err(10002, "验证码错误");
			}
			codes.remove(pnum);
			return issue(user("mb:" + pnum, "mb", pnum, p));
		}
		case "login.do": {
			// qq sends access_token + openid, wb access_token + uid, wx the auth code
			String rs = p.get("rs");
			String id = "qq".equals(rs) ? p.get("openid") : "wb".equals(rs) ? uid : "wx".equals(rs) ? p.get("code") : null;
			if (empty(id) || (!"wx".equals(rs) && empty(p.get("access_token")))) {
				return err(10003, "登录失败");
			}
			return issue(user(rs + ":" + id, rs, id, p));
		}
		case "user_info.do":
			if (own == null) {
				return expired();
			}
			return ok().put("uid", own.uid).put("nickname", own.nickname).put("figure_url", own.figureUrl)
					.put("bind_mobile", "mb".equals(own.rs) ? 1 : 0).put("channel", own.channel)
					.put("city", template("city")).put("province", template("province"))
					.put("country", template("country")).put("gender", template("gender"))
					.put("invite_uid", 0).put("qid", "").put("score", data.getJSONObject("user").getInt("score"));
		case "user_notify.do":
			if (own == null) {
				return expired();
			}
			if ("POST".equals(method)) {
				String type = p.get("notify_type");
				own.delivery &= !"notify_delivery".equals(type);
				own.lottery &= !"notify_lottery".equals(type);
				own.upgrade &= !"notify_upgrade".equals(type);
				return ok();
			}
			return ok().put("notify_delivery", own.delivery).put("notify_lottery", own.lottery)
					.put("notify_upgrade", own.upgrade);
		case "push_token.do":
			pushByUid.put(uid, p.get("device_token"));
			return ok();
		case "list_pro_common.do":
			return page(list(data.getJSONArray("rounds")), "roundId", "weight", p.get("last_round_id"), p.get("last_weight"));
		case "banner.do":
			return ok().put("data", data.getJSONArray("banners"));
		case "index_info.do":
			return ok().put("data", data.getJSONArray("winners"));
		case "user_order.do":
			return viewer(p) ? page(ordersOf(toInt(uid)), "orderId", null, p.get("last_order_id"), null) : expired();
		case "my_luck_order.do":
			return viewer(p) ? page(list(data.getJSONArray("luck_orders")), "orderId", null, p.get("last_order_id"), null) : expired();
		case "user_share_order.do":
			return viewer(p) ? page(sharesOf(toInt(uid)), "roundId", null, p.get("last_round_id"), null) : expired();
		case "luck_num_ordered_by_user_round.do": {
			String nums = data.getJSONObject("luck_nums").optString(p.get("round_id"), null);
			return nums == null ? err(10005, "没有参与本期") : ok().put("luckNumOrdered", nums);
		}
		case "share_order.do":
			if (own == null) {
				return expired();
			}
			if (empty(p.get("comment"))) {
				return err(10004, "晒单内容不能为空");
			}
			return shareOrder(own.uid, toInt(p.get("round_id")), toInt(p.get("pro_id")), p.get("comment"));
		case "update_user_avatar.do": {
			if (own == null || p.get("file") == null) {
				return (own == null ? expired() : err(10006, "没有图片")).put("succ", false);
			}
			lastAvatar = p.get("file").getBytes(StandardCharsets.ISO_8859_1);
			String name = "avatar/" + own.uid + "-" + avatars.size() + ".jpg";
			avatars.put(name, lastAvatar);
			own.figureUrl = base + name;
			return ok().put("succ", true).put("avatarUrl", own.figureUrl);
		}
		case "verify.do": {
			// lenient: a ticket, when sent, is not checked
			JSONObject u = data.getJSONObject("update");
			String version = u.getString("version");
			return ok().put("status", newer(version, p.get("app_version")) ? 1 : 0)
					.put("app_recommend_update", u.getInt("app_recommend_update")).put("download_url", base + APK)
					.put("version", version).put("update_is_force", u.getInt("update_is_force"))
					.put("what_news", u.getString("what_news")).put("utime", u.getString("utime"));
		}
		default:
			return null;
		}
	}

	// ---- users and tickets

	private User user(String key, String rs, String id, Map<String, String> p) throws JSONException {
		User u = usersByKey.get(key);
		if (u == null) {
			u = new User();
			u.uid = nextUid++;
			u.rs = rs;
			u.nickname = "mb".equals(rs) && id.length() == 11 ? id.substring(0, 3) + "****" + id.substring(7) : rs + "用户" + u.uid;
			u.figureUrl = template("figure_url");
			u.channel = empty(p.get("channel")) ? template("channel") : p.get("channel");
			JSONObject t = data.getJSONObject("user");
			u.delivery = t.getBoolean("notify_delivery");
			u.lottery = t.getBoolean("notify_lottery");
			u.upgrade = t.getBoolean("notify_upgrade");
			usersByKey.put(key, u);
			users.put(u.uid, u);
		}
		return u;
	}

	// a new login issues a new ticket; the user's old one stops being valid
	private JSONObject issue(User u) throws JSONException {
		tickets.remove(u.ticket);
		u.ticket = UUID.randomUUID().toString().replace("-", "");
		tickets.put(u.ticket, u);
		return ok().put("uid", u.uid).put("ticket", u.ticket);
	}

	// the uid's own data: "ticket" must be that user's ticket
	private User own(Map<String, String> p) {
		User u = users.get(toInt(p.get("uid")));
		return u != null && u.ticket.equals(p.get("ticket")) ? u : null;
	}

	// anyone's public lists (the user centre of others too): no ticket, or any valid one
	private boolean viewer(Map<String, String> p) {
		return empty(p.get("ticket")) || tickets.containsKey(p.get("ticket"));
	}

	private String template(String key) throws JSONException {
		return data.getJSONObject("user").getString(key);
	}

	// ---- per-uid data from the template

	private List<JSONObject> ordersOf(int uid) throws JSONException {
		List<JSONObject> orders = list(data.getJSONArray("orders"));
		for (int i = 0; i < orders.size(); i++) {
			JSONObject o = new JSONObject(orders.get(i).toString());
			if ("{uid}".equals(o.getString("luckUid"))) {
				// the template user's own win: the winner is the uid asked for
				o.put("luckUid", "" + uid);
				o.getJSONObject("winner").put("uid", uid).put("nickname", ownerName(uid)).put("figureUrl", ownerFigure(uid));
			}
			orders.set(i, o);
		}
		return orders;
	}

	private List<JSONObject> sharesOf(int uid) throws JSONException {
		List<JSONObject> list = shares.get(uid);
		if (list == null) {
			list = list(data.getJSONArray("share_orders"));
			shares.put(uid, list);
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject s : list) {
			out.add(new JSONObject(s.toString()).put("uid", uid).put("nickname", ownerName(uid)).put("figureUrl", ownerFigure(uid)));
		}
		sort(out, "roundId", null);
		return out;
	}

	// one share per round: a new one replaces the round's old one
	private JSONObject shareOrder(int uid, int roundId, int proId, String comment) throws JSONException {
		sharesOf(uid);
		List<JSONObject> list = shares.get(uid);
		String title = "";
		for (JSONObject r : list(data.getJSONArray("rounds"))) {
			if (r.getInt("roundId") == roundId) {
				title = r.getString("title");
			}
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getInt("roundId") == roundId) {
				title = list.remove(i).getString("title");
			}
		}
		list.add(new JSONObject().put("comment", comment).put("roundId", roundId).put("proId", proId)
				.put("shareTitle", comment.length() > 8 ? comment.substring(0, 8) : comment)
				.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("title", title).put("imageList", ""));
		return ok();
	}

	private String ownerName(int uid) {
		User u = users.get(uid);
		return u == null ? "用户" + uid : u.nickname;
	}

	private String ownerFigure(int uid) throws JSONException {
		User u = users.get(uid);
		return u == null ? template("figure_url") : u.figureUrl;
	}

	// ---- paging: items in descending (weight, id) order; a page holds those after the cursor

	// a last id of -1 (the lists) or 0 (the home grid) asks for the first page
	private JSONObject page(List<JSONObject> items, String idKey, String weightKey, String lastId, String lastWeight)
			throws JSONException {
		sort(items, idKey, weightKey);
		int id = empty(lastId) ? -1 : toInt(lastId);
		int weight = weightKey == null ? 0 : toInt(lastWeight);
		JSONArray out = new JSONArray();
		for (JSONObject item : items) {
			int w = weightKey == null ? 0 : item.getInt(weightKey);
			if (out.length() < pageSize && (id <= 0 || w < weight || (w == weight && item.getInt(idKey) < id))) {
				out.put(item);
			}
		}
		// no "data" key when nothing is left
		return out.length() == 0 ? ok() : ok().put("data", out);
	}

	private static void sort(List<JSONObject> items, final String idKey, final String weightKey) {
		Collections.sort(items, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = weightKey == null ? 0 : Integer.compare(b.optInt(weightKey), a.optInt(weightKey));
				return c != 0 ? c : Integer.compare(b.optInt(idKey), a.optInt(idKey));
			}
		});
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	// ---- replies

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("err_code", 0);
	}

	private static JSONObject err(int code, String msg) throws JSONException {
		return new JSONObject().put("err_code", code).put("err_msg", msg);
	}

	private static JSONObject expired() throws JSONException {
		return err(10015, "登录已过期");
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", "" + body.length);
			ex.sendResponseHeaders(code, -1);
		} else {
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		}
	}

	// the update apk, with "Range: bytes=a-b" / "a-" / "-n" answered 206
	private void sendApk(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		int to = apk.length - 1;
		int code = 200;
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			if (r[0].trim().isEmpty()) {
				from = Math.max(0, apk.length - Integer.parseInt(r[1].trim()));
			} else {
				from = Integer.parseInt(r[0].trim());
				if (!r[1].trim().isEmpty()) {
					to = Math.min(to, Integer.parseInt(r[1].trim()));
				}
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
		}
		send(ex, code, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, to + 1));
	}

	// ---- request parameters: query string, then a form or multipart body

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
		} else {
			form(new String(body, StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	// fields as text; a part with a filename is kept byte for byte (as ISO-8859-1 chars)
	private static void multipart(byte[] body, String boundary, Map<String, String> p) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			Matcher m = name.matcher(headers);
			if (m.find()) {
				p.put(m.group(1), headers.contains("filename=") ? content
						: new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	// ---- small helpers

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	// remote newer than local, compared part by part ("1.1.0" > "1.0.9")
	private static boolean newer(String remote, String local) {
		String[] r = remote.split("\\.");
		String[] l = local == null ? new String[0] : local.split("\\.");
		for (int i = 0; i < Math.max(r.length, l.length); i++) {
			int a = i < r.length ? toInt(r[i]) : 0;
			int b = i < l.length ? toInt(l[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}
}
