package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;
import static com.veldanex.nemoahn.Screens.text;
import static com.veldanex.nemoahn.unit.Screens2.GW;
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

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/** Fire damper, disinfection and the passthru console against the stand-in gateways. */
@RunWith(RobolectricTestRunner.class)
public class DamperDisinfectionPassthruTest {

	@Before
	public void start() {
		Screens2.start();
	}

	@After
	public void stop() {
		Screens2.stop();
	}

	@SuppressWarnings("unchecked")
	private static String pushMsg(String devtype, int idx, String list) {
		Map<String, Object> pushmsg = (Map<String, Object>) StandIn.device(GW, devtype, idx).get("pushmsg");
		return (String) Screens2.element(pushmsg, list, 0).get("msg");
	}

	@Test
	public void fireDamperShowsItsSensorsAndSwitchesWaiting() {
		FireDamperControlActivity screen = Robolectric.buildActivity(FireDamperControlActivity.class,
				Screens2.control(FireDamperControlActivity.class, GW, 10, "Damper", 39)).setup().get();
		AppStart.waitFor(() -> !text(screen, R.id.mainStateTextView).isEmpty());
		assertEquals("화재", text(screen, R.id.mainStateTextView));
		assertEquals("경보", text(screen, R.id.exterFiresensorTextView));
		assertEquals("정상", text(screen, R.id.interFireSensorTextView));
		assertEquals("열림", text(screen, R.id.damperstateTextView));
		assertEquals("24℃", text(screen, R.id.temperatureTextView));

		Switch waiting = screen.findViewById(R.id.mainSwitch);
		waiting.performClick();
		AppStart.waitFor(() -> Integer.valueOf(1).equals(Screens.state(GW, "firedamper", 10).get("waiting")));
		// opened again, the screen shows what the gateway now holds
		FireDamperControlActivity again = Robolectric.buildActivity(FireDamperControlActivity.class,
				Screens2.control(FireDamperControlActivity.class, GW, 10, "Damper", 39)).setup().get();
		AppStart.waitFor(() -> ((Switch) again.findViewById(R.id.mainSwitch)).isChecked());
	}

	@Test
	public void fireDamperSettingsAreSent() {
		FireDamperControlActivity screen = Robolectric.buildActivity(FireDamperControlActivity.class,
				Screens2.control(FireDamperControlActivity.class, GW, 10, "Damper", 39)).setup().get();
		AppStart.waitFor(() -> !text(screen, R.id.mainStateTextView).isEmpty());
		screen.findViewById(R.id.settingButton).performClick();
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(60, started.getIntExtra("SETHIGHTEMP", 0));

		FireDamperSubDeviceInfoActivity settings = Robolectric.buildActivity(FireDamperSubDeviceInfoActivity.class, started).setup().get();
		EditText push = settings.findViewById(R.id.user_pushmsg);
		AppStart.waitFor(() -> "Fire damper alarm".contentEquals(push.getText()));
		Spinner high = settings.findViewById(R.id.sethightempSpinner);
		assertEquals(60, high.getSelectedItem());
		high.setSelection(10); // 80
		shadowOf(Looper.getMainLooper()).idle();
		push.setText("Damper closed by fire");
		settings.findViewById(R.id.confirmButton).performClick();

		AppStart.waitFor(() -> Integer.valueOf(80).equals(Screens.state(GW, "firedamper", 10).get("sethightemp")));
		assertEquals(70, Screens.state(GW, "firedamper", 10).get("setfiretemp"));
		assertEquals(30, Screens.state(GW, "firedamper", 10).get("waiting_time"));
		AppStart.waitFor(() -> "Damper closed by fire".equals(pushMsg("firedamper", 10, "switches")));
	}

	private ActivityController<DisinfectionControlActivity> disinfection() {
		Intent intent = Screens2.control(DisinfectionControlActivity.class, GW, 11, "Sterilizer", 34).putExtra("SCHEDULE", true);
		ActivityController<DisinfectionControlActivity> controller = Robolectric.buildActivity(DisinfectionControlActivity.class, intent).setup();
		ListView list = controller.get().findViewById(R.id.listView);
		AppStart.waitFor(() -> list.getAdapter().getCount() == 1);
		return controller;
	}

