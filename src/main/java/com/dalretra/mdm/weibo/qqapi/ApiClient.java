/*
 * Posts a new microblog through the HTTP client and base address inherited from the base class.
 * Authorization needs no separate step, and shutdown releases the base class's resources.
 */
package com.dalretra.mdm.weibo.qqapi;

import com.dalretra.mdm.weibo.utils.OAuth;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 腾讯微博开放接口：发表微博
 */
public class ApiClient extends OpenApiBase {

	public ApiClient(String oauthVersion) {
		super(oauthVersion);
	}

	/** OAuth 2.0 的鉴权参数由OAuthRequestSigner随每个请求发送，无需单独鉴权 */
	@Override
	public void authorize(String appKey) {
	}

	/** 发表一条微博，返回接口的应答 */
	public String publish(OAuth oauth, String format, String content,
			String clientip) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		// Sends format, content and clientip in that order to baseUrl plus /t/add; any failure is
		// thrown to the caller.
		return client.post(baseUrl + "/t/add", params, oauth);
	}

	public void shutdown() {
		release();
	}
}
