/*
 * Data bean for one home banner: an id and name, an open type, the picture to show and the url
 * opened on click, with isDefault as its only logic.
 */
package com.bralazo.papapa.model;

/**
 * A home banner (net.BannerCallback).
 */
public class BannerItem {

	private int id;
	private String name;
	private int openType;
	private String picUrl;
	private String clickUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	/**
	 * An item without a picture url shows the bundled default banner.
	 */
	public boolean isDefault() {
		// Null or "" count as missing, but whitespace does not, unlike AppUtils.isEmpty.
		return picUrl == null || picUrl.length() == 0;
	}
}
