/*
 * Checks WeatherPreferences against the default shared preferences: coordinates round-trip, the
 * refresh-interval rule, and the theme and units defaults. Raw strings are written with commit, so
 * each value is stored before the getter reads it.
 */
package com.cylalia.yourweather.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Raw keys written to these preferences must change what WeatherPreferences returns.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void coordinatesRoundTripExactly() {
        assertFalse(WeatherPreferences.hasCoordinates(context));
        WeatherPreferences.saveCoordinates(context, 51.50853, -0.12574);
        assertTrue(WeatherPreferences.hasCoordinates(context));
        // A delta of 0 requires the doubles to come back exactly, with no rounding.
        assertArrayEquals(new double[]{51.50853, -0.12574}, WeatherPreferences.getCoordinates(context), 0);
    }

    @Test
    public void refreshIntervalIsThreeHoursOrElseOne() {
        assertEquals(3, WeatherPreferences.getRefreshIntervalHours(context));
        prefs.edit().putString("refresh_interval", "1").commit();
        assertEquals(1, WeatherPreferences.getRefreshIntervalHours(context));
        // The unset default gives 3, but a stored 12 is not honoured: it reads as 1, the same as a
        // stored 1.
        prefs.edit().putString("refresh_interval", "12").commit();
        assertEquals(1, WeatherPreferences.getRefreshIntervalHours(context));
    }

    @Test
    public void whiteThemeAndMetricByDefault() {
        assertTrue(WeatherPreferences.isWhiteTheme(context));
        assertTrue(WeatherPreferences.isWidgetWhiteTheme(context));
        assertTrue(WeatherPreferences.isMetricUnits(context));
        // The dark app theme must leave the widget's theme white.
        prefs.edit().putString("theme", "dark").putString("units", "imperial").commit();
        assertFalse(WeatherPreferences.isWhiteTheme(context));
        assertTrue(WeatherPreferences.isWidgetWhiteTheme(context));
        assertFalse(WeatherPreferences.isMetricUnits(context));
    }
}
