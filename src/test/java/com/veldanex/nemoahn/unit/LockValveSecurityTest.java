package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.propertis.DoorlockConfirmDialog;
import com.veldanex.nemoahn.propertis.GasvalveTimerDialog;
import com.veldanex.nemoahn.propertis.SilvercareTimeoutDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Door lock, gas valve, security, smart security, home box and silver care against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class LockValveSecurityTest extends FrontHouseGateway {

	/** A row is shown settled: its switch as given and no processing overlay. */
	private static boolean settled(ListView list, int position, boolean checked) {
		// Both conditions must hold: a reply that has set the switch while the processing overlay
		// is still visible does not count as settled.
		View row = row(list, position);
		return ((Switch) row.findViewById(R.id.powerSwitch)).isChecked() == checked
				&& row.findViewById(R.id.processOverlap).getVisibility() != View.VISIBLE;
	}

	/**
	 * Type 15, index 1, with one switch and no schedule; the wait is on the adapter's count, the
	 * data, not on the laid-out rows.
	 */
	private DoorlockControlActivity doorlock() {
		Intent intent = Screens.control(GW, 15, 1, "Front door")
				.putExtra("SWITCH_COUNT", 1).putExtra("SCHEDULE", false);
		DoorlockControlActivity screen = Screens.open(DoorlockControlActivity.class, intent).get();
		ListView list = screen.findViewById(R.id.listView);
		AppStart.waitFor(() -> list.getAdapter().getCount() == 1);
		return screen;
	}

	/** Toggles the lock's row, types into the confirm dialog it opens, and hands its result back. */
	private DoorlockConfirmDialog confirm(DoorlockControlActivity screen, boolean right) {
		ListView list = screen.findViewById(R.id.listView);
		// This helper taps a laid-out row view, so it waits for the list's child rather than the
		// adapter's count.
		AppStart.waitTimed(() -> list.getChildCount() == 1);
		// On the door lock, toggling the row opens a confirm dialog for a result instead of
		// sending at once.
		list.getChildAt(0).findViewById(R.id.powerSwitch).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		DoorlockConfirmDialog dialog = Screens.open(DoorlockConfirmDialog.class, started.intent).get();
		// The dialog shows a number that must be typed back.
		int number = Integer.parseInt(((TextView) dialog.findViewById(R.id.doorlock_confirm_rnumber_textview)).getText().toString());
		((EditText) dialog.findViewById(R.id.doorlock_confirm_rnumber_edittext)).setText(String.valueOf(right ? number : number == 9999 ? 1000 : number + 1));
		// A wrong entry is the shown number plus one, with 9999 turning into 1000 so it stays four
		// digits long: 4821 becomes 4822.
		dialog.findViewById(R.id.doorlock_confirm_okbutton).performClick();
		// The dialog's result goes back to the screen under the started intent, as Android would
		// deliver it.
		shadowOf(screen).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		return dialog;
	}

	@Test
	public void doorlockShowsItsStateAndOpensAfterTheConfirmNumber() {
		DoorlockControlActivity screen = doorlock();
		assertEquals("21℃", ((TextView) screen.findViewById(R.id.currentTempTextView)).getText().toString());
		// Input 1 shows as active and input 2 as inactive, from the gateway's state.
		assertTrue(screen.findViewById(R.id.inputImageView1).isSelected());
		assertFalse(screen.findViewById(R.id.inputImageView2).isSelected());
		ListView list = screen.findViewById(R.id.listView);
		assertEquals("Door lock 1", ((TextView) row(list, 0).findViewById(R.id.titleTextView)).getText().toString());

		confirm(screen, true);
		// The open state lands in the first entry of the switches list; the row must then show it
		// checked and settled.
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens.at(GW, "doorlock", 1, "state", "switches", "0", "on")));
		AppStart.waitFor(() -> settled(list, 0, true));
	}

	@Test
	public void doorlockConfirmKeepsShortInputAndAWrongNumberOpensNothing() {
		DoorlockControlActivity screen = doorlock();
		ListView list = screen.findViewById(R.id.listView);
		row(list, 0).findViewById(R.id.powerSwitch).performClick();
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		DoorlockConfirmDialog dialog = Screens.open(DoorlockConfirmDialog.class, started).get();
		((EditText) dialog.findViewById(R.id.doorlock_confirm_rnumber_edittext)).setText("12");
		// A two-digit entry is refused without closing the dialog, so the user can keep typing.
		dialog.findViewById(R.id.doorlock_confirm_okbutton).performClick();
		assertFalse(dialog.isFinishing());

		dialog = confirm(screen, false);
		// The wrong number cancels the result, and the screen then shows an alert dialog.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		later(3000);
		// Even after later(3000) the gateway does not hold the lock as on, and the row's switch
		// stays off.
		assertFalse(Boolean.TRUE.equals(Screens.at(GW, "doorlock", 1, "state", "switches", "0", "on")));
		assertFalse(((Switch) list.getChildAt(0).findViewById(R.id.powerSwitch)).isChecked());
	}

	private ActivityController<GasvalveControlActivity> gasvalve() {
		// Type 5, index 2; OPERATING_TIME makes the screen show the valve's running time.
		Intent intent = Screens.control(GW, 5, 2, "Gas").putExtra("OPERATING_TIME", true);
		ActivityController<GasvalveControlActivity> controller = Screens.open(GasvalveControlActivity.class, intent);
		Switch valve = controller.get().findViewById(R.id.mainSwitch);
		AppStart.waitFor(valve::isChecked);
		return controller;
	}

	@Test
	public void gasValveClosesAndTakesATimer() {
		ActivityController<GasvalveControlActivity> controller = gasvalve();
		GasvalveControlActivity screen = controller.get();
		// The operating time shows as minutes and seconds padded to two digits each.
		assertEquals("02:05", ((TextView) screen.findViewById(R.id.operatingTimeTextView)).getText().toString());
		Switch valve = screen.findViewById(R.id.mainSwitch);
		valve.performClick();
		AppStart.waitFor(() -> Boolean.FALSE.equals(Screens.state(GW, "gasvalve", 2).get("open")));
		assertFalse(valve.isChecked());

		View timer = screen.findViewById(R.id.controlScheduleButton);
		timer.performClick();
		Intent started = Screens.started(screen, GasvalveTimerDialog.class);
		// The screen is paused before the dialog opens, as Android pauses the screen beneath a new
		// one.
		controller.pause();
		GasvalveTimerDialog dialog = Screens.open(GasvalveTimerDialog.class, started).get();
		((NumberPicker) dialog.findViewById(R.id.numberPickerMin)).setValue(6);
		// OK with the minute picker at 6 ends with the gateway holding a timer of 30.
		Screens.click(dialog, dialog.getString(R.string.btn_ok));
		AppStart.waitFor(() -> Integer.valueOf(30).equals(Screens.state(GW, "gasvalve", 2).get("timer")));

		// The selection is cleared by hand, so only the state read on resume can set it again.
		timer.setSelected(false);
		controller.resume();
		AppStart.waitFor(timer::isSelected);

		// a second press lifts the timer: 0 is sent and no dialog opens
		timer.performClick();
		// With a timer set, the press clears it instead of starting the dialog.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		AppStart.waitFor(() -> Integer.valueOf(0).equals(Screens.state(GW, "gasvalve", 2).get("timer")));
		AppStart.waitFor(() -> !timer.isSelected());
	}

	@Test
	public void gasValveRefusesOpening() {
		GasvalveControlActivity screen = gasvalve().get();
		Switch valve = screen.findViewById(R.id.mainSwitch);
		valve.performClick();
		// the refresh's reply comes after the close's, so then the screen knows the valve is closed
		TextView time = screen.findViewById(R.id.operatingTimeTextView);
		// Blanking the time makes its return to 02:05 a sign that the refresh's reply has arrived.
		time.setText("");
		Screens.click(screen, screen.getString(R.string.dev3_refresh));
		AppStart.waitFor(() -> "02:05".contentEquals(time.getText()));

		// The opening is refused on the screen itself: the switch stays off and a warning toast is
		// shown.
		valve.performClick();
		assertFalse(valve.isChecked());
		assertEquals(screen.getString(R.string.control_text_gasvalve_open_warn), ShadowToast.getTextOfLatestToast());
		later(1000);
		// After later(1000) the gateway still holds the valve closed.
		assertEquals(Boolean.FALSE, Screens.state(GW, "gasvalve", 2).get("open"));
	}

	/** The security screen as the gateway list opens it, once its two switches are listed. */
	private static SecurityControlActivity openSecurity() {
		// Type 12, index 3, with two switches and no schedule.
		Intent intent = Screens.control(GW, 12, 3, "Security")
				.putExtra("SWITCH_COUNT", 2).putExtra("SCHEDULE", false);
		SecurityControlActivity screen = Screens.open(SecurityControlActivity.class, intent).get();
		ListView list = screen.findViewById(R.id.listView);
		AppStart.waitFor(() -> list.getAdapter().getCount() == 2);
		return screen;
	}

	@Test
	public void securityArmsAndDisarmsWithTheMainSwitch() {
		SecurityControlActivity screen = openSecurity();
		ListView list = screen.findViewById(R.id.listView);
		assertEquals("Alarm", ((TextView) row(list, 1).findViewById(R.id.titleTextView)).getText().toString());
		// Input 2 shows as active from the gateway's state.
		assertTrue(screen.findViewById(R.id.inputImageView2).isSelected());

		Switch armed = screen.findViewById(R.id.mainSecuritySwitch);
		armed.performClick();
		// The main switch arms through the first entry of switches, which row 0 then shows.
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens.at(GW, "security", 3, "state", "switches", "0", "on")));
		AppStart.waitFor(() -> armed.isChecked() && settled(list, 0, true));

		armed.performClick();
		// !TRUE also accepts an absent or null value, not just false.
		AppStart.waitFor(() -> !Boolean.TRUE.equals(Screens.at(GW, "security", 3, "state", "switches", "0", "on")));
		AppStart.waitFor(() -> !armed.isChecked() && settled(list, 0, false));
	}

	@Test
	public void securityRefreshedListLaysOutAndShowsASwitchChangedElsewhere() {
		SecurityControlActivity screen = openSecurity();
		ListView list = screen.findViewById(R.id.listView);
		Switch armed = screen.findViewById(R.id.mainSecuritySwitch);
		armed.performClick();
		AppStart.waitFor(() -> armed.isChecked() && settled(list, 0, true));

		// another phone disarms it; before the reply the list lays out and the main switch is tapped
		HashMap<String, Object> off = new HashMap<>(Map.of("swidx", 1, "on", false));
		// Another phone's disarm: switch 1, by its swidx, is set off at the gateway.
		Screens.setstate(GW, "security", 3, "switches", new ArrayList<>(List.of(off)));
		Screens.click(screen, "Refresh");
		Screens.layOut(list);
		// The refresh empties the list, so the main switch is tapped while no rows are laid out.
		assertEquals(0, list.getChildCount());
		armed.performClick();
		AppStart.waitFor(() -> list.getAdapter().getCount() == 2);
		// After the reply row 0 shows the other phone's disarm, settled and off.
		assertTrue(settled(list, 0, false));
	}

	@Test
	public void smartSecurityShowsThreeInputsAndSwitchesAnOutput() {
		// Type 31, index 4, with three switches and three inputs; the third input's layout is
		// shown only for that count.
		Intent intent = Screens.control(GW, 31, 4, "Smart security")
				.putExtra("SWITCH_COUNT", 3).putExtra("INPUT_COUNT", 3);
		SmartSecurityControlActivity screen = Screens.open(SmartSecurityControlActivity.class, intent).get();
		ListView list = screen.findViewById(R.id.listView);
		AppStart.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.input3Layout).getVisibility());
		assertTrue(screen.findViewById(R.id.inputImageView3).isSelected());
		assertEquals("Output 2", ((TextView) row(list, 1).findViewById(R.id.titleTextView)).getText().toString());

		row(list, 1).findViewById(R.id.powerSwitch).performClick();
		// Row 1 is the second entry of switches, index 1 in the path.
		AppStart.waitFor(() -> !Boolean.TRUE.equals(Screens.at(GW, "smartsecurity", 4, "state", "switches", "1", "on")));
		AppStart.waitFor(() -> settled(list, 1, false));

		// a refresh empties the list; its old row is tapped before the list lays out again
		View old = row(list, 2).findViewById(R.id.powerSwitch);
		Screens.click(screen, "Refresh");
		// The row view kept from before the refresh is tapped; the list must still end with three
		// laid-out rows and row 1 off.
		old.performClick();
		AppStart.waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
		assertTrue(settled(list, 1, false));
	}

	@Test
	public void homeboxShowsItsPartsAndSwitchesItsIo() {
		// The home box on its own gateway, type 16, index 1, with no extras.
		Intent intent = Screens.control(HOMEBOX_GW, 16, 1, "Home box");
		SmartHomeboxControlActivity screen = Screens.open(SmartHomeboxControlActivity.class, intent).get();
		ListView io = screen.findViewById(R.id.listViewIO);
		ListView door = screen.findViewById(R.id.listViewDoor);
		ListView security = screen.findViewById(R.id.listViewSecurity);
		// The box's parts fill separate lists, so the test waits for all three counts.
		AppStart.waitFor(() -> io.getAdapter().getCount() == 1 && door.getAdapter().getCount() == 1
				&& security.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.homebox_subtitle_io).getVisibility());
		assertEquals("Sensor", ((TextView) row(security, 0).findViewById(R.id.titleTextView)).getText().toString());

		row(io, 0).findViewById(R.id.powerSwitch).performClick();
		// The io row switches the generalio device with index 1.
		AppStart.waitFor(() -> !Boolean.TRUE.equals(Screens.at(HOMEBOX_GW, "generalio", 1, "state", "switches", "0", "on")));
		AppStart.waitFor(() -> settled(io, 0, false));
	}

	@Test
	public void homeboxShowsItsGasValveThatOpensAndTakesATimer() {
		Intent intent = Screens.control(HOMEBOX_GW, 16, 1, "Home box");
		SmartHomeboxControlActivity screen = Screens.open(SmartHomeboxControlActivity.class, intent).get();
		ListView gas = screen.findViewById(R.id.listViewGas);
		AppStart.waitFor(() -> gas.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.homebox_subtitle_gas).getVisibility());

		row(gas, 0).findViewById(R.id.powerSwitch).performClick();
		// The gas valve starts closed here; the row's switch opens it.
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens.state(HOMEBOX_GW, "gasvalve", 1).get("open")));
		AppStart.waitFor(() -> settled(gas, 0, true));

		// The timer button sits inside the gas row, not on the screen.
		row(gas, 0).findViewById(R.id.controlScheduleButton).performClick();
		GasvalveTimerDialog dialog = Screens.open(GasvalveTimerDialog.class, shadowOf(screen).getNextStartedActivity()).get();
		((NumberPicker) dialog.findViewById(R.id.numberPickerMin)).setValue(6);
		Screens.click(dialog, dialog.getString(R.string.btn_ok));
		// Picker value 6 again ends as a timer of 30.
		AppStart.waitFor(() -> Integer.valueOf(30).equals(Screens.state(HOMEBOX_GW, "gasvalve", 1).get("timer")));
	}

	@Test
	public void silverCareTakesASensingTimeout() {
		// Type 20, index 7, with two switches and no schedule.
		Intent intent = Screens.control(GW, 20, 7, "Grandma")
				.putExtra("SWITCH_COUNT", 2).putExtra("SCHEDULE", false);
		SilverCareControlActivity screen = Screens.open(SilverCareControlActivity.class, intent).get();
		TextView timeout = screen.findViewById(R.id.sensingtimeoutTextView);
		// The timeout text carries a trailing space after the hours.
		AppStart.waitFor(() -> "72 ".contentEquals(timeout.getText()));
		assertEquals("3 ", ((TextView) screen.findViewById(R.id.sensingwaittimeTextView)).getText().toString());

		screen.findViewById(R.id.sensingTimeoutSettingButton).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// The dialog is started with the current timeout of 72 hours.
		assertEquals(72, started.intent.getIntExtra("TIMEOUT", 0));
		SilvercareTimeoutDialog dialog = Screens.open(SilvercareTimeoutDialog.class, started.intent).get();
		((NumberPicker) dialog.findViewById(R.id.numberPickerHour)).setValue(48);
		Screens.click(dialog, dialog.getString(R.string.btn_ok));
		shadowOf(screen).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		// The gateway takes the 48 hours, and the screen then shows them.
		AppStart.waitFor(() -> Integer.valueOf(48).equals(Screens.state(GW, "silvercare", 7).get("sensingtimeout")));
		AppStart.waitFor(() -> "48 ".contentEquals(timeout.getText()));
	}

	@Test
	public void silverCareTimeoutOfZeroStartsTheDialogAtOneHour() {
		// A timeout of 0 is passed to the dialog on its own, with no screen behind it.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SilvercareTimeoutDialog.class).putExtra("TIMEOUT", 0);
		SilvercareTimeoutDialog dialog = Screens.open(SilvercareTimeoutDialog.class, intent).get();
		Screens.click(dialog, dialog.getString(R.string.btn_ok));
		// OK without touching the picker returns 1, so a timeout of zero opens the dialog at one
		// hour.
		assertEquals(1, shadowOf(dialog).getResultIntent().getIntExtra("timeout", 0));
	}
}
