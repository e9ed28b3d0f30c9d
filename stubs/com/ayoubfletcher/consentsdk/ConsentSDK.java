/*
 * Asks through a plain dialog that cannot be cancelled, keeps it in the static Builder.dialog and
 * reports Yes as personalised.
 */
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the consent SDK (served by no registry here): asks in a dialog whether ads may be
 * personalised and hands the answer on. The user counts as in the EEA when the device's country
 * is a member.
 */
public class ConsentSDK {
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    public interface ConsentCallback {
        void onResult(boolean isConsentPersonalized);
    }

    private final Builder builder;

    private ConsentSDK(Builder builder) {
        this.builder = builder;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return EEA.contains(context.getResources().getConfiguration().locale.getCountry());
    }

    /**
     * Ignores the context and any stored answer and always gives a plain request. The library
     * instead adds a non-personalised-ads extra when the user declined.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    public void checkConsent(final ConsentCallback callback) {
        DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean personalized = which == DialogInterface.BUTTON_POSITIVE;
                Log.d(builder.logTag, "Consent personalized: " + personalized + " for " + builder.publisherId);
                callback.onResult(personalized);
            }
        };
        Builder.dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Personalised ads")
                .setMessage("May we show you ads that are personalised for you? Privacy policy: " + builder.privacyPolicy)
                .setPositiveButton("Yes", choice)
                .setNegativeButton("No", choice)
                .setCancelable(false)
                .create();
        Builder.dialog.show();
    }

    public static class Builder {
        public static Dialog dialog;

        private final Context context;
        private String logTag = "ConsentSDK";
        private String privacyPolicy;
        private String publisherId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}
