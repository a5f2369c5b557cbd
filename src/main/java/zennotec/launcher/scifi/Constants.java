/*
 * Wraps one private SharedPreferences file, "launcher_settings", behind typed getters and setters
 * for each setting. Each getter falls back to a resource default, or a fixed one, when the key was
 * never written. Writes go through apply, so a getter called right after a setter sees the new
 * value while the disk write finishes in the background. Beyond settings, it holds gradient and
 * background helpers built from the stored colours, a sound player that releases itself when
 * playback ends, keyboard hiding, a check for whether a given accessibility service is enabled,
 * and a dialog that opens the accessibility settings.
 */
package zennotec.launcher.scifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher's settings, kept in one SharedPreferences file with their defaults in res, and the
 * small helpers the screens share.
 */
public class Constants {

    // When set, setTheme puts the wallpaper behind the ViewPager too.
    public static boolean PRE_SET_EDIT = false;

    static SharedPreferences prefs(Context c) {
        // Looked up on each call; the framework caches SharedPreferences by name, so repeated
        // lookups return one shared object.
        return c.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE);
    }

    static String getString(Context c, String key, int defRes) {
        // The resource default is used only when the key is absent; a stored empty string is
        // returned as it is.
        return prefs(c).getString(key, c.getString(defRes));
    }

    static void putString(Context c, String key, String value) {
        prefs(c).edit().putString(key, value).apply();
    }

    static boolean getBoolean(Context c, String key, int defRes) {
        // defRes must name a bool resource, or Resources throws NotFoundException.
        return prefs(c).getBoolean(key, c.getResources().getBoolean(defRes));
    }

    static void putBoolean(Context c, String key, boolean value) {
        prefs(c).edit().putBoolean(key, value).apply();
    }

    //theme
    public static int getColor1(Context c) {
        // Colours are stored as packed ARGB ints; until one is stored, the colour resource is read
        // on each call.
        return prefs(c).getInt("color1", c.getResources().getColor(R.color.default_color1, null));
    }

    public static int getColor2(Context c) {
        return prefs(c).getInt("color2", c.getResources().getColor(R.color.default_color2, null));
    }

    public static void setColors(Context c, int color1, int color2) {
        // Both colours go in one edit, so a reader never sees a new color1 paired with an old
        // color2.
        prefs(c).edit().putInt("color1", color1).putInt("color2", color2).apply();
    }

    public static boolean isClassic(Context c) {
        return getBoolean(c, "classic", R.bool.default_classic);
    }

    public static void setClassic(Context c, boolean on) {
        putBoolean(c, "classic", on);
    }

    public static boolean isBackGroundBlack(Context c) {
        return getBoolean(c, "black_background", R.bool.default_black_background);
    }

    public static void setBackGroundBlack(Context c, boolean on) {
        putBoolean(c, "black_background", on);
    }

    public static boolean isShimmerOn(Context c) {
        return getBoolean(c, "shimmer", R.bool.default_shimmer);
    }

    public static void setShimmerOn(Context c, boolean on) {
        putBoolean(c, "shimmer", on);
    }

    public static boolean isShowPageIndicator(Context c) {
        return getBoolean(c, "page_dots", R.bool.default_page_dots);
    }

    public static void setShowPageIndicator(Context c, boolean on) {
        putBoolean(c, "page_dots", on);
    }

    // True while the second home page shows; restored at start.
    public static boolean isHomeAppsShowing(Context c) {
        // The default is fixed in code rather than a resource: false on a fresh install.
        return prefs(c).getBoolean("home_apps_showing", false);
    }

    public static void setHomeAppsShowing(Context c, boolean on) {
        putBoolean(c, "home_apps_showing", on);
    }

    // False once the swipe-up hint has been shown.
    public static boolean isFirstStart(Context c) {
        // MainActivity writes false before it loads the hint, so even an interrupted first showing
        // is not repeated.
        return prefs(c).getBoolean("first_start", true);
    }

    public static void setFirstStart(Context c, boolean on) {
        putBoolean(c, "first_start", on);
    }

    //weather
    public static boolean isCelcius(Context c) {
        return getBoolean(c, "celcius", R.bool.default_celcius);
    }

    public static void setCelcius(Context c, boolean on) {
        putBoolean(c, "celcius", on);
    }

    public static String getCityName(Context c) {
        return getString(c, "city", R.string.default_city);
    }

    public static String getTemperature(Context c) {
        // All six weather values share one default string until setWeather first stores them.
        return getString(c, "temperature", R.string.default_weather_value);
    }

    public static String getHumidity(Context c) {
        return getString(c, "humidity", R.string.default_weather_value);
    }

    public static String getWindSpeed(Context c) {
        return getString(c, "wind", R.string.default_weather_value);
    }

    public static String getPressure(Context c) {
        return getString(c, "pressure", R.string.default_weather_value);
    }

    public static String getVisibility(Context c) {
        return getString(c, "visibility", R.string.default_weather_value);
    }

    public static String getWeatherDesc(Context c) {
        return getString(c, "weather_desc", R.string.default_weather_value);
    }

    public static void setWeather(Context c, String city, String temperature, String humidity,
                                  String wind, String pressure, String visibility, String desc) {
        // One editor stores all seven values together; they arrive as display strings already
        // formatted by MyWeatherData, such as "12%".
        prefs(c).edit()
                .putString("city", city)
                .putString("temperature", temperature)
                .putString("humidity", humidity)
                .putString("wind", wind)
                .putString("pressure", pressure)
                .putString("visibility", visibility)
                .putString("weather_desc", desc)
                .apply();
    }

    // The weather service address; the city name is appended to it.
    public static String getWeatherUrl(Context c) {
        // No separator is added, so the stored address must already end with whatever precedes the
        // city, since MyWeatherData only appends the encoded name.
        return getString(c, "weather_url", R.string.default_weather_url);
    }

    public static void setWeatherUrl(Context c, String url) {
        putString(c, "weather_url", url);
    }

    //news feed
    public static String getFeedUrl(Context c) {
        return getString(c, "feed_url", R.string.default_feed_url);
    }

    public static void setFeedUrl(Context c, String url) {
        putString(c, "feed_url", url);
    }

    //recent searches, newest first, one a line
    public static ArrayList<String> getRecentSearches(Context c) {
        // All queries are kept as one string joined by newlines; "" means none have been saved.
        String saved = prefs(c).getString("recent_searches", "");
        ArrayList<String> list = new ArrayList<>();
        // This guard is needed because "".split("\n") yields one empty entry, which would show as
        // a blank search.
        if (saved.length() > 0) {
            // Arrays.asList is fixed-size, so its items are copied into the ArrayList that
            // addRecentSearch then changes.
            list.addAll(Arrays.asList(saved.split("\n")));
        }
        return list;
    }

    public static void addRecentSearch(Context c, String query) {
        ArrayList<String> list = getRecentSearches(c);
        // An earlier copy is removed, so a repeated query moves to the front instead of appearing
        // twice; for example, [b, a] plus a gives [a, b].
        list.remove(query);
        list.add(0, query);
        putString(c, "recent_searches", TextUtils.join("\n", list));
    }

    /**
     * A gradient from color1 to color2; rounded gives it the corners of the dialogs and buttons.
     */
    public static GradientDrawable getBackGradient(Context c, boolean rounded) {
        // TL_BR runs from color1 at the top-left to color2 at the bottom-right.
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{getColor1(c), getColor2(c)});
        if (rounded) {
            // The radius is 3% of the screen width in integer pixels; on a 1080-px-wide screen,
            // 1080 * 3 / 100 = 32.
            g.setCornerRadius(c.getResources().getDisplayMetrics().widthPixels * 3 / 100);
        }
        return g;
    }

    /**
     * Black when that setting is on; else clear, so that the system wallpaper, which the
     * launcher's window theme shows, stands behind the home screen.
     */
    public static Drawable getWallpaper(Context c) {
        return new ColorDrawable(isBackGroundBlack(c) ? Color.BLACK : Color.TRANSPARENT);
    }

    public static Typeface getTypeface(Context c) {
        // The context is not used, so every caller gets the same monospace face.
        return Typeface.MONOSPACE;
    }

    /**
     * Plays a raw sound once at the given volume; a sound the player can't open is skipped.
     */
    public static void playSound(Context c, int rawId, float volume) {
        // create prepares the player synchronously and returns null when the resource can't be
        // opened.
        MediaPlayer player = MediaPlayer.create(c, rawId);
        if (player == null) return;
        player.setVolume(volume, volume);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each call's player releases itself once playback finishes, so no caller has to
                // keep or free it.
                mp.release();
            }
        });
        player.start();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still identifies the window whose
        // keyboard should close.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isAccessibilityServiceEnabled(Context c, Class<?> service) {
        // The secure setting lists enabled services as flattened component names joined by colons,
        // and is null when none has ever been enabled.
        String enabled = Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) return false;
        ComponentName mine = new ComponentName(c, service);
        for (String s : enabled.split(":")) {
            // Parsed ComponentNames are compared rather than strings, so the short "pkg/.Cls" form
            // and the full form both match; an entry that can't be parsed gives null, which never
            // equals.
            if (mine.equals(ComponentName.unflattenFromString(s))) return true;
        }
        return false;
    }

    /**
     * Says why the service is needed and opens the accessibility settings to turn it on.
     */
    public static void showAccessibilityDialog(final Activity activity) {
        // The dialog has only a positive button; dismissing it leaves the service off.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.accessibility_dialog)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    }
                })
                .show();
    }
}
