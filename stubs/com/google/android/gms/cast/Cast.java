/* Stand-in for Play services' Cast API: calls reach the options' CastDevice at once. */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class Cast {
	public static final Object API = new Object();
	public static final CastApi CastApi = new CastApi();

	public interface Listener {
		void onApplicationDisconnected(int statusCode);
	}

	public interface MessageReceivedCallback {
		void onMessageReceived(CastDevice castDevice, String namespace, String message);
	}

	public interface ApplicationConnectionResult {
		Status getStatus();
	}

	public static class CastOptions {
		public CastDevice device;
		Listener listener;

		public static Builder builder(CastDevice device, Listener listener) {
			Builder builder = new Builder();
			builder.device = device;
			builder.listener = listener;
			return builder;
		}

		public static final class Builder extends CastOptions {
			public CastOptions build() { return this; }
		}
	}

	public static final class CastApi {
		public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId) {
			CastOptions options = client.options;
			boolean launched = options.device.apps.contains(applicationId);
			if (launched)
				options.device.sender = options.listener;
			// In this stub the result is delivered at once, inside setResultCallback, and succeeds
			// only when device.apps lists the id; Play services completes the launch
			// asynchronously.
			return callback -> callback.onResult(() -> () -> launched);
		}

		public void leaveApplication(GoogleApiClient client) { client.options.device.sender = null; }

		public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callback) throws IOException {
			client.options.device.channels.put(namespace, callback);
		}

		public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException {
			client.options.device.channels.remove(namespace);
		}

		public void sendMessage(GoogleApiClient client, String namespace, String message) { client.options.device.received.add(message); }
	}
}
