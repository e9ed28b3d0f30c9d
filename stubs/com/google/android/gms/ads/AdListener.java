package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (the ad SDK is served by no registry here): callbacks an ad
 * reports to; each does nothing unless overridden.
 */
public abstract class AdListener {
    /**
     * Unlike the SDK's listener, this has no onAdOpened or onAdClicked.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }
}
