// Stand-in for the Weibo SDK's WeiboMultiMessage: the message a Weibo share carries.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public WebpageObject mediaObject;
}
