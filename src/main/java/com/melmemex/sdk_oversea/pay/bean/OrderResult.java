package com.melmemex.sdk_oversea.pay.bean;

import com.google.gson.annotations.Expose;

/**
 * The pay server's answer to an order: the id of the order it created.
 */
public class OrderResult {
	@Expose
	private long orderId;

	public long getOrderId() {
		return orderId;
	}
}
