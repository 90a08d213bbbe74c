/*
 * Shows one day's stored weather. It queries the row at the URI in the launching intent, such as
 * the one MainActivity builds with buildWeatherUri, and fills the detail layout from that row's
 * columns by index.
 */
package com.cylalia.yourweather.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.weather.service.DateUtils;
import app.weather.service.WeatherFormatter;

import com.cylalia.yourweather.R;
import com.cylalia.yourweather.data.WeatherPreferences;

/**
 * One day's weather, from the row of the URI it is given
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * The indices used in onCreate follow this order, so reordering the array means changing every
     * getX call there.
     */
    private static final String[] DETAIL_PROJECTION = {
            "date",
            "max",
            "min",
            "weather_id",
            "weather_description",
            "today_sunrise",
            "today_sunset",
            "geonames_timezone",
            "humidity",
            "pressure",
            "wind",
            "degrees"
    };

    private static final String[] WIND_DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(WeatherPreferences.isWhiteTheme(this) ? R.style.AppTheme_White : R.style.AppTheme_Dark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Cursor cursor = getContentResolver().query(getIntent().getData(), DETAIL_PROJECTION,
                null, null, null);
        // With a null cursor the layout keeps its default contents.
        if (cursor == null) return;
        if (cursor.moveToFirst()) {
            long date = cursor.getLong(0);
            // The full date is appended to the day name. Night icons are allowed only when the row
            // is today's stored date, so every other day gets the day icon.
            setText(R.id.date, DateUtils.getFriendlyDate(this, date, true));
            ((ImageView) findViewById(R.id.weather_icon)).setImageResource(
                    WeatherFormatter.getIconResource(cursor.getInt(3), cursor.getLong(5),
                            cursor.getLong(6), cursor.getString(7), date == DateUtils.getTodayStart()));
            setText(R.id.weather_description, cursor.getString(4));
            setText(R.id.high_temperature, WeatherFormatter.formatTemperature(this, cursor.getDouble(1)));
            setText(R.id.low_temperature, WeatherFormatter.formatTemperature(this, cursor.getDouble(2)));
            setText(R.id.humidity, getString(R.string.format_humidity, cursor.getDouble(8)));
            setText(R.id.pressure, getString(R.string.format_pressure, cursor.getDouble(9)));
            // Dividing by 45 and rounding picks the nearest of eight sectors. For example, 100°
            // gives 2.22, which rounds to 2, or "E". 350° gives 7.78, which rounds to 8, and % 8
            // wraps it to 0, or "N".
            String direction = WIND_DIRECTIONS[(int) Math.round(cursor.getDouble(11) / 45) % 8];
            setText(R.id.wind, getString(R.string.format_wind, cursor.getDouble(10), direction));
        }
        cursor.close();
    }

    private void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }
}
