/*
 * Reads OS, device, screen, SIM and own-package information through platform services. The two
 * static methods need no instance. However, getDeviceToken reads the static application context
 * that only the constructor sets, so at least one DeviceUtil must be built before it is called.
 */
package com.dalretra.mdm.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备与应用信息
 */
public class DeviceUtil {
	private static Context appContext;
	private Context context;

	public DeviceUtil(Context context) {
		this.context = context;
		// The application context outlives any activity passed in, so it can be held in a static
		// field.
		appContext = context.getApplicationContext();
	}

	/** [SDK版本号, 系统版本] */
	public static String[] getVersion() {
		return new String[] { String.valueOf(Build.VERSION.SDK_INT),
				Build.VERSION.RELEASE };
	}

	/** 设备标识(ANDROID_ID) */
	public static String getDeviceToken() {
		return Settings.Secure.getString(appContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	private PackageInfo getPackageInfo() {
		// The app's own package is installed while this code runs, so the checked exception is
		// rethrown as an unchecked one.
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getAppVersion() {
		return getPackageInfo().versionCode;
	}

	public String getAppVersionName() {
		return getPackageInfo().versionName;
	}

	public int getDeviceWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getDeviceHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public String getSimSerialNum() {
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimSerialNumber();
	}
}
