/*
 * Android input filter that keeps an edit only if the resulting text parses as an integer between
 * two bounds, given in either order.
 */
package com.veldanex.nemoahn.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

	private int min;
	private int max;

	public InputFilterMinMax(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			// The candidate is the existing text followed by the new text, so typing 5 after 12
			// tests 125.
			String newVal = dest.toString() + source.toString();
			// A lone minus sign is read as -1, so a negative entry can be started when the range
			// allows -1.
			int input = newVal.length() == 1 && newVal.equals("-") ? -1 : Integer.parseInt(newVal);
			if (isInRange(min, max, input)) {
				// Returning null keeps the edit as typed; returning an empty string drops it.
				return null;
			}
		} catch (NumberFormatException nfe) {
			return "";
		}
		return "";
	}

	private boolean isInRange(int a, int b, int c) {
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}

}
