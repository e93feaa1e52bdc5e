/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase, not
 * served here): the base of the app's push-receiving service, which FirebaseMessaging creates on
 * the app's context and hands each push to, on the main thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
	public void onMessageReceived(RemoteMessage message) {
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	void attach(Context context) {
		attachBaseContext(context);
	}
}
