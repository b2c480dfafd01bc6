/*
 * Checks Device.getInfo for each numeric type code, then vibrate and cancelVibrate. The Android ID
 * and the SIM serial are set first, so types 10, 11 and 18 have known answers. Dimensions, OS
 * release and manufacturer are read from the running environment rather than hard-coded.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalretra.mdm.callback.DeviceCallback;

import org.junit.Test;

/** The page's Device object. */
public class DeviceTest extends MDMTestBase {

	/**
	 * Calls getInfo and returns the text between the first and last single quote of the resulting
	 * script, which is the JSON payload. An empty '' payload gives "".
	 */
	private String info(DeviceCallback device, String type) {
		device.getInfo(type);
		String js = lastJs(root);
		return js.substring(js.indexOf("'") + 1, js.lastIndexOf("'"));
	}

	@Test
	public void getInfoForEachTypeAndVibrate() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimSerialNumber("8986001");
		DeviceCallback device = bridge(root, "Device");
		// Type 1 is compared against the whole script, so the leading 0 and the type argument are
		// checked once. The later types compare only the payload.
		device.getInfo("1");
		assertEquals(callback("Device.cbGetInfo(0,1,'{\"os\": \"Android"
				+ android.os.Build.VERSION.RELEASE + "\"}')"), lastJs(root));
		assertEquals("{\"manufacturer\": \"" + android.os.Build.MANUFACTURER + "\"}", info(device, "2"));
		// Types 10 and 11 both answer with the Android ID set above, "dev-42", not a telephony
		// value.
		assertEquals("{\"imei\": \"dev-42\"}", info(device, "10"));
		assertEquals("{\"deviceToken\": \"dev-42\"}", info(device, "11"));
		assertEquals("{\"version\" : \"1\"}", info(device, "15"));
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals("{\"width\" : \"" + width + "\"}", info(device, "16"));
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		assertEquals("{\"height\" : \"" + height + "\"}", info(device, "17"));
		assertEquals("{\"simSerialNum\" : \"8986001\"}", info(device, "18"));
		assertEquals("{\"versionName\" : \"1.0\"}", info(device, "19"));
		assertEquals("{\"c_id\" : \"0001\"}", info(device, "20"));
		// Type 3 produces an empty payload.
		assertEquals("", info(device, "3"));

		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow vibrator records state and duration, so both the 300 ms and the later cancel
		// can be checked.
		device.vibrate(300);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		device.cancelVibrate();
		assertTrue(shadowOf(vibrator).isCancelled());
	}
}
