package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's load error (the ad SDK is served by no registry here).
 */
public class LoadAdError {
    /**
     * Unlike the SDK's error, this has no getCode or getMessage.
     */
    final int code;
    final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
