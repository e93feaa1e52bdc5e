/*
 * Shows a splash layout for 800 ms, then opens the dehumidifier control screen with the launching
 * intent's user, name, index, humidity bounds and feature flags copied into the new intent. The
 * delayed start is posted on a Handler made in onCreate and removed in onDestroy, so leaving the
 * splash before the delay ends stops the control screen from opening.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.veldanex.nemoahn.R;

public class SplashDehumidifierControlActivity extends DeviceSuperActivity{
	final static String TAG = SplashDehumidifierControlActivity.class.getSimpleName();
	private Handler handler;
	private Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_dehumidifier_control_activity);
	

		runnable = new Runnable() {
            public void run() {
            	Intent intent = getIntent();
				Intent dehumidifierControlIntent = new Intent(
						SplashDehumidifierControlActivity.this,
						DehumidifierControlActivity.class);

				dehumidifierControlIntent.putExtra("USER", intent.getStringExtra("USER"));
				dehumidifierControlIntent.putExtra("NAME", intent.getStringExtra("NAME"));
				// Missing extras fall back to -1 for the index, 0 for both humidity bounds and
				// false for each flag, so the control screen always gets every key.
				dehumidifierControlIntent.putExtra("INDEX", intent.getIntExtra("INDEX", -1));
				dehumidifierControlIntent.putExtra("MAX_HUMIDITY", intent.getIntExtra("MAX_HUMIDITY", 0));
				dehumidifierControlIntent.putExtra("MIN_HUMIDITY", intent.getIntExtra("MIN_HUMIDITY", 0));
				dehumidifierControlIntent.putExtra("SCHEDULE", intent.getBooleanExtra("SCHEDULE", false));
				dehumidifierControlIntent.putExtra("FANCONTROL", intent.getBooleanExtra("FANCONTROL", false));
				dehumidifierControlIntent.putExtra("EMERGENCYMODE", intent.getBooleanExtra("EMERGENCYMODE", false));
				dehumidifierControlIntent.putExtra("PUSHMSG", intent.getBooleanExtra("PUSHMSG", false));

				startActivity(dehumidifierControlIntent);
            }
    };
	handler = new Handler();
    handler.postDelayed(runnable, 800);

	}
	
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
	}
	@Override
	protected void onStop() {
		super.onStop();

	}
	
	/**
	 * finish leads to onDestroy, which also cancels a start that is still pending.
	 */
	public void onBack(View v) {
		finish();	
	}
	
	public void onRefresh(View v) {
	}
}
