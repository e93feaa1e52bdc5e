/*
 * Start-up screen that shows the app version, checks Google Play services, and after a fixed delay
 * routes to the policy screen or the main screen. onResume picks the route. Without stored policy
 * acceptance, it goes to PolicyActivity. If the XMPP controller is disconnected and an account and
 * password are stored, it logs in first and goes to MainActivity whether the login succeeds or
 * fails. In every other case it goes straight to MainActivity. All delayed navigation runs through
 * mainHandler, which onPause and onDestroy clear so a splash in the background launches nothing.
 */
package com.veldanex.nemoahn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.veldanex.nemoahn.control.Settings;
import com.veldanex.nemoahn.control.XMPPController;

public class SplashActivity extends Activity {

	static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Wait in milliseconds before each navigation.
	 */
	final static long DELAY_MILLIS = 2000;

	private final Handler mainHandler = new Handler();
	private TextView _versionNameTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity_new);

		_versionNameTextView = (TextView) findViewById(R.id.versionNameTextView);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			_versionNameTextView.setText("Version " + info.versionName);
		}
		catch (PackageManager.NameNotFoundException e) {
			_versionNameTextView.setText("");
		}

		// The result is only logged here; the dialog or finish inside checkPlayServices does the
		// handling.
		if (!checkPlayServices()) {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs again on every resume, so the error dialog can reappear after the user comes back
		// from resolving it.
		checkPlayServices();

		if (!Settings.getInstance().didPolicyApply()) {
			mainHandler.postDelayed(_showPolicyRunnable, DELAY_MILLIS);
		}
		else if (XMPPController.getInstance().getState() == XMPPController.XMPPState.STAT_DISCONNECTED)
		{
			// A login is attempted only when both the account and the password are non-null.
			if (Settings.getInstance().getAccount() != null && Settings.getInstance().getPassword() != null)
			{
				setLogin(Settings.getInstance().getAccount(), Settings.getInstance().getPassword());
			}
			else {
				mainHandler.postDelayed(_showMainRunnable, DELAY_MILLIS);
			}
		}
		else {
			mainHandler.postDelayed(_showMainRunnable, DELAY_MILLIS);
		}
	}

	@Override
	protected void onPause() {
		// Removes every pending navigation runnable. onResume posts a new one, so leaving and
		// returning restarts the 2-second wait.
		mainHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private final Runnable _showPolicyRunnable = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(SplashActivity.this, PolicyActivity.class);
			startActivity(intent);
			// finish removes the splash, so pressing back on the next screen does not return here.
			finish();
		}
	};

	private final Runnable _showMainRunnable = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	};

	private BroadcastReceiver _viewChangeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("SplashActivity.onReceive", "Content view change broadcast");
			Intent restartIntent = new Intent(context, SplashActivity.class);
			// SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
			// new one.
			restartIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(restartIntent);
		}
	};

	// XMPP Login
	private void setLogin(String jid, String passwd) {
		// This Handler is created on the main thread, so the callback runs there; what 0 means the
		// login succeeded.
		XMPPController.getInstance().setLogin(jid, passwd, new Handler()  {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					// 로그인 성공
					Log.d(TAG, "Login Succeeded!");
					mainHandler.postDelayed(_showMainRunnable, DELAY_MILLIS);
					return;
				}

				// 로그인 실패
				Log.d(TAG, "Login Failed");
				// A failed login still moves on to the main screen after the same delay.
				mainHandler.postDelayed(_showMainRunnable, DELAY_MILLIS);
			}
		});
	}

	/**
	 * GooglePlayServiceのチェック
	 */
	static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	static final String SENDER_ID = "YOUR_SENDER_ID";

	private String regid;

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// A recoverable error shows the resolution dialog, and any other error finishes the
		// activity; both paths return false.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
			else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}
}
