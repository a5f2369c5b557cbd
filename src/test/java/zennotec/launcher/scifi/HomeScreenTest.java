package zennotec.launcher.scifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void homeScreenShowsTodayAndTheThemeColours() {
        MainActivity activity = start();
        HomeFragment home = home(activity);
        Date now = new Date();
        assertEquals(new SimpleDateFormat("EEE").format(now), HomeFragment.big_day_text.getText().toString());
        assertEquals(new SimpleDateFormat("MMM").format(now), home.month_text.getText().toString());
        assertEquals(new SimpleDateFormat("dd").format(now) + " " + Calendar.getInstance().get(Calendar.YEAR),
                home.date_text.getText().toString());
        assertEquals(Constants.getColor1(activity), ((ColorDrawable) MainActivity.color1_lay.getBackground()).getColor());
        assertEquals(Constants.getColor2(activity), ((ColorDrawable) MainActivity.color2_lay.getBackground()).getColor());
    }
}
