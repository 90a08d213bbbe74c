/*
 * Hosts SettingsFragment in the content area, under the white or dark app theme chosen before
 * super.onCreate.
 */
package com.cylalia.yourweather.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylalia.yourweather.R;
import com.cylalia.yourweather.data.WeatherPreferences;
import com.cylalia.yourweather.fragment.SettingsFragment;

/**
 * Hosts the settings screen
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(WeatherPreferences.isWhiteTheme(this) ? R.style.AppTheme_White : R.style.AppTheme_Dark);
        super.onCreate(savedInstanceState);
        // A restored instance already has its fragment back from the fragment manager, so it is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
