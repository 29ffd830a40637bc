/* Stand-in for Play services' Cast route categories. */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
	public static String categoryForCast(String applicationId) {
		return "cast/" + applicationId;
	}
}
