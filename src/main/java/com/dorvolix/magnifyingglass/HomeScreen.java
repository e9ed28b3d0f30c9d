/*
 * Links three image buttons of activity_home to three other screens. onCreate looks each button up
 * and passes it to open, which sets a click listener that starts the given activity class with an
 * explicit Intent. HomeScreen itself never finishes, so it stays below the screen it opens.
 */
package com.dorvolix.magnifyingglass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen the splash opens: leads to the magnifier, the gallery and the privacy policy.
 */
public class HomeScreen extends AppCompatActivity {
    ImageView magnifier, gallery, privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        magnifier = findViewById(R.id.magnifier);
        gallery = findViewById(R.id.gallery);
        privacyPolicy = findViewById(R.id.privacyPolicy);
        open(magnifier, MainActivity.class);
        open(gallery, ImagePreview.class);
        open(privacyPolicy, PrivacyPolicyActivity.class);
    }

    /**
     * The listener keeps the class it was given and builds a new Intent from HomeScreen on every
     * tap.
     */
    private void open(View view, final Class<?> screen) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreen.this, screen));
            }
        });
    }
}
