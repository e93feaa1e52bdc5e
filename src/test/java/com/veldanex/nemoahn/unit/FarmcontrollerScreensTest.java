/*
 * Drives the farm controller screen through its outputs list, the per-output settings dialog and
 * the controller settings screen, then checks what the gateway holds afterwards. Setup opens the
 * screen for device code 36, index 2, and waits for both outputs to be listed, so every test
 * starts from two loaded rows. Gateway outputs are addressed by swidx, so swidx 1 is the first
 * row. Dialogs and settings screens are started by hand from the intent the screen asked for, and
 * where the screen expects a result it is fed back to it.
 */
package com.veldanex.nemoahn.unit;

import static com.veldanex.nemoahn.Screens.text;
import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.propertis.FarmcontrollerSettingEditorDialog;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The farm controller (code 36) of the Barn gateway: its outputs, output settings and controller settings. */
@RunWith(RobolectricTestRunner.class)
public class FarmcontrollerScreensTest extends BarnGateway {
	/**
	 * The control screen under test, opened again before each test.
	 */
	private FarmcontrollerControlActivity _screen;
	private ListView _list;

	/**
	 * MOTOR_COUNT and SCHEDULE go on the intent as the screen's caller would pass them; waiting
	 * for two adapter items keeps tests from touching rows before the state reply arrives.
	 */
	@Before
	public void open() {
		Intent intent = Screens.control(GW, 36, 2, "Greenhouse");
		intent.putExtra("MOTOR_COUNT", 2);
		intent.putExtra("SCHEDULE", true);
		_screen = Screens.open(FarmcontrollerControlActivity.class, intent).get();
		_list = _screen.findViewById(R.id.listView);
		AppStart.waitFor(() -> _list.getAdapter().getCount() == 2);
	}

	/**
	 * Populates the list's children before each lookup so getChildAt returns a laid-out row; doing
	 * it on every call picks up rows rebuilt after the adapter changed.
	 */
	private View row(int position) {
		shadowOf(_list).populateItems();
		return _list.getChildAt(position);
	}

