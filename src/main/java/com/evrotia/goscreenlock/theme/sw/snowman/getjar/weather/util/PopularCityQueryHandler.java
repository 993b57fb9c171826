/*
 * Receives the results of asynchronous content-resolver work for PopularcityActivity. A query with
 * token 1 checks whether a city is already stored: a non-empty cursor shows the cityexists toast
 * and hides the progress indicator, and a non-null cursor is closed in the finally block. When an
 * insert completes, the handler hides progress, toasts the added city's name taken from the
 * cookie, sets the activity result and finishes the activity.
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

final class PopularCityQueryHandler extends AsyncQueryHandler {

	final PopularcityActivity activity;

	public PopularCityQueryHandler(PopularcityActivity activity, ContentResolver resolver) {
		super(resolver);
		this.activity = activity;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		// Only token 1 is handled; any other token does nothing here.
		switch (token) {
		case 1:
			if (cursor != null) {
				boolean exists = false;
				try {
					if (cursor.getCount() > 0) {
						exists = true;
						Toast.makeText(activity, R.string.cityexists, Toast.LENGTH_SHORT).show();
						PopularcityActivity.hideProgress(activity);
					}
				} catch (Exception e) {
					e.printStackTrace();
					exists = false;
					PopularcityActivity.hideProgress(activity);
				} finally {
					cursor.close();
				}
				if (activity.showConfirm && !exists) {
				}
			} else {
				// A null cursor goes down the same hideProgress path as a match or a failure.
				PopularcityActivity.hideProgress(activity);
			}
			break;
		}

	}

	@Override
	protected final void onInsertComplete(int token, Object cookie, Uri uri) {
		super.onInsertComplete(token, cookie, uri);
		PopularcityActivity.hideProgress(activity);
		// The cookie must be the CityInfo given when the insert was started, or this cast throws.
		CityInfo city = (CityInfo) cookie;
		Toast.makeText(activity, activity.getString(R.string.add_city_successfully, city.getCityName()), Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_CANCELED, new Intent());
		activity.finish();
	}

}
