/*
 * Shows a text box prefilled from the shareContent preference plus a send button, and posts the
 * text to the service named by the shareType preference. That preference is read once in onCreate
 * and defaults to "1". Type "2" sends through WeiboShareHelper on a ShareSubmitThread; any other
 * value posts through StatusesAPI.
 */
package com.dalretra.mdm.weibo.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.weibo.utils.AuthPreferences;
import com.dalretra.mdm.weibo.utils.SinaTokenStore;
import com.weibo.sdk.android.api.StatusesAPI;

/**
 * 分享界面：编辑ShareDispatcher保存的内容，发送到新浪(shareType 1)或腾讯(2)微博
 */
public class ShareActivity extends Activity {
	public static final String TAG = "ShareActivity";
	EditText contentEditText;
	Button sendButton;
	ShareResultHandler shareResultHandler = new ShareResultHandler(this);
	private String shareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		shareType = prefs.getString("shareType", "1");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		contentEditText = new EditText(this);
		sendButton = new Button(this);
		sendButton.setText(ResourcesUtil.getStringResIndentifier("send"));
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// The watcher is added before setText so that it also sees the prefilled text.
		contentEditText.addTextChangedListener(new ShareTextWatcher(this));
		contentEditText.setText(prefs.getString("shareContent", ""));
		layout.addView(contentEditText);
		layout.addView(sendButton);
		// setContentView calls onContentChanged, which needs both views to be built already.
		setContentView(layout);
	}

	/** 没有内容时不能发送 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// This runs from setContentView, so the button starts disabled when the saved text is
		// empty.
		sendButton.setEnabled(contentEditText.getText().length() > 0);
	}

	void send() {
		if ("2".equals(shareType)) {
			// 重启后内存中没有令牌：用保存的令牌和openid
			WeiboShareHelper.getInstance().setAccessToken(AuthPreferences.getToken(this));
			WeiboShareHelper.getInstance().setOpenId(AuthPreferences.getOpenId(this));
			new ShareSubmitThread(this).start();
		} else {
			// Message code 3 goes to the main-thread handler, which shows msg.obj as a short
			// toast.
			new StatusesAPI(SinaTokenStore.getToken(this)).update(
					contentEditText.getText().toString(), null, null,
					new ShareRequestListener(this, MessageHandler.getInstance()
							.obtainMessage(3)));
		}
	}
}
