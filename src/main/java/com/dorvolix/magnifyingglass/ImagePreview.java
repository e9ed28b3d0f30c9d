/*
 * Builds the gallery once, in onCreate. It picks the save folder by API level, keeps that folder's
 * files whose names end in .jpg as ImageLocPath entries, and shows them in a three-column grid
 * through Recycleview_Adapter. It then starts loading an interstitial ad with the request
 * ConsentSDK builds. Pictures saved later appear only when the screen is created again.
 */
package com.dorvolix.magnifyingglass;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

/**
 * Gallery of the pictures MainActivity saved: a grid of the folder's .jpg files.
 */
public class ImagePreview extends AppCompatActivity {
    RecyclerView recyclerView;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_images);
        // The same folder that MainActivity saves into.
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = MainActivity.createDirs("Magnifying_Glass");
        } else {
            path = MainActivity.folderForBelow10("Magnifying_Glass");
        }
        ArrayList<ImageLocPath> imageList = new ArrayList<>();
        File[] files = new File(path).listFiles();
        // listFiles gives null when the folder is missing or cannot be read, and the grid then has
        // no items.
        if (files != null) {
            for (File file : files) {
                // The match is a case-sensitive suffix test, so names ending in .JPG or .jpeg are
                // left out.
                if (file.getName().endsWith(".jpg")) {
                    imageList.add(new ImageLocPath(file.getAbsolutePath()));
                }
            }
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new Recycleview_Adapter(imageList, this));
        loadInterstitial();
    }

    void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from the string resource named for the splash screen.
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_splash_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
