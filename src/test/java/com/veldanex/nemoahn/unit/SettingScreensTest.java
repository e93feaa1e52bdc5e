/*
 * Drives the setting screens reached from device control screens (schedule editor, sub-device
 * info, push-message settings and the temperature-sensor editor) under Robolectric, and checks
 * what each one writes to the gateway state read through at(GW, ...). Most tests first open a
 * control screen from DeviceScreens, press a row's setting or schedule button, and take the
 * started screen with next. Dialog results are handed back to the caller with receiveResult, and
 * control screens are paused and resumed to make them reload. Gateway writes are asynchronous, so
 * each check on them polls with AppStart.waitFor or waitTimed instead of asserting at once.
 */
package com.veldanex.nemoahn.unit;

import static com.veldanex.nemoahn.Screens.at;
import static com.veldanex.nemoahn.Screens.click;
import static com.veldanex.nemoahn.Screens.text;
import static com.veldanex.nemoahn.Screens.next;
import static com.veldanex.nemoahn.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.GatewayViewActivity;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.Screens;
import com.veldanex.nemoahn.SubDeviceInfoActivity;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.propertis.SchedulEditorDialog;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.propertis.TempSensorEditorDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The schedule editor, sub-device info, push-message and temperature-sensor screens, opened from their control screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends DeviceScreens {

	/**
	 * Opens the light control screen and waits until its list has two rows, so callers can press
	 * buttons in row 0 or row 1 without finding a null child.
	 */
	private ActivityController<LightControlActivity> lightListed() {
		ActivityController<LightControlActivity> c = light();
		rows(c.get().findViewById(R.id.listView), 2);
		return c;
	}

	/**
	 * Reaches the schedule editor through the first row's schedule edit button and returns it only
	 * once the gateway's single stored event is listed. Tests can then read or delete that event
	 * straight away.
	 */
	private ScheduleEditorActivity scheduleOfLightSwitch1() {
		LightControlActivity screen = lightListed().get();
		((ListView) screen.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.controlScheduleEditButton).performClick();
		ScheduleEditorActivity editor = next(screen, ScheduleEditorActivity.class).get();
		ListView events = editor.findViewById(R.id.listView);
		AppStart.waitFor(() -> events.getChildCount() == 1);
		return editor;
	}

	@Test
	public void scheduleEditorLoadsAddsAndRemovesAnEventAndSavesToTheGateway() {
		// The loaded page holds one 07:30 ON event, with Friday checked and Saturday not.
		ScheduleEditorActivity editor = scheduleOfLightSwitch1();
		ListView events = editor.findViewById(R.id.listView);
		assertEquals("07:30", text(events.getChildAt(0), R.id.timeTextView));
		assertEquals("ON", text(events.getChildAt(0), R.id.switchTextView));
		assertTrue(((CheckBox) editor.findViewById(R.id.checkBoxFri)).isChecked());
		assertFalse(((CheckBox) editor.findViewById(R.id.checkBoxSat)).isChecked());

		click(editor, "Add");
		SchedulEditorDialog dialog = next(editor, SchedulEditorDialog.class).get();
		// A light's event has no temperature, so the temperature part of the dialog is hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.layoutTemp).getVisibility());
		((NumberPicker) dialog.findViewById(R.id.numberPickerHour)).setValue(18);
		((NumberPicker) dialog.findViewById(R.id.numberPickerMin)).setValue(3);
		// Hour 18 with minute position 3 comes back as an 18:15 OFF row; the test expects minute
		// position 3 to show as 15.
		click(dialog, "OK");
		assertTrue(dialog.isFinishing());
		// Robolectric does not pass a finished activity's result back to the activity that started
		// it, so the dialog's result is handed to the editor here.
		shadowOf(editor).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		AppStart.waitFor(() -> events.getChildCount() == 2);
		assertEquals("18:15", text(events.getChildAt(1), R.id.timeTextView));
		assertEquals("OFF", text(events.getChildAt(1), R.id.switchTextView));

		// Deleting the original 07:30 row leaves the new 18:15 event as the only one, at position
		// 0.
		events.getChildAt(0).findViewById(R.id.delRow).performClick();
		AppStart.waitFor(() -> events.getChildCount() == 1);
		click(editor, "Save");
		// The save only counts as done once the gateway's list holds exactly one event with hour
		// 18, which rules out the old 07:30 event still being stored.
		AppStart.waitFor(() -> {
			List<?> list = (List<?>) at(GW, "light", 1, "schedule", "switches", "0", "schedules", "0", "list");
			return list.size() == 1 && Integer.valueOf(18).equals(((Map<?, ?>) list.get(0)).get("hour"));
		});
		// No day box is touched in this test, so the stored day field is expected to keep its
		// value.
		assertEquals(31, at(GW, "light", 1, "schedule", "switches", "0", "schedules", "0", "wday"));
		assertEquals(15, at(GW, "light", 1, "schedule", "switches", "0", "schedules", "0", "list", "0", "min"));
		assertEquals("18:15", text(events.getChildAt(0), R.id.timeTextView));
	}

	@Test
	public void scheduleEditorRefusesAPageWithoutDaysOrEvents() {
		// Keeps a copy of the gateway schedule to show later that neither refused save reached it.
		ScheduleEditorActivity editor = scheduleOfLightSwitch1();
		Object before = at(GW, "light", 1, "schedule");
		// Unchecking these five boxes leaves the page with no day selected.
		for (int id : new int[] { R.id.checkBoxMon, R.id.checkBoxTue, R.id.checkBoxWen, R.id.checkBoxThe, R.id.checkBoxFri }) {
			editor.findViewById(id).performClick();
		}
		click(editor, "Save");
		assertEquals("Page 1 has no days selected.", Screens.dialogMessage());

		// Sunday is checked so that the day rule passes and the next save fails only on the event
		// rule. Then the page's only event is deleted.
		editor.findViewById(R.id.checkBoxSun).performClick();
		((ListView) editor.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.delRow).performClick();
		click(editor, "Save");
		assertEquals("Page 1 has no events.", Screens.dialogMessage());
		// Reloading from the gateway brings back the one stored event, and the schedule there
		// equals the copy taken before.
		editor.onRefresh(null);
		AppStart.waitFor(() -> ((ListView) editor.findViewById(R.id.listView)).getChildCount() == 1);
		assertEquals(before, at(GW, "light", 1, "schedule"));
	}

	@Test
	public void subDeviceInfoRenamesASwitchKeptInTheDatabaseAndShownOnTheControlScreen() {
		ActivityController<LightControlActivity> c = lightListed();
		ListView list = c.get().findViewById(R.id.listView);
		list.getChildAt(0).findViewById(R.id.controlSettingButton).performClick();
		SubDeviceInfoActivity info = next(c.get(), SubDeviceInfoActivity.class).get();
		EditText name = info.findViewById(R.id.deviceNameEditText);
		// The name field starts with the switch's stored name.
		assertEquals("Switch 1", name.getText().toString());

		name.setText("Desk lamp");
		assertEquals("Save", text(info.getWindow().getDecorView(), R.id.confirmButton));
		info.findViewById(R.id.confirmButton).performClick();
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		// The new name is kept in the local Database under the gateway, device type, device index
		// and switch number.
		assertEquals("Desk lamp", Database.getInstance().getSubDeviceName(GW, "light", 1, 1));

		// Pausing and resuming the control screen makes it reload, so row 0's title shows the name
		// from the Database.
		c.pause().resume();
		AppStart.waitFor(() -> list.getChildAt(0) != null && "Desk lamp".equals(text(list.getChildAt(0), R.id.titleTextView)));
	}

	/** From the gateway list to the device's control screen and its settings screen, renames it there; the list shows the name on return. */
	private static void renameFromItsSettings(String gw, String shown, String name) throws Exception {
		// The gateway list is opened with the given gateway account. The row for the device is
		// waited on by its shown title and then tapped.
		ActivityController<GatewayViewActivity> home = open(GatewayViewActivity.class,
				Screens.gateway(gw, "Home", 144));
		ExpandableListView list = home.get().findViewById(R.id.listExpandableView);
		AppStart.waitTimed(() -> Screens.row(list, shown) != null);
		Screens.tap(list, shown);
		// The home screen is paused here and resumed only after the control screen is destroyed,
		// so it reloads on return and can list the new name.
		home.pause();
		// Starts the control screen that the tap asked for, and from it the settings screen opened
		// by its setting button.
		ActivityController<? extends Activity> control = Screens.follow(shadowOf(home.get()).getNextStartedActivity());
		control.get().findViewById(R.id.settingButton).performClick();
		Activity info = Screens.follow(shadowOf(control.get()).getNextStartedActivity()).get();
		((EditText) info.findViewById(R.id.deviceNameEditText)).setText(name);
		info.findViewById(R.id.confirmButton).performClick();
		control.pause().stop().destroy();
		home.resume();
		AppStart.waitTimed(() -> Screens.row(list, name) != null);
	}

	@Test
	@Config(qualifiers = "w360dp-h2400dp") // a screen tall enough to lay out every row of the gateway list
	public void aDeviceRenamedFromItsOwnSettingsIsListedUnderTheNewName() throws Exception {
		// Each call renames a different device, including one on a second gateway, and checks that
		// the list shows the new name.
		renameFromItsSettings("gw060001@vendor.example", "Alarm security 5", "Back door alarm");
		renameFromItsSettings("gw060001@vendor.example", "Door lock 1", "Front door");
		renameFromItsSettings(BarnGateway.GW, "Farm controller 2", "Greenhouse");
	}

	@Test
	public void outletSubDeviceInfoSavesNameRatePushMessageAndLimitSwitch() {
		ActivityController<OutletControlActivity> c = outlet();
		ListView list = c.get().findViewById(R.id.listView);
		rows(list, 2);
		list.getChildAt(0).findViewById(R.id.controlSettingButton).performClick();
		OutletSubDeviceInfoActivity info = next(c.get(), OutletSubDeviceInfoActivity.class).get();
		EditText push = info.findViewById(R.id.user_pushmsg);
		// The push message is loaded from the gateway after the screen opens, so the test waits
		// for it before editing.
		AppStart.waitFor(() -> "Heater left on".equals(push.getText().toString()));
		assertFalse(((CheckBox) info.findViewById(R.id.limitEnableCheckbox)).isChecked());

		((EditText) info.findViewById(R.id.deviceNameEditText)).setText("Kettle");
		((EditText) info.findViewById(R.id.electric_rate)).setText("150");
		push.setText("Kettle boiling");
		// The limit box starts unchecked, so one click turns it on. The gateway is then expected
		// to hold limit_enable true.
		info.findViewById(R.id.limitEnableCheckbox).performClick();
		info.findViewById(R.id.confirmButton).performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(at(GW, "outlet", 1, "state", "limit_enable"))
				&& "Kettle boiling".equals(at(GW, "outlet", 1, "pushmsg", "switches", "0", "msg")));
		// Only switch 0's push message is changed; switch 1 keeps "Fan on".
		assertEquals("Fan on", at(GW, "outlet", 1, "pushmsg", "switches", "1", "msg"));

		c.pause().resume();
		AppStart.waitFor(() -> list.getChildAt(0) != null && "Kettle".equals(text(list.getChildAt(0), R.id.titleTextView)));
		// The cost line is derived from the saved rate of 150 and is expected to read 262.5$.
		AppStart.waitFor(() -> "262.5$".equals(text(c.get().getWindow().getDecorView(), R.id.costTextView)));

		// an emptied rate keeps the stored one, and the push message is still sent
		list.getChildAt(0).findViewById(R.id.controlSettingButton).performClick();
		OutletSubDeviceInfoActivity again = next(c.get(), OutletSubDeviceInfoActivity.class).get();
		EditText push2 = again.findViewById(R.id.user_pushmsg);
		AppStart.waitFor(() -> "Kettle boiling".equals(push2.getText().toString()));
		((EditText) again.findViewById(R.id.electric_rate)).setText("");
		push2.setText("Kettle done");
		again.findViewById(R.id.confirmButton).performClick();
		assertTrue(again.isFinishing());
		AppStart.waitFor(() -> "Kettle done".equals(at(GW, "outlet", 1, "pushmsg", "switches", "0", "msg")));
		c.pause().resume();
		AppStart.waitFor(() -> "262.5$".equals(text(c.get().getWindow().getDecorView(), R.id.costTextView)));
	}

	@Test
	public void scheduleOfAnIOControlWithoutSchedulesTakesAnEventFromTheFloatingDialogAndSavesIt() {
		List<Throwable> thrown = new ArrayList<>();
		// The filter lets every record through, because add returns true. It only collects any
		// throwable logged by the XMPP connection, so the end of the test can require that none
		// were logged.
		Logger.getLogger(XMPPConnection.class.getName()).setFilter(r -> r.getThrown() == null || thrown.add(r.getThrown()));
		IOControlControlActivity screen = ioControl().get();
		// The test waits until the schedule button is selected, which shows that the control
		// screen has loaded its state.
		AppStart.waitFor(() -> screen.findViewById(R.id.controlScheduleButton).isSelected());
		screen.findViewById(R.id.controlScheduleEditButton).performClick();
		ScheduleEditorActivity editor = next(screen, ScheduleEditorActivity.class).get();
		click(editor, "Add");
		SchedulEditorDialog dialog = next(editor, SchedulEditorDialog.class).get();
		// A floating window only pauses the editor behind it, so it is not stopped and reloaded.
		assertTrue(dialog.getWindow().isFloating());
		((NumberPicker) dialog.findViewById(R.id.numberPickerHour)).setValue(6);
		click(dialog, "OK");
		shadowOf(editor).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		ListView events = editor.findViewById(R.id.listView);
		AppStart.waitFor(() -> events.getChildCount() == 1);

		// Monday is checked so that the page has a day; otherwise the save is refused, as the
		// earlier test shows.
		editor.findViewById(R.id.checkBoxMon).performClick();
		click(editor, "Save");
		AppStart.waitFor(() -> at(GW, "iocontrol", 1, "schedule") != null);
		assertEquals(6, at(GW, "iocontrol", 1, "schedule", "switches", "0", "schedules", "0", "list", "0", "hour"));
		// The filter is removed before the assertion, so it is not left on the shared logger when
		// the assertion fails.
		Logger.getLogger(XMPPConnection.class.getName()).setFilter(null);
		assertEquals(List.of(), thrown);
	}

	@Test
	public void multitabSocketUsageIsResetFromItsSettings() {
		ActivityController<MultitabControlActivity> c = multitab();
		ListView list = c.get().findViewById(R.id.listView);
		rows(list, 2);
		// Row 1 is the second socket, and its reset must set switches/1/watthour to 0 at the
		// gateway.
		list.getChildAt(1).findViewById(R.id.controlSettingButton).performClick();
		OutletSubDeviceInfoActivity info = next(c.get(), OutletSubDeviceInfoActivity.class).get();
		click(info, "Reset usage");
		// Reset usage asks for confirmation, and the usage is only cleared once that dialog is
		// accepted.
		Screens.confirm();
		AppStart.waitFor(() -> Integer.valueOf(0).equals(at(GW, "multitab", 1, "state", "switches", "1", "watthour")));

		c.pause().resume();
		// After a reload, the second row's detail text and the screen's power total are expected
		// to show the reset socket.
		AppStart.waitTimed(() -> list.getChildAt(1) != null && "0/30/--".equals(text(list.getChildAt(1), R.id.detailTextView)));
		assertEquals("800Wh / 42W", text(c.get().getWindow().getDecorView(), R.id.powerTextView));
	}

	@Test
	public void generalIOSubDeviceInfoShowsAndSavesTheModes() {
		GeneralIOControlActivity screen = generalIO().get();
		rows(screen.findViewById(R.id.listView), 2);
		screen.findViewById(R.id.settingButton).performClick();
		GeneralIOSubDeviceInfoActivity info = next(screen, GeneralIOSubDeviceInfoActivity.class).get();
		// The loaded state shows user push on, input active high, output active low and output
		// pulse style.
		assertTrue(((CheckBox) info.findViewById(R.id.userpushCheckBox)).isChecked());
		assertTrue(((RadioButton) info.findViewById(R.id.din_active_high_radio_button)).isChecked());
		assertTrue(((RadioButton) info.findViewById(R.id.dout_active_low_radio_button)).isChecked());
		assertTrue(((RadioButton) info.findViewById(R.id.dout_pulse_radio_button)).isChecked());

		// Each click flips one setting. The gateway is then expected to hold userpush false,
		// dinactive 0 and doutstyle false, while systempush, which no control here changes, stays
		// true.
		info.findViewById(R.id.userpushCheckBox).performClick();
		info.findViewById(R.id.din_active_low_radio_button).performClick();
		info.findViewById(R.id.dout_normal_radio_button).performClick();
		info.findViewById(R.id.confirmButton).performClick();
		AppStart.waitFor(() -> Integer.valueOf(0).equals(at(GW, "generalio", 1, "state", "dinactive")));
		assertEquals(false, at(GW, "generalio", 1, "state", "userpush"));
		assertEquals(false, at(GW, "generalio", 1, "state", "doutstyle"));
		assertEquals(true, at(GW, "generalio", 1, "state", "systempush"));
	}

	@Test
	public void pushMessageSettingsOfAnIOSwitchAreReadAndSaved() {
		GeneralIOControlActivity screen = generalIO().get();
		ListView list = screen.findViewById(R.id.listView);
		rows(list, 2);
		// Row 1 opens the push-message screen of input 2, which is stored at pushmsg switches
		// index 1.
		list.getChildAt(1).findViewById(R.id.controlSettingButton).performClick();
		GeneralIOPushMsgSettingActivity settings = next(screen, GeneralIOPushMsgSettingActivity.class).get();
		EditText push = settings.findViewById(R.id.user_pushmsg);
		AppStart.waitFor(() -> "Alarm".equals(push.getText().toString()));
		assertEquals("Push message of input 2", text(settings.getWindow().getDecorView(), R.id.titleUserPushmsg));

		push.setText("Smoke alarm");
		settings.findViewById(R.id.confirmButton).performClick();
		AppStart.waitFor(() -> "Smoke alarm".equals(at(GW, "generalio", 1, "pushmsg", "switches", "1", "msg")));
		// Switch 0's message is not touched by saving switch 1.
		assertEquals("Gate opened", at(GW, "generalio", 1, "pushmsg", "switches", "0", "msg"));
	}

	@Test
	public void anEmptyPushMessageIsNotSent() {
		IOControlControlActivity screen = ioControl().get();
		AppStart.waitFor(() -> screen.findViewById(R.id.controlScheduleButton).isSelected());
		screen.findViewById(R.id.controlSettingButton).performClick();
		ActivityController<GeneralIOPushMsgSettingActivity> c = next(screen, GeneralIOPushMsgSettingActivity.class);
		EditText push = c.get().findViewById(R.id.user_pushmsg);
		AppStart.waitFor(() -> "Pump started".equals(push.getText().toString()));

		// An empty message still closes the screen, but nothing is sent: after a reload both the
		// field and the gateway keep "Pump started".
		push.setText("");
		c.get().findViewById(R.id.confirmButton).performClick();
		assertTrue(c.get().isFinishing());
		c.pause().resume();
		AppStart.waitFor(() -> "Pump started".equals(push.getText().toString()));
		assertEquals("Pump started", at(GW, "iocontrol", 1, "pushmsg", "switches", "0", "msg"));
	}

	@Test
	public void temperatureSensorEditorReturnsItsRangeToItsScreenAndTheGateway() {
		GeneralIOTempControlActivity screen = generalIOTemp().get();
		rows(screen.findViewById(R.id.listView), 1);
		screen.findViewById(R.id.IOtempSettingButton).performClick();
		TempSensorEditorDialog editor = next(screen, TempSensorEditorDialog.class).get();
		NumberPicker min = editor.findViewById(R.id.numberPickerMinTemp), max = editor.findViewById(R.id.numberPickerMaxTemp);
		// Both pickers count down from 99, so a value of 99 - t stands for t degrees; 94 is 5 and
		// 64 is 35.
		assertEquals(99 - 5, min.getValue());
		assertEquals(99 - 35, max.getValue());

		// This sets the range to 10 to 30 and turns the retry box on. The control screen should
		// then show 10 and 30 and the gateway should store pushmintemp 10.
		min.setValue(99 - 10);
		max.setValue(99 - 30);
		editor.findViewById(R.id.tempPushRetryCheckBox).performClick();
		click(editor, "OK");
		assertTrue(editor.isFinishing());
		shadowOf(screen).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		View top = screen.getWindow().getDecorView();
		AppStart.waitFor(() -> "10".equals(text(top, R.id.IOtempMinTempTextView)) && "30".equals(text(top, R.id.IOtempMaxTempTextView)));
		assertTrue(((CheckBox) screen.findViewById(R.id.IOtempWarningRetryCheckBox)).isChecked());
		assertEquals(10, at(GW, "generalio", 2, "state", "tempsensor", "pushmintemp"));
		assertEquals(true, at(GW, "generalio", 2, "state", "tempsensor", "temppushretry"));
	}

	@Test
	public void temperatureSensorEditorRefusesALowestNotBelowTheHighest() {
		// The dialog is opened directly with extras for a 5 to 35 range. Setting the lowest to 35
		// makes it equal to the highest, so OK is refused and the dialog stays open.
		TempSensorEditorDialog editor = open(TempSensorEditorDialog.class, new android.content.Intent()
				.putExtra("TEMPPUSH", true).putExtra("TEMPPUSHRETRY", false).putExtra("MINTEMP", 5).putExtra("MAXTEMP", 35)).get();
		((NumberPicker) editor.findViewById(R.id.numberPickerMinTemp)).setValue(99 - 35);
		click(editor, "OK");
		assertEquals("The lowest temperature must be below the highest.", Screens.dialogMessage());
		assertFalse(editor.isFinishing());
	}
}
