/*
 * Full-screen splash that shows a logo, a title and an image animated by Glide, settles ad
 * consent, then loads a full-screen ad and moves on to HomeScreen. The consent dialog appears only
 * when no earlier answer is recorded, a network is connected and the user is inside the EEA;
 * otherwise the ad load starts at once. An answer is recorded in consentpreff so that later
 * launches skip the dialog. Both routes end in loadInterstitial, whose listener starts HomeScreen
 * and finishes this activity when the ad is closed or fails to load.
 */
package com.dorvolix.magnifyingglass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class SplashActivity extends AppCompatActivity {

    ImageView logo,text,gif;
    /**
     * Static value set to 1 each time the splash is created.
     */
    public static int checkAds;

    private ConsentSDK consentSDK;

    InterstitialAd interstitialAd;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.activity_splash);
        context = this;
        checkAds = 1;
        init();
        resize();

        initConsentSDK(this);

        // The stored flag is checked first, so on later launches the network and location checks
        // never run; on a first launch, online and inside the EEA, the dialog is shown.
        if (isConsentDone() || !isNetworkAvailable() || !ConsentSDK.isUserLocationWithinEea(this)) {
            goToMain();
        } else {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isConsentPersonalized) {
                    setPref();
                    // The dialog is held on the builder class, so it is dismissed here before the
                    // ad load begins.
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        }
        // A failure loading the animated image is caught, so the consent and ad flow still goes
        // on.
        try {
           Glide.with(this).load(R.drawable.splash_gif).into(gif);
        } catch (Exception e) {
            e.getMessage();
        }


        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 4000);
    }

    private void init() {
        logo=findViewById(R.id.smain_logo);
        text=findViewById(R.id.snametext);
        gif=findViewById(R.id.splashgif);
    }
    private void resize() {
        // HelperResizer's static screen size is filled from the display metrics before any setSize
        // call here uses it.
        HelperResizer.width = getResources().getDisplayMetrics().widthPixels;
        HelperResizer.height = getResources().getDisplayMetrics().heightPixels;
        HelperResizer.setSize(logo, 1080,1010, false);
        HelperResizer.setSize(text, 543,111, false);
        HelperResizer.setMargin(text,0,40,0,0);

        HelperResizer.setSize(gif, 300,300, false);
    }

    private void initConsentSDK(Context c) {
        // The builder gets the privacy link and publisher id from string resources, and it has to
        // be built before checkConsent can run.
        consentSDK = new ConsentSDK.Builder(this).addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();
    }

    private void goToMain() {
        loadInterstitial();
    }

    /**
     * Writes the flag that isConsentDone reads, in the same consentpreff file under the key
     * isDone.
     */
    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences prefs = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, and that counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_splash_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
        // The ad is shown as soon as it loads, so navigation waits for the user to close it; an
        // offline device fails the load and goes straight to HomeScreen.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(), HomeScreen.class));
                // Finishing removes the splash from the back stack, so back from HomeScreen does
                // not return here.
                finish();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                startActivity(new Intent(getApplicationContext(), HomeScreen.class));
                finish();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }
}
