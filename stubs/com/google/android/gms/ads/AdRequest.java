package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request (the ad SDK is served by no registry here); with no ad
 * network it carries nothing.
 */
public class AdRequest {
}
