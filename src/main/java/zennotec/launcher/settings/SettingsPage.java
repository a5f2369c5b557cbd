/*
 * Binds four switches and a row of colour swatches to Constants setters. After each change it
 * sends a local broadcast naming the view to rebuild from the stored values. Each switch is set
 * from its stored value before it gets the shared listener, so opening the screen writes and sends
 * nothing. Swatches come from two parallel arrays of colour strings, one swatch per index. The
 * feed address is stored trimmed, and only when its save button is tapped.
 */
package zennotec.launcher.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.scifi.Constants;
import zennotec.launcher.scifi.HomeFragment;
import zennotec.launcher.scifi.R;

/**
 * The launcher's settings: classic mode, black background, shimmer, page dots, the theme colour
 * pair and the news feed address. Each change is saved at once and reloads the home screen.
 */
public class SettingsPage extends Activity {
    // Set when classic mode is turned off while the second home page shows; HomeFragment.onResume
    // consumes it.
    public static boolean homeGoAwayClassic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_page);

        settingSwitch(R.id.classic_switch, Constants.isClassic(this));
        settingSwitch(R.id.black_switch, Constants.isBackGroundBlack(this));
        settingSwitch(R.id.shimmer_switch, Constants.isShimmerOn(this));
        settingSwitch(R.id.dots_switch, Constants.isShowPageIndicator(this));

        // Index i is read from both arrays, so theme_color2 needs at least as many entries as
        // theme_color1. Each entry must be a string that Color.parseColor accepts, such as
        // "#FF0000".
        String[] color1 = getResources().getStringArray(R.array.theme_color1);
        String[] color2 = getResources().getStringArray(R.array.theme_color2);
        LinearLayout pairs = findViewById(R.id.color_pairs);
        for (int i = 0; i < color1.length; i++) {
            // Declared final so that each click listener captures its own swatch's pair.
            final int c1 = Color.parseColor(color1[i]), c2 = Color.parseColor(color2[i]);
            View pair = new View(this);
            pair.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{c1, c2}));
            // Zero width with weight 1 splits the row evenly: with four pairs, each swatch takes a
            // quarter of the row, less its 8-pixel margin on each side.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            p.setMargins(8, 0, 8, 0);
            pair.setLayoutParams(p);
            pair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.setColors(SettingsPage.this, c1, c2);
                    reload("LOAD_HOME_FRAGMENT");
                }
            });
            pairs.addView(pair);
        }

        final EditText feed_edit = findViewById(R.id.feed_edit);
        feed_edit.setText(Constants.getFeedUrl(this));
        findViewById(R.id.feed_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.setFeedUrl(SettingsPage.this, feed_edit.getText().toString().trim());
                reload("LOAD_NEWS_FRAGMENT");
            }
        });
    }

    /**
     * The state is set before the listener is attached; in the reverse order, every opening of the
     * screen would save a value and send a reload.
     */
    void settingSwitch(int id, boolean on) {
        Switch s = findViewById(id);
        s.setChecked(on);
        s.setOnCheckedChangeListener(switched);
    }

    CompoundButton.OnCheckedChangeListener switched = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean on) {
            switch (button.getId()) {
                case R.id.classic_switch:
                    // The flag is raised only when classic mode is turned off while
                    // HomeFragment.homeGaya is true. Turning classic mode on, or off at any other
                    // time, leaves the flag unchanged.
                    if (!on && HomeFragment.homeGaya) homeGoAwayClassic = true;
                    Constants.setClassic(SettingsPage.this, on);
                    break;
                case R.id.black_switch:
                    Constants.setBackGroundBlack(SettingsPage.this, on);
                    break;
                case R.id.shimmer_switch:
                    Constants.setShimmerOn(SettingsPage.this, on);
                    break;
                case R.id.dots_switch:
                    Constants.setShowPageIndicator(SettingsPage.this, on);
                    break;
            }
            // All four switches reload LOAD_HOME_FRAGMENT, including any switch id the cases do
            // not match; only the feed save sends LOAD_NEWS_FRAGMENT.
            reload("LOAD_HOME_FRAGMENT");
        }
    };

    void reload(String action) {
        // The broadcast reaches only receivers registered in this process at that moment; with
        // none registered, nothing happens.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
