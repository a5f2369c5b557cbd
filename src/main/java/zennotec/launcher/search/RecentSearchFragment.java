/*
 * Rebuilds a column of tappable query labels from Constants.getRecentSearches when the view is
 * created, and again on each reload broadcast while the view exists. mainlay is static and is
 * replaced on every onCreateView, so the rows are always built in the view created last. Taps
 * write into GlobalSearch.search_edit, so that field must already be set by the time a row is
 * tapped.
 */
package zennotec.launcher.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.scifi.Constants;
import zennotec.launcher.scifi.R;

/**
 * The stored recent searches, newest first, in mainlay; reloaded on RELOAD_RECENT_FRAGMENT. A tap
 * puts the query back into the search field.
 */
public class RecentSearchFragment extends Fragment {
    public static LinearLayout mainlay;

    BroadcastReceiver reload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showRecent();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainlay = (LinearLayout) inflater.inflate(R.layout.recent_search, container, false);
        // The receiver is registered together with the view and removed in onDestroyView, so a
        // reload never rebuilds a view that is gone.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reload, new IntentFilter("RELOAD_RECENT_FRAGMENT"));
        showRecent();
        return mainlay;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reload);
        super.onDestroyView();
    }

    void showRecent() {
        // The layout is cleared first so that repeated reloads do not stack duplicate rows.
        mainlay.removeAllViews();
        for (final String query : Constants.getRecentSearches(getContext())) {
            TextView item = new TextView(getContext());
            item.setText(query);
            item.setTextColor(Constants.getColor1(getContext()));
            item.setPadding(0, 12, 0, 12);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalSearch.search_edit.setText(query);
                    // The cursor is placed at the end of the restored text. The setText call above
                    // also fires GlobalSearch's text watcher, so the matches for this query appear
                    // at once.
                    GlobalSearch.search_edit.setSelection(query.length());
                }
            });
            mainlay.addView(item);
        }
    }
}
