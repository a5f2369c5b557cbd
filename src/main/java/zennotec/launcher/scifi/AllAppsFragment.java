/*
 * Builds the app drawer grid from a package-manager query and keeps the result in a static list
 * that other screens reuse. onCreateView loads the apps and wraps them in the shared
 * icon-and-label adapter. It sends taps to LaunchApp and long presses to MyPopUpWindow. onResume
 * then shows or hides the default-home hint by checking which activity answers the home intent.
 * loadApps, appsAdapter and launchOnClick are static, so other views, such as HomeFragment2, can
 * build the same list and click behaviour without this fragment.
 */
package zennotec.launcher.scifi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.scifi.utils.LaunchApp;
import zennotec.launcher.scifi.utils.MyPopUpWindow;
import zennotec.launcher.scifi.utils.PInfo;

/**
 * The app drawer: every launchable app with its label and icon. A tap starts the app, a long
 * press shows its popup, and set_as_def_text asks to make this launcher the default home app.
 */
public class AllAppsFragment extends Fragment {
    /**
     * Replaced by each loadApps call and null until the first one runs, which HomeFragment2 checks
     * before reusing it.
     */
    public static ArrayList<PInfo> allAppsList;
    public static TextView set_as_def_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.all_apps_fragment, container, false);
        final Context context = getContext();

        // Assigned here before onResume reads it, since the fragment lifecycle runs onCreateView
        // first.
        set_as_def_text = root.findViewById(R.id.set_as_def_text);
        set_as_def_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user picks the default home app on that system screen; onResume hides the
                // hint once this package is the one chosen.
                startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
            }
        });

        GridView grid = root.findViewById(R.id.apps_grid);
        // loadApps runs on the main thread here, so every label and icon is loaded before the grid
        // appears.
        grid.setAdapter(appsAdapter(context, loadApps(context)));
        grid.setOnItemClickListener(launchOnClick(context));
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the grid does not also fire the item
                // click and launch the app.
                MyPopUpWindow.showAppPopUp(context, view, (PInfo) parent.getItemAtPosition(position));
                return true;
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint shows while another app (or none) is the default home.
        ResolveInfo home = getContext().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                PackageManager.MATCH_DEFAULT_ONLY);
        // When no default is set, resolving with MATCH_DEFAULT_ONLY gives the system chooser,
        // whose package differs, so the hint stays visible then as well.
        boolean isDefault = home != null && getContext().getPackageName().equals(home.activityInfo.packageName);
        set_as_def_text.setVisibility(isDefault ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills allAppsList with every activity that the launcher intent finds, for this user.
     */
    public static ArrayList<PInfo> loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<PInfo> list = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags 0 return every MAIN/LAUNCHER activity in the order the package manager gives,
        // unsorted; a package with two launcher activities yields two entries.
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
            // Every entry gets this process's user handle, so LaunchApp always takes its same-user
            // path for apps loaded here.
            list.add(new PInfo(ri.activityInfo.packageName, ri.activityInfo.name,
                    Process.myUserHandle(), ri.loadLabel(pm).toString(), ri.loadIcon(pm)));
        }
        allAppsList = list;
        return list;
    }

    /**
     * Shows apps as icon and label; the search lists its matches through it too.
     */
    public static ArrayAdapter<PInfo> appsAdapter(final Context context, List<PInfo> apps) {
        return new ArrayAdapter<PInfo>(context, R.layout.app_item, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled; a layout is inflated only when the grid offers no view to
                // reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
                }
                PInfo app = getItem(position);
                ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
                TextView label = convertView.findViewById(R.id.app_label);
                label.setText(app.getLabel());
                // The colour is read from preferences on every bind, so a theme change shows as
                // rows are redrawn.
                label.setTextColor(Constants.getColor1(context));
                return convertView;
            }
        };
    }

    public static AdapterView.OnItemClickListener launchOnClick(final Context context) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PInfo p = (PInfo) parent.getItemAtPosition(position);
                // The tapped view is passed on so the launch animation scales up from the icon's
                // bounds.
                LaunchApp.launcheActivity(context, p.getPname(), p.getLaunchName(), p.get_userHandle(), view);
            }
        };
    }
}
