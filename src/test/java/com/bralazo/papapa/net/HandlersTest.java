/*
 * Feeds canned 200 replies straight into the net/ response callbacks, with no call and no server,
 * and records in a Rec what each passes to its ResultCallback. feed wraps the JSON in an OkHttp
 * Response and calls onResponse directly. Each handler's parsing, and its choice between onSuccess
 * and onError, can then be read off rec.data, rec.code and rec.msg. The tests cover the paged
 * lists' first-page and later-page rules, the share image list, the profile, the avatar reply and
 * the pick of the latest winner.
 */
package com.bralazo.papapa.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralazo.papapa.model.ShareOrder;
import com.bralazo.papapa.model.UserInfo;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules of the net/ handlers the home grid, user centre, profile, avatar and winner jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

	/**
	 * The message handlers send, with code -1, when a reply cannot be parsed.
	 */
	private static final String NET = "网络异常，请检查网络";

	/**
	 * Keeps the last success value or error. code stays null if onError never runs.
	 */
	private static final class Rec implements ResultCallback<Object> {
		Object data;
		Integer code;
		String msg;

		@Override
		public void onSuccess(Object d) {
			data = d;
		}

		@Override
		public void onError(int c, String m) {
			code = c;
			msg = m;
		}
	}

	/** Feeds the handler a 200 reply with this body (single quotes stand for double ones). */
	private static Rec feed(Function<Rec, Callback> handler, String json) throws Exception {
		// The builder requires a request, but nothing is fetched from its URL.
		Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
				.protocol(Protocol.HTTP_1_1).code(200).message("OK")
				.body(ResponseBody.create(MediaType.get("application/json"), json.replace('\'', '"'))).build();
		Rec rec = new Rec();
		handler.apply(rec).onResponse(null, response);
		return rec;
	}

	private static void assertError(Rec rec, int code, String msg) {
		// An error must leave data null, so a handler that reported both a success and an error
		// fails here.
		assertNull(rec.data);
		assertEquals(Integer.valueOf(code), rec.code);
		assertEquals(msg, rec.msg);
	}

	@Test
	public void pagedHandlersFirstPageNoMoreErrCodeAndMissingField() throws Exception {
		// Each factory takes the callback and a page marker: -1 means the first page, and any
		// other value (here 3008) means a later page.
		List<BiFunction<Rec, Integer, Callback>> paged = List.of((c, p) -> new CategoryListHandler(null, c, p),
				(c, p) -> new OrderListCallback(null, c, p), (c, p) -> new RoundListCallback(null, c, p),
				(c, p) -> new CommentListCallback(null, c, p));
		for (int i = 0; i < paged.size(); i++) {
			BiFunction<Rec, Integer, Callback> make = paged.get(i);
			// With no data field, the first page succeeds with an empty list, while a later page
			// reports -1 with the no-more message. A later page that has an empty array succeeds
			// empty.
			assertEquals(List.of(), feed(c -> make.apply(c, -1), "{'err_code':0}").data);
			assertError(feed(c -> make.apply(c, 3008), "{'err_code':0}"), -1, "没有更多了");
			assertEquals(List.of(), feed(c -> make.apply(c, 3008), "{'err_code':0,'data':[]}").data);
			// the home grid drops the server's code, the user-centre lists pass it on (10015 ends the session)
			assertError(feed(c -> make.apply(c, -1), "{'err_code':10015,'err_msg':'登录已过期'}"), i == 0 ? -1 : 10015, "登录已过期");
			// An item missing required fields fails parsing and falls back to -1 with the network
			// message.
			assertError(feed(c -> make.apply(c, -1), "{'err_code':0,'data':[{'roundId':1,'title':'t'}]}"), -1, NET);
		}
	}

	@Test
	public void commentListSplitsImageListAtSemicolons() throws Exception {
		String item = "{'comment':'好','roundId':3001,'figureUrl':'f','uid':7,'proId':1,'nickname':'n','shareTitle':'s',"
				+ "'ctime':'2016-05-01 10:00:00','title':'t','imageList':'%s'}";
		// "a.jpg;b.jpg;" gives two names, with the trailing empty part dropped, and "a.jpg" gives
		// one.
		List<?> shares = (List<?>) feed(c -> new CommentListCallback(null, c, -1), "{'err_code':0,'data':["
				+ String.format(item, "a.jpg;b.jpg;") + "," + String.format(item, "a.jpg") + "]}").data;
		assertArrayEquals(new String[] {"a.jpg", "b.jpg"}, ((ShareOrder) shares.get(0)).getImageList());
		assertArrayEquals(new String[] {"a.jpg"}, ((ShareOrder) shares.get(1)).getImageList());
		assertEquals("好", ((ShareOrder) shares.get(0)).getComment());
	}

	@Test
	public void userInfoHandlerFailsOnRsOrExpiredAndKeepsTicketAndRs() throws Exception {
		Function<Rec, Callback> make = c -> new UserInfoHandler(null, c, "qq", "tk-1");
		assertError(feed(make, "{'err_code':10015,'err_msg':'登录已过期'}"), 10015, "登录已过期");
		// An rs field fails the reply even with err_code 0, passing on code 0 and the server's
		// err_msg.
		assertError(feed(make, "{'err_code':0,'rs':'qq','err_msg':'参数错误'}"), 0, "参数错误");
		// A uid alone, without the other profile fields, fails parsing.
		assertError(feed(make, "{'err_code':0,'uid':7}"), -1, NET);
		UserInfo user = (UserInfo) feed(make, "{'err_code':0,'uid':7,'nickname':'小明','figure_url':'f','bind_mobile':1,"
				+ "'channel':'c','city':'','province':'','country':'','gender':'1','invite_uid':0,'qid':'','score':25}").data;
		// The ticket and login type below come from the handler's constructor, not from the reply.
		assertTrue(user.isProfileLoaded() && user.isBindMobile());
		assertEquals("tk-1", user.getTicket());
		assertEquals("qq", user.getLoginType());
		assertEquals(7, user.getUid());
		assertEquals(25, user.getScore());
	}

	@Test
	public void avatarHandlerNeedsSuccAndErrCodeZero() throws Exception {
		Function<Rec, Callback> make = c -> new AvatarHandler(null, c);
		// Success needs both succ true and err_code 0, and the data passed on is the avatarUrl
		// string.
		assertEquals("http://127.0.0.1/a.jpg", feed(make, "{'err_code':0,'succ':true,'avatarUrl':'http://127.0.0.1/a.jpg'}").data);
		assertError(feed(make, "{'err_code':0,'succ':false,'err_msg':'没有图片'}"), 0, "没有图片");
		assertError(feed(make, "{'err_code':10015,'succ':true,'err_msg':'登录已过期'}"), 10015, "登录已过期");
		// A reply without succ fails parsing.
		assertError(feed(make, "{'err_code':0,'avatarUrl':'u'}"), -1, NET);
	}

	@Test
	public void latestWinnerPicksTheLatestWinnerCtime() throws Exception {
		Function<Rec, Callback> make = c -> new LatestWinnerCallback(null, c);
		String data = "{'data':[{'orderId':1,'winner':{'ctime':'2016-05-01 10:00:00'}},{'orderId':2,'winner':{'ctime':'2016-05-03 09:00:00'}},"
				+ "{'orderId':3,'winner':{'ctime':'2016-05-02 23:59:59'}}]}";
		// The ctimes compare as times: 05-03 09:00 is later than 05-02 23:59:59, so orderId 2's
		// entry comes back, as a JSON string.
		assertEquals(2, new JSONObject((String) feed(make, data).data).getInt("orderId"));
		// One entry without a winner fails the whole reply, even though another entry has a ctime.
		assertError(feed(make, "{'data':[{'orderId':1,'winner':{'ctime':'2016-05-01 10:00:00'}},{'orderId':2}]}"), -1, NET);
		// no entry, or none with a winner ctime: the error, not a success with nothing
		assertError(feed(make, "{'data':[]}"), -1, NET);
		assertError(feed(make, "{'data':[{'orderId':1,'winner':{'ctime':''}}]}"), -1, NET);
	}
}
