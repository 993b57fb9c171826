/*
 * Receives the results of asynchronous content provider calls made for the city browser. When an
 * insert completes, it hides the progress, shows a toast with the added city's name taken from the
 * CityInfo cookie, and closes the activity. A query with token 1 checks whether the city is
 * already stored, and if any row matches it shows that in a toast and hides the progress.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

final class CityQueryHandler extends AsyncQueryHandler
{
  final BrowseCityActivity activity;

  public CityQueryHandler(BrowseCityActivity activity, ContentResolver resolver)
  {
    super(resolver);
    this.activity = activity;
  }

  @Override
  protected final void onInsertComplete(int token, Object cookie, Uri uri)
  {
    super.onInsertComplete(token, cookie, uri);
    BrowseCityActivity.hideProgress(this.activity);
    // The insert must have been started with a CityInfo as its cookie, or this cast fails.
    CityInfo cityInfo = (CityInfo)cookie;
    Toast.makeText(this.activity, this.activity.getString(R.string.add_city_successfully, cityInfo.getCityName()), Toast.LENGTH_SHORT).show();
    // RESULT_CANCELED is returned even though the city was added.
    this.activity.setResult(Activity.RESULT_CANCELED, new Intent());
    this.activity.finish();
  }

  @Override
  protected final void onQueryComplete(int token, Object cookie, Cursor cursor)
  {
    boolean exists = false;
    super.onQueryComplete(token, cookie, cursor);
    switch (token)
    {
    case 1:
      // A null cursor only hides the progress; a non-null one is always closed in finally, even
      // when reading its count throws.
      if (cursor != null)
      {
        try
        {
          if (cursor.getCount() > 0)
          {
            Toast.makeText(this.activity, R.string.cityexists, Toast.LENGTH_SHORT).show();
            BrowseCityActivity.hideProgress(this.activity);
            exists = true;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          BrowseCityActivity.hideProgress(this.activity);
        }
        finally
        {
          cursor.close();
        }
        if (this.activity.addIfAbsent && !exists)
        {
        }
        break;
      }
      BrowseCityActivity.hideProgress(this.activity);
      break;
    // Other tokens are ignored.
    default:
      break;
    }
  }
}
