/* Stand-in for Play services' result status. */
package com.google.android.gms.common.api;

public interface Status {
	boolean isSuccess();
}
