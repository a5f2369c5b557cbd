/*
 * Robolectric tests of the global search. Text typed into GlobalSearch.search_edit filters the
 * installed apps by label into the search_results list. A tapped result starts its app and is
 * saved as a recent query, and the recent-query list is rebuilt when the search panel opens. type
 * sets the text, settles the main looper and returns the list's adapter, so each assertion sees
 * the filter already applied.
 */
package zennotec.launcher.scifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import zennotec.launcher.scifi.utils.PInfo;
import zennotec.launcher.search.GlobalSearch;
import zennotec.launcher.search.RecentSearchFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * A second of shadow time also runs work posted with a delay of up to that length, which a
     * plain idle would leave pending.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static ListAdapter type(MainActivity activity, String text) {
        GlobalSearch.search_edit.setText(text);
        settle();
        // Read after settling, so callers get the adapter as it stands after the last query.
        return ((ListView) activity.findViewById(R.id.search_results)).getAdapter();
    }

    @Test
    public void searchFindsAppsByLabelStartsOneAndKeepsTheQuery() {
        ComponentName notes = HomeScreenTest.installApp("com.example.notes", "Notes");
        HomeScreenTest.installApp("com.example.chess", "Chess");
        MainActivity activity = HomeScreenTest.start();
        HomeScreenTest.home(activity).app_drawer_search_box.performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view_lay).getVisibility());
        assertEquals(View.VISIBLE, RecentSearchFragment.mainlay.getVisibility());

        // "NOT" matches "Notes" but not "Chess", and in the next test "o" also matches "Notes", so
        // matching ignores case and finds text inside the label.
        ListAdapter matches = type(activity, "NOT");
        assertEquals(1, matches.getCount());
        assertEquals("Notes", ((PInfo) matches.getItem(0)).getLabel());
        ListView results = activity.findViewById(R.id.search_results);
        // Clicks the first visible row at position 0, which must start the app behind that row.
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertEquals(notes, shadowOf(activity).getNextStartedActivity().getComponent());
        // The recent entry is the query exactly as typed, "NOT", not the app's label.
        assertEquals(Arrays.asList("NOT"), Constants.getRecentSearches(activity));

        // Closing the top panel must clear the query and hide the recent list.
        HomeFragment.dragtoplay.closeTopView(true);
        settle();
        assertEquals("", GlobalSearch.search_edit.getText().toString());
        assertEquals(View.GONE, RecentSearchFragment.mainlay.getVisibility());
    }

    @Test
    public void anEmptyQueryListsNothing() {
        HomeScreenTest.installApp("com.example.notes", "Notes");
        MainActivity activity = HomeScreenTest.start();
        assertEquals(1, type(activity, "o").getCount());
        // Two spaces give no matches while a single letter gives one, so a query of only
        // whitespace lists nothing.
        assertEquals(0, type(activity, "  ").getCount());
    }

    @Test
    public void openingTheSearchReloadsTheRecentQueriesNewestFirst() {
        MainActivity activity = HomeScreenTest.start();
        // "chess" is added twice, yet two rows are expected with "chess" first, so re-adding moves
        // a query to the front instead of duplicating it.
        Constants.addRecentSearch(activity, "chess");
        Constants.addRecentSearch(activity, "notes");
        Constants.addRecentSearch(activity, "chess");
        // The queries were stored after start, and the list shows none of them until the panel
        // opens and reloads it.
        assertEquals(0, RecentSearchFragment.mainlay.getChildCount());

        HomeFragment.dragtoplay.openTopView(true);
        settle();
        assertEquals(2, RecentSearchFragment.mainlay.getChildCount());
        assertEquals("chess", ((TextView) RecentSearchFragment.mainlay.getChildAt(0)).getText().toString());
        // Tapping a recent row copies its text into the search field.
        RecentSearchFragment.mainlay.getChildAt(1).performClick();
        assertEquals("notes", GlobalSearch.search_edit.getText().toString());
    }
}
