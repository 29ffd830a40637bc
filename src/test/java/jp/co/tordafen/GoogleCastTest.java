/*
 * Checks GoogleCast's discovery, connection, messaging and Play services check through what lands
 * in UnityPlayer.messages and on the CastDevice objects. Each test gets a fresh activity and a
 * GoogleCast for app "APP" on namespace "ns", with discovery started and device "tv" already
 * announced. Devices are driven by hand: appear and leave publish routes, online and apps decide
 * whether connecting and launching succeed, and reply and closeApp act as the receiver. After each
 * test, discovery is stopped so an old GoogleCast hears no later devices, and the static Play
 * services status goes back to SUCCESS so no test inherits another's error.
 */
package jp.co.tordafen;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoogleCastTest {
	private static final String STATE = "GoogleCast.OnConnectionStateChanged()";
	private GoogleCast cast;
	/**
	 * The device offers only "APP", the same app id the GoogleCast is built with.
	 */
	private CastDevice tv = new CastDevice("tv", "TV", "APP");

	@Before
	public void discoverTv() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		cast = new GoogleCast("APP", "ns");
		cast.startDiscovery();
		tv.appear();
		// Drops whatever the setup sent, so each test's expected message list starts empty.
		UnityPlayer.messages.clear();
	}

	@After
	public void reset() {
		cast.stopDiscovery();
		GooglePlayServicesUtil.status = ConnectionResult.SUCCESS;
	}

	@Test
	public void discoveryListsTheAppsDevicesAsTheyComeAndGo() {
		assertEquals("[{\"deviceID\":\"tv\",\"friendlyName\":\"TV\"}]", cast.getDevicesAsJSON());
		// "radio" offers only "OTHER", so it brings no message; only tv.leave sends
		// OnDevicesChanged, after which the list is empty.
		new CastDevice("radio", "Radio", "OTHER").appear();
		tv.leave();
		assertEquals(asList("GoogleCast.OnDevicesChanged()"), UnityPlayer.messages);
		assertEquals("[]", cast.getDevicesAsJSON());
	}

	@Test
	public void stoppedDiscoveryHearsNoDevices() {
		cast.stopDiscovery();
		new CastDevice("stick", "Stick", "APP").appear();
		tv.leave();
		assertEquals(asList(), UnityPlayer.messages);
	}

	@Test
	public void connectByListedIdLaunchesTheApp() {
		cast.connect("tv");
		assertTrue(cast.isConnectedToApp());
		// A successful connect sends OnConnectionStateChanged twice.
		assertEquals(asList(STATE, STATE), UnityPlayer.messages);
	}

	@Test
	public void sendReachesTheAppOnlyOnceLaunched() {
		// Sent before any app is launched, so it never reaches tv.received.
		cast.send("early");
		cast.connect("tv");
		cast.send("hello");
		assertEquals(asList("hello"), tv.received);
	}

	@Test
	public void textFromTheAppReachesUnity() {
		cast.connect("tv");
		tv.reply("ns", "hi");
		assertEquals(asList(STATE, STATE, "GoogleCast.OnReceiveTextMessage(hi)"), UnityPlayer.messages);
	}

	@Test
	public void disconnectOrTheAppClosingTearsDownOnce() {
		cast.connect("tv");
		// Trace: connect sends 2 state messages, closeApp 1, the reconnect 2, the first disconnect
		// 1, the second disconnect none, and the late reply is dropped, which makes 6.
		tv.closeApp();
		cast.connect("tv");
		cast.disconnect();
		cast.disconnect();
		tv.reply("ns", "late");
		assertFalse(cast.isConnected());
		assertEquals(asList(STATE, STATE, STATE, STATE, STATE, STATE), UnityPlayer.messages);
	}

	@Test
	public void unknownIdOrFailedConnectionOrLaunchLeavesNoConnection() {
		// "TV" differs in case from the listed id "tv", so nothing happens. An offline device then
		// adds one state message, and an app that cannot launch adds two, for three in all.
		cast.connect("TV");
		tv.online = false;
		cast.connect("tv");
		assertEquals(asList(STATE), UnityPlayer.messages);
		tv.online = true;
		tv.apps.clear();
		cast.connect("tv");
		assertFalse(cast.isConnected());
		assertEquals(asList(STATE, STATE, STATE), UnityPlayer.messages);
	}

	@Test
	public void playServicesShowTheirDialogForARecoverableError() {
		// SERVICE_MISSING counts as user-recoverable, so startDiscovery shows the error dialog.
		GooglePlayServicesUtil.status = ConnectionResult.SERVICE_MISSING;
		cast.startDiscovery();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
