/*
 * Order matters here: Host starts the local weather server and sets weather.host before launch,
 * the launch runs inside joinThreadsStartedBy, queued services then run, and the main looper is
 * idled so stored rows reach the list. Each adapter position is then bound into a fresh view
 * holder, and the text of the row's known views is printed.
 */
package com.cylalia.yourweather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylalia.yourweather.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import weatherserver.WeatherServer;

/**
 * The start (README): launches the launcher activity under Robolectric, with the weather
 * stand-in on 127.0.0.1 (-Dplaces=FILE, by default stubs/places.json), runs the services that the
 * app starts and prints what the forecast list shows. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WeatherServer server = Host.startWeatherServer(System.getProperty("places", "stubs/places.json"));
        try {
            // A one-element array lets the lambda below hand the controller out, since a lambda
            // may only capture effectively final locals.
            ActivityController<MainActivity>[] launched = new ActivityController[1];
            // Plain threads that the launch starts are joined first, so their work is finished
            // before the queue of started services is drained.
            Host.joinThreadsStartedBy(() -> launched[0] = Robolectric.buildActivity(MainActivity.class).setup());
            Host.runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView list = launched[0].get().findViewById(R.id.recyclerview_forecast);
            RecyclerView.Adapter adapter = list.getAdapter();
            System.out.println("Forecast list, " + adapter.getItemCount() + " rows:");
            for (int position = 0; position < adapter.getItemCount(); position++) {
                // Rows are bound by hand instead of read from laid-out children, so every position
                // prints even if it would not fit on screen.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
                adapter.bindViewHolder(holder, position);
                StringBuilder row = new StringBuilder();
                for (int id : new int[]{R.id.tv_city, R.id.tv_updated_time, R.id.date,
                        R.id.weather_description, R.id.high_temperature, R.id.low_temperature}) {
                    View view = holder.itemView.findViewById(id);
                    // Views absent from a row's layout, such as the city outside the first row,
                    // are skipped.
                    if (view != null) row.append(" | ").append(((TextView) view).getText());
                }
                // substring(3) drops the leading " | " separator.
                System.out.println(row.substring(3));
            }
        } finally {
            // Stopped in finally so the server's port is freed even when the launch or a cast
            // fails.
            server.stop();
        }
    }
}
