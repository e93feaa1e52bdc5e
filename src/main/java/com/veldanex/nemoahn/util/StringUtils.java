/*
 * Encodes text as %XX and %uXXXX escapes, passing letters and digits through, and decodes such
 * text back.
 */
package com.veldanex.nemoahn.util;

public class StringUtils {

	public StringUtils() {
	}

	public static String escape(String str) {
		StringBuffer sb = new StringBuffer();
		sb.ensureCapacity(str.length() * 6);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// These checks accept non-ASCII letters and digits too, so 'é' is kept as is.
			if (Character.isDigit(c) || Character.isLowerCase(c) || Character.isUpperCase(c))
				sb.append(c);
			else if (c < 256) {
				sb.append("%");
				// Zero-padding keeps two hex digits, so a newline becomes %0a.
				if (c < 16)
					sb.append("0");
				sb.append(Integer.toString(c, 16));
			} else {
				// Characters from 256 up take the %u form, so '€' becomes %u20ac.
				sb.append("%u");
				// Four hex digits, as unescape reads them.
				sb.append(String.format("%04x", (int) c));
			}
		}

		return sb.toString();
	}

	public static String unescape(String str) {
		StringBuffer sb = new StringBuffer();
		sb.ensureCapacity(str.length());
		int lastPos = 0;
		int pos = 0;
		// Each pass handles either one escape at pos or the plain run up to the next '%', and pos
		// becomes the start of the next pass.
		for (; lastPos < str.length(); lastPos = pos) {
			pos = str.indexOf("%", lastPos);
			if (pos == lastPos) {
				// A '%' at the very end, or a short or non-hex sequence after it, throws an index
				// exception or a NumberFormatException.
				if (str.charAt(pos + 1) == 'u') {
					char ch = (char) Integer.parseInt(str.substring(pos + 2, pos + 6), 16);
					sb.append(ch);
					pos += 6;
				} else {
					char ch = (char) Integer.parseInt(str.substring(pos + 1, pos + 3), 16);
					sb.append(ch);
					pos += 3;
				}
			} else if (pos == -1) {
				// No '%' remains, so the rest is copied and the loop ends.
				sb.append(str.substring(lastPos));
				pos = str.length();
			} else {
				sb.append(str.substring(lastPos, pos));
			}
		}

		return sb.toString();
	}
}
