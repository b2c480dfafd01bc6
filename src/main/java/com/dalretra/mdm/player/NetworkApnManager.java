/*
 * Picks, provisions and activates a mobile data APN for the player, and tracks whether a matching
 * connection is up. connect() is the entry point. It detects the device kind by reflection and
 * registers a data-state broadcast receiver. It then either polls in a background thread for a
 * network of the wanted feature type, or looks up, inserts and selects a carrier row through the
 * telephony content provider and asks ConnectivityManager to start the mobile feature. The
 * instance fields apnType, connected, omsMode and connectedInterface are shared between the
 * caller, the polling thread and the receiver callbacks, while the static fields are shared by
 * every instance.
 */
package com.dalretra.mdm.player;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.dalretra.mdm.util.LogUtil;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extending Thread lets resolveHost call sleep unqualified; no run method is defined here, so
 * starting an instance does no work of its own.
 */
public class NetworkApnManager extends Thread {
	public static final String TAG = "NetworkHandler";
	/**
	 * The preferred-APN view of the carriers provider; its first row is read as the current APN,
	 * and writing apn_id to it selects a carrier row.
	 */
	public static final Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	/**
	 * The full carriers table, scanned by findApnId and inserted into by insertApn.
	 */
	public static final Uri CARRIERS_URI = Uri
			.parse("content://telephony/carriers");
	/**
	 * Host part of the last URL passed to needsDnsResolution; static, so every instance sees the
	 * latest value.
	 */
	private static String resolvedAddress = null;
	/**
	 * True when the target APN is cmwap or the network found by the polling thread has a wap
	 * feature type; set by connect, resetApnType and ApnConnectThread.
	 */
	public static boolean wapEnabled = false;
	/**
	 * When non-null it replaces apnType, but only on the OMS path in startOmsConnect.
	 */
	public static String overrideApnType = null;
	/**
	 * Cleared at the start of each scan and filled only when a feature-type match is found.
	 */
	public String connectedInterface = null; // socket bind with interface
	public boolean omsMode = false;
	/**
	 * Set by hasConnectedNetworkForApn, the polling thread and the receiver; connect resets it to
	 * false, and the polling loop ends as soon as it becomes true.
	 */
	public boolean connected = false;
	private String apnType = null;
	private ApnStateReceiver apnReceiver = null;
	ContentResolver resolver = null;
	ConnectivityManager connectivityManager = null;
	TelephonyManager telephonyManager = null;
	Context context = null;

	/**
	 * Holds the result of the first connection check in setupNormalApn.
	 */
	public boolean hasActiveConnection = false;
	ApnConnectThread connectThread = null;

	public String getApnType() {
		return apnType;
	}

	public void setApnType(String APN_TYPE) {
		this.apnType = APN_TYPE;
	}

	/**
	 * Returns "WIFI" whenever Wi-Fi (network type 1) is connected; otherwise, only when apnType is
	 * still "default", maps the operator code to an APN name. The first three digits become mcc
	 * and the rest mnc, so "46001" gives mcc "460", mnc "01" and the result "3gnet". Codes not
	 * listed leave apnType as "default". The field itself is overwritten, not only the return
	 * value.
	 */
	public String resolveDefaultApnType() {
		NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(1)
				.getState();
		if (wifiState == NetworkInfo.State.CONNECTED) {
			apnType = "WIFI";
		} else if (apnType.equals("default")) {
			String opCode = telephonyManager.getNetworkOperator();
			// Requiring five characters keeps substring(0, 3) in range and leaves at least two
			// digits for mnc.
			if (opCode != null && opCode.length() >= 5) {
				String mcc = opCode.substring(0, 3);
				String mnc = opCode.substring(3);
				if (mcc.equals("460")) {
					if (mnc.equals("00") || mnc.equals("02")
							|| mnc.equals("07")) {
						apnType = "cmnet";
					} else if (mnc.equals("01") || mnc.equals("06")) {
						apnType = "3gnet";
					} else if (mnc.equals("03") || mnc.equals("05")) {
						apnType = "ctnet";
					}
				}
			}
		}
		LogUtil.i("netinfo", "getDefaultApnType:" + apnType);
		return apnType;
	}

