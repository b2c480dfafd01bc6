/*
 * A single handler bound to the main looper, so messages sent from any thread do their UI work on
 * the UI thread, against the activity given to setActivity. Each message code selects one action,
 * and unknown codes are ignored.
 */
package com.dalretra.mdm.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalretra.mdm.weibo.WeiboAuthHandler;
import com.dalretra.mdm.weibo.activity.OAuthV2WebViewActivity;
import com.weibo.sdk.android.Weibo;

/**
 * 主线程消息处理：1 提示，3 分享结果提示，4 退出，5 新浪微博认证，7 警告框，8 关闭对话框，9 腾讯微博认证
 */
public class MessageHandler extends Handler {
	private static MessageHandler instance;
	private Activity activity;
	private Dialog dialog;

	private MessageHandler() {
		super(Looper.getMainLooper());
	}

	public synchronized static MessageHandler getInstance() {
		if (instance == null) {
			instance = new MessageHandler();
		}
		return instance;
	}

	/**
	 * This must be set before any message that uses the activity is handled.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public static void sendCloseDialogMsg() {
		getInstance().sendEmptyMessage(8);
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1:
			// A duration above 2000 ms gives a long toast; for example, 3000 gives LONG and 2000
			// gives SHORT.
			Toast.makeText(activity, data.getString("message"),
					data.getInt("duration") > 2000 ? Toast.LENGTH_LONG
							: Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			activity.finish();
			break;
		case 5:
			// The key and redirect address come from PropertiesUtil, so its init must already have
			// run.
			Weibo.getInstance(PropertiesUtil.readValue("sina_app_key"),
					PropertiesUtil.readValue("sina_redirect_url")).authorize(
					activity, new WeiboAuthHandler(activity, 5));
			break;
		case 7:
			// Only the most recent alert is kept, and that is the one code 8 closes.
			dialog = new AlertDialog.Builder(activity)
					.setTitle(data.getString("alert_title"))
					.setMessage(data.getString("alert_message"))
					.setPositiveButton(data.getString("alert_button"), null)
					.show();
			break;
		case 8:
			// Code 8 does nothing when no alert is showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case 9:
			activity.startActivity(new Intent(activity,
					OAuthV2WebViewActivity.class));
			break;
		default:
			break;
		}
	}
}
