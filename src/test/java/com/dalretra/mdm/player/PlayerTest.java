/*
 * Checks the Player bridge and the APN choice made by NetworkApnManager on a device with operator
 * 46000, both networks disconnected, and the in-memory carriers provider registered under the
 * telephony authority. The player test starts PlayerActivity from the intent that play fires, then
 * runs the main looper forward in steps to watch the time label and the bars hiding. apnRules
 * calls the manager directly: operator to APN type, finding and inserting rows, connect choosing
 * the preferred row, which network counts as connected, and DNS checks on media URLs.
 */
package com.dalretra.mdm.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalretra.mdm.MDMTestBase;
import com.dalretra.mdm.callback.PlayerCallback;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The page's Player object, and how NetworkApnManager picks the mobile APN. */
public class PlayerTest extends MDMTestBase {
	private CarriersProvider carriers;
	private ConnectivityManager connectivity;

	@Before
	public void device() {
		carriers = Robolectric.buildContentProvider(CarriersProvider.class).create("telephony").get();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setNetworkOperator("46000");
		shadowOf(telephony).setSimOperator("46000");
		connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		network(ConnectivityManager.TYPE_WIFI, false, null);
		network(ConnectivityManager.TYPE_MOBILE, false, null);
	}

	private void network(int type, boolean connected, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		shadowOf(info).setExtraInfo(apn);
		// The type name is set by reflection so the manager sees WIFI or MOBILE; getApnType later
		// returns "WIFI" when Wi-Fi is connected.
		ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		shadowOf(connectivity).setNetworkInfo(type, info);
	}

