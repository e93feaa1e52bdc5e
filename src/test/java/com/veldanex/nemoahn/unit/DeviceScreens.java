/*
 * Base for the device screen tests. It logs the account in before each test and out after it, and
 * builds the intents that the gateway screen passes to each control screen. Subclasses open
 * screens through the factory methods, which pair a device code and index with the extras that
 * device needs. They then use rows to wait until a list screen has settled before reading its
 * rows.
 */
package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** Test base for the device screens: the account switches@mail.example and its gateway "Workshop". */
abstract class DeviceScreens {
	static final String ACCOUNT = "switches@mail.example";
	static final String GW = "gw020001@vendor.example";

	@Before
	public void loginToTheStandIn() {
		// Each test starts from a fresh session, so state read by a screen comes from this
		// account's gateway.
		AppStart.session(ACCOUNT, "switch1234");
	}

	@After
	public void logout() {
		Screens.logout(ACCOUNT);
	}

	/** The extras GatewayViewActivity's switch gives every control screen, plus the given pairs. */
	static Intent control(int type, int idx, String name, Object... extras) {
		// Extras come as key-value pairs, for example "SWITCH_COUNT", 2, "SCHEDULE", true. Keys
		// must be Strings and values Booleans or Integers. Any other value type fails the cast,
		// and an odd count runs past the end of the array.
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

	/** The workshop's devices, each opened with the extras the gateway screen gives it. */
	static ActivityController<LightControlActivity> light() {
		return Screens.open(LightControlActivity.class, control(4, 1, "Bench lights",
				"SWITCH_COUNT", 2, "DIM_MODE", 1, "SCHEDULE", true));
	}

	static ActivityController<OutletControlActivity> outlet() {
		return Screens.open(OutletControlActivity.class, control(7, 1, "Bench outlets",
				"SWITCH_COUNT", 2, "SCHEDULE", true, "OUTLET_TYPE", 1));
	}

	static ActivityController<MultitabControlActivity> multitab() {
		return Screens.open(MultitabControlActivity.class, control(27, 1, "Desk", "SWITCH_COUNT", 2, "SCHEDULE", false));
	}

	static ActivityController<IOControlControlActivity> ioControl() {
		return Screens.open(IOControlControlActivity.class, control(28, 1, "Pump",
				"SWITCH_COUNT", 1, "INPUT_COUNT", 1, "SCHEDULE", true, "PUSHMSG", true));
	}

	static ActivityController<GeneralIOControlActivity> generalIO() {
		return Screens.open(GeneralIOControlActivity.class, control(6, 1, "Gate",
				"DEVICEVERSION", 6, "SWITCH_COUNT", 2, "SCHEDULE", true, "TEMPERATURE", true, "INPUT_COUNT", 2));
	}

	static ActivityController<GeneralIOTempControlActivity> generalIOTemp() {
		return Screens.open(GeneralIOTempControlActivity.class, control(6, 2, "Cold store",
				"DEVICEVERSION", 4, "SWITCH_COUNT", 1, "SCHEDULE", false, "TEMPERATURE", true, "INPUT_COUNT", 2));
	}

	/** Waits (the screen's timers running, so its delayed polls happen) until the list shows this many rows, none of them with its processing overlay up. */
	static void rows(ListView list, int count) {
		// Passes only when the child count matches exactly and every row has its processing
		// overlay hidden. Too few rows, too many, or any row still waiting all keep it polling.
		AppStart.waitTimed(() -> {
			if (list.getChildCount() != count) {
				return false;
			}
			for (int i = 0; i < count; i++) {
				// A visible overlay means a row is still awaiting its reply, so its values could
				// be stale.
				if (list.getChildAt(i).findViewById(R.id.processOverlap).getVisibility() == View.VISIBLE) {
					return false;
				}
			}
			return true;
		});
	}
}
