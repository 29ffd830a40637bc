/* Replacement for the support library's media router: route providers publish routes to it. */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaRouter {
	public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;
	private static final MediaRouter router = new MediaRouter();
	private final Map<Callback, MediaRouteSelector> callbacks = new HashMap<>();

	public static MediaRouter getInstance(Context context) { return router; }
	/**
	 * The flags are ignored here, so routes are reported whatever is asked; in the support library
	 * the flags decide whether discovery is requested.
	 */
	public void addCallback(MediaRouteSelector selector, Callback callback, int flags) { callbacks.put(callback, selector); }
	public void removeCallback(Callback callback) { callbacks.remove(callback); }

	/** A route provider's route comes (added) or goes. */
	public static void publish(RouteInfo route, boolean added) {
		new HashMap<>(router.callbacks).forEach((callback, selector) -> {
			if (Collections.disjoint(selector, route.categories))
				return;
			if (added)
				callback.onRouteAdded(router, route);
			else
				callback.onRouteRemoved(router, route);
		});
	}

	public abstract static class Callback {
		public void onRouteAdded(MediaRouter router, RouteInfo route) {}
		public void onRouteRemoved(MediaRouter router, RouteInfo route) {}
	}

	public static final class RouteInfo {
		private final String id, name;
		private final Bundle extras;
		private final List<String> categories;

		public RouteInfo(String id, String name, Bundle extras, List<String> categories) {
			this.id = id;
			this.name = name;
			this.extras = extras;
			this.categories = categories;
		}

		public String getId() { return id; }
		public String getName() { return name; }
		public Bundle getExtras() { return extras; }
	}
}
