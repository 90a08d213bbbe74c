package com.cylalia.yourweather.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.cylalia.yourweather.R;

/**
 * Shared preferences helper class
 */

public final class WeatherPreferences {

    /**
     * Retrieves preferred location from shared preferences,
     * either the default one or the user-entered one
     *
     * @param context activity context for getting preferences
     * @return preferred location
     */
    public static String getLocation(Context context) {

        // A missing key falls back to the default location string.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getString(
                context.getString(R.string.pref_location_key),
                context.getString(R.string.pref_location_default));
    }

    /**
     * Checks if theme is set to white in shared preferences
     * @param context context to get shared preferences from
     * @return true if white theme is selected
     */
    public static boolean isWhiteTheme(Context context) {
        // A missing key counts as the white theme, because the fallback is the value being
        // compared against.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.pref_theme_key),
                context.getString(R.string.pref_theme_white)
        ).equals(context.getString(R.string.pref_theme_white));
    }

    /**
     * Checks if widget theme is set to white in shared preferences
     * @param context context to get shared preferences from
     * @return true if white widget theme is selected
     */
    public static boolean isWidgetWhiteTheme(Context context) {
        // Same rule as the app theme: with no stored value the widget is white.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.pref_widget_theme_key),
                context.getString(R.string.pref_theme_white)
        ).equals(context.getString(R.string.pref_theme_white));
    }

    /**
     * Checks if coordinates of some location are saved
     * @param context activity
     * @return true if both latitude and longitude are saved
     */
    public static boolean hasCoordinates(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Both keys are required. A half-written pair counts as no coordinates.
        return sp.contains("coord_lat") && sp.contains("coord_long");
    }

    /**
     * Retrieves lat and lon for requested coordinates
     * @param context application context
     * @return array {lat, lon}
     */
    public static double[] getCoordinates(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // SharedPreferences has no double type, so each coordinate is stored as the raw long bits
        // of the double. The defaults are encoded the same way and are used only when a key is
        // missing.
        double lat = Double.longBitsToDouble(
                sp.getLong("coord_lat", Double.doubleToRawLongBits(51)));

        double lon = Double.longBitsToDouble(
                sp.getLong("coord_long", Double.doubleToRawLongBits(71)));

        return new double[] {lat, lon};
    }

    /**
     * Saves coordinates to shared preferences
     * @param context context
     * @param lat latitude
     * @param lon longitude
     */
    public static void saveCoordinates(Context context, double lat, double lon) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Must use the same bit encoding that getCoordinates decodes. Plain putLong of a rounded
        // value would read back as a different double.
        editor.putLong("coord_lat", Double.doubleToRawLongBits(lat));
        editor.putLong("coord_long", Double.doubleToRawLongBits(lon));
        // Writes are asynchronous, so a read right after this call may still see the old values in
        // another process.
        editor.apply();
    }

    /**
     * Saves city name to shared preferences
     * @param context activity
     * @param cityName name of city
     */
    public static void saveCityName(Context context, String cityName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("city-name", cityName);
        editor.apply();
    }

    /**
     * Obtains city name from shared preferences
     * @param context activity
     * @return saved city name or the default location
     */
    public static String getCityName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("city-name",
                context.getString(R.string.pref_location_default));
    }

    /**
     * Saves time of the last data update
     * @param context activity
     * @param time time in milliseconds
     */
    public static void saveUpdatedTime(Context context, long time) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("updated-time", time);
        editor.apply();
    }

    /**
     * Last update time
     * @param context activity
     * @return time in milliseconds
     */
    public static long getUpdatedTime(Context context) {
        // With no saved time this returns the current time, so the elapsed time since the last
        // update reads as zero.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("updated-time", System.currentTimeMillis());
    }

    /**
     * Removes all weather info from shared preferences
     * @param context activity
     */
    public static void clearWeatherPrefs(Context context) {
        // After this, hasCoordinates is false, getCityName returns the default location and
        // getUpdatedTime returns the current time.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("coord_lat");
        editor.remove("coord_long");
        editor.remove("city-name");
        editor.remove("updated-time");
        editor.apply();
    }

    /**
     * Returns refresh interval in hours
     * @param context context
     * @return number of hours
     */
    public static int getRefreshIntervalHours(Context context) {

        String interval = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(
                        context.getString(R.string.pref_refresh_interval_key),
                        context.getString(R.string.pref_refresh_interval_3h)
                );

        // Only the 3h value is recognised explicitly. Any other stored value falls to the 1h
        // branch. Both resource strings must parse as integers, or parseInt throws
        // NumberFormatException.
        if (context.getString(R.string.pref_refresh_interval_3h).equals(interval))
            return Integer.parseInt(context.getResources()
                    .getString(R.string.pref_refresh_interval_3h));
        else
            return Integer.parseInt(context.getResources()
                    .getString(R.string.pref_refresh_interval_1h));
    }

    /**
     * Checks what unit of measurement was set by user.
     *
     * @param context used to access SharedPreferences
     * @return true if metric units selected, false otherwise
     */
    public static boolean isMetricUnits(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String units = prefs
                .getString(context.getString(R.string.pref_units_key),
                        context.getString(R.string.pref_units_metric));

        // Any stored value other than the metric string, including an unknown one, means
        // non-metric.
        return context.getString(R.string.pref_units_metric)
                .equals(units);
    }

    /**
     * Checks if weather notifications are enabled
     * @param context activity
     * @return true if notifications are enabled
     */
    public static boolean areNotificationsEnabled(Context context) {
        String displayNotificationsKey = context.getString(R.string.pref_enable_notifications_key);
        boolean shouldDisplayNotificationsByDefault = context.getResources().getBoolean(R.bool.show_notifications_by_default);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(displayNotificationsKey, shouldDisplayNotificationsByDefault);
    }

    /**
     * Checks if widget is active
     * @param context context
     * @return true if widget is active on KitKat or above
     */
    public static boolean isWidgetActive(Context context) {
        // True only when the flag has been set and the resource says KitKat or above. The
        // application context is used so the same preferences are read whatever context the caller
        // passes.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("widget_active", false)
                && context.getResources().getBoolean(R.bool.kitkatOrAbove);
    }

    public static void setWidgetActive(Context context, boolean isActive) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean("widget_active", isActive);
        editor.apply();
    }

    /**
     * Saves time when the last notification was displayed
     * @param context source
     * @param timeSinceNotification time of last notification
     */
    public static void saveLastNotificationTime(Context context, long timeSinceNotification) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        String lastNotificationKey = context.getString(R.string.pref_last_notification);
        editor.putLong(lastNotificationKey, timeSinceNotification);
        editor.apply();
    }
}
