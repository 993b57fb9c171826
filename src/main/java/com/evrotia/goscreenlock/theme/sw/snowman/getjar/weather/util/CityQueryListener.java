/*
 * Turns city search outcomes into messages on the activity's result handler: 1 for a server error,
 * 2 with the CityListResult for a non-empty result, 3 for no results and 4 for no network.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityListResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.search.CitySearchListener;

// 城市搜索监听者
final class CityQueryListener implements CitySearchListener {
	final AddChinaCityActivity activity;

	CityQueryListener(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNoNetwork() {
		activity.resultHandler
				.sendEmptyMessage(4);
	}

	@Override
	public final void onSearchResult(CityListResult result) {
		// An empty city list is sent as code 3, the same as onNoResults.
		if (!result.getCities().isEmpty()) {
			// A new Message carries the whole result as obj so the handler can read the city list.
			Message message = new Message();
			message.what = 2;
			message.obj = result;
			activity.resultHandler.sendMessage(message);
		} else {
			activity.resultHandler
					.sendEmptyMessage(3);
		}
	}

	@Override
	public final void onServerError() {
		activity.resultHandler
				.sendEmptyMessage(1);
	}

	@Override
	public final void onNoResults() {
		activity.resultHandler
				.sendEmptyMessage(3);

	}

}
