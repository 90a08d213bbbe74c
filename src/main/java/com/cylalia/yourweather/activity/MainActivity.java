/*
 * Launcher screen holding the forecast list. onCreate applies the theme, attaches a
 * ForecastAdapter, registers a ContentObserver on the weather URI, loads the rows once and starts
 * syncing. Every change the provider notifies calls loadForecast again, which hands the new cursor
 * to the adapter and closes the old one. Picking a day opens DetailActivity for that date's URI,
 * and the menu opens the settings. onDestroy unregisters the observer and closes the last cursor.
 */
package com.cylalia.yourweather.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.forecast.ui.ForecastAdapter;

import com.cylalia.yourweather.R;
import com.cylalia.yourweather.data.WeatherContract.WeatherEntry;
import com.cylalia.yourweather.data.WeatherPreferences;
import com.cylalia.yourweather.fragment.SettingsFragment;
import com.cylalia.yourweather.sync.SyncScheduler;

/**
 * Launcher activity: the forecast list from today on
 */
public class MainActivity extends AppCompatActivity implements ForecastAdapter.OnDaySelectedListener {

    /** Column order that ForecastAdapter reads */
    private static final String[] FORECAST_PROJECTION = {
            WeatherEntry.COLUMN_DAY_DATE,
            "max",
            "min",
            "weather_id",
            "weather_description",
            "today_sunrise",
            "today_sunset",
            "geonames_timezone"
    };

    private ForecastAdapter forecastAdapter;
    /**
     * The cursor the adapter currently shows. This activity owns it and closes it when it is
     * replaced or on destroy.
     */
    private Cursor forecastCursor;

    /** Queries again whenever the weather rows change */
    private final ContentObserver weatherObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                // The handler runs on the main looper, so onChange, and with it the adapter swap,
                // happens on the UI thread.
                @Override
                public void onChange(boolean selfChange) {
                    loadForecast();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(WeatherPreferences.isWhiteTheme(this) ? R.style.AppTheme_White : R.style.AppTheme_Dark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView recyclerView = findViewById(R.id.recyclerview_forecast);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        forecastAdapter = new ForecastAdapter(this, this);
        recyclerView.setAdapter(forecastAdapter);

        // With notifyForDescendants true, changes notified on per-date URIs also trigger a reload.
        // It is registered before the first load, so a change arriving after that load still
        // reaches the list.
        getContentResolver().registerContentObserver(WeatherEntry.contentUri, true, weatherObserver);
        loadForecast();

        // This runs on every creation, including the recreate after a theme change.
        SyncScheduler.startSync(this);
    }

    private void loadForecast() {
        // The adapter does not close the cursor it lets go of
        Cursor oldCursor = forecastCursor;
        // The sort order keeps days in ascending date order, and the columns must stay in the
        // order FORECAST_PROJECTION documents.
        forecastCursor = getContentResolver().query(WeatherEntry.contentUri, FORECAST_PROJECTION,
                WeatherEntry.todaySelection(), null, WeatherEntry.COLUMN_DAY_DATE + " ASC");
        forecastAdapter.swapCursor(forecastCursor);
        // The old cursor is closed only after the adapter holds the new one, so the adapter is
        // never left with a closed cursor.
        if (oldCursor != null) oldCursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme was changed in the settings
        if (SettingsFragment.recreateRequested) {
            // The flag is cleared before recreate so that the new instance does not recreate again
            // in its own onResume.
            SettingsFragment.recreateRequested = false;
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(weatherObserver);
        // The adapter lets go of the cursor before it is closed.
        forecastAdapter.swapCursor(null);
        if (forecastCursor != null) forecastCursor.close();
        super.onDestroy();
    }

    @Override
    public void onDaySelected(long date) {
        Intent intent = new Intent(this, DetailActivity.class);
        // The URI carries the row's stored date, the same value the provider matches in the date
        // column.
        intent.setData(WeatherEntry.buildWeatherUri(date));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
