// Stand-in for Google Mobile Ads' AdListener: the ads service can't be reached here.
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad. Every callback is empty, so a listener overrides only the ones it
 * needs. The stand-in InterstitialAd calls them on the main looper.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
