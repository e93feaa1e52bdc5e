/*
 * Drives the air conditioner screens under Robolectric and checks each change twice: once in the
 * screen's views, and once in the gateway's stored state for GW, read back with part(GW,
 * "airconditioner", idx, "roomcons", room). Screens start from an intent built by aircon and are
 * worked with clicks. Every wait on the gateway goes through waitTimed, because its reply comes
 * later than the click that caused it. The dialogs either send their choice themselves, or their
 * result is handed back by hand with receiveResult to the screen that started them.
 */
package com.veldanex.nemoahn.unit;

import static com.veldanex.nemoahn.Screens.part;
import static com.veldanex.nemoahn.AppStart.waitTimed;
import static com.veldanex.nemoahn.Screens.click;
import static com.veldanex.nemoahn.Screens.text;
import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.veldanex.nemoahn.GatewayChildDeviceInfoActivity;
import com.veldanex.nemoahn.GatewayViewActivity;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.propertis.AirconditionerDirectionDialog;
import com.veldanex.nemoahn.propertis.AirconditionerModeDialog;
import com.veldanex.nemoahn.propertis.AirconditionerOffsetEditorDialog;
import com.veldanex.nemoahn.propertis.AirconditionerWindDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/** Air conditioners: the control screen, its mode, wind and direction dialogs, the offset editor and the multi-room list. */
@RunWith(RobolectricTestRunner.class)
public class AirconditionerScreensTest extends HeatingGateway {

	/**
	 * Builds the intent for an air conditioner screen of device idx. The remaining arguments come
	 * in pairs, an upper-case extra name followed by the lower-case key it is paired with.
	 */
	static Intent aircon(Class<?> screen, int idx) {
		return caller(screen, "airconditioner", idx, "ROOMCON_COUNT", "roomconcnt", "RESERVATION", "reservation",
				"MIN_TEMP", "mintemp", "MAX_TEMP", "maxtemp", "HEATER", "heater", "COOLER", "cooler",
				"NATURALWIND", "naturalwind", "WINDMODE", "windmode", "SCHEDULE", "schedule");
	}

