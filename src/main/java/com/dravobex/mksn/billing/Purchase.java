package com.dravobex.mksn.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as Play billing returns it: the original purchase JSON and its signature.
 */
public class Purchase {
    String mOriginalJson;
    String mSignature;
    String mOrderId;
    String mProductId;
    String mToken;
    String mDeveloperPayload;
    long mPurchaseTime;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mProductId = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    /** Play's order id. */
    public String getOrderId() {
        return mOrderId;
    }

    public String getProductId() {
        return mProductId;
    }

    /** The purchase token, which consuming names. */
    public String getProductToken() {
        return mToken;
    }

    /** The pay server's order id, sent as the developer payload of the purchase. */
    public String getTradeNo() {
        return mDeveloperPayload;
    }

    /** Milliseconds since the epoch. */
    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
