/* Stand-in for Play services: SUCCESS unless a test sets another code. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
	public static int status = ConnectionResult.SUCCESS;

	public static int isGooglePlayServicesAvailable(Context context) { return status; }
	public static boolean isUserRecoverableError(int errorCode) { return errorCode == ConnectionResult.SERVICE_MISSING; }

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// Ignores both codes and always builds the same dialog, unlike Play services.
		return new AlertDialog.Builder(activity).setMessage("Play services are missing").create();
	}
}
