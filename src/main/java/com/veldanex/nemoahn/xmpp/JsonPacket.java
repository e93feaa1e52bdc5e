/*
 * Converts between JsonPacket objects and marker-prefixed JSON chat text. The body constructor
 * strips the marker, then pulls out type, msgid, payload, result and errmsg. toString writes them
 * back behind the marker. New requests get increasing hex message ids.
 */
package com.veldanex.nemoahn.xmpp;

import com.veldanex.nemoahn.control.JsonParser;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON message between the app and a gateway, sent as a chat body: the marker, then
 * {"type": "request" | "reply" | "ack", "msgid": ..., "payload": {...}}. An ack carries
 * "result" and "errmsg" instead of a payload; a reply keeps the message id of its request.
 */
public class JsonPacket {
	public static final String MARKER = "R9HAUTO_JSON";
	/**
	 * Seeded with the clock, so ids from separate runs are unlikely to repeat.
	 */
	private static final AtomicLong _sequence = new AtomicLong(System.currentTimeMillis());

	private String _type = "request";
	private String _messageId;
	private JsonPayload _payload;
	private Integer _result;
	private String _errmsg;

	public JsonPacket() {
		// Ids are lowercase hex of the next counter value, e.g. 255 becomes "ff".
		_messageId = Long.toHexString(_sequence.incrementAndGet());
	}

	/** An ack of the message messageId, with its result code and text. */
	public JsonPacket(String messageId, int result, String errmsg) {
		_type = "ack";
		_messageId = messageId;
		_result = result;
		_errmsg = errmsg;
	}

	/** Parses a received chat body; throws on a body that is not marker-first JSON. */
	public JsonPacket(String body) throws JSONException {
		if (body == null || !body.startsWith(MARKER)) {
			throw new JSONException("not a JSON packet");
		}
		// The JSON starts right after the marker; text before it fails the startsWith check.
		HashMap<String, Object> map = JsonParser.convertJSONObject(new JSONObject(body.substring(MARKER.length())));
		_type = (String) map.get("type");
		if (_type == null) {
			throw new JSONException("no packet type");
		}
		// A numeric or text msgid is kept as its string form.
		_messageId = map.get("msgid") == null ? null : map.get("msgid").toString();
		// A payload that is not an object, or is absent, leaves _payload null.
		if (map.get("payload") instanceof HashMap) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> payload = (HashMap<String, Object>) map.get("payload");
			_payload = new JsonPayload(payload);
		}
		// A non-integer result is ignored and stays null.
		if (map.get("result") instanceof Integer) {
			_result = (Integer) map.get("result");
		}
		_errmsg = (String) map.get("errmsg");
	}

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		_type = type;
	}

	public String getMessageId() {
		return _messageId;
	}

	public JsonPayload getPayload() {
		return _payload;
	}

	public void setPayload(JsonPayload payload) {
		_payload = payload;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", _type);
			// JSONObject.put with a null value stores nothing, so a null msgid is left out of the
			// text.
			json.put("msgid", _messageId);
			if (_payload != null) {
				json.put("payload", _payload.toJSON());
			}
			// result and errmsg go out together, only when a result is set, as it is for an ack; a
			// null errmsg is omitted.
			if (_result != null) {
				json.put("result", _result.intValue());
				json.put("errmsg", _errmsg);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// The marker prefix lets the parsing constructor accept this text again.
		return MARKER + json.toString();
	}
}
