/*
 * Base for the heating and climate screen tests: it logs the heating account in and out around
 * each test, builds the intent a device screen would get from the gateway view, and walks a
 * screen's room rows through their settings screens. caller reads the devinfo held at the gateway,
 * so the intent carries whatever the gateway data holds for that device.
 */
package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.SubDeviceInfoActivity;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Test base for the heating and climate screens: the account "heating" and its gateway in the stand-in. */
abstract class HeatingGateway {
	static final String ACCOUNT = "heating@mail.example";
	static final String GW = "gw030001@vendor.example";

	@Before
	public void login() {
		AppStart.session(ACCOUNT, "heat1234");
	}

	@After
	public void logout() {
		Screens.logout(ACCOUNT);
	}

	/**
	 * The intent GatewayViewActivity gives a device's screen: Screens.control's extras, and each extra
	 * named in pairs (extra, devinfo key) from the device's devinfo at the gateway.
	 */
	static Intent caller(Class<?> screen, String devtype, int idx, String... extras) {
		// The device code comes from the devtype name, and the screen's title is the devtype
		// followed by a space and the index.
		Intent intent = Screens.control(GW, JsonPayload.getDeviceCode(devtype), idx, devtype + " " + idx)
				.setClass(RuntimeEnvironment.getApplication(), screen);
		Map<String, Object> devinfo = Screens.held(GW, devtype, idx, "devinfo");
		// extras holds pairs, so ("A", "b") puts devinfo's "b" under extra "A"; an odd count
		// throws at the last, unpaired name.
		for (int i = 0; i < extras.length; i += 2) {
			Object value = devinfo.get(extras[i + 1]);
			// Only Boolean and Integer values are handled: any other type fails the cast, and a
			// key missing from devinfo throws when its null is unboxed.
			if (value instanceof Boolean) {
				intent.putExtra(extras[i], (boolean) (Boolean) value);
			} else {
				intent.putExtra(extras[i], (int) (Integer) value);
			}
		}
		return intent;
	}

	/** Taps each room's settings button in the list (its row titled "Room n"), checks the settings screen it starts and opens it. */
	static void opensEachRoom(Activity screen, ListView list, int rooms) {
		for (int room = 1; room <= rooms; room++) {
			// Rooms count from 1 while children count from 0, and getChildAt needs the list
			// already laid out.
			View row = list.getChildAt(room - 1);
			assertEquals("Room " + room, Screens.text(row, R.id.titleTextView));
			row.findViewById(R.id.controlSettingButton).performClick();
			// The settings button must have started SubDeviceInfoActivity, whose intent names the
			// room by SUB_INDEX and DEVICE_NAME.
			Intent started = Screens.started(screen, SubDeviceInfoActivity.class);
			assertEquals(room, started.getIntExtra("SUB_INDEX", -1));
			assertEquals("Room " + room, started.getStringExtra("DEVICE_NAME"));
			// Opening it runs the settings screen's creation against that intent.
			Screens.open(SubDeviceInfoActivity.class, started).get();
		}
	}
}