	private static void touch(View view) {
		// A single down event at (5, 5) is enough to bring the bars back.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	@Test
	public void playsUrlWithBarsThatHideAndComeBack() {
		String url = "http://127.0.0.1/movie.mp4";
		// The media is registered as 65000 ms long, so the label shows 01:05 as the total.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
		((PlayerCallback) bridge(root, "Player")).play(url);
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		idle();
		assertEquals(PlayerActivity.STATE_PLAYING, player.currentState);
		assertEquals(65000, player.totalDuration);
		assertEquals(View.VISIBLE, player.bottomBar.getVisibility());
		// At 2.1 s the position shows in whole seconds as 00:02; 2 s later, about 4.1 s in, both
		// bars have hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		TextView time = (TextView) ((ViewGroup) player.bottomBar).getChildAt(1);
		assertEquals("00:02/01:05", time.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.GONE, player.bottomBar.getVisibility());
		assertEquals(View.GONE, player.topBar.getVisibility());
		touch(((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(View.VISIBLE, player.topBar.getVisibility());
		// After the touch, the bars hide again once another 4.1 s pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		assertEquals(View.GONE, player.bottomBar.getVisibility());

		// no Wi-Fi: the mobile APN cmnet was provisioned and chosen
		assertEquals("cmnet", carriers.rows.get(0).getAsString("apn"));
		assertEquals(Integer.valueOf(1), carriers.preferred);
		player.finish();
	}

	@Test
	public void apnRules() {
		NetworkApnManager manager = new NetworkApnManager(activity, "default");
		assertEquals("cmnet", manager.getApnType());
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// 46001 gives 3gnet and 46003 ctnet; an unknown operator, or a code as short as 460, falls
		// back to the default passed in.
		String[][] codes = { { "46001", "3gnet" }, { "46003", "ctnet" }, { "310260", "default" }, { "460", "default" } };
		for (String[] code : codes) {
			shadowOf(telephony).setNetworkOperator(code[0]);
			assertEquals(code[1], new NetworkApnManager(activity, "default").getApnType());
		}

		// findApnId: the name and the SIM's operator must match; cmwap also needs its proxy
		carriers.add("other", "cmnet", "default", null, null, "460", "01");
		int cmnet = carriers.add("CMNET", "cmnet", "default", null, null, "460", "00");
		carriers.add("bad wap", "cmwap", "default", "1.2.3.4", "80", "460", "00");
		int wap = carriers.add("CMWAP", "cmwap", "default,wap", "10.0.0.172", "80", "460", "00");
		// Row ids run 1 to 4 in order of add, so cmnet is 2 and wap 4; "bad wap", with another
		// proxy, is passed over, as is the "other" row with operator 460/01.
		assertEquals(cmnet, manager.findApnId("CMNET"));
		assertEquals(wap, manager.findApnId("cmwap"));
		assertEquals(-1, manager.findApnId("3gnet"));

		int inserted = manager.insertApn("CMWAP", "cmwap");
		assertEquals("10.0.0.172", carriers.rows.get(inserted - 1).getAsString("proxy"));
		assertEquals("46000", carriers.rows.get(inserted - 1).getAsString("numeric"));
		assertEquals("default,internet", carriers.rows.get(manager.insertApn("X", "3gnet") - 1).getAsString("type"));

		// setupNormalApn: keeps a preferred match, reuses a found row, else inserts one
		carriers.preferred = cmnet;
		// Each connect writes the chosen id as preferred, so the value after the call shows which
		// case ran.
		manager.connect();
		assertEquals(Integer.valueOf(cmnet), carriers.preferred);
		carriers.preferred = null;
		manager.connect();
		assertEquals(Integer.valueOf(cmnet), carriers.preferred);
		int rows = carriers.rows.size();
		manager.setApnType("uninet");
		manager.connect();
		// uninet has no row, so one is appended with the next id, rows + 1, and that id becomes
		// preferred.
		assertEquals(rows + 1, carriers.rows.size());
		assertEquals("uninet", carriers.rows.get(rows).getAsString("apn"));
		assertEquals(Integer.valueOf(rows + 1), carriers.preferred);
		// the preferred APN stays when no row of the SIM's operator matches; no SIM: 460/00
		shadowOf(telephony).setSimOperator("46002");
		carriers.preferred = cmnet;
		manager.setApnType("cmnet");
		manager.connect();
		assertEquals(Integer.valueOf(cmnet), carriers.preferred);
		shadowOf(telephony).setSimOperator("");
		manager.setApnType("ctnet");
		manager.connect();
		// With an empty SIM operator, the inserted ctnet row still carries 46000.
		assertEquals("46000", carriers.rows.get(carriers.rows.size() - 1).getAsString("numeric"));
		manager.unregisterApnReceiver();

		// a connected network for the APN: Wi-Fi (not for cmwap) or a mobile network named after it
		manager.setApnType("cmnet");
		// Both networks are still disconnected at this point.
		assertFalse(manager.hasConnectedNetworkForApn());
		network(ConnectivityManager.TYPE_MOBILE, true, "cmnet");
		assertTrue(manager.hasConnectedNetworkForApn());
		network(ConnectivityManager.TYPE_MOBILE, false, null);
		network(ConnectivityManager.TYPE_WIFI, true, null);
		assertTrue(manager.hasConnectedNetworkForApn());
		manager.setApnType("cmwap");
		// A connected Wi-Fi does not count for cmwap.
		assertFalse(manager.hasConnectedNetworkForApn());
		assertEquals("WIFI", new NetworkApnManager(activity, "default").getApnType());

		assertTrue(NetworkApnManager.needsDnsResolution("http://media.example.com:8080/a.mp4"));
		// The address kept is the host alone, without scheme, port or path.
		assertEquals("media.example.com", NetworkApnManager.getResolvedAddress());
		// An rtsp URL with a numeric host needs no lookup.
		assertFalse(NetworkApnManager.needsDnsResolution("rtsp://10.0.0.1/live"));
		assertTrue(NetworkApnManager.needsDnsResolution("http://media.example.com"));
		assertEquals("media.example.com", NetworkApnManager.getResolvedAddress());
	}
}
