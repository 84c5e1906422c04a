package com.software.altemic.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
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
 * In-app billing over the Play Store's billing service (API version 3, "inapp" items only). It is
 * used from the main thread.
 *
 * Every call ends in exactly one call of its listener. When the store is missing, setup failed,
 * the service went away or the helper was disposed, that call carries a failed IabResult and
 * nothing throws. Purchase signatures are not verified.
 */
public class IabHelper {

    // Store response codes used here
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // Failures the helper reports itself
    static final int IABHELPER_NOT_READY = -1001;
    static final int IABHELPER_REMOTE_EXCEPTION = -1002;
    static final int IABHELPER_BAD_RESPONSE = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    static final int IABHELPER_BUSY = -1007;
    static final int IABHELPER_ABANDONED = -1008;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String VENDING_PACKAGE = "com.android.vending";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    // Keys of the store's replies
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String DETAILS_LIST = "DETAILS_LIST";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";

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
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    private ServiceConnection connection;
    private boolean setupStarted = false;
    private boolean setupDone = false;
    private boolean bound = false;
    private boolean disposed = false;
    private OnIabSetupFinishedListener setupListener;
    // The purchase flow waiting for its activity result, if any
    private OnIabPurchaseFinishedListener purchaseListener;
    private int purchaseRequestCode;

    /** The key is not used, since purchase signatures are not verified. */
    public IabHelper(Context context, String base64PublicKey) {
        Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
    }

    /** Binds the store's billing service and checks that it supports billing v3 for inapp items. */
    public void startSetup(OnIabSetupFinishedListener listener) {
        if (disposed || setupStarted) {
            listener.onIabSetupFinished(new IabResult(IABHELPER_NOT_READY,
                    disposed ? "IAB helper is disposed." : "IAB helper setup was already started."));
            return;
        }
        setupStarted = true;
        setupListener = listener;

        Intent intent = new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            finishSetup(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
            return;
        }

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    finishSetup(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service behind the binding.");
                    return;
                }
                try {
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    finishSetup(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Billing v3 is not supported.");
                } catch (RemoteException e) {
                    finishSetup(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up billing.");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            finishSetup(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Could not bind to the billing service.");
        }
    }

    /**
     * Reads the owned inapp purchases and, if asked, the details of moreSkus. The work is done at
     * once; the listener hears the result later on the main looper (with a null Inventory on
     * failure).
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        IabResult result = notReady("Inventory query");
        Inventory inventory = new Inventory();
        if (result == null) {
            try {
                int response = queryPurchases(inventory);
                if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                    response = querySkuDetails(inventory, moreSkus);
                }
                result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Inventory refresh successful." : "Error refreshing inventory.");
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while refreshing inventory.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad JSON from the billing service.");
            }
        }
        final IabResult delivered = result;
        final Inventory found = result.isSuccess() ? inventory : null;
        mainHandler.post(() -> {
            if (disposed) {
                listener.onQueryInventoryFinished(new IabResult(IABHELPER_NOT_READY, "IAB helper was disposed."), null);
            } else {
                listener.onQueryInventoryFinished(delivered, found);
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
        IabResult failure = notReady("Purchase");
        if (failure == null && purchaseListener != null) {
            failure = new IabResult(IABHELPER_BUSY, "Another purchase flow is in progress.");
        }
        if (failure != null) {
            listener.onIabPurchaseFinished(failure, null);
            return;
        }
        try {
            Bundle reply = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = responseCode(reply);
            PendingIntent buyIntent = response == BILLING_RESPONSE_RESULT_OK ? reply.getParcelable(BUY_INTENT) : null;
            if (response == BILLING_RESPONSE_RESULT_OK && buyIntent == null) response = IABHELPER_BAD_RESPONSE;
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            purchaseListener = listener;
            purchaseRequestCode = requestCode;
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

        if (data == null) {
            finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "No data in the purchase result."), null);
        } else if (resultCode == Activity.RESULT_OK) {
            int response = responseCode(data.getExtras());
            String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                finishPurchase(new IabResult(response, "Problem purchasing item."), null);
            } else if (purchaseData == null) {
                finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data in the result."), null);
            } else {
                try {
                    finishPurchase(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."),
                            new Purchase(purchaseData));
                } catch (JSONException e) {
                    finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data."), null);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finishPurchase(new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled."), null);
        } else {
            finishPurchase(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase result code " + resultCode + "."), null);
        }
        return true;
    }

    /**
     * Drops a purchase flow still waiting for its activity result, so that a new one can start. Its
     * listener hears a failed result.
     */
    public void flagEndAsync() {
        finishPurchase(new IabResult(IABHELPER_ABANDONED, "Purchase flow was abandoned."), null);
    }

    /** Unbinds the billing service. Pending setup and purchase listeners hear a failed result. */
    public void dispose() {
        if (disposed) return;
        disposed = true;
        if (bound) {
            bound = false;
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // The service was already unbound.
            }
        }
        service = null;
        finishSetup(IABHELPER_NOT_READY, "IAB helper was disposed during setup.");
        finishPurchase(new IabResult(IABHELPER_ABANDONED, "IAB helper was disposed."), null);
    }

    private IabResult notReady(String operation) {
        if (disposed) return new IabResult(IABHELPER_NOT_READY, operation + " failed: IAB helper is disposed.");
        if (!setupDone) return new IabResult(IABHELPER_NOT_READY, operation + " failed: billing is not set up.");
        if (service == null) return new IabResult(IABHELPER_NOT_READY, operation + " failed: billing service is disconnected.");
        return null;
    }

    private void finishSetup(int response, String message) {
        setupDone = !disposed && response == BILLING_RESPONSE_RESULT_OK;
        OnIabSetupFinishedListener listener = setupListener;
        setupListener = null;
        if (listener != null) listener.onIabSetupFinished(new IabResult(response, message));
    }

    private void finishPurchase(IabResult result, Purchase purchase) {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
    }

    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            Bundle reply = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            int response = responseCode(reply);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> purchases = reply.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            if (purchases == null) return IABHELPER_BAD_RESPONSE;
            for (String purchaseData : purchases) {
                inventory.addPurchase(new Purchase(purchaseData));
            }
            continuationToken = reply.getString(INAPP_CONTINUATION_TOKEN);
        } while (continuationToken != null && !continuationToken.isEmpty());
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inventory, List<String> skus) throws RemoteException, JSONException {
        if (skus == null || skus.isEmpty()) return BILLING_RESPONSE_RESULT_OK;
        Bundle query = new Bundle();
        query.putStringArrayList(ITEM_ID_LIST, new ArrayList<>(skus));
        Bundle reply = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
        int response = responseCode(reply);
        if (response != BILLING_RESPONSE_RESULT_OK) return response;
        ArrayList<String> details = reply.getStringArrayList(DETAILS_LIST);
        if (details == null) return IABHELPER_BAD_RESPONSE;
        for (String detailsData : details) {
            inventory.addSkuDetails(new SkuDetails(detailsData));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    // RESPONSE_CODE of a reply: a missing code means OK, and some store versions send a long.
    @SuppressWarnings("deprecation") // Bundle.get(String), to accept either an int or a long
    private static int responseCode(Bundle reply) {
        if (reply == null) return IABHELPER_BAD_RESPONSE;
        Object code = reply.get(RESPONSE_CODE);
        if (code == null) return BILLING_RESPONSE_RESULT_OK;
        if (code instanceof Integer || code instanceof Long) return ((Number) code).intValue();
        return IABHELPER_BAD_RESPONSE;
    }
}
