/*
 * Tests how SettingsFragment reacts to preference changes. Each test writes a key straight to the
 * default shared preferences with commit, then checks the side effect through Robolectric shadows:
 * a started sync service, an alarm's interval, the notification count, or a restarted settings
 * screen. @Before opens SettingsActivity first, so the fragment exists before any write.
 */
package com.cylalia.yourweather.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.weather.service.WeatherNotifier;

import com.cylalia.yourweather.Host;
import com.cylalia.yourweather.activity.SettingsActivity;
import com.cylalia.yourweather.data.WeatherPreferences;
import com.cylalia.yourweather.sync.WeatherSyncIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private SharedPreferences prefs;
    private SettingsFragment fragment;

    @Before
    public void openSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The fragment is taken as the first of the activity's support fragments.
        fragment = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void assertSyncStarted() {
        // Each call consumes the next queued service start, so a second sync would need a second
        // call.
        assertEquals(WeatherSyncIntentService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unitsSyncAtOnce() {
        prefs.edit().putString("units", "imperial").commit();
        assertSyncStarted();
    }

    @Test
    public void listSummaryShowsTheEntry() {
        // Summaries show the label for the stored value, such as Metric or London, and must follow
        // a later change to Imperial.
        assertEquals("Metric", fragment.findPreference("units").getSummary().toString());
        assertEquals("London", fragment.findPreference("location").getSummary().toString());
        prefs.edit().putString("units", "imperial").commit();
        assertEquals("Imperial", fragment.findPreference("units").getSummary().toString());
    }

    @Test
    public void refreshIntervalReschedulesTheJob() {
        prefs.edit().putString("refresh_interval", "1").commit();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A stored "1" must reschedule the repeating alarm with a one-hour interval.
        assertEquals(AlarmManager.INTERVAL_HOUR, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void notificationsOffRemovesIt() {
        // Rows are stored first, and exactly one notification is expected before the switch is
        // turned off.
        Host.storeDays(0, 1);
        WeatherNotifier.showWeatherNotification(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        prefs.edit().putBoolean("enable_notifications", false).commit();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void themeReopensSettingsAndAsksTheListToRecreate() {
        // The flag is static, so it is cleared first; the assertion below can then pass only if
        // the theme change sets it.
        SettingsFragment.recreateRequested = false;
        prefs.edit().putString("theme", "dark").commit();
        assertEquals(SettingsActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertTrue(SettingsFragment.recreateRequested);
    }

    @Test
    public void newLocationDropsTheSavedPlaceAndSyncs() {
        // Saved coordinates must be dropped when the location text changes; otherwise the next
        // sync would still go by them, as SyncTest shows.
        WeatherPreferences.saveCoordinates(app, 51.5, -0.1);
        prefs.edit().putString("location", "Prague").commit();
        assertFalse(WeatherPreferences.hasCoordinates(app));
        assertSyncStarted();
    }
}