	@Test
	public void showsTheOutputsAndSwitchesOneAtTheGateway() {
		// Temperatures are read from the whole window's decor view, since these header views sit
		// outside the list.
		assertEquals("12℃", text(_screen.getWindow().getDecorView(), R.id.outTempTextView));
		assertEquals("24℃", text(_screen.getWindow().getDecorView(), R.id.inTempTextView));
		assertEquals("Controller 1", text(row(0), R.id.titleTextView));
		assertEquals("30 / 30", text(row(0), R.id.detailTextView));
		// Row 0 starts off, and row 1 starts on with its schedule button selected, as the
		// gateway's state lists them.
		assertFalse(((Switch) row(0).findViewById(R.id.powerSwitch)).isChecked());
		assertTrue(((Switch) row(1).findViewById(R.id.powerSwitch)).isChecked());
		assertTrue(row(1).findViewById(R.id.controlScheduleButton).isSelected());

		row(0).findViewById(R.id.powerSwitch).performClick();
		// The processing overlay shows as soon as the switch is tapped, before the gateway
		// answers.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.processOverlap).getVisibility());
		// The tap is confirmed when the gateway's swidx 1 output holds mode 1; the item's
		// isProcessing flag then clears once that reply reaches the adapter.
		AppStart.waitFor(() -> Integer.valueOf(1).equals(Screens.part(GW, "farmcontroller", 2, "switches", 1).get("mode")));
		AppStart.waitFor(() -> !(Boolean) ((ObjectMap) _list.getAdapter().getItem(0)).get("isProcessing"));
		assertTrue(((Switch) row(0).findViewById(R.id.powerSwitch)).isChecked());
		// Once the output is on, its seek bar is disabled.
		assertFalse(row(0).findViewById(R.id.seekbar).isEnabled());

		// The schedule button sets schedule true on the same gateway output.
		row(0).findViewById(R.id.controlScheduleButton).performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens.part(GW, "farmcontroller", 2, "switches", 1).get("schedule")));
	}

	@Test
	public void aConfirmedChangeGivesWayToALaterOneAtTheDevice() {
		// Switches row 0 on and waits until the change is both held at the gateway and cleared
		// from the row's processing state.
		row(0).findViewById(R.id.powerSwitch).performClick();
		AppStart.waitFor(() -> Integer.valueOf(1).equals(Screens.part(GW, "farmcontroller", 2, "switches", 1).get("mode")));
		AppStart.waitFor(() -> !(Boolean) ((ObjectMap) _list.getAdapter().getItem(0)).get("isProcessing"));

		// Sets the gateway's swidx 1 output back to mode 0 directly, as the device itself would,
		// without going through the screen.
		setstate("farmcontroller", 2, "switches", List.of(Map.of("swidx", 1, "mode", 0)));
		// A refresh asks for state again; the row must take the device's mode 0 rather than keep
		// the mode 1 it had confirmed.
		_screen.onRefresh(null);
		AppStart.waitFor(() -> _list.getAdapter().getCount() == 2);
		ObjectMap item = (ObjectMap) _list.getAdapter().getItem(0);
		assertEquals(Integer.valueOf(0), item.<Object>get("mode"));
		assertFalse((Boolean) item.get("isProcessing"));
	}

	@Test
	public void outputSettingsDialogSavesTemperatureBandAndRange() {
		row(0).findViewById(R.id.controlSettingButton).performClick();
		// The settings button starts the dialog with the output's current setpoint, 25, in
		// SETTEMP.
		Intent asked = shadowOf(_screen).getNextStartedActivity();
		assertEquals(25, asked.getIntExtra("SETTEMP", 0));
		FarmcontrollerSettingEditorDialog dialog = Screens.open(FarmcontrollerSettingEditorDialog.class, asked).get();
		Spinner temp = dialog.findViewById(R.id.tempSpinner);
		// The temperature spinner's items are integers, and it opens on the setpoint it was given.
		assertEquals(25, temp.getSelectedItem());
		// Position 90 - 28, that is 62, is expected to save settemp 28, as the check after Done
		// shows.
		temp.setSelection(90 - 28);
		((Spinner) dialog.findViewById(R.id.rangeSpinner)).setSelection(120);
		// Spinner selections reach their listeners through posted messages, so the main looper is
		// run before Done is pressed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Screens.click(dialog, "Done");

		// The dialog finishes with result code 1122, which the screen is given along with the
		// result intent so that it sends the new settings.
		assertEquals(1122, shadowOf(dialog).getResultCode());
		shadowOf(_screen).receiveResult(asked, 1122, shadowOf(dialog).getResultIntent());
		AppStart.waitFor(() -> Integer.valueOf(28).equals(Screens.part(GW, "farmcontroller", 2, "switches", 1).get("settemp")));
		// Range position 120 saves range 120, and deltatemp, left untouched, goes out as 2.
		assertEquals(120, Screens.part(GW, "farmcontroller", 2, "switches", 1).get("range"));
		assertEquals(2, Screens.part(GW, "farmcontroller", 2, "switches", 1).get("deltatemp"));
	}

	@Test
	public void controllerSettingsAreSavedAtTheGateway() {
		_screen.findViewById(R.id.settingButton).performClick();
		// The controller's current auto interval, 30, goes to the settings screen in
		// AUTO_INTERVAL.
		Intent asked = shadowOf(_screen).getNextStartedActivity();
		assertEquals(30, asked.getIntExtra("AUTO_INTERVAL", 0));
		FarmcontrollerSubDeviceInfoActivity info = Screens.open(FarmcontrollerSubDeviceInfoActivity.class, asked).get();
		assertTrue(((Switch) info.findViewById(R.id.contSwitch)).isChecked());
		((Spinner) info.findViewById(R.id.autointervalSpinner)).setSelection(44);
		// Runs the posted spinner callbacks so position 44 is taken before the confirm press.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Turning the emergency switch is what sets emergency_open to 1 at the gateway.
		info.findViewById(R.id.emergencySwitch).performClick();
		info.findViewById(R.id.confirmButton).performClick();

		// Confirm both closes the settings screen and sends the controller state.
		assertTrue(info.isFinishing());
		// Waits on the emergency flag, then reads the rest of the same state: spinner position 44
		// is saved as auto_interval 45, and the untouched auto_time, contpower and alarm_maxtemp
		// go out as 10, 1 and 35.
		AppStart.waitFor(() -> Integer.valueOf(1).equals(Screens.held(GW, "farmcontroller", 2, "state").get("emergency_open")));
		Map<String, Object> state = Screens.held(GW, "farmcontroller", 2, "state");
		assertEquals(45, state.get("auto_interval"));
		assertEquals(10, state.get("auto_time"));
		assertEquals(1, state.get("contpower"));
		assertEquals(35, state.get("alarm_maxtemp"));
	}
}
