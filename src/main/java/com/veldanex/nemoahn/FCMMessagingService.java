/*
 * Copies every data field of a push message into an Intent and sends it as a local broadcast. If
 * no receiver is registered for that action, the same Intent starts PushMsgPopupDialog in a new
 * task instead.
 */
package com.veldanex.nemoahn;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.veldanex.nemoahn.propertis.PushMsgPopupDialog;

import java.util.Map;

/**
 * Receives the push messages (from, fromtype, msgtype, msg, devid, name): the screen in front shows
 * them in its dialog (SuperActivity); with no screen in front PushMsgPopupDialog shows them.
 */
public class FCMMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Intent intent = new Intent(getString(R.string.gcm_message_receive_broadcast_action));
		for (Map.Entry<String, String> data : remoteMessage.getData().entrySet()) {
			intent.putExtra(data.getKey(), data.getValue());
		}
		// Overwrites the string msgtype copied above with an int, so receivers must read it with
		// getIntExtra.
		intent.putExtra("msgtype", Integer.parseInt(remoteMessage.getData().get("msgtype")));

		// sendBroadcast returns false when nothing is registered for the action, which means no
		// screen is listening.
		if (!LocalBroadcastManager.getInstance(this).sendBroadcast(intent)) {
			intent.setClass(this, PushMsgPopupDialog.class);
			// Needed because a Service has no activity task of its own to start into.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
}
