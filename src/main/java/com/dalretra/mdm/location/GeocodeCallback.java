package com.dalretra.mdm.location;

/**
 * 反向地址查询结果回调
 */
public interface GeocodeCallback {
	/** 格式化的地址 */
	void geocodeAddr(String address);

	/** 省、市、区、街道的JSON */
	void getInfo(String addressInfo);
}
