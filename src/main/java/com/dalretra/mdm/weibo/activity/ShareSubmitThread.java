/*
 * Publishes the activity's edit text through WeiboShareHelper away from the calling thread, then
 * passes the raw response to the activity's shareResultHandler.
 */
package com.dalretra.mdm.weibo.activity;

import android.os.Bundle;
import android.os.Message;

class ShareSubmitThread extends Thread
{
  final ShareActivity activity;

  ShareSubmitThread(ShareActivity activity)
  {
	  this.activity = activity;
  }

  public void run()
  {
	  String result = WeiboShareHelper.getInstance().shareContent(activity.contentEditText.getText().toString());
    Message message = new Message();
    Bundle bundle = new Bundle();
    // result is null when publishing threw, and the handler treats that as a failure.
    bundle.putString("returnMsg", result);
    message.setData(bundle);
    activity.shareResultHandler.sendMessage(message);
  }
}
