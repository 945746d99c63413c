// Stand-in for the Weibo SDK's BaseResponse: the error code of a finished share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
}
