/*
 * Drives XMPPController directly against StandIn and its simulated gateways, with no screens. Each
 * test starts fresh with a reset server and registers _listener, which keeps only packets from GW.
 * Most tests then log in through login(), which also waits for USER's five roster entries.
 * request() sends a "request" packet to GW and collects the replies that carry its message id, so
 * a test reads the gateway's answers by command. Teardown removes the listener from the shared
 * controller and logs USER out, so no listener or session carries over into the next test.
 */
package com.veldanex.nemoahn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.control.XMPPController.XMPPState;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.jivesoftware.smack.RosterEntry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** XMPPController against the stand-in server and its simulated gateways. */
@RunWith(RobolectricTestRunner.class)
public class XmppControllerTest {
	static final String USER = "homeuser@mail.example";
	static final String PASSWORD = "home1234";
	static final String GW = "gw010001@vendor.example";

	private final XMPPController _xmpp = XMPPController.getInstance();
	/**
	 * Written by the listener and iterated by request(), possibly on different threads. A
	 * copy-on-write list lets the iteration run while packets are added.
	 */
	private final List<JsonPacket> _replies = new CopyOnWriteArrayList<>();
	private final XMPPController.OnMessageListener _listener = (from, packet) -> {
		if (from.equals(GW)) {
			_replies.add(packet);
		}
	};

	@Before
	public void start() {
		AppStart.fresh();
		StandIn.start();
		StandIn.reset();
		_xmpp.addMessageListener(_listener);
	}

	@After
	public void logout() {
		// _xmpp is the shared instance. Without removal, this test's listener would keep
		// collecting packets in later tests.
		_xmpp.removeMessageListener(_listener);
		Screens.logout(USER);
	}

	private void login() {
		assertEquals(0, AppStart.login(USER, PASSWORD));
		// USER's roster holds five gateways; entries are read only after all of them have arrived.
		AppStart.waitFor(() -> _xmpp.getBuddys() != null && _xmpp.getBuddys().size() == 5);
	}

	/**
	 * Linear search of the roster by JID. It returns null when the JID is absent, which the
	 * removal test waits for.
	 */
	private RosterEntry entry(String jid) {
		for (RosterEntry e : _xmpp.getBuddys()) {
			if (e.getUser().equals(jid)) {
				return e;
			}
		}
		return null;
	}

	/** Sends a request to GW and waits for the replies to it (count of them). */
	private List<JsonPayload> request(String devtype, String command, Map<String, Object> item, int count) {
		JsonPayload payload = new JsonPayload();
		payload.setDevType(devtype);
		payload.setCommand(command);
		if (item != null) {
			// The item is copied into a new HashMap before it is added; callers may pass an
			// immutable Map.of.
			payload.addIndex(new HashMap<>(item));
		}
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		_xmpp.sendMessage(GW, packet, null);
		List<JsonPayload> got = new ArrayList<>();
		// The condition is evaluated again on each poll, so got is rebuilt from scratch each time.
		// It succeeds only when exactly count replies match; for example, devinfo expects 2, one
		// per child device type.
		AppStart.waitFor(() -> {
			got.clear();
			for (JsonPacket p : _replies) {
				if (packet.getMessageId().equals(p.getMessageId())) {
					// Every packet answering the request must be of type "reply"; any other type
					// fails the test inside the wait.
					assertEquals("reply", p.getType());
					got.add(p.getPayload());
				}
			}
			return got.size() == count;
		});
		return got;
	}

	@Test
	public void loginListsTheAccountsGatewaysOnline() {
		login();
		assertEquals(XMPPState.STAT_CONNECTED, _xmpp.getState());
		assertEquals("Living room", entry(GW).getName());
		assertEquals("Cafe", entry("gw010003@partner.example").getName());
		// Presence is waited for separately; login() only waited for the roster entries.
		AppStart.waitFor(() -> _xmpp.isUserAvailable(GW));
		assertTrue(_xmpp.isUserSubscrived(GW));
	}

	@Test
	public void wrongPasswordGivesMinusOne() {
		assertEquals(-1, AppStart.login(USER, "wrong"));
		assertEquals(XMPPState.STAT_DISCONNECTED, _xmpp.getState());
	}

