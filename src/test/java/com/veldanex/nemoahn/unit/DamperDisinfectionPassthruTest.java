/*
 * Drives the fire damper, disinfection and passthru screens against their gateways and checks the
 * gateway state after each action. The fire damper tests open the control screen, wait for its
 * first state reply, then open its settings screen with the intent the control screen starts for a
 * result, and check which values reach the gateway. The disinfection tests share a helper that
 * opens the screen and waits for its single row. They then toggle power and schedule, and edit
 * name and push settings in the sub-device screen while the control screen is paused. The passthru
 * test sends console commands and reads back the command and output rows.
 */
package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;
import static com.veldanex.nemoahn.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Fire damper, disinfection and the passthru console against the stand-in gateways. */
@RunWith(RobolectricTestRunner.class)
public class DamperDisinfectionPassthruTest extends FrontHouseGateway {

	@Test
	public void fireDamperShowsItsSensorsAndSwitchesWaiting() {
		FireDamperControlActivity screen = Screens.open(FireDamperControlActivity.class,
				Screens.control(GW, 39, 10, "Damper")).get();
		// The main state text starts empty, so its filling in marks the first state reply.
		AppStart.waitFor(() -> !text(screen, R.id.mainStateTextView).isEmpty());
		assertEquals("화재", text(screen, R.id.mainStateTextView));
		assertEquals("경보", text(screen, R.id.exterFiresensorTextView));
		assertEquals("정상", text(screen, R.id.interFireSensorTextView));
		assertEquals("열림", text(screen, R.id.damperstateTextView));
		assertEquals("24℃", text(screen, R.id.temperatureTextView));

		Switch waiting = screen.findViewById(R.id.mainSwitch);
		waiting.performClick();
		// The gateway holds waiting as integer 1, not a boolean.
		AppStart.waitFor(() -> Integer.valueOf(1).equals(Screens.state(GW, "firedamper", 10).get("waiting")));
		// opened again, the screen shows what the gateway now holds
		FireDamperControlActivity again = Screens.open(FireDamperControlActivity.class,
				Screens.control(GW, 39, 10, "Damper")).get();
		AppStart.waitFor(() -> ((Switch) again.findViewById(R.id.mainSwitch)).isChecked());
	}

	@Test
	public void fireDamperSettingsAreSent() {
		FireDamperControlActivity screen = Screens.open(FireDamperControlActivity.class,
				Screens.control(GW, 39, 10, "Damper")).get();
		AppStart.waitFor(() -> !text(screen, R.id.mainStateTextView).isEmpty());
		screen.findViewById(R.id.settingButton).performClick();
		// The settings screen is started for a result, so its intent is taken from
		// getNextStartedActivityForResult. SETHIGHTEMP carries the 60 from the state reply.
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(60, started.getIntExtra("SETHIGHTEMP", 0));

		FireDamperSubDeviceInfoActivity settings = Screens.open(FireDamperSubDeviceInfoActivity.class, started).get();
		EditText push = settings.findViewById(R.id.user_pushmsg);
		AppStart.waitFor(() -> "Fire damper alarm".contentEquals(push.getText()));
		Spinner high = settings.findViewById(R.id.sethightempSpinner);
		assertEquals(60, high.getSelectedItem());
		high.setSelection(10); // 80
		// Idling the main looper delivers the spinner's selection callback before the message is
		// typed and confirmed.
		shadowOf(Looper.getMainLooper()).idle();
		push.setText("Damper closed by fire");
		settings.findViewById(R.id.confirmButton).performClick();

		AppStart.waitFor(() -> Integer.valueOf(80).equals(Screens.state(GW, "firedamper", 10).get("sethightemp")));
		// Values left untouched in settings keep what the gateway already held: 70 and 30.
		assertEquals(70, Screens.state(GW, "firedamper", 10).get("setfiretemp"));
		assertEquals(30, Screens.state(GW, "firedamper", 10).get("waiting_time"));
		AppStart.waitFor(() -> "Damper closed by fire".equals(Screens.at(GW, "firedamper", 10, "pushmsg", "switches", "0", "msg")));
	}

	@Test
	public void fireDamperSettingsOpenedBeforeAnyStateSendOnlyWhatWasChosen() {
		// the control screen passes 0 for each value until its first state reply
		Intent intent = Screens.control(GW, 39, 10, "Damper")
				.putExtra("SETHIGHTEMP", 0).putExtra("SETFIRETEMP", 0).putExtra("SETWAITING_TIME", 0);
		FireDamperSubDeviceInfoActivity settings = Screens.open(FireDamperSubDeviceInfoActivity.class, intent).get();
		EditText push = settings.findViewById(R.id.user_pushmsg);
		AppStart.waitFor(() -> "Fire damper alarm".contentEquals(push.getText()));
		((Spinner) settings.findViewById(R.id.sethightempSpinner)).setSelection(10); // 80
		shadowOf(Looper.getMainLooper()).idle();
		push.setText("Damper closed by fire");
		settings.findViewById(R.id.confirmButton).performClick();

		AppStart.waitFor(() -> "Damper closed by fire".equals(Screens.at(GW, "firedamper", 10, "pushmsg", "switches", "0", "msg")));
		assertEquals(80, Screens.state(GW, "firedamper", 10).get("sethightemp"));
		assertEquals(70, Screens.state(GW, "firedamper", 10).get("setfiretemp"));
		assertEquals(30, Screens.state(GW, "firedamper", 10).get("waiting_time"));
	}

