/*
 * Stand-in for smack-android's SmackAndroid (no served artifact holds it): on Android it prepares
 * Smack for the platform; here it only makes Smack load its configuration.
 */
package org.jivesoftware.smack;

import android.content.Context;

public final class SmackAndroid {
	private static SmackAndroid _instance;

	private SmackAndroid() {
		SmackConfiguration.getVersion();
	}

	/**
	 * The context is ignored here, while smack-android's init uses it for its Android setup.
	 */
	public static synchronized SmackAndroid init(Context context) {
		if (_instance == null) {
			_instance = new SmackAndroid();
		}
		return _instance;
	}
}
