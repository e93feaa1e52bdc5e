/*
 * Builds a TLS SSLContext with null key managers, trust managers and random source, so the
 * provider uses its defaults. Either failure is printed and the method returns null.
 */
package com.veldanex.nemoahn.util;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SSLContextProvider {

	/** The TLS context handed to Smack, trusting what the platform trusts; null if none can be made. */
	public static SSLContext createSSLContext() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, null);
			return context;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		return null;
	}
}
