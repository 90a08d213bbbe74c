/*
 * Runs syncs end to end against the local weather server loaded from stubs/places.json.
 * SyncScheduler queues the sync service, Host.runStartedServices runs it, and rows are read back
 * through the content resolver. @Before and @After give each test a fresh server, which Host
 * points weather.host at. The tests cover what a sync stores and saves, an unknown city, when
 * startSync syncs at once, and the repeating alarm.
 */
package com.cylalia.yourweather.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import app.weather.service.DateUtils;

import com.cylalia.yourweather.Host;
import com.cylalia.yourweather.data.WeatherContract.WeatherEntry;
import com.cylalia.yourweather.data.WeatherPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @Before
    public void startWeatherServer() throws Exception {
        server = Host.startWeatherServer("stubs/places.json");
    }

    @After
    public void stopWeatherServer() {
        server.stop();
    }

    private Cursor query(long date) {
        // A negative date queries every row, and any other date queries that single day's URI.
        // Rows come back sorted by date, with columns date, max and weather_id in that order.
        return app.getContentResolver().query(date < 0 ? WeatherEntry.contentUri : WeatherEntry.buildWeatherUri(date),
                new String[]{"date", "max", "weather_id"}, null, null, "date");
    }

    @Test
    public void syncStoresADayAWeekFromToday() throws Exception {
        long before = System.currentTimeMillis();
        SyncScheduler.runSyncNow(app);
        Host.runStartedServices();

        try (Cursor cursor = query(-1)) {
            // Seven rows one day apart from today's start are expected; the first row's max of 7.4
            // and id of 803 come from the server's London data.
            assertEquals(7, cursor.getCount());
            for (int day = 0; cursor.moveToNext(); day++) {
                assertEquals(DateUtils.getTodayStart() + day * DateUtils.MILLIS_PER_DAY, cursor.getLong(0));
            }
            cursor.moveToFirst();
            assertEquals(7.4, cursor.getDouble(1), 0);
            assertEquals(803, cursor.getInt(2));
        }
        // Besides rows, the sync must save the city as "name, country", the returned coordinates,
        // and an update time no earlier than the start.
        assertEquals("London, GB", WeatherPreferences.getCityName(app));
        assertEquals(51.5085, WeatherPreferences.getCoordinates(app)[0], 0);
        assertEquals(true, WeatherPreferences.getUpdatedTime(app) >= before);

        // The next sync goes by the saved coordinates, not by the location text
        WeatherPreferences.saveCoordinates(app, 50.1, 14.4);
        SyncScheduler.runSyncNow(app);
        Host.runStartedServices();
        assertEquals("Prague, CZ", WeatherPreferences.getCityName(app));
        // After the Prague sync, today's date must hold a single row, with Prague's high of -1.6.
        try (Cursor cursor = query(DateUtils.getTodayStart())) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(-1.6, cursor.getDouble(1), 0);
        }
    }

    @Test
    public void anUnknownCityLeavesTheStoredRows() throws Exception {
        // The server answers Atlantis with 404, and the three stored rows must survive, the first
        // still with high 10.0.
        Host.storeDays(0, 2);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("location", "Atlantis").commit();
        SyncScheduler.runSyncNow(app);
        Host.runStartedServices();
        try (Cursor cursor = query(-1)) {
            assertEquals(3, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(10.0, cursor.getDouble(1), 0);
        }
    }

    private void startSync() throws Exception {
        // initialized is a static field of SyncScheduler, reset through reflection so each
        // startSync call behaves as the first.
        ReflectionHelpers.setStaticField(SyncScheduler.class, "initialized", false);
        // Any plain thread that startSync starts is joined, so the service queue is complete
        // before it is checked.
        Host.joinThreadsStartedBy(() -> SyncScheduler.startSync(app));
    }

    @Test
    public void startSyncSyncsAtOnceOnlyWithNothingStoredFromToday() throws Exception {
        // Rows only for past days count as nothing stored from today, so a sync service must be
        // queued. Once today's row exists, no service may be queued.
        Host.storeDays(-2, -1);
        startSync();
        assertEquals(WeatherSyncIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        Host.storeDays(0, 0);
        startSync();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void scheduledJobFollowsTheRefreshIntervalAndSyncsWhenItFires() throws Exception {
        // Interval "1" must give one repeating alarm with an hour interval, and firing it must
        // start the sync that stores seven days.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("refresh_interval", "1").commit();
        SyncScheduler.scheduleJob(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Host.runStartedServices();
        try (Cursor cursor = query(-1)) {
            assertEquals(7, cursor.getCount());
        }
    }
}
