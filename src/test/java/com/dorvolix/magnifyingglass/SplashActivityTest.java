/*
 * Starts SplashActivity with the launcher intent and follows it to HomeScreen in three cases. With
 * the default locale, no consent dialog appears. With a German locale the dialog shows once and
 * its answer is remembered. With no active network the dialog is skipped. assertOpensHome idles
 * the main looper, then checks that the splash started HomeScreen and is finishing.
 */
package com.dorvolix.magnifyingglass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Using the manifest's launcher intent also proves that SplashActivity is the entry point.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Goes on from the splash: the ad stand-in fails to load and HomeScreen opens. */
    private static Intent assertOpensHome(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void launcherStartsSplashWhichOpensHome() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        assertEquals(SplashActivity.class.getName(), launch().getComponent().getClassName());
        // The splash must have set the static checkAds to 1 while starting.
        assertEquals(1, SplashActivity.checkAds);
        // Robolectric's default locale has a country outside the EEA list, so no dialog may
        // appear.
        assertNull(ShadowDialog.getLatestDialog());
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, assertOpensHome(controller.get())).setup().get();
        assertTrue(home.findViewById(R.id.magnifier).isShown());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInsideTheEea() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button answers No. The splash must then go on to HomeScreen, close the
        // dialog and store isDone in consentpreff.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertOpensHome(splash);
        assertFalse(dialog.isShowing());
        assertTrue(splash.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));

        // After the reset, a second splash must skip the dialog because isDone is already stored.
        ShadowDialog.reset();
        assertOpensHome(Robolectric.buildActivity(SplashActivity.class, launch()).setup().get());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void noNetworkSkipsConsent() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device is offline; even inside the EEA, the splash must
        // then go home with no dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertOpensHome(Robolectric.buildActivity(SplashActivity.class, launch()).setup().get());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
