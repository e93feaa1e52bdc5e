/*
 * Drives each control screen against the state its gateway holds. A test opens a screen with the
 * DeviceScreens helpers and checks that the header and list rows show the gateway's values. It
 * then clicks, drags or selects a control and waits until the gateway's state changes and the
 * screen shows the change. Gateway state is read with part and at, by device kind, index and path.
 * List checks go through rows, which also waits until no row has its processing overlay up, so a
 * row is read only after its reply has arrived. Every test relies on the login done in the
 * DeviceScreens @Before hook.
 */
package com.veldanex.nemoahn.unit;

import static com.veldanex.nemoahn.Screens.at;
import static com.veldanex.nemoahn.Screens.part;
import static com.veldanex.nemoahn.Screens.text;
import static com.veldanex.nemoahn.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each control screen shows what the stand-in gateway holds, and its controls change it there. */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest extends DeviceScreens {

	@Test
	public void lightShowsItsSwitchesAndSetsSwitchDimmingAndMainSwitchAtTheGateway() {
		// light() passes SWITCH_COUNT 2 and DIM_MODE 1, so two rows are expected: the first in its
		// dimming layout and the second in the plain one.
		LightControlActivity screen = light().get();
		ListView list = screen.findViewById(R.id.listView);
		rows(list, 2);
		// The dimming row uses the powerSwitch, seekbar and detailTextView ids, while the plain
		// row uses the NotDimming ids. Each row must be queried with its own set of ids.
		View dimmed = list.getChildAt(0), plain = list.getChildAt(1);
		assertEquals("Bench lights", text(screen.getWindow().getDecorView(), R.id.titleTextView));
		assertEquals("Switch 1", text(dimmed, R.id.titleTextView));
		assertTrue(((Switch) dimmed.findViewById(R.id.powerSwitch)).isChecked());
		assertEquals("5", text(dimmed, R.id.detailTextView));
		assertEquals(5, ((SeekBar) dimmed.findViewById(R.id.seekbar)).getProgress());
		assertEquals(View.GONE, plain.findViewById(R.id.layoutForDimming).getVisibility());
		assertEquals("Switch 2", text(plain, R.id.titleTextViewNotDimming));
		assertFalse(((Switch) plain.findViewById(R.id.powerSwitchNotDimming)).isChecked());
		// A selected schedule button on row 2 means the schedule is set for switch 2 in the
		// gateway state.
		assertTrue(plain.findViewById(R.id.controlScheduleButton).isSelected());
		Switch main = screen.findViewById(R.id.mainSwitch);
		// The main switch reads checked here with only switch 1 on. A click on it further down
		// drives both switches off.
		assertTrue(main.isChecked());

		plain.findViewById(R.id.powerSwitchNotDimming).performClick();
		// Switch numbers in gateway paths start at 1 while list children start at 0, so list child
		// 1 is switch 2.
		AppStart.waitFor(() -> Boolean.TRUE.equals(part(GW, "light", 1, "switches", 2).get("on")));
		// After each change the rows are waited out again and children are fetched afresh, not
		// taken from the views found earlier.
		rows(list, 2);
		assertTrue(((Switch) list.getChildAt(1).findViewById(R.id.powerSwitchNotDimming)).isChecked());

		SeekBar seekBar = list.getChildAt(0).findViewById(R.id.seekbar);
		seekBar.setProgress(9);
		// The new value is committed by calling the listener's onStopTrackingTouch through the
		// Robolectric shadow, as a finished drag would.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		AppStart.waitFor(() -> Integer.valueOf(9).equals(part(GW, "light", 1, "switches", 1).get("dimval")));
		// The detail text follows the gateway's dimval, going from 5 to 9.
		AppStart.waitFor(() -> "9".equals(text(list.getChildAt(0), R.id.detailTextView)));

		main.performClick();
		AppStart.waitFor(() -> Boolean.FALSE.equals(part(GW, "light", 1, "switches", 1).get("on"))
				&& Boolean.FALSE.equals(part(GW, "light", 1, "switches", 2).get("on")));
		rows(list, 2);
		assertFalse(((Switch) list.getChildAt(0).findViewById(R.id.powerSwitch)).isChecked());
		assertFalse(((Switch) list.getChildAt(1).findViewById(R.id.powerSwitchNotDimming)).isChecked());
		assertFalse(main.isChecked());
	}

	@Test
	public void batchLightShowsAndSetsItsSwitchAndSchedule() {
		// Code 26 with one switch and DIM_MODE 0. This screen has no list, so its state is read
		// from the main switch and the schedule button.
		BatchLightControlActivity screen = open(BatchLightControlActivity.class,
				control(26, 1, "Hall", "SWITCH_COUNT", 1, "DIM_MODE", 0, "SCHEDULE", true)).get();
		Switch main = screen.findViewById(R.id.mainSwitch);
		View schedule = screen.findViewById(R.id.controlScheduleButton);
		AppStart.waitFor(() -> main.isChecked());
		assertEquals(View.GONE, screen.findViewById(R.id.controlSettingButton).getVisibility());

		main.performClick();
		AppStart.waitFor(() -> Boolean.FALSE.equals(part(GW, "batchlight", 1, "switches", 1).get("on")));
		schedule.performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(part(GW, "batchlight", 1, "switches", 1).get("schedule")));
		// onRefresh(null) makes the screen read the gateway again, so the wait below sees the
		// stored values and not just the local toggles.
		screen.onRefresh(null);
		AppStart.waitFor(() -> !main.isChecked() && schedule.isSelected());
	}

	@Test
	public void batchMainSwitchIsLightsOffSwitchOffAndGasOn() {
		BatchControlActivity screen = open(BatchControlActivity.class,
				control(11, 1, "Entrance", "SWITCH_COUNT", 2, "SCHEDULE", false)).get();
		ListView list = screen.findViewById(R.id.listView);
		rows(list, 2);
		assertEquals("All lights off", text(list.getChildAt(0), R.id.titleTextViewNotDimming));
		assertEquals("Gas valve lock", text(list.getChildAt(1), R.id.titleTextViewNotDimming));
		Switch main = screen.findViewById(R.id.mainSwitch);
		assertTrue(main.isChecked());

		// One click on the batch main switch writes opposite values: switch 1 on and switch 2 off.
		// The rows then show checked and unchecked, and main goes unchecked.
		main.performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(part(GW, "r9batch", 1, "switches", 1).get("on"))
				&& Boolean.FALSE.equals(part(GW, "r9batch", 1, "switches", 2).get("on")));
		rows(list, 2);
		assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.powerSwitchNotDimming)).isChecked());
		assertFalse(((Switch) list.getChildAt(1).findViewById(R.id.powerSwitchNotDimming)).isChecked());
		assertFalse(main.isChecked());
	}

	@Test
	public void outletShowsPowerAndCostAndSetsASwitchAndThePowerLimit() {
		OutletControlActivity screen = outlet().get();
		ListView list = screen.findViewById(R.id.listView);
		rows(list, 2);
		View top = screen.getWindow().getDecorView();
		assertEquals("1.750kWh / 40W", text(top, R.id.powerTextView));
		assertEquals("--$", text(top, R.id.costTextView));
		assertEquals("Outlet 1", text(list.getChildAt(0), R.id.titleTextView));
		// The row detail is three slash-separated fields, and the third shows "--".
		assertEquals("1500/40/--", text(list.getChildAt(0), R.id.detailTextView));
		Spinner limit = screen.findViewById(R.id.limitValueSpinner);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.limitLayout).getVisibility());
		// The spinner holds Integer items, so getSelectedItem is compared with equals against the
		// boxed 1000.
		assertEquals(1000, limit.getSelectedItem());

		list.getChildAt(1).findViewById(R.id.powerSwitch).performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(part(GW, "outlet", 1, "switches", 2).get("on")));
		rows(list, 2);
		assertTrue(((Switch) list.getChildAt(1).findViewById(R.id.powerSwitch)).isChecked());

		// Position 15 holds 1500, as the waits below show. The selection alone sends the new
		// limit, with no confirm button.
		limit.setSelection(15);
		AppStart.waitFor(() -> Integer.valueOf(1500).equals(at(GW, "outlet", 1, "state", "limit")));
		// This second wait checks that the spinner still shows 1500 after the screen has read the
		// gateway again.
		AppStart.waitFor(() -> Integer.valueOf(1500).equals(limit.getSelectedItem()));
	}

	@Test
	public void multitabShowsItsSocketsAndSetsOne() {
		MultitabControlActivity screen = multitab().get();
		ListView list = screen.findViewById(R.id.listView);
		rows(list, 2);
		// Unlike the outlet header's kWh, this header shows energy in Wh.
		assertEquals("900Wh / 42W", text(screen.getWindow().getDecorView(), R.id.powerTextView));
		assertEquals("Socket 2", text(list.getChildAt(1), R.id.titleTextView));
		assertEquals("100/30/--", text(list.getChildAt(1), R.id.detailTextView));

		list.getChildAt(1).findViewById(R.id.powerSwitch).performClick();
		AppStart.waitFor(() -> Boolean.FALSE.equals(part(GW, "multitab", 1, "switches", 2).get("on")));
		rows(list, 2);
		assertFalse(((Switch) list.getChildAt(1).findViewById(R.id.powerSwitch)).isChecked());
	}

	@Test
	public void ioControlShowsAndSetsItsOutput() {
		IOControlControlActivity screen = ioControl().get();
		Switch main = screen.findViewById(R.id.mainSwitch);
		View schedule = screen.findViewById(R.id.controlScheduleButton);
		// The main switch starts unchecked, so only the schedule button becoming selected shows
		// that the first state reply has arrived.
		AppStart.waitFor(() -> schedule.isSelected());
		assertFalse(main.isChecked());
		// The settings button shows here, unlike on the batch light screen, which was opened
		// without PUSHMSG.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.controlSettingButton).getVisibility());

		main.performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(part(GW, "iocontrol", 1, "switches", 1).get("on")));
		screen.onRefresh(null);
		AppStart.waitFor(() -> main.isChecked() && schedule.isSelected());
	}

	@Test
	public void generalIOShowsTemperatureCurrentsInputsAndSetsAnOutput() {
		GeneralIOControlActivity screen = generalIO().get();
		ListView list = screen.findViewById(R.id.listView);
		rows(list, 2);
		View top = screen.getWindow().getDecorView();
		assertEquals("23℃", text(top, R.id.currentTempTextView));
		assertEquals("12.5A", text(top, R.id.analog0TextView));
		assertEquals("4.0A", text(top, R.id.analog1TextView));
		assertTrue(screen.findViewById(R.id.inputImageView1).isSelected());
		assertFalse(screen.findViewById(R.id.inputImageView2).isSelected());
		// INPUT_COUNT is 2, so the third input's view is gone.
		assertEquals(View.GONE, screen.findViewById(R.id.input3).getVisibility());
		assertTrue(list.getChildAt(1).findViewById(R.id.controlScheduleButton).isSelected());

		list.getChildAt(0).findViewById(R.id.powerSwitch).performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(part(GW, "generalio", 1, "switches", 1).get("on")));
		rows(list, 2);
		assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.powerSwitch)).isChecked());
	}

	@Test
	public void generalIOTempShowsTheSensorAndSetsAnOutput() {
		GeneralIOTempControlActivity screen = generalIOTemp().get();
		ListView list = screen.findViewById(R.id.listView);
		// SWITCH_COUNT 1 gives a single row.
		rows(list, 1);
		View top = screen.getWindow().getDecorView();
		assertEquals("21.5℃", text(top, R.id.currentTempTextView));
		assertEquals("5", text(top, R.id.IOtempMinTempTextView));
		assertEquals("35", text(top, R.id.IOtempMaxTempTextView));
		assertEquals("Temperature normal", text(top, R.id.IOtempWarningTempTextView));
		assertEquals("Sensor normal", text(top, R.id.IOtempWarningSensorTextView));
		assertTrue(((CheckBox) screen.findViewById(R.id.IOtempWarningCheckBox)).isChecked());
		assertTrue(screen.findViewById(R.id.inputImageView2).isSelected());
		assertTrue(screen.findViewById(R.id.tempSensorOut1).isSelected());

		list.getChildAt(0).findViewById(R.id.powerSwitch).performClick();
		// This device is index 2 of the same "generalio" kind that generalIO uses at index 1, so
		// its switches are read under index 2.
		AppStart.waitFor(() -> Boolean.FALSE.equals(part(GW, "generalio", 2, "switches", 1).get("on")));
		rows(list, 1);
		assertFalse(((Switch) list.getChildAt(0).findViewById(R.id.powerSwitch)).isChecked());
	}
}
