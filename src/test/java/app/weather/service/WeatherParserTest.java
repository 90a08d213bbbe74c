/*
 * Feeds WeatherParser fixed JSON for the forecast, the current conditions and the time zone. It
 * checks that there is one row a day from today, that today's row takes the current conditions,
 * and that the city, coordinates and update time end up in WeatherPreferences. It also checks that
 * a non-200 code gives null.
 */
package app.weather.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.cylalia.yourweather.data.WeatherPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherParserTest {

    /**
     * Two forecast entries in list order; the first is dated today.
     */
    private static final String FORECAST = "{'cod':'200','city':{'name':'Oslo','country':'NO',"
            + "'coord':{'lat':59.9127,'lon':10.7461}},'list':["
            + "{'temp':{'min':-3,'max':1},'pressure':1001,'humidity':70,'speed':2,'deg':90,"
            + "'weather':[{'id':500,'description':'light rain'}]},"
            + "{'temp':{'min':-5,'max':2.5},'pressure':1003,'humidity':75,'speed':4,'deg':180,"
            + "'weather':[{'id':601,'description':'snow'}]}]}";
    /**
     * Current conditions; sunrise and sunset are in epoch seconds.
     */
    private static final String CURRENT = "{'weather':[{'id':800,'description':'clear sky'}],"
            + "'main':{'temp':-1.5},'sys':{'sunrise':1700000000,'sunset':1700030000}}";
    private static final String TIMEZONE = "{'timezoneId':'Europe/Oslo'}";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneRowADayWithTodayFromCurrentConditions() throws Exception {
        long before = System.currentTimeMillis();
        ContentValues[] rows = WeatherParser.parseForecast(context, FORECAST, CURRENT, TIMEZONE);

        // One row for each list entry: two entries give two rows.
        assertEquals(2, rows.length);
        assertEquals(DateUtils.getTodayStart(), (long) rows[0].getAsLong("date"));
        assertEquals(800, (int) rows[0].getAsInteger("weather_id"));
        // Today's max is the current temperature, -1.5, instead of the forecast max of 1, while
        // the min stays the forecast's -3.
        assertEquals(-1.5, rows[0].getAsDouble("max"), 0);
        assertEquals(-3, rows[0].getAsDouble("min"), 0);
        assertEquals("Clear sky", rows[0].getAsString("weather_description"));

        // The second entry is dated exactly one day after today's stored date.
        assertEquals(DateUtils.getTodayStart() + DateUtils.MILLIS_PER_DAY, (long) rows[1].getAsLong("date"));
        assertEquals(601, (int) rows[1].getAsInteger("weather_id"));
        assertEquals(2.5, rows[1].getAsDouble("max"), 0);
        assertEquals("Snow", rows[1].getAsString("weather_description"));
        // Sunset from the current conditions and the time zone id are also written into the later
        // day's row.
        assertEquals(1700030000L, (long) rows[1].getAsLong("today_sunset"));
        assertEquals("Europe/Oslo", rows[1].getAsString("geonames_timezone"));

        assertArrayEquals(new double[]{59.9127, 10.7461}, WeatherPreferences.getCoordinates(context), 0);
        assertEquals("Oslo, NO", WeatherPreferences.getCityName(context));
        // The saved update time must be at or after the moment taken before parsing.
        assertTrue(WeatherPreferences.getUpdatedTime(context) >= before);
    }

    @Test
    public void codOtherThan200GivesNull() throws Exception {
        // A cod other than "200" gives null in place of rows.
        assertNull(WeatherParser.parseForecast(context, "{'cod':'404','message':'city not found'}",
                CURRENT, TIMEZONE));
    }
}
