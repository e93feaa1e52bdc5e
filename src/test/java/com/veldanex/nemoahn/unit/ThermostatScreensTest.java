/*
 * Drives the single-room thermostat screen, the multi-room thermostat list, the reservation and
 * interval-timer dialogs and the heating-mat screen under Robolectric. Each test opens a screen
 * with an intent built by caller from HeatingGateway, clicks its controls, and polls the gateway's
 * room or heater entries through part until the change arrives. Several tests then reopen, refresh
 * or lay out the screen again to check that it shows what the gateway holds, not only what was
 * clicked.
 */
package com.veldanex.nemoahn.unit;

import static com.veldanex.nemoahn.Screens.part;
import static com.veldanex.nemoahn.AppStart.waitTimed;
import static com.veldanex.nemoahn.Screens.click;
import static com.veldanex.nemoahn.Screens.text;
import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.propertis.ThermostatReservationDialog;
import com.veldanex.nemoahn.propertis.ThermostatTimerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Thermostats: the single-room screen, the multi-room list, the reservation and timer dialogs, the heating mat. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatScreensTest extends HeatingGateway {

	/**
	 * Builds a thermostat caller intent for the given screen class and index. The arguments after
	 * the index come in pairs of an extra key and a gateway field name, and they are passed
	 * unchanged to caller.
	 */
	static Intent thermostat(Class<?> screen, int idx) {
		return caller(screen, "thermostat", idx, "ROOMCON_COUNT", "roomconcnt", "MIN_TEMP", "mintemp", "MAX_TEMP", "maxtemp",
				"OUTDOOR", "outdoor", "HOTWATER", "hotwater", "SCHEDULE", "schedule", "INTERVAL_TIMER", "interval_timer",
				"RESERVATION", "veldanex_reserve");
	}

	@Test
	public void controlShowsTheRoomAndItsButtonsChangeItAtTheGateway() {
		ThermostatControlActivity screen = Screens.open(ThermostatControlActivity.class, thermostat(ThermostatControlActivity.class, 1)).get();
		// Current temperature 21℃ is waited on because the room's state arrives after the screen
		// opens; the set temperature is 24℃ and power is on.
		waitTimed(() -> text(screen, R.id.currentTempTextView).equals("21℃"));
		assertEquals("24℃", text(screen, R.id.settedTempTextView));
		assertTrue(screen.findViewById(R.id.controlPowerButton).isSelected());
		assertFalse(screen.findViewById(R.id.controlOutButton).isSelected());

		// Each button toggles one flag of room 1, so the gateway should end with power false and
		// outdoor and hotwater true.
		screen.findViewById(R.id.controlPowerButton).performClick();
		screen.findViewById(R.id.controlOutButton).performClick();
		screen.findViewById(R.id.controlHotWaterButton).performClick();
		waitTimed(() -> Boolean.FALSE.equals(part(GW, "thermostat", 1, "roomcons", 1).get("power"))
				&& Boolean.TRUE.equals(part(GW, "thermostat", 1, "roomcons", 1).get("outdoor"))
				&& Boolean.TRUE.equals(part(GW, "thermostat", 1, "roomcons", 1).get("hotwater")));

		// Refresh reloads room 1 from the gateway, and the screen must show power off and outdoor
		// on as stored there.
		click(screen, "Refresh");
		waitTimed(() -> text(screen, R.id.currentTempTextView).equals("21℃") && !screen.findViewById(R.id.controlPowerButton).isSelected());
		assertTrue(screen.findViewById(R.id.controlOutButton).isSelected());
	}

	@Test
	public void hotWaterButtonShowsWhatTheGatewayHolds() {
		ActivityController<ThermostatControlActivity> first = Screens.open(ThermostatControlActivity.class, thermostat(ThermostatControlActivity.class, 1));
		first.get().findViewById(R.id.controlHotWaterButton).performClick();
		waitTimed(() -> Boolean.TRUE.equals(part(GW, "thermostat", 1, "roomcons", 1).get("hotwater")));
		// The first screen is fully destroyed, so the second one can only show hot water as
		// selected by reading it from the gateway.
		first.pause().stop().destroy();

		ThermostatControlActivity screen = Screens.open(ThermostatControlActivity.class, thermostat(ThermostatControlActivity.class, 1)).get();
		waitTimed(() -> text(screen, R.id.currentTempTextView).equals("21℃"));
		assertTrue(screen.findViewById(R.id.controlHotWaterButton).isSelected());
	}

	@Test
	public void setTemperatureStaysWithinMinAndMax() {
		ThermostatControlActivity screen = Screens.open(ThermostatControlActivity.class, thermostat(ThermostatControlActivity.class, 1)).get();
		waitTimed(() -> text(screen, R.id.settedTempTextView).equals("24℃"));
		// Twenty steps up from 24 would pass the maximum, so the value stops at 40. Fifty steps
		// down from 40 then stop at the minimum of 5, and each limit is what reaches the gateway.
		for (int i = 0; i < 20; i++) {
			screen.findViewById(R.id.tempUpButton).performClick();
		}
		assertEquals("40℃", text(screen, R.id.settedTempTextView));
		waitTimed(() -> Integer.valueOf(40).equals(part(GW, "thermostat", 1, "roomcons", 1).get("settemp")));

		for (int i = 0; i < 50; i++) {
			screen.findViewById(R.id.tempDownButton).performClick();
		}
		assertEquals("5℃", text(screen, R.id.settedTempTextView));
		waitTimed(() -> Integer.valueOf(5).equals(part(GW, "thermostat", 1, "roomcons", 1).get("settemp")));
	}

	@Test
	public void intervalTimerModeShowsMinutesAndStepsByFive() {
		ThermostatControlActivity screen = Screens.open(ThermostatControlActivity.class, thermostat(ThermostatControlActivity.class, 1)).get();
		waitTimed(() -> text(screen, R.id.settedTempTextView).equals("24℃"));
		// Interval mode swaps the temperature view for the timer view, and the display reads the
		// gateway's 30 minutes.
		screen.findViewById(R.id.controlIntervalButton).performClick();
		waitTimed(() -> text(screen, R.id.settedTempTextView).equals("30 min"));
		assertEquals("Interval timer", text(screen, R.id.controltextSettedTextView));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.timerView).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.thermostatView).getVisibility());

		// One up step adds five minutes, from 30 to 35, and the new value is sent as
		// intervaltimeval.
		screen.findViewById(R.id.tempUpButton).performClick();
		assertEquals("35 min", text(screen, R.id.settedTempTextView));
		waitTimed(() -> Integer.valueOf(35).equals(part(GW, "thermostat", 1, "roomcons", 1).get("intervaltimeval")));
	}

	@Test
	public void reservationIsSavedToTheGatewayAndReadBack() {
		ThermostatControlActivity screen = Screens.open(ThermostatControlActivity.class, thermostat(ThermostatControlActivity.class, 1)).get();
		waitTimed(() -> text(screen, R.id.settedTempTextView).equals("24℃"));
		screen.findViewById(R.id.controlScheduleButton).performClick();
		Intent started = Screens.started(screen, ThermostatReservationDialog.class);
		// The schedule button starts the reservation dialog with room index 1.
		assertEquals(1, started.getIntExtra("RCIDX", -1));

		// hours 0 and 3 are reserved at the gateway (mask 9); hour 1 is added
		ThermostatReservationDialog dialog = Screens.open(ThermostatReservationDialog.class, started).get();
		ListView list = dialog.findViewById(R.id.listView);
		waitTimed(() -> list.getChildCount() > 4 && hour(list, 3).isChecked());
		assertTrue(hour(list, 0).isChecked());
		assertFalse(hour(list, 1).isChecked());
		// Adding hour 1 adds 2 to the mask, so 9 + 2 = 11 is expected at the gateway, with
		// schedule set to true.
		hour(list, 1).performClick();
		dialog.findViewById(R.id.confirmButton).performClick();
		assertTrue(dialog.isFinishing());
		waitTimed(() -> Integer.valueOf(11).equals(part(GW, "thermostat", 1, "roomcons", 1).get("reservtime")));
		assertEquals(true, part(GW, "thermostat", 1, "roomcons", 1).get("schedule"));

		// Reopening with the same intent reads the mask back: hours 0, 1 and 3 are checked and
		// hour 2 is not.
		ThermostatReservationDialog again = Screens.open(ThermostatReservationDialog.class, started).get();
		ListView list2 = again.findViewById(R.id.listView);
		waitTimed(() -> list2.getChildCount() > 4 && hour(list2, 1).isChecked());
		assertTrue(hour(list2, 0).isChecked() && !hour(list2, 2).isChecked() && hour(list2, 3).isChecked());
		assertEquals("1H 00M~1H 59M", ((android.widget.TextView) list2.getChildAt(1).findViewById(R.id.thermostatReservTextView)).getText().toString());
	}

	/**
	 * Returns the reservation check box of hour h, where each hour is the list row at that
	 * position.
	 */
	private static CheckBox hour(ListView list, int h) {
		return list.getChildAt(h).findViewById(R.id.thermostatResevCheckBox);
	}

	@Test
	public void timerDialogShowsAndSendsTheIntervalTimer() {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ThermostatTimerDialog.class);
		intent.putExtra("USER", GW);
		intent.putExtra("INDEX", 1);
		intent.putExtra("RCIDX", 1);
		intent.putExtra("TIMERONOFF", true);
		intent.putExtra("TIMERVALUE", 10);
		ThermostatTimerDialog dialog = Screens.open(ThermostatTimerDialog.class, intent).get();
		NumberPicker minutes = dialog.findViewById(R.id.numberPickerMin);
		// the gateway's 30 minutes (position 5) replace the extras' 10
		waitTimed(() -> minutes.getValue() == 5);
		// The off option stays checked even though the extras pass true, which matches the gateway
		// value.
		assertFalse(((RadioButton) dialog.findViewById(R.id.radio_on)).isChecked());

		// Choosing on is sent at once, before Done. Picker position 8 is then sent as 45 minutes
		// when Done is pressed.
		dialog.findViewById(R.id.radio_on).performClick();
		waitTimed(() -> Boolean.TRUE.equals(part(GW, "thermostat", 1, "roomcons", 1).get("intervaltimer")));
		minutes.setValue(8);
		click(dialog, "Done");
		assertTrue(dialog.isFinishing());
		waitTimed(() -> Integer.valueOf(45).equals(part(GW, "thermostat", 1, "roomcons", 1).get("intervaltimeval")));
	}

	@Test
	public void listShowsEachRoomChangesItAndOpensIt() {
		// The list is opened for thermostat 2 and shows its three rooms; opensEachRoom checks each
		// row's way into its room.
		ThermostatListActivity screen = Screens.open(ThermostatListActivity.class, thermostat(ThermostatListActivity.class, 2)).get();
		ListView list = screen.findViewById(R.id.listView);
		waitTimed(() -> list.getChildCount() == 3);
		opensEachRoom(screen, list, 3);
		assertEquals("18℃/19℃", text(list.getChildAt(1), R.id.detailTextView));

		((Switch) list.getChildAt(1).findViewById(R.id.powerSwitch)).performClick();
		waitTimed(() -> Boolean.TRUE.equals(part(GW, "thermostat", 2, "roomcons", 2).get("power")));
		waitTimed(() -> list.getChildAt(1).findViewById(R.id.processOverlap).getVisibility() == View.GONE);
		assertTrue(((Switch) list.getChildAt(1).findViewById(R.id.powerSwitch)).isChecked());
		assertEquals(true, part(GW, "thermostat", 2, "roomcons", 1).get("power"));

		// another phone turns room 2 off; a refresh empties the list, its old row is tapped and the list lays out before the reply
		Screens.setstate(GW, "thermostat", 2, "roomcons", new ArrayList<>(List.of(new HashMap<>(Map.of("rcidx", 2, "power", false)))));
		View old = list.getChildAt(1).findViewById(R.id.powerSwitch);
		click(screen, "Refresh");
		old.performClick();
		Screens.layOut(list);
		// Right after Refresh and the stale click, the list lays out with no rows; three come back
		// with the reply, and room 2's switch must not have been toggled by the stale tap.
		assertEquals(0, list.getChildCount());
		AppStart.waitFor(() -> list.getChildCount() == 3);
		assertFalse(((Switch) list.getChildAt(1).findViewById(R.id.powerSwitch)).isChecked());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.processOverlap).getVisibility());
	}

	@Test
	public void listRowsShowAndSendTheirOwnIntervalTimer() {
		ThermostatListActivity screen = Screens.open(ThermostatListActivity.class, thermostat(ThermostatListActivity.class, 2)).get();
		ListView list = screen.findViewById(R.id.listView);
		waitTimed(() -> list.getChildCount() == 3);
		// room 3 is in interval timer mode at the gateway, room 1 in temperature mode
		assertTrue(list.getChildAt(2).findViewById(R.id.controlIntervalButton).isSelected());
		assertFalse(list.getChildAt(0).findViewById(R.id.controlIntervalButton).isSelected());

		// room 1's bar is dragged up and back to 22℃ while room 2's change is answered and every row is drawn again
		SeekBar bar = list.getChildAt(0).findViewById(R.id.seekbar);
		((Switch) list.getChildAt(1).findViewById(R.id.powerSwitch)).performClick();
		// Moving the bar to 20 and then 17 is expected to end at 22℃ for room 1. The stop-touch
		// call comes only after room 2's reply and a new layout, so the value sent is read from
		// the bar after every row is drawn again.
		bar.setProgress(20);
		bar.setProgress(17);
		AppStart.waitFor(() -> !(Boolean) ((ObjectMap) list.getAdapter().getItem(1)).get("isProcessing"));
		Screens.layOut(list);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppStart.waitFor(() -> list.getChildAt(0).findViewById(R.id.processOverlap).getVisibility() == View.GONE);
		assertEquals(22, part(GW, "thermostat", 2, "roomcons", 1).get("settemp"));
		// Changing the temperature leaves room 1's interval value at 30.
		assertEquals(30, part(GW, "thermostat", 2, "roomcons", 1).get("intervaltimeval"));

		// Room 3 is in interval mode, so clicking its interval button turns the timer off at the
		// gateway.
		list.getChildAt(2).findViewById(R.id.controlIntervalButton).performClick();
		waitTimed(() -> Boolean.FALSE.equals(part(GW, "thermostat", 2, "roomcons", 3).get("intervaltimer")));
	}

	@Test
	public void heatingMatShowsTheChosenHeaterAndChangesIt() {
		ThermomatControlActivity screen = Screens.open(ThermomatControlActivity.class,
				caller(ThermomatControlActivity.class, "thermomat", 1, "HEATER_COUNT", "heatercnt", "MIN_TEMP", "mintemp",
						"MAX_TEMP", "maxtemp", "SLEEP_MODE", "sleepmode")).get();
		// Heater 1 is shown first with 30℃ current, 38℃ set and power on.
		waitTimed(() -> text(screen, R.id.currentTempTextView).equals("30℃"));
		assertEquals("38℃", text(screen, R.id.settedTempTextView));
		assertTrue(screen.findViewById(R.id.controlPowerButton).isSelected());

		// Selecting heater 2 shows its own readings, and while it is off the up button is hidden.
		screen.findViewById(R.id.deviceSelectButton2).performClick();
		waitTimed(() -> text(screen, R.id.currentTempTextView).equals("25℃"));
		assertEquals("35℃", text(screen, R.id.settedTempTextView));
		assertFalse(screen.findViewById(R.id.controlPowerButton).isSelected());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tempUpButton).getVisibility());

		// Turning heater 2 on brings the up button back, and one step raises its set temperature
		// from 35 to 36. Heater 1 stays at 38.
		screen.findViewById(R.id.controlPowerButton).performClick();
		waitTimed(() -> Boolean.TRUE.equals(part(GW, "thermomat", 1, "heaters", 2).get("power")));
		waitTimed(() -> screen.findViewById(R.id.tempUpButton).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.tempUpButton).performClick();
		waitTimed(() -> Integer.valueOf(36).equals(part(GW, "thermomat", 1, "heaters", 2).get("settemp")));
		assertEquals(38, part(GW, "thermomat", 1, "heaters", 1).get("settemp"));
	}
}
