// Stand-in for Google Play services (not served here): the answer to an API call.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
