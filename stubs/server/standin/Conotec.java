/*
 * The Conotec controllers behind a gateway's General IO port (part of the simulated gateways, see
 * Gateways), for GatewayViewConotecActivity and the controller registration. The port is the
 * gateway's "generalio" device; its "conotec" list holds the controllers on its bus:
 *     {"devtype": "generalio", "idx": 1, "devinfo": {"connected": true, "id": "..."},
 *      "conotec": [{"addr": 1, ...the readings the controller list shows: "temp", "run", "output",
 *                   "error", "relay1", "relay2", "tempOutput", "tempError" ...}]}
 * Index items name the port and the bus address: {"idx", "addr", ...}.
 *   getconotec -> per item {"idx", "addr", "connected": whether a controller answers there, ...its readings}
 *   setconotec -> merges the item's other fields into that controller (none is made for an address
 *                 where nothing answers), then answers as getconotec.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Conotec {
	private Conotec() {
	}

	static void register() {
		Gateways.register("getconotec", Conotec::controllers);
		Gateways.register("setconotec", Conotec::controllers);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> controllers(Map<String, Object> gateway, Map<String, Object> request) {
		boolean set = String.valueOf(request.get("command")).equalsIgnoreCase("setconotec");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> asked : Gateways.items(request)) {
			Map<String, Object> port = Gateways.device(gateway, "generalio", asked.get("idx"));
			Map<String, Object> controller = null;
			if (port != null && port.get("conotec") instanceof List) {
				for (Object c : (List<Object>) port.get("conotec")) {
					if (c instanceof Map && Gateways.same(((Map<String, Object>) c).get("addr"), asked.get("addr"))) {
						controller = (Map<String, Object>) c;
					}
				}
			}
			if (controller != null && set) {
				Map<String, Object> change = new LinkedHashMap<>(asked);
				change.remove("idx");
				change.remove("addr");
				Gateways.merge(controller, change);
			}
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("idx", asked.get("idx"));
			item.put("connected", controller != null);
			if (controller != null) {
				item.putAll((Map<String, Object>) StandIn.copy(controller));
			}
			item.put("addr", asked.get("addr"));
			out.add(item);
		}
		return Gateways.reply(request, out);
	}
}
