/*
 * Carries one city's weather between the provider, WeatherService and the lock-screen broadcast.
 * Plain accessors hold the values. The forecast list travels as bytes: getWeatherPreByteArray
 * makes them with Java serialization, and setWeatherPreByteArray turns them back into the list.
 * WeatherFetcher stores those bytes in a blob column.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One city's weather (a row of tb_weather_info), temperatures in Celsius; the coming days are
 * beans of their own in the preview list.
 */
public class WeatherDataBean implements Serializable {
	/**
	 * Serialized beans carry this id, and reading bytes written under a different id fails.
	 */
	private static final long serialVersionUID = 1L;

	private String mCityId;
	private String mCityName;
	private int mWeatherType;
	private float mWeatherCurrT;
	private float mWeatherHighT;
	private float mWeatherLowT;
	private long mBuildTime;
	private String weekDate;
	/**
	 * Raw list; writing it fails unless each element is Serializable, and getWeatherPreByteArray
	 * then returns null.
	 */
	private ArrayList weaterThemePreList;

	public String getmCityId() {
		return mCityId;
	}

	public void setmCityId(String id) {
		mCityId = id;
	}

	public String getmCityName() {
		return mCityName;
	}

	public void setmCityName(String name) {
		mCityName = name;
	}

	public int getmWeatherType() {
		return mWeatherType;
	}

	public void setmWeatherType(int type) {
		mWeatherType = type;
	}

	public float getmWeatherCurrT() {
		return mWeatherCurrT;
	}

	public void setmWeatherCurrT(float t) {
		mWeatherCurrT = t;
	}

	public float getmWeatherHighT() {
		return mWeatherHighT;
	}

	public void setmWeatherHighT(float t) {
		mWeatherHighT = t;
	}

	public float getmWeatherLowT() {
		return mWeatherLowT;
	}

	public void setmWeatherLowT(float t) {
		mWeatherLowT = t;
	}

	public long getmBuildTime() {
		return mBuildTime;
	}

	public void setmBuildTime(long time) {
		mBuildTime = time;
	}

	public void setWeekDate(String date) {
		weekDate = date;
	}

	public ArrayList getWeaterThemePreList() {
		return weaterThemePreList;
	}

	public void setWeaterThemePreList(ArrayList list) {
		weaterThemePreList = list;
	}

	/** The forecast list serialized (an ArrayList of WeatherDataBean), or null without one. */
	public byte[] getWeatherPreByteArray() {
		// No list gives null bytes, which WeatherFetcher writes as a null blob.
		if (weaterThemePreList == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(weaterThemePreList);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Restores the forecast list from getWeatherPreByteArray's bytes. */
	public void setWeatherPreByteArray(byte[] data) {
		// Expects bytes from getWeatherPreByteArray; on any read error, null data included, the
		// trace is printed and the old list kept.
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			// Unchecked cast; the elements come back as whatever types were written.
			weaterThemePreList = (ArrayList) in.readObject();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
