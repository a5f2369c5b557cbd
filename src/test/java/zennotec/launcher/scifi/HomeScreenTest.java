/*
 * Robolectric tests of the launcher's home screen, plus helpers that the other test classes reuse.
 * start resets the static flags that MainActivity and its fragments keep between tests, then
 * builds the activity. installApp registers a launchable app with the shadow package manager, and
 * it must run before start for the app list to see that app. home returns the activity's first
 * fragment. The one test checks the date texts against the current clock and the two colour panels
 * against the colours from Constants.
 */
package zennotec.launcher.scifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import zennotec.launcher.settings.SettingsPage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Static fields outlive an activity, so without this reset a previous test could leave
     * homeGaya true and the new home screen would open on its second page.
     */
    static MainActivity start() {
        // The static state of a launcher process that has just started.
        HomeFragment.homeGaya = false;
        HomeFragment.firstime = true;
        HomeFragment.isEasyGifShowing = false;
        SettingsPage.homeGoAwayClassic = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks already posted to the main looper, so that work queued during the
        // lifecycle has finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Installs an app whose launch activity the launcher intent finds.
    static ComponentName installApp(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is named pkg + ".Main", so installApp("com.example.notes", …) yields
        // com.example.notes/com.example.notes.Main; tests compare started intents against this
        // component.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        // The MAIN action with the LAUNCHER category is what a query for launchable activities
        // matches; without this filter the activity exists but is not listed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    static HomeFragment home(MainActivity activity) {
        // Assumes HomeFragment was added first; any other fragment at index 0 makes the cast throw
        // ClassCastException.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void homeScreenShowsTodayAndTheThemeColours() {
        MainActivity activity = start();
        HomeFragment home = home(activity);
        Date now = new Date();
        // "EEE" gives the short weekday name in the default locale; big_day_text is static, so it
        // is read through the class rather than the instance.
        assertEquals(new SimpleDateFormat("EEE").format(now), HomeFragment.big_day_text.getText().toString());
        assertEquals(new SimpleDateFormat("MMM").format(now), home.month_text.getText().toString());
        // Expected text is the two-digit day, a space, then the year; day 7 gives "07 " followed
        // by the year.
        assertEquals(new SimpleDateFormat("dd").format(now) + " " + Calendar.getInstance().get(Calendar.YEAR),
                home.date_text.getText().toString());
        // The panel backgrounds must be ColorDrawables, otherwise the cast throws before the
        // colour is compared.
        assertEquals(Constants.getColor1(activity), ((ColorDrawable) MainActivity.color1_lay.getBackground()).getColor());
        assertEquals(Constants.getColor2(activity), ((ColorDrawable) MainActivity.color2_lay.getBackground()).getColor());
    }
}
