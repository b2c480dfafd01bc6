/*
 * Drives the app's Weibo bridge end to end under Robolectric. A share call from the page starts
 * either the sign-in WebView activity or, once bound, ShareActivity, whose send button posts to a
 * local HTTP server that keeps its POSTs in a list. The Tencent tests point the app at that server
 * through the tencent_api_url system property and clear it in finally, so it cannot leak into
 * other tests. Binding state lives in default shared preferences (isTecentBinded,
 * isXinlangBinded), which is why a second share in the same test skips sign-in. The helpers each
 * consume the next started intent, so the order of calls matters.
 */
package com.dalretra.mdm.weibo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalretra.mdm.MDMTestBase;
import com.dalretra.mdm.callback.WeiboCallback;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.weibo.utils.SinaTokenStore;
import com.sun.net.httpserver.HttpServer;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.TencentOpenApiServer;

/** The page's Weibo object, through sign-in and ShareActivity to the toast. */
public class WeiboTest extends MDMTestBase {

	/**
	 * Takes the next intent the main activity started, which consumes it, checks that it targets
	 * ShareActivity, and runs that activity through setup() so its views can be read.
	 */
	private ShareActivity shareActivity() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	/**
	 * Works like shareActivity but expects the sign-in activity; a failure here means the share
	 * went straight to ShareActivity instead.
	 */
	private OAuthV2WebViewActivity openSignIn() {
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(OAuthV2WebViewActivity.class.getName(), signIn.getComponent().getClassName());
		return Robolectric.buildActivity(OAuthV2WebViewActivity.class, signIn).setup().get();
	}

	/**
	 * Reaches the WebView as the first child of the content view's first child, so it breaks if
	 * the sign-in layout changes its nesting.
	 */
	private static WebView page(OAuthV2WebViewActivity auth) {
		return (WebView) ((ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Returns the most recent request body the server got, and throws IndexOutOfBoundsException
	 * when nothing has been posted yet.
	 */
	private static Map<String, String> lastPost() {
		return TencentOpenApiServer.POSTS.get(TencentOpenApiServer.POSTS.size() - 1);
	}

	/** The authorize page sends the user to the redirect URL with the given answer. */
	private static void redirect(OAuthV2WebViewActivity auth, String answer) {
		WebView page = page(auth);
		// shouldOverrideUrlLoading must return true, meaning the client takes over the callback
		// URL, whose fragment carries the answer, instead of letting the WebView load it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://www.example.com/tencent/callback#" + answer));
	}

	@Test
	public void tencentSignInAndShare() throws Exception {
		// The real port is read back from the server's address, so the app talks to whichever port
		// this server got.
		HttpServer api = TencentOpenApiServer.start(0);
		System.setProperty("tencent_api_url", "http://127.0.0.1:" + api.getAddress().getPort());
		try {
			((WeiboCallback) bridge(root, "Weibo")).shareToTencent("hello qq");
			idle();
			OAuthV2WebViewActivity auth = openSignIn();
			WebView page = page(auth);
			// Sign-in opens the authorize page with a token response type and the callback URL
			// percent-encoded, for example ':' as %3A and '/' as %2F.
			assertEquals("https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=801000000"
					+ "&response_type=token&redirect_uri=http%3A%2F%2Fwww.example.com%2Ftencent%2Fcallback",
					shadowOf(page).getLastLoadedUrl());
			// Page start shows the loading view (0 is View.VISIBLE) and page finish hides it (4 is
			// View.INVISIBLE).
			shadowOf(page).getWebViewClient().onPageStarted(page, "https://open.t.qq.com/x", null);
			assertEquals(0, auth.loadingView.getVisibility());
			shadowOf(page).getWebViewClient().onPageFinished(page, "https://open.t.qq.com/x");
			assertEquals(4, auth.loadingView.getVisibility());
			assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
					"http://www.example.com/tencent/callback#access_token=tok1&expires_in=3600&openid=oid1"));
			// Taking the token finishes the sign-in activity and marks the account bound in
			// preferences.
			assertTrue(auth.isFinishing());
			assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isTecentBinded", false));

			// After sign-in, ShareActivity is started by the sign-in activity, not the main one,
			// and it carries the text from the first call.
			ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
					shadowOf(auth).getNextStartedActivity()).setup().get();
			assertEquals("hello qq", share.contentEditText.getText().toString());
			share.sendButton.performClick();
			// The send is awaited until the latest toast becomes the success text; only then does
			// the server's last POST hold the content plus the access_token and openid from the
			// callback.
			waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertEquals("hello qq", lastPost().get("content"));
			assertEquals("tok1", lastPost().get("access_token"));
			assertEquals("oid1", lastPost().get("openid"));

			// bound now: straight to ShareActivity
			((WeiboCallback) bridge(root, "Weibo")).shareToTencent("again");
			// There is no sign-in this time: the next intent from the main activity is already
			// ShareActivity.
			assertEquals("again", shareActivity().contentEditText.getText().toString());
		} finally {
			System.clearProperty("tencent_api_url");
			api.stop(0);
		}
	}

