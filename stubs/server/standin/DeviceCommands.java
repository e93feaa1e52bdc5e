/*
 * Commands of the device screens that the generic getX / setX rules of Gateways do not cover
 * (registered in Gateways' static block):
 *   setmode, powerlimit -> each item (less "idx") is merged into the device's "state", which getstate
 *                          returns: the push flags, input/output modes and the power limit.
 *   settempsensor       -> each item is merged into the device's state "tempsensor".
 *   getpushmsg          -> the device's "pushmsg" section, its lists narrowed to the elements the
 *                          request names by their *idx key (e.g. switches [{"swidx": 2}]).
 *   setschedule         -> each switch of each item replaces the switch of that swidx in the device's
 *                          "schedule" section (so removed events are gone), which getschedule returns.
 *   getschedule         -> the device's "schedule" section; a device with no stored schedules answers
 *                          the switches the request names, each with an empty "schedules" list.
 * Each replies with the changed section as getX would.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeviceCommands {
	private DeviceCommands() {
	}

	static void register() {
		Gateways.register("setmode", (g, r) -> Gateways.setState(g, r, Gateways.AS_SENT));
		Gateways.register("powerlimit", (g, r) -> Gateways.setState(g, r, Gateways.AS_SENT));
		Gateways.register("settempsensor", (g, r) -> Gateways.setState(g, r, DeviceCommands::intoTempsensor));
		Gateways.register("setschedule", DeviceCommands::setSchedule);
		Gateways.register("getschedule", DeviceCommands::getSchedule);
		Gateways.register("getpushmsg", DeviceCommands::getPushMsg);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> section(Map<String, Object> map, String key) {
		return (Map<String, Object>) map.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
	}

	/** settempsensor's change goes to the state's "tempsensor". */
	private static void intoTempsensor(Map<String, Object> change) {
		Map<String, Object> sensor = new LinkedHashMap<>(change);
		change.clear();
		change.put("tempsensor", sensor);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> setSchedule(Map<String, Object> gateway, Map<String, Object> request) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> item : Gateways.items(request)) {
			Map<String, Object> d = Gateways.device(gateway, String.valueOf(request.get("devtype")), item.get("idx"));
			if (d == null || !(item.get("switches") instanceof List)) {
				continue;
			}
			Map<String, Object> schedule = section(d, "schedule");
			List<Object> switches = (List<Object>) schedule.computeIfAbsent("switches", k -> new ArrayList<Object>());
			for (Object sw : (List<Object>) item.get("switches")) {
				Object swidx = ((Map<String, Object>) sw).get("swidx");
				switches.removeIf(old -> Gateways.same(((Map<String, Object>) old).get("swidx"), swidx));
				switches.add(StandIn.copy(sw));
			}
			out.add(Gateways.item(d, "schedule"));
		}
		return Gateways.reply(request, out);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> getSchedule(Map<String, Object> gateway, Map<String, Object> request) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> item : Gateways.items(request)) {
			Map<String, Object> d = Gateways.device(gateway, String.valueOf(request.get("devtype")), item.get("idx"));
			if (d == null) {
				continue;
			}
			Map<String, Object> found = Gateways.item(d, "schedule");
			if (!found.containsKey("switches") && item.get("switches") instanceof List) {
				List<Object> switches = new ArrayList<>();
				for (Object sw : (List<Object>) item.get("switches")) {
					Map<String, Object> none = new LinkedHashMap<>();
					none.put("swidx", ((Map<String, Object>) sw).get("swidx"));
					none.put("schedules", new ArrayList<Object>());
					switches.add(none);
				}
				found.put("switches", switches);
			}
			out.add(found);
		}
		return Gateways.reply(request, out);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> getPushMsg(Map<String, Object> gateway, Map<String, Object> request) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> item : Gateways.items(request)) {
			Map<String, Object> d = Gateways.device(gateway, String.valueOf(request.get("devtype")), item.get("idx"));
			if (d == null) {
				continue;
			}
			Map<String, Object> found = Gateways.item(d, "pushmsg");
			for (Map.Entry<String, Object> e : item.entrySet()) {
				if (!(e.getValue() instanceof List) || !(found.get(e.getKey()) instanceof List)) {
					continue;
				}
				List<String> asked = new ArrayList<>();
				String key = null;
				for (Object o : (List<Object>) e.getValue()) {
					String idxKey = Gateways.idxKey((Map<String, Object>) o);
					if (idxKey != null) {
						key = idxKey;
						asked.add(String.valueOf(((Map<String, Object>) o).get(idxKey)));
					}
				}
				final String k = key;
				((List<Object>) found.get(e.getKey())).removeIf(o -> k != null && !asked.contains(String.valueOf(((Map<String, Object>) o).get(k))));
			}
			out.add(found);
		}
		return Gateways.reply(request, out);
	}
}
