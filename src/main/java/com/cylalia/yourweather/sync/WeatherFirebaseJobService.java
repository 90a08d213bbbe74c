/*
 * Runs the scheduled sync off the main thread: onStartJob starts WeatherSync.syncWeather on an
 * AsyncTask and returns true, meaning work continues after it returns. onStopJob cancels the task
 * and returns true so the job is retried.
 */
package com.cylalia.yourweather.sync;

import android.os.AsyncTask;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Job service implementation for the Firebase job dispatcher
 */

public class WeatherFirebaseJobService extends JobService {

    private AsyncTask<Void, Void, Void> syncTask;

    @Override
    public boolean onStartJob(final JobParameters job) {
        syncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Sync data
                WeatherSync.syncWeather(getApplicationContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // False means the finished job is not rescheduled as a retry.
                jobFinished(job, false);
            }
        };

        syncTask.execute();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        if (syncTask != null)
            syncTask.cancel(true);
        return true;
    }
}
