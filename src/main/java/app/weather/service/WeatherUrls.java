/*
 * Builds request URLs for a daily forecast, current weather and a timezone lookup, and reads a
 * response body as one string. The public get methods take coordinates saved in
 * WeatherPreferences, or for the two weather requests the saved location text when no coordinates
 * are stored, and hand them to a private builder that appends query parameters to a base address.
 * Every builder passes its base through baseUri, so the weather.host system property can point all
 * requests at another server, and each returns null instead of throwing when the built text is not
 * a valid URL.
 */
package app.weather.service;

import android.content.Context;
import android.net.Uri;

import com.cylalia.yourweather.data.WeatherPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

public final class WeatherUrls {

    /**
     * Returns the whole body as one string, or null when the body is empty. For an HTTP error
     * status getInputStream throws an IOException, which reaches the caller; the finally block
     * disconnects on every path.
     */
    public static String readResponse(URL url) throws IOException {
        // Create a connection to the server
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            InputStream inputStream = connection.getInputStream();

            // Create a scanner for the input stream
            Scanner scanner = new Scanner(inputStream);
            // The \\A pattern matches only at the start of input, so no later delimiter is ever
            // found and next() returns everything that remains as one token.
            scanner.useDelimiter("\\A");

            // Get the text of the response from the server
            boolean hasInput = scanner.hasNext();
            String result = null;
            if (hasInput) {
                result = scanner.next();
            }
            // Closing the scanner also closes the underlying input stream.
            scanner.close();
            return result;
        } finally {
            // Disconnect the connection
            connection.disconnect();
        }
    }

    public static URL getTimezoneUrl(Context context) {
        // Reads the saved coordinates directly; index 0 is latitude and index 1 is longitude.
        double[] coordinates = WeatherPreferences.getCoordinates(context);
        double latitude = coordinates[0];
        double longitude = coordinates[1];
        return buildTimezoneUrl(latitude, longitude);
    }

    public static URL getForecastUrl(Context context) {
        URL weatherUrl;
        // Saved coordinates win over the location text; the city parameter q is used only when
        // none are stored.
        if (WeatherPreferences.hasCoordinates(context)) {
            double[] coordinates = WeatherPreferences.getCoordinates(context);
            double latitude = coordinates[0];
            double longitude = coordinates[1];
            weatherUrl = buildForecastUrlByCoords(latitude, longitude);
        } else {
            String location = WeatherPreferences.getLocation(context);
            weatherUrl = buildForecastUrlByCity(location);
        }

        return weatherUrl;
    }

    public static URL getCurrentWeatherUrl(Context context) {
        URL weatherUrl;
        if (WeatherPreferences.hasCoordinates(context)) {
            double[] coordinates = WeatherPreferences.getCoordinates(context);
            double latitude = coordinates[0];
            double longitude = coordinates[1];
            weatherUrl = buildCurrentWeatherUrlByCoords(latitude, longitude);
        } else {
            String location = WeatherPreferences.getLocation(context);
            weatherUrl = buildCurrentWeatherUrlByCity(location);
        }

        return weatherUrl;
    }

    /**
     * Requests seven days through cnt, in metric units so temperatures come back in Celsius, with
     * the lang value from languageCode. String.valueOf on a Double gives its decimal form, for
     * example 51.5 becomes "51.5".
     */
    private static URL buildForecastUrlByCoords(Double lat, Double lon) {
        final String OWM_BASE_URL = "https://api.openweathermap.org/data/2.5/forecast/daily?";
        final String LAT_PARAM = "lat";
        final String LON_PARAM = "lon";
        final String MODE_PARAM = "mode";
        final String UNITS_PARAM = "units";
        final String DAYS_PARAM = "cnt";
        final String LANGUAGE_PARAM = "lang";
        final String KEY_PARAM = "appid";

        Uri uri = baseUri(OWM_BASE_URL).buildUpon()
                .appendQueryParameter(LAT_PARAM, String.valueOf(lat))
                .appendQueryParameter(LON_PARAM, String.valueOf(lon))
                .appendQueryParameter(MODE_PARAM, "json")
                .appendQueryParameter(UNITS_PARAM, "metric")
                .appendQueryParameter(DAYS_PARAM, Integer.toString(7))
                .appendQueryParameter(LANGUAGE_PARAM, languageCode())
                .appendQueryParameter(KEY_PARAM, "YOUR_OPENWEATHERMAP_APP_ID")
                .build();

        // On MalformedURLException the stack trace is printed and null is returned, so callers
        // must be ready for a null URL.
        URL url = null;
        try {
            url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static URL buildForecastUrlByCity(String city) {
        final String OWM_BASE_URL = "https://api.openweathermap.org/data/2.5/forecast/daily?";
        final String CITY_PARAM = "q";
        final String MODE_PARAM = "mode";
        final String UNITS_PARAM = "units";
        final String DAYS_PARAM = "cnt";
        final String LANGUAGE_PARAM = "lang";
        final String KEY_PARAM = "appid";

        Uri uri = baseUri(OWM_BASE_URL).buildUpon()
                .appendQueryParameter(CITY_PARAM, city)
                .appendQueryParameter(MODE_PARAM, "json")
                .appendQueryParameter(UNITS_PARAM, "metric")
                .appendQueryParameter(DAYS_PARAM, Integer.toString(7))
                .appendQueryParameter(LANGUAGE_PARAM, languageCode())
                .appendQueryParameter(KEY_PARAM, "YOUR_OPENWEATHERMAP_APP_ID")
                .build();

        URL url = null;
        try {
            url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static URL buildCurrentWeatherUrlByCoords(Double lat, Double lon) {
        // Same parameters as the forecast builders except cnt, since this endpoint gives one
        // current reading rather than a list of days.
        final String OWM_BASE_URL = "https://api.openweathermap.org/data/2.5/weather/?";
        final String LAT_PARAM = "lat";
        final String LON_PARAM = "lon";
        final String MODE_PARAM = "mode";
        final String UNITS_PARAM = "units";
        final String LANGUAGE_PARAM = "lang";
        final String KEY_PARAM = "appid";

        Uri uri = baseUri(OWM_BASE_URL).buildUpon()
                .appendQueryParameter(LAT_PARAM, String.valueOf(lat))
                .appendQueryParameter(LON_PARAM, String.valueOf(lon))
                .appendQueryParameter(MODE_PARAM, "json")
                .appendQueryParameter(UNITS_PARAM, "metric")
                .appendQueryParameter(LANGUAGE_PARAM, languageCode())
                .appendQueryParameter(KEY_PARAM, "YOUR_OPENWEATHERMAP_APP_ID")
                .build();

        URL url = null;
        try {
            url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static URL buildCurrentWeatherUrlByCity(String city) {
        final String OWM_BASE_URL = "https://api.openweathermap.org/data/2.5/weather/?";
        final String CITY_PARAM = "q";
        final String MODE_PARAM = "mode";
        final String UNITS_PARAM = "units";
        final String LANGUAGE_PARAM = "lang";
        final String KEY_PARAM = "appid";

        Uri uri = baseUri(OWM_BASE_URL).buildUpon()
                .appendQueryParameter(CITY_PARAM, city)
                .appendQueryParameter(MODE_PARAM, "json")
                .appendQueryParameter(UNITS_PARAM, "metric")
                .appendQueryParameter(LANGUAGE_PARAM, languageCode())
                .appendQueryParameter(KEY_PARAM, "YOUR_OPENWEATHERMAP_APP_ID")
                .build();

        URL url = null;
        try {
            url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static URL buildTimezoneUrl(Double lat, Double lon) {
        // The longitude parameter is named lng here, unlike the lon used by the weather requests.
        final String GEONAMES_BASE_URL = "https://secure.geonames.org/timezoneJSON?";
        final String LAT_PARAM = "lat";
        final String LON_PARAM = "lng";
        final String STYLE_PARAM = "style";
        final String FULL_STYLE = "full";
        final String USERNAME_PARAM = "username";

        Uri uri = baseUri(GEONAMES_BASE_URL).buildUpon()
                .appendQueryParameter(LAT_PARAM, String.valueOf(lat))
                .appendQueryParameter(LON_PARAM, String.valueOf(lon))
                .appendQueryParameter(STYLE_PARAM, FULL_STYLE)
                .appendQueryParameter(USERNAME_PARAM, "YOUR_GEONAMES_USERNAME")
                .build();

        URL url = null;
        try {
            url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Parses a base address. The system property weather.host (for example
     * http://127.0.0.1:8080) takes the place of its scheme and host; by default it stays as it is.
     */
    private static Uri baseUri(String baseUrl) {
        String host = System.getProperty("weather.host");
        return Uri.parse(host == null ? baseUrl : baseUrl.replaceFirst("^https://[^/]+", host));
    }

    /**
     * @return the language code of the default locale, with "cs" replaced by "cz"
     */
    private static String languageCode() {
        // The default locale is read on each call, so a locale change affects the next URL built;
        // any language other than cs, for example en, is passed on unchanged.
        String localeLanguage = Locale.getDefault().getLanguage();
        if (localeLanguage.equals("cs")) {
            localeLanguage = "cz";
        }
        return localeLanguage;
    }
}
