package com.melmemex.sdk_oversea.pay.core;

/**
 * The fields of one order: what the game sets (its own order number, product and description),
 * the extra data that PayClient sends when present, and what the purchase screen fills in from
 * the store's listing (name, amount in hundredths, currency, price as shown).
 */
public class OrderInfo {
	private String appOrder;
	private String productId;
	private String productName;
	private int amount;
	private String currency;
	private String priceStr;
	private String ext;
	private String desc;

	public String getAppOrder() {
		return appOrder;
	}

	public void setAppOrder(String appOrder) {
		this.appOrder = appOrder;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPriceStr() {
		return priceStr;
	}

	public void setPriceString(String priceStr) {
		this.priceStr = priceStr;
	}

	public String getExt() {
		return ext;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
