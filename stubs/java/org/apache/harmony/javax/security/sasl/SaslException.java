/*
 * Stand-in for the Apache Harmony SASL exception that Smack's Android build uses (no served
 * artifact holds it); like javax.security.sasl.SaslException it is an IOException.
 */
package org.apache.harmony.javax.security.sasl;

import java.io.IOException;

public class SaslException extends IOException {
	private static final long serialVersionUID = 1L;

	public SaslException(String detail) {
		super(detail);
	}
}
