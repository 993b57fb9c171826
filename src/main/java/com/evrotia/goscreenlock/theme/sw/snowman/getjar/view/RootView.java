/*
 * Root lock-screen layout that stacks a back background layer, a front background layer, a clock
 * view and a snow view, in that drawing order. The constructor registers a WeatherReceiver, and
 * onDestroy unregisters it. onStart must be given a non-null Bundle: it restores static
 * LockSettings fields, builds the children and is the only place clockView is created, and
 * onResume uses clockView without a null check. Weather reaches the clock by three routes (a
 * cached read, applyWeather, and WeatherReceiver broadcasts), and each one converts units and ends
 * in pushWeather. updateBG and crossFade swap backgrounds between the two layers.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.compat.ViewAlphaCompat;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.BitmapCache;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.DrawUtils;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.GlobalFlags;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.unit.TemperatureConverter;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.BitmapTools;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherFetcher;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherPrefs;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherService;

import java.util.Locale;
import java.util.Random;

/**
 * 主视图
 * 
 */
public class RootView extends FrameLayout {
	/**
	 * Value restored from the start Bundle under "lockbg" and handed to updateBG.
	 */
	public static int lockBg = 0;
	/**
	 * Rounded reading taken before any Fahrenheit conversion, so 21.6 stores 22 even when
	 * Fahrenheit is shown; WeatherReceiver also writes it.
	 */
	public static int currTemp = 0;
	public static boolean isCelsius = true; // 是否是摄式度

	
	private ClockView clockView;
	private SnowView centerView;
	/**
	 * Restored from "translucentSysBar"; when set and not full screen, the clock is pushed down by
	 * the status bar height.
	 */
	private static boolean translucent = false;
	// 背景前层、后层
	private FrameLayout frontLayer;
	private FrameLayout backLayer;
	/**
	 * Registered in initialize and unregistered in onDestroy, so onDestroy must run once per
	 * instance or unregisterReceiver throws.
	 */
	private BroadcastReceiver weatherReceiver;

	public void onStart(Bundle savedInstanceState) {
		// With a null Bundle no children are added, so clockView and centerView stay null.
		if (savedInstanceState == null) {
			return;
		}
		// Reset so that only a Fahrenheit conversion further down can clear it.
		isCelsius = true;
		LockSettings.isDisplayDate = savedInstanceState.getBoolean("isdisplaydate");
		LockSettings.dateFormat = savedInstanceState.getString("dateformat");
		LockSettings.isLockSound = savedInstanceState.getBoolean("islocksound");
		LockSettings.isUnlockSound = savedInstanceState.getBoolean("isunlocksound");
		LockSettings.isQuake = savedInstanceState.getBoolean("isquake");
		LockSettings.time24 = savedInstanceState.getInt("istime24");
		LockSettings.callCount = savedInstanceState.getInt("call");
		LockSettings.smsCount = savedInstanceState.getInt("sms");
		lockBg = savedInstanceState.getInt("lockbg");
		LockSettings.isFullScreen = savedInstanceState.getBoolean("isfullscreen");
		LockSettings.batteryState = savedInstanceState.getInt("batterystate");
		LockSettings.batteryLevel = savedInstanceState.getInt("batterylevel");
		LockSettings.init(getContext());

		// True means the Bundle already carries weather for applyWeather; false means cached
		// weather is read and WeatherService is started.
		boolean updateNow = savedInstanceState
				.getBoolean("isweatherserviceopened");

		// 状态栏透明且不是全屏时,时钟视图下移状态栏的高度
		translucent = savedInstanceState.getBoolean("translucentSysBar");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LockSettings.screenWidth, LockSettings.screenHeight,
				Gravity.TOP | Gravity.LEFT);
		if (translucent && !LockSettings.isFullScreen) {
			params.topMargin = DrawUtils.statusBarHeight;
		}

		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Add order sets drawing order: backLayer lowest, then frontLayer, then the clock, and
		// later the snow view on top.
		backLayer = new FrameLayout(getContext());
		addView(backLayer, fp);
		frontLayer = new FrameLayout(getContext());
		addView(frontLayer, fp);
		clockView = new ClockView(getContext());
		addView(clockView, params);
		// Both flags false, so updateBG picks a new random background and sets only the front
		// layer, with no fade.
		updateBG(lockBg, false, false, false);
		clockView.setup();
		
