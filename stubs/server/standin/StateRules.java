/*
 * Gateway commands of the lock, security, silver care, passthru, curtain, fire damper and
 * disinfection screens, and the usage resets of the energy meter and outlets, that need more than
 * Gateways' generic rules; registered in Gateways' static block.
 *   setstate    -> the generic set, after a device's own rule where it has one:
 *                  curtain: "open" 1 opens and 0 closes (opened / closed, at the "level" sent),
 *                  2 stops where it is (the level sent is dropped), anything else (the presets
 *                  0xA1..0xA4) is only recorded; the moving flags are cleared.
 *                  silvercare: a "sensingtimeout" sent on a switch is the device's own setting.
 *                  omni: "reset" [kinds] zeroes each kind's "term" and "timeterm" and restarts
 *                  its term now ("timestart", in seconds).
 *                  others (outlet, multitab): a switch sent with "reset" true has its usage
 *                  ("watthour") zeroed.
 *   setpassthru -> the index item's "message" run as a line of the gateway's small shell: "echo
 *                  <text>", "uname" (model and software version), "devices" (devtype and idx of
 *                  each child); anything else "sh: <cmd>: not found". Reply items: {"idx" (the
 *                  item's, else -1 as the passthru screen has none), "message": the output}.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StateRules {
	private StateRules() {
	}

	static void register() {
		Gateways.register("setstate", (g, r) -> Gateways.setState(g, r, StateRules::resetUsage));
		Gateways.register("curtain setstate", (g, r) -> Gateways.setState(g, r, StateRules::curtain));
		Gateways.register("silvercare setstate", (g, r) -> Gateways.setState(g, r, StateRules::silvercare));
		Gateways.register("omni setstate", (g, r) -> Gateways.setState(g, r, StateRules::omni));
		Gateways.register("setpassthru", StateRules::passthru);
	}

	private static void curtain(Map<String, Object> change) {
		if (!(change.get("open") instanceof Number)) {
			resetUsage(change);
			return;
		}
		int open = ((Number) change.get("open")).intValue();
		if (open == 0 || open == 1) {
			change.put("opened", open == 1);
			change.put("closed", open == 0);
		} else if (open == 2) {
			change.remove("level");
		}
		change.put("openning", false);
		change.put("closing", false);
	}

	@SuppressWarnings("unchecked")
	private static void silvercare(Map<String, Object> change) {
		if (!(change.get("switches") instanceof List)) {
			return;
		}
		for (Object sw : (List<Object>) change.get("switches")) {
			Object timeout = sw instanceof Map ? ((Map<String, Object>) sw).remove("sensingtimeout") : null;
			if (timeout != null) {
				change.put("sensingtimeout", timeout);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void omni(Map<String, Object> change) {
		if (!(change.get("reset") instanceof List)) {
			resetUsage(change);
			return;
		}
		for (Object kind : (List<Object>) change.remove("reset")) {
			Map<String, Object> meter = new LinkedHashMap<>();
			meter.put("term", 0);
			meter.put("timeterm", 0);
			meter.put("timestart", System.currentTimeMillis() / 1000);
			change.put(String.valueOf(kind), meter);
		}
	}

	@SuppressWarnings("unchecked")
	private static void resetUsage(Map<String, Object> change) {
		if (change.get("switches") instanceof List) {
			for (Object sw : (List<Object>) change.get("switches")) {
				if (sw instanceof Map && Boolean.TRUE.equals(((Map<String, Object>) sw).remove("reset"))) {
					((Map<String, Object>) sw).put("watthour", 0);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> passthru(Map<String, Object> gateway, Map<String, Object> request) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> item : Gateways.items(request)) {
			String line = String.valueOf(item.get("message")).trim();
			String cmd = line.split("\\s+")[0];
			String output;
			if (cmd.equals("echo")) {
				output = line.substring(cmd.length()).trim();
			} else if (cmd.equals("uname")) {
				Map<String, Object> sysinfo = (Map<String, Object>) gateway.get("sysinfo");
				output = sysinfo.get("model") + " " + sysinfo.get("swver");
			} else if (cmd.equals("devices")) {
				StringBuilder b = new StringBuilder();
				for (Map<String, Object> d : Gateways.devices(gateway)) {
					b.append(b.length() == 0 ? "" : "\n").append(d.get("devtype")).append(' ').append(d.get("idx"));
				}
				output = b.toString();
			} else {
				output = "sh: " + cmd + ": not found";
			}
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("idx", item.get("idx") == null ? -1 : item.get("idx"));
			reply.put("message", output);
			out.add(reply);
		}
		return Gateways.reply(request, out);
	}
}
