/*
 * Wraps the Baidu geocoder web service. geocode and getAddressInfo build the same GET URL from
 * latitude and longitude in gcj02 coordinates and send it on a new AsyncHttpClient. They differ
 * only in the handler that reads the reply. The handlers share addressParser and LOG_TAG, and
 * parseFormattedAddress walks the reply XML with a pull parser.
 */
package com.dalretra.mdm.map;

import com.dalretra.mdm.location.GeocodeCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.xml.TextValueParser;
import com.dalretra.mdm.xml.XmlParsers;
import com.dalretra.mdm.xml.XmlValueParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 封装百度地图接口
 */
public class BaiduMapUtils {

	public static String LOG_TAG = "BaiduMapUtils";

	static final XmlValueParser addressParser = new TextValueParser();
	
	// 根据经纬度反向获取地址信息
	public static void geocode(String latitude, String longitude,
			final GeocodeCallback callback) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Latitude comes before longitude in the location parameter, and both strings are inserted
		// as given, without encoding.
		String geocodeUrl = PropertiesUtil.readValue("geocoder_url") + "?location="
				+ latitude + "," + longitude + "&coord_type=gcj02";
		LogUtil.d(LOG_TAG, "geocodeUrl = " + geocodeUrl);
		// The call returns at once; ReverseGeocodeResponseHandler runs when the response arrives.
		client.get(geocodeUrl,new ReverseGeocodeResponseHandler(callback));
	}

    // 根据经纬度反向获取地址街道信息
    public static void getAddressInfo(String latitude, String longitude,
                                      final GeocodeCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        String geocodeUrl = PropertiesUtil.readValue("geocoder_url") + "?location="
                + latitude + "," + longitude + "&coord_type=gcj02";
        LogUtil.d(LOG_TAG, "geocodeUrl = " + geocodeUrl);
        client.get(geocodeUrl,new AddressInfoResponseHandler(callback));
    }
	
	/**
	 * 解析百度地理编码接口返回的XML，取出formatted_address节点的内容
	 */
	public static String parseFormattedAddress(String xml){
		try {
			XmlPullParser parser = XmlParsers.createParser(xml);
			int event = parser.getEventType();
			// Stops at the first formatted_address start tag and returns its text; with no such
			// tag, or if parsing throws, the error is logged and null is returned.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_TAG:
						String nodeName = parser.getName();
						if("formatted_address".equals(nodeName)){
							return parser.nextText();
						}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			LogUtil.d(LOG_TAG,
					"Parse Plate Monitor List Model occurs errors:"
							+ e.toString());
		}
		return null;
	}

}
