// Stand-in for the WeChat SDK's WXWebpageObject: the url of a shared page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	public String webpageUrl;
}
