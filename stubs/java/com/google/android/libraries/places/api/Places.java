/*
 * Stand-in for the Google Places SDK's Places (the SDK is not served here): keeps the API key and
 * the locale the app initializes it with.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

public final class Places {
	private static String apiKey;
	private static Locale locale;

	private Places() {
	}

	public static synchronized void initialize(Context context, String key, Locale resultLocale) {
		apiKey = key;
		locale = resultLocale;
	}
}
