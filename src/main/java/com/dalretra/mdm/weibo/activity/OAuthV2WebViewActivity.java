/*
 * Opens the OAuth 2.0 authorization page in a WebView with a loading spinner and watches each
 * navigation. When the page redirects to the configured redirect address, the token, expiry and
 * openid are read from that URL and kept both in memory and in preferences, and the share screen
 * opens. Without a token, the activity shows a failure toast and closes.
 */
package com.dalretra.mdm.weibo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.ToastUtil;
import com.dalretra.mdm.weibo.utils.AuthPreferences;
import com.dalretra.mdm.weibo.utils.OAuthConfig;

/**
 * 腾讯微博OAuth 2.0授权页；跳转到回调地址时取出令牌，保存后打开分享界面
 */
public class OAuthV2WebViewActivity extends Activity {
	ProgressBar loadingView;
	private String redirectUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		redirectUrl = PropertiesUtil.getRedirectUrl();
		FrameLayout layout = new FrameLayout(this);
		WebView webView = new WebView(this);
		loadingView = new ProgressBar(this);
		layout.addView(webView);
		layout.addView(loadingView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The spinner shows while each page loads and hides again when it finishes.
				runOnUiThread(new ShowViewRunnable(OAuthV2WebViewActivity.this));
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				runOnUiThread(new HideViewRunnable(OAuthV2WebViewActivity.this));
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The redirect page itself is never loaded; returning false lets every other page
				// load in place.
				if (url.startsWith(redirectUrl)) {
					onAuthorized(url);
					return true;
				}
				return false;
			}
		});
		// response_type=token returns the token directly in the redirect, so no code exchange
		// takes place.
		webView.loadUrl(OAuthConfig.OAUTH2_AUTHORIZE_URL + "?client_id="
				+ PropertiesUtil.getAppKey() + "&response_type=token&redirect_uri="
				+ Uri.encode(redirectUrl));
	}

	/** 回调地址带access_token、expires_in和openid；没有令牌(如用户拒绝)时认证失败，不绑定 */
	private void onAuthorized(String url) {
		// Takes the part after '#', or after '?' when there is no '#', and reparses it as a query:
		// R#access_token=t&expires_in=60&openid=o gives access_token t. With neither mark, indexOf
		// gives -1 and the whole URL is used.
		Uri answer = Uri.parse(redirectUrl + "?" + url.substring(url.indexOf(url.contains("#") ? '#' : '?') + 1));
		String accessToken = answer.getQueryParameter("access_token");
		String expiresIn = answer.getQueryParameter("expires_in");
		String openId = answer.getQueryParameter("openid");
		if (TextUtils.isEmpty(accessToken)) {
			ToastUtil.promptShortTime(this, ResourcesUtil.getStringResIndentifier("authentication_failure"));
			finish();
			return;
		}
		// The values are also persisted, because ShareActivity restores the token and openid from
		// AuthPreferences before sending.
		WeiboShareHelper helper = WeiboShareHelper.getInstance();
		helper.setAccessToken(accessToken);
		helper.setExpiresIn(expiresIn);
		helper.setOpenId(openId);
		helper.saveAuthInfo(this, accessToken, expiresIn, openId);
		AuthPreferences.saveToken(this, accessToken);
		AuthPreferences.saveExpiresIn(this, expiresIn);
		AuthPreferences.saveOpenId(this, openId);
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("isTecentBinded", true).commit();
		startActivity(new Intent(this, ShareActivity.class));
		finish();
	}
}
