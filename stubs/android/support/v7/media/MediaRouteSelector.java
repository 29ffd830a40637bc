/* Replacement for the support library's route selector: control categories. */
package android.support.v7.media;

import java.util.ArrayList;

public final class MediaRouteSelector extends ArrayList<String> {
	public static final class Builder {
		private final MediaRouteSelector selector = new MediaRouteSelector();

		public Builder addControlCategory(String category) { selector.add(category); return this; }
		public MediaRouteSelector build() { return selector; }
	}
}
