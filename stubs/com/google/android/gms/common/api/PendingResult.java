// Stand-in for Google Play services (not served here): the answer to an API call, handed to its
// callback later on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

    private final R result;
    private boolean callbackSet = false;

    // The result is already computed; it only reaches the caller once a callback is set.
    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        if (callbackSet) {
            throw new IllegalStateException("Result callback already set.");
        }
        callbackSet = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
