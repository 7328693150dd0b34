/*
 * Stand-in for the Google Play Store's in-app billing service (IInAppBillingService v3), which is
 * not served here. It knows the products it is given (sku, title, price), answers their details,
 * and hands out a buy intent. What Play's buy screen would return for that intent (finishBuy,
 * which the host calls with it) is unpaid: the user cancelled. Only test code can switch it to
 * paid (setPaid is package-private, called from src/test); a paid purchase is then owned until it
 * is consumed. Under Robolectric the host (tests, the start) registers it for bindService.
 */
package com.melmemex.stub.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StandInBillingService extends IInAppBillingService.Stub {
    /** The action of the buy intent; nothing on the device answers it: the host calls finishBuy. */
    private static final String ACTION_BUY = "com.melmemex.stub.billing.BUY";

    private final Context context;
    /** sku -> {title, price} */
    private final Map<String, String[]> products = new LinkedHashMap<String, String[]>();
    /** sku -> {purchase data, signature} of purchases paid and not yet consumed */
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private boolean paid;
    private int orders;

    public StandInBillingService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Adds a product that the store sells, e.g. ("gem_100", "100 gems", "$1.50"). */
    public synchronized StandInBillingService addProduct(String sku, String title, String price) {
        products.put(sku, new String[] {title, price});
        return this;
    }

    /** Test code only: from now on the buy screen's answer is a paid purchase. */
    synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type,
            Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null) {
            answer.putInt("RESPONSE_CODE", 5);
            return answer;
        }
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus) {
            String[] product = products.get(sku);
            if (product == null) {
                continue;
            }
            try {
                details.add(new JSONObject().put("productId", sku).put("type", type)
                        .put("title", product[0]).put("price", product[1]).put("description", product[0])
                        .toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle answer = new Bundle();
        if (!products.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 4);
            return answer;
        }
        if (owned.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 7);
            return answer;
        }
        Intent buy = new Intent(ACTION_BUY).putExtra("packageName", packageName).putExtra("sku", sku)
                .putExtra("developerPayload", developerPayload);
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    /**
     * What the buy screen started by a buy intent of this store returns to the activity that
     * started it. Unpaid: RESULT_CANCELED with response 1 (user cancelled). Paid: RESULT_OK with
     * the purchase data and its signature, and the product is owned from then on.
     */
    public synchronized Instrumentation.ActivityResult finishBuy(Intent buy) {
        String sku = buy.getStringExtra("sku");
        Intent data = new Intent();
        if (!paid) {
            data.putExtra("RESPONSE_CODE", 1);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
        }
        String purchase;
        try {
            purchase = new JSONObject().put("orderId", "GPA.0000-" + (++orders))
                    .put("packageName", buy.getStringExtra("packageName")).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", buy.getStringExtra("developerPayload"))
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String signature = sign(purchase);
        owned.put(sku, new String[] {purchase, signature});
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", purchase);
        data.putExtra("INAPP_DATA_SIGNATURE", signature);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            skus.add(e.getKey());
            data.add(e.getValue()[0]);
            signatures.add(e.getValue()[1]);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            try {
                if (new JSONObject(e.getValue()[0]).getString("purchaseToken").equals(purchaseToken)) {
                    owned.remove(e.getKey());
                    return 0;
                }
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return 8;
    }

    /** Base64 of the SHA-256 of the purchase data: what this store hands out as its signature. */
    public static String sign(String purchaseData) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(purchaseData.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
