/*
 * Wires four dock buttons to platform intents through dockButton. dockButton catches
 * ActivityNotFoundException, so tapping a button with no app to handle its intent does nothing
 * instead of crashing.
 */
package zennotec.launcher.scifi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The dock on the home screen: phone, messages, camera and browser, each started by its standard
 * intent.
 */
public class DockFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dock_fragment, container, false);
        dockButton(root, R.id.dock_phone_btn, new Intent(Intent.ACTION_DIAL));
        // makeMainSelectorActivity lets the system pick whichever app serves the messaging
        // category, not a fixed package; the browser button below works the same way.
        dockButton(root, R.id.dock_messages_btn,
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
        dockButton(root, R.id.dock_camera_btn, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        dockButton(root, R.id.dock_browser_btn,
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
        return root;
    }

    /**
     * The intent is built once in onCreateView, and the same instance is started on every tap.
     */
    void dockButton(View root, int id, final Intent intent) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }
}
