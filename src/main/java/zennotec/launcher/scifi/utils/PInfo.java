package zennotec.launcher.scifi.utils;

import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * One launchable app: its package, the activity that starts it, the user it belongs to, its label
 * and its icon.
 */
public class PInfo {
    String pname, launchName, label;
    UserHandle userHandle;
    Drawable icon;

    public PInfo(String pname, String launchName, UserHandle userHandle, String label, Drawable icon) {
        this.pname = pname;
        this.launchName = launchName;
        this.userHandle = userHandle;
        this.label = label;
        this.icon = icon;
    }

    public String getPname() {
        return pname;
    }

    public String getLaunchName() {
        return launchName;
    }

    public UserHandle get_userHandle() {
        return userHandle;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