	@Test
	public void refusedTencentSignInLeavesTheAccountUnbound() {
		((WeiboCallback) bridge(root, "Weibo")).shareToTencent("hello qq");
		idle();
		OAuthV2WebViewActivity auth = openSignIn();
		// A denied answer must finish sign-in with the failure toast, start nothing and leave the
		// bound flag false, so the next share opens sign-in again.
		redirect(auth, "error=access_denied");
		assertTrue(auth.isFinishing());
		assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(auth).getNextStartedActivity());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isTecentBinded", false));
		((WeiboCallback) bridge(root, "Weibo")).shareToTencent("hello qq");
		idle();
		openSignIn();
	}

	@Test
	public void tencentShareAfterRestartUsesTheSavedToken() throws Exception {
		HttpServer api = TencentOpenApiServer.start(0);
		System.setProperty("tencent_api_url", "http://127.0.0.1:" + api.getAddress().getPort());
		try {
			((WeiboCallback) bridge(root, "Weibo")).shareToTencent("before");
			idle();
			redirect(openSignIn(), "access_token=tok2&expires_in=3600&openid=oid2");
			// a restart: a new WeiboShareHelper, the preferences kept
			Field instance = WeiboShareHelper.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			((WeiboCallback) bridge(root, "Weibo")).shareToTencent("after restart");
			shareActivity().sendButton.performClick();
			waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			Map<String, String> post = lastPost();
			assertEquals("after restart", post.get("content"));
			assertEquals("tok2", post.get("access_token"));
			assertEquals("oid2", post.get("openid"));
		} finally {
			System.clearProperty("tencent_api_url");
			api.stop(0);
		}
	}

	@Test
	public void sinaSignInAndShare() {
		((WeiboCallback) bridge(root, "Weibo")).shareToSina("hello sina");
		idle();
		Bundle answer = new Bundle();
		answer.putString("access_token", "sina-tok");
		answer.putString("expires_in", "3600");
		// Sina sign-in opens no activity here; the answer is handed straight to the listener the
		// app gave the Weibo singleton.
		Weibo.getInstance(null, null).getListener().onComplete(answer);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		ShareActivity share = shareActivity();
		assertEquals("hello sina", share.contentEditText.getText().toString());
		// Empty text disables the send button; after new text is entered, the click posts and the
		// success toast follows.
		share.contentEditText.setText("");
		assertTrue(!share.sendButton.isEnabled());
		share.contentEditText.setText("edited");
		share.sendButton.performClick();
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// An IOException reported to a ShareRequestListener ends in the failure toast once the
		// handler runs.
		new ShareRequestListener(share, MessageHandler.getInstance().obtainMessage(3))
				.onIOException(new IOException("offline"));
		idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		// bound with a valid token: straight to ShareActivity; with an expired one: sign in again
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isXinlangBinded", true).commit();
		((WeiboCallback) bridge(root, "Weibo")).shareToSina("again");
		shareActivity();
		// An expiry time of 0 makes the saved token expired, so the next share goes to Sina
		// sign-in, which starts no activity; hence the null below.
		Oauth2AccessToken expired = SinaTokenStore.getToken(activity);
		expired.setExpiresTime(0);
		SinaTokenStore.saveAccessToken(activity, expired);
		((WeiboCallback) bridge(root, "Weibo")).shareToSina("again");
		idle();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareResultReadsRet() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		// Only ret 0 gives the success toast; another ret, a missing ret, text that is not JSON
		// and a null returnMsg all give the failure toast.
		String[][] cases = { { "{\"ret\":0}", "分享成功" }, { "{\"ret\":3}", "分享失败" },
				{ "{\"msg\":1}", "分享失败" }, { "not json", "分享失败" }, { null, "分享失败" } };
		for (String[] c : cases) {
			// Resetting first keeps a toast from the previous case from passing this one, and c[0]
			// names the failing case in the assertion message.
			ShadowToast.reset();
			Message message = new Message();
			message.getData().putString("returnMsg", c[0]);
			share.shareResultHandler.handleMessage(message);
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
	}
}
