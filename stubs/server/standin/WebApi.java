/*
 * Stand-in for the vendor's web API (the app's api.example, board.example, service.example and
 * api.service.example hosts): HTTPS on port 8082 with the stand-in's own certificate
 * (stubs/server/keystore.p12; the test JVM trusts stubs/server/truststore.p12). It serves the board
 * (notices, FAQ, manual, policy) and the push logs from the data file's "board" and "pushlogs"
 * sections, keeps push tokens per account, and registers, resets, changes and deletes accounts in
 * the account store the XMPP side logs in with. Every answer is JSON with "result" (negative on
 * failure, with "errmsg") and the fields the screens read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebApi {
	public static final int PORT = 8082;
	private static final char[] STORE_PASSWORD = "standin".toCharArray();

	private final JSONArray board;
	private final JSONObject pushlogs;
	/** Account name (the part before "@") to password; the XMPP side's store. */
	private final Map<String, String> accounts;
	/** Account name to its devices' push tokens, by device uuid. */
	final Map<String, Map<String, JSONObject>> pushTokens = new ConcurrentHashMap<>();
	private HttpsServer server;

	public WebApi(JSONObject data, Map<String, String> accounts) {
		this.board = data.optJSONArray("board") != null ? data.optJSONArray("board") : new JSONArray();
		this.pushlogs = data.optJSONObject("pushlogs") != null ? data.optJSONObject("pushlogs") : new JSONObject();
		this.accounts = accounts;
	}

	public void start() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/server/keystore.p12")) {
			keyStore.load(in, STORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, STORE_PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) {
		try {
			Map<String, String> params = new HashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			try (InputStream in = exchange.getRequestBody()) {
				parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
			}
			JSONObject answer = answer(exchange.getRequestURI().getPath(), params);
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	JSONObject answer(String path, Map<String, String> p) throws JSONException {
		switch (path) {
			case "/app/api/board/list":
				return boardList(number(p.get("TYPE")), number(p.get("FROM")), number(p.get("COUNT")));
			case "/app/api/board/detail":
			case "/service/api/board/detail":
				return boardDetail(p.get("ID"));
			case "/app/api/device/pushlog/getall":
				return page(pushlogs.optJSONArray(String.valueOf(p.get("JID"))), number(p.get("FROM")), number(p.get("COUNT")));
			case "/app/api/push/registerToken":
				return registerToken(p);
			case "/app/api/account/register":
				return register(name(p.get("id")), p.get("pw"));
			case "/app/api/account/resetPassword":
				return resetPassword(name(p.get("id")));
			case "/app/api/account/modify":
				return modify(name(p.get("id")), p.get("pw"), p.get("newpw"));
			case "/app/api/account/unregister":
				return unregister(name(p.get("id")), p.get("pw"));
			default:
				return fail("no such call: " + path);
		}
	}

	private JSONObject boardList(int type, int from, int count) throws JSONException {
		JSONArray posts = new JSONArray();
		for (int i = 0; i < board.length(); i++) {
			JSONObject post = board.getJSONObject(i);
			if (post.getInt("TYPE") == type) {
				posts.put(new JSONObject().put("ID", post.get("ID")).put("TITLE", post.get("TITLE"))
						.put("REG_DATE_YMD", post.get("REG_DATE_YMD")));
			}
		}
		return page(posts, from, count);
	}

	private JSONObject boardDetail(String id) throws JSONException {
		for (int i = 0; i < board.length(); i++) {
			JSONObject post = board.getJSONObject(i);
			if (String.valueOf(post.get("ID")).equals(id)) {
				return ok().put("object", post);
			}
		}
		return fail("no such post: " + id);
	}

	private static JSONObject page(JSONArray all, int from, int count) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = from; all != null && i < all.length() && i < from + count; i++) {
			list.put(all.get(i));
		}
		return ok().put("list", list);
	}

	private JSONObject registerToken(Map<String, String> p) throws JSONException {
		String name = name(p.get("id"));
		if (!accounts.containsKey(name)) {
			return fail("no such account");
		}
		pushTokens.computeIfAbsent(name, k -> new ConcurrentHashMap<>())
				.put(String.valueOf(p.get("uuid")), new JSONObject().put("os", p.get("os")).put("token", p.get("token")));
		return ok();
	}

	private synchronized JSONObject register(String name, String password) throws JSONException {
		if (name.isEmpty() || password == null || password.isEmpty()) {
			return fail("id and password are needed");
		}
		if (accounts.containsKey(name)) {
			return fail("this id is taken");
		}
		accounts.put(name, password);
		return ok();
	}

	private synchronized JSONObject resetPassword(String name) throws JSONException {
		if (!accounts.containsKey(name)) {
			return fail("no such account");
		}
		String password = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);
		accounts.put(name, password);
		// The vendor mails the new password; the stand-in prints it.
		System.out.println("stand-in mail to " + name + ": your new password is " + password);
		return ok();
	}

	private synchronized JSONObject modify(String name, String password, String newPassword) throws JSONException {
		if (password == null || !password.equals(accounts.get(name))) {
			return fail("wrong account or password");
		}
		if (newPassword == null || newPassword.isEmpty()) {
			return fail("a new password is needed");
		}
		accounts.put(name, newPassword);
		return ok();
	}

	private synchronized JSONObject unregister(String name, String password) throws JSONException {
		if (password == null || !password.equals(accounts.get(name))) {
			return fail("wrong account or password");
		}
		accounts.remove(name);
		pushTokens.remove(name);
		return ok();
	}

	/** The account name of an id given with or without its domain. */
	private static String name(String id) {
		return id == null ? "" : id.split("@")[0];
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", 0);
	}

	private static JSONObject fail(String errmsg) throws JSONException {
		return new JSONObject().put("result", -1).put("errmsg", errmsg);
	}
}
