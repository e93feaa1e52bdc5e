/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase, not served here): a
 * push as FirebaseMessaging receives it from the stand-in server, its data as key-value pairs.
 */
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
	private final Map<String, String> _data;

	RemoteMessage(Map<String, String> data) {
		_data = data;
	}

	public Map<String, String> getData() {
		return _data;
	}
}
