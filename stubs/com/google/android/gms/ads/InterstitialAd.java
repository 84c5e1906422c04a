// Stand-in for Google Mobile Ads' InterstitialAd: the ads service can't be reached here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that loads (unless a test calls failNextLoad) and closes by itself.
 *
 * loadAd makes the ad loaded later on the main looper, and the listener then hears onAdLoaded;
 * after failNextLoad(code) the next loadAd instead leaves it unloaded and the listener hears
 * onAdFailedToLoad(code).
 * show() of a loaded ad uses it up: isLoaded() is false at once, the listener hears onAdOpened
 * later on the main looper and onAdClosed DISPLAY_TIME_MS after show(). Every callback goes to
 * the listener set at the time it is delivered, so setAdListener may follow loadAd.
 */
public class InterstitialAd {

    /** How long a shown ad stays open before it closes by itself. */
    public static final long DISPLAY_TIME_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;
    private boolean showing = false;
    private Integer nextLoadError = null;

    // Nothing here needs the context; it is taken to match the real constructor.
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Makes the next loadAd fail with errorCode, as when the ads service has no ad to give. */
    public void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    public void loadAd(AdRequest request) {
        final Integer error = nextLoadError;
        nextLoadError = null;
        handler.post(() -> {
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** True from show() until the ad has closed again. */
    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        showing = true;
        handler.post(() -> {
            if (adListener != null) adListener.onAdOpened();
        });
        handler.postDelayed(() -> {
            showing = false;
            if (adListener != null) adListener.onAdClosed();
        }, DISPLAY_TIME_MS);
    }
}
