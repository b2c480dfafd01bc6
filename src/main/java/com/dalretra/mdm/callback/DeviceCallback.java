/*
 * Answers device-information requests from a WebView page and drives the device vibrator. getInfo
 * turns a numeric type code into a one-key JSON string and hands it back to the page through a
 * JavaScript callback. The vibrator service is looked up once in the constructor, and vibrate and
 * cancelVibrate both use that same instance.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.DeviceUtil;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.WebViewUtil;

/**
 * 设备信息
 * 
 */
public class DeviceCallback extends BaseCallback {

    private static final String TAG = "DeviceCallBack";
    
    private Vibrator mVibrator;

    public DeviceCallback(Context context, WebView webView) {
        super(context, webView);
        this.mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 获取设备相关信息
     * 
     * <li>1 : Android系统版本号</li>
     * <li>2 : 厂商</li>
     * <li>10 : IMEI（取设备标识）</li>
     * <li>11 : 设备标识</li>
     * <li>15 : 应用程序版本号</li>
     * <li>16 : 屏幕宽度</li>
     * <li>17 : 屏幕高度</li>
     * <li>18 : SIM卡序列号</li>
     * <li>19 : 应用程序版本名称</li>
     * <li>20 : C_ID</li>
     */
    public void getInfo(String type) {
        // Starts empty, so a type code with no matching case still triggers the callback, with an
        // empty string; for example, type "3" sends cbGetInfo(0,1,'').
        String ret = "";
        DeviceUtil deviceUtil = new DeviceUtil(context);
        // A type that is not an integer makes parseInt throw NumberFormatException, so no callback
        // is sent at all.
        switch (Integer.parseInt(type)) {
            case 1:
                // Only element [1] of the array from getVersion is used, and it is joined straight
                // after the text "Android" with no separator.
                ret = "{\"os\": \"Android" + DeviceUtil.getVersion()[1] + "\"}";
                break;
            case 2:
                ret = "{\"manufacturer\": \"" + Build.MANUFACTURER + "\"}";
                break;
            case 10:
                // Reads the same value as case 11 and only labels it with the "imei" key instead.
                ret = "{\"imei\": \"" + DeviceUtil.getDeviceToken() + "\"}";
                break;
            case 11:
                ret = "{\"deviceToken\": \"" + DeviceUtil.getDeviceToken() + "\"}";
                break;
            case 15:
                ret = "{\"version\" : \"" + deviceUtil.getAppVersion() + "\"}";
                break;
            case 16:
                ret = "{\"width\" : \"" + deviceUtil.getDeviceWidth() + "\"}";
                break;
            case 17:
                ret = "{\"height\" : \"" + deviceUtil.getDeviceHeight() + "\"}";
                break;
            case 18:
                ret = "{\"simSerialNum\" : \"" + deviceUtil.getSimSerialNum() + "\"}";
                break;
            case 19:
                ret = "{\"versionName\" : \"" + deviceUtil.getAppVersionName() + "\"}";
                break;
            case 20:
                ret = "{\"c_id\" : \"" + Constants.C_ID + "\"}";
                break;
        }
        LogUtil.d(TAG, "Return Device Info :" + ret);
        
        // The JSON is placed inside single quotes as a JavaScript string literal, and the first
        // two arguments are fixed at 0 and 1 for every type.
        WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "Device.cbGetInfo(0,1,'" + ret + "')",
        		currentWebView);
    }
    
    public void vibrate(long ms) {
    	// The duration is in milliseconds and goes straight to the Vibrator service.
    	this.mVibrator.vibrate(ms);
    }
    
    public void cancelVibrate() {
    	this.mVibrator.cancel();
    }
}