		centerView = new SnowView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LockSettings.screenWidth, LockSettings.screenHeight, Gravity.CENTER);
		centerView.setLayoutParams(lp);
		addView(centerView);

		// 根据参数确定是否立即更新天气
		if (!updateNow) {
			// 尝试读取天气数据
			WeatherFetcher fetcher = new WeatherFetcher(getContext());
			// A null result skips the cached display, but the service is still started below.
			WeatherDataBean bean = fetcher.readWeather();
			if (bean != null) {
				String cityName = bean.getmCityName();
				int type = bean.getmWeatherType();
				float temp = bean.getmWeatherCurrT();
				float high = bean.getmWeatherHighT();
				float low = bean.getmWeatherLowT();
				currTemp = Math.round(temp);
				int unit = WeatherPrefs.getTemperatureUnit(getContext());
				// Fahrenheit when the unit pref is 1, or when it is 0 and the default language is
				// "en". Any other value keeps Celsius.
				if (unit == 1
						|| (unit == 0 // 如果是自动
								&& Locale.getDefault().getLanguage()
										.equalsIgnoreCase("en"))) {
					// 转换成华氏
					temp = TemperatureConverter.toFahrenheit(temp);
					high = TemperatureConverter.toFahrenheit(high);
					low = TemperatureConverter.toFahrenheit(low);
					isCelsius = false;
				}
				// Uses the same keys as WeatherReceiver's bundle, including "preivew", so
				// clockView.updateWeather reads both the same way.
				Bundle bundle1 = new Bundle();
				bundle1.putBoolean("issucced", true);
				bundle1.putString("msg", "");
				bundle1.putString("cityname", cityName);
				bundle1.putInt("type", type);
				bundle1.putFloat("curr", temp);
				bundle1.putFloat("high", high);
				bundle1.putFloat("low", low);
				bundle1.putString("unit", "\u00B0");
				byte[] imgByteArray = bean.getWeatherPreByteArray();
				if (imgByteArray != null) {
					bundle1.putByteArray("preivew", imgByteArray);
				}
				boolean autoLocate = (WeatherPrefs.getLocationMode(getContext()) == 1);
				boolean displayRoming = WeatherPrefs.getDisplayMode(getContext()) > 0;
				// Without auto-locate, cached weather is shown only if its city id matches
				// the saved city. With auto-locate, it is shown only when the display mode is 0
				// or below.
				if (!autoLocate) { // 城市与保存的城市一致时才显示
					CityInfo city = WeatherPrefs.getCachedCity(getContext()); // null: none saved yet
					if (city != null && city.getCityId()
							.equalsIgnoreCase(bean.getmCityId())) {
						pushWeather(bundle1);
					}
				} else if (!displayRoming) {
					pushWeather(bundle1);
				}
			}
			// 开始天气的后台服务
			Intent intent = new Intent();
			// Started on every onStart without the flag, whether or not cached weather was found.
			intent.setClass(getContext(), WeatherService.class);
			getContext().startService(intent);
		} else {
			// 从后台取出来的天气数据
			applyWeather(savedInstanceState);
		}
	}

	/**
	 * Reads the service-side keys ("weathertype", "currtemperature" and so on), converts them like
	 * the other routes, and repacks them under the clock's keys. No success flag, message or
	 * preview image is added.
	 */
	private void applyWeather(Bundle bundle) {
		String cityName = bundle.getString("cityname");
		int type = bundle.getInt("weathertype");
		float temp = bundle.getFloat("currtemperature");
		float high = bundle.getFloat("hightemperature");
		float low = bundle.getFloat("lowtemperature");
		int unit = WeatherPrefs.getTemperatureUnit(getContext());

		currTemp = Math.round(temp);
		isCelsius = true;
		if (unit == 1
				|| (unit == 0 // 如果是自动
						&& Locale.getDefault().getLanguage()
								.equalsIgnoreCase("en"))) {
			// 转换成华氏
			temp = TemperatureConverter.toFahrenheit(temp);
			high = TemperatureConverter.toFahrenheit(high);
			low = TemperatureConverter.toFahrenheit(low);
			isCelsius = false;
		}
		Bundle bundle1 = new Bundle();
		bundle1.putString("cityname", cityName);
		bundle1.putInt("type", type);
		bundle1.putFloat("curr", temp);
		bundle1.putFloat("high", high);
		bundle1.putFloat("low", low);
		bundle1.putString("unit", "\u00B0");
		pushWeather(bundle1);
	}

	/**
	 * Requires onStart to have created clockView; only centerView is null-checked.
	 */
	public void onResume() {
		LockSettings.isActive = true;
		clockView.resume();
		if (centerView != null) {
			centerView.resume();
		}
	}

	public void onPause() {
		LockSettings.isActive = false;
		// Broadcasts a non-forced refresh request before the views pause.
		reflushWeatherInfo(getContext(), false, false);
		if (clockView != null) {
			clockView.pause();
		}
		if (centerView != null) {
			centerView.pause();
		}
	}

	public void onStop() {
		LockSettings.isActive = false;
		if (centerView != null) {
			centerView.stop();
		}
	}

	public void onShow() {
	}

	/**
	 * Releases bitmaps and provider state, unregisters the receiver, and stops WeatherService. A
	 * SecurityException from stopService is printed and teardown carries on.
	 */
	public void onDestroy() {
		ImageUtils.recycle(bgBitmap);
		BitmapCache.getInstance().clear();

		ThemeSetProvider.release();
		// 注销广播
		getContext().unregisterReceiver(weatherReceiver);
		// 停止天气后台服务
		Intent intent = new Intent();
		intent.setClass(getContext(), WeatherService.class);
		try {
			getContext().stopService(intent);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (clockView != null) {
			clockView.destroy();
		}
	}

	/*
	 * 把天气数据交给时钟视图
	 */
	final void pushWeather(Bundle b) {
		// Guards against weather arriving before onStart has created the clock, for example from
		// the receiver registered in the constructor.
		if (clockView != null) {
			clockView.updateWeather(b);
		}
	}

	/**
	 * 重刷天气信息
	 */
	public static void reflushWeatherInfo(Context context, boolean isForce,
			boolean isIngenor) {
		// A null context sends nothing; otherwise both flags travel as boolean extras on the
		// refresh action.
		if (context != null) {
			Intent intent = new Intent("com.evrotia.goscreenlock.theme.sw.snowman.getjar.weatherreflush");
			Bundle bundle = new Bundle();
			bundle.putBoolean("weather_isforce_reflush", isForce);
			bundle.putBoolean(
					"weather_isforce_reflush_ingenor_all_section", isIngenor);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 构造函数
	 */
	public RootView(Context context) {
		super(context);
		initialize(context);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	/**
	 * Downsampled, processed copy set on backLayer; onDestroy recycles it.
	 */
	private Bitmap bgBitmap;
	/**
	 * Position chosen in the bgIndexes list; it also indexes customBgPaths, so the two comma lists
	 * are read in parallel.
	 */
	private int randomIndex;
	/**
	 * Below 0 selects bgResIds[0], 0 to 4 selects bgResIds[bgIndex], and 5 or more selects a
	 * custom file path.
	 */
	private int bgIndex;
	/**
	 * Resource shown on the front layer, decoded again when updateFront is true.
	 */
	private int currentBgRes;
	private String customBgPath;
	/**
	 * Five entries, matching bgIndex values 0 to 4.
	 */
	private int[] bgResIds = new int[] {
			R.drawable.bg_1,
			R.drawable.bg_2,
			R.drawable.bg_3,
			R.drawable.bg_4,
			
			R.drawable.bg
			};

	/**
	 * 真实的初始化放到这个地方
	 */
	private void initialize(Context context) {
		// 初始化基础数据.
		LockSettings.init(context);
		DrawUtils.initStatusBarHeight(context);
		// 注册广播接收器
		weatherReceiver = new WeatherReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.goscreenlock.theme.sw.snowman.getjar.weatherdfilter");
		getContext().registerReceiver(weatherReceiver, filter);

		// for theme preview
		LockSettings.isThemePreview = false;
	}

	/**
	 * The flags pick the mode. With updateFront false, the chosen image goes on frontLayer;
	 * setBgNow also puts a processed copy on backLayer, and fadeNow fades back out and front in.
	 * With updateFront true, the remembered image is decoded onto backLayer and front fades out.
	 */
	public void updateBG(int lockBg, boolean updateFront, boolean setBgNow,
			boolean fadeNow) {
		if (!GlobalFlags.canChangeBg) {
			return;
		}
		// A new random choice is made only when both flags are false; the other calls reuse the
		// last bgIndex and randomIndex.
		if (!updateFront && !fadeNow) {
			ThemeSetProvider.loadSettings(getContext());
			// Example: "2,x,7" parses to {2,-1,7}, since unparsable entries become -1 and fall to
			// the default image. nextInt(3) then yields 0, 1 or 2.
			String[] strBgIndexs = ThemeSetProvider.bgIndexes.split(",");
			int[] bgIndexs = new int[strBgIndexs.length];
			for (int i = 0; i < strBgIndexs.length; i++) {
				try {
					bgIndexs[i] = Integer.parseInt(strBgIndexs[i]);
				} catch (NumberFormatException e) {
					bgIndexs[i] = -1;
				}
			}
			Random r = new Random();
			randomIndex = r.nextInt(strBgIndexs.length);
			bgIndex = bgIndexs[randomIndex];
		}
		if (bgIndex < 0) { // 默认
			if (!updateFront) {
				frontLayer.setBackgroundDrawable(new BitmapDrawable(
						ImageUtils.decodeResource(getContext(), bgResIds[0])));
				currentBgRes = bgResIds[0];
				if (setBgNow) {
					bgBitmap = decodeBgResource(currentBgRes);
					backLayer.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
				}
				if (fadeNow) {
					crossFade(backLayer, frontLayer);
				}
			} else {
				bgBitmap = decodeBgResource(currentBgRes);
				backLayer.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
				crossFade(frontLayer, backLayer);
			}
		} else if (bgIndex < 5) {
			if (!updateFront) {
				frontLayer.setBackgroundDrawable(new BitmapDrawable(
						ImageUtils.decodeResource(getContext(), bgResIds[bgIndex])));
				currentBgRes = bgResIds[bgIndex];
				if (setBgNow) {
					bgBitmap = decodeBgResource(currentBgRes);
					backLayer.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
				}
				if (fadeNow) {
					crossFade(backLayer, frontLayer);
				}
			} else {
				bgBitmap = decodeBgResource(currentBgRes);
				backLayer.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
				crossFade(frontLayer, backLayer);
			}
		} else { // 自定义
			String[] customBgs = ThemeSetProvider.customBgPaths.split(",");
			// A custom choice whose position is past the end of customBgPaths falls back to
			// bgResIds[0].
			if (randomIndex < customBgs.length) {
				try {
					Drawable drawable = Drawable
							.createFromPath(customBgs[randomIndex]);
					// createFromPath yields null when the file cannot be decoded, which also falls
					// back to bgResIds[0].
					if (drawable != null) {
						if (!updateFront) {
							frontLayer.setBackgroundDrawable(drawable);
							customBgPath = customBgs[randomIndex];
							if (setBgNow) {
								bgBitmap = decodeBgFile(customBgPath);
								backLayer.setBackgroundDrawable(new BitmapDrawable(
										bgBitmap));
							}
							if (fadeNow) {
								crossFade(backLayer, frontLayer);
							}
						} else {
							// Uses the path stored by an earlier call with updateFront false.
							bgBitmap = decodeBgFile(customBgPath);
							backLayer.setBackgroundDrawable(new BitmapDrawable(
									bgBitmap));
							crossFade(frontLayer, backLayer);
						}
					} else {
						if (!updateFront) {
							frontLayer.setBackgroundDrawable(new BitmapDrawable(
									ImageUtils.decodeResource(getContext(), bgResIds[0])));
							currentBgRes = bgResIds[0];
							if (setBgNow) {
								bgBitmap = decodeBgResource(currentBgRes);
								backLayer.setBackgroundDrawable(new BitmapDrawable(
										bgBitmap));
							}
							if (fadeNow) {
								crossFade(backLayer, frontLayer);
							}
						} else {
							bgBitmap = decodeBgResource(currentBgRes);
							backLayer.setBackgroundDrawable(new BitmapDrawable(
									bgBitmap));
							crossFade(frontLayer, backLayer);
						}
					}
				} catch (Exception e) {
					// Any failure here is only printed, and the layers keep whatever they already
					// showed.
					e.printStackTrace();
				}
			} else {
				if (!updateFront) {
					frontLayer.setBackgroundDrawable(new BitmapDrawable(
							ImageUtils.decodeResource(getContext(), bgResIds[0])));
					currentBgRes = bgResIds[0];
					if (setBgNow) {
						bgBitmap = decodeBgResource(currentBgRes);
						backLayer.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
					}
					if (fadeNow) {
						crossFade(backLayer, frontLayer);
					}
				} else {
					bgBitmap = decodeBgResource(currentBgRes);
					backLayer.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
					crossFade(frontLayer, backLayer);
				}
			}
		}
	}

	private void crossFade(View fadingOut, View fadingIn) {
		// 淡出层移到最上面,再把时钟view和中间view放到它上面
		fadingOut.bringToFront();
		clockView.bringToFront();
		centerView.bringToFront();

		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		// Both animations run 2000 ms, so the two layers cross over together.
		fadeOut.setDuration(2000);
		fadeOut.setAnimationListener(new FadeListener(this, fadingOut));
		fadingOut.startAnimation(fadeOut);
		ViewAlphaCompat.setAlpha(fadingIn, 1f);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(2000);
		fadingIn.startAnimation(fadeIn);
	}

	private Bitmap decodeBgResource(int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 4 cuts each side to a quarter, so 1080x1920 decodes to 270x480 before
		// BitmapTools.process.
		opts.inSampleSize = 4;
		Bitmap tmp = BitmapFactory.decodeResource(getResources(), id, opts);
		Bitmap ret = BitmapTools.process(tmp);
		// The intermediate is recycled only when process returned a different bitmap, since the
		// same object may be returned.
		if (tmp != null && tmp != ret && !tmp.isRecycled()) {
			tmp.recycle();
		}
		return ret;
	}

	/**
	 * Same steps as decodeBgResource, but the bitmap is decoded from a file path.
	 */
	private static Bitmap decodeBgFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 4;
		Bitmap tmp = BitmapFactory.decodeFile(path, opts);
		Bitmap ret = BitmapTools.process(tmp);
		if (tmp != null && tmp != ret && !tmp.isRecycled()) {
			tmp.recycle();
		}
		return ret;
	}

	public void onMonitor(Bundle msg) {
		// The Bundle must carry "type", or equals throws. Every message, known or not, is also
		// passed to clockView.handleBundle.
		String type = msg.getString("type");
		if (type.equals("call")) {
			LockSettings.callCount = msg.getInt("param");
		} else if (type.equals("sms")) {
			LockSettings.smsCount = msg.getInt("param");
		} else if (type.equals("weather")) { // 城市名、天气类型、当前气温、最高气温、最低气温、气温单位
			// Weather messages use the service-side keys read by applyWeather.
			applyWeather(msg);
		} else if (type.equals("batterystate")) {
			LockSettings.batteryState = msg.getInt("param");
		} else if (type.equals("batterylevel")) {
			LockSettings.batteryLevel = msg.getInt("param");
		} else if (type.equals("themepreview")) {
			LockSettings.isThemePreview = msg.getInt("param") != 0;
		}
		clockView.handleBundle(msg);
	}
}
