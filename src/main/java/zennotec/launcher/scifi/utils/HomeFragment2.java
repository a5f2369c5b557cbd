/*
 * Builds the second home page and a utilities dialog. onCreateView fills static view fields that
 * HomeFragment uses to show and hide this page. It then adds icons for the first eight apps in
 * loadApps order, reusing AllAppsFragment.allAppsList or loading it when the drawer hasn't yet.
 * showUtilities is static and does not depend on the page: it resolves one activity for each
 * standard category and lists their labels.
 */
package zennotec.launcher.scifi.utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import zennotec.launcher.scifi.AllAppsFragment;
import zennotec.launcher.scifi.R;

/**
 * The second home page, which HomeFragment.homeGoAway shows and homeComeBack hides: four boxes,
 * a centre piece and a row of up to eight apps.
 */
public class HomeFragment2 extends Fragment {
    /**
     * Static and reassigned each time the view is created.
     */
    public static View box1, box2, box3, box4;
    public static RelativeLayout iron_man_lay, other_widgets;
    public static LinearLayout second_box_1, apps_icon_container;

    // The standard app categories offered as utilities.
    static final String[] UTILITY_CATEGORIES = {
            Intent.CATEGORY_APP_CALCULATOR, Intent.CATEGORY_APP_CALENDAR, Intent.CATEGORY_APP_CONTACTS,
            Intent.CATEGORY_APP_EMAIL, Intent.CATEGORY_APP_GALLERY, Intent.CATEGORY_APP_MAPS,
            Intent.CATEGORY_APP_MUSIC, Intent.CATEGORY_APP_FILES};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_fragment_2, container, false);
        final Context context = getContext();
        box1 = root.findViewById(R.id.box1);
        box2 = root.findViewById(R.id.box2);
        box3 = root.findViewById(R.id.box3);
        box4 = root.findViewById(R.id.box4);
        iron_man_lay = root.findViewById(R.id.iron_man_lay);
        other_widgets = root.findViewById(R.id.other_widgets);
        second_box_1 = root.findViewById(R.id.second_box_1);
        apps_icon_container = root.findViewById(R.id.apps_icon_container);

        ArrayList<PInfo> apps = AllAppsFragment.allAppsList;
        // The fallback also sets AllAppsFragment.allAppsList, so later callers reuse this load.
        if (apps == null) apps = AllAppsFragment.loadApps(context);
        // Each icon is a tenth of the screen width, so eight fill 80% of it; on a 1080-px screen
        // each is 108 px square.
        int size = getResources().getDisplayMetrics().widthPixels / 10;
        // With fewer than eight apps, only that many icons are added; with none, the row stays
        // empty.
        for (int i = 0; i < apps.size() && i < 8; i++) {
            // A final copy, so each click listener keeps its own app.
            final PInfo p = apps.get(i);
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(p.getIcon());
            icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchApp.launcheActivity(context, p.getPname(), p.getLaunchName(), p.get_userHandle(), v);
                }
            });
            apps_icon_container.addView(icon);
        }
        return root;
    }

    /**
     * A dialog of the phone's utility apps, one for each standard category that some app serves;
     * a tap starts it.
     */
    public static void showUtilities(final Context context) {
        PackageManager pm = context.getPackageManager();
        final ArrayList<Intent> intents = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (String category : UTILITY_CATEGORIES) {
            ResolveInfo ri = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(category), 0);
            if (ri != null) {
                // NEW_TASK is added because the given context need not be an activity; categories
                // no app serves are left out.
                intents.add(new Intent(Intent.ACTION_MAIN)
                        .setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                labels.add(ri.loadLabel(pm).toString());
            }
        }
        // labels and intents are filled together, so the tapped index picks the matching intent;
        // with no categories served, the dialog shows only its title.
        new AlertDialog.Builder(context)
                .setTitle(R.string.utilities)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(intents.get(which));
                    }
                })
                .show();
    }
}
