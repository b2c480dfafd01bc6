/*
 * A contract for sending parameter lists together with an OAuth object in three request shapes,
 * each returning the response as text; close releases the client.
 */
package com.dalretra.mdm.weibo.qqapi;

import com.dalretra.mdm.weibo.utils.OAuth;

import java.util.List;

import org.apache.http.NameValuePair;

public interface OAuthHttpClient {

    String post(String url, List<NameValuePair> httpPara, OAuth oAuth) throws Exception;
    
    String request(String url, List<NameValuePair> httpPara, OAuth oAuth) throws Exception;
    
    String requestWithBody(String url, List<NameValuePair> httpPara, List<NameValuePair> bodyPara, OAuth oAuth) throws Exception;
    
    void close();
    
}
