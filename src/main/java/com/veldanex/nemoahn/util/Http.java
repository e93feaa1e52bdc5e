/*
 * Builds Apache HttpClient instances with the same settings: the expect-continue handshake off and
 * 30-second connect and socket timeouts. Every client made here shares one static cookie store, so
 * cookies set by a response to one client are sent by the others.
 */
package com.veldanex.nemoahn.util;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class Http {

	/**
	 * Shared by every client from both factory methods for as long as the class stays loaded.
	 */
	private static final CookieStore cookieStore = new BasicCookieStore();
	
	public static HttpClient newHttpClient(HttpParams params) {
		HttpClient client = new DefaultHttpClient(params);
		client.getParams().setParameter("http.protocol.expect-continue", false);
		client.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
		client.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
		((DefaultHttpClient) client).setCookieStore(cookieStore);
		return client;
	}

	public static HttpClient newHttpClient() {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.protocol.expect-continue", false);
		client.getParams().setParameter("http.connection.timeout", Integer.valueOf(30000));
		client.getParams().setParameter("http.socket.timeout", Integer.valueOf(30000));
		((DefaultHttpClient) client).setCookieStore(cookieStore);
		return client;
	}

}
