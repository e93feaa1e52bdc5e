/*
 * Holds the payload of one JSON packet and converts it both ways. The package-private map
 * constructor takes what a parser produced, the setters and addIndex build an outgoing payload,
 * and toJSON renders either kind back to a JSONObject. A static table, scanned linearly,
 * translates between numeric device codes, devtype strings, display names and small/large drawable
 * ids, with fallbacks for codes it lacks. Instances are mutable and unsynchronized. getIndexItem
 * and getSystemInfo hand out the stored maps themselves, so a caller's changes to them show up in
 * a later toJSON.
 */
package com.veldanex.nemoahn.xmpp;

import com.veldanex.nemoahn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload of a JsonPacket: {"devtype": ..., "command": ..., "index": [{...}, ...]}, with
 * "sysinfo" in a getsysinfo reply and "shellcmd" in a remote-control request. Index items are maps
 * whose values are Integer, Double, Boolean, String, lists and maps, as JsonParser makes them.
 *
 * The static table ties a device code (the number in GatewayViewActivity's switch) to the devtype
 * its screen sends, its name and its icons.
 */
public class JsonPayload {

	/**
	 * Rows are read by position, so every row must keep five elements with an Integer at 0, 3 and
	 * 4 and a String at 1 and 2, or the casts in row() and the getters throw ClassCastException.
	 * Codes are not contiguous, and any code without a row falls to the unknown defaults. If a
	 * code or devtype appeared twice, only its first row would ever be found.
	 */
	private static final Object[][] DEVICES = {
		// code, devtype, name, small icon, large icon
		{ 0, "gateway", "Gateway", R.drawable.ic_gateway, R.drawable.ic_gateway_l },
		{ 2, "thermostat", "Thermostat", R.drawable.ic_thermostat, R.drawable.ic_thermostat_l },
		{ 3, "thermomat", "Heating mat", R.drawable.ic_thermomat, R.drawable.ic_thermomat_l },
		{ 4, "light", "Light", R.drawable.ic_light, R.drawable.ic_light_l },
		{ 5, "gasvalve", "Gas valve", R.drawable.ic_gasvalve, R.drawable.ic_gasvalve_l },
		{ 6, "generalio", "General IO", R.drawable.ic_generalio, R.drawable.ic_generalio_l },
		{ 7, "outlet", "Outlet", R.drawable.ic_outlet, R.drawable.ic_outlet_l },
		{ 8, "airconditioner", "Air conditioner", R.drawable.ic_airconditioner, R.drawable.ic_airconditioner_l },
		{ 9, "hood", "Hood", R.drawable.ic_hood, R.drawable.ic_hood_l },
		{ 11, "r9batch", "Batch switch", R.drawable.ic_r9batch, R.drawable.ic_r9batch_l },
		{ 12, "security", "Security", R.drawable.ic_security, R.drawable.ic_security_l },
		{ 13, "boiler", "Boiler", R.drawable.ic_boiler, R.drawable.ic_boiler_l },
		{ 15, "doorlock", "Door lock", R.drawable.ic_doorlock, R.drawable.ic_doorlock_l },
		{ 16, "smarthomebox", "Smart home box", R.drawable.ic_smarthomebox, R.drawable.ic_smarthomebox_l },
		{ 19, "fanheater", "Fan heater", R.drawable.ic_fanheater, R.drawable.ic_fanheater_l },
		{ 20, "silvercare", "Silver care", R.drawable.ic_silvercare, R.drawable.ic_silvercare_l },
		{ 21, "curtain", "Curtain", R.drawable.ic_js_curtain, R.drawable.ic_js_curtain_l },
		{ 22, "omni", "Energy meter", R.drawable.ic_omni, R.drawable.ic_omni_l },
		{ 23, "thermometer", "Thermometer", R.drawable.ic_thermometer, R.drawable.ic_thermometer_l },
		{ 25, "induction", "Induction", R.drawable.ic_induction, R.drawable.ic_induction_l },
		{ 26, "batchlight", "Batch light", R.drawable.ic_batchlight, R.drawable.ic_batchlight_l },
		{ 27, "multitab", "Multi-tap", R.drawable.ic_multitab, R.drawable.ic_multitab_l },
		{ 28, "iocontrol", "IO control", R.drawable.ic_iocontrol, R.drawable.ic_iocontrol_l },
		{ 29, "heatcable", "Heating cable", R.drawable.ic_heatcable, R.drawable.ic_heatcable_l },
		{ 30, "system", "System", R.drawable.ic_gateway, R.drawable.ic_gateway_l },
		{ 31, "smartsecurity", "Smart security", R.drawable.ic_smartsecurity, R.drawable.ic_smartsecurity_l },
		{ 32, "jhsecurity", "Alarm security", R.drawable.ic_jhsecurity, R.drawable.ic_jhsecurity_l },
		{ 33, "dehumidifier", "Dehumidifier", R.drawable.ic_dehumidifier, R.drawable.ic_dehumidifier_l },
		{ 34, "disinfection", "Disinfection", R.drawable.ic_disinfection, R.drawable.ic_disinfection_l },
		{ 35, "smartsensor", "Smart sensor", R.drawable.ic_smartsensor, R.drawable.ic_smartsensor_l },
		{ 36, "farmcontroller", "Farm controller", R.drawable.ic_farmcontroller, R.drawable.ic_farmcontroller_l },
		{ 37, "ngenv", "Environment sensor", R.drawable.ic_ngenv, R.drawable.ic_ngenv_l },
		{ 39, "firedamper", "Fire damper", R.drawable.ic_firedamper, R.drawable.ic_firedamper_l },
	};

	/**
	 * Null until set or parsed. Android's JSONObject.put drops a key whose value is null, so a
	 * null devtype is left out of toJSON rather than written as null.
	 */
	private String _devType;
	private String _command;
	/**
	 * Non-null only on remote-control requests; toJSON adds "shellcmd" only in that case.
	 */
	private String _shellCmd;
	/**
	 * The parsed "sysinfo" map, kept by reference; null for packets without one, and then toJSON
	 * leaves the key out.
	 */
	private HashMap<String, Object> _systemInfo;
	/**
	 * Final and never null, so toJSON always writes "index", as an empty array when nothing was
	 * added.
	 */
	private final ArrayList<HashMap<String, Object>> _index = new ArrayList<HashMap<String, Object>>();

	/**
	 * Starts with every field null and an empty index, ready for the setters and addIndex.
	 */
	public JsonPayload() {
	}

	/**
	 * A key that is absent leaves its field null. A present "devtype", "command" or "shellcmd"
	 * that is not a String, or a "sysinfo" that is not a HashMap, throws ClassCastException here.
	 */
	@SuppressWarnings("unchecked")
	JsonPayload(HashMap<String, Object> map) {
		_devType = (String) map.get("devtype");
		_command = (String) map.get("command");
		_shellCmd = (String) map.get("shellcmd");
		_systemInfo = (HashMap<String, Object>) map.get("sysinfo");
		// An "index" that is missing or not an ArrayList is skipped and the list stays empty.
		if (map.get("index") instanceof ArrayList) {
			for (Object item : (ArrayList<Object>) map.get("index")) {
				// Each item is stored as the parser's own map, not copied, unlike addIndex. An
				// item that is not a HashMap fails this cast with ClassCastException.
				_index.add((HashMap<String, Object>) item);
			}
		}
	}

	/**
	 * Returns the first row whose code matches, or null. Each getter turns null into its own
	 * fallback, for example getDeviceName(1) gives "Unknown".
	 */
	private static Object[] row(int code) {
		for (Object[] row : DEVICES) {
			if ((Integer) row[0] == code) {
				return row;
			}
		}
		return null;
	}

	/** The devtype a device code stands for, or "unknown". */
	public static String getDeviceType(int code) {
		Object[] row = row(code);
		return row == null ? "unknown" : (String) row[1];
	}

	/** The device code of a devtype (case ignored), or -1. */
	public static int getDeviceCode(String devType) {
		for (Object[] row : DEVICES) {
			if (((String) row[1]).equalsIgnoreCase(devType)) {
				return (Integer) row[0];
			}
		}
		return -1;
	}

	/**
	 * Falls back to "Unknown" with a capital, unlike the lowercase "unknown" from getDeviceType.
	 */
	public static String getDeviceName(int code) {
		Object[] row = row(code);
		return row == null ? "Unknown" : (String) row[2];
	}

	/**
	 * Code 30 has no icons of its own and returns the gateway drawables.
	 */
	public static int getDeviceIconSmall(int code) {
		Object[] row = row(code);
		return row == null ? R.drawable.ic_unknown : (Integer) row[3];
	}

	public static int getDeviceIconLarge(int code) {
		Object[] row = row(code);
		return row == null ? R.drawable.ic_unknown_l : (Integer) row[4];
	}

	public String getDevType() {
		return _devType;
	}

	public void setDevType(String devType) {
		_devType = devType;
	}

	public String getCommand() {
		return _command;
	}

	public void setCommand(String command) {
		_command = command;
	}

	public void setShellCmd(String shellCmd) {
		_shellCmd = shellCmd;
	}

	public HashMap<String, Object> getSystemInfo() {
		return _systemInfo;
	}

	/**
	 * Copies the item into a new HashMap, so later changes to the caller's map never reach the
	 * payload. A null item throws NullPointerException from the copy constructor.
	 */
	public void addIndex(Map<String, ?> item) {
		_index.add(new HashMap<String, Object>(item));
	}

	public int getIndexCount() {
		return _index.size();
	}

	/**
	 * An i outside 0 to getIndexCount() - 1 throws IndexOutOfBoundsException.
	 */
	public HashMap<String, Object> getIndexItem(int i) {
		return _index.get(i);
	}

	/**
	 * Builds a new JSONObject on each call from the current fields, so later setter calls change
	 * later output only.
	 */
	JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("devtype", _devType);
		json.put("command", _command);
		if (_shellCmd != null) {
			json.put("shellcmd", _shellCmd);
		}
		if (_systemInfo != null) {
			json.put("sysinfo", new JSONObject(_systemInfo));
		}
		ArrayList<Object> index = new ArrayList<Object>();
		for (HashMap<String, Object> item : _index) {
			index.add(new JSONObject(item));
		}
		// Every item becomes a JSONObject in list order. With no items this writes "index": [].
		json.put("index", new org.json.JSONArray(index));
		return json;
	}
}
