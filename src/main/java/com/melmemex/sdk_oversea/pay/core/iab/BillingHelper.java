package com.melmemex.sdk_oversea.pay.core.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.dravobex.mksn.billing.Inventory;
import com.dravobex.mksn.billing.Purchase;
import com.dravobex.mksn.billing.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Google Play in-app billing (API 3) for one-time products: binds Play's billing service, reads
 * product details, runs the purchase flow through Play's buy intent, lists and consumes owned
 * purchases. Response codes are Play's; negative ones are this helper's own errors.
 */
public class BillingHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_REMOTE_EXCEPTION = -1001;
	private static final int RESULT_BAD_RESPONSE = -1002;
	private static final int RESULT_SEND_INTENT_FAILED = -1004;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final int PURCHASE_REQUEST_CODE = 10001;

	private final Context context;
	private volatile IInAppBillingService service;
	private ServiceConnection connection;
	private OnPurchaseFinishedListener purchaseListener;
	private boolean disposed;

	public interface OnSetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface OnPurchaseFinishedListener {
		/** purchase is null unless the result is a success. */
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface OnInventoryQueriedListener {
		void onInventoryQueried(BillingResult result, Inventory inv);
	}

	public BillingHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Binds Play's billing service and checks that it supports API 3 for in-app products. The
	 * listener runs on the main thread once the service answers, or at once when it cannot be
	 * bound.
	 */
	public void startSetup(final OnSetupFinishedListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				if (disposed) {
					return;
				}
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				try {
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					listener.onSetupFinished(new BillingResult(response,
							response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 not supported."));
				} catch (RemoteException e) {
					listener.onSetupFinished(new BillingResult(RESULT_REMOTE_EXCEPTION,
							"RemoteException while setting up billing."));
				}
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	private IInAppBillingService service() throws RemoteException {
		IInAppBillingService s = service;
		if (s == null) {
			throw new RemoteException("billing service not connected");
		}
		return s;
	}

	/**
	 * Adds the details of the given products to inv. Blocks: call it off the main thread.
	 * 
	 * @return Play's response code, or RESULT_BAD_RESPONSE when an OK answer holds no details
	 */
	public int querySkuDetails(String itemType, Inventory inv, String... skus)
			throws RemoteException, JSONException {
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(skus)));
		Bundle details = service().getSkuDetails(API_VERSION, context.getPackageName(), itemType, query);
		ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
		if (list == null) {
			int response = details.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			return response != BILLING_RESPONSE_RESULT_OK ? response : RESULT_BAD_RESPONSE;
		}
		for (String json : list) {
			inv.addSkuDetails(new SkuDetails(json));
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Starts Play's buy screen for sku from act. Its result reaches the listener through
	 * handleActivityResult, which act must call from onActivityResult. When Play refuses at once
	 * (e.g. 7: item already owned) the listener is called right away.
	 */
	public void launchPurchaseFlow(Activity act, String sku, OnPurchaseFinishedListener listener,
			String developerPayload) {
		try {
			Bundle buy = service().getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP,
					developerPayload);
			int response = buy.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			purchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(RESULT_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onPurchaseFinished(new BillingResult(RESULT_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow."), null);
		}
	}

	/**
	 * Takes the result of the buy screen to the purchase listener.
	 * 
	 * @return false when the result is not the purchase flow's
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE) {
			return false;
		}
		OnPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		if (listener == null) {
			return true;
		}
		if (data == null) {
			listener.onPurchaseFinished(new BillingResult(RESULT_BAD_RESPONSE, "Null data in purchase result."), null);
			return true;
		}
		int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			Purchase purchase = null;
			try {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
				if (purchaseData != null && signature != null) {
					purchase = new Purchase(purchaseData, signature);
				}
			} catch (JSONException e) {
				purchase = null;
			}
			if (purchase == null) {
				listener.onPurchaseFinished(new BillingResult(RESULT_BAD_RESPONSE, "Bad purchase data."), null);
			} else {
				listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success."), purchase);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
		} else {
			listener.onPurchaseFinished(new BillingResult(response == BILLING_RESPONSE_RESULT_OK
					? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Purchase not completed."), null);
		}
		return true;
	}

	/**
	 * Lists the owned purchases on a background thread; the listener runs on the main thread.
	 */
	public void queryInventoryAsync(final OnInventoryQueriedListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inv = new Inventory();
				BillingResult result;
				try {
					result = queryPurchases(inv);
				} catch (RemoteException e) {
					result = new BillingResult(RESULT_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new BillingResult(RESULT_BAD_RESPONSE, "Bad purchase data while refreshing inventory.");
				}
				final BillingResult queried = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onInventoryQueried(queried, inv);
					}
				});
			}
		}).start();
	}

	private BillingResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
		String continueToken = null;
		do {
			Bundle owned = service().getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = owned.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new BillingResult(response, "Error querying owned items.");
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (data == null || signatures == null) {
				return new BillingResult(RESULT_BAD_RESPONSE, "Owned items answer lacks its lists.");
			}
			for (int i = 0; i < data.size(); i++) {
				inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continueToken));
		return new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/** Consumes an owned purchase so that it can be bought again. Blocks: call it off the main thread. */
	public BillingResult consume(Purchase purchase) {
		try {
			int response = service().consumePurchase(API_VERSION, context.getPackageName(), purchase.getProductToken());
			return new BillingResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ")
					+ purchase.getProductId());
		} catch (RemoteException e) {
			return new BillingResult(RESULT_REMOTE_EXCEPTION, "Remote exception while consuming.");
		}
	}

	/** Unbinds the service; the helper is unusable afterwards. */
	public void dispose() {
		disposed = true;
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
		service = null;
		purchaseListener = null;
	}
}
