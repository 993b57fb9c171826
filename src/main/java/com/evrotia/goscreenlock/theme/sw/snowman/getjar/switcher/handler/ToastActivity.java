package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Shows the string resource in the "stringId" extra as a toast and finishes at once.
 */
public class ToastActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int stringId = getIntent().getIntExtra("stringId", 0);
    // Resource ids are never 0, so a missing extra shows nothing.
    if (stringId != 0) {
      // The application context keeps the toast alive while this activity finishes at once.
      Toast.makeText(getApplicationContext(), stringId, Toast.LENGTH_SHORT).show();
    }
    finish();
  }
}
