/*
 * Receives WeChat's response intent and passes it to the WeChat API, built with the configured app
 * id. A WeChatCallback bound to the current window's WebView handles the response, and the
 * activity then closes.
 */
package com.dalretra.mdm.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalretra.mdm.callback.WeChatCallback;
import com.dalretra.mdm.component.WindowManager;
import com.dalretra.mdm.util.PropertiesUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调的界面：把微信的应答交给WeChatCallback，由它回调当前窗口的页面
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, PropertiesUtil.readValue("wechat_app_id"),
				true).handleIntent(getIntent(),
				new WeChatCallback(this, WindowManager.getCurrentWebView()));
		// Finishing right after handing off the intent means this activity never stays on screen
		// as a page of its own.
		finish();
	}
}
