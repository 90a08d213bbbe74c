/*
 * Drives the sync, notification and widget under Robolectric. A stub server feeds one sync, and
 * notification 3004 is then checked for its layout, icon, texts and click target. Preference
 * changes then cancel it or switch its layout. A widget created through the shadow manager is
 * bound from stored rows by updateWidgets.
 */
package app.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cylalia.yourweather.Host;
import com.cylalia.yourweather.R;
import com.cylalia.yourweather.activity.DetailActivity;
import com.cylalia.yourweather.data.WeatherContract.WeatherEntry;
import com.cylalia.yourweather.sync.SyncScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Reads the text of a TextView inside an applied RemoteViews tree.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void syncPostsTodaysWeatherThatOpensTodaysDetail() throws Exception {
        // The server is stopped in finally, so a failing sync does not leave it running.
        WeatherServer server = Host.startWeatherServer("stubs/places.json");
        try {
            SyncScheduler.runSyncNow(app);
            // The started services are run here, so the notification exists when it is looked up
            // below.
            Host.runStartedServices();
        } finally {
            server.stop();
        }
        Notification notification = shadowOf(notifications).getNotification(3004);
        assertEquals(R.layout.notification, notification.contentView.getLayoutId());
        assertEquals(R.drawable.ic_cloudy, notification.getSmallIcon().getResId());
        // apply inflates the RemoteViews into real views, so that their text can be read and their
        // clicks performed.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("London, GB", text(view, R.id.notification_city_name));
        assertEquals("7°", text(view, R.id.notification_high_temp));
        assertEquals("Broken clouds", text(view, R.id.notification_description));

        view.findViewById(R.id.notification_layout).performClick();
        // The click fires the pending intent, and Robolectric records the activity it starts.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The notification opens today's row through the same URI that MainActivity builds for a
        // selected day.
        assertEquals(WeatherEntry.buildWeatherUri(DateUtils.getTodayStart()), detail.getData());

        // commit writes synchronously, so the next call already sees notifications disabled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_notifications", false).commit();
        WeatherNotifier.cancelWeatherNotification(app);
        assertNull(shadowOf(notifications).getNotification(3004));
    }

    @Test
    public void darkAppThemeGivesTheDarkLayout() {
        Host.storeDays(0, 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme", "dark").commit();
        // With notifications still enabled, this call is expected to leave notification 3004 in
        // place, now in the dark layout.
        WeatherNotifier.cancelWeatherNotification(app);
        assertEquals(R.layout.notification_dark,
                shadowOf(notifications).getNotification(3004).contentView.getLayoutId());
    }

    @Test
    public void placedWidgetShowsTodayInTheWidgetTheme() {
        Host.storeDays(0, 1);
        // widget_theme is set apart from the app theme, and "dark" is expected to select the dark
        // layout, which the background colour below confirms.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("widget_theme", "dark").commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget starts with the light layout, so the assertions below only pass if
        // updateWidgets replaced its views.
        int widgetId = widgets.createWidget(WidgetViewBinder.class, R.layout.notification);

        WidgetViewBinder.updateWidgets(app);
        View view = widgets.getViewFor(widgetId);
        assertEquals("10°", text(view, R.id.notification_high_temp));
        assertEquals("Clear sky 0", text(view, R.id.notification_description));
        assertEquals("London", text(view, R.id.notification_city_name));
        assertEquals(app.getColor(R.color.dark_background), ((ColorDrawable) view.getBackground()).getColor());
    }
}
