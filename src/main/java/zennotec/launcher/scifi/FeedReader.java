/*
 * Shows an RSS feed as a list of titles that open their links. onCreateView returns the ListView
 * at once while the lists are empty. A background thread then downloads the feed and parses it
 * with readItems into its own lists. It posts them to the main thread, where they are appended to
 * titles and links and the adapter is refreshed. titles and links are parallel: index i of one
 * belongs with index i of the other, which the click handler relies on.
 */
package zennotec.launcher.scifi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The news feed on the home screen: the titles of the RSS items at Constants.getFeedUrl; a tap
 * opens the item's link.
 */
public class FeedReader extends Fragment {
    /**
     * Changed only on the main thread; the worker thread fills its own lists and hands them over
     * in a post.
     */
    final ArrayList<String> titles = new ArrayList<>();
    final ArrayList<String> links = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getContext();
        ListView list = new ListView(context);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView can be cast because simple_list_item_1 is a bare TextView.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(Constants.getColor1(context));
                view.setTypeface(Constants.getTypeface(context));
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // An item with no link gives an empty Uri; if no app handles the URI, the
                    // catch ignores the tap.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // Read before the thread starts, so a feed address changed later takes effect only when
        // the view is next created.
        final String feedUrl = Constants.getFeedUrl(context);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> t = new ArrayList<>(), l = new ArrayList<>();
                // try-with-resources closes the stream even when parsing throws.
                try (InputStream in = new URL(feedUrl).openStream()) {
                    readItems(in, t, l);
                } catch (Exception e) {
                    // No feed: the list stays empty.
                }
                // Posted after both success and failure; items completed before a parse error stay
                // in t and l, so a broken feed still shows the items read up to the error.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        titles.addAll(t);
                        links.addAll(l);
                        // The adapter wraps titles directly, so this call is what makes the list
                        // redraw after the additions.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        return list;
    }

    /**
     * Collects the title and link of each item of an RSS document.
     */
    static void readItems(InputStream in, ArrayList<String> titles, ArrayList<String> links) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take it from the document itself.
        parser.setInput(in, null);
        boolean inItem = false;
        String title = "", link = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // getName is null for text events, so the comparisons are written with the literal
            // first.
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG && "item".equals(name)) {
                inItem = true;
                title = "";
                link = "";
            } else if (event == XmlPullParser.START_TAG && inItem && "title".equals(name)) {
                // inItem keeps the channel's own title and link, which come before the first item,
                // out of the list; nextText leaves the parser on the title's end tag, and the
                // loop's next() carries on from there.
                title = parser.nextText();
            } else if (event == XmlPullParser.START_TAG && inItem && "link".equals(name)) {
                link = parser.nextText();
            } else if (event == XmlPullParser.END_TAG && "item".equals(name)) {
                // Each item's end adds exactly one title and one link, "" for any that is missing,
                // so both lists stay the same length.
                inItem = false;
                titles.add(title);
                links.add(link);
            }
        }
    }
}
