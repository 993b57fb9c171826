/*
 * Shows the install prompt laid out in go_lock_install_dialog and acts on its two buttons: the
 * install button opens the store page of ThemeInstallChecker.LOCKER_PACKAGE, and either button
 * then closes the activity.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * 启动入口: 提示本主题需要锁屏主程序, 可打开其商店页面
 */
public class GOScreenLockInstallDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_lock_install_dialog);
		findViewById(R.id.install_dialog_install).setOnClickListener(this);
		findViewById(R.id.install_dialog_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.install_dialog_install) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + ThemeInstallChecker.LOCKER_PACKAGE));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Runs for both buttons. It runs after the store opened, or after a missing store app was
		// only printed and ignored.
		finish();
	}
}
