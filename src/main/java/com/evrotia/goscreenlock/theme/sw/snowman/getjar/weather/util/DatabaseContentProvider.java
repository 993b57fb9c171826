/*
 * Exposes the weather table tb_weather_info through a content URI, with one path per operation:
 * the base path only queries, ".../0" only inserts and ".../1" only deletes. onCreate opens one
 * database handle from WeatherDbHelper and keeps it in a field that every later call reuses. If
 * opening fails, the handle stays null; query then returns null, insert returns null and delete
 * returns 0, instead of throwing.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DatabaseContentProvider extends ContentProvider {

    /**
     * Maps each public URI to a code: 100 for the base path, 101 for the insert path and 102 for
     * the delete path; any other URI gives NO_MATCH.
     */
    private static final UriMatcher uriMatcher;
    
    private WeatherDbHelper dbHelper = null;
    /**
     * Stays null when opening in onCreate throws, which is why each operation checks it first.
     */
    private SQLiteDatabase database = null;

    public static final Uri weatherInfoUri =
            Uri.parse("content://com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.provider/tb_weather_info");
    public static final Uri weatherInfoInsertUri =
            Uri.parse("content://com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.provider/tb_weather_info/0");
    public static final Uri weatherInfoDeleteUri =
            Uri.parse("content://com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.provider/tb_weather_info/1");

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(
                "com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.provider",
                "tb_weather_info",
                100);
        uriMatcher.addURI(
                "com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.provider",
                "tb_weather_info/0",
                101);
        uriMatcher.addURI(
                "com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.provider",
                "tb_weather_info/1",
                102);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new WeatherDbHelper(getContext());
        try {
            database = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when the database could not be opened, so the provider still starts
        // and the null checks below handle the failure.
        return true;
    }

    @Override
    public Cursor query(
            Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder
    ){
        Cursor cursor = null;
        // Only code 100 is served; the insert and delete URIs, and unknown ones, fall to default
        // and yield a null cursor.
        switch (uriMatcher.match(uri)) {
            case 100:
                if(database != null) {
                    cursor = database.query("tb_weather_info", projection,
                            selection, selectionArgs, null,
                            null, sortOrder);
                }
                break;

            default:
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        // The caller gets back the same URI it passed, not a row URI built from the new row id.
        Uri ret = uri;
        if(uri != null && cv != null) {
            // A non-null request on any URI other than ".../0" inserts nothing, yet still returns
            // that URI.
            if(uriMatcher.match(uri) == 101){
                if(database != null) {
                    database.insert("tb_weather_info", null, cv);
                }
                else {
                    ret = null;
                }
            }
        } else {
            ret = null;
        }
        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, as SQLiteDatabase.delete does; any URI other than
        // ".../1" deletes nothing and reports 0.
        if(uriMatcher.match(uri) == 102){
            if(database != null) {
                return database.delete("tb_weather_info", selection, selectionArgs);
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public int update(
            Uri uri, ContentValues values, String selection,
            String[] selectionArgs
    ) {
        // Updates are not supported, so this always reports 0 rows changed.
        return 0;
    }
}
