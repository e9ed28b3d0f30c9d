/*
 * Shows the saved_images layout and does nothing else: no window flags, views or listeners.
 */
package com.dorvolix.magnifyingglass;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SavedImages extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_images);
    }
}
