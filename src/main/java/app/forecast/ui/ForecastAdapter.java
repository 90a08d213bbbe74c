package app.forecast.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.service.DateUtils;
import app.weather.service.WeatherFormatter;

import com.cylalia.yourweather.R;
import com.cylalia.yourweather.data.WeatherPreferences;

import java.util.Date;

/**
 * A class that awesomely implements the adapter for our forecast
 */

public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ForecastViewHolder> {
    /**
     * These are the only two values getItemViewType returns. onCreateViewHolder and
     * onBindViewHolder throw for anything else, so a new type must be added in all three places.
     */
    private static final int VIEW_TYPE_TODAY = 0;
    private static final int VIEW_TYPE_FUTURE_DAY = 1;

    private final Context context;
    private final OnDaySelectedListener listener;
    private boolean useTodayLayout;
    private Cursor cursor;

    /**
     * The interface that is to be implemented in the calling activity and, during the time of the
     * click, the appropriate date will be passed back
     */
    public interface OnDaySelectedListener {
        void onDaySelected(long date);
    }

    /**
     * Instantiate an awesome ForecastAdapter like bellow
     *
     * @param context  The context in which the ForecastAdapter is to be used in
     * @param listener The interface that is to be implemented in the calling activity and,
     *                 during the time of the click, the appropriate date will be passed back
     */
    public ForecastAdapter(Context context, OnDaySelectedListener listener) {
        this.context = context;
        this.listener = listener;
        // Read once at construction. A later configuration change only affects this adapter if a
        // new one is created.
        useTodayLayout = context.getResources().getBoolean(R.bool.use_today_layout);
    }

    /**
     * Swap the current cursor that is being associated with the ForecastAdapter
     * by the cursor that is being passed as a parameter.
     *
     * @param newCursor The cursor that is being passed into the method
     */
    public void swapCursor(Cursor newCursor) {
        // The replaced cursor is never closed here. Passing null empties the list, because
        // getItemCount then returns 0.
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Column order the cursor must follow: 0 date, 1 high, 2 low, 3 weather id, 4 description,
        // 5 sunrise, 6 sunset, 7 timezone.
        cursor.moveToPosition(position);
        int weatherId = cursor.getInt(3);
        long sunrise = cursor.getLong(5);
        long sunset = cursor.getLong(6);
        String timezone = cursor.getString(7);
        int icon;

        switch (viewType) {
            case VIEW_TYPE_TODAY:
                // Get weather icon for the current day
                icon = WeatherFormatter.getIconResource(weatherId, sunrise, sunset, timezone);

                String cityName = WeatherPreferences.getCityName(context);
                // holder.city is null when the inflated layout has no tv_city view, so setText
                // throws. The exception is caught and printed so binding continues.
                try {
                    holder.city.setText(cityName);
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                }
                Date updatedTimestamp = new Date(WeatherPreferences.getUpdatedTime(context));
                String updatedTime = DateFormat.getTimeFormat(context).format(updatedTimestamp);
                holder.updatedTime.setText(updatedTime);
                break;
            case VIEW_TYPE_FUTURE_DAY:
                // Get friendly weather icons for the rest of the days
                icon = WeatherFormatter.getIconResource(weatherId, sunrise, sunset, null, false);
                break;
            default:
                throw new IllegalArgumentException("Invalid view type, value of " + viewType);
        }

        // Set weather icon
        holder.icon.setImageResource(icon);

        // Set dates
        long date = cursor.getLong(0);
        String formattedDate = DateUtils.getFriendlyDate(context, date, false);
        holder.date.setText(formattedDate);

        // Set forecast
        String description = cursor.getString(4);
        String forecastLabel = context.getString(R.string.a11y_forecast, description);
        holder.description.setText(description);
        holder.description.setContentDescription(forecastLabel);

        // Set high temperature
        double high = cursor.getDouble(1);
        String highTempString = WeatherFormatter.formatTemperature(context, high);
        String highLabel = context.getString(R.string.a11y_high_temp, highTempString);
        holder.highTemp.setText(highTempString);
        holder.highTemp.setContentDescription(highLabel);

        // Set low temperature
        double low = cursor.getDouble(2);
        String lowTempString = WeatherFormatter.formatTemperature(context, low);
        String lowLabel = context.getString(R.string.a11y_low_temp, lowTempString);
        holder.lowTemp.setText(lowTempString);
        holder.lowTemp.setContentDescription(lowLabel);
    }

    @Override
    public int getItemCount() {
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the today layout, and only when the use_today_layout flag is true.
        // Otherwise every row uses the future-day layout.
        return (useTodayLayout && position == 0) ?
                VIEW_TYPE_TODAY : VIEW_TYPE_FUTURE_DAY;
    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case VIEW_TYPE_TODAY:
                layoutId = R.layout.list_item_forecast_today;
                break;
            case VIEW_TYPE_FUTURE_DAY:
                layoutId = R.layout.forecast_list_item;
                break;
            default:
                throw new IllegalArgumentException("Invalid view type, value of " + viewType);
        }

        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        view.setFocusable(true);

        return new ForecastViewHolder(view);
    }

    class ForecastViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        final ImageView icon;
        final TextView date;
        final TextView description;
        final TextView highTemp;
        final TextView lowTemp;
        final TextView city;
        final TextView updatedTime;

        /**
         * Each view field is null when the inflated layout lacks that id. The future-day layout
         * may not contain city or updatedTime.
         */
        ForecastViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.weather_icon);
            date = itemView.findViewById(R.id.date);
            description = itemView.findViewById(R.id.weather_description);
            highTemp = itemView.findViewById(R.id.high_temperature);
            lowTemp = itemView.findViewById(R.id.low_temperature);
            city = itemView.findViewById(R.id.tv_city);
            updatedTime = itemView.findViewById(R.id.tv_updated_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // The same cursor is used for binding, so it is moved back to the clicked row before
            // column 0, the date, is read.
            cursor.moveToPosition(adapterPosition);
            long dateInMillis = cursor.getLong(0);
            listener.onDaySelected(dateInMillis);
        }
    }
}
