/*
 * Handles the reply of the request sent by BaiduMapUtils.getAddressInfo by building a JSON object
 * string with province, city, district and street keys and passing it to callback.getInfo.
 */
package com.dalretra.mdm.map;

import com.dalretra.mdm.location.GeocodeCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalretra.mdm.util.LogUtil;

/**
 * 反向地址查询返回结果处理类
 */
final class AddressInfoResponseHandler extends AsyncHttpResponseHandler {

	final GeocodeCallback callback;

	AddressInfoResponseHandler(GeocodeCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String response) {
		LogUtil.d(BaiduMapUtils.LOG_TAG, "经纬度解析网络返回结果 : " + response);
		// 返回省，市，区，街道信息
		String addressInfo = "{\"province\":\"" + BaiduMapUtils.addressParser.parseValue(response,"province") + "\"," + "\"city\":\"" + BaiduMapUtils.addressParser.parseValue(response,"city") + "\"," + "\"district\":\"" 
				+ BaiduMapUtils.addressParser.parseValue(response,"district") + "\"," + "\"street\":\"" + BaiduMapUtils.addressParser.parseValue(response,"street") + "\"}";
		LogUtil.d(BaiduMapUtils.LOG_TAG, "address info : " + addressInfo);
		// Each of the four values comes from its own parseValue lookup on the whole response, and
		// the callback receives a string, not a parsed object.
		callback.getInfo(addressInfo);
	}
}
