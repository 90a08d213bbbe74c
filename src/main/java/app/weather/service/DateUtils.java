package app.weather.service;

import android.content.Context;

import com.cylalia.yourweather.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the stored rows. A day is kept as the UTC midnight of its local calendar date, so that
 * days are exactly MILLIS_PER_DAY apart and a day's row is found by that one value.
 */
public final class DateUtils {

    public static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * @return the stored date of today
     */
    public static long getTodayStart() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * @param time a time in milliseconds
     * @return the start of that time's local day, as UTC midnight of that date
     */
    public static long formatDate(long time) {
        long localTime = time + TimeZone.getDefault().getOffset(time);
        return Math.floorDiv(localTime, MILLIS_PER_DAY) * MILLIS_PER_DAY;
    }

    /**
     * Today, Tomorrow, the weekday within the coming week, else the date
     * @param context context for the strings
     * @param date a stored date (see formatDate)
     * @param showFullDate adds the full date to Today, Tomorrow and a weekday
     * @return the date as a user reads it
     */
    public static String getFriendlyDate(Context context, long date, boolean showFullDate) {
        long daysFromToday = (date - getTodayStart()) / MILLIS_PER_DAY;
        String dayName;
        if (daysFromToday == 0) {
            dayName = context.getString(R.string.today);
        } else if (daysFromToday == 1) {
            dayName = context.getString(R.string.tomorrow);
        } else if (daysFromToday > 1 && daysFromToday < 7) {
            dayName = format("EEEE", date);
        } else {
            return format("EEE, MMM d", date);
        }
        return showFullDate
                ? context.getString(R.string.format_full_friendly_date, dayName, format("MMMM d", date))
                : dayName;
    }

    private static String format(String pattern, long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }
}
