/*
 * Lets a page show a full-screen map in the current window and run bus-line or route searches on
 * it. Each public method stores the city in the shared model. On the UI thread it then creates the
 * map and search once, attaches the map if it is detached, and runs the query. Results go to
 * MapSearchResultListener, which was built with the same model, map and search.
 */
package com.dalretra.mdm.callback;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.dalretra.mdm.component.WindowManager;
import com.dalretra.mdm.map.MapSearchResultListener;
import com.dalretra.mdm.model.MapModelVO;
import com.dalretra.mdm.util.ActivityUtil;
import com.dalretra.mdm.util.Constants;

/**
 * 页面的BaiduMap对象：在当前窗口中显示地图并搜索公交线路或路线，结果由MapSearchResultListener画到地图上
 */
public class BaiduMapCallback extends BaseCallback {
	private MapView mapView;
	private MKSearch search;
	/**
	 * The same instance is handed to MapSearchResultListener, so the city written by showMap is
	 * visible there.
	 */
	private MapModelVO model = new MapModelVO();

	public BaiduMapCallback(Context context, WebView webView) {
		super(context, webView);
	}

	/** 公交线路：先在城市中按名称查找POI，再查线路详情 */
	public void searchBusLine(final String city, final String busName) {
		showMap(city, new Runnable() {
			@Override
			public void run() {
				search.poiSearchInCity(city, busName);
			}
		});
	}

	/** 两点之间的路线：1 驾车，2 公交，3 步行 */
	public void searchRoute(final int type, final String city, double startLat,
			double startLng, double endLat, double endLng) {
		final MKPlanNode start = planNode(startLat, startLng);
		final MKPlanNode end = planNode(endLat, endLng);
		showMap(city, new Runnable() {
			@Override
			public void run() {
				// A type other than 1, 2 or 3 still shows the map but starts no search.
				if (type == 1) {
					search.drivingSearch(city, start, city, end);
				} else if (type == 2) {
					search.transitSearch(city, start, end);
				} else if (type == 3) {
					search.walkingSearch(city, start, city, end);
				}
			}
		});
	}

	private MKPlanNode planNode(double latitude, double longitude) {
		MKPlanNode node = new MKPlanNode();
		// GeoPoint takes whole micro-degrees: latitude 31.2304 becomes 31230400 after truncation.
		node.pt = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
		return node;
	}

	/** 地图放进当前窗口后开始搜索 */
	private void showMap(String city, final Runnable query) {
		model.searchInfo.city = city;
		// Creating and attaching views must happen on the UI thread, so all of this work is posted
		// there.
		ActivityUtil.runOnUIThread(context, new Runnable() {
			@Override
			public void run() {
				// The map and search are made on first use and then kept, so later searches reuse
				// the same listener.
				if (mapView == null) {
					mapView = new MapView(context);
					search = new MKSearch();
					search.init(new MapSearchResultListener((Activity) context,
							model, mapView, search));
				}
				// A view can have only one parent, so the map is added only when it is not already
				// attached.
				if (mapView.getParent() == null) {
					WindowManager.getCurrentLayout().addView(mapView,
							Constants.RELATIVE_FULL_SCREEN_PARAMS);
				}
				query.run();
			}
		});
	}
}
