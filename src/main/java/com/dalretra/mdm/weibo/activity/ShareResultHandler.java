/*
 * Handles the result that ShareSubmitThread posts. It reads the raw response from the message's
 * "returnMsg" bundle entry, parses it as JSON, and shows the success toast only when the "ret"
 * field reads "0". Missing or empty text, any other code, and unparsable JSON all show the failure
 * toast.
 */
package com.dalretra.mdm.weibo.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResultHandler extends Handler {
    final ShareActivity activity;

    ShareResultHandler(ShareActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        String returnMsg = message.getData().getString("returnMsg");
        Log.v("ShareActivity", "tecentShare-->returnMsg=" + returnMsg);
        if ((returnMsg != null) && (!(returnMsg.equals("")))) {
            try {
                // getString throws JSONException when "ret" is absent, so a reply without it also
                // ends in the failure toast.
                String returnCode = new JSONObject(returnMsg).getString("ret");
                Log.v(ShareActivity.TAG, "tecentShare->returnCode="
                        + returnCode);

                // Example: {"ret":0} is read as "0" and shows share_success, while {"ret":3} shows
                // share_failre.
                ToastUtil.promptShortTime(
                        activity,
                        "0".equals(returnCode) ? ResourcesUtil.getStringResIndentifier("share_success") : ResourcesUtil
                                .getStringResIndentifier("share_failre"));
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.promptShortTime(activity, ResourcesUtil.getStringResIndentifier("share_failre"));
            }
        } else {
            ToastUtil.promptShortTime(activity, ResourcesUtil.getStringResIndentifier("share_failre"));
        }
    }
}
