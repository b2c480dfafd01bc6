/*
 * Forwards reverse-geocoding of a latitude and longitude to BaiduMapUtils, passing itself as the
 * GeocodeCallback. It then calls the page's Location callbacks in the WebView that owns this
 * object.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.location.GeocodeCallback;
import com.dalretra.mdm.map.BaiduMapUtils;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

/**
 * 页面的Location对象：按经纬度查询地址
 */
public class LocationCallback extends BaseCallback implements GeocodeCallback {

	public LocationCallback(Context context, WebView webView) {
		super(context, webView);
	}

	public void getAddress(String latitude, String longitude) {
		BaiduMapUtils.geocode(latitude, longitude, this);
	}

	public void getAddressInfo(String latitude, String longitude) {
		BaiduMapUtils.getAddressInfo(latitude, longitude, this);
	}

	@Override
	public void geocodeAddr(String address) {
		// The address goes inside single quotes as received, so the page runs
		// mdm.Location.cbGetAddress(0, 0, '<address>').
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "Location.cbGetAddress(0, 0, '" + address + "')", currentWebView);
	}

	@Override
	public void getInfo(String addressInfo) {
		// This has the same shape as geocodeAddr, but with 1 as the second argument and the
		// addressInfo text.
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "Location.cbGetAddressInfo(0, 1, '" + addressInfo + "')",
				currentWebView);
	}
}
