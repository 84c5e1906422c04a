// Stand-in for Google Play services (not served here): the outcome of a failed connection.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public final class ConnectionResult {

    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final Intent resolution;

    public ConnectionResult(int errorCode, Intent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    // Opens the screen that can fix the failure (e.g. sign-in); its answer comes back to
    // activity.onActivityResult with requestCode.
    public void startResolutionForResult(Activity activity, int requestCode) {
        if (resolution == null) {
            throw new IllegalStateException("This connection result has no resolution.");
        }
        activity.startActivityForResult(resolution, requestCode);
    }
}
