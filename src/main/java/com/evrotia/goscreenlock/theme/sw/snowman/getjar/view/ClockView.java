package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.unit.TemperatureConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lock screen's face: time, date, missed calls and messages, battery and weather. The toggle
 * icon expands a panel with the quick switches and the notifications; the weather opens its
 * settings page; a swipe anywhere else unlocks.
 */
public final class ClockView extends FrameLayout implements Navigator, ActionCallback,
		BundleHandler, View.OnClickListener, Runnable {
	/**
	 * One typeface, shared by every text on the face.
	 */
	static Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

	/** False while the toggle's spin or collapse runs. */
	boolean clickEnabled = true;
	boolean expanded;
	ImageView toggleIcon;
	View collapsedView;
	ContentPanel contentPanel;

	private TouchFrameLayout face;
	private TextView timeText;
	private TextView amPmText;
	private TextView dateText;
	private TextView infoText;
	private TextView cityText;
	private TextView tempText;
	private TextView rangeText;
	private QuickSwitchBar switchBar;
	private NotificationPanel notificationPanel;
	private WeatherSettingsView weatherSettings;
	/** The last weather shown, and whether its temperatures were Celsius. */
	private Bundle weather;
	private boolean weatherCelsius;
	private float downX;
	private float downY;

	public ClockView(Context context) {
		super(context);
	}

	/**
	 * Builds the face and starts the switch service.
	 */
	public void setup() {
		Context context = getContext();
		face = new TouchFrameLayout(this, context);
		// Here and below, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
		addView(face, new FrameLayout.LayoutParams(-1, -1));

		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		timeText = addText(column, 160);
		amPmText = addText(column, 36);
		dateText = addText(column, 36);
		infoText = addText(column, 28);
		LinearLayout weatherView = new LinearLayout(context);
		weatherView.setOrientation(LinearLayout.VERTICAL);
		weatherView.setGravity(Gravity.CENTER_HORIZONTAL);
		weatherView.setOnClickListener(this);
		LinearLayout.LayoutParams wp = new LinearLayout.LayoutParams(-2, -2);
		wp.topMargin = ImageUtils.scaleY(60);
		column.addView(weatherView, wp);
		cityText = addText(weatherView, 36);
		tempText = addText(weatherView, 72);
		rangeText = addText(weatherView, 28);
		// Placeholders until the first updateWeather.
		cityText.setText("Weather");
		tempText.setText("--");
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, Gravity.TOP);
		lp.topMargin = ImageUtils.scaleY(120);
		face.addView(column, lp);
		// onCollapsed makes this column visible again.
		collapsedView = column;

		contentPanel = new ContentPanel(context);
		contentPanel.setOrientation(LinearLayout.VERTICAL);
		switchBar = new QuickSwitchBar(context);
		contentPanel.addView(switchBar, new LinearLayout.LayoutParams(-1, ImageUtils.scaleY(120)));
		notificationPanel = new NotificationPanel(context, this);
		// Hidden until setNotificationsVisible shows it.
		notificationPanel.setVisibility(GONE);
		contentPanel.addView(notificationPanel, new LinearLayout.LayoutParams(-1, -1));
		// Hidden until ContentPanel.show brings it in.
		contentPanel.setVisibility(GONE);
		lp = new FrameLayout.LayoutParams(-1, -1);
		lp.topMargin = ImageUtils.scaleY(120);
		// The panel leaves a scaled 200 at the bottom, where the toggle sits 60 up and 96 tall.
		lp.bottomMargin = ImageUtils.scaleY(200);
		face.addView(contentPanel, lp);

		toggleIcon = new ImageView(context);
		toggleIcon.setImageResource(R.drawable.toggle);
		// ImageView.setAlpha(int) takes 0 to 255, so 92 is about 36 % opaque.
		toggleIcon.setAlpha(92);
		toggleIcon.setOnClickListener(new RotateToggleListener(this));
		lp = new FrameLayout.LayoutParams(ImageUtils.scaleX(96), ImageUtils.scaleX(96),
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		lp.bottomMargin = ImageUtils.scaleY(60);
		face.addView(toggleIcon, lp);

		// Fills in the face once, before the first minute tick.
		updateInfo();
		switchBar.onRefresh();
	}

	private TextView addText(LinearLayout parent, int size) {
		TextView text = new TextView(getContext());
		text.setTextColor(0xffffffff);
		// Unit 0 is plain pixels, so the scaled size is used as it is and not scaled again by the
		// font settings.
		text.setTextSize(0, ImageUtils.scaleX(size));
		text.setTypeface(typeface);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		parent.addView(text, new LinearLayout.LayoutParams(-2, -2));
		return text;
	}

	public void resume() {
		// Draws at once and schedules the next minute tick.
		run();
	}

	public void pause() {
		// Stops the minute tick; the switch bar keeps running until destroy.
		removeCallbacks(this);
	}

	public void destroy() {
		removeCallbacks(this);
		switchBar.release();
	}

	/**
	 * Shows the time and the settings, then comes back at the start of the next minute.
	 */
	public void run() {
		// Drops any pending tick, so calling run twice never leaves two ticks queued.
		removeCallbacks(this);
		updateInfo();
		// Waits until the next whole minute: 45.3 s into a minute gives 60000 - 45300 = 14700 ms.
		postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
	}

	private void updateInfo() {
		Date now = new Date();
		// Any nonzero value means 24-hour time.
		boolean h24 = LockSettings.time24 != 0;
		// The 12-hour form has no leading zero, as in 9:05; the AM/PM marker gets its own line.
		timeText.setText(new SimpleDateFormat(h24 ? "HH:mm" : "h:mm").format(now));
		amPmText.setText(new SimpleDateFormat("a").format(now));
		amPmText.setVisibility(h24 ? GONE : VISIBLE);
		// A null format falls back to yyyy-MM-dd.
		String format = LockSettings.dateFormat;
		dateText.setText(android.text.format.DateFormat.format(format == null ? "yyyy-MM-dd"
				: format, now));
		dateText.setVisibility(LockSettings.isDisplayDate ? VISIBLE : GONE);
		int state = LockSettings.batteryState;
		// Battery states as BatteryManager reports them: 2 charging, 5 full.
		infoText.setText("Missed calls " + LockSettings.callCount + "   Messages "
				+ LockSettings.smsCount + "   Battery " + LockSettings.batteryLevel + "%"
				+ (state == 2 ? " charging" : state == 5 ? " full" : ""));
	}

	/**
	 * Takes "cityname", "curr", "high", "low" and "unit"; the temperatures are in the scale
	 * RootView.isCelsius names when they arrive.
	 */
	public void updateWeather(Bundle bundle) {
		weather = bundle;
		// Remembering the scale on arrival lets a later change convert the numbers rather than
		// only change the label.
		weatherCelsius = RootView.isCelsius;
		showWeather();
		if (weatherSettings != null) {
			weatherSettings.onBundle(bundle);
		}
	}

	private void showWeather() {
		if (weather != null) {
			cityText.setText(weather.getString("cityname"));
			// The C or F suffix follows the current scale, and temperature() converts the numbers
			// to match.
			tempText.setText(temperature("curr") + (RootView.isCelsius ? "C" : "F"));
			rangeText.setText(temperature("high") + " / " + temperature("low"));
		}
	}

	/**
	 * One temperature of the weather, rounded, in the scale RootView.isCelsius names now.
	 */
	private String temperature(String key) {
		// A missing key reads as 0.
		float t = weather.getFloat(key);
		if (weatherCelsius != RootView.isCelsius) {
			// Fahrenheit to Celsius: 68 gives (68 - 32) * 5 / 9 = 20.
			t = weatherCelsius ? TemperatureConverter.toFahrenheit(t) : (t - 32f) * 5f / 9f;
		}
		String unit = weather.getString("unit");
		// Rounds half up: 20.5 shows 21 and -20.5 shows -20. A missing unit adds nothing.
		return Math.round(t) + (unit == null ? "" : unit);
	}

	public void onTemperatureUnitChanged() {
		showWeather();
	}

	/**
	 * The locker's events: the notification goes to the panel, the rest is read again from
	 * LockSettings.
	 */
	public void handleBundle(Bundle bundle) {
		// The panel takes the notification first, then the counts are read again.
		notificationPanel.handleBundle(bundle);
		updateInfo();
	}

	void setNotificationsVisible(boolean visible) {
		notificationPanel.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * The weather opens its settings page over the face.
	 */
	public void onClick(View view) {
		// A new page is built on every click; goBack removes it.
		weatherSettings = new WeatherSettingsView(getContext(), this);
		weatherSettings.setListener(this);
		if (weather != null) {
			weatherSettings.onBundle(weather);
		}
		// The face is only hidden, not removed, so goBack shows it as it was.
		face.setVisibility(GONE);
		addView(weatherSettings, new FrameLayout.LayoutParams(-1, -1));
	}

	public void goBack() {
		// Valid only while a settings page is open; otherwise weatherSettings is null.
		weatherSettings.dismiss();
		removeView(weatherSettings);
		weatherSettings = null;
		face.setVisibility(VISIBLE);
	}

	/**
	 * Runs with the toggle's spin: taps wait for its end, which shows the panel; the background
	 * fades to its blurred copy.
	 */
	static void expand(ClockView clockView) {
		// The spin must already be running, or getAnimation gives null.
		clockView.toggleIcon.getAnimation().setAnimationListener(
				new SpinAnimationListener(clockView));
		((RootView) clockView.getParent()).updateBG(RootView.lockBg, true, false, false);
	}

	/**
	 * Runs with the toggle's turn back: the panel hides and the background fades back.
	 */
	void collapse() {
		// The turn back must already be running, or getAnimation gives null.
		toggleIcon.getAnimation().setAnimationListener(new CollapseAnimationListener(this));
		((RootView) getParent()).updateBG(RootView.lockBg, false, false, true);
	}

	static void onCollapsed(ClockView clockView) {
		clockView.collapsedView.setVisibility(VISIBLE);
	}

	/**
	 * A swipe longer than a third of the screen's width unlocks; the torch is turned off first.
	 */
	static void handleTouch(ClockView clockView, MotionEvent event) {
		// Only the down and up points count and the path between them is ignored, so a swipe in
		// any direction works.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			clockView.downX = event.getX();
			clockView.downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - clockView.downX;
			float dy = event.getY() - clockView.downY;
			float min = LockSettings.screenWidth / 3f;
			// Squared lengths avoid a square root. On a 720-wide screen min is 240, so a swipe 150
			// across and 200 down (length 250) unlocks.
			if (dx * dx + dy * dy > min * min) {
				clockView.switchBar.dismiss();
				CommonUtils.sendUnlockBroadcast(clockView.getContext(), null, null, null);
			}
		}
	}

	/**
	 * The expanded panel: it appears with a short fade and hides at once.
	 */
	static final class ContentPanel extends LinearLayout {
		ContentPanel(Context context) {
			super(context);
		}

		void show() {
			setVisibility(VISIBLE);
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			// 300 ms; hide() has no matching fade.
			fadeIn.setDuration(300);
			startAnimation(fadeIn);
		}

		void hide() {
			setVisibility(GONE);
		}
	}
}
