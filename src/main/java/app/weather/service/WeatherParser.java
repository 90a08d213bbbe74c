package app.weather.service;

import android.content.ContentValues;
import android.content.Context;

import com.cylalia.yourweather.data.WeatherPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public final class WeatherParser {

    /**
     * Returns null when the forecast carries a cod other than 200. It throws JSONException when
     * any required field is missing. Coordinates, city name and update time are saved before the
     * list is parsed, so a later exception still leaves those preferences changed.
     */
    public static ContentValues[] parseForecast(Context context, String forecastJsonStr,
                                                String currentJsonStr, String timezoneJsonStr)
            throws JSONException {
        // These are the names of the JSON objects that need to be extracted

        // Weekly forecast
        final String clt_main = "main";
        final String clt_press = "pressure";
        final String clt_hum = "humidity";

        final String clt_speed = "speed";
        final String clt_deg = "deg";

        // Array of day's weather forecast
        final String clt_weather = "weather";
        final String clt_weatherId = "id";
        final String clt_description = "description";

        final String clt_temp = "temp";
        final String clt_tempMax = "max";
        final String clt_tempMin = "min";

        final String clt_list = "list";

        // Current weather
        final String clt_mainCelsius = "temp";

        // Individual day's weather forecast has its own array object
        final String clt_weatherCurrent = "weather";
        final String clt_weatherIdCurrent = "id";
        final String clt_descriptionCurrent = "description";

        // Geonames Timezones API
        final String clt_timezone = "timezoneId";

        // Weekly forecast response
        final String clt_city = "city";
        final String clt_code = "cod";
        final String clt_latitude = "lat";
        final String clt_longitude = "lon";
        final String clt_cityName = "name";
        final String clt_country = "country";

        // Current weather response
        final String clt_coord = "coord";
        final String clt_sys = "sys";
        final String clt_sunrise = "sunrise";
        final String clt_sunset = "sunset";

        // Weekly forecast data
        JSONObject forecastJson = new JSONObject(forecastJsonStr);

        // Current weather data
        JSONObject currentJson = new JSONObject(currentJsonStr);

        // Geonames Timezones data
        JSONObject timezoneJson = new JSONObject(timezoneJsonStr);

        // Check if the OpenWeatherMap API query was successful
        if (forecastJson.has(clt_code)) {
            // getInt also accepts cod sent as a numeric string such as "200".
            int errorCode = forecastJson.getInt(clt_code);
            switch (errorCode) {
                case HttpURLConnection.HTTP_OK:
                    break;
                default:
                    return null;
            }
        }

        // Get the timezone for the geographical coordinates
        String geonamesTimezone = timezoneJson.getString(clt_timezone);

        // City information
        JSONObject cityJson = forecastJson.getJSONObject(clt_city);
        JSONObject coordJson = cityJson.getJSONObject(clt_coord);
        double cityLatitude = coordJson.getDouble(clt_latitude);
        double cityLongitude = coordJson.getDouble(clt_longitude);
        String cityName = cityJson.getString(clt_cityName);
        String country = cityJson.getString(clt_country);
        // Timestamp
        long timestamp = System.currentTimeMillis();

        // Save the city's coordinates, name and update time
        WeatherPreferences.saveCoordinates(context, cityLatitude, cityLongitude);
        WeatherPreferences.saveCityName(context, cityName + ", " + country);
        WeatherPreferences.saveUpdatedTime(context, timestamp);

        JSONArray weatherArray = forecastJson.getJSONArray(clt_list);

        // One ContentValues per element of list. An empty list gives an empty array.
        ContentValues[] weatherContentValues = new ContentValues[weatherArray.length()];

        // Start at the beginning of the current day
        long currentDate = DateUtils.getTodayStart();
        // Loop through the array, processing each weather object
        for (int i = 0; i < weatherArray.length(); i++) {
            long dateTimeMillis;
            double high;
            double low;

            // Get the JSON object representing the day
            JSONObject dayForecast = weatherArray.getJSONObject(i);

            // Wind data
            double windSpeed = dayForecast.getDouble(clt_speed);
            double windDirection = dayForecast.getDouble(clt_deg);

            // Other data like pressure and humidity
            double pressure = dayForecast.getDouble(clt_press);
            int humidity = dayForecast.getInt(clt_hum);

            // Get the min and max temperature
            JSONObject temperature = dayForecast.getJSONObject(clt_temp);
            high = temperature.getDouble(clt_tempMax);
            low = temperature.getDouble(clt_tempMin);

            // Description is in a child array called "weather", which is 1 element long
            JSONObject weather = dayForecast.getJSONArray(clt_weather).getJSONObject(0);
            int weatherId = weather.getInt(clt_weatherId);
            String description = weather.getString(clt_description);
            // Make first letter capital, for display purposes
            description = description.substring(0, 1).toUpperCase() + description.substring(1);

            // Extract current weather
            JSONObject currentWeatherJson = currentJson.getJSONArray(clt_weatherCurrent)
                    .getJSONObject(0);
            int currentWeatherId = currentWeatherJson.getInt(clt_weatherIdCurrent);
            String currentDescription = currentWeatherJson.getString(clt_descriptionCurrent);
            currentDescription = currentDescription.substring(0, 1).toUpperCase()
                    + currentDescription.substring(1);
            double currentTemp = currentJson.getJSONObject(clt_main).getDouble(clt_mainCelsius);

            // Get sunrise and sunset times
            JSONObject sys = currentJson.getJSONObject(clt_sys);
            // Sunrise and sunset come from the current response, so every row carries the same
            // pair.
            long sunrise = sys.getLong(clt_sunrise);
            long sunset = sys.getLong(clt_sunset);

            // Date of the day at index i
            dateTimeMillis = currentDate + DateUtils.MILLIS_PER_DAY * i;

            // Put everything in the map
            ContentValues weatherData = new ContentValues();

            weatherData.put("date", dateTimeMillis);
            weatherData.put("humidity", humidity);
            weatherData.put("pressure", pressure);
            weatherData.put("wind", windSpeed);
            weatherData.put("degrees", windDirection);
            // min always comes from the forecast, while max for day 0 comes from the current
            // temperature.
            weatherData.put("min", low);

            weatherData.put("today_sunrise", sunrise);
            weatherData.put("today_sunset", sunset);
            weatherData.put("geonames_timezone", geonamesTimezone);

            // Row 0 shows current conditions; later rows show the forecast for that day.
            if (i == 0) {
                // Save the current weather details if it is the first day [0]
                weatherData.put("weather_id", currentWeatherId);
                weatherData.put("max", currentTemp);
                weatherData.put("weather_description", currentDescription);
            } else {
                weatherData.put("max", high);
                weatherData.put("weather_id", weatherId);
                weatherData.put("weather_description", description);
            }

            weatherContentValues[i] = weatherData;
        }

        return weatherContentValues;
    }
}
