// Stand-in for the Play Store's in-app billing v3 AIDL interface: the store can't be reached here.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls of the Play billing v3 interface that the app uses. Replies are Bundles keyed by the
 * protocol's names (RESPONSE_CODE, DETAILS_LIST, BUY_INTENT, INAPP_PURCHASE_DATA_LIST, ...).
 * Only a service in the same process can be reached: there is no proxy for a remote binder.
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type)
            throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    abstract static class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder: null for null, and null for one not in this process. */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) return (IInAppBillingService) local;
            if (binder instanceof IInAppBillingService) return (IInAppBillingService) binder;
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
