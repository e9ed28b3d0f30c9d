package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request (the ad SDK is served by no registry here): whether the ads
 * asked for may be personalised.
 */
public class AdRequest {
    final boolean personalized;

    public AdRequest(boolean personalized) {
        this.personalized = personalized;
    }
}