	/**
	 * Opens disinfection index 11 with SCHEDULE set and returns its controller once the list has
	 * exactly one row. Tests need the controller so they can pause and resume the screen.
	 */
	private ActivityController<DisinfectionControlActivity> disinfection() {
		Intent intent = Screens.control(GW, 34, 11, "Sterilizer").putExtra("SCHEDULE", true);
		ActivityController<DisinfectionControlActivity> controller = Screens.open(DisinfectionControlActivity.class, intent);
		ListView list = controller.get().findViewById(R.id.listView);
		AppStart.waitFor(() -> list.getAdapter().getCount() == 1);
		return controller;
	}

	@Test
	public void disinfectionRunsAndItsSettingsRenameAndSetPush() {
		ActivityController<DisinfectionControlActivity> controller = disinfection();
		ListView list = controller.get().findViewById(R.id.listView);
		assertEquals("Disinfector 1", ((TextView) row(list, 0).findViewById(R.id.titleTextView)).getText().toString());
		Switch power = row(list, 0).findViewById(R.id.powerSwitch);
		assertFalse(power.isChecked());
		power.performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens.at(GW, "disinfection", 11, "state", "roomcons", "0", "on")));
		AppStart.waitFor(() -> ((Switch) row(list, 0).findViewById(R.id.powerSwitch)).isChecked());

		row(list, 0).findViewById(R.id.controlSettingButton).performClick();
		Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		// The settings intent carries SYSTEMPUSH true for this device.
		assertTrue(started.getBooleanExtra("SYSTEMPUSH", false));
		// The control screen is paused while settings are open. Its resume below must bring in the
		// new name from Database.
		controller.pause();
		DisinfectionSubDeviceInfoActivity info = Screens.open(DisinfectionSubDeviceInfoActivity.class, started).get();
		EditText push = info.findViewById(R.id.user_pushmsg);
		AppStart.waitFor(() -> "Disinfection done".contentEquals(push.getText()));
		((EditText) info.findViewById(R.id.deviceNameEditText)).setText("Hall sprayer");
		assertEquals(info.getString(R.string.btn_save), ((TextView) info.findViewById(R.id.confirmButton)).getText().toString());
		((CheckBox) info.findViewById(R.id.userpushCheckBox)).performClick();
		push.setText("Hall disinfected");
		info.findViewById(R.id.confirmButton).performClick();

		AppStart.waitFor(() -> "Hall disinfected".equals(Screens.at(GW, "disinfection", 11, "pushmsg", "roomcons", "0", "msg")));
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens.state(GW, "disinfection", 11).get("userpush")));
		// The new name is stored in the local Database under gateway, kind, index 11 and
		// sub-device 1, not in the gateway state.
		assertEquals("Hall sprayer", Database.getInstance().getSubDeviceName(GW, "disinfection", 11, 1));
		controller.resume();
		AppStart.waitFor(() -> list.getAdapter().getCount() == 1
				&& "Hall sprayer".contentEquals(((TextView) row(list, 0).findViewById(R.id.titleTextView)).getText()));
	}

	@Test
	public void disinfectionScheduleButtonTogglesTheSchedule() {
		ListView list = disinfection().get().findViewById(R.id.listView);
		android.view.View schedule = row(list, 0).findViewById(R.id.controlScheduleButton);
		assertEquals(android.view.View.VISIBLE, schedule.getVisibility());
		schedule.performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens.at(GW, "disinfection", 11, "state", "roomcons", "0", "schedule")));
		AppStart.waitFor(() -> row(list, 0).findViewById(R.id.controlScheduleButton).isSelected());
	}

	@Test
	public void passthruCommandsComeBackWithTheirOutput() {
		// Opens the console for the passthru gateway with the name and number the gateway screen
		// would pass.
		Intent intent = Screens.gateway(PASSTHRU_GW, "Serial link", 100);
		PassthruActivity screen = Screens.open(PassthruActivity.class, intent).get();
		ListView list = screen.findViewById(R.id.listMessages);
		EditText command = screen.findViewById(R.id.chatET);

		// empty input sends nothing
		screen.findViewById(R.id.sendBtn).performClick();
		// Pressing send with an empty field adds no rows.
		assertEquals(0, list.getAdapter().getCount());

		command.setText("echo hello gateway");
		screen.findViewById(R.id.sendBtn).performClick();
		// The input field is cleared as soon as a command is sent.
		assertEquals("", command.getText().toString());
		// Each command adds two rows: the sent command in textView2, then the gateway's output in
		// textView1.
		AppStart.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("echo hello gateway", ((TextView) row(list, 0).findViewById(R.id.textView2)).getText().toString());
		assertEquals("hello gateway", ((TextView) row(list, 1).findViewById(R.id.textView1)).getText().toString());

		command.setText("reboot now");
		screen.findViewById(R.id.sendBtn).performClick();
		AppStart.waitFor(() -> list.getAdapter().getCount() == 4);
		// Row 3 is the output of the second command, which the gateway answers with a shell error
		// line.
		assertEquals("sh: reboot: not found", ((TextView) row(list, 3).findViewById(R.id.textView1)).getText().toString());
	}
}
