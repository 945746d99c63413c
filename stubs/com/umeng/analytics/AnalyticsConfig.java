// Stand-in for the Umeng analytics AnalyticsConfig: records nothing, sends nothing.
package com.umeng.analytics;

public final class AnalyticsConfig {

	private AnalyticsConfig() {
	}

	public static void setAppkey(String appkey) {
	}

	public static void setChannel(String channel) {
	}
}