	/**
	 * A "default" type is resolved at once, so after construction apnType may already be "WIFI",
	 * "cmnet", "3gnet" or "ctnet".
	 */
	public NetworkApnManager(Context context, String apnType) {
		super();
		this.context = context;
		resolver = this.context.getContentResolver();
		connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.apnType = apnType;
		LogUtil.i("netinfo", "NetworkHandler apnType:" + apnType);
		if (apnType.equals("default")) {
			resolveDefaultApnType();
		}
		LogUtil.i("netinfo",
				"mcc+mnc:" +
				telephonyManager.getNetworkOperator());
		LogUtil.i("netinfo",
				"getSimOperator" +
				telephonyManager.getSimOperator());

	}

	/**
	 * Type 0 is the mobile network and type 1 Wi-Fi; either one reporting CONNECTED counts.
	 */
	public boolean isNetworkConnected() {
		NetworkInfo.State state3g = connectivityManager.getNetworkInfo(0)
				.getState();
		NetworkInfo.State stateWifi = connectivityManager.getNetworkInfo(1)
				.getState();

		return (state3g == NetworkInfo.State.CONNECTED)
				|| (stateWifi == NetworkInfo.State.CONNECTED);
	}

	/**
	 * Returns the apn column of the first preferred-APN row, or null when the provider has no
	 * preferred row.
	 */
	public String getCurrentApn() {
		String currentApn = null;
		String[] projection = new String[] { "_id", "apn", "type" };
		Cursor cursor = resolver.query(PREFERRED_APN_URI, projection, null,
				null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			long id = cursor.getLong(0);
			currentApn = cursor.getString(1);
			String type = cursor.getString(2);

			LogUtil.i("netinfo", "CurrentApn: _id=" + id + " apn=" + currentApn
					+ " type=" + type);
		}
		cursor.close();

		return currentApn;
	}

	/**
	 * 
	 * @param targetApn
	 *            : the target apn
	 * @return int : return -1 if apn not find else return find target APN _ID
	 */

	public int findApnId(String targetApn) {
		// Nulls from each column are replaced with the string "null", so the comparisons below
		// never meet a null value.
		String[] projection = new String[] { "_id", "apn", "type", "name",
				"proxy", "port", "mcc", "mnc" };
		Cursor cursor = resolver.query(CARRIERS_URI, projection, null, null,
				null);

		cursor.moveToFirst();

		String name = null, type = null, apn = null, proxy = null, port = null;
		String apnMcc = null, apnMnc = null;
		int id = -1;
		while (!cursor.isAfterLast()) {
			id = cursor.getInt(0);

			apn = cursor.getString(1);
			apn = apn == null ? "null" : apn;

			type = cursor.getString(2);
			type = type == null ? "null" : type;

			name = cursor.getString(3);
			name = name == null ? "null" : name;

			proxy = cursor.getString(4);
			proxy = proxy == null ? "null" : proxy;

			port = cursor.getString(5);
			port = port == null ? "null" : port;

			apnMcc = cursor.getString(6);
			apnMcc = apnMcc == null ? "null" : apnMcc;

			apnMnc = cursor.getString(7);
			apnMnc = apnMnc == null ? "null" : apnMnc;

			String mcc = "460";
			String mnc = "00";
			// The SIM operator code is split the same way as in resolveDefaultApnType; when it is
			// null or shorter than five characters (no SIM), the fixed mcc and mnc defaults are
			// compared instead.
			String iMSI = this.telephonyManager.getSimOperator();
			if (iMSI != null && iMSI.length() >= 5) {
				mcc = iMSI.substring(0, 3);
				mnc = iMSI.substring(3);
			}

			LogUtil.i("searchApn---->", "id:" + id + ",name:" + name + ",apn:"
					+ apn + ",type:" + type + ",mcc:" + apnMcc + ",mnc:" + apnMnc);

			// The cursor moves on before the match test, so a row that fails the test does not
			// stall the loop.
			cursor.moveToNext();

			// the APN name and the SIM's operator code must match
			if (apn.equalsIgnoreCase(targetApn) && apnMcc.equals(mcc)
					&& apnMnc.equals(mnc)) {
				// for cmwap, these 3 attr must be same to match
				if (!apn.equalsIgnoreCase("cmwap")
						|| (proxy.equals("10.0.0.172") && port.equals("80") && type
								.indexOf("default") != -1)) {
					LogUtil.i("searchApn as targetApn:", "id:" + id + ",name:"
							+ name + ",apn:" + apn + ",type:" + type);
					cursor.close();
					return id;
				} else {
					LogUtil.i("netinfo", "type:" + type + ", indexOf:"
							+ "default".indexOf(type));
				}

			}
		}
		cursor.close();

		return -1;
	}

