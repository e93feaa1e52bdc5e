/*
 * The stand-in for the vendor's servers and the home gateways, for the tests and the start command:
 * one program that loads ONE data file, stubs/server/data.json (another file with
 * -Dstandin.data=...), into one store and serves from it
 *   - XMPP on xmpp.example:5222 (class Xmpp): accounts, rosters, presence, chat routed to the
 *     simulated gateways (class Gateways, whose top comment gives the gateway part of the format);
 *   - the web API on HTTPS 8082 for api.example, board.example, service.example and
 *     api.service.example (class WebApi, whose top comment gives its sections of the format).
 * Host names come from stubs/hosts (-Djdk.net.hosts.file), as for the app.
 *
 * Data file, top level: {"accounts": {...}, "gateways": {...}, <any other section>: ...}
 *   "accounts": {"name@mail.example" (lower case): {"password": "...", "roster": {"<gateway jid>": {"name": "Living room"}}}}
 *     a roster item may carry "subscription" ("both" if left out; "none" items are not subscribed).
 *   Other top-level sections (board posts, push logs ...) are read by their users with section(name).
 * The store is plain java.util maps and lists (numbers as Integer/Long/Double); lock it
 * (synchronized (StandIn.store())) while reading or changing it.
 *
 * Tests call StandIn.start() (idempotent) and may call reset() to get the file's content back, and
 * pushLog(...) to have a gateway send a push (WebApi).
 * Robolectric loads test classes in its own class loader; these static methods hand over to the
 * copy in the system class loader, so one server and one store serve all sandboxes.
 */
package standin;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandIn {
	public static final String DATA = System.getProperty("standin.data", "stubs/server/data.json");

	private static final Map<String, Object> _store = new LinkedHashMap<>();
	private static Xmpp _xmpp;

	private StandIn() {
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in: serving " + DATA + " (XMPP on 5222, web API on HTTPS 8082)");
		Thread.currentThread().join();
	}

	/** Loads the data file and starts the servers; returns once they listen. Idempotent. */
	public static void start() {
		if (away()) {
			home("start");
			return;
		}
		synchronized (StandIn.class) {
			if (_xmpp != null) {
				return;
			}
			reset();
			try {
				_xmpp = new Xmpp();
				_xmpp.start();
				new WebApi().start();
			} catch (IOException e) {
				_xmpp = null;
				throw new IllegalStateException("stand-in cannot listen", e);
			}
		}
	}

	/** Puts the data file's content back into the store. */
	public static void reset() {
		if (away()) {
			home("reset");
			return;
		}
		try {
			String text = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>) plain(new JSONObject(text));
			synchronized (_store) {
				_store.clear();
				_store.putAll(data);
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("stand-in cannot read " + DATA, e);
		}
	}

	/** The live store (lock it while using it). */
	public static Map<String, Object> store() {
		return _store;
	}

	/** A live top-level section of the data file, or null. */
	public static Object section(String name) {
		synchronized (_store) {
			return _store.get(name);
		}
	}

	/** The live account (as stored, "password", "roster" ...), name case ignored; null if none. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> account(String name) {
		synchronized (_store) {
			Map<String, Object> accounts = (Map<String, Object>) _store.get("accounts");
			return (Map<String, Object>) accounts.get(name.toLowerCase());
		}
	}

	/** The account's password, or null for an unknown account. */
	public static String password(String name) {
		Map<String, Object> account = account(name);
		return account == null ? null : (String) account.get("password");
	}

	/** For tests: a copy of what the store holds under the path (map keys, list positions), or null. */
	public static Object get(String... path) {
		if (away()) {
			return home("get", (Object) path);
		}
		synchronized (_store) {
			Object at = _store;
			for (String key : path) {
				if (at instanceof Map) {
					at = ((Map<?, ?>) at).get(key);
				} else if (at instanceof List) {
					at = ((List<?>) at).get(Integer.parseInt(key));
				} else {
					return null;
				}
			}
			return copy(at);
		}
	}

	/** For tests: a copy of a gateway's child device (devtype, idx and its sections), or null. */
	public static Map<String, Object> device(String gateway, String devtype, int idx) {
		if (away()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> found = (Map<String, Object>) home("device", gateway, devtype, idx);
			return found;
		}
		synchronized (_store) {
			@SuppressWarnings("unchecked")
			Map<String, Object> found = (Map<String, Object>) copy(Gateways.device(gateway(gateway), devtype, idx));
			return found;
		}
	}

	/** For tests and runs: the gateway records a push-log entry, pushed to its accounts' tokens (WebApi.pushLog). */
	public static void pushLog(String gateway, String devid, int msgtype, String msg) {
		if (away()) {
			home("pushLog", gateway, devid, msgtype, msg);
			return;
		}
		synchronized (_store) {
			WebApi.pushLog(gateway, devid, msgtype, msg);
			_store.notifyAll();
		}
	}

	/** For tests: how many XMPP sessions the account has logged in now. */
	public static int sessions(String account) {
		if (away()) {
			return (Integer) home("sessions", account);
		}
		synchronized (StandIn.class) {
			return _xmpp == null ? 0 : _xmpp.sessions(account);
		}
	}

	/** For tests: whether the app has acked that gateway's reply with this msgid. */
	public static boolean acked(String gateway, String msgid) {
		if (away()) {
			return (Boolean) home("acked", gateway, msgid);
		}
		synchronized (StandIn.class) {
			return _xmpp != null && _xmpp.acked(gateway, msgid);
		}
	}

	/** A server's bind to its port. */
	interface Bind {
		void bind() throws IOException;
	}

	/** Binds, waiting a while (5 minutes at most) if another test run still holds the port. */
	static void bind(int port, Bind bind) throws IOException {
		long end = System.currentTimeMillis() + 300000;
		while (true) {
			try {
				bind.bind();
				return;
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				System.err.println("stand-in: port " + port + " busy (another test run?), waiting");
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	/** The live gateway of that JID, or null. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> gateway(String jid) {
		synchronized (_store) {
			Map<String, Object> gateways = (Map<String, Object>) _store.get("gateways");
			return jid == null ? null : (Map<String, Object>) gateways.get(jid.toLowerCase());
		}
	}

	/** JSON (org.json objects) to plain maps and lists. */
	static Object plain(Object json) throws JSONException {
		if (json instanceof JSONObject) {
			JSONObject o = (JSONObject) json;
			Map<String, Object> map = new LinkedHashMap<>();
			for (java.util.Iterator<String> keys = o.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, plain(o.get(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			JSONArray a = (JSONArray) json;
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < a.length(); i++) {
				list.add(plain(a.get(i)));
			}
			return list;
		}
		return json == JSONObject.NULL ? null : json;
	}

	/** A deep copy of plain maps and lists. */
	static Object copy(Object value) {
		if (value instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				map.put((String) e.getKey(), copy(e.getValue()));
			}
			return map;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object o : (List<?>) value) {
				list.add(copy(o));
			}
			return list;
		}
		return value;
	}

	/** True when this copy of the class is not the system class loader's one (a Robolectric sandbox's). */
	private static boolean away() {
		ClassLoader system = ClassLoader.getSystemClassLoader();
		if (StandIn.class.getClassLoader() == system) {
			return false;
		}
		try {
			Class.forName(StandIn.class.getName(), false, system);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private static Object home(String name, Object... args) {
		try {
			Class<?> c = Class.forName(StandIn.class.getName(), true, ClassLoader.getSystemClassLoader());
			for (Method m : c.getMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					return m.invoke(null, args);
				}
			}
			throw new IllegalStateException("no " + name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
