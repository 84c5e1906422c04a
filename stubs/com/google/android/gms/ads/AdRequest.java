// Stand-in for Google Mobile Ads' AdRequest: the ads service can't be reached here.
package com.google.android.gms.ads;

/**
 * An ad request carries no targeting here; it only exists so that InterstitialAd.loadAd has
 * something to take.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
