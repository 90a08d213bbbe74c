package com.cylalia.yourweather.sync;

import android.os.AsyncTask;

import com.firebase.jobdispatcher.r;
import com.firebase.jobdispatcher.s;

/**
 * Job service implementation for the Firebase job dispatcher
 */

public class WeatherFirebaseJobService extends s {

    private AsyncTask<Void, Void, Void> syncTask;

    @Override
    public boolean a(final r job) {
        // The sync does network and database work, so it runs on the AsyncTask background thread.
        // The task is kept in a field so the stop callback can cancel it.
        syncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Sync data
                WeatherSync.syncWeather(getApplicationContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                a(job, false);
            }
        };

        syncTask.execute();

        return true;
    }

    @Override
    public boolean b(r job) {
        // cancel(true) may interrupt the running sync.
        if (syncTask != null)
            syncTask.cancel(true);
        return true;
    }
}
