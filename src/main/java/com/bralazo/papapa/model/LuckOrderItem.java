/*
 * Data bean for one won order: the round and product, order id and status, the winning number, two
 * time strings and userInTime. It has no logic, and every field starts 0 or null until set.
 */
package com.bralazo.papapa.model;

/**
 * A won order (RoundListCallback).
 */
public class LuckOrderItem {

	private int roundId;
	/**
	 * An int here, while OrderItem keeps status as a String beside an int orderStatus, so the two
	 * beans do not share status values or types.
	 */
	private int status;
	/**
	 * ctime and winnerCtime are kept as text; AppUtils.parseTime gives 0 for any value not in its
	 * "yyyy-MM-dd HH:mm:ss" form.
	 */
	private String ctime;
	private String title;
	private int price;
	private String winnerCtime;
	private String listImage;
	private int orderId;
	/**
	 * A String, so the value is kept exactly as given, digits and formatting alike.
	 */
	private String luckNum;
	private int proId;
	private int pricePerUnit;
	private int userInTime;

	public int getRoundId() {
		return roundId;
	}

	public void setRoundId(int roundId) {
		this.roundId = roundId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getWinnerCtime() {
		return winnerCtime;
	}

	public void setWinnerCtime(String winnerCtime) {
		this.winnerCtime = winnerCtime;
	}

	public String getListImage() {
		return listImage;
	}

	public void setListImage(String listImage) {
		this.listImage = listImage;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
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

	public int getPricePerUnit() {
		return pricePerUnit;
	}

	public void setPricePerUnit(int pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	public int getUserInTime() {
		return userInTime;
	}

	public void setUserInTime(int userInTime) {
		this.userInTime = userInTime;
	}
}
