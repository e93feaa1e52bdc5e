/*
 * Gives the account screens one shared sequence: show progress, make a POST call on a new thread
 * through JsonParser, hide progress, then branch on the reply's result field. showMessage posts
 * its dialog to mainHandler, so it can be called from the worker thread, as requestAccount does.
 */
package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.util.Log;

import com.veldanex.nemoahn.control.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * Base of the account screens: one account call to the web API, and the messages they show.
 */
public class AccountSuperActivity extends SuperActivity {

	private static String TAG = "AccountSuperActivity";

	/**
	 * Sends the account call off the main thread; no answer or a negative result shows the server's
	 * message, success runs onSuccess on that thread.
	 */
	protected void requestAccount(final String command, final ArrayList<BasicNameValuePair> params, final Runnable onSuccess) {
		mainHandler.post(_showProgressRunnable);
		new Thread() {
			public void run() {
				JsonParser jParser = new JsonParser();
				// The command is appended to the account API path, so each screen chooses its
				// endpoint by name, e.g. "register" or "modify".
				HashMap<String, Object> resultMap = jParser.getJsonResponse("https://service.example:8082/app/api/account/" + command, params, "POST", AccountSuperActivity.this);
				// Progress is hidden before the reply is examined, so it disappears on every
				// outcome.
				mainHandler.post(_hideProgressRunnable);

				// Any result below zero is an error, while zero or a positive value counts as
				// success and runs onSuccess.
				if (resultMap == null) {
					Log.d(TAG, "Server result is null");
					showMessage(getString(R.string.server_no_answer));
				} else if (Integer.parseInt(resultMap.get("result").toString()) < 0) {
					Log.d(TAG, "Server errmsg :" + resultMap.get("errmsg"));
					showMessage(String.valueOf(resultMap.get("errmsg")));
				} else {
					onSuccess.run();
				}
			}
		}.start();
	}

	protected void showMessage(final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(AccountSuperActivity.this).setTitle(R.string.app_name)
						.setMessage(message)
						.setPositiveButton(R.string.btn_ok, null)
						.show();
			}
		});
	}
}
