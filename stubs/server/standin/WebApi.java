/*
 * Stand-in for the vendor's web API (the app's api.example, board.example, service.example and
 * api.service.example hosts): HTTPS on port 8082 with the stand-in's own certificate
 * (stubs/server/keystore.p12, password "standin"; the test JVM trusts stubs/server/truststore.p12).
 * One server answers the paths of all four names from StandIn's store:
 *   board list (TYPE, OS, FROM, COUNT) and detail (ID) from the data file's "board" section:
 *     [{"ID": 1, "TYPE": 4, "TITLE": "...", "REG_DATE_YMD": "2024-04-10", "CONTENT": "<p>html</p>"}]
 *     (TYPE 1 FAQ, 2 manual, 3 policy, 4 notice);
 *   push logs of a gateway (JID, FROM, COUNT) from "pushlogs": {"<gateway jid>": [{"ID", "MSG",
 *     "FROM_TYPE", "FROM_JID", "DEVID", "MSG_TYPE", "CREATE_TIME" (seconds)}, newest first]};
 *   push-token registration (os, id, token, uuid), kept in the account as "pushtokens" by uuid;
 *   pushes, standing in for Firebase Cloud Messaging's delivery: pushLog (StandIn.pushLog) records a
 *     gateway's push-log entry and queues it, as data {"from", "fromtype", "msgtype", "msg", "devid",
 *     "name" (the gateway's roster name)}, in the store's "pushes" section for each token of each
 *     account with that gateway; /fcm/receive (token) waits up to 20 s for that token's pushes and
 *     hands them over ("list");
 *   account register (id, pw), resetPassword (id), modify (id, pw, newpw), unregister (id, pw) on
 *     the "accounts" the XMPP side logs in with (an id without domain is name@mail.example).
 * Every answer is JSON with "result" (negative on failure, with "errmsg") and the fields the
 * screens read ("list", "object").
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebApi {
	public static final int PORT = 8082;
	private static final char[] STORE_PASSWORD = "standin".toCharArray();

	private HttpsServer server;

	public void start() throws IOException {
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream("stubs/server/keystore.p12")) {
				keyStore.load(in, STORE_PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, STORE_PASSWORD);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);

			server = HttpsServer.create();
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		} catch (GeneralSecurityException e) {
			throw new IOException("stand-in certificate", e);
		}
		StandIn.bind(PORT, () -> server.bind(new InetSocketAddress("127.0.0.1", PORT), 0));
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) {
		try {
			Map<String, String> params = new HashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			try (InputStream in = exchange.getRequestBody()) {
				parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
			}
			Object answer;
			synchronized (StandIn.store()) {
				answer = answer(exchange.getRequestURI().getPath(), params);
			}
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
		for (NameValuePair pair : URLEncodedUtils.parse(form, StandardCharsets.UTF_8)) {
			params.put(pair.getName(), pair.getValue());
		}
	}

	/** The answer to one call; the caller holds the store's lock. */
	@SuppressWarnings("unchecked")
	private static JSONObject answer(String path, Map<String, String> p) throws JSONException, InterruptedException {
		switch (path) {
			case "/fcm/receive": {
				// waiting gives the store's lock up; pushLog wakes it
				long end = System.currentTimeMillis() + 20000;
				List<Object> sent;
				while ((sent = pushes().remove(p.get("token"))) == null && System.currentTimeMillis() < end) {
					StandIn.store().wait(1000);
				}
				return ok().put("list", new org.json.JSONArray(sent == null ? List.of() : sent));
			}
			case "/app/api/board/list": {
				List<Map<String, Object>> posts = new java.util.ArrayList<>();
				for (Map<String, Object> post : board()) {
					if (String.valueOf(post.get("TYPE")).equals(p.get("TYPE"))) {
						Map<String, Object> row = new LinkedHashMap<>(post);
						row.remove("CONTENT");
						posts.add(row);
					}
				}
				return page(posts, p);
			}
			case "/app/api/board/detail":
			case "/service/api/board/detail":
				for (Map<String, Object> post : board()) {
					if (String.valueOf(post.get("ID")).equals(p.get("ID"))) {
						return ok().put("object", new JSONObject(post));
					}
				}
				return fail("no such post");
			case "/app/api/device/pushlog/getall": {
				Map<String, List<Object>> logs = (Map<String, List<Object>>) StandIn.section("pushlogs");
				List<Object> log = logs == null || p.get("JID") == null ? null : logs.get(p.get("JID").toLowerCase());
				return page(log == null ? List.of() : log, p);
			}
			case "/app/api/push/registerToken": {
				Map<String, Object> account = StandIn.account(jid(p.get("id")));
				if (account == null) {
					return fail("no such account");
				}
				Map<String, Object> token = new LinkedHashMap<>();
				token.put("os", p.get("os"));
				token.put("token", p.get("token"));
				((Map<String, Object>) account.computeIfAbsent("pushtokens", k -> new LinkedHashMap<>()))
						.put(String.valueOf(p.get("uuid")), token);
				return ok();
			}
			case "/app/api/account/register": {
				String pw = p.get("pw");
				if (p.get("id") == null || p.get("id").isEmpty() || pw == null || pw.isEmpty()) {
					return fail("id and password are needed");
				}
				if (StandIn.account(jid(p.get("id"))) != null) {
					return fail("this id is taken");
				}
				Map<String, Object> account = new LinkedHashMap<>();
				account.put("password", pw);
				account.put("roster", new LinkedHashMap<>());
				((Map<String, Object>) StandIn.store().get("accounts")).put(jid(p.get("id")), account);
				return ok();
			}
			case "/app/api/account/resetPassword": {
				Map<String, Object> account = StandIn.account(jid(p.get("id")));
				if (account == null) {
					return fail("no such account");
				}
				String pw = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);
				account.put("password", pw);
				// The vendor mails the new password; the stand-in prints it.
				System.out.println("stand-in mail to " + jid(p.get("id")) + ": your new password is " + pw);
				return ok();
			}
			case "/app/api/account/modify": {
				Map<String, Object> account = signedIn(p);
				if (account == null) {
					return fail("wrong account or password");
				}
				if (p.get("newpw") == null || p.get("newpw").isEmpty()) {
					return fail("a new password is needed");
				}
				account.put("password", p.get("newpw"));
				return ok();
			}
			case "/app/api/account/unregister":
				if (signedIn(p) == null) {
					return fail("wrong account or password");
				}
				((Map<String, Object>) StandIn.store().get("accounts")).remove(jid(p.get("id")));
				return ok();
			default:
				return fail("no such call: " + path);
		}
	}

	/** Records the gateway's push-log entry (newest first) and queues its push for the tokens of the gateway's accounts; the caller holds the store's lock. */
	@SuppressWarnings("unchecked")
	static void pushLog(String gateway, String devid, int msgtype, String msg) {
		String jid = gateway.toLowerCase();
		Map<String, List<Object>> logs = (Map<String, List<Object>>) StandIn.store().computeIfAbsent("pushlogs", k -> new LinkedHashMap<>());
		Map<String, Object> entry = new LinkedHashMap<>();
		entry.put("ID", logs.values().stream().flatMap(List::stream).mapToLong(e -> ((Number) ((Map<?, ?>) e).get("ID")).longValue()).max().orElse(0) + 1);
		entry.put("MSG", msg);
		entry.put("FROM_TYPE", "gateway");
		entry.put("FROM_JID", jid);
		entry.put("DEVID", devid);
		entry.put("MSG_TYPE", msgtype);
		entry.put("CREATE_TIME", System.currentTimeMillis() / 1000);
		logs.computeIfAbsent(jid, k -> new java.util.ArrayList<>()).add(0, entry);
		for (Object a : ((Map<String, Object>) StandIn.store().get("accounts")).values()) {
			Map<String, Object> account = (Map<String, Object>) a;
			Map<String, Object> item = (Map<String, Object>) ((Map<String, Object>) account.get("roster")).get(jid);
			Map<String, Object> tokens = (Map<String, Object>) account.get("pushtokens");
			if (item == null || tokens == null) {
				continue;
			}
			for (Object t : tokens.values()) {
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("from", jid);
				data.put("fromtype", "gateway");
				data.put("msgtype", String.valueOf(msgtype));
				data.put("msg", msg);
				data.put("devid", devid);
				data.put("name", item.get("name"));
				pushes().computeIfAbsent((String) ((Map<String, Object>) t).get("token"), k -> new java.util.ArrayList<>()).add(data);
			}
		}
	}

	/** The pushes not yet handed over, by token. */
	@SuppressWarnings("unchecked")
	private static Map<String, List<Object>> pushes() {
		return (Map<String, List<Object>>) StandIn.store().computeIfAbsent("pushes", k -> new LinkedHashMap<>());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> board() {
		Object board = StandIn.section("board");
		return board == null ? List.of() : (List<Map<String, Object>>) board;
	}

	/** The account whose id and password the call gives, or null. */
	private static Map<String, Object> signedIn(Map<String, String> p) {
		Map<String, Object> account = StandIn.account(jid(p.get("id")));
		return account != null && p.get("pw") != null && p.get("pw").equals(account.get("password")) ? account : null;
	}

	/** The account of an id given with or without its domain. */
	private static String jid(String id) {
		String name = id == null ? "" : id.toLowerCase();
		return name.contains("@") ? name : name + "@mail.example";
	}

	private static JSONObject page(List<?> all, Map<String, String> p) throws JSONException {
		int from = number(p.get("FROM"));
		int to = Math.min(all.size(), from + number(p.get("COUNT")));
		return ok().put("list", new org.json.JSONArray(from < to ? all.subList(from, to) : List.of()));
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
