/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase, not served
 * here): gives this app install a push token, made once per process from random bytes, as a
 * finished Task, and delivers the pushes sent to it: a background thread waits at the stand-in
 * server (https://api.example:8082/fcm/receive, a long poll) for the token's pushes and hands each,
 * on the main thread, to the service the app's manifest declares for
 * com.google.firebase.MESSAGING_EVENT (a FirebaseMessagingService), created as Android would.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FirebaseMessaging {
	private static FirebaseMessaging _instance;
	private final String _token = UUID.randomUUID().toString().replace("-", "");

	private FirebaseMessaging() {
		Thread receiver = new Thread(this::receive, "push receiver");
		receiver.setDaemon(true);
		receiver.start();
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

	private void receive() {
		while (true) {
			try {
				URLConnection connection = new URL("https://api.example:8082/fcm/receive?token=" + _token).openConnection();
				connection.setReadTimeout(60000);
				JSONArray pushes;
				try (InputStream in = connection.getInputStream()) {
					pushes = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("list");
				}
				for (int i = 0; i < pushes.length(); i++) {
					Map<String, String> data = new HashMap<>();
					for (Iterator<String> keys = pushes.getJSONObject(i).keys(); keys.hasNext();) {
						String key = keys.next();
						data.put(key, pushes.getJSONObject(i).getString(key));
					}
					// Pushes are delivered on the main thread here, while FCM calls
					// onMessageReceived on a background thread of the service.
					new Handler(Looper.getMainLooper()).post(() -> deliver(new RemoteMessage(data)));
				}
			} catch (IOException | JSONException e) {
				// the server is away: try again in a second
				LockSupport.parkNanos(1000000000L);
			}
		}
	}

	private static void deliver(RemoteMessage message) {
		Application app = ActivityThread.currentApplication();
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
		for (ResolveInfo service : app.getPackageManager().queryIntentServices(event, 0)) {
			try {
				// A fresh instance is made for each push and its onCreate is never called, while
				// Android starts a service through its lifecycle and runs onCreate first.
				FirebaseMessagingService receiver = (FirebaseMessagingService) Class.forName(service.serviceInfo.name).getDeclaredConstructor().newInstance();
				receiver.attach(app);
				receiver.onMessageReceived(message);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