	/**
	 * Builds a carrier row marked current. cmwap rows get the proxy, port and type "default,wap";
	 * all others get "default,internet". numeric joins mcc and mnc, so SIM "46002" stores numeric
	 * "46002", mcc "460" and mnc "02". The new _id is read back by querying the returned row URI;
	 * -1 is returned if the insert yields no URI or throws SQLException.
	 */
	public int insertApn(String name, String apn) {
		int id = -1;
		LogUtil.i("netinfo", "insertAPN");
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("apn", apn);
		values.put("current", Integer.valueOf(1));
		if (apn.equals("cmwap")) {
			values.put("proxy", "10.0.0.172");
			values.put("port", "80");
			values.put("type", "default,wap");
		} else {
			values.put("type", "default,internet");
		}

		String iMSI = this.telephonyManager.getSimOperator();

		String mcc = "460";
		String mnc = "00";
		if (iMSI != null && iMSI.length() >= 5) {
			mcc = iMSI.substring(0, 3);
			mnc = iMSI.substring(3);
		}
		values.put("numeric", mcc + mnc);
		values.put("mcc", mcc);
		values.put("mnc", mnc);
		Cursor c = null;
		try {
			Uri newRow = resolver.insert(CARRIERS_URI, values);
			if (newRow != null) {
				c = resolver.query(newRow, null, null, null, null);
				int index = c.getColumnIndex("_id");
				c.moveToFirst();
				id = c.getInt(index);
			}
		} catch (SQLException e) {
			LogUtil.d(TAG, e.getMessage());
		}
		if (c != null) {
			c.close();
		}
		return id;
	}

