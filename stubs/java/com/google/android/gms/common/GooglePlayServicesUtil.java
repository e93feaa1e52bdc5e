/*
 * Stand-in for Play services' GooglePlayServicesUtil (com.google.android.gms, not served here):
 * this device has Play services, so the check answers SUCCESS; the other codes of the real
 * library (1 missing, 2 update required, 3 disabled, 9 invalid, all recoverable by the user) only
 * get a plain dialog saying so.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		// This always answers SUCCESS and ignores the context, while Play services checks the
		// version installed on the device.
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is not available (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
