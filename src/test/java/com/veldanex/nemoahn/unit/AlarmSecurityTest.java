/*
 * Tests the jhsecurity alarm screen of device 5: its input rows, the push settings of one input,
 * and the user and system push flags. Each result is checked on screen and at the gateway through
 * Screens.at and Screens.state. Every test starts from start, which opens the control screen with
 * two inputs and two outputs and waits for both lists. Child screens are opened from the intent
 * the control screen started for a result, with the control screen paused, and resuming it
 * afterwards makes it read again.
 */
package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The alarm security screen (jhsecurity), its inputs' push settings and its push flags, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSecurityTest extends FrontHouseGateway {
	/**
	 * Kept across the helpers so that each test can pause and resume the control screen around its
	 * child screens.
	 */
	private ActivityController<JHSecurityControlActivity> controller;
	private ListView inputs;

	@Before
	public void start() {
		// Two switches, two inputs and no schedule; both lists must reach these counts before any
		// test step runs.
		Intent intent = Screens.control(GW, 32, 5, "Alarm")
				.putExtra("SWITCH_COUNT", 2).putExtra("INPUT_COUNT", 2).putExtra("SCHEDULE", false);
		controller = Screens.open(JHSecurityControlActivity.class, intent);
		inputs = controller.get().findViewById(R.id.inputListView);
		ListView outputs = controller.get().findViewById(R.id.outputListView);
		AppStart.waitFor(() -> inputs.getAdapter().getCount() == 2 && outputs.getAdapter().getCount() == 2);
	}

	/**
	 * Reads the title that the input list shows at position.
	 */
	private String inputName(int position) {
		return ((TextView) row(inputs, position).findViewById(R.id.inpuTtitleTextView)).getText().toString();
	}

	/** Opens the push settings of the first input, once its message has come from the gateway. */
	private JHSecurityInputPushMsgSettingActivity inputSettings() {
		row(inputs, 0).findViewById(R.id.inputSettingButton).performClick();
		// The first row is input 1, because the settings screen receives a one-based SUB_INDEX.
		Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(1, started.getIntExtra("SUB_INDEX", 0));
		// The control screen is paused while the settings screen is in front of it.
		controller.pause();
		JHSecurityInputPushMsgSettingActivity settings =
				Screens.open(JHSecurityInputPushMsgSettingActivity.class, started).get();
		EditText push = settings.findViewById(R.id.user_pushmsg);
		AppStart.waitFor(() -> "Front door opened".contentEquals(push.getText()));
		return settings;
	}

	@Test
	public void alarmInputsShowAndTheirNameAndPushMessageAreSaved() {
		// Row 0's icon is unselected and row 1's is selected, following each input's state.
		assertFalse(row(inputs, 0).findViewById(R.id.inputImageView).isSelected());
		assertTrue(row(inputs, 1).findViewById(R.id.inputImageView).isSelected());

		JHSecurityInputPushMsgSettingActivity settings = inputSettings();
		((EditText) settings.findViewById(R.id.deviceNameEditText)).setText("Hall door");
		((EditText) settings.findViewById(R.id.user_pushmsg)).setText("Hall door opened");
		settings.findViewById(R.id.confirmButton).performClick();
		assertTrue(settings.isFinishing());

		// The message is stored at the gateway under switches index "0", while the local name is
		// stored for input 1, so the two use different numbering.
		AppStart.waitFor(() -> "Hall door opened".equals(Screens.at(GW, "jhsecurity", 5, "pushmsg", "switches", "0", "msg")));
		assertEquals("Hall door", Database.getInstance().getSubDeviceInputName(GW, "jhsecurity", 5, 1));
		// On resume the control screen lists its inputs again, and the first row must then carry
		// the saved name.
		controller.resume();
		AppStart.waitFor(() -> inputs.getAdapter().getCount() == 2 && "Hall door".equals(inputName(0)));
	}

	@Test
	public void anEmptyPushMessageIsNotSentAndTheGatewayKeepsItsOwn() {
		JHSecurityInputPushMsgSettingActivity settings = inputSettings();
		((EditText) settings.findViewById(R.id.user_pushmsg)).setText("");
		// An empty message still lets the settings screen finish.
		settings.findViewById(R.id.confirmButton).performClick();
		assertTrue(settings.isFinishing());
		// nothing went out, so a fresh read still brings the gateway's message back
		controller.resume();
		AppStart.waitFor(() -> inputs.getAdapter().getCount() == 2);
		inputSettings();
		// The gateway still holds its own message, and inputSettings has just read it back into
		// the field.
		assertEquals("Front door opened", Screens.at(GW, "jhsecurity", 5, "pushmsg", "switches", "0", "msg"));
	}

	@Test
	public void pushFlagsAreSetFromTheSettingsScreen() {
		JHSecurityControlActivity screen = controller.get();
		screen.findViewById(R.id.settingButton).performClick();
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The control screen passes the current flags on as extras, and user push starts on.
		assertTrue(started.getBooleanExtra("USERPUSH", false));
		controller.pause();
		JHSecuritySubDeviceInfoActivity info = Screens.open(JHSecuritySubDeviceInfoActivity.class, started).get();
		CheckBox user = info.findViewById(R.id.userpushCheckBox);
		CheckBox system = info.findViewById(R.id.systempushCheckBox);
		assertTrue(user.isChecked());
		assertFalse(system.isChecked());
		// Both boxes flip, so user push turns off and system push turns on.
		user.performClick();
		system.performClick();
		info.findViewById(R.id.confirmButton).performClick();

		// Waits for the system flag, then checks the user flag next to it.
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens.state(GW, "jhsecurity", 5).get("systempush")));
		assertEquals(Boolean.FALSE, Screens.state(GW, "jhsecurity", 5).get("userpush"));

		// back on the control screen, its next reply carries the flags on to the settings screen
		controller.resume();
		AppStart.waitFor(() -> inputs.getAdapter().getCount() == 2);
		screen.findViewById(R.id.settingButton).performClick();
		started = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Each default is the opposite of the expected value, so a missing extra fails the check.
		assertFalse(started.getBooleanExtra("USERPUSH", true));
		assertTrue(started.getBooleanExtra("SYSTEMPUSH", false));
	}
}
