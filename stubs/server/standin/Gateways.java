/*
 * The simulated home gateways (part of the stand-in, see StandIn). They answer the app's JSON
 * requests (JsonPacket: {"type": "request", "msgid", "payload": {"devtype", "command", "index": [...]}})
 * from the store; each reply keeps the request's msgid, devtype and command, type "reply".
 *
 * Data file: "gateways": {"<jid, lower case>": {
 *     "sysinfo": {"type": "gateway" | "gateway_st" | "gateway_conotec" | "passthru",
 *                 "hwver": "1.0", "swver": "1.8.0", "model": "dj201", "buildcode": 144,
 *                 "smarthome": 0 | 1 (left out: the gateway reports none)},
 *     "online": true,                      (left out = true; false = no available presence)
 *     "devices": [{"devtype": "light", "idx": 1,
 *                  "devinfo": {...what the gateway screen reads: "connected", "swcnt", "schedule" ...},
 *                  "state": {"connection": true, ...what the device screen reads...},
 *                  "<section>": {...} (e.g. "schedule", "pushmsg")}],
 *     "<section>": {...}}}                 (gateway-level sections, for items without "idx")
 *
 * Rules (commands matched case-insensitively):
 *   getsysinfo -> payload "sysinfo" = the gateway's sysinfo.
 *   smarthome, remotecontrol (shellcmd "reboot"), upgrade -> as getsysinfo, with the request's index
 *                 items and shellcmd back; a smarthome item's "enable" (true / false) first sets the
 *                 sysinfo's "smarthome" (1 / 0), an item without it reads the state.
 *   devinfo    -> the child devices, one reply per devtype (devtype "gateway" asks for all, another
 *                 devtype for its own), index items {"idx", ...devinfo}; no devices: one empty reply.
 *   getX       -> for each index item with "idx": {"idx", ...the device's section X}; an item
 *                 without "idx": the gateway's section X; no items: every device of the devtype
 *                 (or the gateway's section X if it has none).
 *   setX       -> deep-merges each index item into that section (maps merge by key; lists of maps
 *                 merge element by element, matched on the elements' key ending in "idx" such as
 *                 swidx / scidx / inidx; anything else replaces), replies with the updated section,
 *                 as getX would: so a set changes the state and a get returns it.
 *   anything else -> the request's index items echoed back.
 * A command needing more (pairing, deldev, passthru ...): write a Handler and register it in the
 * static block below; registered as "<devtype> <command>" it serves that devtype only. A set into
 * the device's state that only changes what it merges: a Handler calling setState with a rule.
 * Pairing and deldev: class ChildDevices.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

final class Gateways {
	/** A command's own handling: the live gateway and the request payload in, reply payloads out. */
	interface Handler {
		List<Map<String, Object>> handle(Map<String, Object> gateway, Map<String, Object> request);
	}

	/** The set rule of a device that takes each item as sent. */
	static final Consumer<Map<String, Object>> AS_SENT = change -> {
	};

	private static final Map<String, Handler> HANDLERS = new HashMap<>();

	static {
		register("getsysinfo", Gateways::sysinfo);
		register("devinfo", Gateways::devinfo);
		register("smarthome", Gateways::smarthome);
		register("remotecontrol", Gateways::sysinfo);
		register("upgrade", Gateways::sysinfo);
		register("pairingstart", ChildDevices::pairingStart);
		register("pairinggetstate", ChildDevices::pairingState);
		register("deldev", ChildDevices::deleteDevice);
		DeviceCommands.register();
		StateRules.register();
		Heating.register();
		Conotec.register();
	}

	private Gateways() {
	}

	static void register(String command, Handler handler) {
		HANDLERS.put(command.toLowerCase(), handler);
	}

	/** The reply payloads to a request payload sent to the gateway (held while the store is locked). */
	static List<Map<String, Object>> handle(Map<String, Object> gateway, Map<String, Object> request) {
		String command = String.valueOf(request.get("command")).toLowerCase();
		Handler handler = HANDLERS.get(String.valueOf(request.get("devtype")).toLowerCase() + " " + command);
		if (handler == null) {
			handler = HANDLERS.get(command);
		}
		List<Map<String, Object>> replies;
		if (handler != null) {
			replies = handler.handle(gateway, request);
		} else if (command.startsWith("get")) {
			replies = reply(request, read(gateway, request, command.substring(3), null));
		} else if (command.startsWith("set")) {
			replies = reply(request, read(gateway, request, command.substring(3), AS_SENT));
		} else {
			replies = reply(request, items(request));
		}
		return replies;
	}

	/** One reply payload with these index items. */
	static List<Map<String, Object>> reply(Map<String, Object> request, List<Map<String, Object>> index) {
		Map<String, Object> payload = new LinkedHashMap<>();
		payload.put("devtype", request.get("devtype"));
		payload.put("command", request.get("command"));
		payload.put("index", index);
		List<Map<String, Object>> replies = new ArrayList<>();
		replies.add(payload);
		return replies;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> items(Map<String, Object> request) {
		List<Map<String, Object>> items = (List<Map<String, Object>>) request.get("index");
		return items == null ? new ArrayList<>() : items;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> devices(Map<String, Object> gateway) {
		List<Map<String, Object>> devices = (List<Map<String, Object>>) gateway.get("devices");
		if (devices == null) {
			devices = new ArrayList<>();
			gateway.put("devices", devices);
		}
		return devices;
	}

	/** The live device of that devtype and idx, or null. */
	static Map<String, Object> device(Map<String, Object> gateway, String devtype, Object idx) {
		if (gateway == null) {
			return null;
		}
		for (Map<String, Object> d : devices(gateway)) {
			if (String.valueOf(d.get("devtype")).equalsIgnoreCase(devtype) && same(d.get("idx"), idx)) {
				return d;
			}
		}
		return null;
	}

	/** A device's section as an index item: {"idx", ...section}. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> item(Map<String, Object> device, String section) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("idx", device.get("idx"));
		Object values = device.get(section);
		if (values instanceof Map) {
			item.putAll((Map<String, Object>) StandIn.copy(values));
		}
		return item;
	}

	private static List<Map<String, Object>> sysinfo(Map<String, Object> gateway, Map<String, Object> request) {
		List<Map<String, Object>> replies = reply(request, items(request));
		if (request.get("shellcmd") != null) {
			replies.get(0).put("shellcmd", request.get("shellcmd"));
		}
		replies.get(0).put("sysinfo", StandIn.copy(gateway.get("sysinfo")));
		return replies;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> smarthome(Map<String, Object> gateway, Map<String, Object> request) {
		for (Map<String, Object> item : items(request)) {
			if (item.get("enable") != null) {
				((Map<String, Object>) gateway.get("sysinfo")).put("smarthome", Boolean.TRUE.equals(item.get("enable")) ? 1 : 0);
			}
		}
		return sysinfo(gateway, request);
	}

	private static List<Map<String, Object>> devinfo(Map<String, Object> gateway, Map<String, Object> request) {
		String asked = String.valueOf(request.get("devtype"));
		Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
		for (Map<String, Object> d : devices(gateway)) {
			String devtype = String.valueOf(d.get("devtype"));
			byType.computeIfAbsent(devtype, k -> new ArrayList<>()).add(item(d, "devinfo"));
		}
		if (!asked.equalsIgnoreCase("gateway")) {
			byType.keySet().removeIf(devtype -> !devtype.equalsIgnoreCase(asked));
		}
		if (byType.isEmpty()) {
			return reply(request, new ArrayList<>());
		}
		List<Map<String, Object>> replies = new ArrayList<>();
		for (Map.Entry<String, List<Map<String, Object>>> e : byType.entrySet()) {
			Map<String, Object> payload = reply(request, e.getValue()).get(0);
			payload.put("devtype", e.getKey());
			replies.add(payload);
		}
		return replies;
	}

	/** getX / setX: the index items of the section; a set (rule not null) first merges each item in, a device's (less "idx") as its rule changes it. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> read(Map<String, Object> gateway, Map<String, Object> request, String section, Consumer<Map<String, Object>> set) {
		String devtype = String.valueOf(request.get("devtype"));
		List<Map<String, Object>> out = new ArrayList<>();
		List<Map<String, Object>> asked = items(request);
		if (asked.isEmpty()) {
			for (Map<String, Object> d : devices(gateway)) {
				if (String.valueOf(d.get("devtype")).equalsIgnoreCase(devtype)) {
					out.add(item(d, section));
				}
			}
			if (out.isEmpty() && gateway.get(section) instanceof Map) {
				out.add((Map<String, Object>) StandIn.copy(gateway.get(section)));
			}
			return out;
		}
		for (Map<String, Object> a : asked) {
			if (a.get("idx") == null) {
				Map<String, Object> values = (Map<String, Object>) gateway.computeIfAbsent(section, k -> new LinkedHashMap<>());
				if (set != null) {
					merge(values, a);
				}
				out.add((Map<String, Object>) StandIn.copy(values));
				continue;
			}
			Map<String, Object> d = device(gateway, devtype, a.get("idx"));
			if (d == null) {
				continue;
			}
			if (set != null) {
				Map<String, Object> change = (Map<String, Object>) StandIn.copy(a);
				change.remove("idx");
				set.accept(change);
				merge((Map<String, Object>) d.computeIfAbsent(section, k -> new LinkedHashMap<>()), change);
			}
			out.add(item(d, section));
		}
		return out;
	}

	/** A setstate: each item, as the device's rule changes it, merged into its state; replies with the states. */
	static List<Map<String, Object>> setState(Map<String, Object> gateway, Map<String, Object> request, Consumer<Map<String, Object>> rule) {
		return reply(request, read(gateway, request, "state", rule));
	}

	/** Deep merge, as the top comment says. */
	@SuppressWarnings("unchecked")
	static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object old = into.get(e.getKey());
			Object value = e.getValue();
			if (old instanceof Map && value instanceof Map) {
				merge((Map<String, Object>) old, (Map<String, Object>) value);
			} else if (old instanceof List && value instanceof List && mergeList((List<Object>) old, (List<Object>) value)) {
				continue;
			} else {
				into.put(e.getKey(), StandIn.copy(value));
			}
		}
	}

	/** Merges map elements matched on their *idx key; false (nothing done) when an element has none. */
	@SuppressWarnings("unchecked")
	private static boolean mergeList(List<Object> into, List<Object> from) {
		for (Object value : from) {
			if (!(value instanceof Map) || idxKey((Map<String, Object>) value) == null) {
				return false;
			}
		}
		for (Object value : from) {
			Map<String, Object> m = (Map<String, Object>) value;
			String key = idxKey(m);
			Map<String, Object> match = null;
			for (Object old : into) {
				if (old instanceof Map && same(((Map<String, Object>) old).get(key), m.get(key))) {
					match = (Map<String, Object>) old;
					break;
				}
			}
			if (match != null) {
				merge(match, m);
			} else {
				into.add(StandIn.copy(m));
			}
		}
		return true;
	}

	static String idxKey(Map<String, Object> m) {
		for (String key : m.keySet()) {
			if (key.endsWith("idx")) {
				return key;
			}
		}
		return null;
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}
}
