/*
 * Builds social-share requests for an image, a video or plain text and opens the Umeng share
 * panel. Each public method gets a UMSocialService keyed by callbackUrl and stores it in mCtrol.
 * Each then hands the media to showshare, which fills the WeChat, WeChat Moments, QQ and QZone
 * content and opens the panel on the UI thread. showshare overwrites callbackUrl with the target
 * URL, so a later call that passes no URL reuses the last target as its service key.
 */
package com.dalretra.mdm.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.dalretra.mdm.util.ActivityUtil;
import com.dalretra.mdm.util.Constants;
import com.dalretra.shoppingwidget.greendroid.util.GDUtils;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;

/**
 * 分享
 * 
 */
public class UmengShareCallback extends BaseCallback {
	private String appID;
	/**
	 * Default key for the share service, kept only until a call supplies a non-empty URL.
	 */
	private String callbackUrl = "http://share.example/";
	Context ctx;

	public UmengShareCallback(Context context, WebView currentWebView) {
		super(context, currentWebView);
		ctx = context;

	}

	/**
	 * 分享图片
	 * 
	 * @param imageCallbackUrl
	 *            分享图片的来源URL
	 * @param shareTitle
	 *            分享图片的描述文字
	 * @param isEmoji
	 *            是否是本地图片
	 * @param shareUrl
	 *            分享的URL
	 */
	public void toShareImg(String imageCallbackUrl, String shareTitle,
			boolean isEmoji, String shareUrl) {
		// Null or empty URLs keep the previous callbackUrl as the service key.
		if (imageCallbackUrl != null
				&& !imageCallbackUrl.equalsIgnoreCase("")) {
			callbackUrl = imageCallbackUrl;
		}

		// Add about social share service
		mCtrol = UMServiceFactory.getUMSocialService(callbackUrl,
				RequestType.SOCIAL);
		UMImage localImage = null;
		if (isEmoji) {
			// Local images are read from the image cache, keyed by the same URL string.
			Bitmap mBitmap = GDUtils.getImageCache(ctx).get(imageCallbackUrl,
					false);
			localImage = new UMImage(ctx, mBitmap);
			mCtrol.setShareImage(localImage);
		} else {
			// If building the remote image fails, the error is swallowed and localImage stays
			// null, so the share goes out without image media.
			try {
				localImage = new UMImage(ctx, imageCallbackUrl);
				mCtrol.setShareImage(localImage);
			} catch (Exception rbex) {

			}
		}

		// The target link falls back to the image URL when no share URL is given.
		if (shareUrl != null) {
			showshare(mCtrol, localImage, 1, shareTitle, shareUrl);
		} else {
			showshare(mCtrol, localImage, 1, shareTitle, imageCallbackUrl);
		}
	}

	/**
	 * 分享图片
	 * 
	 * @param imageCallbackUrl
	 *            分享图片的来源URL
	 * @param shareTitle
	 *            分享图片的描述文字
	 * @param isEmoji
	 *            是否是本地图片
	 */
	public void toShareImg(String imageCallbackUrl, String shareTitle,
			boolean isEmoji) {
		toShareImg(imageCallbackUrl, shareTitle, isEmoji, null);
	}

