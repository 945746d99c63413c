/*
 * Data bean for the winner of a round: the user (uid, nickname, figureUrl), the round and product,
 * the winning number and ctime. OrderItem holds one as its winner, and the class has no logic.
 */
package com.bralazo.papapa.model;

/**
 * The winner of an order's round (OrderListCallback).
 */
public class LuckyUser {

	private String ctime;
	/**
	 * Text, like LuckOrderItem.luckNum, so both beans carry the winning number in the same type.
	 */
	private String luckNum;
	private int proId;
	private int roundId;
	/**
	 * An int here, while OrderItem.luckUid holds a user id as a String, so matching the two needs
	 * a conversion.
	 */
	private int uid;
	private int winnerInTime;
	private String figureUrl;
	private String nickname;

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getLuckNum() {
		return luckNum;
	}

	public void setLuckNum(String luckNum) {
		this.luckNum = luckNum;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public int getRoundId() {
		return roundId;
	}

	public void setRoundId(int roundId) {
		this.roundId = roundId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getWinnerInTime() {
		return winnerInTime;
	}

	public void setWinnerInTime(int winnerInTime) {
		this.winnerInTime = winnerInTime;
	}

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
}
