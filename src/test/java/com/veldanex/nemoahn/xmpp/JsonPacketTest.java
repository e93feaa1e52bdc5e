/*
 * Checks the packet format used with the gateway. A request built from JsonPacket and JsonPayload
 * is serialised with toString, parsed back through the JsonPacket(String) constructor, and must
 * keep its type, id and nested index items. Bodies without the marker, without a type, or that are
 * not JSON must throw, and the device table maps codes, names and icons both ways.
 */
package com.veldanex.nemoahn.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veldanex.nemoahn.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class JsonPacketTest {

	@Test
	@SuppressWarnings("unchecked")
	public void aRequestCrossesTheWireWithItsIndexItemsAndAReplyKeepsItsId() throws Exception {
		HashMap<String, Object> switchItem = new HashMap<String, Object>();
		switchItem.put("swidx", 2);
		switchItem.put("on", true);
		ArrayList<Object> switches = new ArrayList<Object>();
		switches.add(switchItem);
		HashMap<String, Object> index = new HashMap<String, Object>();
		index.put("idx", 1);
		index.put("switches", switches);
		index.put("settemp", 21.5);
		JsonPayload payload = new JsonPayload();
		payload.setDevType("light");
		payload.setCommand("setstate");
		payload.addIndex(index);
		JsonPacket request = new JsonPacket();
		request.setType("request");
		request.setPayload(payload);

		String body = request.toString();
		// The body is the marker R9HAUTO_JSON followed directly by the JSON object.
		assertTrue(body.startsWith("R9HAUTO_JSON{"));
		JsonPacket parsed = new JsonPacket(body);
		assertEquals("request", parsed.getType());
		assertEquals(request.getMessageId(), parsed.getMessageId());
		assertEquals("light", parsed.getPayload().getDevType());
		assertEquals("setstate", parsed.getPayload().getCommand());
		assertEquals(1, parsed.getPayload().getIndexCount());
		HashMap<String, Object> item = parsed.getPayload().getIndexItem(0);
		// Numbers keep their kind: idx returns as the Integer 1 and settemp as the Double 21.5, so
		// equals with the boxed literals holds.
		assertEquals(1, item.get("idx"));
		assertEquals(21.5, item.get("settemp"));
		HashMap<String, Object> sw = (HashMap<String, Object>) ((ArrayList<Object>) item.get("switches")).get(0);
		assertEquals(Boolean.TRUE, sw.get("on"));

		// An ack built from the request's id, a code of 0 and success parses as type ack with the
		// same id, which lets it be matched to its request.
		JsonPacket ack = new JsonPacket(new JsonPacket(request.getMessageId(), 0, "success").toString());
		assertEquals("ack", ack.getType());
		assertEquals(request.getMessageId(), ack.getMessageId());
	}

	@Test
	public void aBodyWithoutTheMarkerOrTypeIsRefused() {
		// Each of the three bodies must throw; fail(body) names any body that was accepted.
		for (String body : new String[] { "{\"type\":\"reply\"}", "R9HAUTO_JSON{\"msgid\":\"1\"}", "R9HAUTO_JSON not json" }) {
			try {
				new JsonPacket(body);
				fail(body);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void theDeviceTableFollowsTheGatewayScreensSwitch() {
		assertEquals("light", JsonPayload.getDeviceType(4));
		// Names match regardless of case, so LIGHT gives 4; an unknown name gives -1, and code 24
		// has no name, so it reads unknown.
		assertEquals(4, JsonPayload.getDeviceCode("LIGHT"));
		assertEquals("gateway", JsonPayload.getDeviceType(0));
		assertEquals("system", JsonPayload.getDeviceType(30));
		assertEquals(11, JsonPayload.getDeviceCode("r9batch"));
		assertEquals(-1, JsonPayload.getDeviceCode("toaster"));
		assertEquals("unknown", JsonPayload.getDeviceType(24));
		// Code -1 gets the unknown large icon.
		assertEquals(R.drawable.ic_unknown_l, JsonPayload.getDeviceIconLarge(-1));
		assertEquals(R.drawable.ic_outlet, JsonPayload.getDeviceIconSmall(7));
	}
}
