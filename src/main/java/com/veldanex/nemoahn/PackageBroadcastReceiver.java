/*
 * Logs which package-change broadcast arrived. The intent action is compared without regard to
 * case against each package action in turn, and any other action produces no log.
 */
package com.veldanex.nemoahn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PackageBroadcastReceiver extends BroadcastReceiver {

	static final String TAG = PackageBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Package broadcasts carry a data URI whose scheme-specific part is the bare package name.
		String packageName = intent.getData().getSchemeSpecificPart();

		// Every branch only writes a warning-level log. The actions are distinct, so the order of
		// the checks does not change which branch runs.
		if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction())) {
			Log.w(TAG, "onReceive() ACTION_PACKAGE_ADDED");
		} else if (Intent.ACTION_PACKAGE_CHANGED.equalsIgnoreCase(intent.getAction())) {
			Log.w(TAG, "onReceive() ACTION_PACKAGE_CHANGED");
		} else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equalsIgnoreCase(intent.getAction())) {
			Log.w(TAG, "onReceive() ACTION_PACKAGE_DATA_CLEARED");
		} else if (Intent.ACTION_PACKAGE_INSTALL.equalsIgnoreCase(intent.getAction())) {
			Log.w(TAG, "onReceive() ACTION_PACKAGE_INSTALL");
		} else if (Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(intent.getAction())) {
			Log.w(TAG, "onReceive() ACTION_PACKAGE_REMOVED");
		} else if (Intent.ACTION_PACKAGE_REPLACED.equalsIgnoreCase(intent.getAction())) {
			Log.w(TAG, "onReceive() ACTION_PACKAGE_REPLACED");
		} else if (Intent.ACTION_PACKAGE_RESTARTED.equalsIgnoreCase(intent.getAction())) {
			Log.w(TAG, "onReceive() ACTION_PACKAGE_RESTARTED");
		}
	}

}
