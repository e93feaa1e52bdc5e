/*
 * Commands of the heating and climate devices that the generic get/set rules of
 * Gateways do not cover; registered in Gateways' static block, each for its devtype only.
 *   thermostat getreserv   -> {"idx", "roomcons"}: each room's hourly reservation mask
 *                             ("reservtime") is kept in the state, where setstate puts it.
 *   heatcable setetc       -> the start/stop temperatures live at the top of the state, where
 *                             getstate reads them: merged there (setmode does the same, for all).
 *   heatcable setstate     -> "power" and "schedule" sent on switch 1 are the device's own, at the
 *                             top of the state; the rest merges as usual.
 *   dehumidifier setstate  -> the device reports what it was told in its own fields: "mode" as
 *                             "dehumimode", "fanpower" (4 high, 1 low) as "fan_high"/"fan_low", a
 *                             run time "schedule" (hours, 0 = none) as "offreserve".
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Heating {
	private Heating() {
	}

	static void register() {
		Gateways.register("thermostat getreserv", Heating::reservation);
		Gateways.register("heatcable setetc", (g, r) -> Gateways.setState(g, r, Gateways.AS_SENT));
		Gateways.register("heatcable setstate", (g, r) -> Gateways.setState(g, r, Heating::heatcableState));
		Gateways.register("dehumidifier setstate", (g, r) -> Gateways.setState(g, r, Heating::dehumidifierState));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> reservation(Map<String, Object> gateway, Map<String, Object> request) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> asked : Gateways.items(request)) {
			Map<String, Object> d = Gateways.device(gateway, String.valueOf(request.get("devtype")), asked.get("idx"));
			if (d != null) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("idx", d.get("idx"));
				item.put("roomcons", StandIn.copy(((Map<String, Object>) d.get("state")).get("roomcons")));
				out.add(item);
			}
		}
		return Gateways.reply(request, out);
	}

	@SuppressWarnings("unchecked")
	static void heatcableState(Map<String, Object> change) {
		if (change.get("switches") instanceof List) {
			for (Map<String, Object> sw : (List<Map<String, Object>>) change.get("switches")) {
				if (Integer.valueOf(1).equals(sw.get("swidx"))) {
					for (String key : new String[] { "power", "schedule" }) {
						if (sw.containsKey(key)) {
							change.put(key, sw.remove(key));
						}
					}
				}
			}
		}
	}

	static void dehumidifierState(Map<String, Object> change) {
		if (change.containsKey("mode")) {
			change.put("dehumimode", change.remove("mode"));
		}
		if (change.get("fanpower") instanceof Integer) {
			int fan = (Integer) change.get("fanpower");
			change.put("fan_high", fan == 4);
			change.put("fan_low", fan == 1);
		}
		if (change.get("schedule") instanceof Integer) {
			change.put("offreserve", (Integer) change.get("schedule") != 0);
		}
	}
}
