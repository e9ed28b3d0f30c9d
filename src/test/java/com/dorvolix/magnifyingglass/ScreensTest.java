/*
 * Checks the smaller screens under Robolectric, each built with setup and driven by clicks. It
 * covers HomeScreen's three links, the Settings spinners and their stored preferences, the contact
 * and share intents, the gallery grid and full view, the privacy page and SavedImages.
 * clickAndNext idles the main looper after a click and returns the intent that click started, and
 * assertOpens compares that intent's target class. Gallery files go into the folder
 * MainActivity.createDirs gives, which ImagePreview lists on Android 10 and later.
 */
package com.dorvolix.magnifyingglass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static Intent clickAndNext(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs work the click posted. getNextStartedActivity then removes the intent it
        // returns, so each call sees only the next started screen.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeOpensMagnifierGalleryAndPrivacyPolicy() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertOpens(MainActivity.class, clickAndNext(home, R.id.magnifier));
        assertOpens(ImagePreview.class, clickAndNext(home, R.id.gallery));
        assertOpens(PrivacyPolicyActivity.class, clickAndNext(home, R.id.privacyPolicy));
    }

    @Test
    public void settingsShowStoreAndReopenOnChoices() {
        // The arrays run in parallel: spinner s should draw drawables[s][0] and drawables[s][1] in
        // rows 0 and 1. Each spinner is then moved to row 1, which should store off, Video and
        // focus.
        int[] ids = {R.id.soundspinner, R.id.focusspinner, R.id.singletapSpinner};
        int[][] drawables = {
                {R.drawable.effect_spinner_camerasound_on, R.drawable.effect_spinner_camerasound_off},
                {R.drawable.effect_camera_focus_picture, R.drawable.effect_camera_focus_video},
                {R.drawable.none_press, R.drawable.focuse_press}};
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        for (int s = 0; s < 3; s++) {
            Spinner spinner = settings.findViewById(ids[s]);
            for (int i = 0; i < 2; i++) {
                // getView with a null convertView builds a new row; the cast holds only if rows
                // are plain ImageViews.
                ImageView row = (ImageView) spinner.getAdapter().getView(i, null, spinner);
                assertEquals(drawables[s][i], shadowOf(row.getDrawable()).getCreatedFromResId());
            }
            spinner.setSelection(1);
            // Idling lets the spinner deliver its selection callback, which writes the preference
            // before the next spinner is changed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertStored(settings.getSharedPreferences("MyCamPref", 0));

        // A second Settings must read the stored values back, select row 1 in every spinner, and
        // leave the stored values unchanged as it restores them.
        Settings reopened = Robolectric.buildActivity(Settings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            assertEquals(1, ((Spinner) reopened.findViewById(id)).getSelectedItemPosition());
        }
        assertStored(reopened.getSharedPreferences("MyCamPref", 0));
    }

    private static void assertStored(SharedPreferences pref) {
        assertEquals("off", pref.getString("camerasound", null));
        assertEquals("Video", pref.getString("camerafocus", null));
        assertEquals("focus", pref.getString("singletap", null));
    }

    @Test
    public void settingsContactShareAndBack() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // linear3 must send an ACTION_VIEW mailto intent with a subject extra; linear4 must wrap a
        // text/plain ACTION_SEND in a chooser.
        Intent mail = clickAndNext(settings, R.id.linear3);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("About Magnifying_Glass", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent chooser = clickAndNext(settings, R.id.linear4);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());

        settings.findViewById(R.id.actionbarBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void galleryListsJpgsAndOpensFullView() throws Exception {
        File dir = new File(MainActivity.createDirs("Magnifying_Glass"));
        // Before any file is written the grid is empty. A second gallery is built afterwards
        // because ImagePreview reads the folder only in onCreate.
        assertEquals(0, itemCount(Robolectric.buildActivity(ImagePreview.class).setup().get()));
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.jpg");
        // The three files are created empty; note.txt checks that only .jpg names are listed.
        for (File f : new File[] {a, b, new File(dir, "note.txt")}) {
            new FileOutputStream(f).close();
        }
        ImagePreview gallery = Robolectric.buildActivity(ImagePreview.class).setup().get();
        assertEquals(2, itemCount(gallery));

        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        // Measuring and laying out the list by hand makes it create view holders, so position 0
        // can be found and clicked.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertEquals(R.id.image_video_layout, holder.itemView.getId());
        holder.itemView.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertOpens(ImageFullView.class, next);
        // listFiles gives no fixed order, so the first cell may hold either picture.
        assertTrue(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())
                .contains(next.getStringExtra("ImagePath")));
    }

    private static int itemCount(ImagePreview gallery) {
        return ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void fullViewShowsThePicture() throws Exception {
        File jpg = new File(MainActivity.createDirs("Magnifying_Glass"), "full.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            // Unlike the empty gallery files, this one holds a real encoded picture for Glide to
            // decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("ImagePath", jpg.getAbsolutePath());
        ImageFullView full = Robolectric.buildActivity(ImageFullView.class, intent).setup().get();
        ImageView image = full.findViewById(R.id.fullImage);
        // Glide loads off the main thread, so the loop idles the looper for up to 5 seconds until
        // a drawable appears; the assert after it reports a timeout.
        for (long end = System.currentTimeMillis() + 5000;
                image.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void privacyPolicyLoadsLinkAndGoesBack() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView wv = policy.findViewById(R.id.wv);
        // The WebView must have loaded the privacy_link string resource.
        assertEquals(policy.getString(R.string.privacy_link), shadowOf(wv).getLastLoadedUrl());
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void savedImagesShowsItsLayout() {
        // Only checks that SavedImages inflates a layout containing recyclerView.
        assertNotNull(Robolectric.buildActivity(SavedImages.class).setup().get().findViewById(R.id.recyclerView));
    }
}
