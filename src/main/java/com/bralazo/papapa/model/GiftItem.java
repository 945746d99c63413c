/*
 * Data bean for one round of the home grid, with no logic of its own. proId and roundId together
 * pick the detail page that GiftItemClickListener opens; GiftLoadCallback separately takes a round
 * id and a weight as its page cursor, where round id 0 means the first page.
 */
package com.bralazo.papapa.model;

/**
 * A round of the home grid (CategoryListHandler).
 */
public class GiftItem {

	private int categoryId;
	/**
	 * Kept as the server's text; AppUtils.parseTime turns a "yyyy-MM-dd HH:mm:ss" value into
	 * milliseconds and gives 0 for any other form.
	 */
	private String ctime;
	private String description;
	private String listImage;
	/**
	 * price and pricePerUnit are plain ints, and no unit conversion happens in this class.
	 */
	private int price;
	private int pricePerUnit;
	private int proId;
	private int proProgress;
	private int roundId;
	private String title;
	/**
	 * Stored only; no ordering or comparison uses it here.
	 */
	private int weight;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getListImage() {
		return listImage;
	}

	public void setListImage(String listImage) {
		this.listImage = listImage;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPricePerUnit() {
		return pricePerUnit;
	}

	public void setPricePerUnit(int pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public int getProProgress() {
		return proProgress;
	}

	public void setProProgress(int proProgress) {
		this.proProgress = proProgress;
	}

	public int getRoundId() {
		return roundId;
	}

	public void setRoundId(int roundId) {
		this.roundId = roundId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
