/*
 * Keeps the application Context in a static field for code that has none of its own. At process
 * start, before any activity runs, it opens Settings, Database and XMPPController once, in that
 * order.
 */
package com.veldanex.nemoahn;

import android.app.Application;
import android.content.Context;

import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.Settings;
import com.veldanex.nemoahn.control.XMPPController;

public class NemoAhnApplication extends Application {

	private static Context _context;

	public static Context getContext() {
		return _context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_context = getApplicationContext();
		Settings.getInstance().Open(_context);
		Database.getInstance().Open(_context);
		XMPPController.getInstance().Open(_context);
	}
}
