/*
 * Callbacks reporting a Weibo sign-on outcome: app missing, version mismatch, success, or coded
 * failure.
 */
package com.dalretra.mdm.weibo.sso;

public interface AuthListener {

    void onWeiBoNotInstalled();
    void onWeiboVersionMisMatch();
    void onAuthPassed(String name, AuthResult result);
    void onAuthFail(int errCode, String errMsg);
}
