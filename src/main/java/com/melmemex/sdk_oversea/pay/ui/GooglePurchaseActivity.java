/*
 * Runs one in-app purchase for the SKU passed in the "sku" intent extra. onCreate starts billing
 * setup. When setup succeeds, CreateOrderTask reads the SKU's store price, fills the shared
 * OrderInfo from AppConfig and asks PayClient to create an order. A created order launches the
 * purchase flow with the order id, and purchaseFinishedListener then consumes the bought item
 * through ConsumeTask. An already-owned item is instead found through inventoryListener and
 * consumed there. All these callbacks share the billingHelper field, and releaseBilling nulls it
 * so that callbacks arriving after teardown can return early.
 */
package com.melmemex.sdk_oversea.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Window;

import com.dravobex.mksn.billing.Inventory;
import com.dravobex.mksn.billing.Purchase;
import com.evdavan.pay.ActivityStack;
import com.evdavan.pay.PayManager;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.pay.bean.OrderResult;
import com.melmemex.sdk_oversea.pay.core.AppConfig;
import com.melmemex.sdk_oversea.pay.core.ConsumeTask;
import com.melmemex.sdk_oversea.pay.core.OrderInfo;
import com.melmemex.sdk_oversea.pay.core.iab.BillingHelper;
import com.melmemex.sdk_oversea.pay.core.iab.BillingResult;
import com.melmemex.sdk_oversea.pay.http.PayClient;
import com.melmemex.sdk_oversea.res.ResourceStringResolver;
import com.melmemex.sdk_oversea.util.Logger;
import jp.co.galterix.android.util.StringUtils;
import com.melmemex.sdk_oversea.pay.util.ToastHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class GooglePurchaseActivity extends Activity {
	/**
	 * Null before onCreate and after releaseBilling; the setup, purchase and inventory callbacks
	 * check it and stop when it is null.
	 */
	private BillingHelper billingHelper;
	private String sku;
	private PayManager.PayResultCallback payCallback;

	/**
	 * Disposes the helper and clears the field, so the calls from the finish paths and from
	 * onDestroy do nothing after the first one.
	 */
	private void releaseBilling(){
		if(billingHelper!=null){
			billingHelper.dispose();
			billingHelper=null;
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("GooglePurchaseActivity","onActivityResult:"+requestCode+","+resultCode+","+data);
        // Once the helper has been released, the result is dropped without reaching
        // super.onActivityResult either.
        if (billingHelper != null){
            // The helper gets the first look at results of the purchase flow it launched; only
            // results it does not claim go to the default handling.
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
            	Logger.debug("GooglePurchaseActivity","onActivityResult handled by IABUtil.");
            }
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered in ActivityStack here and removed again in onDestroy.
        ActivityStack.getInstance().add(this);
        Logger.debug("GooglePurchaseActivity", "onCreate");
		// The callback is read once at creation, so a later replacement in AppConfig is not seen
		// by this activity.
		payCallback = AppConfig.getInstance().getPayCallback();
        sku=getIntent().getStringExtra("sku");
        billingHelper=new BillingHelper(this);
		// Setup completes through this listener, and the order is created only after a successful
		// result.
		billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
			
			@Override
			public void onSetupFinished(BillingResult result) {
				Logger.debug("GooglePurchaseActivity", "startSetup onIabSetupFinished.");
				if (!result.isSuccess()) {
					Logger.error("GooglePurchaseActivity", result.toString());
					String errorMsg = ResourceStringResolver.getString(GooglePurchaseActivity.this,
					 "GooglePurchaseActivity_inapp_billing_probem");
					Logger.debug("GooglePurchaseActivity", "GooglePurchaseActivity finishSelf");
					if (!StringUtils.isEmpty(errorMsg)) {
						ToastHelper.getInstance(GooglePurchaseActivity.this).showCustomToast(errorMsg);
						Logger.error("GooglePurchaseActivity", errorMsg);
					}
					releaseBilling();
					finish();
	            }else if (billingHelper != null) {
	            	new CreateOrderTask(GooglePurchaseActivity.this).execute();
				}
			}
		});
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseBilling();
		ActivityStack.getInstance().remove(this);
	}

    /**
     * Builds the server order from the SKU's store listing; onOrderCreated starts the purchase
     * flow and onOrderFailed ends the activity.
     */
    private final class CreateOrderTask extends BaseTask {

		private Context context;

		public CreateOrderTask(Context context) {
			super(context, ResourceStringResolver.getString(context, "order_waiting"));
			this.context = context;
		}

		@Override
		protected BaseResult doInBackground(Object... params) {
			Inventory inv=new Inventory();
			// Stays -1 if querySkuDetails throws, which sends the task to the order_fail result
			// below.
			int response = -1;
			try {
				response = billingHelper.querySkuDetails("inapp", inv, sku);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			BaseResult baseResult = null;
			if(response==BillingHelper.BILLING_RESPONSE_RESULT_OK && inv.getSkuDetails(sku)!=null) {
				PayClient payClient = new PayClient(context);
				// Fallback when no amount can be parsed: a price string that matches neither
				// branch leaves both entries of priceCurrency null and price at 1.
				int price=1;
				// [0] currency code, [1] amount
				String[] priceCurrency=new String[2];
				String priceString=inv.getSkuDetails(sku).getPrice();
				if(priceString.contains("\u20a9")){
					priceCurrency[1]=priceString.replace("\u20a9", "").replace(",", "");
				} else {
					// Optional letters, an optional dollar sign, then digits with an optional
					// fraction, and the whole comma-stripped string must match. "US$1,234.50"
					// becomes "US$1234.50" and gives currency "US" with amount "1234.50". "$0.99"
					// has an empty first group, so the currency becomes USD.
					Pattern p = Pattern.compile("([a-zA-Z]*)(\\$?)([\\d]+\\.?[\\d]*)");
					Matcher m = p.matcher(priceString.replace(",", ""));
					if (m.matches()) {
				        Logger.debug("GooglePurchaseActivity","matchesPrice :"+m.group(1)+","+m.group(2)+","+m.group(3));

						if(TextUtils.isEmpty(m.group(1))){
							priceCurrency[0]="USD";
						}else{
							priceCurrency[0]=m.group(1);
						}
						priceCurrency[1]=m.group(3);
					  }
				}
				if(!TextUtils.isEmpty(priceCurrency[1])){
					// The amount is in hundredths, rounded. Example: "1.50" gives 150, "0.99" gives
					// 99.
					price=(int)Math.round(100*Double.valueOf(priceCurrency[1]));
				}
				Logger.debug("GooglePurchaseActivity","PaymentTask SKU="+sku+",priceString="+inv.getSkuDetails(sku).getPrice()+",price="+price+",currency="+priceCurrency[0]);

			    // The OrderInfo from AppConfig is changed in place, so the order sent is whatever
			    // that shared object holds plus the title, amount, currency and raw price string
			    // set here.
			    OrderInfo orderInfo = AppConfig.getInstance().getOrderInfo();
				orderInfo.setProductName(inv.getSkuDetails(sku).getTitle());
			    orderInfo.setAmount(price);
			    orderInfo.setCurrency(priceCurrency[0]);
			    orderInfo.setPriceString(inv.getSkuDetails(sku).getPrice());
			    baseResult = payClient.createOrder(AppConfig.getInstance(), orderInfo);
			}else{
				// A result built here carries only the order_fail message.
				baseResult = new BaseResult();
				baseResult.setMsg(ResourceStringResolver.getString(GooglePurchaseActivity.this,
						"GooglePurchaseActivity_order_fail"));
			}
			return baseResult;
		}

		@Override
		protected final void onOrderCreated(BaseResult result) {
			if (payCallback != null) {
				// 0 is reported as soon as the order exists, before the purchase flow is launched.
				payCallback.onResult(0);
			}
			// The result is cast to OrderResult, and its id goes to launchPurchaseFlow as a
			// decimal string together with the SKU.
			long orderId = ((OrderResult) result.getResult()).getOrderId();
			billingHelper.launchPurchaseFlow(GooglePurchaseActivity.this, 
					sku, purchaseFinishedListener, Long.toString(orderId));
		}

		@Override
		protected final void onOrderFailed(BaseResult result) {
			String errorMsg = null;
			Logger.debug("GooglePurchaseActivity", "GooglePurchaseActivity finishSelf");
			if (!StringUtils.isEmpty(errorMsg)) {
				ToastHelper.getInstance(GooglePurchaseActivity.this).showCustomToast(errorMsg);
				Logger.error("GooglePurchaseActivity", errorMsg);
			}
			// releaseBilling and finish are called before the callback; code 10013 reports 2 and
			// any other failure reports 1.
			releaseBilling();
			finish();
			if (payCallback != null) {
				if(result.getCode() == 10013)
					payCallback.onResult(2);
				else
					payCallback.onResult(1);
			}
		}
    }
    
	/**
	 * Owned items go through an inventory query, failures end with a toast, and a successful
	 * purchase is consumed before the activity finishes.
	 */
	BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new BillingHelper.OnPurchaseFinishedListener() {

		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
			Logger.debug("GooglePurchaseActivity","Purchase finished: " + result + ", purchase: " + purchase);
            // Ignores results that arrive after releaseBilling.
            if (billingHelper == null) return;
            // 7: item already owned
            if (result.getResponse()==7) {
                Logger.error("GooglePurchaseActivity","Failure to purchase since item is already owned");
                // inventoryListener consumes the owned item and then shows the purchase_again
                // message.
                billingHelper.queryInventoryAsync(inventoryListener);
                return;
            }
            else if (result.isFailure()) {
            	Logger.debug("GooglePurchaseActivity","购买失败："+result.toString());
    			String errorMsg = ResourceStringResolver.getString(GooglePurchaseActivity.this,
    					"GooglePurchaseActivity_purchasing_error");
    			Logger.debug("GooglePurchaseActivity", "GooglePurchaseActivity finishSelf");
    			if(!StringUtils.isEmpty(errorMsg)){
    				ToastHelper.getInstance(GooglePurchaseActivity.this).showCustomToast(errorMsg);
    				Logger.error("GooglePurchaseActivity",errorMsg);
    			}
				releaseBilling();
				finish();
                return;
            }else{
            	Logger.debug("GooglePurchaseActivity","Purchase successful. Purchase is :" + purchase.getOriginalJson()+". Starting gas consumption.");

            	// The activity is finished only from the consume callback, after ConsumeTask has
            	// finished with the purchase and billingHelper.
            	new ConsumeTask(GooglePurchaseActivity.this, purchase, billingHelper, new ConsumeTask.OnConsumeFinishedListener() {
					
					@Override
					public void onConsumeFinished() {
						String errorMsg = null;
						Logger.debug("GooglePurchaseActivity", "GooglePurchaseActivity finishSelf");
						if (!StringUtils.isEmpty(errorMsg)) {
							ToastHelper.getInstance(GooglePurchaseActivity.this).showCustomToast(errorMsg);
							Logger.error("GooglePurchaseActivity", errorMsg);
						}
						releaseBilling();
						finish();
					}
				}).execute();
            }
		}
	};
    	
    /**
     * After a successful query, only the first returned purchase is consumed, then purchase_again
     * is shown and the activity finishes.
     */
    BillingHelper.OnInventoryQueriedListener inventoryListener = new BillingHelper.OnInventoryQueriedListener() {
        @Override
        public void onInventoryQueried(BillingResult result, Inventory inv) {
        	Logger.debug("GooglePurchaseActivity","Query inventory finished.");
            if (billingHelper == null) return;
            if (result.isFailure()) {
            	Logger.debug("GooglePurchaseActivity","消耗失败："+result);
    			String errorMsg = ResourceStringResolver.getString(GooglePurchaseActivity.this,
    					"GooglePurchaseActivity_purchasing_error");
    			Logger.debug("GooglePurchaseActivity", "GooglePurchaseActivity finishSelf");
    			if(!StringUtils.isEmpty(errorMsg)){
    				ToastHelper.getInstance(GooglePurchaseActivity.this).showCustomToast(errorMsg);
    				Logger.error("GooglePurchaseActivity",errorMsg);
    			}
				releaseBilling();
				finish();
                return;
            }
            Logger.debug("GooglePurchaseActivity","Query inventory was successful.");
            List<Purchase> purchases=inv.getAllPurchases();
            // With no purchases there is nothing to consume, and the activity ends without a
            // message.
            if(purchases==null||purchases.isEmpty()){
    			String errorMsg = null;
    			Logger.debug("GooglePurchaseActivity", "GooglePurchaseActivity finishSelf");
    			if(!StringUtils.isEmpty(errorMsg)){
    				ToastHelper.getInstance(GooglePurchaseActivity.this).showCustomToast(errorMsg);
    				Logger.error("GooglePurchaseActivity",errorMsg);
    			}
				releaseBilling();
				finish();
                return;
            }
            new ConsumeTask(GooglePurchaseActivity.this, purchases.get(0), billingHelper, new ConsumeTask.OnConsumeFinishedListener() {
				
				@Override
				public void onConsumeFinished() {
        			String errorMsg = ResourceStringResolver.getString(GooglePurchaseActivity.this,
        					"GooglePurchaseActivity_purchase_again");
        			Logger.debug("GooglePurchaseActivity", "GooglePurchaseActivity finishSelf");
        			if(!StringUtils.isEmpty(errorMsg)){
        				ToastHelper.getInstance(GooglePurchaseActivity.this).showCustomToast(errorMsg);
        				Logger.error("GooglePurchaseActivity",errorMsg);
        			}
					releaseBilling();
					finish();
				}
			}).execute();
        }
    };
	
}
