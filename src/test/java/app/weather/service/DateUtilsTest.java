/*
 * Checks DateUtils under Robolectric, so that getString resolves the app's strings. formatDate
 * must turn a local time into the UTC midnight of its local date. getFriendlyDate must choose
 * Today, Tomorrow, a weekday or a short date by the distance in days.
 */
package app.weather.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static final long DAY = DateUtils.MILLIS_PER_DAY;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aTimeGivesTheStartOfItsLocalDay() throws Exception {
        // formatDate reads the process default zone, so the test sets New York and restores the
        // saved zone in finally for the other tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // 23:30 in New York is already the next day in UTC
            assertEquals(utc.parse("2026-12-16").getTime(),
                    DateUtils.formatDate(local.parse("2026-12-16 23:30").getTime()));
            // getTodayStart is formatDate applied to the current clock.
            assertEquals(DateUtils.formatDate(System.currentTimeMillis()), DateUtils.getTodayStart());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void friendlyDates() {
        long today = DateUtils.getTodayStart();
        // One pattern yields all three expected pieces, split on '|': the weekday, then "MMMM d",
        // then the short date. It uses UTC and the default locale, as DateUtils.format does.
        SimpleDateFormat utc = new SimpleDateFormat("EEEE|MMMM d|EEE, MMM d", Locale.getDefault());
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String[] in3Days = utc.format(today + 3 * DAY).split("\\|");
        String[] in10Days = utc.format(today + 10 * DAY).split("\\|");

        assertEquals("Today", DateUtils.getFriendlyDate(context, today, false));
        // With showFullDate, format_full_friendly_date joins the day name and "MMMM d", giving for
        // example "Tomorrow, " and the date.
        assertEquals("Tomorrow, " + utc.format(today + DAY).split("\\|")[1],
                DateUtils.getFriendlyDate(context, today + DAY, true));
        // Three days ahead lies in the 2 to 6 range, so the result is the weekday name alone.
        assertEquals(in3Days[0], DateUtils.getFriendlyDate(context, today + 3 * DAY, false));
        assertEquals(in3Days[0] + ", " + in3Days[1], DateUtils.getFriendlyDate(context, today + 3 * DAY, true));
        // Ten days ahead is past the week, so the short date comes back and showFullDate has no
        // effect.
        assertEquals(in10Days[2], DateUtils.getFriendlyDate(context, today + 10 * DAY, true));
    }
}
