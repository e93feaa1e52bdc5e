/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase, not served
 * here): gives this app install a push token, made once per process from random bytes, as a
 * finished Task. No push messages are delivered.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseMessaging {
	private static FirebaseMessaging _instance;
	private final String _token = UUID.randomUUID().toString().replace("-", "");

	private FirebaseMessaging() {
	}

	public static synchronized FirebaseMessaging getInstance() {
		if (_instance == null) {
			_instance = new FirebaseMessaging();
		}
		return _instance;
	}

	public Task<String> getToken() {
		return Task.finished(_token, null);
	}
}
