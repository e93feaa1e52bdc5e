/*
 * The stand-in's XMPP server (see StandIn), as the app's XMPPController (Smack 4.0.7) uses it:
 * no TLS offered, SASL PLAIN against the store's accounts (the authcid is the full account,
 * name@mail.example, as Smack sends it), resource bind, session, roster get / set (add, rename) /
 * remove, presence (the account's subscribed gateways are announced available after the user's
 * first presence; subscribing to a known gateway makes it "both" and available, an unknown JID
 * answers "unsubscribed"), and chat messages to a gateway JID answered by Gateways. Acks and other
 * packets from the app are taken silently. -Dstandin.debug=true prints every stanza.
 */
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class Xmpp {
	static final String HOST = "xmpp.example";
	static final int PORT = 5222;
	static final String MARKER = "R9HAUTO_JSON";
	private static final boolean DEBUG = Boolean.getBoolean("standin.debug");

	private final ServerSocket _server = new ServerSocket();
	private final List<Session> _sessions = new CopyOnWriteArrayList<>();
	private final AtomicInteger _ids = new AtomicInteger();
	private final Set<String> _acks = ConcurrentHashMap.newKeySet(); // "gateway msgid" of acks taken

	Xmpp() throws IOException {
	}

	/** Binds (waiting a while if another test run still holds the port) and starts accepting. */
	void start() throws IOException {
		_server.setReuseAddress(true);
		InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(HOST), PORT);
		StandIn.bind(PORT, () -> _server.bind(address));
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Session s = new Session(_server.accept());
					Thread t = new Thread(s::run, "stand-in xmpp session");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "stand-in xmpp");
		accept.setDaemon(true);
		accept.start();
	}

	int sessions(String account) {
		int n = 0;
		for (Session s : _sessions) {
			if (account.equalsIgnoreCase(s._account)) {
				n++;
			}
		}
		return n;
	}

	boolean acked(String gateway, String msgid) {
		return _acks.contains(gateway.toLowerCase() + " " + msgid);
	}

	/** A parsed stanza: name, namespace, attributes, children, text. */
	static final class El {
		String name;
		String ns;
		final Map<String, String> attrs = new LinkedHashMap<>();
		final List<El> kids = new ArrayList<>();
		final StringBuilder text = new StringBuilder();

		String attr(String key) {
			return attrs.get(key);
		}

		El child(String childName) {
			for (El k : kids) {
				if (k.name.equals(childName)) {
					return k;
				}
			}
			return null;
		}

		/** Reads the element the parser is on (START_TAG) up to its end tag. */
		static El read(XmlPullParser p) throws XmlPullParserException, IOException {
			El el = new El();
			el.name = p.getName();
			el.ns = p.getNamespace();
			for (int i = 0; i < p.getAttributeCount(); i++) {
				el.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
			}
			while (true) {
				int ev = p.next();
				if (ev == XmlPullParser.START_TAG) {
					el.kids.add(read(p));
				} else if (ev == XmlPullParser.TEXT) {
					el.text.append(p.getText());
				} else if (ev == XmlPullParser.END_TAG) {
					return el;
				} else if (ev == XmlPullParser.END_DOCUMENT) {
					throw new IOException("stream ended");
				}
			}
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/** One client connection. */
	private final class Session {
		private final Socket _socket;
		private final Reader _in;
		private final Writer _out;
		private XmlPullParser _parser;
		private String _domain = HOST;
		private String _account; // set once authenticated
		private String _jid; // full JID once bound
		private boolean _announced;

		Session(Socket socket) throws IOException {
			_socket = socket;
			_in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
			_out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		void run() {
			try {
				open();
				while (true) {
					int ev = _parser.next();
					if (ev == XmlPullParser.START_TAG) {
						El el = El.read(_parser);
						if (DEBUG) {
							System.out.println("stand-in <- " + el.name + " " + el.attrs + " " + el.text);
						}
						handle(el);
					} else if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT) {
						send("</stream:stream>");
						break;
					}
				}
			} catch (IOException | XmlPullParserException | RuntimeException e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			} finally {
				_sessions.remove(this);
				try {
					_socket.close();
				} catch (IOException e) {
					// closed already
				}
			}
		}

		/** Reads the client's stream header and answers with ours and the features. */
		private void open() throws IOException, XmlPullParserException {
			_parser = new MXParser();
			_parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			_parser.setInput(_in);
			while (_parser.next() != XmlPullParser.START_TAG) {
				// the XML declaration
			}
			if (_parser.getAttributeValue(null, "to") != null) {
				_domain = _parser.getAttributeValue(null, "to");
			}
			String features = _account == null
					? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
					: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>";
			send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
					+ " id='s" + _ids.incrementAndGet() + "' from='" + esc(_domain) + "' version='1.0'>"
					+ "<stream:features>" + features + "</stream:features>");
		}

		synchronized void send(String xml) throws IOException {
			if (DEBUG) {
				System.out.println("stand-in -> " + xml);
			}
			_out.write(xml);
			_out.flush();
		}

		private void handle(El el) throws IOException, XmlPullParserException {
			if (el.name.equals("auth")) {
				auth(el);
			} else if (_jid == null && !el.name.equals("iq")) {
				return;
			} else if (el.name.equals("iq")) {
				iq(el);
			} else if (el.name.equals("presence")) {
				presence(el);
			} else if (el.name.equals("message")) {
				message(el);
			}
		}

		private void auth(El el) throws IOException, XmlPullParserException {
			String[] parts = new String(Base64.getDecoder().decode(el.text.toString().trim()), StandardCharsets.UTF_8).split("\0", -1);
			String password = parts.length == 3 ? StandIn.password(parts[1]) : null;
			if (password == null || !password.equals(parts[2])) {
				send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
				return;
			}
			_account = parts[1].toLowerCase();
			send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
			open();
		}

		private void iq(El iq) throws IOException {
			String id = esc(String.valueOf(iq.attr("id")));
			String type = iq.attr("type");
			if ("result".equals(type) || "error".equals(type)) {
				return;
			}
			El bind = iq.child("bind");
			El query = iq.child("query");
			if (bind != null && _account != null) {
				El resource = bind.child("resource");
				String r = resource == null || resource.text.toString().trim().isEmpty() ? "nemoahn" + _ids.incrementAndGet() : resource.text.toString().trim();
				_jid = _account + "/" + r;
				_sessions.add(this);
				send("<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + esc(_jid) + "</jid></bind></iq>");
			} else if (iq.child("session") != null && _jid != null) {
				send("<iq type='result' id='" + id + "'/>");
			} else if (query != null && "jabber:iq:roster".equals(query.ns) && _jid != null) {
				if ("get".equals(type)) {
					StringBuilder items = new StringBuilder();
					synchronized (StandIn.store()) {
						for (Map.Entry<String, Map<String, Object>> e : roster().entrySet()) {
							items.append(item(e.getKey(), e.getValue()));
						}
					}
					send("<iq type='result' id='" + id + "' to='" + esc(_jid) + "'><query xmlns='jabber:iq:roster'>" + items + "</query></iq>");
				} else {
					El item = query.child("item");
					if (item != null && item.attr("jid") != null) {
						rosterSet(item);
					}
					send("<iq type='result' id='" + id + "' to='" + esc(_jid) + "'/>");
				}
			} else {
				send("<iq type='error' id='" + id + "'><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
			}
		}

		/** The account's live roster: JID -> {"name", "subscription"}. */
		@SuppressWarnings("unchecked")
		private Map<String, Map<String, Object>> roster() {
			Map<String, Object> account = StandIn.account(_account);
			return (Map<String, Map<String, Object>>) (Object) account.computeIfAbsent("roster", k -> new LinkedHashMap<>());
		}

		private String item(String jid, Map<String, Object> values) {
			Object name = values.get("name");
			return "<item jid='" + esc(jid) + "'" + (name == null ? "" : " name='" + esc(name.toString()) + "'")
					+ " subscription='" + esc(subscription(values)) + "'/>";
		}

		private String subscription(Map<String, Object> values) {
			Object s = values.get("subscription");
			return s == null ? "both" : s.toString();
		}

		private void push(String item) throws IOException {
			send("<iq type='set' id='push" + _ids.incrementAndGet() + "' to='" + esc(_jid) + "'><query xmlns='jabber:iq:roster'>" + item + "</query></iq>");
		}

		/** A roster set: add (subscription none), rename, or remove. */
		private void rosterSet(El item) throws IOException {
			String jid = item.attr("jid").toLowerCase();
			String push;
			synchronized (StandIn.store()) {
				Map<String, Map<String, Object>> roster = roster();
				if ("remove".equals(item.attr("subscription"))) {
					roster.remove(jid);
					push = "<item jid='" + esc(jid) + "' subscription='remove'/>";
				} else {
					Map<String, Object> values = roster.get(jid);
					if (values == null) {
						values = new LinkedHashMap<>();
						values.put("subscription", "none");
						roster.put(jid, values);
					}
					if (item.attr("name") != null) {
						values.put("name", item.attr("name"));
					}
					push = item(jid, values);
				}
			}
			// The roster push goes only to this session. An RFC 6121 server pushes a roster change
			// to every interested resource of the account, so here another signed-in session of
			// the same account is not told.
			push(push);
		}

		private void presence(El p) throws IOException {
			String type = p.attr("type");
			String to = p.attr("to");
			if (to == null && (type == null || type.equals("available"))) {
				if (!_announced) {
					_announced = true;
					List<String> online = new ArrayList<>();
					synchronized (StandIn.store()) {
						for (Map.Entry<String, Map<String, Object>> e : roster().entrySet()) {
							String s = subscription(e.getValue());
							if ((s.equals("both") || s.equals("to")) && online(e.getKey())) {
								online.add(e.getKey());
							}
						}
					}
					for (String gw : online) {
						available(gw);
					}
				}
			} else if ("subscribe".equals(type) && to != null) {
				String jid = to.toLowerCase().split("/")[0];
				String push = null;
				synchronized (StandIn.store()) {
					if (StandIn.gateway(jid) != null) {
						Map<String, Object> values = roster().computeIfAbsent(jid, k -> new LinkedHashMap<>());
						values.put("subscription", "both");
						push = item(jid, values);
					}
				}
				String bare = esc(_account);
				if (push == null) {
					send("<presence from='" + esc(jid) + "' to='" + bare + "' type='unsubscribed'/>");
					return;
				}
				push(push);
				send("<presence from='" + esc(jid) + "' to='" + bare + "' type='subscribed'/>");
				if (online(jid)) {
					available(jid);
				}
			}
		}

		private boolean online(String gw) {
			Map<String, Object> gateway = StandIn.gateway(gw);
			return gateway != null && !Boolean.FALSE.equals(gateway.get("online"));
		}

		private void available(String gw) throws IOException {
			send("<presence from='" + esc(gw) + "/gateway' to='" + esc(_jid) + "'/>");
		}

		/** A chat message: a request to a gateway is answered by it; everything else is dropped. */
		@SuppressWarnings("unchecked")
		private void message(El m) throws IOException {
			El body = m.child("body");
			String to = m.attr("to");
			if (body == null || to == null || !body.text.toString().startsWith(MARKER)) {
				return;
			}
			String gw = to.toLowerCase().split("/")[0];
			List<String> replies = new ArrayList<>();
			try {
				Map<String, Object> packet = (Map<String, Object>) StandIn.plain(new JSONObject(body.text.substring(MARKER.length())));
				if ("ack".equals(packet.get("type"))) {
					_acks.add(gw + " " + packet.get("msgid"));
				}
				if (!"request".equals(packet.get("type")) || !(packet.get("payload") instanceof Map)) {
					return;
				}
				synchronized (StandIn.store()) {
					Map<String, Object> gateway = StandIn.gateway(gw);
					if (gateway == null) {
						return;
					}
					for (Map<String, Object> payload : Gateways.handle(gateway, (Map<String, Object>) packet.get("payload"))) {
						Map<String, Object> reply = new LinkedHashMap<>();
						reply.put("type", "reply");
						reply.put("msgid", packet.get("msgid"));
						reply.put("payload", payload);
						replies.add(MARKER + new JSONObject(reply));
					}
				}
			} catch (org.json.JSONException e) {
				return;
			}
			for (String r : replies) {
				send("<message from='" + esc(gw) + "/gateway' to='" + esc(_jid) + "' type='chat'><body>" + esc(r) + "</body></message>");
			}
		}
	}
}
