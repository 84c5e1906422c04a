package com.software.altemic.util;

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

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing over the Play Store's billing service (API version 3, "inapp" items), used from
 * the main thread. Every call ends in one call of its listener; when the store is missing, setup
 * failed or the helper was disposed, that call carries a failed IabResult. Purchase signatures
 * are not verified.
 */
public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int IABHELPER_NOT_READY = -1001;
    static final int IABHELPER_REMOTE_EXCEPTION = -1002;
    static final int IABHELPER_BAD_RESPONSE = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_ABANDONED = -1008;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context context;
    private IInAppBillingService service;
    private ServiceConnection connection;
    // The purchase flow waiting for its activity result, if any
    private OnIabPurchaseFinishedListener purchaseListener;
    private int purchaseRequestCode;

    /** The key is not used, since purchase signatures are not verified. */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    /** Binds the store's billing service and checks that it supports billing v3 for inapp items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (connection == null) return; // disposed meanwhile
                IInAppBillingService connected = IInAppBillingService.Stub.asInterface(binder);
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (connected != null) {
                        response = connected.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                if (response == BILLING_RESPONSE_RESULT_OK) service = connected;
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "Billing v3 is not supported."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reads the owned purchases and, if asked, the details of moreSkus. The work is done at once;
     * the listener hears the result later on the main looper (with a null Inventory on failure).
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        int response = IABHELPER_NOT_READY;
        try {
            if (service != null) {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
                response = owned.getInt(RESPONSE_CODE);
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    for (String purchaseData : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                        inventory.addPurchase(new Purchase(purchaseData));
                    }
                }
            }
            if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                Bundle skus = new Bundle();
                skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(moreSkus));
                Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, skus);
                response = details.getInt(RESPONSE_CODE);
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    for (String detailsData : details.getStringArrayList("DETAILS_LIST")) {
                        inventory.addSkuDetails(new SkuDetails(detailsData));
                    }
                }
            }
        } catch (RemoteException e) {
            response = IABHELPER_REMOTE_EXCEPTION;
        } catch (JSONException e) {
            response = IABHELPER_BAD_RESPONSE;
        }
        final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                ? "Inventory refresh successful." : "Error refreshing inventory.");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
            }
        });
    }

    /**
     * Asks the store for a purchase of sku and starts its purchase screen for requestCode. The
     * listener hears the outcome from handleActivityResult, or at once if the store refuses.
     */
    @SuppressWarnings("deprecation") // Bundle.getParcelable(String): the typed one needs API 33
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (service == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_READY, "Billing is not set up."), null);
            return;
        }
        try {
            Bundle reply = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = reply.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            purchaseListener = listener;
            purchaseRequestCode = requestCode;
            PendingIntent buyIntent = reply.getParcelable("BUY_INTENT");
            act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while buying."), null);
        } catch (IntentSender.SendIntentException e) {
            finishPurchase(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Could not start the purchase screen."), null);
        }
    }

    /**
     * Passes an activity result to the pending purchase flow. Returns false, and does nothing, if
     * requestCode is not the one of a pending purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) return false;

        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK) response = IABHELPER_USER_CANCELLED;
        else if (response == BILLING_RESPONSE_RESULT_OK && purchaseData == null) response = IABHELPER_BAD_RESPONSE;
        if (response != BILLING_RESPONSE_RESULT_OK) {
            finishPurchase(new IabResult(response, "Problem purchasing item."), null);
            return true;
        }
        try {
            finishPurchase(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."), new Purchase(purchaseData));
        } catch (JSONException e) {
            finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data."), null);
        }
        return true;
    }

    /** Drops a purchase flow still waiting for its activity result; its listener hears a failure. */
    public void flagEndAsync() {
        finishPurchase(new IabResult(IABHELPER_ABANDONED, "Purchase flow was abandoned."), null);
    }

    /** Unbinds the billing service. */
    public void dispose() {
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
        flagEndAsync();
    }

    private void finishPurchase(IabResult result, Purchase purchase) {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
    }
}
