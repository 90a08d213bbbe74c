package com.cylalia.yourweather.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import app.weather.service.WeatherNotifier;
import app.weather.service.WeatherParser;
import app.weather.service.WeatherUrls;
import app.weather.service.WidgetViewBinder;

import com.cylalia.yourweather.data.WeatherContract.WeatherEntry;

import java.net.URL;

/**
 * Class that is responsible for querying weather info and storing it into
 * content provider
 */

public class WeatherSync {

    /**
     * Gets all required information and adds new data to database
     * @param context context used for requests and the content resolver
     */
    synchronized public static void syncWeather(Context context) {
        // Any exception while fetching, parsing or writing ends this sync and is only logged.
        // Stored rows are touched only after a successful parse.
        try {
            URL weatherRequestUrl = WeatherUrls.getForecastUrl(context);
            URL weatherNowRequestUrl = WeatherUrls.getCurrentWeatherUrl(context);
            URL timezoneRequestUrl = WeatherUrls.getTimezoneUrl(context);

            // Get the data from the server
            String forecastResponse = WeatherUrls.readResponse(weatherRequestUrl);
            // All three responses are read before parsing, so a failure on any request leaves the
            // database as it was.
            String currentResponse = WeatherUrls.readResponse(weatherNowRequestUrl);
            String timezoneResponse = WeatherUrls.readResponse(timezoneRequestUrl);

            // Tries to parse the data
            ContentValues[] parsedWeatherValues = WeatherParser.parseForecast(
                    context,
                    forecastResponse,
                    currentResponse,
                    timezoneResponse);

            // A null or empty parse result keeps the old rows instead of wiping them.
            if (parsedWeatherValues != null && parsedWeatherValues.length != 0) {
                // Data successfully parsed: replace stored rows,
                // then update widgets and notification

                ContentResolver resolver = context.getContentResolver();

                // Old data is removed
                resolver.delete(WeatherEntry.contentUri,
                        null,
                        null);

                // Then new data is inserted
                resolver.bulkInsert(
                        WeatherEntry.contentUri,
                        parsedWeatherValues
                );

                // Widgets are refreshed only after the new rows are in place.
                WidgetViewBinder.updateWidgets(context);

                WeatherNotifier.cancelWeatherNotification(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
