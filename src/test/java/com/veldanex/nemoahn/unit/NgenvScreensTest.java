/*
 * Checks the environment sensor screen and its settings screen on the Barn gateway. Setup records
 * the device name locally, opens the control screen for code 37, index 4, and waits for the
 * readings. settings opens the settings screen, lets its address and push message replies arrive
 * before the screen resumes, then finishes its lifecycle. Saving writes the name locally and sends
 * the address, the alarm state and any edited push message to the gateway.
 */
package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The environment sensor (ngenv, code 37) of the Barn gateway: readings and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NgenvScreensTest extends BarnGateway {
	/**
	 * The control screen under test, opened again before each test.
	 */
	private NgenvControlActivity _screen;

	@Before
	public void open() {
		// The gateway screen keeps each child device's name as it lists the devices.
		Database.getInstance().addGatewayChildDevice(GW, "ngenv", 4, "Yard sensor");
		// Waits on the pm10 text because it stays empty until the readings reply fills it.
		_screen = Screens.open(NgenvControlActivity.class,
				Screens.control(GW, 37, 4, "Yard sensor")).get();
		AppStart.waitFor(() -> Screens.text(_screen, R.id.pm10TextView).length() > 0);
	}

	/** The settings screen as the control screen's settings button opens it, with both replies in. */
	private NgenvSubDeviceInfoActivity settings() {
		_screen.findViewById(R.id.controlSettingButton).performClick();
		// The settings button starts NgenvSubDeviceInfoActivity; its intent is taken from the
		// shadow.
		Intent asked = shadowOf(_screen).getNextStartedActivity();
		// The replies are taken even when they come before the screen has resumed.
		ActivityController<NgenvSubDeviceInfoActivity> c = Robolectric.buildActivity(NgenvSubDeviceInfoActivity.class, asked).create();
		// Only created here, so its requests go out and their replies land before start and
		// resume.
		NgenvSubDeviceInfoActivity info = c.get();
		// The address and the push messages come in separate replies, and each filled field marks
		// one of them.
		AppStart.waitFor(() -> ((EditText) info.findViewById(R.id.address_main)).length() > 0
				&& ((EditText) info.findViewById(R.id.no2_bad_message)).length() > 0);
		// Then runs the rest of the lifecycle so the screen is resumed and visible.
		return c.start().postCreate(null).resume().visible().get();
	}

	@Test
	public void showsTheReadingsBandedByTheAlarmBounds() {
		// Each reading shows a band label and, after CRLF, its value with unit in parentheses.
		assertEquals("좋음\r\n(12µg/m³)", Screens.text(_screen, R.id.pm2_5TextView));
		assertEquals("보통\r\n(45µg/m³)", Screens.text(_screen, R.id.pm10TextView));
		assertEquals("나쁨\r\n(0.08µg/m³)", Screens.text(_screen, R.id.no2TextView));
		// The bars take the readings: pm10's 45 shows as 45, and no2's 0.08 as 80.
		assertEquals(45, ((ProgressBar) _screen.findViewById(R.id.pm10_ProgressBar)).getProgress());
		assertEquals(80, ((ProgressBar) _screen.findViewById(R.id.no2_ProgressBar)).getProgress());
	}

	@Test
	public void settingsSaveTheNameTheFoundAddressAndTheAlarms() {
		NgenvSubDeviceInfoActivity info = settings();
		// The gateway's address arrives split into main and sub parts, and the alarms arrive with
		// their push flags.
		assertEquals("12 Mill Lane, Springfield", ((EditText) info.findViewById(R.id.address_main)).getText().toString());
		assertEquals("Barn 2", ((EditText) info.findViewById(R.id.address_sub)).getText().toString());
		assertTrue(((CheckBox) info.findViewById(R.id.pm2_5Checkbox)).isChecked());
		assertEquals("0.03", ((EditText) info.findViewById(R.id.et_no2_alarm_min)).getText().toString());

		// The search button opens an AlertDialog whose view is the text field for the address.
		info.findViewById(R.id.address_search_button).performClick();
		AlertDialog search = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(search).getView()).setText("5 River Street, Lakeside");
		search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the posted work and then 300 ms of delayed posts lets the found address fill the
		// main part and clear the sub part.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("5 River Street, Lakeside", ((EditText) info.findViewById(R.id.address_main)).getText().toString());
		assertEquals("", ((EditText) info.findViewById(R.id.address_sub)).getText().toString());
		((EditText) info.findViewById(R.id.address_sub)).setText("Gate 3");
		((EditText) info.findViewById(R.id.deviceNameEditText)).setText("Orchard sensor");
		// The confirm button reads Save here.
		assertEquals("Save", ((TextView) info.findViewById(R.id.confirmButton)).getText().toString());
		((EditText) info.findViewById(R.id.et_pm10_alarm_max)).setText("100");
		((EditText) info.findViewById(R.id.et_pm2_5_alarm_min)).setText("");
		// Unchecks no2, so its push flag goes out as 0.
		info.findViewById(R.id.no2Checkbox).performClick();
		info.findViewById(R.id.confirmButton).performClick();

		assertTrue(info.isFinishing());
		// The new name is written locally before the gateway replies.
		assertEquals("Orchard sensor", Database.getInstance().getGatewayChildDeviceName(GW, "ngenv", 4));
		// The address goes out as one string: the main part, the MYSPLITHAHA marker, then the sub
		// part.
		AppStart.waitFor(() -> "5 River Street, LakesideMYSPLITHAHAGate 3".equals(Screens.held(GW, "ngenv", 4, "address").get("address")));
		Map<String, Object> state = Screens.held(GW, "ngenv", 4, "state");
		assertEquals(100, state.get("pm10_alarm_max"));
		assertEquals(0, state.get("no2push"));
		assertEquals(1, state.get("pm2_5push"));
		// The cleared pm2_5 minimum is saved as 15, not as an empty value.
		assertEquals(15, state.get("pm2_5_alarm_min"));
	}

	@Test
	public void onlyEditedPushMessagesAreSent() {
		NgenvSubDeviceInfoActivity info = settings();
		((EditText) info.findViewById(R.id.pm10_bad_message)).setText("Close the vents");
		// Only the pm10 bad message is edited before saving.
		info.findViewById(R.id.confirmButton).performClick();

		// The edited message lands under pm10_max, while the other messages keep their earlier
		// text at the gateway.
		AppStart.waitFor(() -> "Close the vents".equals(Screens.held(GW, "ngenv", 4, "pushmsg").get("pm10_max")));
		Map<String, Object> held = Screens.held(GW, "ngenv", 4, "pushmsg");
		assertEquals("Dust is normal", held.get("pm10_min"));
		assertEquals("Fine dust is bad", held.get("pm2_5_max"));
	}
}
