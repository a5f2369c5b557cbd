/*
 * Maps each local broadcast with action "do_stuff" to one system-wide action chosen by its "key"
 * extra, and calls performGlobalAction for that action. The receiver exists only between onCreate
 * and onDestroy, so a command sent before the service is created, or after it is destroyed, has no
 * receiver here. The accessibility callbacks are left empty because the service reacts only to
 * these broadcasts, not to events from other windows.
 */
package zennotec.launcher.scifi.utils;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Carries out the home screen's "do_stuff" commands (extra "key": lock, power, notification) as
 * global actions, which only an enabled accessibility service may perform.
 */
public class MyAccService extends AccessibilityService {

    BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null; comparing with the literal first keeps that from
            // throwing, and a null or unknown key does nothing.
            String key = intent.getStringExtra("key");
            if ("lock".equals(key)) {
                performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
            } else if ("power".equals(key)) {
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
            } else if ("notification".equals(key)) {
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // LocalBroadcastManager delivers only within this app's process, so only the launcher's
        // own code can send these commands.
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, new IntentFilter("do_stuff"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the process-wide manager would keep
        // a reference to this receiver and to the destroyed service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
