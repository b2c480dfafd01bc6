/*
 * Routes a share request. The content and a type code ("2" for shareToTencent, "1" for
 * shareToSina) are saved in the default SharedPreferences. Then ShareActivity starts if the
 * matching bound flag is set; otherwise an empty message with a numbered code goes to the
 * MessageHandler singleton. The commit happens before the launch, so the saved values are already
 * on disk when ShareActivity starts.
 */
package com.dalretra.mdm.weibo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.weibo.activity.ShareActivity;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 分享调度类：已绑定时启动分享界面，否则发送消息通知处理
 * 
 */
public final class ShareDispatcher {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	public ShareDispatcher(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// One editor is created here and reused by every share call for the life of this object.
		editor = prefs.edit();
		this.context= context;
	}

	/**
	 * 分享到腾讯
	 */
	public void shareToTencent(String content) {
		editor.putString("shareContent", content);
		editor.putString("shareType", "2");
		editor.commit();
		boolean isTecentBinded = prefs.getBoolean("isTecentBinded", false);
		if (isTecentBinded) {
			startShareActivity();
		} else {
			//未绑定
			MessageHandler.getInstance().sendEmptyMessage(9);
		}
	}

	/**
	 * 分享到新浪
	 */
	public void shareToSina(String content) {

		editor.putString("shareContent", content);
		editor.putString("shareType", "1");
		editor.commit();
		SharedPreferences sharedPrefs = prefs;
		Oauth2AccessToken accessToken = SinaTokenStore.getToken(context);
		boolean isXinlangBinded = sharedPrefs.getBoolean("isXinlangBinded",
				false);
		// Unlike shareToTencent, which checks only its flag, this also requires a stored token
		// that is non-null and still valid according to isSessionValid.
		if (isXinlangBinded && accessToken != null && accessToken.isSessionValid()) {			
			startShareActivity();
		} else {
			//未绑定或授权已失效
			MessageHandler.getInstance().sendEmptyMessage(5);
		}

	}

	/**
	 * 启动分享的Activity
	 */
	private void startShareActivity() {
		// The Intent carries no extras; the share content and type reach the activity only through
		// the preferences written above.
		Intent intent = new Intent(context, ShareActivity.class);
		context.startActivity(intent);
	}
}
