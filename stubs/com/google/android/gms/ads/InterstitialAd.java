package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's interstitial (the ad SDK is served by no registry here). There is no
 * ad network, so every load fails later on the main thread, nothing is ever loaded and show()
 * shows nothing.
 */
public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;
    private String adUnitId;

    /**
     * The context is ignored here, unlike the SDK's interstitial, which uses it.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad for " + adUnitId));
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
