/*
 * A plain holder for one share order's fields, filled and read only through its getters and
 * setters; nothing here validates them, and the ints read 0 and the strings null until set.
 */
package com.bralazo.papapa.model;

/**
 * A share order (CommentListCallback).
 */
public class ShareOrder {

	private String comment;
	private int roundId;
	private String figureUrl;
	private int uid;
	private int proId;
	private String nickname;
	private String shareTitle;
	/**
	 * Kept as the text it was given; nothing here parses it as a time.
	 */
	private String ctime;
	private String title;
	private String[] imageList;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getRoundId() {
		return roundId;
	}

	public void setRoundId(int roundId) {
		this.roundId = roundId;
	}

	public String getFigureUrl() {
		return figureUrl;
	}

	public void setFigureUrl(String figureUrl) {
		this.figureUrl = figureUrl;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Hands out the stored array itself, so a caller that changes its elements changes this
	 * order's images too; setImageList likewise keeps the caller's array rather than a copy.
	 */
	public String[] getImageList() {
		return imageList;
	}

	public void setImageList(String[] imageList) {
		this.imageList = imageList;
	}
}
