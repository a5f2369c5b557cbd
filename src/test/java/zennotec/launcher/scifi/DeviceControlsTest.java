/*
 * Robolectric tests that drive the home screen's device controls through clicks and touches, then
 * check the effects on shadowed system services. They cover torch mode and the legacy camera,
 * ringer mode, the global actions the accessibility service performs, the settings intents
 * started, the battery broadcast, and the pixels ProgressBarDrawable draws. Each test starts a
 * fresh activity through HomeScreenTest and, where a click's effect is posted, idles the main
 * looper with settle before asserting. Some assertions read static fields of HomeFragment, so they
 * see the most recently created home screen.
 */
package zennotec.launcher.scifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import zennotec.launcher.scifi.utils.MyAccService;
import zennotec.launcher.scifi.utils.ProgressBarDrawable;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlsTest {

    /**
     * Runs every main-looper task due within one second of fake time, so posted and delayed work
     * finishes before the asserts run.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String clickAndGetStartedAction(MainActivity activity, View v) {
        v.performClick();
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns null when the click started nothing, so a caller can compare it directly with an
        // expected action.
        return started == null ? null : started.getAction();
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOffAndMovesTheIndicator() throws Exception {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // The flash feature and a camera "0" with a flash unit are both set up before the screen
        // starts; withoutAFlashTheFlashlightSaysSo covers the case where neither exists.
        shadowOf(c.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cm = (CameraManager) c.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(ch).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cm).addCamera("0", ch);
        HomeFragment home = HomeScreenTest.home(HomeScreenTest.start());

        home.flashlight_box.performClick();
        settle();
        assertTrue(shadowOf(cm).getTorchMode("0"));
        // With the torch on, the indicator sits at the top, at translation 0.
        assertEquals(0, home.box_flash_indicator.getTranslationY(), 0);

        home.flashlight_box.performClick();
        settle();
        assertFalse(shadowOf(cm).getTorchMode("0"));
        // With the torch off, the indicator drops by 22% of HomeFragment.h less 14% of
        // HomeFragment.w. With h 1000 and w 500, that is 220 - 70 = 150.
        assertEquals(HomeFragment.h * 22 / 100 - HomeFragment.w * 14 / 100, home.box_flash_indicator.getTranslationY(), 0);

        // A home view that is gone no longer follows the torch.
        home.getParentFragmentManager().beginTransaction().detach(home).commitNow();
        cm.setTorchMode("0", true);
        settle();
        // The state is still false from the second click, because turning the torch on from
        // outside no longer reaches the detached fragment.
        assertFalse(home.currentTorchState);
    }

    @Test
    public void belowMTheFlashlightReleasesTheLegacyCameraWhenTurnedOff() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(c.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        HomeFragment home = HomeScreenTest.home(HomeScreenTest.start());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked to 22 so the click takes the path whose Camera the test reads from the
        // field mCamera. The finally block restores the real value so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            home.flashlight_box.performClick();
            Camera camera = ReflectionHelpers.getField(home, "mCamera");
            // The first click must leave the camera previewing; the second must stop the preview
            // and release the camera.
            assertTrue(shadowOf(camera).isPreviewing());

            home.flashlight_box.performClick();
            assertFalse(shadowOf(camera).isPreviewing());
            assertTrue(shadowOf(camera).isReleased());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void withoutAFlashTheFlashlightSaysSo() {
        HomeFragment home = HomeScreenTest.home(HomeScreenTest.start());
        home.flashlight_box.performClick();
        // Neither the flash feature nor a camera is set up here, so the click must produce this
        // toast.
        assertEquals(home.getString(R.string.unable_to_detect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringerButtonsSetTheRingerModeAndMoveTheIndicator() {
        MainActivity activity = HomeScreenTest.start();
        HomeFragment home = HomeScreenTest.home(activity);
        // Granting notification policy access lets all three clicks change the mode;
        // withoutPolicyAccessTheRingerStaysAndTheAccessSettingsOpen covers the case without it.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        AudioManager audio = activity.getSystemService(AudioManager.class);

        home.box_vibrate.performClick();
        settle();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // Vibrate is the middle position, at 11% of h less 7% of w. With h 1000 and w 500, that is
        // 110 - 35 = 75, half the silent offset of 150; normal mode is at 0.
        assertEquals(HomeFragment.h * 11 / 100 - HomeFragment.w * 7 / 100, HomeFragment.box_sound_indicator.getTranslationY(), 0);
        home.box_silent.performClick();
        settle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(HomeFragment.h * 22 / 100 - HomeFragment.w * 14 / 100, HomeFragment.box_sound_indicator.getTranslationY(), 0);
        home.box_volume.performClick();
        settle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(0, HomeFragment.box_sound_indicator.getTranslationY(), 0);
    }

    @Test
    public void withoutPolicyAccessTheRingerStaysAndTheAccessSettingsOpen() {
        MainActivity activity = HomeScreenTest.start();
        AudioManager audio = activity.getSystemService(AudioManager.class);
        int before = audio.getRingerMode();
        // Access is not granted here, so the click opens the policy access settings instead.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                clickAndGetStartedAction(activity, HomeScreenTest.home(activity).box_silent));
        assertEquals(before, audio.getRingerMode());
    }

    @Test
    public void lockPowerNotificationsAndDoubleTapReachTheAccessibilityService() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // Marks the service as enabled in a colon-separated list of component names that also
        // holds another entry.
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other/.Service:zennotec.launcher.scifi/zennotec.launcher.scifi.utils.MyAccService");
        // Creating the service runs its onCreate, which registers the receiver for the "do_stuff"
        // broadcasts.
        MyAccService service = Robolectric.buildService(MyAccService.class).create().get();
        HomeFragment home = HomeScreenTest.home(HomeScreenTest.start());

        home.box_lock_btn.performClick();
        settle();
        home.box_power_btn.performClick();
        settle();
        home.box_notification_btn.performClick();
        settle();
        // A spot of the home screen that no child takes: just below the top lines, at the right.
        float x = HomeFragment.maha_main_home.getWidth() - 2, y = HomeFragment.top_lines_lay.getBottom() + 2;
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs form a double tap: taps at 0 to 50 ms and 150 to 200 ms, with every
        // event sharing downTime t.
        for (int[] e : new int[][]{{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP},
                {150, MotionEvent.ACTION_DOWN}, {200, MotionEvent.ACTION_UP}}) {
            HomeFragment.maha_main_home.dispatchTouchEvent(MotionEvent.obtain(t, t + e[0], e[1], x, y, 0));
        }
        settle();

        // The order is checked: the three buttons, then the double tap, which also locks the
        // screen.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN,
                AccessibilityService.GLOBAL_ACTION_POWER_DIALOG,
                AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS,
                AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void withTheServiceOffADialogOpensTheAccessibilitySettings() {
        MainActivity activity = HomeScreenTest.start();
        HomeScreenTest.home(activity).box_power_btn.performClick();
        settle();
        // With no enabled-services entry set, the button shows a dialog instead of performing the
        // action.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.accessibility_dialog), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void shortcutsOpenTheirSettingsScreens() {
        MainActivity activity = HomeScreenTest.start();
        HomeFragment home = HomeScreenTest.home(activity);
        // The SIM shortcut is checked against a raw action string, while the others use Settings
        // constants.
        assertEquals("android.settings.MANAGE_ALL_SIM_PROFILES_SETTINGS", clickAndGetStartedAction(activity, home.top_box_1));
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, clickAndGetStartedAction(activity, home.top_box_3));
        assertEquals(Settings.ACTION_SETTINGS, clickAndGetStartedAction(activity, home.box_phone_settings_icon));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, clickAndGetStartedAction(activity, home.box_wifi_btn));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, clickAndGetStartedAction(activity, home.box_bluetooth_btn));
        // Both the battery bar and the top lines lead to battery saver settings.
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, clickAndGetStartedAction(activity, HomeFragment.progress_bar_test));
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, clickAndGetStartedAction(activity, HomeFragment.top_lines_lay));
    }

    @Test
    public void batteryBroadcastSetsTheLevel() {
        MainActivity activity = HomeScreenTest.start();
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 114).putExtra(BatteryManager.EXTRA_SCALE, 200));
        settle();
        assertEquals(57, HomeFragment.progress_bar_test.getProgress());
        assertEquals("57%", HomeFragment.battery_text_new.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressDrawableFillsTheLevelsShareOfSegments() {
        ProgressBarDrawable d = new ProgressBarDrawable(10, Color.RED, Color.BLUE);
        // Width 300 with 10 segments gives a step of 30 and a gap of 10, so each segment paints 20
        // pixels and leaves 10 unpainted.
        d.setBounds(0, 0, 300, 10);
        // Level 5700 fills (5700 * 10 + 5000) / 10000 = 6 segments, indices 0 to 5.
        d.setLevel(5700);
        Bitmap b = Bitmap.createBitmap(300, 10, Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        // x 155 lies in segment 5 (150 to 170), the last filled one; x 185 lies in segment 6, the
        // first empty one; x 205 falls in segment 6's gap (200 to 210), which is never painted, so
        // its pixel stays 0.
        assertEquals(Color.RED, b.getPixel(5 * 30 + 5, 5));
        assertEquals(Color.BLUE, b.getPixel(6 * 30 + 5, 5));
        assertEquals(0, b.getPixel(6 * 30 + 25, 5));
    }
}
