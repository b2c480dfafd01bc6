/*
 * Holds the city of the current map search, set by BaiduMapCallback before each query.
 */
package com.dalretra.mdm.model;

/**
 * 地图搜索的数据
 */
public class MapModelVO {
	public SearchInfo searchInfo = new SearchInfo();

	public static class SearchInfo {
		/** 搜索所在的城市 */
		public String city;
	}
}
