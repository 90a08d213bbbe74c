/*
 * Builds and posts a notification for today's forecast, and removes it again on request.
 * showWeatherNotification queries the content resolver for today's row with a fixed column
 * projection, derives an icon, temperature text and color through WeatherFormatter, fills a light
 * or dark custom layout and posts it under id 3004 on one channel, then records the posting time
 * in WeatherPreferences. cancelWeatherNotification removes the notification with that same id and,
 * when notifications are enabled in preferences, posts it again, so it also serves to refresh it.
 */
package app.weather.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cylalia.yourweather.R;
import com.cylalia.yourweather.activity.DetailActivity;
import com.cylalia.yourweather.data.WeatherContract;
import com.cylalia.yourweather.data.WeatherPreferences;

import java.util.Date;

public class WeatherNotifier {

    /**
     * The positions of these column names decide the cursor indices below; inserting or reordering
     * a name requires shifting the matching INDEX_ constants. Position 2, min, is requested but
     * has no constant and is not read.
     */
    private static final String[] WEATHER_PROJECTION = {
            "weather_id",
            "max",
            "min",
            "weather_description",
            "today_sunrise",
            "today_sunset",
            "geonames_timezone"
    };

    private static final int INDEX_WEATHER_ID = 0;
    private static final int INDEX_MAX = 1;
    private static final int INDEX_WEATHER_DESC = 3;
    private static final int INDEX_SUNRISE = 4;
    private static final int INDEX_SUNSET = 5;
    private static final int INDEX_GEONAMES_TIMEZONE = 6;

    public static void cancelWeatherNotification(Context context) {
        // Cancel the notification
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This id must equal the one passed to notify in showWeatherNotification, or the cancel
        // would not reach the posted notification.
        notificationManager.cancel(3004);

        // Show the notification again if notifications are enabled
        if (WeatherPreferences.areNotificationsEnabled(context)) {
            showWeatherNotification(context);
        }
    }

    public static void showWeatherNotification(Context context) {
        // The same URI, built from the start of today, is used for the query and as the data of
        // the click intent, so the detail screen opens on the day that was shown.
        Uri todayWeatherUri = WeatherContract.WeatherEntry.buildWeatherUri(DateUtils.getTodayStart());

        // Extract the forecast
        Cursor cursor = context.getContentResolver().query(todayWeatherUri,
                WEATHER_PROJECTION, null, null, null);

        // On an empty result moveToFirst is false: nothing is posted and the last notification
        // time is left unchanged, while the cursor is still closed at the end.
        if (cursor.moveToFirst()) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26; registering a channel whose id is already
            // registered does not create a second one, so this can run on every post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the notification channel
                NotificationChannel channel = new NotificationChannel("weather_notification_channel",
                        context.getString(R.string.main_notification_channel_name),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // Extract the data from the cursor
            int weatherId = cursor.getInt(INDEX_WEATHER_ID);
            double maxTemp = cursor.getDouble(INDEX_MAX);
            long sunrise = cursor.getLong(INDEX_SUNRISE);
            long sunset = cursor.getLong(INDEX_SUNSET);
            String timezone = cursor.getString(INDEX_GEONAMES_TIMEZONE);
            String cityName = WeatherPreferences.getCityName(context);

            // Find the correct resource for the weather icon's ID and get its data
            int largeArtResourceId = WeatherFormatter
                    .getIconResource(weatherId, sunrise, sunset, timezone, true);
            String highString = WeatherFormatter.formatTemperature(context, maxTemp);
            // The color is chosen from the temperature after toDisplayTemperature converts it,
            // while highString is formatted from the raw value read from the cursor.
            int temperatureColor = WeatherFormatter
                    .getTemperatureColor(context,
                            WeatherFormatter.toDisplayTemperature(context, maxTemp));

            String description = cursor.getString(INDEX_WEATHER_DESC);

            // Shows when the data was last updated, as stored in preferences, not the current
            // time.
            Date updatedTimestamp = new Date(WeatherPreferences.getUpdatedTime(context));
            String updatedTime = DateFormat.getTimeFormat(context).format(updatedTimestamp);

            // Use the content intent to direct the user to a detail view
            // when clicked on the notification
            Intent intentToSelfActivity = new Intent(context, DetailActivity.class);
            intentToSelfActivity.setData(todayWeatherUri);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(intentToSelfActivity);
            // FLAG_UPDATE_CURRENT with request code 0 makes a repeat post reuse the existing
            // PendingIntent and replace its extras instead of creating a second one.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            // Create the RemoteViews
            RemoteViews contentView;
            if (WeatherPreferences.isWhiteTheme(context)) {
                contentView = new RemoteViews(context.getPackageName(),
                        R.layout.notification);
            } else {
                contentView = new RemoteViews(context.getPackageName(),
                        R.layout.notification_dark);
            }
            // largeArtResourceId serves both as the picture inside the layout and, further down,
            // as the small status-bar icon.
            contentView.setImageViewResource(R.id.image_view_notification_description,
                    largeArtResourceId);
            contentView.setTextViewText(R.id.notification_city_name, cityName);
            contentView.setTextViewText(R.id.notification_high_temp, highString);
            contentView.setTextViewText(R.id.notification_description, description);
            contentView.setTextViewText(R.id.notification_time, updatedTime);

            // Trigger the according PendingIntent when clicked on the notification layout
            contentView.setOnClickPendingIntent(R.id.notification_layout, pendingIntent);

            // Set up the notification
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, "weather_notification_channel");
            notificationBuilder.setSmallIcon(largeArtResourceId);
            notificationBuilder.setColor(temperatureColor);
            notificationBuilder.setAutoCancel(true);
            // Not ongoing, so the user can swipe it away; the same RemoteViews is used for both
            // the collapsed and the expanded view.
            notificationBuilder.setOngoing(false);
            notificationBuilder.setCustomContentView(contentView);
            notificationBuilder.setCustomBigContentView(contentView);
            // Make the notification high priority on Jelly Beans+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below API 26 priority decides how prominently the notification appears; from API
                // 26 the channel's IMPORTANCE_HIGH takes that role, so the call is skipped there.
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            }

            // Display the notification
            notificationManager.notify(3004,
                    notificationBuilder.build());
            // Save current time for tracking purposes
            WeatherPreferences.saveLastNotificationTime(context, System.currentTimeMillis());
        }

        // Runs whether or not a row was found, so the cursor is closed on both paths.
        cursor.close();
    }
}
