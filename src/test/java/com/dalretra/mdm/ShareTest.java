package com.dalretra.mdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.dalretra.mdm.callback.UmengShareCallback;
import com.dalretra.mdm.callback.WeChatCallback;
import com.dalretra.mdm.callback.WeChatI;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.SDCardUtil;
import com.dalretra.mdm.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.WeiXinShareContent;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Wechat and SocialShare, from the page's objects. */
public class ShareTest extends MDMTestBase {

	private static String boxImage() throws Exception {
		File file = new File(SDCardUtil.getSDCardDir() + "/mdm/box/pics/a.png");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), FileUtils.getByteFromAssets("www/img/share.png",
				org.robolectric.RuntimeEnvironment.getApplication()));
		return "box://pics/a.png";
	}

	private static SendMessageToWX.Req sent() {
		// The newest request is the last entry; earlier sends stay in the list.
		return (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
	}

	@Test
	public void wechatSendsAndReportsReply() throws Exception {
		WeChatI wechat = bridge(root, "Wechat");
		wechat.sendText("hello", false);
		assertEquals("hello", ((WXTextObject) sent().message.mediaObject).text);
		// The boolean picks the scene: false sends to the session, true to the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent().scene);

		String box = boxImage();
		wechat.sendImage(box, true);
		assertEquals(SDCardUtil.getSDCardDir() + "/mdm/box/pics/a.png",
				((WXImageObject) sent().message.mediaObject).imagePath);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent().scene);
		assertNotNull(sent().message.thumbData);
		wechat.sendImage("widget://img/share.png", false);
		assertNotNull(((WXImageObject) sent().message.mediaObject).imageData);

		// Port 0 lets the system pick a free port; the handler serves the same PNG bytes that
		// boxImage wrote.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.png", exchange -> {
			byte[] png = Files.readAllBytes(new File(SDCardUtil.getSDCardDir() + "/mdm/box/pics/a.png").toPath());
			exchange.sendResponseHeaders(200, png.length);
			OutputStream out = exchange.getResponseBody();
			out.write(png);
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
		wechat.sendImage(url, false);
		// The server is stopped as soon as sendImage returns, and the request carries the URL
		// itself as imageUrl.
		server.stop(0);
		assertEquals(url, ((WXImageObject) sent().message.mediaObject).imageUrl);
		int count = WXAPIFactory.SENT.size();
		// A box file that does not exist leaves SENT unchanged.
		wechat.sendImage("box://pics/none.png", false);
		assertEquals(count, WXAPIFactory.SENT.size());

		wechat.sendWebpage("http://example.com/p", "T", "D", box, true);
		assertEquals("http://example.com/p", ((WXWebpageObject) sent().message.mediaObject).webpageUrl);
		assertEquals("T", sent().message.title);
		wechat.sendEmoji("widget://img/share.png", box, false);
		assertArrayEquals(FileUtils.getByteFromAssets("www/img/share.png", activity),
				((WXEmojiObject) sent().message.mediaObject).emojiData);
		count = WXAPIFactory.SENT.size();
		// A missing thumbnail stops the emoji send, and a callback built while wechat_app_id is
		// set empty sends nothing; the finally clears the property for later tests, and the count
		// check covers both calls.
		wechat.sendEmoji("widget://img/share.png", "box://pics/none.png", false);
		System.setProperty("wechat_app_id", "");
		try {
			new WeChatCallback(activity, root).sendText("no app id", false);
		} finally {
			System.clearProperty("wechat_app_id");
		}
		assertEquals(count, WXAPIFactory.SENT.size());
		wechat.openContactInfo("weixin://contacts/profile/abc");
		Intent contact = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", contact.getPackage());

		// Each pair maps an errCode to the status passed back: for example errCode -2 makes the
		// root page receive Wechat.cbSend(0, 2, 3).
		int[][] codes = { { 0, 2 }, { -2, 3 }, { -4, 4 }, { -3, 5 } };
		for (int[] code : codes) {
			Robolectric.buildActivity(WXEntryActivity.class,
					new Intent().putExtra("errCode", code[0])).setup();
			assertEquals(callback("Wechat.cbSend(0, 2, " + code[1] + ")"), lastJs(root));
		}
	}

	private static UMSocialService service(String key) {
		// Fetching the service again by its key gives the test the same object the callback
		// filled.
		return UMServiceFactory.getUMSocialService(key, RequestType.SOCIAL);
	}

	@Test
	public void socialShareOpensPanel() throws Exception {
		UmengShareCallback share = bridge(root, "SocialShare");
		share.toShareMedia("http://example.com/v.mp4", "", "first");
		// A video share without a thumbnail still opens the panel, titled with the share text.
		assertEquals("first", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		share.toShareImg("http://example.com/a.png", "look", false, "http://example.com/page");
		UMSocialService remote = service("http://example.com/a.png");
		assertEquals("http://example.com/a.png", remote.shareImage.imageUrl);
		assertEquals("look", remote.shareContent);
		// Entry 1 of a platform's config holds the link, here the page URL given for the remote
		// image; the panel then offers three items.
		assertEquals("http://example.com/page", remote.getConfig().platforms.get("QQ")[1]);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("look", shadowOf(panel).getTitle().toString());
		assertEquals(3, shadowOf(panel).getItems().length);

		String box = boxImage();
		share.toShareImg(box, "mine", true);
		UMSocialService local = service(box);
		// A box image is loaded into a bitmap, and the box URL itself becomes the link.
		assertNotNull(local.shareImage.bitmap);
		assertEquals(box, local.getConfig().platforms.get("微信")[1]);

		share.toShareTxt("just text", "http://example.com/t");
		// A text share is keyed by its target URL.
		UMSocialService text = service("http://example.com/t");
		assertEquals("just text", ((WeiXinShareContent) text.shareMedia.get(0)).shareContent);

		share.toShareMedia("http://example.com/v.mp4", "http://example.com/v.png", "watch");
		// The video share is read from the same service object as the text share: index 2 holds
		// the video with its thumbnail, and index 3 a WeiXinShareContent wrapping a UMVideo.
		assertEquals("http://example.com/v.png", ((UMVideo) text.shareMedia.get(2)).thumb);
		assertEquals("http://example.com/v.mp4", text.getConfig().platforms.get("微信朋友圈")[1]);
		assertEquals(UMVideo.class, ((WeiXinShareContent) text.shareMedia.get(3)).media.getClass());
	}
}
