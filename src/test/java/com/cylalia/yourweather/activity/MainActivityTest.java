/*
 * Tests the forecast list and detail screens against rows that Host.storeDays inserts through the
 * content resolver. The tests cover which days are listed and how their text reads, what a tap or
 * the settings item starts, and recreation after a theme change. Each test stores rows before
 * launch and idles the main looper so loaded data reaches the list.
 */
package com.cylalia.yourweather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.service.DateUtils;

import com.cylalia.yourweather.Host;
import com.cylalia.yourweather.R;
import com.cylalia.yourweather.data.WeatherContract.WeatherEntry;
import com.cylalia.yourweather.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The tall h2000dp screen lets every stored row be laid out as a child, which the tests read by
 * position with getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    private RecyclerView launchList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets work posted during launch finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerview_forecast);
    }

    private static String text(RecyclerView list, int row, int viewId) {
        // The row must be laid out; a position past the last child, or an id missing from that
        // row, would throw here.
        return ((TextView) list.getChildAt(row).findViewById(viewId)).getText().toString();
    }

    @Test
    public void listShowsTodayAndLaterDays() {
        // Days -1 to 2 are stored, and yesterday must be left out, giving 3 rows. By storeDays'
        // formulas, day 0 has high 10 + 0 = 10° and day 2 has low 1 + 2 = 3°.
        Host.storeDays(-1, 2);
        RecyclerView list = launchList();

        assertEquals(3, list.getChildCount());
        assertEquals("Today", text(list, 0, R.id.date));
        assertEquals("London", text(list, 0, R.id.tv_city));
        assertEquals("10°", text(list, 0, R.id.high_temperature));
        assertEquals("Tomorrow", text(list, 1, R.id.date));
        assertEquals("Clear sky 1", text(list, 1, R.id.weather_description));
        assertEquals("3°", text(list, 2, R.id.low_temperature));
        // Only the first row carries the city view.
        assertNull(list.getChildAt(1).findViewById(R.id.tv_city));

        // New rows are shown as they are stored
        Host.storeDays(3, 3);
        // The day-3 row must appear without a relaunch once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void aTapOpensThatDaysDetail() {
        Host.storeDays(0, 2);
        RecyclerView list = launchList();
        // Row 1 is tomorrow, so the detail intent must carry the URI for today's start plus one
        // day.
        list.getChildAt(1).performClick();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(WeatherEntry.buildWeatherUri(DateUtils.getTodayStart() + DateUtils.MILLIS_PER_DAY),
                detail.getData());
    }

    @Test
    public void recreatedWhenBackInFrontAfterAThemeChange() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = controller.get();
        // recreateRequested is static and is set when the theme changes in settings. The pause and
        // resume must clear it and recreate the activity, leaving the old instance destroyed.
        SettingsFragment.recreateRequested = true;
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsFragment.recreateRequested);
        assertTrue(before.isDestroyed());
    }

    @Test
    public void settingsItemOpensSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyWithNothingStored() {
        // With nothing stored, the adapter has zero items.
        assertEquals(0, launchList().getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheDaysValues() {
        Host.storeDays(0, 2);
        // Day 2 gives high 10 + 2 = 12° and low 1 + 2 = 3°; weather id 800 must map to the clear
        // icon and 180 degrees to S.
        long date = DateUtils.getTodayStart() + 2 * DateUtils.MILLIS_PER_DAY;
        Intent intent = new Intent().setData(WeatherEntry.buildWeatherUri(date));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        // The expected date comes from getFriendlyDate itself, so the check does not depend on
        // which day the test runs.
        assertEquals(DateUtils.getFriendlyDate(detail, date, true),
                ((TextView) detail.findViewById(R.id.date)).getText().toString());
        // Pressure 1015.0 must show without decimals, while wind 3.0 keeps one.
        String[] expected = {"Clear sky 2", "12°", "3°", "Humidity: 60 %", "Pressure: 1015 hPa", "Wind: 3.0 m/s S"};
        int[] views = {R.id.weather_description, R.id.high_temperature, R.id.low_temperature,
                R.id.humidity, R.id.pressure, R.id.wind};
        for (int i = 0; i < views.length; i++) {
            assertEquals(expected[i], ((TextView) detail.findViewById(views[i])).getText().toString());
        }
        ImageView icon = detail.findViewById(R.id.weather_icon);
        assertEquals(R.drawable.ic_clear, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
