/*
 * Checks the query parameters of the URLs that WeatherUrls builds, by parsing each URL back into a
 * Uri and reading parameters by name.
 */
package app.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import com.cylalia.yourweather.data.WeatherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherUrlsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedCoordinatesWinOverTheLocationText() {
        // With no coordinates saved, the city travels in q, and the expected value is the default
        // location, London.
        Uri byCity = Uri.parse(WeatherUrls.getForecastUrl(context).toString());
        assertEquals("London", byCity.getQueryParameter("q"));

        // Once coordinates are saved, q must vanish and lat and lon must carry the numbers exactly
        // as written, 48.85 and 2.35.
        WeatherPreferences.saveCoordinates(context, 48.85, 2.35);
        Uri byCoordinates = Uri.parse(WeatherUrls.getCurrentWeatherUrl(context).toString());
        assertNull(byCoordinates.getQueryParameter("q"));
        assertEquals("48.85", byCoordinates.getQueryParameter("lat"));
        assertEquals("2.35", byCoordinates.getQueryParameter("lon"));
    }

    @Test
    public void czechIsSentAsCz() {
        // The default locale is process-wide, so it is kept here and restored in finally;
        // otherwise Czech would stay in force for whatever runs next.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("cs", "CZ"));
            Uri uri = Uri.parse(WeatherUrls.getForecastUrl(context).toString());
            // A Czech default locale must be sent as lang=cz rather than the locale's own language
            // code cs.
            assertEquals("cz", uri.getQueryParameter("lang"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
