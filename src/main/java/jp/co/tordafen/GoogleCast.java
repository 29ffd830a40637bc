/*
 * Bridges a Unity game to a Cast receiver app. The constructor builds a MediaRouter selector and
 * callback on the UI thread. startDiscovery registers that callback, so route add and remove
 * events fill a synchronized route list, and each change is reported to the Unity object
 * "GoogleCast". connect picks a route by id, builds a GoogleApiClient for that device, launches
 * the receiver app and attaches a text message channel on the configured namespace; send and
 * incoming messages use that channel. teardown is the shared shutdown path for disconnect, a new
 * connect and the failure callbacks.
 */
package jp.co.tordafen;

import android.os.Bundle;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.Cast.ApplicationConnectionResult;
import com.google.android.gms.cast.Cast.MessageReceivedCallback;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCast {
	private static final String TAG = "GoogleCast";

	private String mAppId;
	private String mProtocolNamespace;
	private MediaRouter mMediaRouter;
	private MediaRouteSelector mMediaRouteSelector;
	private MediaRouter.Callback mMediaRouterCallback;
	private GoogleApiClient mApiClient;
	/**
	 * Set only after launchApplication succeeds; teardown checks it to decide whether a message
	 * callback and a running app must be released.
	 */
	private boolean mApplicationStarted;
	/**
	 * Written by MediaRouter callbacks on the UI thread and read from other callers; connect and
	 * getDevicesAsJSON lock it explicitly because iteration over a synchronized list is not locked
	 * by the list itself.
	 */
	private List<RouteInfo> mRoutes;

	/* Message stream channel.
	 */
	class TextChannel implements MessageReceivedCallback {
		@Override
		public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
			// Every message received on the namespace is forwarded unchanged to Unity's
			// OnReceiveTextMessage.
			UnityPlayer.UnitySendMessage("GoogleCast", "OnReceiveTextMessage", message);
		}
	}

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * When Play services are missing but the user can fix it, a resolution dialog is shown; both
	 * failure cases return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(UnityPlayer.currentActivity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, UnityPlayer.currentActivity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.e(TAG, "This device is not supported");
			}
			return false;
		}
		return true;
	}

	public GoogleCast(String applicationID, String protocolNamespace) {
		mAppId = applicationID;
		mProtocolNamespace = protocolNamespace;
		mRoutes = Collections.synchronizedList(new ArrayList<RouteInfo>());

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// MediaRouter has to be used on the main thread, so the router, selector and
				// callback are built there; startDiscovery and stopDiscovery read these fields on
				// the same thread.
				mMediaRouter = MediaRouter.getInstance(UnityPlayer.currentActivity);
				mMediaRouteSelector = new MediaRouteSelector.Builder()
						.addControlCategory(CastMediaControlIntent.categoryForCast(mAppId))
						.build();
				mMediaRouterCallback = new MediaRouter.Callback() {
					@Override
					public void onRouteAdded(MediaRouter router, RouteInfo route) {
						mRoutes.add(route);
						// The payload is empty; the current list is read through getDevicesAsJSON.
						UnityPlayer.UnitySendMessage("GoogleCast", "OnDevicesChanged", "");
					}
					@Override
					public void onRouteRemoved(MediaRouter router, RouteInfo route) {
						mRoutes.remove(route);
						UnityPlayer.UnitySendMessage("GoogleCast", "OnDevicesChanged", "");
					}
				};
			}
		});
	}

	public void startDiscovery() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkPlayServices();
				// With CALLBACK_FLAG_REQUEST_DISCOVERY, the router scans actively while the
				// callback is registered; stopDiscovery removes it, ending the scan.
				mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
			}
		});
	}

	public void stopDiscovery() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMediaRouter.removeCallback(mMediaRouterCallback);
			}
		});
	}

	public void connect(String deviceID) {
		// The first route whose id equals deviceID is used. If none matches, nothing happens.
		synchronized (mRoutes) {
			for (RouteInfo route : mRoutes) {
				if (!route.getId().equals(deviceID))
					continue;

				// The CastDevice is recovered from the route's extras bundle.
				Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(CastDevice.getFromBundle(route.getExtras()), new Cast.Listener() {
					@Override
					public void onApplicationDisconnected(int errorCode) {
						teardown();
					}
				});

				// Any earlier session is shut down first, so only one client is held at a time.
				teardown();
				mApiClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity)
				.addApi(Cast.API, apiOptionsBuilder.build())
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(Bundle connectionHint) {
						Cast.CastApi.launchApplication(mApiClient, mAppId).setResultCallback(new ResultCallback<ApplicationConnectionResult>() {
							@Override
							public void onResult(ApplicationConnectionResult result) {
								if (result.getStatus().isSuccess()) {
									mApplicationStarted = true;
									TextChannel channel = new TextChannel();
									try {
										Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mProtocolNamespace, channel);
									} catch (IOException e) {
										Log.e(TAG, "Exception while creating channel");
									}
									UnityPlayer.UnitySendMessage("GoogleCast", "OnConnectionStateChanged", "");
								}
								else {
									Log.e(TAG, "Application could not launch");
									teardown();
								}
							}
						});

						// Sent as soon as the client connects, before the launch result arrives.
						// At that point isConnected is true and isConnectedToApp is still false; a
						// second notification follows a successful launch.
						UnityPlayer.UnitySendMessage("GoogleCast", "OnConnectionStateChanged", "");
					}
					@Override
					public void onConnectionSuspended(int cause) {
					}
				})
				.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult result) {
						Log.e(TAG, "Connection Failed");
						teardown();
					}
				})
				.build();

				mApiClient.connect();
				break;
			}
		}
	}

	public boolean isConnected() {
		return mApiClient != null && mApiClient.isConnected();
	}

	public boolean isConnectedToApp() {
		return isConnected() && mApplicationStarted;
	}

	private void teardown() {
		if (mApiClient != null) {
			// The field is cleared before shutdown, so a nested or later teardown call finds null
			// and returns.
			GoogleApiClient apiClient = mApiClient;
			mApiClient = null;
			if (mApplicationStarted) {
				mApplicationStarted = false;
				try {
					Cast.CastApi.removeMessageReceivedCallbacks(apiClient, mProtocolNamespace);
				} catch (IOException e) {
					Log.e(TAG, "Exception while removing channel");
				}
				Cast.CastApi.leaveApplication(apiClient);
			}
			apiClient.disconnect();
			UnityPlayer.UnitySendMessage("GoogleCast", "OnConnectionStateChanged", "");
		}
	}

	public void disconnect() {
		teardown();
	}

	public void send(String message) {
		// If the client is not connected or the app has not launched, the message is dropped
		// without notice.
		if (!isConnectedToApp())
			return;

		try {
			Cast.CastApi.sendMessage(mApiClient, mProtocolNamespace, message);
		} catch (Exception e) {
			Log.e(TAG, "Exception while sending message");
		}
	}

	/**
	 * Builds an array of objects with deviceID and friendlyName fields; an empty route list yields
	 * "[]".
	 */
	public String getDevicesAsJSON() {
		JSONArray array = new JSONArray();
		synchronized (mRoutes) {
			for (RouteInfo route : mRoutes) {
				JSONObject object = new JSONObject();
				try {
					object.put("deviceID", route.getId());
					object.put("friendlyName", route.getName());
				} catch (JSONException e) {
					Log.e(TAG, "Can't encode value");
				}
				array.put(object);
			}
		}
		return array.toString();
	}
}
