/*
 * Lists the calls a page can make on the Wechat object; WechatInvocationHandler forwards them to
 * WeChatCallback.
 */
package com.dalretra.mdm.callback;

/**
 * 页面的Wechat对象
 */
public interface WeChatI {
	void openContactInfo(String toUserName);

	void sendText(String text, boolean isTimeline);

	void sendImage(String callbackUrl, boolean isTimeline);

	void sendWebpage(String webpageUrl, String title, String description,
			String thumbImg, boolean isTimeline);

	void sendEmoji(String pathFile, String thumbPath, boolean isTimeline);
}
