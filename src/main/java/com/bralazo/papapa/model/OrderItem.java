/*
 * Data bean for one of the user's orders. Besides its own round, product, price and progress
 * fields, it can hold a full LuckyUser in winner, while luckUid carries a user id as text. Nothing
 * here keeps winner and luckUid in step, or makes either of them non-null.
 */
package com.bralazo.papapa.model;

/**
 * An order of the user (OrderListCallback).
 */
public class OrderItem {

	private int roundId;
	/**
	 * status is a String and orderStatus an int; they are separate fields, each set on its own.
	 */
	private String status;
	private int price;
	private String listImage;
	private int orderStatus;
	private int userInTime;
	private int proId;
	private String ctime;
	private String title;
	private int pricePerUnit;
	/**
	 * A String, whereas LuckyUser.uid is an int, so comparing them needs a conversion.
	 */
	private String luckUid;
	private int orderId;
	private String luckNum;
	/**
	 * Stored as given; no range is checked here.
	 */
	private int progress;
	/**
	 * A nested object that stays null until set, so callers must check it before reading its
	 * fields.
	 */
	private LuckyUser winner;

	public int getRoundId() {
		return roundId;
	}

	public void setRoundId(int roundId) {
		this.roundId = roundId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getListImage() {
		return listImage;
	}

	public void setListImage(String listImage) {
		this.listImage = listImage;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getUserInTime() {
		return userInTime;
	}

	public void setUserInTime(int userInTime) {
		this.userInTime = userInTime;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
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

	public int getPricePerUnit() {
		return pricePerUnit;
	}

	public void setPricePerUnit(int pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	public String getLuckUid() {
		return luckUid;
	}

	public void setLuckUid(String luckUid) {
		this.luckUid = luckUid;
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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public LuckyUser getWinner() {
		return winner;
	}

	public void setWinner(LuckyUser winner) {
		this.winner = winner;
	}
}
