package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;

import android.content.Intent;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** Test helper: the farmer's account and its gateway "Barn" in the stand-in's data file. */
final class BarnGateway {
	static final String ACCOUNT = "farmer@mail.example";
	static final String GW = "gw040001@vendor.example";

	private BarnGateway() {
	}

	/** A fresh app, the stand-in's data file reloaded, the farmer logged in. */
	static void login() {
		AppStart.session(ACCOUNT, "farm1234");
	}

	static void logout() {
		Screens.logout(ACCOUNT);
	}

	/** The extras GatewayViewActivity gives every control screen. */
	static Intent control(Class<?> screen, int index, String name, int deviceCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("USER", GW);
		intent.putExtra("INDEX", index);
		intent.putExtra("NAME", name);
		intent.putExtra("TYPE", deviceCode);
		return intent;
	}

	/** Changes a device's state at the gateway, as the device itself or another phone would. */
	static void setstate(String devtype, int idx, String key, Object value) {
		HashMap<String, Object> item = new HashMap<>();
		item.put("idx", idx);
		item.put(key, value);
		JsonPayload payload = new JsonPayload();
		payload.setDevType(devtype);
		payload.setCommand("setstate");
		payload.addIndex(item);
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(GW, packet, null);
		AppStart.waitFor(() -> StandIn.acked(GW, packet.getMessageId()));
	}
}
