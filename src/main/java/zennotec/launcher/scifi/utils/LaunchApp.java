/*
 * Builds the app's launcher component and a scale-up animation from the tapped view. It then
 * starts the app through Context.startActivity for this process's user, or through LauncherApps
 * for any other user.
 */
package zennotec.launcher.scifi.utils;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

/**
 * Starts an app's launch activity for its user, growing out of the view that was tapped.
 */
public class LaunchApp {

    public static void launcheActivity(Context context, String pname, String launchName,
                                       UserHandle userHandle, View v) {
        ComponentName component = new ComponentName(pname, launchName);
        // The animation starts from the whole view: from its top-left corner (0, 0) across its
        // full width and height.
        Bundle options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
        // Apps from loadApps always carry this process's handle, so only handles from elsewhere
        // reach the LauncherApps path.
        if (Process.myUserHandle().equals(userHandle)) {
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(component)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, options);
        } else {
            Rect bounds = new Rect();
            // LauncherApps takes the source bounds in screen coordinates, so the view's visible
            // rectangle is measured on the whole screen.
            v.getGlobalVisibleRect(bounds);
            ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                    .startMainActivity(component, userHandle, bounds, options);
        }
    }
}
