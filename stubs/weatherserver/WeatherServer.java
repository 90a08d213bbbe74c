/*
 * Every answer comes from the places file, and query parameters other than q, lat, lon, lng and
 * cnt are ignored. So units, lang and the API key change nothing, unlike OpenWeatherMap, which
 * converts temperatures by units and translates descriptions by lang.
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OpenWeatherMap and GeoNames web services, which can't be reached here (see
 * README): an HTTP server on 127.0.0.1 that answers the three requests that WeatherUrls builds
 * (daily forecast, current weather, time zone) from a data file of places, by default
 * stubs/places.json. Point the app at it with the system property weather.host.
 */
public class WeatherServer {

    private static final String CITY_NOT_FOUND = "{\"cod\":\"404\",\"message\":\"city not found\"}";

    private final JSONArray places;
    private HttpServer server;

    /** @param placesFile a JSON array of places, as in stubs/places.json */
    public WeatherServer(File placesFile) throws IOException, JSONException {
        places = new JSONArray(new String(Files.readAllBytes(placesFile.toPath()), StandardCharsets.UTF_8));
    }

    /** @return the base address that it answers on */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data/2.5/forecast/daily", exchange -> answer(exchange, this::forecast));
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, this::currentWeather));
        server.createContext("/timezoneJSON", exchange -> answer(exchange, this::timezone));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private interface Answer {
        JSONObject of(JSONObject place, Map<String, String> query) throws JSONException;
    }

    private void answer(HttpExchange exchange, Answer answer) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JSONObject place = findPlace(query);
            if (place == null) {
                status = 404;
                body = CITY_NOT_FOUND;
            } else {
                body = answer.of(place, query).toString();
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = "{\"cod\":\"400\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /**
     * q matches a place's name, with or without ",country", in any case; otherwise lat with lon
     * (or lng) picks the nearest place.
     */
    private JSONObject findPlace(Map<String, String> query) throws JSONException {
        String q = query.get("q");
        JSONObject nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (q != null) {
                String[] nameCountry = q.split(",", 2);
                if (place.getString("name").equalsIgnoreCase(nameCountry[0].trim())
                        && (nameCountry.length == 1
                        || place.getString("country").equalsIgnoreCase(nameCountry[1].trim()))) {
                    return place;
                }
            } else {
                // Coordinates choose the listed place with the least squared difference in
                // degrees, so any coordinates, however far off, get one of the file's places.
                double lat = Double.parseDouble(query.get("lat"));
                double lon = Double.parseDouble(query.containsKey("lon") ? query.get("lon") : query.get("lng"));
                double distance = Math.pow(place.getDouble("lat") - lat, 2)
                        + Math.pow(place.getDouble("lon") - lon, 2);
                if (distance < nearestDistance) {
                    nearest = place;
                    nearestDistance = distance;
                }
            }
        }
        return nearest;
    }

    private static JSONObject coord(JSONObject place) throws JSONException {
        return new JSONObject().put("lat", place.getDouble("lat")).put("lon", place.getDouble("lon"));
    }

    private static JSONArray weather(JSONObject conditions) throws JSONException {
        return new JSONArray().put(new JSONObject()
                .put("id", conditions.getInt("id"))
                .put("description", conditions.getString("description")));
    }

    /** Daily forecast: the place's days, cnt of them at most */
    private JSONObject forecast(JSONObject place, Map<String, String> query) throws JSONException {
        JSONArray days = place.getJSONArray("days");
        int count = query.containsKey("cnt") ? Math.min(Integer.parseInt(query.get("cnt")), days.length()) : days.length();
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject day = days.getJSONObject(i);
            list.put(new JSONObject()
                    .put("temp", new JSONObject().put("min", day.getDouble("min")).put("max", day.getDouble("max")))
                    .put("pressure", day.getDouble("pressure"))
                    .put("humidity", day.getInt("humidity"))
                    .put("speed", day.getDouble("speed"))
                    .put("deg", day.getDouble("deg"))
                    .put("weather", weather(day)));
        }
        JSONObject city = new JSONObject()
                .put("name", place.getString("name"))
                .put("country", place.getString("country"))
                .put("coord", coord(place));
        return new JSONObject().put("cod", "200").put("city", city).put("cnt", count).put("list", list);
    }

    /** Current weather, with today's sunrise and sunset from the place's local times */
    private JSONObject currentWeather(JSONObject place, Map<String, String> query) throws JSONException {
        ZoneId zone = ZoneId.of(place.getString("timezone"));
        LocalDate today = LocalDate.now(zone);
        JSONObject current = place.getJSONObject("current");
        JSONObject sys = new JSONObject()
                .put("country", place.getString("country"))
                .put("sunrise", today.atTime(LocalTime.parse(place.getString("sunrise"))).atZone(zone).toEpochSecond())
                .put("sunset", today.atTime(LocalTime.parse(place.getString("sunset"))).atZone(zone).toEpochSecond());
        return new JSONObject()
                .put("cod", 200)
                .put("name", place.getString("name"))
                .put("coord", coord(place))
                .put("weather", weather(current))
                .put("main", new JSONObject().put("temp", current.getDouble("temp")))
                .put("sys", sys);
    }

    /** GeoNames time zone of the nearest place */
    private JSONObject timezone(JSONObject place, Map<String, String> query) throws JSONException {
        // Only timezoneId, lat and lng are returned, for the nearest listed place rather than the
        // given point, unlike GeoNames, whose answer also carries the local time and offsets.
        return new JSONObject()
                .put("timezoneId", place.getString("timezone"))
                .put("lat", place.getDouble("lat"))
                .put("lng", place.getDouble("lon"));
    }
}
