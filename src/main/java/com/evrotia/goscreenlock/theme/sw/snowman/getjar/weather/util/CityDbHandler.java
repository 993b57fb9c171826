/*
 * Receives the results of asynchronous content-provider calls for the add-city screen. An insert
 * completion closes the progress indicator, shows a toast with the added city's name taken from
 * the CityInfo cookie, finishes the activity and sends the lock broadcast. A query with token 1
 * checks whether the city already exists: any row counts as a match, which shows a toast and
 * closes the progress indicator.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

// ///// 数据库操作句柄
final class CityDbHandler extends AsyncQueryHandler {

	final AddChinaCityActivity activity;

	public CityDbHandler(AddChinaCityActivity activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	@Override
	protected final void onInsertComplete(int token, Object cookie, Uri uri) {
		super.onInsertComplete(token, cookie, uri);
		activity.cancelProgress();
		CityInfo bean = (CityInfo) cookie;
		Toast.makeText(
				activity,
				activity.getString(R.string.add_city_successfully,
						bean.getCityName()),
				Toast.LENGTH_SHORT).show();
		activity.finish();
		activity.sendLockBroadcast();
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		switch (token) {
		case 1:
			CityInfo cityInfo = ((CityQueryParams) cookie).cityInfo;

			boolean isExist = false;
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						isExist = true;
						Toast.makeText(activity, R.string.cityexists,
								Toast.LENGTH_SHORT).show();
						activity.cancelProgress();
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.cancelProgress();
				} finally {
					// Closing in finally releases the cursor whether the count check succeeds or
					// throws.
					cursor.close();
				}
			} else {
				// A null cursor also ends the progress indicator, since there is nothing to check.
				activity.cancelProgress();
			}

			if(activity.cancelled && !isExist){
			}
			
			break;
		}
	}
}
