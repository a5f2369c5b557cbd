/*
 * Robolectric tests of the second home page, the right dock, the settings screen, the shimmer and
 * the first-start hint, built on the HomeScreenTest helpers. Most tests start the launcher through
 * HomeScreenTest.start, act on static views held by HomeFragment, HomeFragment2 and MainActivity,
 * then call settle before asserting. Settings are changed in a separately built SettingsPage
 * activity and checked on the home screen's statics. The two activities therefore meet only
 * through Constants and those shared fields.
 */
package zennotec.launcher.scifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.medialablk.easygifview.EasyGifView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import zennotec.launcher.scifi.utils.HomeFragment2;
import zennotec.launcher.scifi.utils.PInfo;
import zennotec.launcher.settings.SettingsPage;

@RunWith(RobolectricTestRunner.class)
public class PagesAndSettingsTest {

    /**
     * Advances the shadow clock by one second and runs every task due by then, including delayed
     * posts; anything delayed longer would still be pending.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fingerprintSwitchesToTheSecondPageWithItsAppsAndBack() {
        // Nine apps are installed, yet the icon row is expected to hold eight, so the test checks
        // that the second page stops at eight icons.
        for (int i = 0; i < 9; i++) HomeScreenTest.installApp("com.example.app" + i, "App " + i);
        MainActivity activity = HomeScreenTest.start();
        HomeFragment home = HomeScreenTest.home(activity);
        assertEquals(8, HomeFragment2.apps_icon_container.getChildCount());

        // One fingerprint tap flips both the static homeGaya flag and the page stored through
        // Constants; the second tap below flips them back.
        home.finger_print_lay.performClick();
        settle();
        assertTrue(HomeFragment.homeGaya);
        assertTrue(Constants.isHomeAppsShowing(activity));
        assertEquals(View.VISIBLE, HomeFragment.home2Container.getVisibility());
        HomeFragment2.apps_icon_container.getChildAt(0).performClick();
        // The first icon must launch the first entry of AllAppsFragment.allAppsList, so icon order
        // follows that list.
        PInfo app = AllAppsFragment.allAppsList.get(0);
        assertEquals(new ComponentName(app.getPname(), app.getLaunchName()),
                shadowOf(activity).getNextStartedActivity().getComponent());

        home.finger_print_lay.performClick();
        settle();
        assertFalse(HomeFragment.homeGaya);
        assertFalse(Constants.isHomeAppsShowing(activity));
        assertEquals(View.GONE, HomeFragment.home2Container.getVisibility());
        // FirebaseAnalytics.logEvent writes "name params" under this tag, so startsWith matches
        // the event name.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("homeFingerClick")));
    }

    @Test
    public void theStoredPageIsRestoredAfterStart() {
        // Stored before start, so the page restore runs as part of startup.
        Constants.setHomeAppsShowing(org.robolectric.RuntimeEnvironment.getApplication(), true);
        MainActivity activity = HomeScreenTest.start();
        settle();
        assertTrue(HomeFragment.homeGaya);
        assertEquals(View.VISIBLE, HomeFragment.home2Container.getVisibility());
        // A delta of 0 demands exactly alpha 0, meaning the first page's box is fully faded out.
        assertEquals(0, HomeFragment.home_box.getAlpha(), 0);

        // The restore can come before the second page has created its views.
        HomeFragment2.box1 = HomeFragment2.box2 = HomeFragment2.box3 = HomeFragment2.box4 = null;
        HomeFragment2.iron_man_lay = HomeFragment2.other_widgets = null;
        HomeFragment2.second_box_1 = HomeFragment2.apps_icon_container = null;
        // Hidden first, so the assertion passes only if homeGoAway shows the container again and
        // does not throw on the nulled views.
        HomeFragment.home2Container.setVisibility(View.GONE);
        HomeFragment.homeGoAway(activity, false);
        assertEquals(View.VISIBLE, HomeFragment.home2Container.getVisibility());
    }

    @Test
    public void rightDockListsTheUtilityAppsAndStartsOne() {
        ComponentName calculator = HomeScreenTest.installApp("com.example.calculator", "Calculator");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_CALCULATOR);
        MainActivity activity = HomeScreenTest.start();
        // The calculator category is added only after start, so the dock must query the package
        // manager when tapped, not at startup.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(calculator, filter);

        HomeFragment.right_dock.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Exactly one item means the dialog lists only apps matching its categories, here the
        // calculator alone.
        assertEquals(1, shadowOf(dialog).getItems().length);
        assertEquals("Calculator", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(0);
        assertEquals(calculator, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void settingsChangesReachTheHomeScreen() {
        MainActivity activity = HomeScreenTest.start();
        HomeFragment home = HomeScreenTest.home(activity);
        // Robolectric only records the started intent and does not launch SettingsPage, so the
        // test builds that activity itself below.
        home.box_neo_settings.performClick();
        settle();
        assertEquals(SettingsPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SettingsPage settings = Robolectric.buildActivity(SettingsPage.class).setup().get();

        // classic mode
        ((Switch) settings.findViewById(R.id.classic_switch)).setChecked(true);
        // Classic mode must hide the top lines, the main box and the page dots on the already
        // running home screen.
        settle();
        assertTrue(Constants.isClassic(activity));
        assertEquals(View.GONE, HomeFragment.top_lines_lay.getVisibility());
        assertEquals(View.GONE, home.main_box.getVisibility());
        assertEquals(View.GONE, MainActivity.dots_indicator.getVisibility());

        // back to sci-fi mode while the second page shows
        HomeFragment.homeGaya = true;
        ((Switch) settings.findViewById(R.id.classic_switch)).setChecked(false);
        settle();
        assertTrue(SettingsPage.homeGoAwayClassic);
        assertEquals(View.VISIBLE, HomeFragment.top_lines_lay.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.dots_indicator.getVisibility());

        ((Switch) settings.findViewById(R.id.dots_switch)).setChecked(false);
        ((Switch) settings.findViewById(R.id.black_switch)).setChecked(true);
        ((LinearLayout) settings.findViewById(R.id.color_pairs)).getChildAt(2).performClick();
        settle();
        assertEquals(View.GONE, MainActivity.dots_indicator.getVisibility());
        assertEquals(Color.BLACK, ((ColorDrawable) MainActivity.maha_main.getBackground()).getColor());
        assertEquals(Color.parseColor("#FF1744"), ((ColorDrawable) MainActivity.color1_lay.getBackground()).getColor());
        assertEquals(Color.parseColor("#FFEA00"), ((ColorDrawable) MainActivity.color2_lay.getBackground()).getColor());

        // The old feed view is kept so that assertNotSame can prove the save replaces the view
        // instead of reusing it.
        View feed = home.news_container.getChildAt(0);
        // Only the stored URL and the view replacement are checked, not whether this address
        // yields any content.
        settings.<android.widget.EditText>findViewById(R.id.feed_edit).setText("http://127.0.0.1:1/other.xml");
        settings.findViewById(R.id.feed_save).performClick();
        settle();
        assertEquals("http://127.0.0.1:1/other.xml", Constants.getFeedUrl(activity));
        assertNotSame(feed, home.news_container.getChildAt(0));
    }

    @Test
    public void shimmerFollowsItsSettingOnResume() {
        // A controller is used here instead of HomeScreenTest.start so that pause and resume can
        // be driven; the statics are not reset.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(HomeFragment.mShimmerViewContainer.isAnimationStarted());
        Constants.setShimmerOn(controller.get(), false);
        // Turning the shimmer off takes effect only on the next resume, which is why the activity
        // is paused and resumed.
        controller.pause().resume();
        assertFalse(HomeFragment.mShimmerViewContainer.isAnimationStarted());
    }

    @Test
    public void theSwipeUpHintShowsOnTheFirstStartOnlyAndOpensTheDrawer() {
        // start sets firstime to true, so the hint is expected on this first start.
        MainActivity activity = HomeScreenTest.start();
        assertTrue(HomeFragment.isEasyGifShowing);
        ViewGroup home = HomeFragment.maha_main_home;
        assertEquals(home, HomeFragment.easyGifView.getParent());
        HomeFragment.easyGifView.performClick();
        settle();
        assertFalse(HomeFragment.isEasyGifShowing);
        assertEquals(null, HomeFragment.easyGifView.getParent());
        // Up to 200 steps of 16 ms, 3.2 s of shadow time in all; computeScroll is called by hand
        // because no draw pass advances the panel's scroller. The loop stops early once the panel
        // is EXPANDED.
        for (int i = 0; i < 200 && HomeFragment.sliding_layout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            HomeFragment.sliding_layout.computeScroll();
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, HomeFragment.sliding_layout.getPanelState());

        // start sets firstime back to true, so a hint that stays hidden shows it is suppressed by
        // state that start does not reset.
        HomeScreenTest.start();
        assertFalse(HomeFragment.isEasyGifShowing);
        for (int i = 0; i < HomeFragment.maha_main_home.getChildCount(); i++) {
            assertFalse(HomeFragment.maha_main_home.getChildAt(i) instanceof EasyGifView);
        }
    }
}
