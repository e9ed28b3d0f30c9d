/*
 * Puts the picture at the path given in the intent into one ImageView. Glide decodes it away from
 * the main thread and sets it later, so the view can still be empty right after onCreate.
 */
package com.dorvolix.magnifyingglass;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one saved picture, whose file path comes in the "ImagePath" extra.
 */
public class ImageFullView extends AppCompatActivity {
    ImageView fullImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_view);
        fullImage = findViewById(R.id.fullImage);
        Glide.with(this).load(getIntent().getStringExtra("ImagePath")).into(fullImage);
    }
}
