/*
 * Sets up the launcher's main screen and fills the static view fields that other classes reach. It
 * gives the ViewPager a single HomeFragment page and binds the page dots to it. After the first
 * layout pass, it registers a battery receiver that writes into HomeFragment's static views. On
 * the first start only, it also shows the swipe-up hint. The receiver is unregistered in
 * onDestroy.
 */
package zennotec.launcher.scifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * The launcher's start: a ViewPager showing HomeFragment over the wallpaper, with the page dots,
 * the theme colour swatches and the battery receiver.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Static so other classes can reach these views without an activity reference; each onCreate
     * overwrites them.
     */
    public static RelativeLayout maha_main;
    public static ViewPager viewPager;
    public static DotsIndicator dots_indicator;
    public static View color1_lay, color2_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        maha_main = findViewById(R.id.maha_main);
        viewPager = findViewById(R.id.viewPager);
        dots_indicator = findViewById(R.id.dots_indicator);
        color1_lay = findViewById(R.id.color1_lay);
        color2_lay = findViewById(R.id.color2_lay);

        // With this behaviour, only the page on screen is moved to RESUMED; the others stop at
        // STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager has no fragment saved for the position.
                return new HomeFragment();
            }

            @Override
            public int getCount() {
                // A single page, so the dots indicator shows one dot.
                return 1;
            }
        });
        dots_indicator.setViewPager(viewPager);

        // Runs once the first layout has created the home page's views, which the battery
        // receiver fills.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // ACTION_BATTERY_CHANGED is sticky, so the current level is delivered right after
                // registering, without waiting for a change.
                registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (Constants.isFirstStart(MainActivity.this)) {
                    // The flag is cleared before the hint loads, so the hint is attempted only
                    // once.
                    Constants.setFirstStart(MainActivity.this, false);
                    HomeFragment.isEasyGifShowing = true;
                    HomeFragment.loadSwipeUpGif(MainActivity.this);
                }
            }
        });
    }

    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Integer division scales the level to a percent: a level of 45 on a scale of 50 gives
            // 45 * 100 / 50 = 90; if the extras are missing, the defaults give 0.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Relies on HomeFragment's views already existing, which the post above arranges
            // before registering.
            HomeFragment.progress_bar_test.setProgress(level);
            HomeFragment.battery_text_new.setText(level + "%");
        }
    };

    public static FirebaseAnalytics getFirebaseAnalytics(Context c) {
        return FirebaseAnalytics.getInstance(c);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
