package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldanex.nemoahn.AppStart;

import org.junit.After;
import org.junit.Before;

/** Test base for the device screens: the account switches@mail.example and its gateway "Workshop". */
abstract class DeviceScreens {
	static final String ACCOUNT = "switches@mail.example";
	static final String GW = "gw020001@vendor.example";

	@Before
	public void loginToTheStandIn() {
		AppStart.session(ACCOUNT, "switch1234");
	}

	@After
	public void logout() {
		Screens.logout(ACCOUNT);
	}

	/** The extras GatewayViewActivity's switch gives every control screen, plus the given pairs. */
	static Intent control(int type, int idx, String name, Object... extras) {
		Intent intent = Screens.control(GW, type, idx, name);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Boolean) {
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			}
		}
		return intent;
	}

	/** Waits (the screen's timers running, so its delayed polls happen) until the list shows this many rows, none of them with its processing overlay up. */
	static void rows(ListView list, int count, int overlayId) {
		AppStart.waitTimed(() -> {
			if (list.getChildCount() != count) {
				return false;
			}
			for (int i = 0; i < count; i++) {
				if (list.getChildAt(i).findViewById(overlayId).getVisibility() == View.VISIBLE) {
					return false;
				}
			}
			return true;
		});
	}

	static <V extends View> V in(View row, int id) {
		return row.findViewById(id);
	}
}
