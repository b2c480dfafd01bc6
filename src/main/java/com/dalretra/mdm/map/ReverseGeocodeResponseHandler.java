/*
 * Handles the reply of the reverse geocode request sent by BaiduMapUtils.geocode: it logs the raw
 * body, reads the formatted_address value with the shared addressParser and passes that string to
 * the stored callback's geocodeAddr.
 */
package com.dalretra.mdm.map;

import com.dalretra.mdm.location.GeocodeCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalretra.mdm.util.LogUtil;

/**
 * 反向地址查询返回结果处理类
 */
final class ReverseGeocodeResponseHandler extends AsyncHttpResponseHandler {

	final GeocodeCallback callback;

	ReverseGeocodeResponseHandler(GeocodeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String response) {
		LogUtil.d(BaiduMapUtils.LOG_TAG, "gecode response : " + response);
		BaiduMapUtils.parseFormattedAddress(response);
		String address = BaiduMapUtils.addressParser.parseValue(response,"formatted_address");
		callback.geocodeAddr(address);
	}
}
