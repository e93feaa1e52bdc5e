/*
 * Stand-in for Play services' ConnectionResult (com.google.android.gms, not served here): the
 * result code GooglePlayServicesUtil answers with.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
