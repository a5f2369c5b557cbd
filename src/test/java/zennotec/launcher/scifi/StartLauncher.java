/*
 * Sends a sticky battery intent before building MainActivity, so a receiver registered during
 * setup gets level 76 of scale 100 at once, as happens with sticky intents. The activity then runs
 * for two seconds of shadow time, after which the texts are read from HomeFragment's statics and
 * from the fragment instance. Finally the decor view is drawn into a bitmap and written out.
 */
package zennotec.launcher.scifi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, not part of the test run: starts the launcher under Robolectric,
 * lets it settle, prints the home screen's texts and saves a screenshot to target/home-screen.png.
 * The battery level comes from an ACTION_BATTERY_CHANGED broadcast, as a phone would send it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        // Order matters: an ordinary broadcast sent before the activity exists would be lost,
        // whereas a sticky one is handed to later registrations.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds instead of the tests' one, leaving delayed startup work more time to finish
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);

        System.out.println("weekday:     " + HomeFragment.big_day_text.getText());
        System.out.println("month:       " + home.month_text.getText());
        System.out.println("date:        " + home.date_text.getText());
        System.out.println("city:        " + HomeFragment.city_text.getText());
        System.out.println("temperature: " + HomeFragment.tempText.getText() + HomeFragment.c_and_f.getText());
        System.out.println("weather:     " + HomeFragment.weather_desc.getText());
        System.out.println("battery:     " + HomeFragment.battery_text_new.getText());

        View screen = activity.getWindow().getDecorView();
        // The qualifiers give 411 by 891 dp at xhdpi, two pixels per dp, so 822 by 1782 pixels if
        // the decor view fills the display; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the open fails if the target
        // directory does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot:  target/home-screen.png");
    }
}
