package com.cylalia.yourweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import app.weather.service.DateUtils;

import com.cylalia.yourweather.data.WeatherContract.WeatherEntry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Set;

import weatherserver.WeatherServer;

/**
 * Does Android's part where Robolectric only records: runs the services that the app started and
 * waits for the threads that it started. Also starts the weather stand-in for the app.
 */
public final class Host {

    /** Starts the weather stand-in on 127.0.0.1 with the given places and points the app at it. */
    public static WeatherServer startWeatherServer(String placesFile) throws Exception {
        WeatherServer server = new WeatherServer(new File(placesFile));
        System.setProperty("weather.host", server.start());
        return server;
    }

    /** Stores a row for each day from today + firstDay to today + lastDay, its high 10 + day. */
    public static void storeDays(int firstDay, int lastDay) {
        ContentValues[] rows = new ContentValues[lastDay - firstDay + 1];
        for (int day = firstDay; day <= lastDay; day++) {
            ContentValues row = new ContentValues();
            row.put("date", DateUtils.getTodayStart() + day * DateUtils.MILLIS_PER_DAY);
            row.put("weather_id", 800);
            row.put("max", 10.0 + day);
            row.put("min", 1.0 + day);
            row.put("weather_description", "Clear sky " + day);
            row.put("humidity", 60);
            row.put("pressure", 1015.0);
            row.put("wind", 3.0);
            row.put("degrees", 180.0);
            row.put("today_sunrise", 0L);
            row.put("today_sunset", 0L);
            row.put("geonames_timezone", "UTC");
            rows[day - firstDay] = row;
        }
        RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(WeatherEntry.contentUri, rows);
    }

    /** Runs the action, then waits for the plain threads that it started. */
    public static void joinThreadsStartedBy(Runnable action) throws InterruptedException {
        Set<Thread> before = Set.copyOf(Thread.getAllStackTraces().keySet());
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().matches("Thread-\\d+")) thread.join(10_000);
        }
    }

    /** Runs each service that the app started, and those that they start, to the end. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> serviceClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
            if (service instanceof IntentService) {
                shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
