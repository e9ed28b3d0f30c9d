/*
 * Drives MainActivity under Robolectric with two registered cameras. start builds the activity,
 * feeds the CameraView's GL renderer a proxy GL10 and a 640x480 surface so the camera engine
 * reaches preview, and then waits. await keeps draining the main looper until a condition holds.
 * The tests click the activity's controls and check the effect on the camera parameters, the
 * views' visibility and icons, saved files and toasts. They read camera state by reflection from
 * the CameraView's engine. Each test starts its own activity, and tearDown closes the last one
 * started.
 */
package com.dorvolix.magnifyingglass;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * The magnifier on Robolectric's camera device: the test sets up a back and a front camera and
 * plays the parts of the device that have no shadow (the preview surface, the JPEG it returns).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Parameters set up before any activity runs and read later. Zoom, exposure, white balance and
     * flash are expected to change in this same object after a click, so the tests rely on the
     * activity's camera sharing it.
     */
    private Camera.Parameters params;
    /**
     * Holds the most recent activity from start; a test that starts a second activity must destroy
     * the first itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CameraView cameraView;

    @Before
    public void setUpCameras() {
        // Id 0 gets facing 0 (back) and id 1 gets facing 1 (front), matching Camera.CameraInfo's
        // constants. Each camera also gets a low-quality camcorder profile.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(
                    30, CamcorderProfile.QUALITY_LOW, 2, 2, 3000000, 30, 640, 480, 3, 96000, 48000, 1));
        }
        // A camera is opened once only to reach the parameters. The capability strings set after
        // release advertise four flash modes, five white-balance modes and zoom up to 10, which
        // the tests below use.
        Camera camera = Camera.open(0);
        params = camera.getParameters();
        camera.release();
        params.set("flash-mode-values", "off,on,auto,torch");
        params.set("whitebalance-values", "auto,incandescent,fluorescent,daylight,cloudy-daylight");
        params.set("zoom-supported", "true");
        params.set("max-zoom", "10");
        // Granting both permissions lets start open the camera without a request; the permission
        // test denies them first.
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before start, so there is nothing to close then.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Idles the main looper every 10 ms until the condition holds, failing with "timed out" after
     * 5 seconds. Camera results can arrive after more than one pass of the looper, so a single
     * idle would not be enough.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private Camera camera() {
        // Reads the engine's private Camera field. It is null while the camera is closed and holds
        // a new object after each reopen, which lets tests tell a fresh camera from the old one.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(cameraView, "mCameraEngine"), "mCamera");
    }

    private boolean previewing() {
        // True only once the view reports open, a Camera exists and its shadow is previewing. The
        // tests use it as the sign that the camera is ready after a start, resume, release or
        // flip.
        return cameraView.isOpened() && camera() != null && shadowOf(camera()).isPreviewing();
    }

    /** Starts the magnifier as the app does and gives its GL preview a surface. */
    private void start() throws InterruptedException {
        // setup runs create, start, resume and visible, so the engine begins opening before the
        // surface exists.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        cameraView = activity.findViewById(R.id.myCamera);
        GLSurfaceView surface = cameraView.findViewById(com.otaliastudios.cameraview.R.id.gl_surface_view);
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(surface, "mRenderer");
        // Every method of this proxy does nothing and returns null, so the renderer's GL calls
        // have no effect under Robolectric.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
        // The calls follow GLSurfaceView's order, created then changed; the 640x480 size lets the
        // engine start its preview.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 640, 480);
        await(this::previewing);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int icon(int id) {
        // Returns the resource id the ImageView's drawable was made from, so icons can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensPausesAndResumesAndAsksForPermissions() throws Exception {
        // With both permissions denied, onCreate must ask for them with request code 1, storage
        // before camera. create() alone is enough for that, and this activity is not kept in
        // controller.
        shadowOf(app).denyPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest request =
                shadowOf(Robolectric.buildActivity(MainActivity.class).create().get()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, request.requestedPermissions);

        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        start();
        // After granting, the new activity must make no request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Camera opened = camera();
        // Pausing must close the view and release that exact Camera; resuming must preview on a
        // different Camera object.
        controller.pause();
        await(() -> !cameraView.isOpened() && shadowOf(opened).isReleased());
        controller.resume();
        await(() -> previewing() && camera() != opened);
    }

    @Test
    public void readsSettingsAtStart() throws Exception {
        // commit writes synchronously, so the values are in place before start reads them. The
        // first activity is destroyed before the second set of values is written, because settings
        // are checked only as an activity starts.
        app.getSharedPreferences("MyCamPref", Context.MODE_PRIVATE).edit()
                .putString("camerasound", "on").putString("singletap", "none").putString("camerafocus", "Video").commit();
        start();
        assertTrue(cameraView.getPlaySounds());
        assertEquals(GestureAction.NONE, cameraView.getGestureAction(Gesture.TAP));
        assertEquals(Mode.VIDEO, cameraView.getMode());
        controller.pause().stop().destroy();

        app.getSharedPreferences("MyCamPref", Context.MODE_PRIVATE).edit()
                .putString("camerasound", "off").putString("singletap", "focus").putString("camerafocus", "Picture").commit();
        start();
        assertFalse(cameraView.getPlaySounds());
        assertEquals(GestureAction.AUTO_FOCUS, cameraView.getGestureAction(Gesture.TAP));
        assertEquals(Mode.PICTURE, cameraView.getMode());
    }

    @Test
    public void zoomPanelSetsZoom() throws Exception {
        start();
        // Brightness is opened first to check that opening zoom hides the brightness panel and
        // resets its icon.
        click(R.id.setBrightness);
        click(R.id.zoom);
        assertEquals(View.VISIBLE, visibility(R.id.zoomContainer));
        assertEquals(View.GONE, visibility(R.id.brightnessContainer));
        assertEquals(R.drawable.zoom_press, icon(R.id.zoom));
        assertEquals(R.drawable.brightness_unpress, icon(R.id.setBrightness));
        SeekBar seekBar = activity.findViewById(R.id.zoomSeekbar);
        // Progress is expected to map straight to the zoom index: 4 gives 4, and the maximum 10
        // gives 10.
        seekBar.setProgress(4);
        await(() -> params.getZoom() == 4);
        seekBar.setProgress(10);
        await(() -> params.getZoom() == 10);
        click(R.id.zoom);
        assertEquals(View.GONE, visibility(R.id.zoomContainer));
        assertEquals(R.drawable.zoom_unpress, icon(R.id.zoom));
    }

    @Test
    public void brightnessPanelSetsExposure() throws Exception {
        start();
        click(R.id.setBrightness);
        assertEquals(View.VISIBLE, visibility(R.id.brightnessContainer));
        assertEquals(R.drawable.brightness_press, icon(R.id.setBrightness));
        ((SeekBar) activity.findViewById(R.id.brightnessSeekbar)).setProgress(1);
        // Progress 1 is expected to become exposure compensation 2, so bar positions and
        // compensation steps are not the same numbers.
        await(() -> params.getExposureCompensation() == 2);
    }

    @Test
    public void whiteBalanceButtonsSetItAndSelectOnlyTheirIcon() throws Exception {
        start();
        // The four arrays run in parallel: clicking button i should set modes[i], show selected[i]
        // on that button and the unselected icon on every other one. Auto is clicked third, after
        // two other modes, so it is checked as a real change.
        int[] buttons = {R.id.cloudyFilter, R.id.FLUORESCENT, R.id.Auto, R.id.indece, R.id.daylight};
        int[] selected = {R.drawable.select1, R.drawable.select2, R.drawable.select3, R.drawable.select4, R.drawable.select5};
        int[] unselected = {R.drawable.unselect1, R.drawable.unselect2, R.drawable.unselect3, R.drawable.unselect4, R.drawable.unselect5};
        String[] modes = {"cloudy-daylight", "fluorescent", "auto", "incandescent", "daylight"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            String mode = modes[i];
            // mode is copied into a local because the lambda needs an effectively final value.
            await(() -> mode.equals(params.getWhiteBalance()));
            for (int j = 0; j < buttons.length; j++) {
                assertEquals(i == j ? selected[j] : unselected[j], icon(buttons[j]));
            }
        }
    }

    @Test
    public void torchTurnsOnAndOff() throws Exception {
        start();
        // One button toggles the flash: first to torch, then back to off, and the icon follows
        // each state.
        click(R.id.flashLight);
        await(() -> "torch".equals(params.getFlashMode()));
        assertEquals(R.drawable.torch_press, icon(R.id.flashLight));
        click(R.id.flashLight);
        await(() -> "off".equals(params.getFlashMode()));
        assertEquals(R.drawable.torch_unpress, icon(R.id.flashLight));
    }

    @Test
    public void flipsToFrontAndBack() throws Exception {
        start();
        click(R.id.changeCamera);
        // getLastOpenedCameraId shows which camera the engine opened: 1 is the front camera
        // registered above and 0 the back.
        await(() -> previewing() && ShadowCamera.getLastOpenedCameraId() == 1);
        click(R.id.changeCamera);
        await(() -> previewing() && ShadowCamera.getLastOpenedCameraId() == 0);
    }

    @Test
    public void freezeClosesAndReleaseReopens() throws Exception {
        start();
        // While frozen, all six of these controls must ignore clicks, and all six must accept them
        // again after release. Zoom is opened first to check that freezing hides its panel.
        int[] locked = {R.id.filters, R.id.gallery, R.id.setBrightness, R.id.settings, R.id.zoom, R.id.saveImage};
        click(R.id.zoom);
        click(R.id.freezCamera);
        await(() -> !cameraView.isOpened());
        assertEquals(View.GONE, visibility(R.id.zoomContainer));
        assertEquals(View.GONE, visibility(R.id.freezCamera));
        assertEquals(View.VISIBLE, visibility(R.id.releaseCamera));
        for (int id : locked) {
            assertFalse(activity.findViewById(id).isClickable());
        }
        click(R.id.releaseCamera);
        await(this::previewing);
        assertEquals(View.VISIBLE, visibility(R.id.freezCamera));
        assertEquals(View.GONE, visibility(R.id.releaseCamera));
        for (int id : locked) {
            assertTrue(activity.findViewById(id).isClickable());
        }
    }

    @Test
    public void fullScreenHidesBarsAndPanelThenBringsThemBack() throws Exception {
        start();
        // Full screen must hide these four bars and the open filter panel, and a second click must
        // bring all of them back, including the filter panel and its pressed icon.
        int[] bars = {R.id.captureContainer, R.id.actionBack, R.id.changeCamera, R.id.saveImage};
        click(R.id.filters);
        click(R.id.fullScreen);
        for (int id : bars) {
            assertEquals(View.GONE, visibility(id));
        }
        assertEquals(View.GONE, visibility(R.id.effects));
        assertEquals(R.drawable.filter_unpress, icon(R.id.filters));
        click(R.id.fullScreen);
        for (int id : bars) {
            assertEquals(View.VISIBLE, visibility(id));
        }
        assertEquals(View.VISIBLE, visibility(R.id.effects));
        assertEquals(R.drawable.filter_press, icon(R.id.filters));
    }

    private File[] pictures() {
        // An absent folder gives null from listFiles; it is turned into an empty array so the
        // length checks work before and after the folder exists.
        File[] files = new File(MainActivity.path).listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void captureSavesTheCameraJpegTellsAFailedSaveAndIsRefusedInVideoMode() throws Exception {
        start();
        // Two five-byte payloads that differ only in the middle byte, so each saved file can be
        // matched to the capture that wrote it.
        byte[][] jpegs = {{(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9}, {(byte) 0xFF, (byte) 0xD8, 2, (byte) 0xFF, (byte) 0xD9}};
        int[] shutters = {R.id.stillshot, R.id.saveImage};
        Camera first = camera();
        // The callback field is cleared first, so await can tell when the click has handed a new
        // callback to the camera. The test then calls that callback itself with its own bytes.
        ReflectionHelpers.setField(first, "mJpegCallback", null);
        click(R.id.stillshot);
        await(() -> ReflectionHelpers.getField(first, "mJpegCallback") != null);
        // delete succeeds only on an empty directory. Removing the save folder makes the first
        // save fail, which must bring the failure toast, after which preview must resume.
        assertTrue(new File(MainActivity.path).delete());
        ReflectionHelpers.<Camera.PictureCallback>getField(first, "mJpegCallback").onPictureTaken(jpegs[0], first);
        await(() -> "Image could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        await(this::previewing);
        // Both the shutter and the save button must capture. The count climbing to 1 and then 2
        // shows the folder is created again by the first successful save.
        for (int i = 0; i < 2; i++) {
            Camera camera = camera();
            ReflectionHelpers.setField(camera, "mJpegCallback", null);
            click(shutters[i]);
            await(() -> ReflectionHelpers.getField(camera, "mJpegCallback") != null);
            ReflectionHelpers.<Camera.PictureCallback>getField(camera, "mJpegCallback").onPictureTaken(jpegs[i], camera);
            // count is a final copy of i for the lambda.
            int count = i + 1;
            await(() -> pictures().length == count && "saved successfully".equals(ShadowToast.getTextOfLatestToast()));
            await(this::previewing);
        }
        File[] saved = pictures();
        // Sorting compares paths as text, so matching saved[0] to jpegs[0] relies on the first
        // capture's digit name sorting first.
        java.util.Arrays.sort(saved);
        for (int i = 0; i < 2; i++) {
            assertTrue(saved[i].getName().matches("\\d+\\.jpg"));
            assertArrayEquals(jpegs[i], Files.readAllBytes(saved[i].toPath()));
        }
        controller.pause().stop().destroy();

        // In Video mode both shutters must refuse with the toast and never hand a callback to the
        // camera, and the folder must still hold the two earlier pictures.
        app.getSharedPreferences("MyCamPref", Context.MODE_PRIVATE).edit().putString("camerafocus", "Video").commit();
        start();
        for (int shutter : shutters) {
            ShadowToast.reset();
            ReflectionHelpers.setField(camera(), "mJpegCallback", null);
            click(shutter);
            // A single idle is enough because the refusal involves no camera work.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Can not Capture Image in VIDEO Mode", ShadowToast.getTextOfLatestToast());
            assertNull(ReflectionHelpers.getField(camera(), "mJpegCallback"));
        }
        assertEquals(2, pictures().length);
    }

    @Test
    public void opensSettingsAndGalleryAndGoesBack() throws Exception {
        start();
        click(R.id.settings);
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.gallery);
        assertEquals(ImagePreview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // checkAds is a static on SplashActivity; setting it to 1 first shows that the back button
        // resets it to 0 as the activity finishes.
        SplashActivity.checkAds = 1;
        click(R.id.actionBack);
        assertTrue(activity.isFinishing());
        assertEquals(0, SplashActivity.checkAds);
    }
}
