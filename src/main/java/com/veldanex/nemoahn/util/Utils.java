/*
 * Static helpers that read a whole stream into a string in a named charset and look up the
 * device's Android ID.
 */
package com.veldanex.nemoahn.util;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {

	public static String streamToString(InputStream is, String charset) throws IOException {

		// available() is only a size hint, with a floor of 16.
		StringBuilder sb = new StringBuilder(Math.max(16, is.available()));
		char[] tmp = new char[4096];
		try {
			InputStreamReader reader = new InputStreamReader(is, charset);
			// Reading stops at end of stream, when read returns -1.
			for (int cnt; (cnt = reader.read(tmp)) > 0;)
				sb.append(tmp, 0, cnt);
		} finally {
			// The stream is closed even when decoding fails, so callers cannot reuse it.
			is.close();
		}
		return sb.toString();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
