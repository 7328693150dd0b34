package com.melmemex.sdk_oversea.pay.core;

import android.content.Context;
import android.os.AsyncTask;

import com.dravobex.mksn.billing.Purchase;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.pay.core.iab.BillingHelper;
import com.melmemex.sdk_oversea.pay.core.iab.BillingResult;
import com.melmemex.sdk_oversea.pay.http.PayClient;
import com.melmemex.sdk_oversea.util.Logger;

/**
 * Hands a purchase to the pay server for checking and, once the server accepts it, consumes it
 * in Play. A purchase the server refuses stays owned. The listener runs on the main thread
 * either way.
 */
public class ConsumeTask extends AsyncTask<Void, Void, Void> {
	private final Context context;
	private final Purchase purchase;
	private final BillingHelper billingHelper;
	private final OnConsumeFinishedListener listener;

	public interface OnConsumeFinishedListener {
		void onConsumeFinished();
	}

	public ConsumeTask(Context context, Purchase purchase, BillingHelper billingHelper,
			OnConsumeFinishedListener listener) {
		this.context = context.getApplicationContext();
		this.purchase = purchase;
		this.billingHelper = billingHelper;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		BaseResult<Object> verify = new PayClient(context).verifyPurchaseData(purchase.getOriginalJson(),
				purchase.getSignature());
		if (verify.getCode() != 0) {
			Logger.error("ConsumeTask", "purchase refused by the pay server: " + verify.getCode() + " " + verify.getMsg());
			return null;
		}
		BillingResult consumed = billingHelper.consume(purchase);
		Logger.debug("ConsumeTask", consumed.toString());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onConsumeFinished();
	}
}