	@Test
	public void controlShowsModeWindAndDirectionAndPowerChangesIt() {
		AirconditionerControlActivity screen = Screens.open(AirconditionerControlActivity.class, aircon(AirconditionerControlActivity.class, 1)).get();
		// Waits for the first state reply. The set temperature, mode, wind and direction checks
		// below hold only once it has arrived.
		waitTimed(() -> text(screen, R.id.currentTempTextView).equals("27℃"));
		assertEquals("24℃", text(screen, R.id.settedTempTextView));
		assertEquals("Cooling", text(screen, R.id.stateMode));
		assertEquals("Middle wind", text(screen, R.id.stateWindPower));
		assertEquals("Up and down", text(screen, R.id.stateWindDirection));

		// Ten presses from 24 would reach 34, but the shown value stops at 30, so the set
		// temperature is capped. The gateway must then store 30 for room 1.
		for (int i = 0; i < 10; i++) {
			screen.findViewById(R.id.tempUpButton).performClick();
		}
		assertEquals("30℃", text(screen, R.id.settedTempTextView));
		waitTimed(() -> Integer.valueOf(30).equals(part(GW, "airconditioner", 1, "roomcons", 1).get("settemp")));

		// Power off and lock are clicked back to back, and the wait below needs both flags at room
		// 1.
		screen.findViewById(R.id.controlPowerButton).performClick();
		screen.findViewById(R.id.controlLockButton).performClick();
		waitTimed(() -> Boolean.FALSE.equals(part(GW, "airconditioner", 1, "roomcons", 1).get("on"))
				&& Boolean.TRUE.equals(part(GW, "airconditioner", 1, "roomcons", 1).get("lock")));
		// With the power off, the mode label becomes invisible rather than gone.
		waitTimed(() -> screen.findViewById(R.id.stateMode).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void modeWindAndDirectionDialogsSendTheChoiceAndTheScreenShowsIt() {
		ActivityController<AirconditionerControlActivity> control = Robolectric
				.buildActivity(AirconditionerControlActivity.class, aircon(AirconditionerControlActivity.class, 1)).setup();
		AirconditionerControlActivity screen = control.get();
		// The first reply must have shown Cooling before a dialog opens, because choose expects
		// the cooler radio to be checked.
		waitTimed(() -> text(screen, R.id.stateMode).equals("Cooling"));

		// Each dialog first shows the current choice and then a different one is picked; the
		// gateway's mode, wind and direction for room 1 must each change before the next dialog
		// opens.
		choose(screen, R.id.controlModeButton, AirconditionerModeDialog.class, R.id.radio_mode_cooler, R.id.radio_mode_heater);
		waitTimed(() -> Integer.valueOf(4).equals(part(GW, "airconditioner", 1, "roomcons", 1).get("mode")));
		choose(screen, R.id.controlWindButton, AirconditionerWindDialog.class, R.id.radio_middle, R.id.radio_natural);
		waitTimed(() -> Integer.valueOf(4).equals(part(GW, "airconditioner", 1, "roomcons", 1).get("wind")));
		choose(screen, R.id.controlDirectionButton, AirconditionerDirectionDialog.class, R.id.radio_updown, R.id.radio_all);
		waitTimed(() -> Integer.valueOf(3).equals(part(GW, "airconditioner", 1, "roomcons", 1).get("direction")));

		// The pause and resume cycle gives the screen a fresh read after the three dialogs have
		// sent their choices on their own.
		control.pause().resume();
		// the screen's polls may show the new mode already: wait for the last choice, the direction, too
		waitTimed(() -> text(screen, R.id.stateMode).equals("Heating") && text(screen, R.id.stateWindDirection).equals("All directions"));
		assertEquals("Natural wind", text(screen, R.id.stateWindPower));
		assertEquals("All directions", text(screen, R.id.stateWindDirection));
	}

	/** Opens the dialog the button starts, waits for the gateway's choice to be checked, then picks another. */
	private static <T extends Activity> void choose(Activity screen, int button, Class<T> dialog, int shown, int picked) {
		screen.findViewById(button).performClick();
		// Screens.started picks the intent that the click started for this dialog class, and the
		// dialog is then opened as a screen of its own.
		Intent started = Screens.started(screen, dialog);
		T d = Screens.open(dialog, started).get();
		// The pick is made only once the dialog has loaded and checked the current value, so it
		// changes a filled dialog rather than racing its load.
		waitTimed(() -> ((RadioButton) d.findViewById(shown)).isChecked());
		d.findViewById(picked).performClick();
	}

	@Test
	public void modeDialogShowsOnlyTheModesTheDeviceHas() {
		// Only USER and INDEX are given, so which buttons the dialog hides and which one it checks
		// cannot come from capability extras in the intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirconditionerModeDialog.class);
		intent.putExtra("USER", GW);
		intent.putExtra("INDEX", 1);
		AirconditionerModeDialog dialog = Screens.open(AirconditionerModeDialog.class, intent).get();
		// This device offers neither heater, cooler nor reservation mode, so those buttons are
		// gone while auto stays visible.
		assertEquals(View.GONE, dialog.findViewById(R.id.radio_mode_heater).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.radio_mode_cooler).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.radio_mode_reservation).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.radio_mode_auto).getVisibility());
		// The cooler button is checked once the current mode arrives, even though it is hidden.
		waitTimed(() -> ((RadioButton) dialog.findViewById(R.id.radio_mode_cooler)).isChecked());
	}

	@Test
	public void offsetEditorShowsTheGivenOffsetAndReturnsThePickedOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirconditionerOffsetEditorDialog.class);
		intent.putExtra("OFFSETTEMP", 3);
		AirconditionerOffsetEditorDialog dialog = Screens.open(AirconditionerOffsetEditorDialog.class, intent).get();
		NumberPicker picker = dialog.findViewById(R.id.numberPickerOffsetTemp);
		// An offset of 3 passed in shows as picker value 7, and picker value 12 comes back as an
		// offset of -2. The picker's values are therefore positions, not the offsets themselves.
		assertEquals(7, picker.getValue());
		picker.setValue(12);
		click(dialog, "Done");
		assertEquals(0x16FA, shadowOf(dialog).getResultCode());
		assertEquals(-2, shadowOf(dialog).getResultIntent().getIntExtra("OFFSETTEMP", 0));
	}

	@Test
	public void deviceInfoStoresTheOffsetAndTheScreenShowsTheRoomWithIt() {
		Intent home = Screens.gateway(GW, "Heating", 144);
		GatewayViewActivity gateway = Screens.open(GatewayViewActivity.class, home).get();
		ExpandableListView list = gateway.findViewById(R.id.listExpandableView);
		// The row exists only after the list has loaded, so the long press waits for it.
		waitTimed(() -> Screens.row(list, "Air conditioner 1") != null);
		Screens.longPress(list, "Air conditioner 1");
		// The long press starts the device info screen, which is taken from the gateway screen's
		// next started activity.
		GatewayChildDeviceInfoActivity info = Screens.open(GatewayChildDeviceInfoActivity.class, shadowOf(gateway).getNextStartedActivity()).get();
		assertEquals(View.VISIBLE, info.findViewById(R.id.AirconditionerOffsetSettingLayout).getVisibility());
		// The offset checkbox is ticked before the value is edited, and confirm later stores both.
		info.findViewById(R.id.AirconditionerOffsetCheckbox).performClick();
		info.findViewById(R.id.offsetTempTextView).performClick();
		Intent started = shadowOf(info).getNextStartedActivity();
		AirconditionerOffsetEditorDialog dialog = Screens.open(AirconditionerOffsetEditorDialog.class, started).get();
		((NumberPicker) dialog.findViewById(R.id.numberPickerOffsetTemp)).setValue(12);
		click(dialog, "Done");
		// The two screens were opened separately, so the dialog's result code and intent are
		// delivered to the info screen by hand.
		shadowOf(info).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		info.findViewById(R.id.confirmButton).performClick();

		// the room is 27 at the gateway; the stored offset -2 shows it as 25
		AirconditionerControlActivity screen = Screens.open(AirconditionerControlActivity.class, aircon(AirconditionerControlActivity.class, 1)).get();
		waitTimed(() -> text(screen, R.id.currentTempTextView).equals("25℃"));
	}

	@Test
	public void listOpensEachRoom() {
		// Opens the list for device 2, which should show three rooms.
		AirconditionerListActivity screen = Screens.open(AirconditionerListActivity.class, aircon(AirconditionerListActivity.class, 2)).get();
		ListView list = screen.findViewById(R.id.listView);
		waitTimed(() -> list.getChildCount() == 3);
		opensEachRoom(screen, list, 3);
		// The third row's outdoor button is clicked; afterwards room 3's flag must read false
		// while room 2's stays false.
		list.getChildAt(2).findViewById(R.id.controlOutButton).performClick();
		waitTimed(() -> Boolean.FALSE.equals(part(GW, "thermostat", 2, "roomcons", 3).get("outdoor")));
		assertTrue(part(GW, "thermostat", 2, "roomcons", 2).get("outdoor") == Boolean.FALSE);
	}
}
