/*
 * Settings screen with three icon spinners for camera sound, focus mode and single-tap action,
 * plus rows for contacting support and sharing the app. Each spinner gets its items from an
 * initList method and opens on the position last saved in the private MyCamPref file. One pick
 * causes two writes: the class-level onItemSelected stores the index under soundpos, focuspos or
 * singletappos, and the spinner's own listener stores a string derived from the picked drawable
 * under camerasound, camerafocus or singletap. The icons are then scaled through HelperResizer.
 */
package com.dorvolix.magnifyingglass;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Settings extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Spinner soundSpinner, focusSpinner, singletapspinner;
    /**
     * One list per spinner: spinnerItemOnes for sound, spinnerItemTwos for focus and
     * spinnerSingleTap for single tap.
     */
    private ArrayList<SpinnerItemOne> spinnerItemOnes, spinnerItemTwos, spinnerSingleTap;
    private CustomSpinnerOneAdapter mAdapter, mAdapter2, mAdapter3;
    LinearLayout actionbar;
    LinearLayout contact;
    LinearLayout share;
    private ImageView img_cameraSound, img_singleTap, img_focusMode, img_contact_Us, img_contact_Us_more, img_share, img_share_more;
    SharedPreferences pref;
    String to;
    /**
     * Positions read back in onCreate; each is 0, the first item, when nothing has been saved yet.
     */
    int soundval, focusval, singletap;
    TextView soundTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settings);
        soundSpinner = findViewById(R.id.soundspinner);
        // These listeners are replaced below by per-spinner ones, which hand their events on to
        // the class-level onItemSelected so that it saves the positions.
        soundSpinner.setOnItemSelectedListener(this);
        focusSpinner = findViewById(R.id.focusspinner);
        focusSpinner.setOnItemSelectedListener(this);
        singletapspinner = findViewById(R.id.singletapSpinner);
        singletapspinner.setOnItemSelectedListener(this);
        contact = findViewById(R.id.linear3);
        share = findViewById(R.id.linear4);
        actionbar = findViewById(R.id.actionbarBack);
        img_cameraSound = findViewById(R.id.img_cameraSound);
        img_singleTap = findViewById(R.id.img_singleTap);
        img_focusMode = findViewById(R.id.img_focusMode);
        img_contact_Us = findViewById(R.id.img_contactUs);
        img_contact_Us_more = findViewById(R.id.img_contactUs_more);
        img_share = findViewById(R.id.img_share);
        img_share_more = findViewById(R.id.img_share_more);

        to = "support@mail.example";
        initList();
        initList2();
        initList3();
        // MyCamPref holds both the saved indexes and the derived strings, and MODE_PRIVATE keeps
        // it readable only by this app.
        pref = getApplicationContext().getSharedPreferences("MyCamPref", MODE_PRIVATE);
        // The saved positions are given to the spinners so that each opens on the stored choice.
        soundval = pref.getInt("soundpos", 0);
        focusval = pref.getInt("focuspos", 0);
        singletap = pref.getInt("singletappos", 0);
        mAdapter = new CustomSpinnerOneAdapter(this, spinnerItemOnes);

        soundSpinner.setAdapter(mAdapter);
        // false asks for no animation; since each list has two items, a position written by this
        // screen is 0 or 1.
        soundSpinner.setSelection(soundval, false);
        // SRC_ATOP paints the blue only over the background's visible pixels, so its shape and
        // transparency stay.
        soundSpinner.getBackground().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        focusSpinner.getBackground().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        singletapspinner.getBackground().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);

        // The shared handler runs first to save the index, then the drawable decides the string:
        // index 1 of spinnerItemOnes is the off icon, so picking it stores soundpos=1 and
        // camerasound=off, and any other icon stores on.
        soundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Settings.this.onItemSelected(parent, view, position, id);
                SpinnerItemOne clickedItem = (SpinnerItemOne) parent.getItemAtPosition(position);
                int clickedImageResource = clickedItem.getImageResource();
                String pref1 = "";
                if (clickedImageResource == R.drawable.effect_spinner_camerasound_off) {
                    pref1 = "off";

                } else {
                    pref1 = "on";
                }
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("camerasound", pref1);
                // commit writes before returning, so the string is on disk by the time the handler
                // ends; the index went through a separate editor and commit.
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAdapter2 = new CustomSpinnerOneAdapter(this, spinnerItemTwos);
        focusSpinner.setAdapter(mAdapter2);
        focusSpinner.setSelection(focusval, false);
        // Index 1, the video icon, stores camerafocus=Video; index 0, the picture icon, stores
        // Picture.
        focusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Settings.this.onItemSelected(parent, view, position, id);
                SpinnerItemOne clickedItem = (SpinnerItemOne) parent.getItemAtPosition(position);
                int clickedImageResource = clickedItem.getImageResource();
                String pref1 = "";
                if (clickedImageResource == R.drawable.effect_camera_focus_video) {
                    pref1 = "Video";

                } else {
                    pref1 = "Picture";
                }
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("camerafocus", pref1);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAdapter3 = new CustomSpinnerOneAdapter(this, spinnerSingleTap);
        singletapspinner.setAdapter(mAdapter3);
        singletapspinner.setSelection(singletap, false);
        // Index 0, none_press, stores singletap=none; index 1, focuse_press, stores focus.
        singletapspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Settings.this.onItemSelected(parent, view, position, id);
                SpinnerItemOne clickedItem = (SpinnerItemOne) parent.getItemAtPosition(position);
                int clickedImageResource = clickedItem.getImageResource();
                String pref1 = "";
                if (clickedImageResource == R.drawable.none_press) {
                    pref1 = "none";

                } else {
                    pref1 = "focus";
                }
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("singletap", pref1);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        soundTV = findViewById(R.id.soundTv);
        // The intent starts with a bare mailto URI, then setData swaps in one addressed to the to
        // field; the subject and an empty body travel as extras.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"));
                i.setData(Uri.parse("mailto:" + to));
                i.putExtra(Intent.EXTRA_SUBJECT, "About Magnifying_Glass");
                i.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(i);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain-text send wrapped in a chooser, so the user picks the target app each
                // time and the body is a fixed string.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, " https://play.google.com/store/apps/details?id=com.example.magnifier");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        resize();
    }

    /**
     * HelperResizer is measured first, the same order SplashActivity follows when it fills width
     * and height before any setSize.
     */
    private void resize() {
        HelperResizer.getheightandwidth(this);
        HelperResizer.setSize(img_cameraSound, 90, 90, true);
        HelperResizer.setSize(img_focusMode, 90, 90, true);
        HelperResizer.setSize(img_singleTap, 90, 90, true);
        HelperResizer.setSize(img_contact_Us, 90, 90, true);
        HelperResizer.setSize(img_contact_Us_more, 88, 86, true);
        HelperResizer.setSize(img_share, 90, 90, true);
        HelperResizer.setSize(img_share_more, 88, 86, true);
    }

    /**
     * List order fixes the indexes the saved positions refer to: 0 is none and 1 is focus, so
     * reordering would make a stored index restore a different item.
     */
    private void initList3() {
        spinnerSingleTap = new ArrayList<>();
        spinnerSingleTap.add(new SpinnerItemOne(R.drawable.none_press));
        spinnerSingleTap.add(new SpinnerItemOne(R.drawable.focuse_press));
    }

    /**
     * Index 0 is the picture focus icon and index 1 the video one, which the focus listener maps
     * to Picture and Video.
     */
    private void initList2() {
        spinnerItemTwos = new ArrayList<>();
        spinnerItemTwos.add(new SpinnerItemOne(R.drawable.effect_camera_focus_picture));
        spinnerItemTwos.add(new SpinnerItemOne(R.drawable.effect_camera_focus_video));
    }

    /**
     * Index 0 is sound on and index 1 sound off, matching the check in the sound listener.
     */
    private void initList() {
        spinnerItemOnes = new ArrayList<>();
        spinnerItemOnes.add(new SpinnerItemOne(R.drawable.effect_spinner_camerasound_on));
        spinnerItemOnes.add(new SpinnerItemOne(R.drawable.effect_spinner_camerasound_off));
    }

    /**
     * Closes this screen; the choices are already written, since each pick committed at once.
     */
    public void onClickBack(View view) {
        finish();
    }

    /**
     * Stores spinner positions by view id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner ids differ, so at most one branch runs and commits; an event from any other
        // view gets an editor but writes nothing.
        SharedPreferences.Editor editor = pref.edit();
        if (parent.getId() == R.id.soundspinner) {
            editor.putInt("soundpos", position);
            editor.commit();
        }
        if (parent.getId() == R.id.focusspinner) {
            editor.putInt("focuspos", position);
            editor.commit();
        }
        if (parent.getId() == R.id.singletapSpinner) {
            editor.putInt("singletappos", position);
            editor.commit();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
