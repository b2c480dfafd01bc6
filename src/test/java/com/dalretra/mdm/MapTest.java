/*
 * Checks Location and BaiduLocation against a local geocoder server, then the XML text and
 * attribute value parsers, then BaiduMap search handling. For the map, the test plays the SDK by
 * calling the search listener directly. The expected addresses are built from the requested
 * coordinates, so each part shows which value produced it. The map test reads the bridge's private
 * mapView and search fields to drive it and check it.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKRoutePlan;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.dalretra.mdm.callback.BaiduMapCallback;
import com.dalretra.mdm.callback.LocationCallback;
import com.dalretra.mdm.component.WindowManager;
import com.dalretra.mdm.xml.AttributeValueParser;
import com.dalretra.mdm.xml.TextValueParser;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.GeocoderServer;

/** Location against the geocoder replacement, BaiduMap with the host delivering results. */
public class MapTest extends MDMTestBase {

	@Test
	public void locationAnswersAddressAndParts() throws Exception {
		// Port 0 lets the system choose a free port for the geocoder.
		HttpServer geocoder = GeocoderServer.start(0);
		// The system property points geocoding at the local server. It is cleared in finally so
		// later tests are not affected.
		System.setProperty("geocoder_url", "http://127.0.0.1:" + geocoder.getAddress().getPort() + "/geocoder");
		try {
			LocationCallback location = bridge(root, "Location");
			location.getAddress("39.915", "116.404");
			waitFor(() -> String.valueOf(lastJs(root)).contains("cbGetAddress("));
			assertEquals(callback("Location.cbGetAddress(0, 0, '纬39省经116市39.9-116.4区39.915-116.404街')"),
					lastJs(root));
			((LocationCallback) bridge(root, "BaiduLocation")).getAddressInfo("31.2", "121.5");
			waitFor(() -> String.valueOf(lastJs(root)).contains("cbGetAddressInfo"));
			// getAddressInfo, though called through BaiduLocation, answers on the page's Location
			// object. It uses code 1 and gives the parts as JSON, with the street keeping three
			// decimals.
			assertEquals(callback("Location.cbGetAddressInfo(0, 1, '{\"province\":\"纬31省\",\"city\":\"经121市\","
					+ "\"district\":\"31.2-121.5区\",\"street\":\"31.200-121.500街\"}')"), lastJs(root));
		} finally {
			System.clearProperty("geocoder_url");
			geocoder.stop(0);
		}
	}

	@Test
	public void xmlValueParsers() {
		String xml = "<r><status>OK</status><point lat=\"39.9\"><name>A</name></point></r>";
		assertEquals("OK", new TextValueParser().parseValue(xml, "status"));
		assertEquals("39.9", new AttributeValueParser("lat").parseValue(xml, "point"));
		// A missing element and malformed XML both give null rather than an exception.
		assertNull(new TextValueParser().parseValue(xml, "street"));
		assertNull(new TextValueParser().parseValue("not xml <", "status"));
	}

	/**
	 * Builds a POI with only the uid and type set, which is all the search handling reads here.
	 */
	private static MKPoiInfo poi(String uid, int type) {
		MKPoiInfo info = new MKPoiInfo();
		info.uid = uid;
		info.ePoiType = type;
		return info;
	}

	@Test
	public void mapSearchResultsAreDrawn() {
		BaiduMapCallback map = bridge(root, "BaiduMap");
		map.searchBusLine("北京", "1路");
		// The first search creates the map view and adds it to the current window layout.
		MapView mapView = ReflectionHelpers.getField(map, "mapView");
		MKSearch search = ReflectionHelpers.getField(map, "search");
		assertSame(WindowManager.getCurrentLayout(), mapView.getParent());
		MKSearchListener listener = search.getListener();

		// The first result's type-2 POI and the second result's type-1 POI each start a busline
		// query by uid, while type-0 POIs start none. The list begins with the poi query that
		// searchBusLine made.
		listener.onGetPoiResult(new MKPoiResult(Arrays.asList(poi("a", 0), poi("bus", 2), poi("c", 0))), 0, 0);
		listener.onGetPoiResult(new MKPoiResult(Arrays.asList(poi("a", 0), poi("last", 1))), 0, 0);
		assertEquals("[poi 北京 1路, busline 北京 bus, busline 北京 last]", search.getQueries().toString());

		GeoPoint start = new GeoPoint(39900000, 116400000);
		MKRoute bus = new MKRoute(start, new GeoPoint(39950000, 116450000));
		listener.onGetBusDetailResult(new MKBusLineResult(bus), 0);
		// The same bus line is delivered twice but leaves one overlay, and the map is centred on
		// the route's start point.
		listener.onGetBusDetailResult(new MKBusLineResult(bus), 0);
		assertEquals(1, mapView.getOverlays().size());
		assertSame(bus, ((RouteOverlay) mapView.getOverlays().get(0)).getRoute());
		assertSame(start, mapView.getController().getCenter());

		map.searchRoute(1, "北京", 39.9, 116.4, 39.95, 116.45);
		// Each call starts a query. The last, with type 3, is a walking search for the given city.
		map.searchRoute(3, "北京", 39.9, 116.4, 39.95, 116.45);
		assertEquals("walking 北京 北京", search.getQueries().get(search.getQueries().size() - 1));
		MKRoute drive = new MKRoute(start, start);
		listener.onGetDrivingRouteResult(new MKDrivingRouteResult(new MKRoutePlan(drive)), 0);
		listener.onGetWalkingRouteResult(new MKWalkingRouteResult(new MKRoutePlan(drive)), 0);
		// The driving and walking results each add an overlay to the bus line's, making three.
		assertEquals(3, mapView.getOverlays().size());

		// A non-zero error code shows the not-found toast instead of drawing anything.
		listener.onGetPoiResult(null, 0, 100);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
	}
}
