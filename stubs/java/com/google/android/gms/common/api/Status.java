/*
 * Stand-in for Play services' com.google.android.gms.common.api.Status: the outcome of a call,
 * a status code with its message.
 */
package com.google.android.gms.common.api;

public final class Status {
	public static final int CANCELED = 16;

	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
	}
}
