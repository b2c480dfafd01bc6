/*
 * Sends text, images, web pages and emoji to WeChat through the Tencent SDK, and reports WeChat's
 * reply back to the page. The constructor creates the IWXAPI only when the wechat_app_id property
 * is non-empty; otherwise api stays null. Each send method fills a WXMediaMessage, wraps it in a
 * SendMessageToWX.Req with a unique transaction and a chat or Moments scene, and calls
 * api.sendReq. When WeChat answers, onResp maps the result code and runs a JavaScript callback in
 * currentWebView.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.ImageUtil;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * This class is wechat function: 
 *   share text/img/webpage/emoji
 */
public class WeChatCallback extends BaseCallback implements WeChatI, IWXAPIEventHandler {
    private static final String TAG = WeChatCallback.class.getSimpleName();
    // the width and height of the thumb sent with a message
    private static final int THUMB_SIZE = 150;
    
    public static final String MM_PACKAGENAME = "com.tencent.mm";

    private IWXAPI api;

    public WeChatCallback(Context ctx, WebView webView) {
        super(ctx, webView);
        String wechatAppID = PropertiesUtil.readValue("wechat_app_id");
        if (!TextUtils.isEmpty(wechatAppID)) {
            api = WXAPIFactory.createWXAPI(ctx, wechatAppID, true);
            LogUtil.d(TAG, "api" + api + "; context:" + ctx + "appId:" + wechatAppID);
        }
    }
    
    @Override
    public void openContactInfo(String toUserName) {
        // Asks the WeChat package to view the given URI. NO_HISTORY keeps that screen off the back
        // stack, and a failure to start it is ignored.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(toUserName));
        intent.setPackage(MM_PACKAGENAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try{
            context.startActivity(intent);
        }catch(Exception ex) {
        }
    }

    @Override
    public void sendText(String text, boolean isTimeline) {
        LogUtil.d(TAG, "WeChatCallback sendText method was invoked, text:" + text);
        if(api != null && !TextUtils.isEmpty(text)) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            // true targets Moments (WXSceneTimeline); false targets a single chat
            // (WXSceneSession).
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    @Override
    public void sendImage(String callbackUrl,
                          boolean isTimeline) {
        // Nothing is sent when the bitmap cannot be loaded. The bitmap serves both as a source
        // check and as the thumbnail.
        Bitmap bmp = FileUtils.getBitmap(context, callbackUrl);
        WXImageObject imgObj = new WXImageObject();
        if(null != bmp && null != api) {
            // How the image travels depends on the path kind: a box path is sent as a local file
            // path, a widget path as the bitmap itself, and an http URL as a link. Any other path
            // leaves imgObj empty.
            if(StringUtil.isBoxRoot(callbackUrl)) {
                String srcPath = StringUtil.handleBoxPath(callbackUrl);
                imgObj.setImagePath(srcPath);
            } else if(StringUtil.isWidgetRoot(callbackUrl)) {
                imgObj = new WXImageObject(bmp);
            } else if(StringUtil.isHttpUrl(callbackUrl)) {
                imgObj.imageUrl = callbackUrl;
            }

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The thumbnail is scaled before the source bitmap is recycled, because a recycled
            // bitmap can no longer be read.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            bmp.recycle();
            msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    @Override
    public void sendWebpage(String webpageUrl, String title, String description,
                            String thumbImg, boolean isTimeline) {
        // The thumbnail must load, or no webpage message is sent.
        Bitmap img = FileUtils.getBitmap(context, thumbImg);
        if(null != img && null != api) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;            
            Bitmap thumb = Bitmap.createScaledBitmap(img, THUMB_SIZE, THUMB_SIZE, true);
            img.recycle();
            msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    @Override
    public void sendEmoji(String pathFile, String thumbPath, boolean isTimeline) {
        //初始化一个WXEmojiObject，pathFile为表情路径
        WXEmojiObject emojiObj = new WXEmojiObject();
        // Emoji bytes are read from assets after pathFile is turned into a widget path.
        emojiObj.emojiData = FileUtils.getByteFromAssets(StringUtil.absoluteWidgetPath(pathFile), context);

        //用WXEmojiObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(emojiObj);

        //设置缩略图
        Bitmap thumbBmp = FileUtils.getBitmap(context, thumbPath);
        // As in sendImage and sendWebpage, nothing is sent when the thumbnail cannot be loaded.
        if (null == thumbBmp || null == api) {
            return;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE, THUMB_SIZE, true);
        thumbBmp.recycle();
        msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("emoji");
        req.message = msg;
        req.scene =  isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Joins the type with the current milliseconds so each request can be told apart; "img"
        // gives "img" followed by the millisecond digits, and null gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    @Override
    public void onResp(BaseResp resp) {
        // result code reported to the page: 2 ok, 3 cancelled, 4 denied, 5 other
        int errCode = 5;
        // Codes not listed, such as a send failure, keep 5. For example, ERR_USER_CANCEL is
        // reported as 3.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                errCode = 2;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                errCode = 3;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                errCode = 4;
                break;
        }
        // The first two arguments are fixed; only the mapped code changes between calls.
        WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "Wechat.cbSend(0, 2, " + errCode +")", currentWebView);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
