/*
 * Robolectric tests of the weather widget and the news feed, run against a local
 * WeatherFeedServer. Before each test the server starts on a free port and Constants is pointed at
 * it: the weather URL ends in "q=", matching the server's /weather?q=CITY form, and the feed URL
 * names /feed.xml. After each test the server stops. Replies arrive on other threads, so waitFor
 * sleeps in short steps and idles the main looper until a condition holds. Results are read from
 * HomeFragment's static text views.
 */
package zennotec.launcher.scifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import weatherfeed.WeatherFeedServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherFeedTest {
    HttpServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system choose a free port; the actual port is read back from the
        // server's address.
        server = WeatherFeedServer.start(0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        Constants.setWeatherUrl(context, address + "/weather?q=");
        Constants.setFeedUrl(context, address + "/feed.xml");
    }

    @After
    public void stopService() {
        // Stops the listener without waiting for open exchanges, so each test ends with no server
        // left bound.
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds of real time; real sleeps give the HTTP
        // threads time, and idle runs what they post back to the main looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Turns a timeout into a failure, so later assertions never run against stale values.
        assertTrue(done.getAsBoolean());
    }

    // Fills in the weather dialog, as opened by a tap on the temperature, and submits it.
    static void submitCity(String city, int unitButton) {
        // Tapping the temperature opens the dialog and assigns the static weatheDialog that the
        // next lines fill in.
        HomeFragment.temp_back_image.performClick();
        ((EditText) HomeFragment.weatheDialog.findViewById(R.id.editTextTextPersonName)).setText(city);
        ((RadioButton) HomeFragment.weatheDialog.findViewById(unitButton)).setChecked(true);
        HomeFragment.weatheDialog.findViewById(R.id.button2).performClick();
    }

    @Test
    public void weatherDialogFetchesAndShowsACitysWeatherInTheChosenUnit() throws Exception {
        HomeScreenTest.start();
        // Per the assertions, radioButton2 selects °F and radioButton selects °C.
        submitCity("paris", R.id.radioButton2);
        // The shown "Paris" differs from the typed "paris", so the city name comes from the reply;
        // the server matches cities regardless of case.
        waitFor(() -> HomeFragment.city_text.getText().toString().equals("Paris"));
        assertEquals("59", HomeFragment.tempText.getText().toString());
        assertEquals("°F", HomeFragment.c_and_f.getText().toString());
        assertEquals("scattered clouds", HomeFragment.weather_desc.getText().toString());
        assertEquals("60%", HomeFragment.humidText.getText().toString());
        assertEquals("3.1 m/s", HomeFragment.windText.getText().toString());
        assertEquals("1018 hPa", HomeFragment.pressureText.getText().toString());
        assertEquals("9 km", HomeFragment.visibilityText.getText().toString());

        // The server URL-decodes the query, so the space in "New York" reaches it as a space
        // whether it was sent as "%20" or "+".
        submitCity("New York", R.id.radioButton);
        waitFor(() -> HomeFragment.city_text.getText().toString().equals("New York"));
        assertEquals("0", HomeFragment.tempText.getText().toString());
        assertEquals("°C", HomeFragment.c_and_f.getText().toString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("weatherChange")));
    }

    @Test
    public void anEmptyFieldRefreshesTheStoredCity() throws Exception {
        HomeScreenTest.start();
        // Before any fetch the temperature shows "-".
        assertEquals("-", HomeFragment.tempText.getText().toString());
        HomeFragment.temp_back_image.performClick();
        // Submitting with the field left empty refreshes the stored city; the test expects the
        // reply to show London with temperature 8.
        HomeFragment.weatheDialog.findViewById(R.id.button2).performClick();
        waitFor(() -> HomeFragment.tempText.getText().toString().equals("8"));
        assertEquals("London", HomeFragment.city_text.getText().toString());
    }

    @Test
    public void anUnknownCityKeepsTheStoredWeather() throws Exception {
        HomeScreenTest.start();
        submitCity("Atlantis", R.id.radioButton);
        // The server answers 404 for a city missing from its data, which the app reports with a
        // toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.city_not_found), ShadowToast.getTextOfLatestToast());
        // After the failed lookup the stored city stays the default and the temperature stays "-".
        assertEquals(context.getString(R.string.default_city), Constants.getCityName(context));
        assertEquals("-", Constants.getTemperature(context));
    }

    @Test
    public void newsFeedListsTheItemTitlesAndOpensTheLink() throws Exception {
        MainActivity activity = HomeScreenTest.start();
        ListView news = (ListView) HomeScreenTest.home(activity).news_container.getChildAt(0);
        // The feed list fills asynchronously; three items are expected once it has been parsed.
        waitFor(() -> news.getAdapter().getCount() == 3);
        assertEquals("Probe reaches the outer planets", news.getAdapter().getItem(0));
        assertEquals("Orbital station opens to visitors", news.getAdapter().getItem(2));
        // The view passed is null, so the click listener must rely on the position alone; position
        // 1 is the second item.
        news.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The link of that item is opened with ACTION_VIEW.
        assertEquals("http://127.0.0.1/news/fusion", open.getDataString());
    }
}
