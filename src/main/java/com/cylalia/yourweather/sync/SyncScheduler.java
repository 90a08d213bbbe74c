/*
 * Starts and schedules weather refreshes. startSync works once per process: it registers the
 * recurring job through scheduleJob, then checks on a background thread whether the provider holds
 * any rows dated today or later, and if not, requests an immediate sync through runSyncNow.
 * scheduleJob reads the refresh interval preference on every call, so calling it again after the
 * preference changes updates the schedule.
 */
package com.cylalia.yourweather.sync;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.cylalia.yourweather.data.WeatherContract.WeatherEntry;
import com.cylalia.yourweather.data.WeatherPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Class for scheduling tasks
 */

public class SyncScheduler {

    /**
     * Guarded by the class lock of the synchronized startSync; once set, later calls return at
     * once for the life of the process.
     */
    private static boolean initialized;

    /**
     * Schedules refresh job once, and starts an immediate sync
     * if there is no data from today onwards
     * @param context source
     */
    synchronized public static void startSync(final Context context) {

        if (initialized) return;
        initialized = true;

        scheduleJob(context);

        // The provider query runs on a new thread so the caller does not wait on it.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = WeatherEntry.contentUri;

                String[] projection = new String[]{ WeatherEntry._ID };

                String selection = WeatherEntry.todaySelection();

                Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, null);

                // A null cursor counts as no data, so a failed query also triggers a sync.
                if (null == cursor || cursor.getCount() == 0) {
                    runSyncNow(context);
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        });

        t.start();
    }

    /**
     * Schedules ~periodic update
     * @param context source
     */
    public static void scheduleJob(Context context) {
        GooglePlayDriver driver = new GooglePlayDriver(context);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);

        int syncInterval = WeatherPreferences.getRefreshIntervalHours(context);
        // With the 3-hour setting: 10800 seconds, flex 3600, so the job runs between 10800 and
        // 14400 seconds.
        int syncIntervalSeconds = (int) TimeUnit.HOURS.toSeconds(syncInterval);
        int syncFlexSeconds = syncIntervalSeconds / 3;

        Job.Builder builder = dispatcher.newJobBuilder();
        builder.setService(WeatherFirebaseJobService.class);
        builder.setTag("yourweather-sync");
        builder.setConstraints(new int[]{2});
        builder.setLifetime(2);
        builder.setRecurring(true);
        builder.setTrigger(Trigger.executionWindow(syncIntervalSeconds, syncIntervalSeconds + syncFlexSeconds));
        // Replacing the job under the same tag lets a changed interval take effect instead of
        // adding a second job.
        builder.setReplaceCurrent(true);

        dispatcher.schedule(builder.build());
    }

    /**
     * Launches one single refresh task
     * @param context source
     */
    public static void runSyncNow(Context context) {
        Intent syncIntent = new Intent(context, WeatherSyncIntentService.class);
        context.startService(syncIntent);
    }
}