	/**
	 * Writing apn_id to the preferred-APN URI makes that carrier row the preferred one. The row is
	 * then read back only for logging. The result becomes true only when both calls run without
	 * throwing and the row reads back; any exception is logged and gives false.
	 */
	public boolean setDefaultApn(int id) {
		LogUtil.i("netinfo", "SetDefaultAPN:" + id);
		ContentValues values = new ContentValues();
		values.put("apn_id", Integer.valueOf(id));
		boolean result = false;
		try {
			this.resolver.update(PREFERRED_APN_URI, values, null, null);
			Cursor c = resolver.query(PREFERRED_APN_URI, new String[] { "name", "apn",
					"type" }, "_id=" + id, null, null);
			if (c.moveToFirst()) {
				result = true;
				LogUtil.i("netinfo",
						"Name:" + c.getString(0) + " Apn:" + c.getString(1)
								+ " Type:" + c.getString(2));
			}
			c.close();
		} catch (Exception e) {
			LogUtil.d(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Requests the given feature on the mobile network and returns the platform's status code
	 * unchanged.
	 */
	public int startNetworkFeature(String service) {
		int state = 0;
		state = connectivityManager.startUsingNetworkFeature(
				ConnectivityManager.TYPE_MOBILE, service);
		LogUtil.i("net", "-------------------> connect state = " + state);
		return state;
	}

	/**
	 * Counterpart of startNetworkFeature; returns the platform's status code unchanged.
	 */
	public int stopNetworkFeature(String service) {
		int state = 0;
		state = connectivityManager.stopUsingNetworkFeature(
				ConnectivityManager.TYPE_MOBILE, service);
		LogUtil.i("net", "-------------------> connect state = " + state);
		return state;
	}

	/**
	 * Wi-Fi counts only when the target is not cmwap, so a wap target needs the mobile APN itself.
	 * Otherwise a connected network whose extra info equals apnType, ignoring case, counts. A
	 * match sets connected to true; this method never sets it back to false.
	 */
	public boolean hasConnectedNetworkForApn() {
		boolean result = false;
		NetworkInfo[] ni = connectivityManager.getAllNetworkInfo();
		String extraInfo = null;
		connectedInterface = null;
		for (int i = 0; i < ni.length; i++) {
			extraInfo = ni[i].getExtraInfo();
			LogUtil.i("net", "*****************************************************************");
			LogUtil.i("net", "--0--> connect getTypeName  = " + ni[i].getTypeName());
			LogUtil.i("net", "--0--> connect getType  = " + ni[i].getType());
			LogUtil.i("net", "--0--> connect getSubtypeName  = " + ni[i].getSubtypeName());
			LogUtil.i("net", "--0--> connect getSubtype  = " + ni[i].getSubtype());
			LogUtil.i("net", "--0--> connect getExtraInfo  = " + extraInfo);
			LogUtil.i("net", "--0--> connect isAvailable  = " + ni[i].isAvailable());
			LogUtil.i("net", "--0--> connect isConnected  = " + ni[i].isConnected());
			LogUtil.i("net", "--0--> connect isConnectedOrConnecting  = " + ni[i].isConnectedOrConnecting());

			LogUtil.i("netinfo", "apnType:" + apnType);
			if (!apnType.equalsIgnoreCase("cmwap")
					&& ni[i].getTypeName().equalsIgnoreCase("WIFI")
					&& ni[i].isConnected()) {
				result = connected = true;
				break;
			} else if (extraInfo != null
					&& extraInfo.equalsIgnoreCase(apnType)
					&& ni[i].isConnected()) {
				result = connected = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Outside OMS mode, returns "WIFI" or the extra info of the first connected network that has
	 * one. In OMS mode it calls getApType and getInterfaceName through reflection, matches the
	 * feature type from getFeatureType, and records the interface name. Any reflection failure is
	 * swallowed and gives null.
	 */
	public String getConnectedApnName() {
		NetworkInfo[] ni = connectivityManager.getAllNetworkInfo();
		String extraInfo = null;
		connectedInterface = null;

		if (!omsMode) {
			for (int i = 0; i < ni.length; i++) {
				extraInfo = ni[i].getExtraInfo();
				LogUtil.i("net", "*****************************************************************");
				LogUtil.i("net", "--0--> connect getTypeName  = " + ni[i].getTypeName());
				LogUtil.i("net", "--0--> connect getType  = " + ni[i].getType());
				LogUtil.i("net", "--0--> connect getSubtypeName  = " + ni[i].getSubtypeName());
				LogUtil.i("net", "--0--> connect getSubtype  = " + ni[i].getSubtype());
				LogUtil.i("net", "--0--> connect getExtraInfo  = " + extraInfo);
				LogUtil.i("net", "--0--> connect isAvailable  = " + ni[i].isAvailable());
				LogUtil.i("net", "--0--> connect isConnected  = " + ni[i].isConnected());
				LogUtil.i("net", "--0--> connect isConnectedOrConnecting  = " + ni[i].isConnectedOrConnecting());

				if (ni[i].getTypeName().equalsIgnoreCase("WIFI")
						&& ni[i].isConnected()) {
					return "WIFI";
				} else if (extraInfo != null && ni[i].isConnected()) {
					return extraInfo;
				}
			}
		} else {
			try {
				Class<?> cl3g = Class.forName("android.net.NetworkInfo");
				Method getApTypeMethod = cl3g.getMethod("getApType");
				Method getInterfaceNameMethod = cl3g
						.getMethod("getInterfaceName");
				for (int i = 0; i < ni.length; i++) {
					String apType = (String) getApTypeMethod.invoke(ni[i]);
					String interfaceName = null;
					LogUtil.i("net", "*****************************************************************");
					LogUtil.i("net", "--0--> connect getApType = " + apType);
					LogUtil.i("net", "--0--> connect getTypeName  = " + ni[i].getTypeName());
					LogUtil.i("net", "--0--> connect getType  = " + ni[i].getType());
					LogUtil.i("net", "--0--> connect getSubtypeName  = " + ni[i].getSubtypeName());
					LogUtil.i("net", "--0--> connect getSubtype  = " + ni[i].getSubtype());
					interfaceName = (String) getInterfaceNameMethod
							.invoke(ni[i]);
					LogUtil.i("net", "--0--> connect getInterfaceName = " + interfaceName);
					LogUtil.i("net", "--0--> connect getExtraInfo  = " + ni[i].getExtraInfo());
					LogUtil.i("net", "--0--> connect isAvailable  = " + ni[i].isAvailable());
					LogUtil.i("net", "--0--> connect isConnected  = " + ni[i].isConnected());
					LogUtil.i("net", "--0--> connect isConnectedOrConnecting  = " + ni[i].isConnectedOrConnecting());
					if (ni[i].getTypeName().equalsIgnoreCase("WIFI")
							&& ni[i].isConnected()) {
						return "WIFI";
					} else if (apType.equals(getFeatureType())
							&& ni[i].isConnected()) {
						interfaceName = (String) getInterfaceNameMethod
								.invoke(ni[i]);
						connectedInterface = interfaceName;
						return ni[i].getExtraInfo();
					}
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Logs every network, and only while the mobile network reports CONNECTED.
	 */
	private void logActiveNetworks() {
		NetworkInfo netinfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netinfo.getState() == NetworkInfo.State.CONNECTED) {
			NetworkInfo[] ni = connectivityManager.getAllNetworkInfo();
			String extraInfo = null;
			int nActiveNum = 0;
			for (int i = 0; i < ni.length; i++) {
				extraInfo = ni[i].getExtraInfo();
				LogUtil.i("netinfo", "**************************************");
				LogUtil.i("netinfo", "--0--> connect getTypeName  = "
						+ ni[i].getTypeName());
				LogUtil.i("netinfo", "--0--> connect getType  = "
						+ ni[i].getType());
				LogUtil.i("netinfo", "--0--> connect getSubtypeName  = "
						+ ni[i].getSubtypeName());
				LogUtil.i("netinfo", "--0--> connect getSubtype  = "
						+ ni[i].getSubtype());
				LogUtil.i("netinfo", "--0--> connect getExtraInfo  = "
						+ extraInfo);
				LogUtil.i("netinfo", "--0--> connect isAvailable  = "
						+ ni[i].isAvailable());
				LogUtil.i("netinfo", "--0--> connect isConnected  = "
						+ ni[i].isConnected());
				LogUtil.i(
						"netinfo",
						"--0--> connect isConnectedOrConnecting  = "
								+ ni[i].isConnectedOrConnecting());
				if (ni[i].isConnected()) {
					nActiveNum++;
				}
			}
		}
	}

	/**
	 * The receiver is registered before setup starts, so state changes caused by setup reach it;
	 * it is created only once per instance until unregisterApnReceiver clears it.
	 */
	public void connect() {
		connected = false;
		omsMode = isOmsDevice();
		LogUtil.i("netinfo", "isOMS:" + omsMode);

		if (apnReceiver == null) {
			apnReceiver = new ApnStateReceiver();
			IntentFilter apnState = new IntentFilter();
			apnState.addAction("android.intent.action.ANY_DATA_STATE");
			try {
				context.registerReceiver(apnReceiver, apnState);
			} catch (Exception e) {
				LogUtil.e("netinfo", "registerReceiver error:" + e.toString());
			}
		}

		if (omsMode) {
			startOmsConnect();
		} else {
			setupNormalApn();
		}

		// startOmsConnect applies overrideApnType synchronously, so this flag reflects the
		// override; the polling thread may overwrite it later.
		if (apnType.equalsIgnoreCase("cmwap")) {
			NetworkApnManager.wapEnabled = true;
		} else {
			NetworkApnManager.wapEnabled = false;
		}
	}

	/**
	 * Logs state, applies any static override to apnType, then hands the connection work to
	 * ApnConnectThread and returns at once.
	 */
	private void startOmsConnect() {
		logActiveNetworks();
		String currentApn = getCurrentApn();
		if (currentApn != null) {
			LogUtil.i("netinfo", "currentApn:" + currentApn);
		}
		if (NetworkApnManager.overrideApnType != null) {
			apnType = overrideApnType;
		}
		// poll in the background until the matching network feature is connected
		connectThread = new ApnConnectThread();
		connectThread.start();
	}

	/**
	 * Does nothing if a matching network is already connected. Otherwise it keeps the preferred
	 * APN if its name matches, reuses a row found by findApnId, or inserts a new one. It then
	 * makes that id preferred, when there is one, and starts the "*" feature. The receiver also
	 * calls this when some other APN connects, so the selection is applied again.
	 */
	private void setupNormalApn() {
		hasActiveConnection = hasConnectedNetworkForApn();
		LogUtil.i("netinfo", "isConnected:" + connected);
		if (!connected) {
			int apnId = -1;
			String currentApn = getCurrentApn();
			apnId = findApnId(apnType);

			// Only the last branch creates a row, named CMWAP for cmwap and CMNET for every other
			// type.
			if (currentApn != null && currentApn.equalsIgnoreCase(apnType)) {
				// already the preferred APN
			} else if (apnId != -1) {
				// a matching APN already exists
			} else {

				if (apnType.equalsIgnoreCase("cmwap")) {
					apnId = insertApn("CMWAP", apnType);
				} else {
					apnId = insertApn("CMNET", apnType);
				}
			}
			if (apnId != -1) {
				setDefaultApn(apnId);
			}
			startNetworkFeature("*");
		}
	}

	/**
	 * Returns "wap" when apnType equals cmwap ignoring case or contains "wap" (case-sensitive), so
	 * "uniwap" gives "wap" and "3gnet" gives "internet".
	 */
	private String getFeatureType() {
		// string can not be compared by ==
		if (apnType.equalsIgnoreCase("cmwap") || apnType.indexOf("wap") != -1) {
			return "wap";
		} else {
			return "internet";
		}
	}

	/**
	 * Detects OMS devices purely by reflection: true if Settings has a nested class whose name
	 * contains "Data_connection", or if oms.dcm.DataConnectivityConstants can be loaded. A failed
	 * lookup counts as absent rather than throwing.
	 */
	public static boolean isOmsDevice() {
		boolean hasDataConnectionClass = false;
		boolean hasOmsConstants = false;

		try {
			Class<?> setsCls = Class.forName("android.provider.Settings");
			Class<?>[] classes = setsCls.getClasses();

			if (classes != null) {
				for (int i = 0; i < classes.length; i++) {
					String className = classes[i].getName();

					if (className.indexOf("Data_connection") != -1) {
						hasDataConnectionClass = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Class.forName("oms.dcm.DataConnectivityConstants");
			hasOmsConstants = true;
		} catch (Exception e) {
		}

		return hasDataConnectionClass || hasOmsConstants;
	}

	public static boolean needsDnsResolution(String url) {
		String address = url.substring(url.indexOf("://") + 3);
		int slash = address.indexOf("/");
		if (slash != -1)
			address = address.substring(0, slash);
		int colon = address.indexOf(":");
		if (colon != -1)
			address = address.substring(0, colon);

		// The host is stored before the test, so getResolvedAddress returns it whichever way the
		// check goes.
		setResolvedAddress(address);
		try {
			Pattern p = Pattern
					.compile("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}");
			Matcher m = p.matcher(resolvedAddress);
			if (m.find()) {
				LogUtil.i("netinfo", "isNeedDNS: false");
				return false;
			}
		} catch (Exception e) {
			LogUtil.e("netinfo", e.toString());
		}
		LogUtil.i("netinfo", "isNeedDNS: true");
		return true;
	}

	private static void setResolvedAddress(String address) {
		LogUtil.i("netinfo", "address:" + address);
		NetworkApnManager.resolvedAddress = address;
	}

	public static String getResolvedAddress() {
		return resolvedAddress;
	}

	/**
	 * Tries up to nTry lookups, sleeping 500 ms after each UnknownHostException, including the
	 * last one. It returns the first address string, or null when all attempts fail or nTry is
	 * zero or less.
	 */
	public String resolveHost(String address, int nTry) {
		String hostAddress = null;
		for (int i = 0; i < nTry; i++) {

			try {
				InetAddress inetAddress = InetAddress.getByName(address);
				hostAddress = inetAddress.getHostAddress();
				break;
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
		}
		LogUtil.i("netinfo", "Address:" + address + " IP:" + hostAddress);
		return hostAddress;
	}

	/**
	 * Changes the target type and the wap flag only; no reconnection is started here.
	 */
	public void resetApnType(String apnType) {
		LogUtil.i("netinfo", "resetApn to " + apnType);
		this.apnType = apnType;
		if (this.apnType.equalsIgnoreCase("cmwap")) {
			NetworkApnManager.wapEnabled = true;
		} else {
			NetworkApnManager.wapEnabled = false;
		}
	}

	/**
	 * Each attempt restarts the feature, scans all networks by reflection, and on a match binds
	 * sockets to the interface, sets connected and derives wapEnabled from the matched type. At
	 * most 50 attempts, 1 s apart, so it gives up after about 50 seconds. It also stops early if
	 * connected is set elsewhere. A reflection failure ends that attempt's scan and counts as a
	 * failed attempt.
	 */
	private class ApnConnectThread extends Thread {
		int attempts = 0;
		int maxAttempts = 50;

		@Override
		public void run() {
			while (!connected) {
				if (attempts < maxAttempts) {
					String feature = getFeatureType();
					startNetworkFeature(feature);
					NetworkInfo[] ni = connectivityManager.getAllNetworkInfo();
					try {
						Class<?> cl3g = Class.forName("android.net.NetworkInfo");

						Method getApTypeMethod = cl3g.getMethod("getApType");
						Method getInterfaceNameMethod = cl3g.getMethod("getInterfaceName");

						for (int i = 0; i < ni.length; i++) {
							String apType = (String) getApTypeMethod
									.invoke(ni[i]);
							String interfaceName = (String) getInterfaceNameMethod
									.invoke(ni[i]);
							LogUtil.i("net", "*****************************************************************");
							LogUtil.i("net", "--0--> connect getApType = " + apType);
							LogUtil.i("net", "--0--> connect getTypeName  = " + ni[i].getTypeName());
							LogUtil.i("net", "--0--> connect getType  = " + ni[i].getType());
							LogUtil.i("net", "--0--> connect getSubtypeName  = " + ni[i].getSubtypeName());
							LogUtil.i("net", "--0--> connect getSubtype  = " + ni[i].getSubtype());
							LogUtil.i("net", "--0--> connect getInterfaceName = " + interfaceName);
							LogUtil.i("net", "--0--> connect getExtraInfo  = " + ni[i].getExtraInfo());
							LogUtil.i("net", "--0--> connect isAvailable  = " + ni[i].isAvailable());
							LogUtil.i("net", "--0--> connect isConnected  = " + ni[i].isConnected());
							LogUtil.i("net", "--0--> connect isConnectedOrConnecting  = " + ni[i].isConnectedOrConnecting());
							// Only a connected network whose reflected type equals the feature
							// type is accepted.
							if (!apType.equals(getFeatureType())
									|| !ni[i].isConnected()) {
								continue;
							}

							interfaceName = (String) getInterfaceNameMethod
									.invoke(ni[i]);
							connectedInterface = interfaceName;
							Class<?> cls = Class.forName("java.net.Socket");
							Method setInterfaceMethod = cls.getMethod(
									"setInterface", String.class);
							LogUtil.i("net", "connName:" + connectedInterface);

							if (setInterfaceMethod != null) {
								// The null target makes this a static call on Socket with the
								// interface name as its one argument.
								setInterfaceMethod.invoke(null,
										new Object[] { connectedInterface });
							}

							connected = true;
							if (apType.indexOf("wap") != -1) {
								NetworkApnManager.wapEnabled = true;
							} else {
								NetworkApnManager.wapEnabled = false;
							}
							return;
						}
					} catch (Exception e) {
					}
					attempts++;
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} else {
					LogUtil.i("net", "------------------->Stop connect network!!");
					return;
				}
			}
		}
	}

	/**
	 * Acts only outside OMS mode and only on a CONNECTED data state that names an APN. The
	 * expected APN marks the manager connected; any other APN triggers setupNormalApn to select
	 * the target again.
	 */
	private class ApnStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.getAction().equals(
					"android.intent.action.ANY_DATA_STATE")) {
				LogUtil.i("netinfo", "onReceived() called with  and " + intent);
			} else {
				String state = intent.getStringExtra("state");
				String apn = intent.getStringExtra("apn");

				LogUtil.i("netinfo", "received state:" + state + " apn:" + apn);
				if (apn != null && state != null && omsMode != true
						&& state.equalsIgnoreCase("CONNECTED")) {
					if (apn.equalsIgnoreCase(apnType)) {
						connected = true;
					} else {
						setupNormalApn();
					}
				}
			}
		}
	}

	/**
	 * Clearing the field after unregistering lets a later connect register a fresh receiver; an
	 * unregister error is logged and the field is still cleared.
	 */
	public void unregisterApnReceiver() {
		if (apnReceiver != null) {
			try {
				context.unregisterReceiver(apnReceiver);
			} catch (Exception e) {
				LogUtil.e("netinfo",
						"unregisterReceiver error:" + e.toString());
			}
			apnReceiver = null;
		}
	}
}
