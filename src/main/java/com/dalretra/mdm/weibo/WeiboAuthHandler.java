/*
 * Takes the result of a Sina Weibo OAuth2 login and stores the token on the hosting MDMActivity.
 * When the session is valid, the token is saved through SinaTokenStore. Depending on the authType
 * given at construction, the user is then sent on to ShareActivity or the account is marked as
 * bound in the default shared preferences. Dialog errors and SDK exceptions both show the same
 * failure toast.
 */
package com.dalretra.mdm.weibo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.ToastUtil;
import com.dalretra.mdm.weibo.activity.ShareActivity;
import com.dalretra.mdm.weibo.utils.SinaTokenStore;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

public class WeiboAuthHandler implements WeiboAuthListener{

	private Context context;
	private SharedPreferences prefs;
	/**
	 * Picks the action after a valid login: 5 opens the share screen, and any other value records
	 * the account as bound.
	 */
	private int authType;

	public WeiboAuthHandler(Context context, int method){
		this.context = context;
		this.authType = method;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");   
        String expires_in = values.getString("expires_in");   
        // The context must be an MDMActivity, or this cast throws ClassCastException.
        MDMActivity ma = (MDMActivity)context;
        ma.accessToken = new Oauth2AccessToken(token, expires_in);
        // When the session is not valid, nothing is saved and no toast appears, although the token
        // object is still left on the activity.
        if (ma.accessToken.isSessionValid()) {   
            SinaTokenStore.saveAccessToken(ma,ma.accessToken);   
            if (5 == authType) {
				ToastUtil.promptShortTime(
						context,
						ResourcesUtil
								.getStringResIndentifier("authentication_success"));
        		context.startActivity(new Intent(context, ShareActivity.class));  
            } else {
            	// commit() writes the flag synchronously, before the toast is shown.
            	prefs.edit().putBoolean("isXinlangBinded", true).commit(); 
				ToastUtil.promptShortTime(
						context,
						ResourcesUtil
								.getStringResIndentifier("xinlang_account_binded"));
            }
        }
	
	}

	@Override
	public void onError(WeiboDialogError e) {
		ToastUtil.promptShortTime(context, ResourcesUtil
				.getStringResIndentifier("authentication_failure"));
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ToastUtil.promptShortTime(context, ResourcesUtil
				.getStringResIndentifier("authentication_failure"));
	}
	
}
