/*
 * Stores the weather table in a SQLite database and exposes two URIs: the whole table and one row
 * by date. Reads go through the matcher. Writes come only through bulkInsert and delete on the
 * table URI, and each write then notifies the table URI. Every returned cursor watches that same
 * URI, so observers such as MainActivity reload after each write.
 */
package com.cylalia.yourweather.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.cylalia.yourweather.data.WeatherContract.WeatherEntry;

/**
 * Content provider of the weather rows, one a date, behind WeatherContract
 */
public class WeatherProvider extends ContentProvider {

    private static final String TABLE = "weather";
    private static final int CODE_WEATHER = 100;
    private static final int CODE_WEATHER_WITH_DATE = 101;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = WeatherContract.contentUri.getAuthority();
        uriMatcher.addURI(authority, TABLE, CODE_WEATHER);
        // "#" matches only a numeric last segment, the stored date in milliseconds, which query
        // binds against the date column.
        uriMatcher.addURI(authority, TABLE + "/#", CODE_WEATHER_WITH_DATE);
    }

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Version 1 with a helper, so the file is opened and created lazily on the first
        // getReadable or getWritableDatabase call.
        dbHelper = new SQLiteOpenHelper(getContext(), "weather.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Because the date column is UNIQUE ON CONFLICT REPLACE, inserting a row for a
                // date already stored deletes the old row and inserts the new one with a fresh _id
                // instead of failing.
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + WeatherEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + WeatherEntry.COLUMN_DAY_DATE + " INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, "
                        + "weather_id INTEGER NOT NULL, max REAL NOT NULL, min REAL NOT NULL, "
                        + "weather_description TEXT, humidity REAL, pressure REAL, wind REAL, "
                        + "degrees REAL, today_sunrise INTEGER, today_sunset INTEGER, "
                        + "geonames_timezone TEXT)");
            }

            // Android calls this only when the version passed above is raised.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case CODE_WEATHER_WITH_DATE:
                // For the date URI, any selection and args from the caller are replaced. The date
                // is bound as an argument, not spliced into the SQL.
                selection = WeatherEntry.COLUMN_DAY_DATE + " = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                break;
            case CODE_WEATHER:
                break;
            default:
                // Unmatched URIs throw instead of returning null.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        Cursor cursor = dbHelper.getReadableDatabase()
                .query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Both matches watch the table URI, so a single-date cursor is also told of changes to any
        // row.
        cursor.setNotificationUri(getContext().getContentResolver(), WeatherEntry.contentUri);
        return cursor;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (uriMatcher.match(uri) != CODE_WEATHER) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int inserted = 0;
        // The rows are written in one transaction. An exception skips setTransactionSuccessful, so
        // endTransaction rolls back every row.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // A row that fails returns -1 without throwing, so it is left out of the count
                // while the rest are still committed. A replaced date counts as inserted.
                if (db.insert(TABLE, null, value) != -1) inserted++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified even when no row was inserted.
        notifyChange();
        return inserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uriMatcher.match(uri) != CODE_WEATHER) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // "1" deletes every row and still counts them
        int deleted = dbHelper.getWritableDatabase()
                .delete(TABLE, selection == null ? "1" : selection, selectionArgs);
        // Observers are notified after a delete, the same as after inserts.
        notifyChange();
        return deleted;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(WeatherEntry.contentUri, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Rows are stored with bulkInsert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Rows are replaced, not updated");
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for either URI.
        return null;
    }
}
