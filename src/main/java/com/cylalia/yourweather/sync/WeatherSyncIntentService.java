package com.cylalia.yourweather.sync;

import android.app.IntentService;
import android.content.Intent;

/**
 * Service to get and store updates
 */

public class WeatherSyncIntentService extends IntentService {

    public WeatherSyncIntentService() {
        // Names the worker thread. onHandleIntent runs there, one intent at a time.
        super("WeatherSyncIntentService");
    }

    /**
     * Gets all required information and adds new data to database
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        WeatherSync.syncWeather(this);
    }
}
