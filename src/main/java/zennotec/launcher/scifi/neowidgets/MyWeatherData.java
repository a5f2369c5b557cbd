/*
 * Fetches the weather on a new thread for each call and hands the outcome back to the main thread.
 * On HTTP 200, the body is read fully and parsed as JSON. store turns the JSON into display
 * strings saved through Constants, and then HomeFragment.loadAndShowWeather reads them back. Every
 * failure ends in the same city-not-found toast: a bad status, a network error or a missing JSON
 * field.
 */
package zennotec.launcher.scifi.neowidgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import zennotec.launcher.scifi.Constants;
import zennotec.launcher.scifi.HomeFragment;
import zennotec.launcher.scifi.R;

/**
 * Fetches a city's weather from the weather service (Constants.getWeatherUrl with the city
 * appended), stores it through Constants and shows it on the home screen.
 * The service answers JSON: name, main.temp (Kelvin), main.humidity (%), main.pressure (hPa),
 * wind.speed (m/s), visibility (m) and weather[0].description.
 */
public class MyWeatherData {

    public static void getWeatherData(final Context context, final String city) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // URLEncoder encodes form-style, so a space in the city becomes "+", for
                    // example "New York" becomes "New+York".
                    HttpURLConnection con = (HttpURLConnection) new URL(
                            Constants.getWeatherUrl(context) + URLEncoder.encode(city, "UTF-8")).openConnection();
                    if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("weather service answered " + con.getResponseCode());
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = con.getInputStream()) {
                        byte[] buf = new byte[4096];
                        // Copies the body in 4 KB chunks until read signals the end of the stream.
                        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                    }
                    // The body is decoded as UTF-8 before JSON parsing.
                    store(context, new JSONObject(body.toString("UTF-8")));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            HomeFragment.loadAndShowWeather(context, city);
                        }
                    });
                } catch (Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.city_not_found, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    static void store(Context context, JSONObject json) throws Exception {
        JSONObject main = json.getJSONObject("main");
        double kelvin = main.getDouble("temp");
        // The unit is chosen when the data is fetched: 293.15 K gives 20 °C, or 20 * 9 / 5 + 32 =
        // 68 °F, and Math.round then drops the fraction.
        double temp = Constants.isCelcius(context) ? kelvin - 273.15 : (kelvin - 273.15) * 9 / 5 + 32;
        // All arguments are evaluated before setWeather runs, so a missing field throws before
        // anything is stored; visibility uses integer division, so 9999 m shows as "9 km".
        Constants.setWeather(context,
                json.getString("name"),
                String.valueOf(Math.round(temp)),
                main.getInt("humidity") + "%",
                json.getJSONObject("wind").getDouble("speed") + " m/s",
                main.getInt("pressure") + " hPa",
                json.getInt("visibility") / 1000 + " km",
                json.getJSONArray("weather").getJSONObject(0).getString("description"));
    }
}
