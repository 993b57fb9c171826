/*
 * Runs asynchronous content-resolver work for adding a city. A query with token 5 checks whether
 * the city is already stored, and an insert completion confirms the addition and closes the
 * activity. The duplicate, error and null-cursor outcomes of the query call onAddCityFinished on
 * the activity, and so does every insert completion.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

final class CityInsertHandler extends AsyncQueryHandler {
    final AddCityActivity activity;

    public CityInsertHandler(final AddCityActivity activity, final ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    @Override
    protected final void onQueryComplete(final int token, final Object cookie,
            final Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        // Only token 5 is handled. Results of other query tokens are ignored.
        if (token != 5) {
            return;
        }
        boolean notExists = true;
        if (cursor != null) {
            try {
                // Any row means the city is already stored, so the user is told and the attempt
                // ends.
                if (cursor.getCount() > 0) {
                    Toast.makeText(activity, R.string.cityexists, Toast.LENGTH_SHORT)
                            .show();
                    activity.onAddCityFinished();
                    notExists = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.onAddCityFinished();
            } finally {
                cursor.close();
            }
            if (activity.searchPending && notExists) {
                return;
            }
            return;
        } else {
            // A null cursor ends the attempt without any message.
            activity.onAddCityFinished();
            return;
        }
    }

    @Override
    protected final void onInsertComplete(final int token, final Object cookie, final Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        activity.onAddCityFinished();
        // The cookie must be the CityInfo passed with the insert, because its city name fills the
        // success message.
        CityInfo city = (CityInfo) cookie;
        Toast.makeText(activity, activity.getString(R.string.add_city_successfully, city.getCityName()),
                Toast.LENGTH_SHORT).show();
        // The activity is finished after the success toast is queued.
        activity.finish();
    }
}
