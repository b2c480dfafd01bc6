/*
 * Adapts an OAuthSettings HTTP client to the OAuthHttpClient interface by adding OAuth 2.0 parameters
 * to each call. Every call casts the OAuth object to OAuthV2, moves any clientip entry out of the
 * caller's parameter list into that object, appends the object's auth parameters, encodes the list
 * with ParamEncoder and passes the string to the matching OAuthSettings method. The caller's list
 * is changed in place, so it must be mutable and should not be reused for a second call.
 */
package com.dalretra.mdm.weibo.utils;

import java.util.List;

import org.apache.http.NameValuePair;

import com.dalretra.mdm.weibo.qqapi.OAuthHttpClient;

public class OAuthRequestSigner implements OAuthHttpClient {
    private OAuthSettings httpClient;

    public OAuthRequestSigner() {
        httpClient = new OAuthSettings();
    }

    public OAuthRequestSigner(OAuthSettings httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public String request(String path, List<NameValuePair> pairs, OAuth auth)
            throws Exception {
        // Passing any OAuth that is not an OAuthV2 fails here with a ClassCastException.
        OAuthV2 oauth = (OAuthV2) auth;
        removeClientIp(pairs, oauth);

        // removeClientIp runs before getAuthParams, so a client ip just taken from the list is
        // already set on the object when its parameters are read.
        pairs.addAll(oauth.getAuthParams());
        String params = ParamEncoder.encode(pairs);

        return httpClient.request(path, params);
    }

    // 将clientip参数从请求参数中移除，非本机地址时写入OAuth
    private void removeClientIp(List<NameValuePair> pairs, OAuthV2 oauth) {
        int pos = 0;
        boolean hasClientIp = false;
        for (NameValuePair pair : pairs) {
            if ("clientip".equals(pair.getName())) {
                if(!"127.0.0.1".equals(pair.getValue())){
                    oauth.setClientIp(pair.getValue());
                }
                
                hasClientIp = true;
                break;
            }
            pos ++;
        }
        
        if (hasClientIp) {
            pairs.remove(pos);
        }
        
    }

    @Override
    public String post(String path, List<NameValuePair> pairs, OAuth auth)
            throws Exception {
        OAuthV2 oauth = (OAuthV2) auth;
        removeClientIp(pairs, oauth);
        pairs.addAll(oauth.getAuthParams());
        String params = ParamEncoder.encode(pairs);
        return httpClient.post(path, params);
    }

    @Override
    public String requestWithBody(String path, List<NameValuePair> pairs,
            List<NameValuePair> body, OAuth auth) throws Exception {
        OAuthV2 oauth = (OAuthV2) auth;
        removeClientIp(pairs, oauth);
        pairs.addAll(oauth.getAuthParams());
        String params = ParamEncoder.encode(pairs);
        // Only the query pairs get the auth parameters and encoding; the body pairs go to
        // OAuthSettings unchanged.
        return httpClient.requestWithBody(path, params, body);
    }

    @Override
    public void close() {
        httpClient.close();
    }

    public OAuthSettings getHttpClient() {
        return httpClient;
    }

    public void setHttpClient(OAuthSettings httpClient) {
        this.httpClient = httpClient;
    }
}
