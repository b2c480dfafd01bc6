/* Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a share service no registry serves: only the members this app calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** The app's link to WeChat. */
public interface IWXAPI {
	boolean sendReq(BaseReq req);

	/** Hands the reply that an intent to the app's entry activity carries to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
