/*
 * Runs a camera-based magnifier screen on the CameraView library, with a live preview and overlay
 * controls for zoom, exposure, white balance, torch, freezing the preview, switching between the
 * front and back cameras, and still capture. onCreate reads three string preferences to set
 * shutter sounds, the tap gesture and the picture or video mode, then binds a click listener to
 * each control. A capture first resolves the static save folder in path and calls takePicture. The
 * CameraListener's onPictureTaken then hands the JPEG bytes to SaveImageTask, which writes a
 * timestamped file under path and shows a toast. The zoom, brightness and filter panels are
 * toggled so that opening one hides the other two. Full-screen mode remembers the open panel in
 * containertoshow, freeze and release share cameraRunning, and onResume and onPause open and close
 * the camera on each lifecycle pass.
 */
package com.dorvolix.magnifyingglass;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.filter.Filters;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Log tag used by SaveImageTask when it reports a write.
     */
    private static final String TAG = "MainActivity";
    private ImageView zoom, capture, filters ,freezCamera ,releaseCamera,gallery ,FlashLight ,changeCamera , settings , saveImage ;
    private ImageView daylight,auto,fscent,cloudy,incan ;
    private ImageView setBrightness,actionBackPress,fullScreen;
    LinearLayout filterContainer;
    LinearLayout brightnessContainer,zoomContainer;
    SeekBar brightnessSeekbar,zoomSeekBar;
    private HorizontalScrollView captureContainer;
    /**
     * Records which panel full-screen mode hid so the next full-screen tap can reopen it: 1 is
     * zoom, 2 is filters, 3 is brightness and 0 is none. For example, hiding the chrome while the
     * filter panel is open stores 2, and showing it again reopens that panel and resets the value
     * to 0.
     */
    private int containertoshow;
    /**
     * cameraRunning is true while the preview is open and false after a freeze. The freeze
     * handler, the release handler and onResume all check it before they close or open the camera.
     */
    private boolean bright = false , cameraRunning = true;
    private boolean backFacing = true;
    /**
     * Tracks whether the CameraView flash is set to TORCH, and decides which way the next torch
     * tap switches. The release handler also uses it to restore the torch icon.
     */
    private boolean isFlashOn = false;
    private boolean effect = false;
    private boolean zoombtn = false;
    CameraView myCameraView ;
    SharedPreferences sharedPreferences;
    /**
     * These preference strings are read only in onCreate, so a value changed while this activity
     * stays alive takes effect only once onCreate runs again.
     */
    String cameraSound,singletapFocus;
    /**
     * Static save folder, set in onStart and again before each capture. SaveImageTask reads it on
     * its background thread to build the file name.
     */
    public static String path;
    String cameraMode;
    /**
     * torchClick follows the torch icon's pressed state and is flipped in the same handler as
     * isFlashOn.
     */
    private boolean torchClick= false , zoomClick = false , brightnessClick = false , filtersClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView adds content, so this call
        // and the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // The preferences live in a private file named MyCamPref. The three keys read below are
        // camerasound, camerafocus and singletap.
        sharedPreferences = getApplicationContext().getSharedPreferences("MyCamPref", MODE_PRIVATE);

        String[] perms = new String[]{WRITE_EXTERNAL_STORAGE, CAMERA};

        // The permission request, with request code 1, is asynchronous. Setup carries on straight
        // away without waiting for the user's answer.
        if (!hasPermissions(this, perms)) {
            ActivityCompat.requestPermissions(this, perms, 1);
        }

        myCameraView = findViewById(R.id.myCamera);
        // Ties the CameraView to this activity's lifecycle, in addition to the explicit open and
        // close calls in onResume and onPause.
        myCameraView.setLifecycleOwner(this);
        captureContainer = findViewById(R.id.captureContainer);
        actionBackPress = findViewById(R.id.actionBack);

        setBrightness = findViewById(R.id.setBrightness);
        brightnessContainer = findViewById(R.id.brightnessContainer);
        brightnessSeekbar = findViewById(R.id.brightnessSeekbar);
        settings = findViewById(R.id.settings);

        saveImage = findViewById(R.id.saveImage);

        // Each getString falls back to an empty string when the key is missing. With all three
        // empty, the checks below turn sounds off, keep tap-to-focus, and pick picture mode.
        cameraSound = sharedPreferences.getString("camerasound", "");
        cameraMode = sharedPreferences.getString("camerafocus", "");
        singletapFocus = sharedPreferences.getString("singletap", "");

        capture = findViewById(R.id.stillshot);
        releaseCamera = findViewById(R.id.releaseCamera);
        changeCamera = findViewById(R.id.changeCamera);
        filters = findViewById(R.id.filters);
        FlashLight = findViewById(R.id.flashLight);
        cloudy = findViewById(R.id.cloudyFilter);
        fscent = findViewById(R.id.FLUORESCENT);
        auto = findViewById(R.id.Auto);
        incan = findViewById(R.id.indece);
        daylight = findViewById(R.id.daylight);
        filterContainer = findViewById(R.id.effects);


        zoomSeekBar = findViewById(R.id.zoomSeekbar);
        zoom = findViewById(R.id.zoom);
        zoomContainer = findViewById(R.id.zoomContainer);

        gallery = findViewById(R.id.gallery);
        fullScreen = findViewById(R.id.fullScreen);

        freezCamera= findViewById(R.id.freezCamera);
        // releaseCamera is looked up a second time here and hidden. Only freezCamera starts
        // visible, matching cameraRunning = true.
        releaseCamera = findViewById(R.id.releaseCamera);
        releaseCamera.setVisibility(View.GONE);

        zoomContainer.setVisibility(View.GONE);
        brightnessContainer.setVisibility(View.GONE);

        //Camera Sound
        if(cameraSound.equals("on")){
            myCameraView.setPlaySounds(true);
        }else{
            myCameraView.setPlaySounds(false);
        }

        //Camera Focus

        if(singletapFocus.equals("none")){
            myCameraView.mapGesture(Gesture.TAP, GestureAction.NONE);
        }
        else {
            myCameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        }

        // Only the exact string "Video" selects video mode. Both capture buttons check the same
        // string and refuse to take a picture when it matches.
        if ("Video".equals(cameraMode)) {
            myCameraView.setMode(Mode.VIDEO);
        } else {
            myCameraView.setMode(Mode.PICTURE);
        }

        actionBackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button is disabled for 150 ms, so a quick double tap cannot start the
                // Settings activity twice. postDelayed runs the re-enable on the view's UI thread.
                v.setEnabled(false);

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 150);

                Intent intent = new Intent(MainActivity.this,Settings.class);
                startActivity(intent);
            }
        });

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if ("Video".equals(cameraMode)) {
                    Toast.makeText(MainActivity.this, "Can not Capture Image in VIDEO Mode", Toast.LENGTH_SHORT).show();
                } else {
                    view.setEnabled(false);

                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    }, 150);

                    // The folder depends on the API level. From Android 10 (Q) up it is a public
                    // directory named Magnifying_Glass, and below that it is a folder of that name
                    // at the external storage root. Either helper creates the folder if it is
                    // missing before its path is stored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = createDirs("Magnifying_Glass");
                    } else {
                        path = folderForBelow10("Magnifying_Glass");
                    }

                    myCameraView.getFilter();

                    // takePicture returns at once. The bytes arrive later in the CameraListener's
                    // onPictureTaken.
                    myCameraView.takePicture();
                    // SaveImageTask tells whether the file was stored once it has been written.
                }
            }
        });

        setBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoom.setImageResource(R.drawable.zoom_unpress);
                filters.setImageResource(R.drawable.filter_unpress);
                // Clicking toggles the panel. A visible panel is hidden and its icon unpressed; a
                // hidden one is shown and the zoom and filter panels are closed. The other two
                // icons were already reset above.
                if(brightnessContainer.getVisibility()==View.VISIBLE){
                    brightnessContainer.setVisibility(View.GONE);
                    setBrightness.setImageResource(R.drawable.brightness_unpress);
                } else {
                    brightnessContainer.setVisibility(View.VISIBLE);
                    setBrightness.setImageResource(R.drawable.brightness_press);
                    zoomContainer.setVisibility(View.GONE);
                    filterContainer.setVisibility(View.GONE);
                }

            }
        });

        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw seek bar progress is passed as the exposure correction without scaling,
                // so the seek bar's range sets the range that is applied.
                myCameraView.setExposureCorrection(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same 150 ms debounce as the settings button, here guarding the start of
                // ImagePreview.
                v.setEnabled(false);

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 150);

                Intent intent = new Intent(MainActivity.this,ImagePreview.class);
                startActivity(intent);
            }
        });

        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture bar's visibility decides the direction. If it is visible, the bar,
                // back button, camera switch and save button are hidden along with any open panel.
                // Otherwise they are all shown again.
                if(captureContainer.getVisibility()==View.VISIBLE){
                    captureContainer.setVisibility(View.GONE);
                    actionBackPress.setVisibility(View.GONE);
                    changeCamera.setVisibility(View.GONE);
                    saveImage.setVisibility(View.GONE);
                    // The three checks run in order, so if more than one panel were visible the
                    // last match would win. Because opening a panel hides the others, normally at
                    // most one matches.
                    if (zoomContainer.getVisibility() == View.VISIBLE) {
                        zoomContainer.setVisibility(View.GONE);
                        containertoshow = 1;
                        zoom.setImageResource(R.drawable.zoom_unpress);
                    }
                    if (filterContainer.getVisibility() == View.VISIBLE) {
                        filterContainer.setVisibility(View.GONE);
                        containertoshow = 2;
                        filters.setImageResource(R.drawable.filter_unpress);
                    }
                    if (brightnessContainer.getVisibility() == View.VISIBLE) {
                        brightnessContainer.setVisibility(View.GONE);
                        containertoshow = 3;
                        setBrightness.setImageResource(R.drawable.brightness_unpress);
                    }
                }else{
                    captureContainer.setVisibility(View.VISIBLE);
                    actionBackPress.setVisibility(View.VISIBLE);
                    changeCamera.setVisibility(View.VISIBLE);
                    saveImage.setVisibility(View.VISIBLE);
                    // These are three separate ifs, not an else chain. Each branch resets
                    // containertoshow to 0, so only one can run. For a stored 2, the first test
                    // fails, the second reopens the filter panel and sets 0, and the third test
                    // then fails.
                    if (containertoshow == 1) {
                        zoomContainer.setVisibility(View.VISIBLE);
                        zoom.setImageResource(R.drawable.zoom_press);
                        containertoshow = 0;
                    } if (containertoshow == 2) {
                        filterContainer.setVisibility(View.VISIBLE);
                        filters.setImageResource(R.drawable.filter_press);
                        containertoshow = 0;
                    }
                    if (containertoshow == 3) {
                        brightnessContainer.setVisibility(View.VISIBLE);
                        setBrightness.setImageResource(R.drawable.brightness_press);
                        containertoshow = 0;
                    }

                }

            }
        });

        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if ("Video".equals(cameraMode)) {
                    Toast.makeText(MainActivity.this, "Can not Capture Image in VIDEO Mode", Toast.LENGTH_SHORT).show();
                } else {
                    // Same flow as the save button: a 150 ms debounce, then the folder is
                    // resolved, then takePicture is called.
                    v.setEnabled(false);

                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 150);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = createDirs("Magnifying_Glass");
                    } else {
                        path = folderForBelow10("Magnifying_Glass");
                    }

                    myCameraView.getFilter();

                    myCameraView.takePicture();
                }
            }
        });

        filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoom.setImageResource(R.drawable.zoom_unpress);
                setBrightness.setImageResource(R.drawable.brightness_unpress);
                if(filterContainer.getVisibility()==View.VISIBLE){
                    filterContainer.setVisibility(View.GONE);
                    filters.setImageResource(R.drawable.filter_unpress);
                } else {
                    filterContainer.setVisibility(View.VISIBLE);
                    filters.setImageResource(R.drawable.filter_press);
                    zoomContainer.setVisibility(View.GONE);
                    brightnessContainer.setVisibility(View.GONE);
                }
            }
        });

        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filters.setImageResource(R.drawable.filter_unpress);
                setBrightness.setImageResource(R.drawable.brightness_unpress);
                if(zoomContainer.getVisibility()==View.VISIBLE){
                    zoomContainer.setVisibility(View.GONE);
                    zoom.setImageResource(R.drawable.zoom_unpress);
                } else {
                    zoomContainer.setVisibility(View.VISIBLE);
                    zoom.setImageResource(R.drawable.zoom_press);
                    filterContainer.setVisibility(View.GONE);
                    brightnessContainer.setVisibility(View.GONE);
                }
            }
        });

        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress steps 0 to 10 onto zoom values 0.0 to 1.0 in steps of 0.1. For
                // example, progress 7 gives 0.7f. Any other progress falls to the default case and
                // resets zoom to 0.0.
                switch (progress){
                    case 0:
                        myCameraView.setZoom(0.0f);
                        break;
                    case 1:
                        myCameraView.setZoom(0.1f);
                        break;
                    case 2:
                        myCameraView.setZoom(0.2f);
                        break;
                    case 3:
                        myCameraView.setZoom(0.3f);
                        break;
                    case 4:
                        myCameraView.setZoom(0.4f);
                        break;
                    case 5:
                        myCameraView.setZoom(0.5f);
                        break;
                    case 6:
                        myCameraView.setZoom(0.6f);
                        break;
                    case 7:
                        myCameraView.setZoom(0.7f);
                        break;
                    case 8:
                        myCameraView.setZoom(0.8f);
                        break;
                    case 9:
                        myCameraView.setZoom(0.9f);
                        break;
                    case 10:
                        myCameraView.setZoom(1.0f);
                        break;
                    default:
                        myCameraView.setZoom(0.0f);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        myCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
                // Pinch zoom only calls through to the superclass here, so the zoom seek bar
                // position is not moved to match.
                super.onZoomChanged(newValue, bounds, fingers);


            }

            @Override
            public void onPictureTaken(PictureResult result) {
                super.onPictureTaken(result);
                // The JPEG bytes are handed to a background task so file writing does not block
                // the UI thread. Its toast tells the result once saving has finished.
                new SaveImageTask().execute(result.getData());
            }

            @Override
            public void onVideoTaken(VideoResult result) {
                super.onVideoTaken(result);
            }
        });

        // The five white-balance buttons work alike. Each sets its own select icon and the other
        // four unselect icons, replaces any active filter with a fresh NONE filter, and then
        // applies its own white balance mode.
        cloudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudy.setImageResource(R.drawable.select1);
                fscent.setImageResource(R.drawable.unselect2);
                auto.setImageResource(R.drawable.unselect3);
                incan.setImageResource(R.drawable.unselect4);
                daylight.setImageResource(R.drawable.unselect5);
                myCameraView.setFilter(Filters.NONE.newInstance());
                myCameraView.setWhiteBalance(WhiteBalance.CLOUDY);
            }
        });

        fscent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudy.setImageResource(R.drawable.unselect1);
                fscent.setImageResource(R.drawable.select2);
                auto.setImageResource(R.drawable.unselect3);
                incan.setImageResource(R.drawable.unselect4);
                daylight.setImageResource(R.drawable.unselect5);
                myCameraView.setFilter(Filters.NONE.newInstance());
                myCameraView.setWhiteBalance(WhiteBalance.FLUORESCENT);
            }
        });

        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudy.setImageResource(R.drawable.unselect1);
                fscent.setImageResource(R.drawable.unselect2);
                auto.setImageResource(R.drawable.select3);
                incan.setImageResource(R.drawable.unselect4);
                daylight.setImageResource(R.drawable.unselect5);
                myCameraView.setFilter(Filters.NONE.newInstance());
                myCameraView.setWhiteBalance(WhiteBalance.AUTO);
            }
        });

        incan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudy.setImageResource(R.drawable.unselect1);
                fscent.setImageResource(R.drawable.unselect2);
                auto.setImageResource(R.drawable.unselect3);
                incan.setImageResource(R.drawable.select4);
                daylight.setImageResource(R.drawable.unselect5);
                myCameraView.setFilter(Filters.NONE.newInstance());
                myCameraView.setWhiteBalance(WhiteBalance.INCANDESCENT);
            }
        });

        daylight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudy.setImageResource(R.drawable.unselect1);
                fscent.setImageResource(R.drawable.unselect2);
                auto.setImageResource(R.drawable.unselect3);
                incan.setImageResource(R.drawable.unselect4);
                daylight.setImageResource(R.drawable.select5);
                myCameraView.setFilter(Filters.NONE.newInstance());
                myCameraView.setWhiteBalance(WhiteBalance.DAYLIGHT);
            }
        });

        FlashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon state and the torch state are flipped side by side. isFlashOn alone
                // decides whether TORCH or OFF is sent to the camera.
                if(torchClick){
                    FlashLight.setImageResource(R.drawable.torch_unpress);
                    torchClick=false;
                } else {
                    FlashLight.setImageResource(R.drawable.torch_press);
                    torchClick=true;
                }
                    if(!isFlashOn){
                        myCameraView.setFlash(Flash.TORCH);
                        isFlashOn = true;
                    }
                    else{
                        myCameraView.setFlash(Flash.OFF);
                        isFlashOn = false;
                    }

            }
        });

        freezCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Freezing resets every panel icon, including the torch icon, and hides all
                // panels. It does not change isFlashOn, which is why release restores the torch
                // icon from that flag.
                zoom.setImageResource(R.drawable.zoom_unpress);
                filters.setImageResource(R.drawable.filter_unpress);
                FlashLight.setImageResource(R.drawable.torch_unpress);
                setBrightness.setImageResource(R.drawable.brightness_unpress);
                zoomClick=false; filtersClick=false; brightnessClick=false;
                brightnessContainer.setVisibility(View.GONE);
                zoomContainer.setVisibility(View.GONE);
                filterContainer.setVisibility(View.GONE);
                // Six controls stop taking clicks while frozen. Capture, torch, camera switch,
                // full-screen and back keep their listeners active.
                filters.setClickable(false);                                   //make them false
                gallery.setClickable(false);
                setBrightness.setClickable(false);
                settings.setClickable(false);
                zoom.setClickable(false);
                saveImage.setClickable(false);
                // cameraRunning makes close happen only once per freeze. It is also what swaps the
                // freeze and release buttons.
                if(cameraRunning){
                    myCameraView.close();
                    freezCamera.setVisibility(View.GONE);
                    releaseCamera.setVisibility(View.VISIBLE);
                    cameraRunning = false;
                }
            }
        });

        releaseCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The freeze handler showed the torch icon as unpressed, so release sets it back
                // from isFlashOn.
                if(isFlashOn)
                {
                    FlashLight.setImageResource(R.drawable.torch_press);
                }else{
                    FlashLight.setImageResource(R.drawable.torch_unpress);
                }
                brightnessContainer.setVisibility(View.GONE);
                zoomContainer.setVisibility(View.GONE);
                filterContainer.setVisibility(View.GONE);
                // Clickability is restored for the same six controls that freezing disabled.
                filters.setClickable(true);
                gallery.setClickable(true);
                saveImage.setClickable(true);
                setBrightness.setClickable(true);
                settings.setClickable(true);
                zoom.setClickable(true);
                // The camera is opened only if it was frozen. onResume also runs this handler
                // through performClick to undo a freeze.
                if (!cameraRunning) {
                    myCameraView.open();
                    freezCamera.setVisibility(View.VISIBLE);
                    releaseCamera.setVisibility(View.GONE);
                    cameraRunning = true;
                }
            }
        });

        changeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessContainer.setVisibility(View.GONE);
                zoomContainer.setVisibility(View.GONE);
                filterContainer.setVisibility(View.GONE);
                // backFacing is true while the back camera is in use. Each tap flips the facing
                // and the flag together, and any open panel is closed first.
                if (backFacing) {
                    myCameraView.setFacing(Facing.FRONT);
                    backFacing = false;
                } else {
                    myCameraView.setFacing(Facing.BACK);
                    backFacing = true;
                }
            }
        });

        // resize is called last, because it passes every control field to HelperResizer and those
        // fields must already be bound.
        resize();
    }

    /**
     * Applies a HelperResizer size to each overlay control. getheightandwidth is called first,
     * ahead of every setSize call.
     */
    private void resize(){
        HelperResizer.getheightandwidth(this);

        HelperResizer.setSize(zoom,151,170,true);
        HelperResizer.setSize(filters,151,170,true);
        HelperResizer.setSize(capture, 151, 170, true);
        HelperResizer.setSize(FlashLight, 151, 170, true);
        HelperResizer.setSize(gallery, 151, 170, true);
        HelperResizer.setSize(setBrightness, 151, 170, true);
        HelperResizer.setSize(freezCamera, 151, 170, true);
        HelperResizer.setSize(releaseCamera, 151, 170, true);
        HelperResizer.setSize(settings, 151, 170, true);
        HelperResizer.setSize(actionBackPress,90,90,true);
        HelperResizer.setSize(changeCamera,110,110,true);
        HelperResizer.setSize(saveImage,110,110,true);
        HelperResizer.setSize(auto,140,140,true);
        HelperResizer.setSize(fscent,140,140,true);
        HelperResizer.setSize(cloudy,140,140,true);
        HelperResizer.setSize(incan,140,140,true);
        HelperResizer.setSize(daylight,140,140,true);
        HelperResizer.setSize(fullScreen,110,110,true);
    }

    public static String folderForBelow10(String folderName){
        // Builds the folder path by joining the external storage root and the name with a slash,
        // then creates any missing parent directories.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+folderName);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }
    public static String createDirs(String str) {
        // Looks up the shared public directory named by str. The returned path is the same one
        // mkdirs was asked to create.
        String root = Environment.getExternalStoragePublicDirectory(str).getAbsolutePath();
        File mediaStorageDir = new File(root);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return mediaStorageDir.getAbsolutePath();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting path here means it already holds a folder before the first capture, and it is
        // refreshed each time the activity becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = createDirs("Magnifying_Glass");
        } else {
            path = folderForBelow10("Magnifying_Glass");
        }
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when all are
     * granted, when the array is empty, or when context or perms is null. For example, with
     * storage granted but camera denied, the loop returns false on CAMERA.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (context != null && perms != null) {
            for (String perm : perms) {
                if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on every resume and closed on every pause. A frozen preview is
        // therefore reopened here, so the freeze is released and its controls are put back.
        myCameraView.open();
        if (!cameraRunning) {
            releaseCamera.performClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing on every pause releases the camera, and onResume opens it again.
        myCameraView.close();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the CameraView releases its resources once the activity is gone.
        myCameraView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Resets the static checkAds field on SplashActivity to 0 before this activity finishes.
        SplashActivity.checkAds = 0;
        finish();
    }

    /**
     * Takes the JPEG bytes as its single parameter and writes them in doInBackground.
     * onPostExecute then runs on the UI thread and reads the saved flag set by the background
     * step.
     */
    private class SaveImageTask extends AsyncTask<byte[], Void, Void> {
        String fileName;
        boolean saved;

        @Override
        protected Void doInBackground(byte[]... data) {
            try {
                Log.d("Name", String.valueOf(System.currentTimeMillis()));
                // The name is the current time in milliseconds plus .jpg under the static path.
                // For example, path /x/Magnifying_Glass and time 1234567890123 give
                // /x/Magnifying_Glass/1234567890123.jpg.
                fileName = MainActivity.path + "/" + (String.format("%d.jpg", System.currentTimeMillis()));
                Log.d("cur", fileName);
                myCameraView.getFilter();
                File imageFile = new File(fileName);
                // A failure to open or write leaves saved false, and onPostExecute tells the user.
                FileOutputStream out = new FileOutputStream(imageFile);
                try {
                    out.write(data[0]);
                    Log.d(TAG, "onPictureTaken: 2");
                } finally {
                    // The finally block closes the stream even when the write throws. An
                    // IOException from close is caught below like any other write failure.
                    out.close();
                }
                // saved is set only after both the write and the close have succeeded.
                saved = true;
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            // The task returns nothing. The outcome travels to onPostExecute through the saved
            // field.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Chooses the toast message from saved, which stays false whenever any exception was
            // caught.
            Toast.makeText(MainActivity.this, saved ? "saved successfully" : "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }
}
