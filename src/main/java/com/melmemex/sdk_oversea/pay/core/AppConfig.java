package com.melmemex.sdk_oversea.pay.core;

import com.evdavan.pay.PayManager;
import com.evdavan.pay.PaySession;

/**
 * The pay manager in use, as the pay screens and PayClient reach it. The store's initializer
 * registers its manager here.
 */
public abstract class AppConfig extends PayManager {
	private static AppConfig instance;

	public static AppConfig getInstance() {
		return instance;
	}

	public static void setInstance(AppConfig config) {
		instance = config;
	}

	public PayManager.PayResultCallback getPayCallback() {
		return PaySession.getInstance().getPayCallback();
	}

	public OrderInfo getOrderInfo() {
		return PaySession.getInstance().getOrder();
	}
}
