// Stand-in for the Play Store's billing service (the store's side of IInAppBillingService).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The store as the app sees it, for runs and tests where the real Play Store can't be had.
 *
 * Its products and their prices are data the run or test gives with addProduct. It is unpaid:
 * nothing is owned and getBuyIntent refuses with RESULT_ERROR, until a test itself calls
 * setOwned or allowPurchases(true). An allowed purchase owns the item at once and answers a
 * BUY_INTENT whose Intent carries the extras the store's purchase screen would hand back, so the
 * host can give that Intent (also getLastPurchaseResult()) back as the activity result.
 * Only "inapp" items and API version 3 or later are served; signatures are left empty.
 */
public class PlayStoreBilling extends IInAppBillingService.Stub {

    // Response codes of the billing v3 protocol
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    // Bundle and Intent keys of the billing v3 protocol
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String VENDING_PACKAGE = "com.android.vending";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    /** Action of the purchase screen the BUY_INTENT would open. */
    public static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";

    private final Context context;
    private final Map<String, String> prices = new LinkedHashMap<>();
    // sku -> INAPP_PURCHASE_DATA of the purchase that owns it
    private final Map<String, String> owned = new LinkedHashMap<>();
    private boolean purchasesAllowed = false;
    private int purchaseCount = 0;
    private Intent lastPurchaseResult;

    public PlayStoreBilling(Context context) {
        this.context = context;
    }

    /** Lists an "inapp" product with its price as the store shows it, e.g. "$1.99". */
    public synchronized void addProduct(String sku, String price) {
        prices.put(sku, price);
    }

    /** Marks an item owned, as if bought earlier (developer payload empty). */
    public synchronized void setOwned(String sku) {
        if (!owned.containsKey(sku)) owned.put(sku, purchaseData(sku, ""));
    }

    /** Lets getBuyIntent complete purchases (true) or refuse them with RESULT_ERROR (false). */
    public synchronized void allowPurchases(boolean allowed) {
        purchasesAllowed = allowed;
    }

    /** The Intent inside the last BUY_INTENT handed out, or null. */
    public synchronized Intent getLastPurchaseResult() {
        return lastPurchaseResult;
    }

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        return check(apiVersion, packageName, type);
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type,
                                             Bundle skusBundle) {
        int response = check(apiVersion, packageName, type);
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList(ITEM_ID_LIST);
        if (response == RESULT_OK && skus == null) response = RESULT_DEVELOPER_ERROR;
        Bundle reply = reply(response);
        if (response != RESULT_OK) return reply;

        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (!prices.containsKey(sku)) continue;
            details.add(json("productId", sku, "type", ITEM_TYPE_INAPP, "price", prices.get(sku),
                    "title", sku, "description", sku));
        }
        reply.putStringArrayList(DETAILS_LIST, details);
        return reply;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku,
                                            String type, String developerPayload) {
        int response = check(apiVersion, packageName, type);
        if (response == RESULT_OK && !prices.containsKey(sku)) response = RESULT_ITEM_UNAVAILABLE;
        if (response == RESULT_OK && owned.containsKey(sku)) response = RESULT_ITEM_ALREADY_OWNED;
        if (response == RESULT_OK && !purchasesAllowed) response = RESULT_ERROR;
        Bundle reply = reply(response);
        if (response != RESULT_OK) return reply;

        String data = purchaseData(sku, developerPayload == null ? "" : developerPayload);
        owned.put(sku, data);
        Intent result = new Intent(PURCHASE_ACTION)
                .setPackage(VENDING_PACKAGE)
                .putExtra(RESPONSE_CODE, RESULT_OK)
                .putExtra(INAPP_PURCHASE_DATA, data)
                .putExtra(INAPP_DATA_SIGNATURE, "");
        lastPurchaseResult = result;
        // UPDATE_CURRENT so a later purchase's extras replace those of an equal earlier intent.
        reply.putParcelable(BUY_INTENT, PendingIntent.getActivity(context, 0, result,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return reply;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        int response = check(apiVersion, packageName, type);
        Bundle reply = reply(response);
        if (response != RESULT_OK) return reply;

        ArrayList<String> signatures = new ArrayList<>();
        for (int i = 0; i < owned.size(); i++) signatures.add("");
        reply.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, new ArrayList<>(owned.keySet()));
        reply.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<>(owned.values()));
        reply.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return reply;
    }

    private int check(int apiVersion, String packageName, String type) {
        if (apiVersion < 3 || !ITEM_TYPE_INAPP.equals(type)) return RESULT_BILLING_UNAVAILABLE;
        if (!context.getPackageName().equals(packageName)) return RESULT_DEVELOPER_ERROR;
        return RESULT_OK;
    }

    private static Bundle reply(int response) {
        Bundle reply = new Bundle();
        reply.putInt(RESPONSE_CODE, response);
        return reply;
    }

    private String purchaseData(String sku, String developerPayload) {
        purchaseCount++;
        return json("packageName", context.getPackageName(), "productId", sku,
                "purchaseToken", "token-" + purchaseCount + "-" + sku,
                "developerPayload", developerPayload, "purchaseState", 0);
    }

    // Builds a JSON object from name, value pairs.
    private static String json(Object... namesAndValues) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                object.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