	@Test
	public void accountWithoutAtGivesMinusOneAtOnce() {
		// Starts at 1 so that neither 0 nor -1 can pass by accident.
		AtomicInteger result = new AtomicInteger(1);
		_xmpp.setLogin("homeuser", PASSWORD, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				result.set(msg.what);
			}
		});
		// An account without "@" is refused before any connection is tried, leaving the state
		// disconnected.
		assertEquals(XMPPState.STAT_DISCONNECTED, _xmpp.getState());
		shadowOf(Looper.getMainLooper()).idle();
		// The -1 arrives as a message already posted to the handler, so running the main looper
		// once is enough.
		assertEquals(-1, result.get());
	}

	@Test
	public void getsysinfoReplyReachesListenersAndIsAcked() {
		login();
		List<JsonPayload> replies = request("system", "getsysinfo", null, 1);
		String msgid = _replies.get(0).getMessageId();
		assertEquals("getsysinfo", replies.get(0).getCommand());
		assertEquals("gateway", replies.get(0).getSystemInfo().get("type"));
		assertEquals(144, replies.get(0).getSystemInfo().get("buildcode"));
		// The app must acknowledge the reply's message id to the gateway.
		AppStart.waitFor(() -> StandIn.acked(GW, msgid));
	}

	@Test
	public void devinfoListsChildDevicesByDevtype() {
		login();
		List<JsonPayload> replies = request("gateway", "devinfo", null, 2);
		assertEquals("light", replies.get(0).getDevType());
		// The light at idx 1 reports two switches and is connected; the outlet at idx 2 comes in a
		// second reply.
		assertEquals(1, replies.get(0).getIndexItem(0).get("idx"));
		assertEquals(2, replies.get(0).getIndexItem(0).get("swcnt"));
		assertEquals(true, replies.get(0).getIndexItem(0).get("connected"));
		assertEquals("outlet", replies.get(1).getDevType());
		assertEquals(2, replies.get(1).getIndexItem(0).get("idx"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void setstateChangesTheStateAndGetstateReturnsIt() {
		login();
		Map<String, Object> on = new HashMap<>();
		on.put("swidx", 1);
		on.put("on", true);
		Map<String, Object> item = new HashMap<>();
		item.put("idx", 1);
		item.put("switches", List.of(on));
		// Only switch 1 is sent, turned on. The state read back also shows the dimming value and
		// the second switch as the gateway holds them.
		request("light", "setstate", item, 1);

		Map<String, Object> state = Screens.state(GW, "light", 1);
		List<Map<String, Object>> switches = (List<Map<String, Object>>) state.get("switches");
		assertEquals(true, switches.get(0).get("on"));
		assertEquals(50, switches.get(0).get("dimval"));
		assertEquals(true, switches.get(1).get("on"));

		List<JsonPayload> got = request("light", "getstate", Map.of("idx", 1), 1);
		Map<String, Object> reply = got.get(0).getIndexItem(0);
		assertEquals(1, reply.get("idx"));
		// getstate reports the link under "connection", while devinfo uses "connected".
		assertEquals(true, reply.get("connection"));
		assertEquals(true, ((List<Map<String, Object>>) reply.get("switches")).get(0).get("on"));
	}

	@Test
	public void addBuddyWithAKnownGatewayMakesItSubscribedAndOnline() {
		login();
		String known = "gw010005@vendor.example";
		_xmpp.addBuddy(known, "New gateway", null);
		AppStart.waitFor(() -> _xmpp.isUserSubscrived(known) && _xmpp.isUserAvailable(known));
		assertEquals("New gateway", entry(known).getName());
	}

	@Test
	public void addBuddyWithAnUnknownJidCallsTheUnsubscribedListener() {
		login();
		AtomicReference<String> from = new AtomicReference<>();
		// The listener receives the JID of the gateway that refused the subscription.
		_xmpp.setOnUnsubscribedListener(from::set);
		_xmpp.addBuddy("gw0100ff@vendor.example", "Nobody", null);
		AppStart.waitFor(() -> from.get() != null);
		assertEquals("gw0100ff@vendor.example", from.get());
		assertFalse(_xmpp.isUserSubscrived("gw0100ff@vendor.example"));
	}

	@Test
	public void setNameRenamesTheRosterItem() {
		login();
		_xmpp.setName(GW, "Kitchen");
		// The new name must reach the server's roster and also the controller's own roster entry.
		AppStart.waitFor(() -> "Kitchen".equals(StandIn.get("accounts", USER, "roster", GW, "name")));
		assertEquals("Kitchen", entry(GW).getName());
	}

	@Test
	public void removeBuddyRemovesTheRosterItem() {
		login();
		_xmpp.removeBuddy(GW);
		AppStart.waitFor(() -> entry(GW) == null);
		assertNull(StandIn.get("accounts", USER, "roster", GW));
	}

	@Test
	public void setLogoutDisconnects() {
		login();
		// Starts at 1 so that only the handler's 0 passes; the wait also requires the server to
		// drop USER's session.
		AtomicInteger result = new AtomicInteger(1);
		_xmpp.setLogout(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				result.set(msg.what);
			}
		});
		AppStart.waitFor(() -> result.get() == 0 && StandIn.sessions(USER) == 0);
		assertEquals(XMPPState.STAT_DISCONNECTED, _xmpp.getState());
		// the main list may still ask after its rows
		assertFalse(_xmpp.isUserAvailable(GW));
	}
}
