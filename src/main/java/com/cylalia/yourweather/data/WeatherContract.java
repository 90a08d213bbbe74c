package com.cylalia.yourweather.data;

import android.net.Uri;
import android.provider.BaseColumns;

import app.weather.service.DateUtils;

/**
 * Content provider contract class
 */

public class WeatherContract {

    /**
     * Authority shared by every URI below; it must match the authority the content provider is
     * registered under.
     */
    private static final String PROVIDER_NAME = "com.cylalia.yourweather";

    public static final Uri contentUri = Uri.parse("content://" + PROVIDER_NAME);

    public static final class WeatherEntry implements BaseColumns {

        /** URI to get weather info*/
        public static final Uri contentUri = WeatherContract.contentUri.buildUpon()
                .appendPath("weather")
                .build();

        /** Date column */
        public static final String COLUMN_DAY_DATE = "date";


        /**
         * Returns uri for the weather rows of the given date
         * @param date date of weather rows request
         * @return uri with the date appended
         */
        public static Uri buildWeatherUri(long date) {

            return contentUri.buildUpon()
                    .appendPath(Long.toString(date))
                    .build();
        }

        /**
         * Returns uri query to get weather rows for today and onwards
         * @return today onwards query string
         */
        public static String todaySelection() {
            // Built at call time, so "today" follows the clock. The formatted date goes straight
            // into the selection text and no selection args are used.
            return COLUMN_DAY_DATE
                    + " >= " + DateUtils.formatDate(System.currentTimeMillis());
        }
    }
}
