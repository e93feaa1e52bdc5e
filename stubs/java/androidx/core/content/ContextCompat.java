/*
 * Stand-in for androidx.core.content.ContextCompat (androidx core, not served here): the one member
 * the app calls, a colour resource read through the context's theme.
 */
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
	private ContextCompat() {
	}

	public static int getColor(Context context, int id) {
		return context.getColor(id);
	}
}