	@Test
	public void disinfectionRunsAndItsSettingsRenameAndSetPush() {
		ActivityController<DisinfectionControlActivity> controller = disinfection();
		ListView list = controller.get().findViewById(R.id.listView);
		assertEquals("Disinfector 1", ((TextView) Screens2.row(list, 0).findViewById(R.id.titleTextView)).getText().toString());
		Switch power = Screens2.row(list, 0).findViewById(R.id.powerSwitch);
		assertFalse(power.isChecked());
		power.performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens2.element(Screens.state(GW, "disinfection", 11), "roomcons", 0).get("on")));
		AppStart.waitFor(() -> ((Switch) Screens2.row(list, 0).findViewById(R.id.powerSwitch)).isChecked());

		Screens2.row(list, 0).findViewById(R.id.controlSettingButton).performClick();
		Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertTrue(started.getBooleanExtra("SYSTEMPUSH", false));
		controller.pause();
		DisinfectionSubDeviceInfoActivity info = Robolectric.buildActivity(DisinfectionSubDeviceInfoActivity.class, started).setup().get();
		EditText push = info.findViewById(R.id.user_pushmsg);
		AppStart.waitFor(() -> "Disinfection done".contentEquals(push.getText()));
		((EditText) info.findViewById(R.id.deviceNameEditText)).setText("Hall sprayer");
		assertEquals(info.getString(R.string.btn_save), ((TextView) info.findViewById(R.id.confirmButton)).getText().toString());
		((CheckBox) info.findViewById(R.id.userpushCheckBox)).performClick();
		push.setText("Hall disinfected");
		info.findViewById(R.id.confirmButton).performClick();

		AppStart.waitFor(() -> "Hall disinfected".equals(pushMsg("disinfection", 11, "roomcons")));
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens.state(GW, "disinfection", 11).get("userpush")));
		assertEquals("Hall sprayer", Database.getInstance().getSubDeviceName(GW, "disinfection", 11, 1));
		controller.resume();
		AppStart.waitFor(() -> list.getAdapter().getCount() == 1
				&& "Hall sprayer".contentEquals(((TextView) Screens2.row(list, 0).findViewById(R.id.titleTextView)).getText()));
	}

	@Test
	public void disinfectionScheduleButtonTogglesTheSchedule() {
		ListView list = disinfection().get().findViewById(R.id.listView);
		android.view.View schedule = Screens2.row(list, 0).findViewById(R.id.controlScheduleButton);
		assertEquals(android.view.View.VISIBLE, schedule.getVisibility());
		schedule.performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(Screens2.element(Screens.state(GW, "disinfection", 11), "roomcons", 0).get("schedule")));
		AppStart.waitFor(() -> Screens2.row(list, 0).findViewById(R.id.controlScheduleButton).isSelected());
	}

	@Test
	public void passthruCommandsComeBackWithTheirOutput() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassthruActivity.class)
				.putExtra("USER", Screens2.PASSTHRU_GW).putExtra("NAME", "Serial link").putExtra("BUILDCODE", 100);
		PassthruActivity screen = Robolectric.buildActivity(PassthruActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.listMessages);
		EditText command = screen.findViewById(R.id.chatET);

		// empty input sends nothing
		screen.findViewById(R.id.sendBtn).performClick();
		assertEquals(0, list.getAdapter().getCount());

		command.setText("echo hello gateway");
		screen.findViewById(R.id.sendBtn).performClick();
		assertEquals("", command.getText().toString());
		AppStart.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("echo hello gateway", ((TextView) Screens2.row(list, 0).findViewById(R.id.textView2)).getText().toString());
		assertEquals("hello gateway", ((TextView) Screens2.row(list, 1).findViewById(R.id.textView1)).getText().toString());

		command.setText("reboot now");
		screen.findViewById(R.id.sendBtn).performClick();
		AppStart.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("sh: reboot: not found", ((TextView) Screens2.row(list, 3).findViewById(R.id.textView1)).getText().toString());
	}
}
