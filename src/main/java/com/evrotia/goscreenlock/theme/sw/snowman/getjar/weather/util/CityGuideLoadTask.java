/*
 * Fetches one level of the place guide off the UI thread and then refreshes the activity's list.
 * doInBackground picks an endpoint from activity.level and the parent id, and hands the request to
 * BrowseCityActivity.requestGuideData, which fills the HttpResult it is given. onPostExecute
 * dismisses the progress dialog, clears nameList, and either calls onGuideDataLoaded on OK or
 * shows a toast for the failure status, then redraws the list and scrolls to the top.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.common.WeatherUtil;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpResult;

final class CityGuideLoadTask extends AsyncTask
{
  final BrowseCityActivity activity;

  CityGuideLoadTask(BrowseCityActivity activity)
  {
    this.activity = activity;
  }

  // params[0]: id of the parent region (-10000 if absent), params[1]: optional alphabet filter
  @Override
  protected final Object doInBackground(Object[] params)
  {
    int parentId;
    if (params.length > 0)
      parentId = ((Integer)params[0]).intValue();
    else
      parentId = -10000;
    String alphabet = null;
    if (params.length > 1)
      alphabet = (String)params[1];
    // SERVER_ERROR is preset so that a missing parent id skips the request and onPostExecute
    // shows the generic server error toast.
    HttpResult result = new HttpResult();
    result.setStatus(HttpResult.SERVER_ERROR);
    // Levels 2 to 4 send the parent id under the name of the level above; level 1 sends only its
    // path, and any other level only the base address. Example: level 3 with parentId 7 sends
    // countryid=7 to the state path.
    if (parentId != -10000)
    {
      StringBuilder urlBuilder = new StringBuilder();
      urlBuilder.append("http://weather.example");
      HttpRequest request;
      switch (this.activity.level)
      {
      case 1:
        urlBuilder.append("/weather/guide/continent");
        request = new HttpRequest(urlBuilder.toString());
        break;
      case 2:
        urlBuilder.append("/weather/guide/country");
        request = new HttpRequest(urlBuilder.toString());
        request.addParam("continentid", String.valueOf(parentId));
        break;
      case 3:
        urlBuilder.append("/weather/guide/state");
        request = new HttpRequest(urlBuilder.toString());
        request.addParam("countryid", String.valueOf(parentId));
        break;
      case 4:
        urlBuilder.append("/weather/guide/cities");
        request = new HttpRequest(urlBuilder.toString());
        request.addParam("stateid", String.valueOf(parentId));
        // The alphabet filter is sent only at level 4; at other levels params[1] is ignored.
        if (alphabet != null)
          request.addParam("alphabet", alphabet);
        break;
      default:
        request = new HttpRequest(urlBuilder.toString());
        break;
      }
      request.setRequestHeader(this.activity, WeatherUtil.getRequestHeader(this.activity));
      BrowseCityActivity.requestGuideData(this.activity, request, result);
    }
    return result;
  }

  @Override
  protected final void onPostExecute(Object resultObject)
  {
    HttpResult result = (HttpResult)resultObject;
    super.onPostExecute(result);
    // Skips dismissing once the activity is destroyed, when its window can no longer be touched.
    if ((!this.activity.destroyed) && (this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    // The list is cleared before the status switch, so every failure leaves it empty, and only the
    // OK branch calls onGuideDataLoaded.
    this.activity.nameList.clear();
    switch (result.getStatus())
    {
    case HttpResult.NO_RESULT:
      Toast.makeText(this.activity, R.string.no_result_list, Toast.LENGTH_SHORT).show();
      break;
    case HttpResult.OK:
      BrowseCityActivity.onGuideDataLoaded(this.activity);
      break;
    case HttpResult.NETWORK_ERROR:
      Toast exceptionToast = Toast.makeText(this.activity, R.string.network_excepiton, Toast.LENGTH_SHORT);
      exceptionToast.setGravity(Gravity.CENTER, 0, 0);
      exceptionToast.show();
      break;
    case HttpResult.TIMEOUT:
      Toast timeoutToast = Toast.makeText(this.activity, R.string.network_timeout, Toast.LENGTH_SHORT);
      timeoutToast.setGravity(Gravity.CENTER, 0, 0);
      timeoutToast.show();
      break;
    default:
      Toast errorToast = Toast.makeText(this.activity, R.string.server_error_result, Toast.LENGTH_SHORT);
      errorToast.setGravity(Gravity.CENTER, 0, 0);
      errorToast.show();
      break;
    }
    // Runs for every status, so the cleared or reloaded list is shown from its first row.
    this.activity.listAdapter.notifyDataSetChanged();
    this.activity.listView.setSelection(0);
  }
}
