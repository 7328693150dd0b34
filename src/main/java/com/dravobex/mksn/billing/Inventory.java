package com.dravobex.mksn.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Product details and purchases keyed by product ID. Adding a second entry for the same ID
 * replaces the first.
 */
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String,Purchase> mPurchaseMap = new HashMap<String,Purchase>();

    public Inventory() {}

    /** Returns the listing details for an in-app product. */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /** Returns purchase information for a given product, or null if there is no purchase. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    /** Returns whether or not there exists a purchase of the given product. */
    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    /**
     * Return whether or not details about the given product are available.
     * @param sku The product ID.
     */
    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    public void addSkuDetails(SkuDetails sd) {
        mSkuMap.put(sd.getSku(), sd);
    }

    public void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getProductId(),p);
    }

    /** Returns every purchase held, in no particular order. */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    void clearPurchases() {
        mPurchaseMap.clear();
    }

    void clearSkuDetails() {
        mSkuMap.clear();
    }

    /**
     * Builds a JSON array of {signed_data, signature} objects. Double quotes in the original JSON
     * become '^' so it fits inside one JSON string value. Order follows HashMap iteration, and an
     * empty map gives "[]".
     */
    public String  getPurchasesJson(){
        Iterator<String> keys = mPurchaseMap.keySet().iterator();
        String res="[";
        while (keys.hasNext()) {
            String key = keys.next();
            Purchase p=mPurchaseMap.get(key);
            res+="{\"signed_data\":\""+p.mOriginalJson.replace('"','^')+"\"," +
                    "\"signature\":\""+p.mSignature+"\"}";
            if(keys.hasNext()){
                res+=",";
            }
        }
        return res+"]";
    }

    /**
     * Each entry's stored JSON is copied in unchanged and separated by commas. An empty map gives
     * "[]".
     */
    public String getSkuDetailsJson(){
        Iterator<String> keys = mSkuMap.keySet().iterator();
        String res="[";
        while (keys.hasNext()) {
            String key = keys.next();
            res+=mSkuMap.get(key).mJson;
            if(keys.hasNext()){
                res+=",";
            }
        }
        return res+"]";
    }
}
