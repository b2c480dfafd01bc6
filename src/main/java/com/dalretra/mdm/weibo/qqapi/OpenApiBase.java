/*
 * Base for Tencent open-API wrappers. Both constructors create an OAuthRequestSigner as the HTTP
 * client, with or without the given OAuth settings, and read the API base URL from the
 * "tencent_api_url" property. Subclasses supply authorize, and release closes the client.
 */
package com.dalretra.mdm.weibo.qqapi;

import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.weibo.utils.OAuthRequestSigner;
import com.dalretra.mdm.weibo.utils.OAuthSettings;

public abstract class OpenApiBase {

    /** API的客户端类 */
    protected OAuthHttpClient client;

    /** API的接口地址 */
    protected String baseUrl = null;

    /** API的授权鉴权 */
    public abstract void authorize(String appKey);

    /**
     * 构造函数
     * 
     * @param appKey
     *            Appkey
     */
    public OpenApiBase(String appKey) {
        client = new OAuthRequestSigner();
        // Both constructors replace the null default with whatever PropertiesUtil returns for this
        // key.
        baseUrl = PropertiesUtil.readValue("tencent_api_url");
    }

    /**
     * 构造函数
     * 
     * @param appKey
     *            Appkey
     * @param oAuthSettings
     *            OAuth登陆时的参数设置
     */
    public OpenApiBase(String appKey, OAuthSettings oAuthSettings) {
        client = new OAuthRequestSigner(oAuthSettings);
        baseUrl = PropertiesUtil.readValue("tencent_api_url");
    }

    /**
     * 释放资源
     */
    public void release() {
        // Both constructors create the client, so it is never null here.
        client.close();
    }

    /**
     * 获得API的URL
     * 
     * @return API接口地址
     */
    public String getBaseUrl() {
        return baseUrl;
    }

}
