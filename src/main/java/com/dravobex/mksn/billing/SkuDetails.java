package com.dravobex.mksn.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listing details of one in-app product, kept with the JSON they came from.
 */
public class SkuDetails {
    String mJson;
    String mSku;
    String mPrice;
    String mTitle;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
        mTitle = o.optString("title");
    }

    public String getSku() {
        return mSku;
    }

    /** The formatted price, currency sign included, e.g. "$1.50". */
    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }
}
