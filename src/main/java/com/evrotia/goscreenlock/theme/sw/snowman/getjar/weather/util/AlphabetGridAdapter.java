/*
 * Shows the fixed ALPHABETS letters in a grid, drawing a letter black when the activity's cityData
 * lists it among its alphabets and gray otherwise, and reporting gray letters as disabled so they
 * cannot be picked. isEnabled and getView share the letterEnabled array, and while statesCached is
 * false each of them rebuilds that array from cityData before reading it.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;


final class AlphabetGridAdapter extends BaseAdapter
{
  final BrowseCityActivity activity;
  /**
   * When true, both methods read letterEnabled as it stands instead of rebuilding it.
   */
  public boolean statesCached = false;
  // whether each of the 26 letters has cities
  private boolean[] letterEnabled = new boolean[26];

  AlphabetGridAdapter(BrowseCityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int getCount()
  {
    return BrowseCityActivity.ALPHABETS.length;
  }

  @Override
  public final Object getItem(int position)
  {
    return BrowseCityActivity.ALPHABETS[position];
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final boolean isEnabled(int position)
  {
    if (!this.statesCached)
    {
      // Clearing first makes letters that have dropped out of cityData turn disabled; the loops
      // run to 26, so ALPHABETS must hold at least 26 entries.
      for (int i = 0; i < 26; i++)
        this.letterEnabled[i] = false;
      for (int i = 0; i < 26; i++)
      {
        // Each entry of getAlphabets enables the index whose ALPHABETS string equals it exactly;
        // entries matching no letter are ignored.
        for (String letter : this.activity.cityData.getAlphabets())
        {
          if (letter.equals(BrowseCityActivity.ALPHABETS[i]))
            this.letterEnabled[i] = true;
        }
      }
    }
    return this.letterEnabled[position];
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (!this.statesCached)
    {
      for (int i = 0; i < 26; i++)
        this.letterEnabled[i] = false;
      for (int i = 0; i < 26; i++)
      {
        for (String letter : this.activity.cityData.getAlphabets())
        {
          if (letter.equals(BrowseCityActivity.ALPHABETS[i]))
            this.letterEnabled[i] = true;
        }
      }
    }
    TextView textView;
    if (convertView == null)
    {
      convertView = this.activity.inflater.inflate(R.layout.weather_grid_city_item, parent, false);
      textView = (TextView)convertView.findViewById(R.id.text);
      // The tag holds the TextView itself rather than a holder object.
      convertView.setTag(textView);
    }
    else
    {
      textView = (TextView)convertView.getTag();
    }
    if (this.letterEnabled[position])
      textView.setTextColor(Color.BLACK);
    else
      textView.setTextColor(Color.GRAY);
    textView.setText(BrowseCityActivity.ALPHABETS[position]);
    return convertView;
  }
}
