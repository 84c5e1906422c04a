package com.software.altemic.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase, read from the store's INAPP_PURCHASE_DATA JSON. */
public class Purchase {

    private final String sku;

    Purchase(String purchaseData) throws JSONException {
        sku = new JSONObject(purchaseData).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
