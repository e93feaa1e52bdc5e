package com.veldanex.nemoahn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SuperActivity extends Activity {
	private static String TAG = SuperActivity.class.getName();
	private static String _lastClassName = "";
	private static long _lastDismissTime = -1;
	private final static long AVILIAVLE_TIME = 30000;

	protected Handler mainHandler = new Handler();
	private ProgressDialog _progress = null;

	/**
	 * Shows a blocking spinner and arms a 30 second auto-hide, so the spinner never stays up
	 * longer than AVILIAVLE_TIME even if nobody posts the hide runnable. A spinner already up is
	 * kept, so there is only ever one and a single hide dismisses it.
	 */
	protected final Runnable _showProgressRunnable = new Runnable() {
		@Override
		public void run() {
			// Drops any pending auto-hide first so an earlier timer cannot close this new spinner
			// early. The auto-hide carries this runnable as its token, so a hide already posted by
			// a reply stays.
			mainHandler.removeCallbacks(_hideProgressRunnable, this);
			if( _progress == null || !_progress.isShowing() )
				_progress = ProgressDialog.show(SuperActivity.this, null, SuperActivity.this.getString(R.string.in_process), true);
			mainHandler.postAtTime(_hideProgressRunnable, this, SystemClock.uptimeMillis() + AVILIAVLE_TIME);
		}
	};

	protected final Runnable _hideProgressRunnable = new Runnable() {
		@Override
		public void run() {
			// Dismiss can throw once the window is gone, so the failure is logged and the
			// auto-hide is still removed below.
			if( _progress != null && _progress.isShowing() ) {
				try {
					_progress.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mainHandler.removeCallbacks(_hideProgressRunnable);
		}
	};

	protected Runnable _loadDeviceStateRunnable = null;

	/**
	 * Posts immediately without removing earlier posts, so repeated calls can queue several loads;
	 * _loadDeviceStateRunnable must be set by the subclass first.
	 */
	protected void requestDeviceState() {
		mainHandler.post(_loadDeviceStateRunnable);
	}

	protected void requestDeviceState(long delayMilliSec) {
		// Removing first keeps only one delayed load pending, so the last call's delay wins.
		mainHandler.removeCallbacks(_loadDeviceStateRunnable);
		mainHandler.postDelayed(_loadDeviceStateRunnable, delayMilliSec);
	}

	/**
	 * Receiving push messages
	 * */
	private BroadcastReceiver _gcmMessageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "CGM message arrived");
			AlertDialog.Builder builder =  new AlertDialog.Builder(SuperActivity.this);
			builder.setTitle(R.string.app_name)
				.setMessage(intent.getStringExtra("msg"))
				.setPositiveButton(R.string.btn_ok, null)
				.show();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getString(R.string.gcm_message_receive_broadcast_action));

		// Registered only while resumed, so push messages arriving in the background are not shown
		// as dialogs.
		LocalBroadcastManager.getInstance(this).registerReceiver(_gcmMessageBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must pair with the registration in onResume.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(_gcmMessageBroadcastReceiver);
	}

	/**
	 * Safe to call from any thread; the toast is posted to the UI thread.
	 */
	protected void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
		});
	}
}
