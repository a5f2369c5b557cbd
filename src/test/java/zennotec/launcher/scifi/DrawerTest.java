/*
 * Robolectric tests of the app drawer and the home screen's app shortcuts. They cover opening the
 * sliding panel, listing and launching installed apps, the long-press popup and what dismisses it,
 * the set-as-default prompt, the dock, and the calendar and clock entries. Apps are installed
 * through HomeScreenTest.installApp before HomeScreenTest.start is called. Each launch is checked
 * by the component or action of the next activity the shadow activity records.
 */
package zennotec.launcher.scifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import zennotec.launcher.scifi.utils.MyPopUpWindow;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Clicks the view, then advances fake time in 16 ms frames, calling computeScroll by hand each
     * frame to move the panel. After 200 frames, about 3.2 seconds, the assertion fails if the
     * panel has not expanded.
     */
    static void expand(View tapped) {
        tapped.performClick();
        for (int i = 0; i < 200 && HomeFragment.sliding_layout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            HomeFragment.sliding_layout.computeScroll();
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, HomeFragment.sliding_layout.getPanelState());
    }

    /**
     * Scans only the grid's laid-out children, so the result is a child index, which equals the
     * adapter position only while the grid is at its top. A missing label fails the test with a
     * message.
     */
    static int position(GridView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i).findViewById(R.id.app_label)).getText().toString())) return i;
        }
        throw new AssertionError(label + " is not in the drawer");
    }

    @Test
    public void drawerListsEveryLaunchableAppAndStartsOne() {
        ComponentName notes = HomeScreenTest.installApp("com.example.notes", "Notes");
        HomeScreenTest.installApp("com.example.chess", "Chess");
        MainActivity activity = HomeScreenTest.start();
        HomeFragment home = HomeScreenTest.home(activity);
        expand(home.click_all_apps);

        GridView grid = activity.findViewById(R.id.apps_grid);
        // Two apps were installed, so the third entry comes from the test environment itself.
        assertEquals(3, AllAppsFragment.allAppsList.size());
        // The result is unused; the call only checks that Chess is listed.
        position(grid, "Chess");
        int i = position(grid, "Notes");
        // The child index is passed as both the position and the id.
        grid.performItemClick(grid.getChildAt(i), i, i);
        assertEquals(notes, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void panelListenerShowsTheDrawerExtrasAndFadesInBothIcons() {
        HomeFragment home = HomeScreenTest.home(HomeScreenTest.start());
        assertEquals(View.GONE, home.app_drawer_features.getVisibility());
        // The alphas are zeroed first, so the later checks prove that expanding faded both icons
        // back in.
        HomeFragment.app_drawer_left_icon.setAlpha(0f);
        HomeFragment.app_drawer_right_icon.setAlpha(0f);
        expand(home.bottom_lay);
        // The extra idle time lets the fade finish before the alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.app_drawer_features.getVisibility());
        assertEquals(View.VISIBLE, HomeFragment.app_drawer_right_icon.getVisibility());
        assertEquals(1, HomeFragment.app_drawer_left_icon.getAlpha(), 0);
        assertEquals(1, HomeFragment.app_drawer_right_icon.getAlpha(), 0);
    }

    @Test
    public void longPressShowsAppInfoWhichTheFingerprintOrTheDrawerDismiss() {
        HomeScreenTest.installApp("com.example.notes", "Notes");
        MainActivity activity = HomeScreenTest.start();
        HomeFragment home = HomeScreenTest.home(activity);
        expand(HomeFragment.bottom_lines_lay);
        GridView grid = activity.findViewById(R.id.apps_grid);
        int i = position(grid, "Notes");

        // The long-click listener is called directly instead of through a touch sequence.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
        assertTrue(MyPopUpWindow.popupWindowApp.isShowing());
        MyPopUpWindow.popupWindowApp.getContentView().performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.notes", info.getDataString());
        // One tap on the entry must both start the details screen and dismiss the popup.
        assertFalse(MyPopUpWindow.popupWindowApp.isShowing());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
        // The fingerprint area must dismiss the popup and leave HomeFragment.homeGaya false.
        home.finger_print_lay.performClick();
        assertFalse(MyPopUpWindow.popupWindowApp.isShowing());
        assertFalse(HomeFragment.homeGaya);

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
        HomeFragment.drag_layout.performClick();
        assertFalse(MyPopUpWindow.popupWindowApp.isShowing());
    }

    @Test
    public void setAsDefaultShowsWhileAnotherHomeIsTheDefault() {
        MainActivity activity = HomeScreenTest.start();
        // With this launcher as the only home app, the prompt stays gone.
        assertEquals(View.GONE, AllAppsFragment.set_as_def_text.getVisibility());

        ComponentName other = HomeScreenTest.installApp("com.example.home", "Other home");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // CATEGORY_DEFAULT and priority 1 make the other app the home activity that resolves
        // first, so the screen started next must show the prompt.
        home.setPriority(1);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, home);
        activity = HomeScreenTest.start();
        assertEquals(View.VISIBLE, AllAppsFragment.set_as_def_text.getVisibility());
        AllAppsFragment.set_as_def_text.performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void dockStartsPhoneMessagesCameraAndBrowser() {
        MainActivity activity = HomeScreenTest.start();
        activity.findViewById(R.id.dock_phone_btn).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.dock_messages_btn).performClick();
        // Messages and browser are started through a selector carrying an app category, so the
        // category is read from getSelector, not from the outer intent.
        assertTrue(shadowOf(activity).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
        activity.findViewById(R.id.dock_camera_btn).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.dock_browser_btn).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
    }

    @Test
    public void dayMonthAndCalendarStartTheCalendarApp() {
        ComponentName calendar = HomeScreenTest.installApp("com.example.calendar", "Calendar");
        MainActivity activity = HomeScreenTest.start();
        HomeFragment home = HomeScreenTest.home(activity);
        for (View v : new View[]{HomeFragment.big_day_text, home.calendar_back_img, HomeFragment.month_date_lay}) {
            v.performClick();
            // The start is checked only after 300 ms of fake time, so a start posted within that
            // window still counts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(calendar, shadowOf(activity).getNextStartedActivity().getComponent());
        }
    }

    @Test
    public void clockBoxStartsTheClockApp() {
        ComponentName clock = HomeScreenTest.installApp("com.example.clock", "Clock");
        MainActivity activity = HomeScreenTest.start();
        // The clock box is checked with no idling, so it must start the app at once, unlike the
        // alarm image below.
        HomeFragment.second_box_1.performClick();
        assertEquals(clock, shadowOf(activity).getNextStartedActivity().getComponent());
        HomeScreenTest.home(activity).alarm_back_img.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(clock, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void withoutAClockAppTheAlarmsShow() {
        MainActivity activity = HomeScreenTest.start();
        HomeScreenTest.home(activity).alarm_back_img.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent alarms = shadowOf(activity).getNextStartedActivity();
        // With no clock app installed, the same image starts the SHOW_ALARMS action instead.
        assertEquals("android.intent.action.SHOW_ALARMS", alarms.getAction());
    }
}
