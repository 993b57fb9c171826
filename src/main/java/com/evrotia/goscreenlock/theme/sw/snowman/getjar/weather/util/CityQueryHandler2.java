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

/**
 * Completes the activity's city queries; only token 1 is handled in onQueryComplete.
 */
final class CityQueryHandler2 extends AsyncQueryHandler {

	final PopularcityActivity activity;

	public CityQueryHandler2(PopularcityActivity popularcityactivity, ContentResolver contentresolver) {
		super(contentresolver);
		activity = popularcityactivity;
	}

	@Override
	protected final void onQueryComplete(int i, Object obj, Cursor cursor) {
		super.onQueryComplete(i, obj, cursor);
		switch (i) {
		case 1:
			if (cursor != null) {
				boolean flag = false;
				try {
					// Any row returned means the city is already stored, so the user is told it
					// exists.
					if (cursor.getCount() > 0) {
						flag = true;
						Toast.makeText(activity, R.string.cityexists, 0).show();
						PopularcityActivity.access$2400(activity);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					flag = false;
					PopularcityActivity.access$2400(activity);
				} finally {
					// The cursor is closed on every path, including when an exception is thrown.
					cursor.close();
				}
				if (activity.showConfirm && !flag) {
				}
			} else {
				// A null cursor goes down the same access$2400 path as a match or a failure.
				PopularcityActivity.access$2400(activity);
			}
			break;
		}

	}

	@Override
	protected final void onInsertComplete(int i, Object obj, Uri uri) {
		super.onInsertComplete(i, obj, uri);
		PopularcityActivity.access$2400(activity);
		// The cookie passed with the insert must be the CityInfo that was added.
		CityInfo cityinfo = (CityInfo) obj;
		Toast.makeText(activity, activity.getString(R.string.add_city_successfully, cityinfo.getCityName()), Toast.LENGTH_SHORT).show();
		// RESULT_CANCELED is returned even after a successful add.
		activity.setResult(Activity.RESULT_CANCELED, new Intent());
		activity.finish();
	}

}
