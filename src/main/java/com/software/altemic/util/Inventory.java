/*
 * Holds what an inventory query returned in two maps keyed by sku, filled through the
 * package-private add methods and read through the public lookups; a second entry with the same
 * sku replaces the first.
 */
package com.software.altemic.util;

import java.util.HashMap;
import java.util.Map;

/** What a queryInventoryAsync found: owned purchases and product details, by sku. */
public class Inventory {

    private final Map<String, SkuDetails> details = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        // Returns null when the sku was not in the details list.
        return details.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    void addSkuDetails(SkuDetails skuDetails) {
        details.put(skuDetails.getSku(), skuDetails);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
