/* Stand-in for Play services' client: it connects to its options' CastDevice. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public Cast.CastOptions options;
	ConnectionCallbacks connectionCallbacks;
	OnConnectionFailedListener failedListener;
	private boolean connected;

	/**
	 * Here the result is reported synchronously inside connect and comes only from the device's
	 * online flag; Play services connects asynchronously and calls back later.
	 */
	public void connect() {
		connected = options.device.online;
		if (connected)
			connectionCallbacks.onConnected(null);
		else
			failedListener.onConnectionFailed(new ConnectionResult());
	}

	public void disconnect() { connected = false; }
	public boolean isConnected() { return connected; }

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder extends GoogleApiClient {
		public Builder(Context context) {}
		public Builder addApi(Object api, Cast.CastOptions options) { this.options = options; return this; }
		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { connectionCallbacks = callbacks; return this; }
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) { failedListener = listener; return this; }
		public GoogleApiClient build() { return this; }
	}
}
