/*
 * A Serializable holder for one push message's title, body, click url and push type, so it can
 * travel as an intent extra; every field starts null and nothing here checks or parses them.
 */
package com.bralazo.papapa.model;

import java.io.Serializable;

/**
 * A push message (PushReceiver), handed to MainActivity as the "data" extra.
 */
public class PushMessage implements Serializable {

	private String title;
	private String body;
	private String clickUrl;
	private String pushType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
}
