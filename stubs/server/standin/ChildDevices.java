/*
 * The simulated gateways' commands that add and remove child devices (part of Gateways, which
 * registers them):
 *   pairingstart    {"wiretype"}  -> the gateway starts listening for a new device; the item echoed.
 *   pairinggetstate {"wiretype"}  -> {"wiretype", "pairingstate": 1} on the first poll after the start
 *                                    (still listening); on the next one the first of the gateway's
 *                                    "pairable" devices joins "devices" with the next free idx of
 *                                    its devtype: {"pairingstate": 0, "pairingresult": 1}
 *                                    ("pairingresult": 0 if none waits or no pairing was started).
 *                                    A Conotec gateway ("gateway_conotec") paired over "rs485" finds
 *                                    its RS485 port, the connected "generalio" device, each time a
 *                                    controller is added: "pairingresult": 1 with nothing joining
 *                                    (the controllers are wired on the port's bus, see Conotec).
 *   deldev {"idx", "type"} items  -> those devices leave "devices"; the items echoed.
 * Data file: a gateway's "pairable": [{"devtype", "devinfo", "state" ...}] are devices near it that
 * are in pairing mode, not yet paired.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChildDevices {
	private ChildDevices() {
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> pairingStart(Map<String, Object> gateway, Map<String, Object> request) {
		Map<String, Object> pairing = new LinkedHashMap<>();
		pairing.put("polls", 0);
		gateway.put("pairing", pairing);
		return Gateways.reply(request, Gateways.items(request));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> pairingState(Map<String, Object> gateway, Map<String, Object> request) {
		Map<String, Object> state = new LinkedHashMap<>();
		List<Map<String, Object>> asked = Gateways.items(request);
		if (!asked.isEmpty()) {
			state.putAll(asked.get(0));
		}
		Map<String, Object> pairing = (Map<String, Object>) gateway.get("pairing");
		if (pairing != null && (Integer) pairing.get("polls") == 0) {
			pairing.put("polls", 1);
			state.put("pairingstate", 1);
			return Gateways.reply(request, List.of(state));
		}
		gateway.remove("pairing");
		List<Map<String, Object>> pairable = (List<Map<String, Object>>) gateway.get("pairable");
		state.put("pairingstate", 0);
		if (pairing != null && "rs485".equals(state.get("wiretype"))
				&& "gateway_conotec".equals(((Map<String, Object>) gateway.get("sysinfo")).get("type"))) {
			for (Map<String, Object> d : Gateways.devices(gateway)) {
				if ("generalio".equals(d.get("devtype")) && Boolean.TRUE.equals(((Map<String, Object>) d.get("devinfo")).get("connected"))) {
					state.put("pairingresult", 1);
					return Gateways.reply(request, List.of(state));
				}
			}
		}
		if (pairing == null || pairable == null || pairable.isEmpty()) {
			state.put("pairingresult", 0);
			return Gateways.reply(request, List.of(state));
		}
		Map<String, Object> device = pairable.remove(0);
		int idx = 0;
		for (Map<String, Object> d : Gateways.devices(gateway)) {
			if (String.valueOf(d.get("devtype")).equalsIgnoreCase(String.valueOf(device.get("devtype")))) {
				idx = Math.max(idx, Integer.parseInt(String.valueOf(d.get("idx"))));
			}
		}
		device.put("idx", idx + 1);
		Gateways.devices(gateway).add(device);
		state.put("pairingresult", 1);
		return Gateways.reply(request, List.of(state));
	}

	static List<Map<String, Object>> deleteDevice(Map<String, Object> gateway, Map<String, Object> request) {
		for (Map<String, Object> item : Gateways.items(request)) {
			Gateways.devices(gateway).remove(Gateways.device(gateway, String.valueOf(item.get("type")), item.get("idx")));
		}
		return Gateways.reply(request, Gateways.items(request));
	}
}
