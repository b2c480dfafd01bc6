/*
 * An abstract base for API credentials; subclasses add their own fields and read the shared
 * clientIp.
 */
package com.dalretra.mdm.weibo.utils;

/**
 * 开放接口鉴权信息的基类
 */
public abstract class OAuth {
	/** 用户的IP，未设置时为本机地址 */
	protected String clientIp = "127.0.0.1";

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
}
