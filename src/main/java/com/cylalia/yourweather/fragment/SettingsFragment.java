package com.cylalia.yourweather.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.weather.service.WeatherNotifier;
import app.weather.service.WidgetViewBinder;

import com.cylalia.yourweather.R;
import com.cylalia.yourweather.activity.SettingsActivity;
import com.cylalia.yourweather.data.WeatherContract;
import com.cylalia.yourweather.data.WeatherPreferences;
import com.cylalia.yourweather.sync.SyncScheduler;

/**
 * Fragment to set user preferences
 */

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Static, so the flags outlive this fragment and the activity that is finished when the theme
     * changes.
     */
    public static boolean recreateRequested = false;
    public static boolean themeChanged = false;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // Add 'general' preferences, defined in the XML file
        addPreferencesFromResource(R.xml.pref_general);

        // Get the shared preferences
        SharedPreferences sp = getPreferenceScreen().getSharedPreferences();

        // Go through all preferences and set current values as summary
        PreferenceGroup prefScreen = getPreferenceScreen();
        int numPrefs = prefScreen.getPreferenceCount();
        for (int i = 0; i < numPrefs; i++) {
            Preference pref = prefScreen.getPreference(i);

            // Checkbox values are booleans. Reading one with getString would throw
            // ClassCastException. A missing key yields an empty summary.
            if (!(pref instanceof CheckBoxPreference)) {
                String value = sp.getString(pref.getKey(), "");

                updatePreferenceSummary(pref, value);
            }
        }
    }

    /**
     * Updates summary of preference
     * @param pref preference to change
     * @param value new value for summary
     */
    private void updatePreferenceSummary(Preference pref, Object value) {
         String stringValue = value.toString();
         CharSequence summary = stringValue;

        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            // A negative index returns before any summary is set, so the previous summary stays.
            int prefIndex = listPref.findIndexOfValue(stringValue);
            if (prefIndex < 0) return;

            summary = listPref.getEntries()[prefIndex];
        }

        pref.setSummary(summary);
    }

    /**
     * Registers listener
     */
    @Override
    public void onStart() {
        // Listening from start to stop keeps changes made while the screen is hidden from
        // triggering syncs or restarts here. Keep this paired with the unregister in onStop.
        super.onStart();

        // Register the listener
        getPreferenceScreen().getSharedPreferences()
            .registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Unregisters listener
     */
    @Override
    public void onStop() {
        super.onStop();

        // Unregister the listener
        getPreferenceScreen().getSharedPreferences()
            .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Reacts to a changed preference (units, refresh interval, notifications, themes, location)
     * and updates its summary
     * @param sp SharedPreferences in which the preference was changed
     * @param key The key of the preference that was changed, added, or
     *            removed.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {

        Activity activity = getActivity();

        // Units change the stored values, so data is refetched, and observers of the weather URI
        // are notified to requery.
        if (key.equals(getString(R.string.pref_units_key))) {
            SyncScheduler.runSyncNow(activity);
            activity.getContentResolver().notifyChange(WeatherContract.WeatherEntry.contentUri, null);
        } else if (key.equals(getString(R.string.pref_refresh_interval_key))) {
            // Reschedule so the new interval takes effect.
            SyncScheduler.scheduleJob(activity);
        } else if (key.equals(getString(R.string.pref_enable_notifications_key))) {
            WeatherNotifier.cancelWeatherNotification(activity);
        } else if (key.equals(getString(R.string.pref_theme_key))){
            // A fresh settings screen is started before this one is recreated and finished, so the
            // user stays on settings under the new theme.
            Intent intent = new Intent(activity, SettingsActivity.class);
            startActivity(intent);
            activity.recreate();
            activity.finish();
            recreateRequested = true;
            themeChanged = true;
            WeatherNotifier.cancelWeatherNotification(activity);
        } else if (key.equals(getString(R.string.pref_widget_theme_key))) {
            WidgetViewBinder.updateWidgets(activity);
        } else if (key.equals(getString(R.string.pref_location_key))) {
            // Saved coordinates win over the location text, so they go with the old location.
            WeatherPreferences.clearWeatherPrefs(activity);
            SyncScheduler.runSyncNow(activity);
        }

        // Keys not shown on this screen give null, and only the summary update is skipped.
        Preference pref = findPreference(key);

        if (null != pref) {
            if (!(pref instanceof CheckBoxPreference)) {
                String value = sp.getString(key, "");
                updatePreferenceSummary(pref, value);
            }
        }
    }
}
