/*
 * Opens the local snowman.db at version 1 and creates its single tb_weather_info table, which
 * holds a city's weather type, current, high and low temperatures, build time and a preview blob.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WeatherDbHelper extends SQLiteOpenHelper
{
  public WeatherDbHelper(Context context)
  {
    super(context, "snowman.db", null, 1);
  }

  @Override
  public final void onCreate(SQLiteDatabase database)
  {
    try
    {
      database.execSQL("CREATE TABLE IF NOT EXISTS tb_weather_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,city_id TEXT,city_name TEXT,weather_type INTEGER,weather_curr_t FLOAT,weather_high_t FLOAT,weather_low_t FLOAT,weather_build_time LONG,weather_preview BLOB);");
      return;
    }
    catch (SQLException e)
    {
      // A failed CREATE is only printed, which leaves the database without the table.
      e.printStackTrace();
    }
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // An upgrade drops the table along with its stored rows, then rebuilds it empty.
    database.execSQL("DROP TABLE IF EXISTS tb_weather_info");
    onCreate(database);
  }
}