	/**
	 * 分享
	 * 
	 * @param mCtrol
	 *            分享控制器
	 * @param UMShareContent
	 *            分享内容
	 * @param type
	 *            分享类型(1:图片,3:视频 4:文本)
	 * @param shareTitle
	 *            分享内容, 用于设置分享内容。标题。
	 * @param shareUrl
	 *            分享的URL
	 */
	private void showshare(final UMSocialService mCtrol,
			BaseMediaObject UMShareContent, int type, String shareTitle,
			String shareUrl) {
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareTitle);
		mCtrol.setShareContent(shareTitle);
		WeiXinShareContent weixinContent = null;
		String weiXinID = Constants.umeng_weixin_appkey;
		String mAppID = Constants.umeng_tecent_appkey;
		// add WeiXin
		mCtrol.getConfig().supportWXPlatform(ctx, weiXinID, shareUrl);
		// Type decides the WeChat payload: 1 wraps the image, 3 wraps the video, and without
		// media it is text-only content. QQ gets the media for any non-null object.
		if (UMShareContent != null) {
			if (type == 1) {
				weixinContent = new WeiXinShareContent(
						(UMImage) UMShareContent);
			}
			if (type == 3) {
				weixinContent = new WeiXinShareContent((UMVideo) UMShareContent);
			}
			qqShareContent.setShareMedia(UMShareContent);
		}
		if (weixinContent == null) {
			weixinContent = new WeiXinShareContent(shareTitle);
		}
		weixinContent.setShareContent(shareTitle);
		mCtrol.setShareMedia(weixinContent);
		// Overwrites the field, so it becomes the service key for the next toShareTxt or
		// toShareImg call that passes no usable URL.
		callbackUrl=shareUrl;
		qqShareContent.setTargetUrl(shareUrl);
		QZoneSsoHandler.setTargetUrl(shareUrl);
		mCtrol.setShareMedia(qqShareContent);
		mCtrol.getConfig().supportQQPlatform((Activity) context, mAppID,
				shareUrl);

		mCtrol.getConfig().supportWXCirclePlatform((Activity) context,
				weiXinID, shareUrl);
		try {
			// Opening the panel is posted to the UI thread, and any exception from posting is
			// ignored.
			ActivityUtil.runOnUIThread(context, new Runnable(){
				@Override
				public void run() {
					mCtrol.openShare((Activity) context, false);
				}
				
			});
		} catch (Exception ex) {
		}

	}

	/**
	 * 分享视频
	 * 
	 * @param callbackUrl
	 *            视频播放地址
	 * @param videoImgPath
	 *            视频预览图片路径
	 * @param shareTitle
	 *            分享内容
	 */
	public void toShareMedia(String callbackUrl, String videoImgPath,
			String shareTitle) {
		// The parameter shadows the callbackUrl field, so the field is left unchanged here until
		// showshare sets it to this URL.
		UMVideo virdeo = new UMVideo(callbackUrl);
		if (videoImgPath != null && !videoImgPath.equalsIgnoreCase("")) {
			virdeo.setThumb(videoImgPath);
		}
		// Uses the mCtrol stored by an earlier toShareImg or toShareTxt call; with none, one keyed
		// by the callbackUrl field.
		if (mCtrol == null) {
			mCtrol = UMServiceFactory.getUMSocialService(this.callbackUrl,
					RequestType.SOCIAL);
		}
		mCtrol.setShareMedia(virdeo);
		showshare(mCtrol, virdeo, 3, shareTitle, callbackUrl);
	}

	/**
	 * 分享文本
	 * 
	 * @param shareTitle
	 *            分享内容
	 * @param shareUrl
	 *            分享的URL
	 */
	public void toShareTxt(String shareTitle, String shareUrl) {
		if (shareUrl != null && !shareUrl.equalsIgnoreCase("")) {
			callbackUrl = shareUrl;
		}
		mCtrol = UMServiceFactory.getUMSocialService(callbackUrl,
				RequestType.SOCIAL);
		// The raw shareUrl is passed as the target, even when it was null or empty and so was
		// skipped as the service key above.
		showshare(mCtrol, null, 4, shareTitle, shareUrl);
	}

	/**
	 * Service from the latest toShareImg or toShareTxt call, reused by toShareMedia.
	 */
	private UMSocialService mCtrol;

	/**
	 * 分享图片
	 * 
	 * @param imageCallbackUrl
	 *            分享图片的来源URL
	 * @param shareTitle
	 *            分享图片的描述文字
	 */
	public void toShareImg(String imageCallbackUrl, String shareTitle) {
		toShareImg(imageCallbackUrl, shareTitle, false);
	}

}
