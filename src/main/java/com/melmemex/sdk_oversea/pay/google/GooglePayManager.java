package com.melmemex.sdk_oversea.pay.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdavan.pay.Order;
import com.evdavan.pay.PaySession;
import com.melmemex.sdk_oversea.pay.core.AppConfig;
import com.melmemex.sdk_oversea.pay.ui.GooglePurchaseActivity;

/**
 * Pays through Google Play: startPay opens GooglePurchaseActivity for the order's product.
 */
public class GooglePayManager extends AppConfig {
	private static final GooglePayManager instance = new GooglePayManager();

	private GooglePayManager() {
	}

	public static GooglePayManager getInstance() {
		return instance;
	}

	/**
	 * Keeps the user, the order and both callbacks for the purchase screen, then opens it with
	 * the order's product as its "sku" extra.
	 */
	@Override
	public void startPay(Context activity, Order order, long userId, String token, CloseCallback closeCallback,
			PayResultCallback resultCallback) {
		setUser(userId, token, closeCallback);
		PaySession.getInstance().start(order, resultCallback);
		Intent intent = new Intent(activity, GooglePurchaseActivity.class);
		intent.putExtra("sku", order.getProductId());
		if (!(activity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivity(intent);
	}
}
