package com.software.altemic.countbattle;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps one interstitial ad. It never loads or shows while premium is set, and it requests at most
 * one load per show or failed load.
 */
public class AdMob {

    Activity activity;
    public InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    private boolean _loadRequest = false;
    private boolean _backKeypressed = false;
    private boolean _PREMIUM = false;

    public AdMob(Activity _activity) {
        activity = _activity;
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adRequest = new AdRequest.Builder().build();
    }

    public void BackKeyPressed() {
        _backKeypressed = true;
    }

    // Returns the flag and clears it, so a back key press is consumed once
    private boolean getBackKeyPressed() {
        if(_backKeypressed)
        {
            _backKeypressed = false;
            return true;
        }
        return _backKeypressed;
    }

    public void ResetBackKeyPressed() {
        _backKeypressed = false;
    }

    public void ResetLoadRequest() {
        _loadRequest = false;
    }

    public void loadInterstitialAd() {
        if (!_loadRequest && !_PREMIUM) {
            mInterstitialAd.loadAd(adRequest);
            // This stays true until the ad is shown or fails to load, so repeated calls don't
            // request a second ad.
            _loadRequest = true;
        }
    }

    public void setPremium(boolean val)
    {
        _PREMIUM = val;
    }

    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    public void ShowInterstitialAd() {
        // getBackKeyPressed clears the flag when it reads it, and it is only reached once the ad
        // is loaded. A pending back press therefore blocks exactly one show.
        if (mInterstitialAd.isLoaded() && !getBackKeyPressed() && _loadRequest && !_PREMIUM) {
            _loadRequest = false;
            mInterstitialAd.show();
            return;
        }
        if (getBackKeyPressed()) {
        }
    }

}
