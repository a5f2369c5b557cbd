/*
 * Builds and runs the launcher's main home screen. onCreateView inflates the layout and sizes
 * almost every view as a percentage of the screen width w and height h, which onAttach captures.
 * It wires the quick-action buttons: flashlight, ringer mode, system settings screens, and the
 * lock, power and notification actions that go through the accessibility service. It also hosts
 * child fragments for the app drawer, dock, second home page, news feed and global search. A
 * sliding-up panel reveals the drawer and a drag-down top view reveals search, and their listeners
 * fade and shift the home views as they move. Many views sit in static fields so static methods
 * such as homeGoAway, loadAndShowWeather and showWeatherDialog can reach them, which works only
 * after onCreateView has run; setTheme recolors everything from two theme colors at creation and
 * on each LOAD_HOME_FRAGMENT broadcast, while homeGoAway and homeComeBack swap this page for the
 * second home page.
 */
package zennotec.launcher.scifi;

import android.animation.Animator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.scifi.neowidgets.MyWeatherData;
import zennotec.launcher.scifi.utils.HomeFragment2;
import zennotec.launcher.scifi.utils.LaunchApp;
import zennotec.launcher.scifi.utils.MyAccService;
import zennotec.launcher.scifi.utils.MyPopUpWindow;
import zennotec.launcher.scifi.utils.PInfo;
import zennotec.launcher.scifi.utils.ProgressBarDrawable;
import zennotec.launcher.search.GlobalSearch;
import zennotec.launcher.search.RecentSearchFragment;
import zennotec.launcher.settings.SettingsPage;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.medialablk.easygifview.EasyGifView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeFragment extends Fragment {
    /**
     * Each child container has its own transaction field; the redo methods below overwrite it on
     * every call and use it only inside that call.
     */
    FragmentTransaction fragmentTransactiondock, fragmentTransaction, fragmentTransaction2;
    /**
     * Screen size in pixels, set in onAttach. It is static, so the static animation and dialog
     * methods can use it, and every instance shares it. Sizes below are integer percentages: on a
     * 1080 x 2340 screen, w * 5 / 100 is 54 and h * 5 / 100 is 117. Multiplying before dividing
     * keeps the fraction until the final integer cut.
     */
    static int w, h;
    FragmentTransaction fragmentTransaction4, globalSearchTransaction;
    //big day
    static TextView big_day_text;

    //show hide apps
    public static boolean homeGaya;
    static RelativeLayout home_box;
    public static RelativeLayout center_item_2;
    static LinearLayout secondBox, month_date_lay, second_box_1;
    static FrameLayout home2Container;

    //top box details
    public static TextView battery_text_new, tempText,
            city_text, weather_desc, all_apps_text, battery_text, c_and_f;
    public static ProgressBar progress_bar_test;
    public static RelativeLayout top_lay;
    public static RelativeLayout drag_layout;
    TextView month_text, date_text, search_text;
    ImageView alarm_img, finger_print_img, calendar_img, app_drawer_search_box,
            top_box_1, top_box_3;
    public static ImageView temp_back_image;
    ImageView alarm_back_img, calendar_back_img, search_icon, all_apps_icon_dock;
    public static ImageView app_drawer_right, app_drawer_right_icon,
            app_drawer_left_icon, app_drawer_left, battery_icon_new;

    /**
     * Set in onAttach and used by everything after it, including the receiver registration in
     * onCreate, so none of that code can run before attachment.
     */
    Context context;
    Calendar calendar;

    public static DragTopLayout dragtoplay;

    public static com.sothree.slidinguppanel.SlidingUpPanelLayout sliding_layout;

    RelativeLayout app_drawer_options;

    public static RelativeLayout maha_main_home;
    RelativeLayout search_view_lay;
    RelativeLayout app_drawer_search_box_lay;

    RelativeLayout flashlight_box;

    public static RelativeLayout right_dock, left_dock;
    RelativeLayout dock_main;
    ImageView settings_icon;
    RelativeLayout app_drawer_features;
    RelativeLayout box_sound_rel, box_flash_indicator;
    public static RelativeLayout box_sound_indicator;

    public static RelativeLayout top_lines_lay;
    public static ImageView img_top_lines, img_top_circles;

    public static RelativeLayout bottom_lines_lay;
    public static ImageView img_bottom_lines, img_bottom_circles;

    /**
     * Below Android M the legacy camera stays open in mCamera while the torch is lit. On those
     * versions the flashlight click treats a non-null mCamera as "on".
     */
    private Camera mCamera;
    private Camera.Parameters parameters;


    /**
     * Started or stopped in onResume according to the shimmer setting, and always stopped in
     * onPause.
     */
    public static ShimmerFrameLayout mShimmerViewContainer, mShimmerViewContainer2;
    boolean is12Hour = true;

    static RelativeLayout weather_lay;

    View shine;

    RelativeLayout finger_print_lay;

    FrameLayout all_apps_container;
    RelativeLayout bottom_lay;

    //all apps
    RelativeLayout click_all_apps;

    RelativeLayout center_box, main_box;

    //dock
    public static RelativeLayout dock_container_home;
    RelativeLayout dock_left_main;
    AudioManager audio_mngr;

    /**
     * removeSwipeUpGif removes the overlay only while this is true; loadSwipeUpGif leaves it
     * unchanged.
     */
    public static boolean isEasyGifShowing = false;
    public static EasyGifView easyGifView;

    ImageView dockPhone;

    //weather detail icons
    public static ImageView humidIcon, windIcon, pressureIcon, visibilityIcon, goodMorningText;
    public static TextView humidText, windText, pressureText, visibilityText;
    ImageView box_flash_off, box_flash_on, box_power_btn, box_wifi_btn, box_bluetooth_btn,
            box_neo_settings, box_phone_settings_icon, box_lock_btn, box_recent_btn, box_notification_btn;


    ImageView box_volume, box_vibrate, box_silent;

    LinearLayout news_container;

    private CameraManager camManager;
    private CameraManager.TorchCallback torchCallback;

    /**
     * Makes the first homeGoAway call since the class loaded silent; every later call plays the
     * switch sound.
     */
    public static boolean firstime = true;

    /**
     * Captures the context and the screen size in pixels before onCreate and onCreateView, which
     * both depend on them. w and h are read again on every attach, so they follow the display
     * metrics current at that moment.
     */
    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        this.context = c;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        w = dm.widthPixels;
        h = dm.heightPixels;


    }

    /**
     * The last torch state the system torch callback reported (M and later). Below M no callback
     * is registered, so it stays false.
     */
    boolean currentTorchState = false;

    /**
     * On M and later, lights the torch through CameraManager on the first camera id the system
     * lists, without opening the camera. Below M, it opens the legacy camera, sets torch flash
     * mode, starts a preview and keeps the camera in mCamera until turnFlashlightOff. Either way a
     * failure shows the flash_unavailable toast instead of propagating.
     */
    private void turnFlashlightOn() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {

                camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (camManager != null) {
                    // Takes the first listed id; the click handler has already checked that the
                    // device reports a flash feature.
                    String cameraId = camManager.getCameraIdList()[0];

                    camManager.setTorchMode(cameraId, true);

                }

            } catch (CameraAccessException e) {
                Toast.makeText(context, R.string.flash_unavailable, Toast.LENGTH_LONG).show();
            }

        } else {
            try {
                // Camera.open throws a RuntimeException when the camera is busy or absent, and the
                // catch below turns that into the toast.
                mCamera = Camera.open();
                parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } catch (RuntimeException e) {
                Toast.makeText(context, R.string.flash_unavailable, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mirrors turnFlashlightOn. The legacy branch needs mCamera to be non-null. Below M the click
     * handler only reaches it when mCamera is set, because currentTorchState stays false there.
     */
    private void turnFlashlightOff() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (camManager != null) {
                    String cameraId = camManager.getCameraIdList()[0];

                    camManager.setTorchMode(cameraId, false);

                }

            } catch (CameraAccessException e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.flash_unavailable, Toast.LENGTH_LONG).show();
            }

        } else {
            // The camera that turnFlashlightOn opened is still held; releasing it frees it for
            // other apps.
            parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both local receivers registered below are unregistered in onDestroy, so they span the
        // whole fragment lifetime rather than one view. reload_page reruns setTheme and reloadNews
        // rebuilds the feed.
        super.onCreate(savedInstanceState);

        //reload Page
        LocalBroadcastManager.getInstance(context).registerReceiver(reload_page, new IntentFilter("LOAD_HOME_FRAGMENT"));
        LocalBroadcastManager.getInstance(context).registerReceiver(reloadNews, new IntentFilter("LOAD_NEWS_FRAGMENT"));


    }

    /**
     * Order matters here. First it finds the views, then sizes them, wires listeners, applies the
     * theme, adds the child fragments and restores the home or second-page state. setTheme must
     * come after all the findViewById calls because it touches nearly every view found here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_fragment, container, false);
        audio_mngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        top_lay = root.findViewById(R.id.top_lay);

        maha_main_home = root.findViewById(R.id.maha_main);
        dockPhone = root.findViewById(R.id.dock_1);

        main_box = root.findViewById(R.id.main_box);


        home_box = root.findViewById(R.id.home_box);
        finger_print_img = root.findViewById(R.id.finger_print_img);
        app_drawer_search_box = root.findViewById(R.id.search_box);
        app_drawer_search_box_lay = root.findViewById(R.id.search_lay);
        center_box = root.findViewById(R.id.center_box);
        // Shifts the centre box left by a fifth of the width, e.g. -216 px at w = 1080.
        center_box.setTranslationX(w * -20 / 100);

        search_icon = root.findViewById(R.id.search_icon);
        search_text = root.findViewById(R.id.search_text);

        all_apps_container = root.findViewById(R.id.all_apps_container);
        drag_layout = root.findViewById(R.id.drag_layout);

        app_drawer_features = root.findViewById(R.id.app_drawer_features);
        sliding_layout = root.findViewById(R.id.sliding_layout);

        top_lines_lay = root.findViewById(R.id.top_lines_lay);
        img_top_lines = root.findViewById(R.id.img_top_lines);
        img_top_circles = root.findViewById(R.id.img_top_circle);
        battery_text = root.findViewById(R.id.battery_text);
        all_apps_text = root.findViewById(R.id.all_apps_text);
        right_dock = root.findViewById(R.id.right_dock);
        center_item_2 = root.findViewById(R.id.center_item_2);
        dock_main = root.findViewById(R.id.dock_main);
        dock_left_main = root.findViewById(R.id.dock_left_main);

        left_dock = root.findViewById(R.id.left_dock);
        dock_container_home = root.findViewById(R.id.dock_container_home);
        search_view_lay = root.findViewById(R.id.search_view_lay);


        dragtoplay = root.findViewById(R.id.dragtoplay);
        // The search top view starts closed; its panel listener further down reacts when it opens.
        dragtoplay.closeTopView(true);


        box_sound_rel = root.findViewById(R.id.box_sound_rel);

        //flash light
        flashlight_box = root.findViewById(R.id.flashlight_box);

        box_flash_off = root.findViewById(R.id.box_flash_off);
        box_flash_on = root.findViewById(R.id.box_flash_on);

        box_power_btn = root.findViewById(R.id.box_power_btn);
        box_wifi_btn = root.findViewById(R.id.box_wifi_icon);
        box_bluetooth_btn = root.findViewById(R.id.box_bluetooth_icon);
        box_phone_settings_icon = root.findViewById(R.id.box_phone_settings_icon);

        box_neo_settings = root.findViewById(R.id.box_neo_settings);
        top_box_3 = root.findViewById(R.id.top_box_3);
        top_box_1 = root.findViewById(R.id.top_box_1);
        box_lock_btn = root.findViewById(R.id.box_lock_btn);
        box_recent_btn = root.findViewById(R.id.box_recent_btn);
        box_notification_btn = root.findViewById(R.id.box_notification_btn);


        box_sound_indicator = root.findViewById(R.id.box_sound_indicator);
        box_flash_indicator = root.findViewById(R.id.box_flash_indicator);

        box_volume = root.findViewById(R.id.box_volume);
        box_vibrate = root.findViewById(R.id.box_vibrate);
        box_silent = root.findViewById(R.id.box_silent);

        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A 5% margin on each side (54 px at w = 1080) leaves 90% of the width for the search
        // fragment.
        p5.setMargins(w * 5 / 100, 0, w * 5 / 100, 0);

        search_view_lay.setLayoutParams(p5);


        news_container = root.findViewById(R.id.news_container);


        //weather detail icons
        humidText = root.findViewById(R.id.humid_text);
        humidIcon = root.findViewById(R.id.humid_icon);
        windIcon = root.findViewById(R.id.wind_icon);
        windText = root.findViewById(R.id.wind_text);
        pressureIcon = root.findViewById(R.id.pressure_icon);
        pressureText = root.findViewById(R.id.pressure_text);
        visibilityIcon = root.findViewById(R.id.visibile_icon);
        visibilityText = root.findViewById(R.id.visibile_text);


        progress_bar_test = root.findViewById(R.id.progress_bar_test);
        battery_icon_new = root.findViewById(R.id.battery_icon_new);
        battery_text_new = root.findViewById(R.id.battery_text_new);

        // ProgressBarDrawable draws the battery bar in color2 over a fixed track color.
        // setMax(100) makes progress a plain percentage. setTheme builds a fresh drawable later,
        // so a theme change recolors the bar.
        ProgressBarDrawable d = new ProgressBarDrawable(10, Constants.getColor2(context), Color.parseColor("#222222"));
        progress_bar_test.setProgressDrawable(d);
        progress_bar_test.setMax(100);


        // The battery icon is 5% by 3% of the width (54 x 32 px at w = 1080), placed 24% from the
        // left edge.
        RelativeLayout.LayoutParams p15 = new RelativeLayout.LayoutParams(w * 5 / 100, w * 3 / 100);
        p15.setMargins(w * 24 / 100, w * 2 / 100, 0, 0);

        battery_icon_new.setLayoutParams(p15);

        RelativeLayout.LayoutParams p13 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The battery text is aligned to the right edge with a 23% end margin, roughly mirroring
        // the icon's 24% left offset on the other side of the bar.
        p13.setMargins(0, w * 2 / 100, w * 23 / 100, 0);
        p13.addRule(RelativeLayout.ALIGN_PARENT_END);
        battery_text_new.setLayoutParams(p13);

        battery_text_new.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);


        // The bar is 36% of the width long and 2% of the width tall (388 x 21 px at w = 1080),
        // centred, and 1% of the height below the top.
        RelativeLayout.LayoutParams p14 = new RelativeLayout.LayoutParams(w * 36 / 100,
                w * 2 / 100);
        p14.setMargins(0, h / 100, 0, 0);
        p14.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progress_bar_test.setLayoutParams(p14);

        settings_icon = root.findViewById(R.id.settings_icon);
        all_apps_icon_dock = root.findViewById(R.id.all_apps_icon_dock);

        app_drawer_left = root.findViewById(R.id.app_drawer_left);
        app_drawer_right = root.findViewById(R.id.app_drawer_right);


        app_drawer_left_icon = root.findViewById(R.id.app_drawer_left_icon);
        app_drawer_right_icon = root.findViewById(R.id.app_drawer_right_icon);


        shine = root.findViewById(R.id.shine);
        weather_lay = root.findViewById(R.id.weather_lay);


        bottom_lines_lay = root.findViewById(R.id.bottom_lines_lay);
        img_bottom_lines = root.findViewById(R.id.img_bottom_lines);
        img_bottom_circles = root.findViewById(R.id.img_bottom_circle);


        //big day
        secondBox = root.findViewById(R.id.second_box);
        second_box_1 = root.findViewById(R.id.second_box_1);
        month_date_lay = root.findViewById(R.id.month_date_lay);
        month_text = root.findViewById(R.id.month_text);
        date_text = root.findViewById(R.id.date_text);
        big_day_text = root.findViewById(R.id.big_day_text);


        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer2 = root.findViewById(R.id.shimmer_view_container2);

        home2Container = root.findViewById(R.id.home_frag_2_container);

        app_drawer_options = root.findViewById(R.id.app_drawer_options);
        bottom_lay = root.findViewById(R.id.bottom_lay);

        finger_print_lay = root.findViewById(R.id.finger_print_lay);

        goodMorningText = root.findViewById(R.id.goodMorningText);
        click_all_apps = root.findViewById(R.id.click_all_apps);

        alarm_img = root.findViewById(R.id.alarm_img);
        calendar_img = root.findViewById(R.id.calendar_img);
        alarm_back_img = root.findViewById(R.id.alarm_back_img);
        calendar_back_img = root.findViewById(R.id.calendar_back_img);
        temp_back_image = root.findViewById(R.id.temp_back_image);
        tempText = root.findViewById(R.id.temp_text);
        c_and_f = root.findViewById(R.id.c_and_f);
        city_text = root.findViewById(R.id.city_text);
        weather_desc = root.findViewById(R.id.weather_desc);
        // Classic mode hides the whole sci-fi main box. setTheme repeats this choice at its end,
        // so a theme reload picks up a mode change.
        if (Constants.isClassic(context)) {
            main_box.setVisibility(View.GONE);
        } else {
            main_box.setVisibility(View.VISIBLE);
        }

        city_text.setPadding(w * 5 / 100, w * 5 / 100, w * 5 / 100, w * 5 / 100);
        weather_desc.setPadding(w * 5 / 100, w * 5 / 100, w * 5 / 100, w * 5 / 100);
        // The main box takes 90% of the height; the top and bottom line strips (p2 and p3) each
        // take 5%.
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h * 90 / 100);
        main_box.setLayoutParams(p1);

        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h * 5 / 100);
        p2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        top_lines_lay.setLayoutParams(p2);


        img_top_lines.setAlpha(0.7f);
        img_bottom_lines.setAlpha(0.7f);

        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h * 5 / 100);
        p3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom_lines_lay.setLayoutParams(p3);


        // The home box is 90% of the width by 25% of the height, e.g. 972 x 585 px on a 1080 x
        // 2340 screen.
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(w * 90 / 100, h * 25 / 100);
        p4.addRule(RelativeLayout.CENTER_IN_PARENT);
        home_box.setLayoutParams(p4);

        // The fingerprint button is a square sized from the height, not the width: 8% of h, or 187
        // px at h = 2340.
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(h * 8 / 100, h * 8 / 100);
        p6.addRule(RelativeLayout.CENTER_IN_PARENT);
        finger_print_lay.setLayoutParams(p6);

        LinearLayout.LayoutParams p7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h * 6 / 100);
        p7.setMargins(w * 5 / 100, 0, 0, 0);
        month_date_lay.setLayoutParams(p7);


        // The alarm and calendar backgrounds are 14% squares with 7% icons centred on them (p12),
        // so each icon spans half its background.
        RelativeLayout.LayoutParams p9 = new RelativeLayout.LayoutParams(w * 14 / 100, w * 14 / 100);
        p9.addRule(RelativeLayout.CENTER_IN_PARENT);
        alarm_back_img.setLayoutParams(p9);
        calendar_back_img.setLayoutParams(p9);


        RelativeLayout.LayoutParams p12 = new RelativeLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
        p12.addRule(RelativeLayout.CENTER_IN_PARENT);
        alarm_img.setLayoutParams(p12);
        calendar_img.setLayoutParams(p12);


        RelativeLayout.LayoutParams p13b = new RelativeLayout.LayoutParams(w * 20 / 100, w * 20 / 100);
        p13b.addRule(RelativeLayout.CENTER_IN_PARENT);
        tempText.setLayoutParams(p13b);

        RelativeLayout.LayoutParams p13b1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The unit label sits 52% from the left and shares the temperature text's baseline, so the
        // two read as one line.
        p13b1.setMargins(w * 52 / 100, 0, 0, 0);
        p13b1.addRule(RelativeLayout.ALIGN_BASELINE, tempText.getId());
        c_and_f.setLayoutParams(p13b1);


        RelativeLayout.LayoutParams p14b = new RelativeLayout.LayoutParams(w * 20 / 100, w * 25 / 100);
        p14b.addRule(RelativeLayout.CENTER_IN_PARENT);
        temp_back_image.setLayoutParams(p14b);
        temp_back_image.setScaleType(ImageView.ScaleType.FIT_XY);


        // The sound box (p16) and flashlight box (p52) are the same size, 15% of the width by 22%
        // of the height, and both are vertically centred at the right edge. The sound box's 22%
        // end margin clears the flashlight box's 4% margin plus its 15% width. At w = 1080 that is
        // 237 px against 43 + 162 = 205 px, leaving a 32 px gap.
        RelativeLayout.LayoutParams p16 = new RelativeLayout.LayoutParams(w * 15 / 100, h * 22 / 100);
        p16.addRule(RelativeLayout.ALIGN_PARENT_END);
        p16.addRule(RelativeLayout.CENTER_VERTICAL);
        p16.setMargins(0, 0, w * 22 / 100, 0);
        box_sound_rel.setLayoutParams(p16);

        // Both boxes are drawn at 90% scale about their centres, while layout still reserves their
        // full size.
        box_sound_rel.setScaleX(0.9f);
        box_sound_rel.setScaleY(0.9f);

        flashlight_box.setScaleX(0.9f);
        flashlight_box.setScaleY(0.9f);


        RelativeLayout.LayoutParams p52 = new RelativeLayout.LayoutParams(w * 15 / 100, h * 22 / 100);

        p52.setMargins(0, 0, w * 4 / 100, 0);
        p52.addRule(RelativeLayout.ALIGN_PARENT_END);
        p52.addRule(RelativeLayout.CENTER_VERTICAL);
        flashlight_box.setLayoutParams(p52);

        // Flash-on sits at the top of its box and flash-off at the bottom. The flash indicator
        // slides between these two spots in the torch callback.
        RelativeLayout.LayoutParams pb17 = new RelativeLayout.LayoutParams(w * 14 / 100, w * 14 / 100);
        pb17.addRule(RelativeLayout.CENTER_HORIZONTAL);
        box_flash_on.setLayoutParams(pb17);


        RelativeLayout.LayoutParams pb18 = new RelativeLayout.LayoutParams(w * 14 / 100, w * 14 / 100);
        pb18.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pb18.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        box_flash_off.setLayoutParams(pb18);

        RelativeLayout.LayoutParams pb21 = new RelativeLayout.LayoutParams(w * 14 / 100, w * 14 / 100);
        pb21.addRule(RelativeLayout.CENTER_HORIZONTAL);
        box_sound_indicator.setLayoutParams(pb21);


        RelativeLayout.LayoutParams pb23 = new RelativeLayout.LayoutParams(w * 14 / 100, w * 14 / 100);
        pb23.addRule(RelativeLayout.CENTER_HORIZONTAL);
        box_flash_indicator.setLayoutParams(pb23);


        box_sound_indicator.setScaleX(0.8f);
        box_sound_indicator.setScaleY(0.8f);

        box_flash_indicator.setScaleX(0.8f);
        box_flash_indicator.setScaleY(0.8f);


        //sound - vibrate, silent
        RelativeLayout.LayoutParams pb22 = new RelativeLayout.LayoutParams(w * 14 / 100, w * 14 / 100);
        // In the sound box, volume is at the top, vibrate in the middle and silent at the bottom.
        // Each click handler moves box_sound_indicator to the matching one of these three
        // positions.
        pb22.addRule(RelativeLayout.CENTER_HORIZONTAL);
        box_volume.setLayoutParams(pb22);


        RelativeLayout.LayoutParams pb24 = new RelativeLayout.LayoutParams(w * 14 / 100, w * 14 / 100);
        pb24.addRule(RelativeLayout.CENTER_IN_PARENT);
        box_vibrate.setLayoutParams(pb24);


        RelativeLayout.LayoutParams pb25 = new RelativeLayout.LayoutParams(w * 14 / 100, w * 14 / 100);
        pb25.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pb25.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        box_silent.setLayoutParams(pb25);


        // The quick-action grid uses 12% squares (129 px at w = 1080) at left offsets of 22%,
        // centred and 55%. The top row holds top_box_1, box_neo_settings and top_box_3; the middle
        // row wifi, bluetooth and phone settings; the bottom row notification, power and lock.
        // box_recent_btn gets padding and theming but keeps the layout from the XML.
        RelativeLayout.LayoutParams p53 = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        p53.setMargins(w * 22 / 100, h * 2 / 100, 0, 0);
        p53.addRule(RelativeLayout.CENTER_VERTICAL);
        box_wifi_btn.setLayoutParams(p53);


        RelativeLayout.LayoutParams p55 = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        p55.setMargins(0, h * 2 / 100, 0, 0);
        p55.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p55.addRule(RelativeLayout.CENTER_VERTICAL);
        box_bluetooth_btn.setLayoutParams(p55);

        RelativeLayout.LayoutParams p59 = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        p59.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p59.setMargins(0, h * 2 / 100, 0, 0);
        box_neo_settings.setLayoutParams(p59);

        RelativeLayout.LayoutParams p56 = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        p56.setMargins(w * 22 / 100, h * 2 / 100, 0, 0);
        p56.addRule(RelativeLayout.ALIGN_PARENT_START);
        top_box_1.setLayoutParams(p56);

        RelativeLayout.LayoutParams p58 = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        p58.setMargins(w * 55 / 100, h * 2 / 100, 0, 0);
        top_box_3.setLayoutParams(p58);

        RelativeLayout.LayoutParams p60 = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        p60.setMargins(w * 55 / 100, h * 2 / 100, 0, 0);
        p60.addRule(RelativeLayout.CENTER_VERTICAL);
        box_phone_settings_icon.setLayoutParams(p60);


        RelativeLayout.LayoutParams p57 = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        p57.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p57.setMargins(0, 0, 0, h * 2 / 100);
        p57.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        box_power_btn.setLayoutParams(p57);

        RelativeLayout.LayoutParams p61 = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        p61.setMargins(w * 55 / 100, 0, 0, h * 2 / 100);
        p61.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        box_lock_btn.setLayoutParams(p61);


        RelativeLayout.LayoutParams p63 = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        p63.setMargins(w * 22 / 100, 0, 0, h * 2 / 100);
        p63.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        box_notification_btn.setLayoutParams(p63);


        // Padding shrinks the icon drawn inside each fixed square. It is 4% of the width for the
        // flash and sound icons and 3% for the grid buttons, i.e. 43 px and 32 px at w = 1080.
        box_volume.setPadding(w * 4 / 100, w * 4 / 100, w * 4 / 100, w * 4 / 100);
        box_vibrate.setPadding(w * 4 / 100, w * 4 / 100, w * 4 / 100, w * 4 / 100);
        box_silent.setPadding(w * 4 / 100, w * 4 / 100, w * 4 / 100, w * 4 / 100);
        box_flash_off.setPadding(w * 4 / 100, w * 4 / 100, w * 4 / 100, w * 4 / 100);
        box_flash_on.setPadding(w * 4 / 100, w * 4 / 100, w * 4 / 100, w * 4 / 100);
        box_power_btn.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        box_wifi_btn.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        box_bluetooth_btn.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        box_phone_settings_icon.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        box_neo_settings.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        top_box_3.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        top_box_1.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        box_lock_btn.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        box_recent_btn.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        box_notification_btn.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);


        // Torch callbacks are delivered on the main looper, so the callback can animate views
        // directly.
        Handler handler = new Handler(context.getMainLooper());
        CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // The torch callback exists from M on; onDestroyView unregisters it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On registration the system reports the current torch state of each flash-capable
            // camera right away. The flash indicator gets its first position from that report
            // rather than from any layout code here.
            cm.registerTorchCallback(torchCallback = new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    super.onTorchModeChanged(cameraId, enabled);

                    // This callback is the only place that updates currentTorchState, so the
                    // flashlight click toggles based on the last state the system reported, not on
                    // what this fragment last requested. Below M there is no callback, and the
                    // click goes by whether the legacy camera is held.
                    currentTorchState = enabled;

                    // The state above is recorded first. The view update is then skipped unless
                    // the fragment is attached.
                    if (context == null) {
                        return;
                    } else {
                        if (!HomeFragment.this.isAdded()) return;
                    }

                    if (flashlight_box == null) {
                        return;
                    }
                    if (currentTorchState) {
                        box_flash_indicator.animate().translationY(0)
                                .setDuration(300);
                    } else {
                        // "Off" moves the indicator to the bottom of the flash box: box height
                        // minus indicator height, e.g. 2340 * 22 / 100 - 1080 * 14 / 100 = 514 -
                        // 151 = 363 px. "On" returns it to translation 0 at the top.
                        int ty = h * 22 / 100 - w * 14 / 100;

                        box_flash_indicator.animate().translationY(ty)
                                .setDuration(300);
                    }

                }
            }, handler);
        }


        // Toggles the torch. It chooses "off" when the system reports the torch lit (M and later)
        // or the legacy camera is held (below M). A device without a flash feature gets a toast
        // and nothing else.
        flashlight_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //camera check
                if (!context.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)) {
                    Toast.makeText(context, R.string.unable_to_detect, Toast.LENGTH_LONG).show();
                    return;
                }

                if (currentTorchState || mCamera != null) {
                    turnFlashlightOff();
                } else {
                    turnFlashlightOn();
                }

            }
        });

        // Each quick-action button shrinks to 90% over 100 ms, springs back, and runs its action
        // only in withEndAction. scaleY and scaleX are queued on the view's single animator, so
        // they start together and share the 100 ms duration set on the chain.
        box_lock_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box_lock_btn.animate().scaleY(0.9f);

                box_lock_btn.animate().scaleX(0.9f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        box_lock_btn.animate().scaleX(1);
                        box_lock_btn.animate().scaleY(1);

                        // lock() sends the request to the accessibility service when it is
                        // enabled, and otherwise shows the prompt to enable it.
                        lock();
                    }
                });
            }
        });

        box_power_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box_power_btn.animate().scaleY(0.9f);

                box_power_btn.animate().scaleX(0.9f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        box_power_btn.animate().scaleX(1);
                        box_power_btn.animate().scaleY(1);

                        powerBtn();
                    }
                });
            }
        });


        top_box_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top_box_1.animate().scaleY(0.9f);

                top_box_1.animate().scaleX(0.9f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        top_box_1.animate().scaleX(1);
                        top_box_1.animate().scaleY(1);
                        try {
                            // A raw action string for the SIM profile settings screen. Any failure
                            // to start it, including a device with no such screen, is swallowed
                            // and the tap does nothing further.
                            startActivity(new Intent("android.settings.MANAGE_ALL_SIM_PROFILES_SETTINGS"));
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });


        top_box_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top_box_3.animate().scaleY(0.9f);

                top_box_3.animate().scaleX(0.9f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        top_box_3.animate().scaleX(1);
                        top_box_3.animate().scaleY(1);

                        try {
                            // FLAG_ACTIVITY_NEW_TASK opens airplane-mode settings in its own task.
                            // If no activity handles the action, the tap does nothing.
                            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }

                    }
                });
            }
        });

        box_notification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box_notification_btn.animate().scaleY(0.9f);

                box_notification_btn.animate().scaleX(0.9f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        box_notification_btn.animate().scaleX(1);
                        box_notification_btn.animate().scaleY(1);
                        notificationBtn();
                    }
                });
            }
        });

        box_neo_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box_neo_settings.animate().scaleY(0.9f);

                box_neo_settings.animate().scaleX(0.9f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        box_neo_settings.animate().scaleX(1);
                        box_neo_settings.animate().scaleY(1);

                        Intent i = new Intent(context, SettingsPage.class);
                        startActivity(i);
                    }
                });
            }
        });


        box_phone_settings_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box_phone_settings_icon.animate().scaleY(0.9f);

                box_phone_settings_icon.animate().scaleX(0.9f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        box_phone_settings_icon.animate().scaleX(1);
                        box_phone_settings_icon.animate().scaleY(1);

                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
            }
        });

        box_wifi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box_wifi_btn.animate().scaleY(0.9f);

                box_wifi_btn.animate().scaleX(0.9f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        box_wifi_btn.animate().scaleX(1);
                        box_wifi_btn.animate().scaleY(1);

                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
            }
        });

        box_bluetooth_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box_bluetooth_btn.animate().scaleY(0.9f);

                box_bluetooth_btn.animate().scaleX(0.9f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        box_bluetooth_btn.animate().scaleX(1);
                        box_bluetooth_btn.animate().scaleY(1);

                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    }
                });
            }
        });

        //sound volume
        box_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Changing the ringer mode needs notification policy access. Without it,
                // checkSoundSettingsAllow opens that settings screen and this tap is dropped, so
                // the user must tap again after granting access.
                if (!checkSoundSettingsAllow()) return;
                box_sound_indicator.animate().translationY(0)
                        .setDuration(300);
                audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            }
        });


        box_vibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkSoundSettingsAllow()) return;
                // The middle position is half the silent offset: 257 - 75 = 182 px on a 1080 x
                // 2340 screen, against 363 px for silent. That lines the indicator up with the
                // vibrate icon centred in the box. The indicator moves before the ringer mode
                // changes.
                int ty = h * 11 / 100 - w * 7 / 100;

                box_sound_indicator.animate().translationY(ty)
                        .setDuration(300);
                audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        });

        box_silent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkSoundSettingsAllow()) return;
                // The bottom position uses the same offset as the flash indicator's "off"
                // position.
                int ty = h * 22 / 100 - w * 14 / 100;

                box_sound_indicator.animate().translationY(ty)
                        .setDuration(300);
                audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        });


        // The weather box is 95% of the width, placed below home_box, with a bottom margin of 5%
        // of the height.
        RelativeLayout.LayoutParams p21 = new RelativeLayout.LayoutParams(w * 95 / 100,
                ViewGroup.LayoutParams.MATCH_PARENT);
        p21.addRule(RelativeLayout.BELOW, home_box.getId());
        p21.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p21.setMargins(0, 0, 0, h * 5 / 100);

        weather_lay.setLayoutParams(p21);

        //bottom container

        sliding_layout.setPanelHeight(h * 10 / 100);

        // The collapsed panel shows a strip 10% of the height tall (234 px at h = 2340).
        // bottom_lay fills exactly that strip at the panel's top, so a tap on the visible strip
        // lands on it.
        RelativeLayout.LayoutParams p6b = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h * 10 / 100);
        p6b.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottom_lay.setLayoutParams(p6b);


        // Tapping either strip expands the drawer after 250 ms, and only from COLLAPSED. A tap
        // while the panel is moving or already open does nothing.
        bottom_lines_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sliding_layout != null) {
                            if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }
                    }
                }, 250);
            }
        });

        bottom_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sliding_layout != null) {
                            if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }
                    }
                }, 250);
            }
        });
        // Only drag_layout starts a drag of the panel; a plain tap on it closes any open app
        // popup.
        sliding_layout.setDragView(drag_layout);


        drag_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPopUpWindow.hidePopUpView();
            }
        });


        // The drawer options bar is full width, 15% of the height tall and 3% of the height below
        // the panel top. It starts invisible because its alpha follows slideOffset.
        RelativeLayout.LayoutParams p8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h * 15 / 100);
        p8.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p8.setMargins(0, h * 3 / 100, 0, 0);
        app_drawer_options.setLayoutParams(p8);


        app_drawer_options.setAlpha(0f);

        // The search box and its frame share one params object of 65% by 6%, e.g. 702 x 140 px on
        // a 1080 x 2340 screen.
        RelativeLayout.LayoutParams p32 = new RelativeLayout.LayoutParams(w * 65 / 100, h * 6 / 100);
        p32.addRule(RelativeLayout.CENTER_HORIZONTAL);
        app_drawer_search_box.setLayoutParams(p32);
        app_drawer_search_box_lay.setLayoutParams(p32);

        RelativeLayout.LayoutParams p33 = new RelativeLayout.LayoutParams(w * 98 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        p32.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p33.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p33.setMargins(0, 0, 0, 0);
        app_drawer_features.setLayoutParams(p33);


        RelativeLayout.LayoutParams p31 = new RelativeLayout.LayoutParams(h * 3 / 100, h * 3 / 100);
        p31.addRule(RelativeLayout.CENTER_VERTICAL);
        p31.setMargins(w * 5 / 100, 0, 0, 0);
        search_icon.setLayoutParams(p31);


        // The left and right drawer buttons are squares 5% of the height wide (117 px at h =
        // 2340). They are inset 3% of the width and h / 200 (11 px) from the top corners. Each
        // icon shares its button's params, so the two overlap exactly.
        RelativeLayout.LayoutParams p30 = new RelativeLayout.LayoutParams(h * 5 / 100, h * 5 / 100);
        p30.addRule(RelativeLayout.ALIGN_PARENT_START);
        p30.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p30.setMargins(w * 3 / 100, h / 200, 0, 0);
        app_drawer_left.setLayoutParams(p30);
        app_drawer_left_icon.setLayoutParams(p30);

        RelativeLayout.LayoutParams p29 = new RelativeLayout.LayoutParams(h * 5 / 100, h * 5 / 100);
        p29.addRule(RelativeLayout.ALIGN_PARENT_END);
        p29.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p29.setMargins(0, h / 200, w * 3 / 100, 0);
        app_drawer_right.setLayoutParams(p29);
        app_drawer_right_icon.setLayoutParams(p29);


        app_drawer_left_icon.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
        app_drawer_right_icon.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);


        LinearLayout.LayoutParams sap = new LinearLayout.LayoutParams(w * 60 / 100, h * 6 / 100);
        second_box_1.setLayoutParams(sap);

        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // slideOffset runs from 0 when collapsed to 1 when expanded, so val runs from 1
                // down to 0.
                float val = 1 - slideOffset;

                // At val = 1, perHalf is w * 100 / 240 (450 px at w = 1080) and perFull is w,
                // which parks the options bar one screen width to the right. At slideOffset 0.5
                // they are 225 and 540 px and both alphas are 0.5. As the drawer opens, the
                // fingerprint button and docks fade and move left while the options bar slides in
                // from the right and fades in.
                float perHalf = (val * 100) * w / 240;
                float perFull = (val * 100) * w / 100;

                // setX replaces the centred x from layout. On a 1080 x 2340 screen the centred x
                // would be (1080 - 187) / 2 = 446, close to the 450 px used at val = 1.
                finger_print_lay.setX(perHalf);
                finger_print_lay.setAlpha(val);
                left_dock.setAlpha(val);
                right_dock.setAlpha(val);
                dock_container_home.setAlpha(val);
                app_drawer_options.setAlpha(slideOffset);
                app_drawer_options.setX(perFull);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // When expanded, the feature row appears and slides down, then the side icons fade
                // in and the side buttons grow from zero width. Any other state change, including
                // dragging and collapsing, hides them at once and zeroes the buttons' horizontal
                // scale, so the next expand grows them again.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    app_drawer_features.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInDown)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    app_drawer_left_icon.setVisibility(View.VISIBLE);
                                    app_drawer_right_icon.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.FadeIn)
                                            .duration(700)
                                            .playOn(app_drawer_left_icon);
                                    YoYo.with(Techniques.FadeIn)
                                            .duration(700)
                                            .playOn(app_drawer_right_icon);
                                    app_drawer_left.animate()
                                            .setDuration(300)
                                            .scaleX(1);
                                    app_drawer_right.animate()
                                            .setDuration(300)
                                            .scaleX(1);
                                }
                            })
                            .duration(300)
                            .playOn(app_drawer_features);

                    // The drawer fragment's set-as-default hint slides in or out with the drawer,
                    // but only when it is already visible.
                    if (AllAppsFragment.set_as_def_text != null &&
                            AllAppsFragment.set_as_def_text.getVisibility() == View.VISIBLE) {
                        YoYo.with(Techniques.SlideInUp)
                                .duration(400)
                                .playOn(AllAppsFragment.set_as_def_text);
                    }
                    app_drawer_options.bringToFront();

                } else {
                    app_drawer_features.setVisibility(View.GONE);
                    app_drawer_left_icon.setVisibility(View.GONE);
                    app_drawer_right_icon.setVisibility(View.GONE);
                    app_drawer_left.setScaleX(0);
                    app_drawer_right.setScaleX(0);
                    if (AllAppsFragment.set_as_def_text != null &&
                            AllAppsFragment.set_as_def_text.getVisibility() == View.VISIBLE) {
                        YoYo.with(Techniques.SlideOutDown)
                                .duration(400)
                                .playOn(AllAppsFragment.set_as_def_text);
                    }
                }
            }
        });

        // The search box collapses the drawer and opens the top search view instead. The top
        // view's listener then focuses the search field.
        app_drawer_search_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dragtoplay != null) {
                    if (sliding_layout != null) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }

                    dragtoplay.openTopView(true);


                }

            }
        });


        setTheme();


        fingerPrintAnim();

        // Each redo call replaces one container's child fragment through the child fragment
        // manager. The all-apps, dock, second-page and feed fragments are created fresh on every
        // view creation.
        redoAllApps(new AllAppsFragment(), "all_apps_frag");
        redoDock(new DockFragment(), "dock_frag");
        redoHomeFrag2(new HomeFragment2(), "home_frag_2");
        redoFeedRead(new FeedReader(), "feed_read");


        doDate();

        // The battery bar and the top line strip both open battery saver settings.
        progress_bar_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
            }
        });

        top_lines_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
            }


        });

        // The weekday text, calendar icon and month/date box all play a press animation, wait 200
        // ms, then launch the first app in the drawer's app list whose package name contains
        // "calendar". If the list is null or nothing matches, nothing happens.
        big_day_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                big_day_text.animate().scaleX(0.9f);
                big_day_text.animate().scaleY(0.9f);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        big_day_text.animate().scaleX(1f);
                        big_day_text.animate().scaleY(1f);
                        ArrayList<PInfo> appInfo;
                        if (AllAppsFragment.allAppsList != null) {
                            appInfo = AllAppsFragment.allAppsList;
                            // A linear scan in list order, so with several matches the earliest
                            // entry wins.
                            for (int i = 0; i < appInfo.size(); i++) {
                                PInfo p = appInfo.get(i);
                                if (p.getPname().contains("calendar")) {
                                    LaunchApp.launcheActivity(
                                            context,
                                            p.getPname(),
                                            p.getLaunchName(),
                                            p.get_userHandle(),
                                            v
                                    );
                                    break;
                                }
                            }
                        }
                    }
                }, 200);
            }
        });


        calendar_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar_back_img.animate().scaleX(0.9f);
                calendar_back_img.animate().scaleY(0.9f);

                calendar_img.animate().scaleY(0.9f);
                calendar_img.animate().scaleX(0.9f);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        calendar_back_img.animate().scaleX(1f);
                        calendar_back_img.animate().scaleY(1f);

                        calendar_img.animate().scaleX(1f);
                        calendar_img.animate().scaleY(1f);
                        ArrayList<PInfo> appInfo;
                        if (AllAppsFragment.allAppsList != null) {
                            appInfo = AllAppsFragment.allAppsList;
                            for (int i = 0; i < appInfo.size(); i++) {
                                PInfo p = appInfo.get(i);
                                if (p.getPname().contains("calendar")) {
                                    LaunchApp.launcheActivity(
                                            context,
                                            p.getPname(),
                                            p.getLaunchName(),
                                            p.get_userHandle(),
                                            v
                                    );
                                    break;
                                }
                            }
                        }
                    }
                }, 200);
            }
        });


        month_date_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                month_date_lay.animate().scaleX(0.9f);
                month_date_lay.animate().scaleY(0.9f);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        month_date_lay.animate().scaleX(1f);
                        month_date_lay.animate().scaleY(1f);

                        ArrayList<PInfo> appInfo;
                        if (AllAppsFragment.allAppsList != null) {
                            appInfo = AllAppsFragment.allAppsList;
                            for (int i = 0; i < appInfo.size(); i++) {
                                PInfo p = appInfo.get(i);
                                if (p.getPname().contains("calendar")) {
                                    LaunchApp.launcheActivity(
                                            context,
                                            p.getPname(),
                                            p.getLaunchName(),
                                            p.get_userHandle(),
                                            v
                                    );
                                    break;
                                }
                            }
                        }
                    }
                }, 200);
            }
        });


        // The clock box and the alarm icon launch the first app whose package name contains
        // "clock". The alarms intent is the fallback and runs only while clockFound is false.
        // Nothing runs at all when the drawer's app list is null. This box skips the press
        // animation and delay.
        second_box_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AllAppsFragment.allAppsList != null) {
                    ArrayList<PInfo> list = AllAppsFragment.allAppsList;
                    for (int x = 0; x < list.size(); x++) {
                        PInfo pi = list.get(x);
                        if (pi.getPname().contains("clock")) {
                            LaunchApp.launcheActivity(
                                    context,
                                    pi.getPname(),
                                    pi.getLaunchName(),
                                    pi.get_userHandle(),
                                    v
                            );
                            clockFound = true;
                            break;
                        }
                    }
                    // The fallback adds FLAG_ACTIVITY_NEW_TASK so the alarms screen opens in its
                    // own task.
                    if (clockFound == false) {
                        Intent i = new Intent("android.intent.action.SHOW_ALARMS");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }

            }
        });

        alarm_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarm_back_img.animate().scaleX(0.9f);
                alarm_back_img.animate().scaleY(0.9f);

                alarm_img.animate().scaleY(0.9f);
                alarm_img.animate().scaleX(0.9f);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alarm_back_img.animate().scaleX(1f);
                        alarm_back_img.animate().scaleY(1f);

                        alarm_img.animate().scaleX(1f);
                        alarm_img.animate().scaleY(1f);

                        if (AllAppsFragment.allAppsList != null) {
                            ArrayList<PInfo> list = AllAppsFragment.allAppsList;
                            for (int x = 0; x < list.size(); x++) {
                                PInfo pi = list.get(x);
                                if (pi.getPname().contains("clock")) {
                                    LaunchApp.launcheActivity(
                                            context,
                                            pi.getPname(),
                                            pi.getLaunchName(),
                                            pi.get_userHandle(),
                                            v
                                    );
                                    clockFound = true;
                                    break;
                                }
                            }
                            if (clockFound == false) {
                                Intent i = new Intent("android.intent.action.SHOW_ALARMS");
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        }
                    }
                }, 200);

            }
        });

        //left and right docks
        RelativeLayout.LayoutParams p37 = new RelativeLayout.LayoutParams(h * 7 / 100, h * 7 / 100);
        // The side docks are squares 7% of the height wide, set 6% of the width in from each edge
        // and vertically centred.
        p37.addRule(RelativeLayout.CENTER_VERTICAL);
        p37.addRule(RelativeLayout.ALIGN_PARENT_START);
        p37.setMargins(w * 6 / 100, 0, 0, 0);
        left_dock.setLayoutParams(p37);


        RelativeLayout.LayoutParams p38 = new RelativeLayout.LayoutParams(h * 7 / 100, h * 7 / 100);
        p38.addRule(RelativeLayout.CENTER_VERTICAL);
        p38.addRule(RelativeLayout.ALIGN_PARENT_END);
        p38.setMargins(0, 0, w * 6 / 100, 0);
        right_dock.setLayoutParams(p38);

        // Fills the weather box from cached values. onResume repeats this periodically, driven by
        // its resume counter.
        loadAndShowWeather(context, Constants.getCityName(context));

        // The second home page starts hidden; homeGoAway shows it and homeComeBack hides it again.
        home2Container.setVisibility(View.GONE);

        RelativeLayout.LayoutParams p41 = new RelativeLayout.LayoutParams(h * 4 / 100, h * 4 / 100);
        p41.addRule(RelativeLayout.CENTER_IN_PARENT);


        // setX and setY put the phone icon's top-left at 3% of the height (70 px at h = 2340)
        // inside its parent, overriding the centring rule in p41.
        dockPhone.setPadding(w / 100, w / 100, w / 100, w / 100);
        dockPhone.setLayoutParams(p41);
        dockPhone.setX(h * 3 / 100);
        dockPhone.setY(h * 3 / 100);

        RelativeLayout.LayoutParams p34 = new RelativeLayout.LayoutParams(h * 3 / 100, h * 3 / 100);
        p34.addRule(RelativeLayout.CENTER_IN_PARENT);
        settings_icon.setLayoutParams(p34);


        RelativeLayout.LayoutParams p35 = new RelativeLayout.LayoutParams(h * 3 / 100, h * 3 / 100);
        p35.addRule(RelativeLayout.CENTER_IN_PARENT);
        all_apps_icon_dock.setLayoutParams(p35);


        // The right dock opens the second page's utilities panel and plays a click sound.
        right_dock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment2.showUtilities(context);
                Constants.playSound(context, R.raw.zap_click, 0.04f);

            }
        });


        left_dock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SettingsPage.class);
                context.startActivity(i);
            }
        });


        // The search view's state drives the search screen. Expanding broadcasts a reload of
        // recent searches, lifts the page dots by 200 px, and 200 ms later focuses the search
        // field and fades in the recent list. Collapsing drops the dots back, hides the keyboard,
        // hides the recent list and clears the field.
        dragtoplay.listener(new DragTopLayout.PanelListener() {

            @Override
            public void onSliding(float ratio) {
            }

            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState state) {
                if (state == DragTopLayout.PanelState.EXPANDED) {
                    reloadRecentFrag(context);
                    if (MainActivity.dots_indicator != null && MainActivity.dots_indicator.getVisibility() == View.VISIBLE) {

                        MainActivity.dots_indicator.animate()
                                .translationY(-200)
                                .setDuration(300);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (GlobalSearch.search_edit != null) {
                                GlobalSearch.search_edit.requestFocus();

                                // A synthetic down then up event at (0, 0) makes the field react
                                // as it would to a real tap, beyond what requestFocus alone does.
                                GlobalSearch.search_edit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));

                                GlobalSearch.search_edit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                            }
                        }
                    }, 200);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (RecentSearchFragment.mainlay != null) {

                                RecentSearchFragment.mainlay.setVisibility(View.VISIBLE);
                                RecentSearchFragment.mainlay.setAlpha(0);
                                RecentSearchFragment.mainlay.animate()
                                        .alpha(1)
                                        .setDuration(600);
                            }
                        }
                    }, 200);

                } else if (state == DragTopLayout.PanelState.COLLAPSED) {


                    if (MainActivity.dots_indicator != null && MainActivity.dots_indicator.getVisibility() == View.VISIBLE) {

                        MainActivity.dots_indicator.animate()
                                .translationY(0)
                                .setDuration(300);
                    }

                    if (getActivity() != null)
                        Constants.hideKeyboard(getActivity());
                    //clear focus
                    {
                        if (GlobalSearch.search_edit != null)
                            GlobalSearch.search_edit.clearFocus();
                        if (RecentSearchFragment.mainlay != null)
                            RecentSearchFragment.mainlay.setVisibility(View.GONE);


                        // Emptying the text last leaves the field blank for the next time search
                        // opens.
                        if (GlobalSearch.search_edit != null)
                            GlobalSearch.search_edit.setText("");
                    }
                }


            }

            @Override
            public void onRefresh() {
            }
        });


        // The search fragment goes into search_view_lay inside the drag-down top view.
        redoGlobalSearch(new GlobalSearch(), "global_search_frag");


        // 500 ms after creation, restores the second-page state recorded through Constants,
        // without animation. The delay lets the child fragments committed above create their views
        // first, and homeGoAway's no-animation path still copes when the second page's icon
        // container is absent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constants.isHomeAppsShowing(context)) {
                    homeGoAway(context, false);
                }
            }
        },500);


        // Raises the fingerprint button and docks above their siblings in z-order, so they draw on
        // top and get touches first.
        finger_print_lay.bringToFront();
        right_dock.bringToFront();
        dock_container_home.bringToFront();
        left_dock.bringToFront();

        if (GlobalSearch.search_edit != null)
            GlobalSearch.search_edit.clearFocus();


        maha_main_home.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                //go to settings
                Intent go_to_settings = new Intent(context, SettingsPage.class);
                startActivity(go_to_settings);

                return true;
            }
        });

        // A double tap on the home screen locks it through GestureSwipeListenerApps.
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureSwipeListenerApps(context));
        // Returning false leaves each touch unconsumed, so the long-click listener above still
        // fires. The gesture detector only watches the event stream.
        maha_main_home.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        click_all_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sliding_layout != null) {
                            if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }
                    }
                }, 250);
            }
        });


        return root;
    }

    /**
     * Builds a centred overlay playing the swipe-up animation on its own background color and adds
     * it to the home root. A tap on it waits 400 ms, then removes it and expands the drawer. If
     * the resource fails to load, the IOException is printed and the overlay is not added, though
     * easyGifView still holds the unattached view.
     */
    public static void loadSwipeUpGif(final Context c) {
        easyGifView = null;
        try {
            easyGifView = new EasyGifView(c);
            RelativeLayout.LayoutParams p69 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p69.addRule(RelativeLayout.CENTER_IN_PARENT);
            easyGifView.setLayoutParams(p69);
            easyGifView.setGifFromResource(R.raw.swipe_up);

            easyGifView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeSwipeUpGif(c);
                            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }
                    }, 400);

                }
            });
            easyGifView.setBackgroundColor(Color.parseColor("#90000000"));

            maha_main_home.addView(easyGifView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag whenever it was set, but removes the overlay only when the view also exists
     * and is visible.
     */
    public static void removeSwipeUpGif(final Context c) {

        if (isEasyGifShowing) {
            isEasyGifShowing = false;
            if (easyGifView != null && easyGifView.getVisibility() == View.VISIBLE) {
                maha_main_home.removeView(easyGifView);

            }
        }
    }

    //weather dialog
    public static Dialog weatheDialog;

    /**
     * Reruns setTheme on each LOAD_HOME_FRAGMENT broadcast. setTheme uses this fragment's views,
     * so it relies on onCreateView having run.
     */
    BroadcastReceiver reload_page = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setTheme();
        }
    };

    /**
     * Switches to the second home page and records that state through Constants. It plays the
     * switch sound except on the first call, then fades out the clock, weather and date boxes,
     * sliding three of them down by half the screen height. Finally it reveals the second page's
     * container and brings its widgets into place. With isAnim false every duration is 0, which
     * restores the state without a visible transition.
     */
    public static void homeGoAway(Context context, boolean isAnim) {
        homeGaya = true;
        Constants.setHomeAppsShowing(context, true);

        if (!firstime)
            Constants.playSound(context, R.raw.zap_3, 0.03f);

        firstime = false;
        if (isAnim) {

            // Returns before touching any view when the home views were never created; the state
            // flags above are already set by then.
            if (HomeFragment.weather_lay == null) return;
            HomeFragment.city_text.animate()
                    .alpha(0)
                    .setDuration(300);


            HomeFragment.temp_back_image.animate()
                    .alpha(0)
                    .setDuration(300);

            HomeFragment.tempText.animate()
                    .alpha(0)
                    .setDuration(300);
            HomeFragment.c_and_f.animate()
                    .alpha(0)
                    .setDuration(300);

            HomeFragment.secondBox.animate()
                    .translationY(h / 2)
                    .setDuration(400);
            HomeFragment.secondBox.animate()
                    .alpha(0)
                    .setDuration(500);

            HomeFragment.home_box.animate()
                    .translationY(h / 2)
                    .setDuration(400);
            HomeFragment.home_box.animate()
                    .alpha(0)
                    .setDuration(500);

            HomeFragment.weather_lay.animate()
                    .translationY(h / 2)
                    .setDuration(400);
            HomeFragment.weather_lay.animate()
                    .alpha(0)
                    .setDuration(500);


            HomeFragment.second_box_1.animate()
                    .alpha(0)
                    .setDuration(300);

            HomeFragment.big_day_text.animate()
                    .alpha(0)
                    .setDuration(300);

            HomeFragment.month_date_lay.animate()
                    .alpha(0)
                    .setDuration(300);

            // The top line strip moves down to the top of the second page's icon container. When
            // that reads 0, as before layout, it uses 28% of the height instead (655 px at h =
            // 2340).
            int ty = HomeFragment2.apps_icon_container.getTop();
            if (ty == 0) {
                ty = h * 28 / 100;
            }

            HomeFragment.top_lines_lay.animate()
                    .translationY(ty);

            HomeFragment.home2Container.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn)
                    .duration(800)
                    .playOn(HomeFragment.home2Container);

            // These calls bring HomeFragment2's widgets back from the positions homeComeBack
            // leaves them in: boxes from ±300 px, the centre layout from scale 0, other_widgets
            // from -h, second_box_1 from 200 px and the icons from alpha 0.
            HomeFragment2.box1.animate()
                    .translationX(0)
                    .setDuration(300);

            HomeFragment2.box2.animate()
                    .translationX(0)
                    .setDuration(300);

            HomeFragment2.box3.animate()
                    .translationX(0)
                    .setDuration(300);

            HomeFragment2.box4.animate()
                    .translationX(0)
                    .setDuration(300);


            HomeFragment2.iron_man_lay.animate()
                    .scaleX(1)
                    .setDuration(400);
            HomeFragment2.iron_man_lay.animate()
                    .scaleY(1)
                    .setDuration(400);

            HomeFragment2.other_widgets.animate()
                    .translationY(0)
                    .setDuration(400);

            HomeFragment2.second_box_1.animate()
                    .translationY(0)
                    .setDuration(400)

            ;
            HomeFragment2.apps_icon_container.animate()
                    .alpha(1)
                    .setDuration(1000);

        } else {

            // The same steps with zero durations. The views still go through their animators, so
            // they land on the next animation frame.
            HomeFragment.city_text.animate()
                    .alpha(0)
                    .setDuration(0);


            HomeFragment.temp_back_image.animate()
                    .alpha(0)
                    .setDuration(0);

            HomeFragment.tempText.animate()
                    .alpha(0)
                    .setDuration(0);
            HomeFragment.c_and_f.animate()
                    .alpha(0)
                    .setDuration(0);


            HomeFragment.home_box.animate()
                    .translationY(h / 2)
                    .setDuration(0);
            HomeFragment.home_box.animate()
                    .alpha(0)
                    .setDuration(0);

            HomeFragment.weather_lay.animate()
                    .translationY(h / 2)
                    .setDuration(0);
            HomeFragment.weather_lay.animate()
                    .alpha(0)
                    .setDuration(0);

            HomeFragment.secondBox.animate()
                    .translationY(h / 2)
                    .setDuration(0);
            HomeFragment.secondBox.animate()
                    .alpha(0)
                    .setDuration(0);

            HomeFragment.second_box_1.animate()
                    .alpha(0)
                    .setDuration(0);

            HomeFragment.big_day_text.animate()
                    .alpha(0)
                    .setDuration(0);

            HomeFragment.month_date_lay.animate()
                    .alpha(0)
                    .setDuration(0);


            // Falls back to 28% of the height when the second page has no icon container yet, or
            // when it has not been laid out.
            int ty = h * 28 / 100;
            if (HomeFragment2.apps_icon_container != null) {
                ty = HomeFragment2.apps_icon_container.getTop();
                if (ty == 0) {
                    ty = h * 28 / 100;
                }
            }

            HomeFragment.top_lines_lay.animate()
                    .translationY(ty);

            HomeFragment.home2Container.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn)
                    .duration(800)
                    .playOn(HomeFragment.home2Container);

            // Views that HomeFragment2 has yet to create start in this shown state.
            if (HomeFragment2.apps_icon_container == null) return;

            HomeFragment2.box1.animate()
                    .translationX(0)
                    .setDuration(0);

            HomeFragment2.box2.animate()
                    .translationX(0)
                    .setDuration(0);

            HomeFragment2.box3.animate()
                    .translationX(0)
                    .setDuration(0);

            HomeFragment2.box4.animate()
                    .translationX(0)
                    .setDuration(0);


            HomeFragment2.iron_man_lay.animate()
                    .scaleX(1)
                    .setDuration(0);
            HomeFragment2.iron_man_lay.animate()
                    .scaleY(1)
                    .setDuration(0);


            HomeFragment2.second_box_1.animate()
                    .translationY(0)
                    .setDuration(0);
            HomeFragment2.apps_icon_container.animate()
                    .alpha(1)
                    .setDuration(0);
        }

    }

    /**
     * Asks the recent-searches screen to reload through the in-process RELOAD_RECENT_FRAGMENT
     * local broadcast.
     */
    public static void reloadRecentFrag(Context context) {
        Intent recent_intent = new Intent(
                "RELOAD_RECENT_FRAGMENT"
        );
        LocalBroadcastManager.getInstance(context).sendBroadcast(recent_intent);
    }

    /**
     * Returns true when the app holds notification policy (Do Not Disturb) access, which ringer
     * mode changes need. Otherwise it opens the access settings screen, if one exists, and returns
     * false.
     */
    private boolean checkSoundSettingsAllow() {
        NotificationManager n = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!n.isNotificationPolicyAccessGranted()) {
            try {
                startActivity(
                        new Intent(
                                Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
            } catch (ActivityNotFoundException e) {

            }
            return false;
        }
        return true;
    }

    /**
     * Shows a dialog to change the weather city and unit. Returns at once on a null context.
     */
    public static void showWeatherDialog(Context context) {

        if (context == null) {
            return;
        }

        weatheDialog = new Dialog(context);
        weatheDialog.setContentView(R.layout.weather_dialog);
        ConstraintLayout main_container = weatheDialog.findViewById(R.id.main_container);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.TRANSPARENT);

        // The text field's border is w / 200 wide, e.g. 5 px at w = 1080.
        int strokeWidth = w / 200;
        shape.setStroke(strokeWidth, Color.WHITE);


        main_container.setBackground(Constants.getBackGradient(context, true));

        final EditText edit_text = weatheDialog.findViewById(R.id.editTextTextPersonName);
        edit_text.setBackground(shape);
        edit_text.setHintTextColor(Color.WHITE);

        TextView submit_b = weatheDialog.findViewById(R.id.button2);

        RadioGroup group = weatheDialog.findViewById(R.id.radioGroup);
        RadioButton radio_button1 = weatheDialog.findViewById(R.id.radioButton);
        RadioButton radio_button2 = weatheDialog.findViewById(R.id.radioButton2);

        // The radio buttons start on the stored unit.
        if (Constants.isCelcius(context)) {
            radio_button1.setChecked(true);
        } else {
            radio_button2.setChecked(true);
        }

        // setButtonTintList exists from Lollipop on. Both states get the same color, so the radio
        // circles look the same whether enabled or disabled.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_enabled}, //disabled
                            new int[]{android.R.attr.state_enabled} //enabled
                    },
                    new int[]{

                            Color.WHITE //disabled
                            , Color.WHITE //enabled

                    }
            );

            radio_button1.setButtonTintList(colorStateList);
            radio_button1.invalidate();

            radio_button2.setButtonTintList(colorStateList);
            radio_button2.invalidate();
        }

        // The unit is saved as soon as the checked button changes, before and independent of
        // submit.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton: {
                        Constants.setCelcius(context, true);
                        break;
                    }
                    case R.id.radioButton2: {
                        Constants.setCelcius(context, false);
                        break;
                    }
                }
            }
        });


        submit_b.setBackground(Constants.getBackGradient(context, true));
        submit_b.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        submit_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field fetches weather for the stored city; otherwise the typed city is
                // used after trimming. Only a length of 0 counts as empty, so a field of spaces
                // takes the second branch and is sent as an empty string.
                if (edit_text.getText().toString().length() == 0) {
                    //city not updated
                    MyWeatherData.getWeatherData(context, Constants.getCityName(context));
                } else {
                    MyWeatherData.getWeatherData(context, edit_text.getText().toString().trim());
                }

                if (weatheDialog != null) {
                    weatheDialog.dismiss();
                }

                // Reads the stored city after the fetch call returns and logs whatever name
                // Constants holds at that moment.
                sendEventWeatherChange(context, Constants.getCityName(context));
            }
        });

        // The dialog is shown only when the home view exists. Otherwise it is built and kept in
        // weatheDialog but never shown.
        if (top_lines_lay != null) {
            if (weatheDialog != null)
                weatheDialog.show();
        }

    }

    /**
     * Logs the weatherChange analytics event with the city name under weather_city.
     */
    private static void sendEventWeatherChange(Context c, String c_name) {
        Bundle bundle = new Bundle();
        bundle.putString("weather_city", c_name);

        MainActivity.getFirebaseAnalytics(c).logEvent("weatherChange", bundle);
    }

    /**
     * Lock, power and notification all follow the same path. If the MyAccService accessibility
     * service is enabled, a local broadcast carries the action name; otherwise the accessibility
     * prompt opens, provided the fragment still has an activity.
     */
    private void lock() {
        boolean mAccessibilityEnabled = Constants.isAccessibilityServiceEnabled(context, MyAccService.class);

        if (mAccessibilityEnabled) {
            sendMessageService(context, "lock");
        } else {
            if (getActivity() != null)
                Constants.showAccessibilityDialog(getActivity());
        }
    }

    private void powerBtn() {
        boolean mAccessibilityEnabled = Constants.isAccessibilityServiceEnabled(context, MyAccService.class);

        if (mAccessibilityEnabled) {
            sendMessageService(context, "power");
        } else {
            if (getActivity() != null)
                Constants.showAccessibilityDialog(getActivity());
        }
    }

    private void notificationBtn() {
        boolean mAccessibilityEnabled = Constants.isAccessibilityServiceEnabled(context, MyAccService.class);

        if (mAccessibilityEnabled) {
            sendMessageService(context, "notification");
        } else {
            if (getActivity() != null)
                Constants.showAccessibilityDialog(getActivity());
        }
    }

    /**
     * Sends a local do_stuff broadcast whose key extra names the action, e.g. "lock". Only
     * receivers in this process see it.
     */
    private static void sendMessageService(Context c, String msg) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("do_stuff");
        // You can also include some extra data.
        intent.putExtra("key", msg);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }


    /**
     * Copies the cached weather values from Constants into the weather views. It reads no data
     * from the network itself, and the city label also comes from Constants.
     */
    public static void loadAndShowWeather(Context context,
                                          String placeName
    ) {
        if (context == null) return;

        // tempText is non-null only after onCreateView has run, so it serves as the check that the
        // views exist.
        if (tempText != null) {

            humidText.setText(Constants.getHumidity(context));
            windText.setText(Constants.getWindSpeed(context));
            pressureText.setText(Constants.getPressure(context));
            visibilityText.setText(Constants.getVisibility(context));
            weather_desc.setText(Constants.getWeatherDesc(context));
            tempText.setText(Constants.getTemperature(context));
            city_text.setText(Constants.getCityName(context));

            if (Constants.isCelcius(context)) {
                c_and_f.setText("°C");
            } else {
                c_and_f.setText("°F");

            }

        }

    }


    /**
     * Runs at view creation and again on each LOAD_HOME_FRAGMENT broadcast. color1 tints
     * backgrounds and text, color2 tints foreground drawables, both through MULTIPLY filters, and
     * it also re-adds listeners and reloads the feed.
     */
    void setTheme() {
        Typeface typeface = Constants.getTypeface(context);

        int color1 = Constants.getColor1(context);
        int color2 = Constants.getColor2(context);


        // With MULTIPLY, each pixel of the drawable is multiplied by the color, so white parts
        // take the theme color and black parts stay black.
        dockPhone.setImageResource(R.drawable.dock_phone);
        dockPhone.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        right_dock.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        left_dock.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        right_dock.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);


        settings_icon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        all_apps_icon_dock.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        img_top_lines.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        img_top_circles.getBackground().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        battery_text.setTypeface(typeface);
        battery_text.setTextColor(color1);
        battery_text.setAllCaps(true);


        img_bottom_lines.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        img_bottom_circles.getBackground().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        finger_print_lay.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        finger_print_img.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        finger_print_img.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);

        // Padding of 4% of the width (43 px at w = 1080) sets the fingerprint icon's size inside
        // its button.
        finger_print_img.setPadding(
                w * 4 / 100,
                w * 4 / 100,
                w * 4 / 100,
                w * 4 / 100);

        big_day_text.setTextColor(color1);
        big_day_text.setTypeface(typeface);


        //WIFI
        box_wifi_btn.setBackgroundResource(R.drawable.app_back_3);
        box_wifi_btn.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        box_wifi_btn.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);

        //Bluetooth
        box_bluetooth_btn.setBackgroundResource(R.drawable.app_back_3);
        box_bluetooth_btn.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        box_bluetooth_btn.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        box_phone_settings_icon.setBackgroundResource(R.drawable.app_back_3);
        box_phone_settings_icon.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        box_phone_settings_icon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        box_neo_settings.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        top_box_1.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        top_box_3.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);

        box_neo_settings.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        top_box_3.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        top_box_1.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        box_power_btn.setBackgroundResource(R.drawable.app_back_3);
        box_power_btn.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        box_power_btn.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);

        box_lock_btn.setBackgroundResource(R.drawable.app_back_3);
        box_lock_btn.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        box_lock_btn.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        box_recent_btn.setBackgroundResource(R.drawable.app_back_3);
        box_recent_btn.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        box_recent_btn.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        box_notification_btn.setBackgroundResource(R.drawable.app_back_3);
        box_notification_btn.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        box_notification_btn.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        month_text.setTextColor(color1);
        date_text.setTextColor(color1);

        month_text.setTypeface(typeface);
        date_text.setTypeface(typeface);


        //battery icon
        battery_icon_new.getDrawable().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);


        battery_text_new.setTextColor(color1);
        battery_text_new.setTypeface(typeface);

        tempText.setTypeface(typeface);
        c_and_f.setTypeface(typeface);
        tempText.setTextColor(color2);
        c_and_f.setTextColor(color2);

        alarm_img.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        calendar_img.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);

        app_drawer_left_icon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        app_drawer_right_icon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        alarm_back_img.getDrawable().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
        calendar_back_img.getDrawable().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);

        alarm_back_img.getBackground().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        calendar_back_img.getBackground().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        temp_back_image.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);


        temp_back_image.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        search_icon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


        city_text.setTypeface(typeface);
        city_text.setTextColor(color1);
        weather_desc.setTypeface(typeface);
        weather_desc.setTextColor(color1);


        search_text.setTypeface(typeface);
        search_text.setTextColor(color2);

        if (app_drawer_search_box.getDrawable() != null)
            app_drawer_search_box.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        if (app_drawer_search_box.getBackground() != null)
            app_drawer_search_box.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);


        humidIcon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        humidText.setTextColor(color1);
        humidText.setTypeface(typeface);

        windIcon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        windText.setTextColor(color1);
        windText.setTypeface(typeface);

        pressureIcon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        pressureText.setTextColor(color1);
        pressureText.setTypeface(typeface);

        visibilityIcon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
        visibilityText.setTextColor(color1);
        visibilityText.setTypeface(typeface);

        humidText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        windText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        pressureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        visibilityText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        all_apps_text.setTextColor(color1);
        all_apps_text.setTypeface(typeface);
        all_apps_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // all_apps_text is 45% of the width wide (486 px at w = 1080), centred at the bottom of
        // its parent.
        RelativeLayout.LayoutParams p31 = new RelativeLayout.LayoutParams(w * 45 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        p31.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p31.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        all_apps_text.setLayoutParams(p31);

        weather_lay.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);


        news_container.setPadding(w * 5 / 100, 0, w * 5 / 100, 0);


        // This listener is set again on every setTheme run and replaces the previous one. If an
        // app popup is open, the press only closes it. Otherwise the docks nudge 2% of the width
        // inward and back, the button squeezes to 95% and back at 200 ms each way, and the page
        // switches.
        finger_print_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //check for dismisspopup first
                if (dismissPopUp()) {
                    return;
                }

                left_dock.animate()
                        .translationX(w * 2 / 100)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                left_dock.animate()
                                        .translationX(0)
                                        .setDuration(200);
                            }
                        })
                        .setDuration(200);
                right_dock.animate()
                        .translationX(w * -2 / 100)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                right_dock.animate()
                                        .translationX(0)
                                        .setDuration(200);
                            }
                        })
                        .setDuration(200);
                finger_print_lay.animate()
                        .scaleX(0.95f)
                        .setDuration(200);
                finger_print_lay.animate()
                        .scaleY(0.95f)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                finger_print_lay.animate()
                                        .scaleX(1)
                                        .setDuration(200);
                                finger_print_lay.animate()
                                        .scaleY(1)
                                        .setDuration(200);
                            }
                        })
                        .setDuration(200);

                // homeGaya picks the direction: true means the second page is showing, so the
                // press returns home; false means it goes to the second page with animation.
                if (homeGaya) {
                    homeComeBack();
                } else {
                    homeGoAway(context, true);

                }
            }
        });


        // The temperature image, the description and the city name all open the weather dialog.
        temp_back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeatherDialog(context);
            }
        });

        weather_desc.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                showWeatherDialog(context);
            }
        });


        city_text.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                showWeatherDialog(context);
            }
        });


        // Recreates the feed fragment and a fresh battery drawable in the current color2, then
        // resets the bar to 0 and the text to "-%".
        redoFeedRead(new FeedReader(), "feed_read");
        progress_bar_test.setProgressDrawable(null);
        ProgressBarDrawable d = new ProgressBarDrawable(
                10,
                Constants.getColor2(context),
                Color.parseColor("#222222"));
        progress_bar_test.setProgressDrawable(d);
        progress_bar_test.setMax(100);
        progress_bar_test.setProgress(0);
        battery_text_new.setText("-%");


        // The main activity background takes the wallpaper from Constants, and with PRE_SET_EDIT
        // on, the pager gets it too.
        if (MainActivity.maha_main != null) {
            MainActivity.maha_main.setBackground(Constants.getWallpaper(context));

            if (Constants.PRE_SET_EDIT) {
                if (MainActivity.viewPager != null)
                    MainActivity.viewPager.setBackground(Constants.getWallpaper(context));
            }

        }

        // Requires MainActivity to have created color1_lay and color2_lay, which show the two
        // theme colors.
        MainActivity.color1_lay.setBackgroundColor(color1);
        MainActivity.color2_lay.setBackgroundColor(color2);

        // Classic mode hides all the sci-fi decorations and docks and shrinks the collapsed drawer
        // strip to 2% of the height (46 px at h = 2340 instead of 234). It also turns off the
        // black background setting and restyles the search box and drawer buttons with built
        // shapes.
        if (Constants.isClassic(context)) {
            top_lines_lay.setVisibility(View.GONE);
            bottom_lines_lay.setVisibility(View.GONE);
            finger_print_lay.setVisibility(View.GONE);
            left_dock.setVisibility(View.GONE);
            right_dock.setVisibility(View.GONE);
            dock_container_home.setVisibility(View.GONE);

            //bottom
            sliding_layout.setPanelHeight(h * 2 / 100);

            Constants.setBackGroundBlack(context, false);
            {
                // The search box becomes a rounded rectangle with a white border w / 200 wide and
                // a corner radius of 3% of the width, i.e. 5 px and 32 px at w = 1080. Its image
                // is removed so only the shape shows.
                GradientDrawable shape = new GradientDrawable();

                int strokeWidth = w / 200;
                shape.setStroke(strokeWidth, Color.WHITE);
                shape.setColor(Color.parseColor("#50000000"));
                shape.setCornerRadius(w * 3 / 100);

                app_drawer_search_box.setBackground(shape);
                app_drawer_search_box.setImageDrawable(null);
                search_icon.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

                search_text.setTextColor(Color.WHITE);

                app_drawer_left_icon.getDrawable().setColorFilter(Color.parseColor("#111111"), PorterDuff.Mode.MULTIPLY);
                app_drawer_right_icon.getDrawable().setColorFilter(Color.parseColor("#111111"), PorterDuff.Mode.MULTIPLY);

                // One white oval instance is the background of both drawer buttons, and their
                // images are removed.
                GradientDrawable shapeAppDraw = new GradientDrawable();
                shapeAppDraw.setColor(Color.WHITE);
                shapeAppDraw.setShape(GradientDrawable.OVAL);
                app_drawer_left.setBackground(shapeAppDraw);
                app_drawer_right.setBackground(shapeAppDraw);

                app_drawer_left.setImageDrawable(null);
                app_drawer_right.setImageDrawable(null);

            }

            if (MainActivity.dots_indicator != null)
                MainActivity.dots_indicator.setVisibility(View.GONE);


        } else {

            // The page dots follow their own setting here, with color1 for the dots and color2 for
            // the selected dot.
            if (MainActivity.dots_indicator != null) {
                if (Constants.isShowPageIndicator(context))
                    MainActivity.dots_indicator.setVisibility(View.VISIBLE);
                else
                    MainActivity.dots_indicator.setVisibility(View.GONE);
            }

            if (MainActivity.dots_indicator != null) {
                MainActivity.dots_indicator.setDotsColor(color1);
                MainActivity.dots_indicator.setSelectedDotColor(color2);
            }


            // Both side docks are hidden in both modes; this mode shows the dock fragment's
            // container instead.
            top_lines_lay.setVisibility(View.VISIBLE);
            bottom_lines_lay.setVisibility(View.VISIBLE);
            finger_print_lay.setVisibility(View.VISIBLE);
            left_dock.setVisibility(View.GONE);
            right_dock.setVisibility(View.GONE);
            dock_container_home.setVisibility(View.VISIBLE);
            //bottom
            sliding_layout.setPanelHeight(h * 10 / 100);

            finger_print_img.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
            finger_print_img.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);

            flashlight_box.setBackgroundResource(R.drawable.box_flash_back);

            flashlight_box.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);

            box_sound_rel.setBackgroundResource(R.drawable.box_sound_back);
            box_sound_rel.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);

            box_sound_indicator.setBackgroundResource(R.drawable.box_sound_indi);
            box_sound_indicator.getBackground().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);

            box_flash_indicator.setBackgroundResource(R.drawable.box_flash_indi);
            box_flash_indicator.getBackground().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


            // The drawer buttons take the fingerprint artwork, with color1 on the image and color2
            // on the background.
            app_drawer_left.setImageResource(R.drawable.home_fingerprint_top_bottom);
            app_drawer_right.setImageResource(R.drawable.home_fingerprint_top_bottom);

            app_drawer_left.setBackgroundResource(R.drawable.home_fingerprint);
            app_drawer_right.setBackgroundResource(R.drawable.home_fingerprint);

            app_drawer_left.getDrawable().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);
            app_drawer_right.getDrawable().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);

            app_drawer_left.getBackground().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
            app_drawer_right.getBackground().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);


            finger_print_lay.setBackgroundResource(R.drawable.home_fingerprint);
            finger_print_lay.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);

            app_drawer_left_icon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
            app_drawer_right_icon.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);

            app_drawer_search_box.setImageResource(R.drawable.app_drawer_search_dots);
            app_drawer_search_box.setBackgroundResource(R.drawable.app_drawer_search_back);

            if (app_drawer_search_box.getDrawable() != null)
                app_drawer_search_box.getDrawable().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
            if (app_drawer_search_box.getBackground() != null)
                app_drawer_search_box.getBackground().setColorFilter(color1, PorterDuff.Mode.MULTIPLY);

            // The search box image is set and tinted above, then removed here, so only its tinted
            // background remains.
            app_drawer_search_box.setImageDrawable(null);

        }

        if (Constants.isClassic(context)) {
            main_box.setVisibility(View.GONE);
        } else {
            main_box.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Multiplies each RGB channel by factor, rounds, and caps at 255, keeping alpha as it was. For
     * example, red 200 with factor 1.5 gives 300, capped to 255, and with factor 0.5 gives 100.
     * Factors below 1 darken the color and factors above 1 lighten it.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    /**
     * Only hides the shine view; no animation starts here.
     */
    void fingerPrintAnim() {
        shine.setVisibility(View.GONE);
    }


    /**
     * Returns from the second page. It logs the analytics event, plays the return sound, clears
     * the state flags and fades the clock, weather and date boxes back into place. It then hides
     * the second page and sends its widgets off their places: boxes 300 px to either side,
     * other_widgets up by the full height, the centre layout scaled to 0, second_box_1 down 200 px
     * and the icons faded. Unlike homeGoAway it always animates and needs HomeFragment2's views to
     * exist.
     */
    void homeComeBack() {
        sendThumbEvent(context, "homeFragment");
        Constants.playSound(context, R.raw.zap_2, 0.03f);
        homeGaya = false;
        Constants.setHomeAppsShowing(context, false);


        main_box.setVisibility(View.VISIBLE);
        city_text.animate()
                .alpha(1)
                .setDuration(300);


        temp_back_image.animate()
                .alpha(1)
                .setDuration(300);

        tempText.animate()
                .alpha(1)
                .setDuration(300);
        c_and_f.animate()
                .alpha(1)
                .setDuration(300);


        home_box.animate()
                .translationY(0)
                .setDuration(400);
        home_box.animate()
                .alpha(1)
                .setDuration(500);

        weather_lay.animate()
                .translationY(0)
                .setDuration(400);
        weather_lay.animate()
                .alpha(1)
                .setDuration(500);

        secondBox.animate()
                .translationY(0)
                .setDuration(400);
        secondBox.animate()
                .alpha(1)
                .setDuration(500);


        second_box_1.animate()
                .alpha(1)
                .setDuration(300);

        big_day_text.animate()
                .alpha(1)
                .setDuration(300);

        month_date_lay.animate()
                .alpha(1)
                .setDuration(300);


        // The container goes GONE at once while its children are still animating out, so those
        // exit animations are not visible.
        home2Container.setVisibility(View.GONE);


        top_lines_lay.animate()
                .translationY(0);

        // These offsets are the start points that homeGoAway animates back to 0.
        HomeFragment2.box1.animate()
                .translationX(-300)
                .setDuration(300);

        HomeFragment2.box2.animate()
                .translationX(-300)
                .setDuration(300);

        HomeFragment2.box3.animate()
                .translationX(300)
                .setDuration(300);

        HomeFragment2.box4.animate()
                .translationX(300)
                .setDuration(300);

        HomeFragment2.other_widgets.animate()
                .translationY(-h)
                .setDuration(700);

        HomeFragment2.iron_man_lay.animate()
                .scaleX(0)
                .setDuration(400);

        HomeFragment2.iron_man_lay.animate()
                .scaleY(0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                })
                .setDuration(400);

        HomeFragment2.second_box_1.animate()
                .translationY(200)
                .setDuration(400);

        HomeFragment2.apps_icon_container.animate()
                .alpha(0)
                .setDuration(600);

    }

    //dismiss PopUp
    boolean dismissPopUp() {
        // Returns true, after dismissing, only when an app popup was showing; the fingerprint
        // press then does nothing more.
        if (MyPopUpWindow.popupWindowApp != null && MyPopUpWindow.popupWindowApp.isShowing()) {
            MyPopUpWindow.popupWindowApp.dismiss();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Declared as an inner class so onDoubleTap can call this fragment's lock(). onFling reports
     * flings as unhandled, and the other overrides defer to the default listener.
     */
    public class GestureSwipeListenerApps extends GestureDetector.SimpleOnGestureListener {

        final Context myContext;

        public GestureSwipeListenerApps(Context context) {
            super();
            this.myContext = context;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lock();
            return super.onDoubleTap(e);

        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

        }

        /**
         * Returning false tells the detector the fling was not handled.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }


    }


    /**
     * Set to true when the clock box or alarm icon launches a clock app. The alarms-intent
     * fallback runs only while it is false.
     */
    boolean clockFound = false;


    /**
     * rotation_ms is passed straight to setDuration, which takes milliseconds. The view spins
     * forever about its centre at constant speed; clockwise goes 0 to 360 degrees, otherwise 360
     * to 0.
     */
    void rotateAnimation(View view, boolean clockwise, long rotation_ms) {
        float deg1 = 0f;
        float deg2 = 360f;
        if (!clockwise) {
            deg1 = 360f;
            deg2 = 0f;
        }

        RotateAnimation rotate = new RotateAnimation(
                deg1,
                deg2,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);

        // Linear interpolation keeps the speed even across each repeat, so the loop shows no
        // slowdown at the seam.
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(rotation_ms);
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }


    /**
     * Replaces the search container's child fragment under the given tag. It returns early when
     * the fragment is not attached, because getChildFragmentManager throws then.
     * commitAllowingStateLoss lets the commit proceed even after state is saved; the change is
     * then not part of any saved state.
     */
    void redoGlobalSearch(Fragment frag, String tag) {

        if (!isAdded()) return;
        if (context == null) return;
        globalSearchTransaction = getChildFragmentManager().beginTransaction();
        globalSearchTransaction.replace(R.id.search_view_lay, frag, tag);
        globalSearchTransaction.commitAllowingStateLoss();
    }

    //all app
    void redoAllApps(Fragment frag, String tag) {

        // Same pattern as redoGlobalSearch, for the all-apps drawer container.
        if (!isAdded()) return;
        if (context == null) return;
        fragmentTransaction2 = getChildFragmentManager().beginTransaction();
        fragmentTransaction2.replace(R.id.all_apps_container, frag, tag);
        fragmentTransaction2.commitAllowingStateLoss();
    }

    //dock
    void redoDock(Fragment frag, String tag) {
        // Same pattern, for the dock container.
        if (!isAdded()) return;
        if (context == null) return;
        fragmentTransactiondock = getChildFragmentManager().beginTransaction();
        fragmentTransactiondock.replace(R.id.dock_container_home, frag, tag);
        fragmentTransactiondock.commitAllowingStateLoss();
    }

    //second home page
    void redoHomeFrag2(Fragment frag, String tag) {
        // Same pattern, for the second home page container that homeGoAway reveals.
        if (!isAdded()) return;
        if (context == null) return;
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.home_frag_2_container, frag, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    //feed reload
    BroadcastReceiver reloadNews = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the feed on each LOAD_NEWS_FRAGMENT broadcast. The attachment check in
            // redoFeedRead makes this a no-op when the fragment is not attached.
            redoFeedRead(new FeedReader(), "feed_read");
        }
    };


    /**
     * Same pattern, for the news feed container. setTheme also calls it, so each theme reload
     * brings a new FeedReader.
     */
    void redoFeedRead(Fragment frag, String tag) {
        if (!isAdded()) return;
        if (context == null) return;
        fragmentTransaction4 = getChildFragmentManager().beginTransaction();
        fragmentTransaction4.replace(R.id.news_container, frag, tag);
        fragmentTransaction4.commitAllowingStateLoss();
    }

    /**
     * date_text shows the two-digit day of month and the year, month_text the short month name
     * ("MMM"), and big_day_text the short weekday, e.g. "Mon".
     */
    public void doDate() {
        // Formats the current moment. SimpleDateFormat("EEE") and the "MMM" pattern both use the
        // default locale, so the day and month names follow the device language.
        Calendar calendar = Calendar.getInstance();
        Date d = calendar.getTime();
        String dayName = new SimpleDateFormat("EEE").format(d.getTime());

        String dayOfMonth = (String) android.text.format.DateFormat.format("dd", d);
        String monthName = (String) android.text.format.DateFormat.format("MMM", d);
        String year = String.valueOf(calendar.get(Calendar.YEAR));

        date_text.setGravity(Gravity.CENTER);
        // Day and year share date_text: "dd" pads the day to two digits, e.g. day 5 becomes "05",
        // followed by a space and the four-digit year.
        date_text.setText(dayOfMonth + " " + year);
        month_text.setText(monthName);

        big_day_text.setText(dayName);
    }

    /**
     * Unregisters the torch callback registered in onCreateView. The next view creation registers
     * a fresh one tied to the new views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (torchCallback != null) {
            ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).unregisterTorchCallback(torchCallback);
        }
    }

    /**
     * Unregisters both local receivers registered in onCreate. Any exception from that is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (reload_page != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.reload_page);
            } catch (Exception e) {

            }
        }

        if (reloadNews != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.reloadNews);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Runs its work before super.onResume. A pending classic-mode flag from SettingsPage is
     * consumed here, and one second later the top line strip moves to 28% of the height (655 px at
     * h = 2340).
     */
    @Override
    public void onResume() {

        if (SettingsPage.homeGoAwayClassic) {
            SettingsPage.homeGoAwayClassic = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int ty = h * 28 / 100;
                    top_lines_lay.animate()
                            .translationY(ty);
                }
            }, 1000);


        }


        // The counter starts at 0, triggers at 10 and is reset to 0 before the increment. So the
        // cached weather reloads on the 11th resume and then on every 10th resume after that.
        if (loadWeather >= 10) {
            //load weather
            loadAndShowWeather(
                    context,
                    Constants.getCityName(context)
            );
            loadWeather = 0;
        }
        loadWeather++;

        doDate();
        if (Constants.isShimmerOn(context)) {
            mShimmerViewContainer.startShimmerAnimation();
            mShimmerViewContainer2.startShimmerAnimation();


        } else {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer2.stopShimmerAnimation();


        }
        super.onResume();
    }


    boolean swapTypeface = false;
    boolean swapIconPack = false;

    /**
     * Stops both shimmer animations on pause; onResume restarts them only when the setting is on.
     */
    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer2.stopShimmerAnimation();

        super.onPause();
    }

    //thumb click
    private static void sendThumbEvent(Context c, String screen_name) {
        // Logs the homeFingerClick analytics event with the page name under which_home.
        Bundle bundle = new Bundle();
        bundle.putString("which_home", screen_name);


        MainActivity.getFirebaseAnalytics(c).logEvent("homeFingerClick", bundle);
    }

    /**
     * Counts resumes for the periodic weather reload in onResume.
     */
    int loadWeather = 0;
}
