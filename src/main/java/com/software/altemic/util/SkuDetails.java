package com.software.altemic.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store lists it, read from one DETAILS_LIST JSON entry. */
public class SkuDetails {

    private final String sku;
    private final String price;

    SkuDetails(String detailsData) throws JSONException {
        JSONObject json = new JSONObject(detailsData);
        sku = json.getString("productId");
        price = json.optString("price");
    }

    String getSku() {
        return sku;
    }

    /** The price as the store formats it, e.g. "$1.99". */
    public String getPrice() {
        return price;
    }
}
