/*
 * Builds a one-entry popup below a tapped view whose only item opens the system's app details
 * screen for that app's package. The static popupWindowApp is shared by every caller: showAppPopUp
 * dismisses whatever popup it holds before replacing it, and hidePopUpView can be called from
 * anywhere, even before any popup has been shown.
 */
package zennotec.launcher.scifi.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import zennotec.launcher.scifi.Constants;
import zennotec.launcher.scifi.R;

/**
 * The popup of a long-pressed app; popupWindowApp holds the one showing, if any.
 */
public class MyPopUpWindow {
    public static PopupWindow popupWindowApp;

    public static void showAppPopUp(final Context context, View anchor, final PInfo app) {
        // The field is about to be overwritten, so the old window is dismissed first; this keeps
        // at most one app popup on screen.
        hidePopUpView();
        TextView appInfo = new TextView(context);
        appInfo.setText(R.string.app_info);
        appInfo.setTextColor(Color.WHITE);
        appInfo.setPadding(40, 30, 40, 30);
        appInfo.setBackground(Constants.getBackGradient(context, true));
        appInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopUpView();
                // The "package" scheme with the package name gives data such as
                // "package:com.example.notes"; FLAG_ACTIVITY_NEW_TASK lets the start work when the
                // context is not an Activity.
                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", app.getPname(), null))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        popupWindowApp = new PopupWindow(appInfo, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowApp.showAsDropDown(anchor);
    }

    public static void hidePopUpView() {
        // The null check covers calls made before any popup exists, and the isShowing check skips
        // a popup that is already dismissed.
        if (popupWindowApp != null && popupWindowApp.isShowing()) {
            popupWindowApp.dismiss();
        }
    }
}
