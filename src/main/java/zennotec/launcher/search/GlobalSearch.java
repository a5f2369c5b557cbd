/*
 * Filters the drawer's app list as the user types and shows the matches with the drawer's own
 * adapter and click handling, so a result launches exactly as a drawer tile does. The query is
 * stored as a recent search just before the launch, and the recent list is hosted in a child
 * fragment inside this view. search_edit is static so that RecentSearchFragment can write a tapped
 * query back into it, which reruns the filter through the watcher below.
 */
package zennotec.launcher.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import zennotec.launcher.scifi.AllAppsFragment;
import zennotec.launcher.scifi.Constants;
import zennotec.launcher.scifi.R;
import zennotec.launcher.scifi.utils.PInfo;

/**
 * The search in the home screen's top view: typing lists the apps whose label holds the query,
 * a tap starts one and keeps the query as a recent search, shown by RecentSearchFragment.
 */
public class GlobalSearch extends Fragment {
    public static EditText search_edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.global_search, container, false);
        final Context context = getContext();
        search_edit = root.findViewById(R.id.search_edit);
        final ListView results = root.findViewById(R.id.search_results);
        // The drawer's launch listener is reused; the wrapper below only adds the recent-search
        // step before delegating to it.
        final AdapterView.OnItemClickListener launch = AllAppsFragment.launchOnClick(context);
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The query is stored trimmed before the app starts. A blank query never reaches
                // this point, because a blank query leaves the results list empty.
                Constants.addRecentSearch(context, search_edit.getText().toString().trim());
                launch.onItemClick(parent, view, position, id);
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on the label: "ote" matches
                // "Notes", and so does "NOTES".
                String query = s.toString().trim().toLowerCase();
                ArrayList<PInfo> matches = new ArrayList<>();
                // An empty or blank query, or an app list that is still null, gives an empty
                // adapter. That clears the results instead of listing every app.
                if (query.length() > 0 && AllAppsFragment.allAppsList != null) {
                    for (PInfo p : AllAppsFragment.allAppsList) {
                        if (p.getLabel().toLowerCase().contains(query)) matches.add(p);
                    }
                }
                results.setAdapter(AllAppsFragment.appsAdapter(context, matches));
            }
        });

        // commitAllowingStateLoss lets the transaction run even after the host's state was saved;
        // the replacement may then be lost if that state is restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.recent_search_container, new RecentSearchFragment())
                .commitAllowingStateLoss();
        return root;
    }
}
