/*
 * Pairs a CityInfo with a query type; it is handed to the activity's query method and read back as
 * the token 1 query cookie.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

// 数据库操作的参数对象
final class CityQueryParams {
	/**
	 * 城市信息
	 */
	public CityInfo cityInfo;
	
	/**
	 * 查询类型
	 */
	public int queryType;

	@Override
	public final String toString() {
		return "bean:" + cityInfo.toString() + ", type:" + queryType;
	}
}
