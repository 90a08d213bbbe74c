package app.weather.service;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.cylalia.yourweather.R;
import com.cylalia.yourweather.data.WeatherPreferences;

import java.util.TimeZone;

/**
 * Icons, temperatures and their colours as they are shown
 */
public final class WeatherFormatter {

    /**
     * @return today's icon for an OpenWeatherMap condition id, the night one after sunset
     */
    public static int getIconResource(int weatherId, long sunrise, long sunset, String timezone) {
        return getIconResource(weatherId, sunrise, sunset, timezone, true);
    }

    /**
     * Icon for an OpenWeatherMap condition id
     * @param weatherId condition id, grouped by its hundreds
     * @param sunrise sunrise in epoch seconds
     * @param sunset sunset in epoch seconds
     * @param timezone time zone id of the place
     * @param useNightIcons when true, clear sky and few clouds get their night icon while the
     *                      time of day now, in that time zone, lies outside sunrise to sunset
     * @return drawable resource id
     */
    public static int getIconResource(int weatherId, long sunrise, long sunset, String timezone,
                                      boolean useNightIcons) {
        boolean night = useNightIcons && isNight(sunrise, sunset, timezone);
        if (weatherId >= 200 && weatherId < 300) return R.drawable.ic_storm;
        if (weatherId >= 300 && weatherId < 400) return R.drawable.ic_light_rain;
        if (weatherId >= 500 && weatherId < 600) return R.drawable.ic_rain;
        if (weatherId >= 600 && weatherId < 700) return R.drawable.ic_snow;
        if (weatherId >= 700 && weatherId < 800) return R.drawable.ic_fog;
        if (weatherId == 800) return night ? R.drawable.ic_clear_night : R.drawable.ic_clear;
        if (weatherId == 801) return night ? R.drawable.ic_light_clouds_night : R.drawable.ic_light_clouds;
        return R.drawable.ic_cloudy;
    }

    private static boolean isNight(long sunrise, long sunset, String timezone) {
        TimeZone zone = TimeZone.getTimeZone(timezone);
        long now = timeOfDay(System.currentTimeMillis(), zone);
        return now < timeOfDay(sunrise * 1000, zone) || now >= timeOfDay(sunset * 1000, zone);
    }

    private static long timeOfDay(long time, TimeZone zone) {
        return Math.floorMod(time + zone.getOffset(time), DateUtils.MILLIS_PER_DAY);
    }

    /**
     * @return the temperature in the units setting: Celsius when metric, else Fahrenheit
     */
    public static double toDisplayTemperature(Context context, double celsius) {
        return WeatherPreferences.isMetricUnits(context) ? celsius : celsius * 1.8 + 32;
    }

    /**
     * @return the temperature in the units setting, rounded, with a degree sign
     */
    public static String formatTemperature(Context context, double celsius) {
        return context.getString(R.string.format_temperature, toDisplayTemperature(context, celsius));
    }

    /**
     * @return the colour of the temperature's band
     */
    public static int getTemperatureColor(Context context, double temperature) {
        int color;
        if (temperature < 0) color = R.color.temperature_freezing;
        else if (temperature < 10) color = R.color.temperature_cold;
        else if (temperature < 20) color = R.color.temperature_mild;
        else if (temperature < 30) color = R.color.temperature_warm;
        else color = R.color.temperature_hot;
        return ContextCompat.getColor(context, color);
    }
}
