/*
 * Checks WeatherFormatter's choices: one icon per condition range, night variants decided in the
 * place's time zone, conversion and rounding by the units setting, and the colour bands.
 */
package app.weather.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.cylalia.yourweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherFormatterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void iconPerConditionGroup() {
        int[][] idAndIcon = {
                {211, R.drawable.ic_storm}, {301, R.drawable.ic_light_rain}, {502, R.drawable.ic_rain},
                {601, R.drawable.ic_snow}, {741, R.drawable.ic_fog}, {800, R.drawable.ic_clear},
                {801, R.drawable.ic_light_clouds}, {804, R.drawable.ic_cloudy}};
        for (int[] pair : idAndIcon) {
            // useNightIcons is false, so the result does not depend on the clock and the sunrise,
            // sunset and zone arguments have no effect.
            assertEquals("id " + pair[0], pair[1], WeatherFormatter.getIconResource(pair[0], 0, 0, "UTC", false));
        }
    }

    @Test
    public void nightIconsOutsideSunriseToSunsetInThePlacesTimeZone() {
        // The API times are in epoch seconds, so the current time is converted to seconds too.
        long now = System.currentTimeMillis() / 1000;
        // In the place's time zone it is now between sunrise and sunset
        long dayRise = now - 60;
        long daySet = now + 60;
        assertEquals(R.drawable.ic_clear, WeatherFormatter.getIconResource(800, dayRise, daySet, "Asia/Tokyo"));
        // Sunrise later today: night; the night icon only when asked for
        long nightRise = now + 3600;
        long nightSet = now + 7200;
        // Now lies before sunrise, so the overload that always allows night icons picks the night
        // variant.
        assertEquals(R.drawable.ic_clear_night,
                WeatherFormatter.getIconResource(800, nightRise, nightSet, "Asia/Tokyo"));
        assertEquals(R.drawable.ic_light_clouds_night,
                WeatherFormatter.getIconResource(801, nightRise, nightSet, "Asia/Tokyo", true));
        assertEquals(R.drawable.ic_clear,
                WeatherFormatter.getIconResource(800, nightRise, nightSet, "Asia/Tokyo", false));
        // Only 800 and 801 have night variants, so rain keeps its icon at night.
        assertEquals(R.drawable.ic_rain, WeatherFormatter.getIconResource(500, nightRise, nightSet, "UTC"));
    }

    @Test
    public void temperatureInTheUnitsSetting() {
        // Under the default metric setting, 7.6 is rounded to 8.
        assertEquals("8°", WeatherFormatter.formatTemperature(context, 7.6));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("units", "imperial").commit();
        // 10 × 1.8 + 32 = 50.
        assertEquals(50.0, WeatherFormatter.toDisplayTemperature(context, 10), 1e-9);
        // 7.6 × 1.8 + 32 = 45.68, which is shown as 46.
        assertEquals("46°", WeatherFormatter.formatTemperature(context, 7.6));
    }

    @Test
    public void temperatureColorBands() {
        // Each value sits inside one band: below 0, 0 to 10, 10 to 20, 20 to 30, and 30 and up.
        double[] temperatures = {-5, 5, 15, 25, 35};
        int[] colors = {R.color.temperature_freezing, R.color.temperature_cold, R.color.temperature_mild,
                R.color.temperature_warm, R.color.temperature_hot};
        for (int i = 0; i < temperatures.length; i++) {
            assertEquals(ContextCompat.getColor(context, colors[i]),
                    WeatherFormatter.getTemperatureColor(context, temperatures[i]));
        }
    }
}
