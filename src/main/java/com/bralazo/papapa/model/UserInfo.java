/*
 * Holds one logged-in user: the uid and ticket that prove the login, the login type that the
 * detail page sends as its rs parameter, and profile fields filled in later. It is Serializable so
 * it can ride in an intent extra such as user_info, and AppUtils saves it as the app's current
 * user.
 */
package com.bralazo.papapa.model;

import java.io.Serializable;

/**
 * A logged-in user: uid and ticket from login, loginType is the value sent as rs, the rest from
 * the profile (user_info).
 */
public class UserInfo implements Serializable {

	private int uid;
	private String ticket;
	private String loginType;
	/**
	 * Starts false. A user built from the login answer alone, as the tests build one, has only
	 * uid, ticket, login type and nickname set, so the other profile fields stay null or 0 until
	 * they are filled.
	 */
	private boolean profileLoaded;
	private boolean bindMobile;
	private String channel;
	private String city;
	private String country;
	private String figureUrl;
	private String gender;
	private int inviteUid;
	private String nickname;
	private String province;
	private String qid;
	/**
	 * Like uid and inviteUid this is an int, so an unset value reads 0 rather than null.
	 */
	private int score;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public boolean isProfileLoaded() {
		return profileLoaded;
	}

	public void setProfileLoaded(boolean profileLoaded) {
		this.profileLoaded = profileLoaded;
	}

	public boolean isBindMobile() {
		return bindMobile;
	}

	public void setBindMobile(boolean bindMobile) {
		this.bindMobile = bindMobile;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getFigureUrl() {
		return figureUrl;
	}

	public void setFigureUrl(String figureUrl) {
		this.figureUrl = figureUrl;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getInviteUid() {
		return inviteUid;
	}

	public void setInviteUid(int inviteUid) {
		this.inviteUid = inviteUid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
