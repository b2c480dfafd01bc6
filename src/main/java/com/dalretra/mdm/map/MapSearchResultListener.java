/*
 * Receives Baidu map search results and draws them on the shared MapView. A POI result only picks
 * a POI uid and starts a bus-line search through the stored MKSearch. That search's detail result
 * then replaces every overlay with the bus route and pans to its start. Driving, transit and
 * walking results add the first route of their first plan on top of the overlays already shown.
 * Address, share URL and suggestion results are ignored.
 */
package com.dalretra.mdm.map;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.dalretra.mdm.model.MapModelVO;

public class MapSearchResultListener implements MKSearchListener {
	private Activity activity;
	private MapModelVO model;
	private MapView mapView;
	private MKSearch search;
	public MapSearchResultListener(Activity activity,MapModelVO model,MapView mapView) {
		this.activity = activity;
		this.model = model;
		this.mapView = mapView;
	}
	/**
	 * Use this constructor whenever POI results may arrive, because onGetPoiResult calls
	 * search.busLineSearch; the three-argument constructor leaves search null.
	 */
	public MapSearchResultListener(Activity activity,MapModelVO model,MapView mapView,MKSearch search){
		this(activity,model,mapView);
		this.search = search;
	}
	@Override
	public void onGetAddrResult(MKAddrInfo info, int error) {
	}
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
		if(null != result){
			RouteOverlay routeOverlay = new RouteOverlay(activity,mapView);
			routeOverlay.setData(result.getBusRoute());
			// Clearing before adding keeps only the newest bus route on the map, unlike the route
			// callbacks below, which stack overlays.
			mapView.getOverlays().clear();
			mapView.getOverlays().add(routeOverlay);
			mapView.invalidate();
			mapView.getController().animateTo(result.getBusRoute().getStart());
		}
	}
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
		// A non-zero error code, a null result or one without POIs only shows a toast, and no
		// bus-line search is started.
		if(error != 0 || result == null || result.getNumPois() == 0){
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
		}else{
			int poiSize = result.getNumPois();
			MKPoiInfo targetPoi = null;
			// 查找公交线路类型的POI，未找到时使用最后一个
			for(int i=0;i<poiSize;i++){
				targetPoi = result.getPoi(i);
				if(2 == targetPoi.ePoiType){
					break;
				}
			}
			// The city is read from model.searchInfo, so the model must carry it; the reply
			// arrives in onGetBusDetailResult.
			search.busLineSearch(model.searchInfo.city, targetPoi.uid);
		}
	}
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		if(null != result) {
			RouteOverlay routeOverlay = new RouteOverlay(activity,mapView);
			// Only plan 0, route 0 is drawn, and earlier overlays stay, so repeated searches add
			// more routes.
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			mapView.getOverlays().add(routeOverlay);
			mapView.invalidate();
		}
	}
	
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		if(null != result) {
			RouteOverlay routeOverlay = new RouteOverlay(activity,mapView);
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			mapView.getOverlays().add(routeOverlay);
			mapView.invalidate();
		}
	}
	
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		if(null != result) {
			RouteOverlay routeOverlay = new RouteOverlay(activity,mapView);
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			mapView.getOverlays().add(routeOverlay);
			mapView.invalidate();
		}
	}
	@Override
	public void onGetRGCShareUrlResult(String shareUrl, int error) {
	}
	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}
}
