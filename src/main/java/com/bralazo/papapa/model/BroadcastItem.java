/*
 * Data bean for one winners-marquee line: the user (uid, nickname, figureUrl) and the product
 * (proId, proTitle). It has no logic, and each field stays null or 0 until its setter runs.
 */
package com.bralazo.papapa.model;

/**
 * A line of the winners marquee (FriendListHandler).
 */
public class BroadcastItem {

	private String figureUrl;
	private String nickname;
	private int proId;
	private String proTitle;
	private int uid;

	public String getFigureUrl() {
		return figureUrl;
	}

	public void setFigureUrl(String figureUrl) {
		this.figureUrl = figureUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public String getProTitle() {
		return proTitle;
	}

	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
