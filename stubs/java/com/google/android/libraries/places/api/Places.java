/*
 * Stand-in for the Google Places SDK's Places (the SDK is not served here): initialize takes the
 * API key and locale and does nothing with them.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

public final class Places {
	private Places() {
	}

	/**
	 * Does nothing here, while the SDK's initialize sets up the Places client with the given key
	 * and locale.
	 */
	public static void initialize(Context context, String key, Locale resultLocale) {
	}
}
