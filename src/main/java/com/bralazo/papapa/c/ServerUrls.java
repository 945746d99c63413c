/*
 * Builds every server endpoint and web page address by prefixing one base address, read once from
 * the system property "papapa.server" with a fixed default host. The base is read in a static
 * block placed before the constants, so it is set before they are built. Because BASE_URL is not
 * final, the constants are not compile-time constants: each is built when the class loads. Setting
 * the property after the class has loaded changes none of them. Addresses ending in "?" expect the
 * caller to append a query string, as UpdateChecker does with "key=value&key=value" after VERIFY.
 * DETAIL_PAGE is a format pattern with two %s slots, for pro_id and round_id.
 */
package com.bralazo.papapa.c;

/**
 * Holds only static constants; none of them is changed after the class loads.
 */
public final class ServerUrls {

	/**
	 * Paths are appended with no separator, so the base address must end with "/", as the default
	 * does.
	 */
	private static String BASE_URL = "";
	static {
		// This block must stay above the constant declarations. Static initializers run in textual
		// order, so a block moved below them would leave every address built on the empty string.
		BASE_URL = System.getProperty("papapa.server", "http://api.service.example/");
	}
	
	//share list page
	public static final String ORDER_SHARE_PAGE = BASE_URL + "webapp/one_dollar/dest/view/orderShare.html?pro_id=-1&round_id=-1&isTab=true";
	
	// share order
	public static final String SHARE_ORDER =  BASE_URL + "share_order.do?";
	
	// share detail page
	public static final String SHARE_DETAIL_PAGE =  BASE_URL + "webapp/one_dollar/dest/view/shareDetail.html?";

	//get banner
	public static final String BANNER = BASE_URL + "banner.do?";

	// get batch goods list
	public static final String LIST_PRODUCTS = BASE_URL + "list_pro_common.do?";

	// index information
	public static final String INDEX_INFO = BASE_URL + "index_info.do?";

	// buy detail page
	public static final String DETAIL_PAGE = 
			BASE_URL + "webapp/one_dollar/dest/view/detail.html?"
			+ "pro_id=%s&round_id=%s";

	// user info notify
	public static final String USER_NOTIFY =  BASE_URL + "user_notify.do?";

	// push token
	public static final String PUSH_TOKEN =  BASE_URL + "push_token.do?";

	// login
	public static final String LOGIN = BASE_URL + "login.do?";

	// send sms
	public static final String SEND_SMS = BASE_URL + "sendsms.do?";

	// register
	public static final String REGISTER = BASE_URL + "register.do?";

	// get user info
	public static final String USER_INFO = BASE_URL +  "user_info.do?";

	// get lucky number
	public static final String MY_LUCK_ORDER = BASE_URL +  "my_luck_order.do?";
	
	// upgrade
	public static final String VERIFY = BASE_URL +  "verify.do?";

	// update head
	public static final String UPDATE_USER_AVATAR =  BASE_URL +  "update_user_avatar.do?";

	// user order
	public static final String USER_ORDER =  BASE_URL + "user_order.do?";

	// user share order
	public static final String USER_SHARE_ORDER =  BASE_URL + "user_share_order.do?";

	// lucky numbers query by user
	public static final String LUCK_NUM_ORDERED_BY_USER_ROUND =  BASE_URL +  "luck_num_ordered_by_user_round.do?";

	// lucky record
	public static final String MY_SNATCH_PAGE = BASE_URL +  "webapp/one_dollar/dest/view/mySnatch.html";
	
	// common questions
	public static final String QUESTIONS_PAGE = BASE_URL +  "webapp/one_dollar/dest/view/questions.html";

	// recharge history
	public static final String RECHARGE_PAGE = BASE_URL +  "webapp/one_dollar/dest/view/recharge.html";
	
	// system message
	public static final String SYS_MSG_PAGE = BASE_URL +  "webapp/one_dollar/dest/view/sysMsg.html";
 
	// award page
	public static final String AWARD_PAGE = BASE_URL + "webapp/one_dollar/dest/view/awardPage.html";

	// share list page
	public static final String ORDER_SHARE_PAGE_DEFAULT =  BASE_URL + "webapp/one_dollar/dest/view/orderShare.html?pro_id=-1&round_id=-1";

	//关于我们
	public static final String ABOUT_PAGE =  BASE_URL + "webapp/one_dollar/dest/view/about.html";
	
	//用户信息
	public static final String USER_INFO_PAGE =  BASE_URL + "webapp/one_dollar/dest/view/userInfo.html";
	
	//大人帮忙记录
	public static final String DBB_RECORD_PAGE =  BASE_URL + "webapp/one_dollar/dest/view/dbbRecord.html";
	
	//用户协议
	public static final String AGREEMENT_PAGE =  BASE_URL + "webapp/one_dollar/dest/view/agreement.html";
	
	
}
