/*
 * Keeps the home-screen widgets showing today's stored weather. onUpdate and the static
 * updateWidgets both query the provider for today's date from DateUtils.getTodayStart. They build
 * one RemoteViews from that row's columns and push it to every widget id of this provider.
 * onEnabled and onDisabled record in the preferences whether a widget of this provider is placed.
 */
package app.weather.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.cylalia.yourweather.R;
import com.cylalia.yourweather.activity.MainActivity;
import com.cylalia.yourweather.data.WeatherContract;
import com.cylalia.yourweather.data.WeatherPreferences;

import java.util.Date;

/**
 * Home-screen widget with today's weather
 */
public class WidgetViewBinder extends AppWidgetProvider {

    /**
     * updateWidgets reads these columns by index: 0 condition id, 1 max in Celsius, 2 description,
     * 3 and 4 sunrise and sunset in epoch seconds, 5 time zone id. Reordering this array means
     * changing every getX index below.
     */
    private static final String[] WIDGET_PROJECTION = {
            "weather_id",
            "max",
            "weather_description",
            "today_sunrise",
            "today_sunset",
            "geonames_timezone"
    };

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgets(context);
    }

    /**
     * Android calls this when the first widget of this provider is placed, and onDisabled when the
     * last one is removed.
     */
    @Override
    public void onEnabled(Context context) {
        WeatherPreferences.setWidgetActive(context, true);
    }

    @Override
    public void onDisabled(Context context) {
        WeatherPreferences.setWidgetActive(context, false);
    }

    /**
     * Binds today's stored weather into every placed widget, in the widget theme. With no row for
     * today the widgets stay as they are.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Every id of this provider, so one RemoteViews is applied to all placed widgets at once.
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, WidgetViewBinder.class));

        Cursor cursor = context.getContentResolver().query(
                WeatherContract.WeatherEntry.buildWeatherUri(DateUtils.getTodayStart()),
                WIDGET_PROJECTION, null, null, null);
        // A null cursor leaves nothing to bind and nothing to close.
        if (cursor == null) return;
        if (cursor.moveToFirst()) {
            // The widget theme setting, which is separate from the app theme, picks between the
            // light and dark notification layouts that the widget reuses.
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    WeatherPreferences.isWidgetWhiteTheme(context)
                            ? R.layout.notification : R.layout.notification_dark);
            // The four-argument overload always allows night icons, judged by the row's sunrise
            // and sunset in the row's own time zone.
            views.setImageViewResource(R.id.image_view_notification_description,
                    WeatherFormatter.getIconResource(cursor.getInt(0), cursor.getLong(3),
                            cursor.getLong(4), cursor.getString(5)));
            views.setTextViewText(R.id.notification_city_name, WeatherPreferences.getCityName(context));
            views.setTextViewText(R.id.notification_high_temp,
                    WeatherFormatter.formatTemperature(context, cursor.getDouble(1)));
            views.setTextViewText(R.id.notification_description, cursor.getString(2));
            // The last update time comes from the preferences and is shown in the device's 12 or
            // 24 hour style.
            views.setTextViewText(R.id.notification_time, DateFormat.getTimeFormat(context)
                    .format(new Date(WeatherPreferences.getUpdatedTime(context))));
            // Tapping the widget's root layout opens the forecast list.
            views.setOnClickPendingIntent(R.id.notification_layout, PendingIntent.getActivity(
                    context, 0, new Intent(context, MainActivity.class), 0));
            manager.updateAppWidget(widgetIds, views);
        }
        // Reached on both the bound path and the empty-cursor path.
        cursor.close();
    }
}
