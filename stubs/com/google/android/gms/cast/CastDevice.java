/* Stand-in for a Cast receiver device, with no network. */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastDevice implements Serializable {
	public final List<String> apps = new ArrayList<>();
	public final List<String> received = new ArrayList<>();
	public boolean online;
	final Map<String, Cast.MessageReceivedCallback> channels = new HashMap<>();
	Cast.Listener sender;
	private final RouteInfo route;

	public CastDevice(String id, String friendlyName, String... apps) {
		Collections.addAll(this.apps, apps);
		List<String> categories = new ArrayList<>();
		for (String app : apps)
			categories.add(CastMediaControlIntent.categoryForCast(app));
		Bundle extras = new Bundle();
		extras.putSerializable("device", this);
		route = new RouteInfo(id, friendlyName, extras, categories);
	}

	/**
	 * Here the device comes out of the extras as a Serializable under "device", whereas Play
	 * services' CastDevice is a Parcelable.
	 */
	public static CastDevice getFromBundle(Bundle extras) { return (CastDevice) extras.getSerializable("device"); }
	public void appear() { MediaRouter.publish(route, online = true); }
	public void leave() { MediaRouter.publish(route, online = false); }

	/** The running app messages its sender. */
	public void reply(String namespace, String message) {
		if (channels.containsKey(namespace))
			channels.get(namespace).onMessageReceived(this, namespace, message);
	}

	public void closeApp() { sender.onApplicationDisconnected(0); }
}
