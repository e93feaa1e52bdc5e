package com.veldanex.nemoahn.unit;

import static com.veldanex.nemoahn.Screens.at;
import static com.veldanex.nemoahn.Screens.part;
import static com.veldanex.nemoahn.Screens.state;
import static com.veldanex.nemoahn.AppStart.waitTimed;
import static com.veldanex.nemoahn.Screens.click;
import static com.veldanex.nemoahn.Screens.text;
import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.DehumidifierModeEditorDialog;
import com.veldanex.nemoahn.propertis.DehumidifierScheduleEditorDialog;
import com.veldanex.nemoahn.propertis.HeatcableModeEditorDialog;
import com.veldanex.nemoahn.propertis.HeatcableTempEditorDialog;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Thermometer, boiler, heating cable, dehumidifier, fan heater, hood and induction screens. */
@RunWith(RobolectricTestRunner.class)
public class ClimateScreensTest extends HeatingGateway {

	@Test
	public void thermometerShowsItsReadingsAndItsSettingsAreSaved() {
		// Registers the thermometer under the gateway in the app's database before its screen
		// opens.
		Database.getInstance().addGatewayChildDevice(GW, "thermometer", 1, "thermometer 1");
		ThermometerControlActivity screen = Screens.open(ThermometerControlActivity.class, caller(ThermometerControlActivity.class, "thermometer", 1)).get();
		// Polls until the gateway's reply reaches the temperature view; the humidity, battery and
		// layout checks after it read the same reply, so they need no wait of their own.
		waitTimed(() -> text(screen, R.id.temperatureTextView).equals("23.5℃"));
		assertEquals("55%", text(screen, R.id.humidityTextView));
		assertEquals("Battery 3/4", text(screen, R.id.batteryIconFontTextView));
		// The strawberry layout is hidden while the thermometer has its starting type, and is
		// shown at the end only after that type is changed and the screen is refreshed.
		assertEquals(View.GONE, screen.findViewById(R.id.strawberryLayout).getVisibility());

		screen.findViewById(R.id.settingButton).performClick();
		// The settings button starts the settings screen without opening it, so the test reads its
		// intent; MAXTEMP carries the gateway's current maximum of 30.
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(30, started.getIntExtra("MAXTEMP", -1));
		ThermometerSubDeviceInfoActivity settings = Screens.open(ThermometerSubDeviceInfoActivity.class, started).get();
		assertEquals("30", text(settings, R.id.et_maxtemp));
		assertTrue(((RadioButton) settings.findViewById(R.id.enable_radio_button)).isChecked());
		// the thermometer's push message, asked for elsewhere, is answered while the settings are open
		Screens.request(GW, "thermometer", "getpushmsg", Map.of("idx", 1));
		// The settings screen shows the push message as soon as the reply to that request arrives,
		// although the request came from outside this screen.
		waitTimed(() -> text(settings, R.id.user_pushmsg).equals("Too warm"));
		((EditText) settings.findViewById(R.id.et_maxtemp)).setText("35");
		((EditText) settings.findViewById(R.id.et_mintemp)).setText("");
		settings.findViewById(R.id.type_strawberry_radio_button).performClick();
		// Confirm sends the settings with 35 typed as the maximum and the minimum field emptied.
		settings.findViewById(R.id.confirmButton).performClick();
		// Integer.valueOf(35).equals stays false while the key is absent, so the poll also covers
		// a send that has not landed yet.
		waitTimed(() -> Integer.valueOf(35).equals(at(GW, "thermometer", 1, "state", "mode", "maxtemp")));
		// The reporttime of 600 and the mintemp of 10 still held after the send show that the
		// untouched setting and the emptied field each leave a value at the gateway.
		assertEquals(600, at(GW, "thermometer", 1, "state", "mode", "reporttime"));
		assertEquals(10, at(GW, "thermometer", 1, "state", "mode", "mintemp"));

		// Refresh reads the state again, now with the strawberry type chosen above, so the layout
		// hidden before becomes visible.
		click(screen, "Refresh");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.strawberryLayout).getVisibility());
	}

	@Test
	public void thermometerReadingsShowWhereTheDecimalMarkIsAComma() {
		// The default locale is kept here and restored in finally, so the German locale set next
		// cannot leak into later tests.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			ThermometerControlActivity screen = Screens.open(ThermometerControlActivity.class, caller(ThermometerControlActivity.class, "thermometer", 1)).get();
			// Under the German locale the reading still shows a point as its decimal mark, not a
			// comma.
			waitTimed(() -> text(screen, R.id.temperatureTextView).equals("23.5℃"));
			// The dew point and humidity deficit keep the point as well, with one decimal place
			// each.
			assertEquals("14.0℃", text(screen, R.id.dewPointTextView));
			assertEquals("9.5 g/m³", text(screen, R.id.humidityDeficitTextView));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void boilerShowsItsWaterAndItsButtonsChangeIt() {
		// The boiler screen gets its limits, outdoor, hot-water and schedule settings as pairs of
		// extra names and state keys.
		BoilerControlActivity screen = Screens.open(BoilerControlActivity.class, caller(BoilerControlActivity.class, "boiler", 1,
				"MIN_TEMP", "mintemp", "MAX_TEMP", "maxtemp", "OUTDOOR", "outdoor", "HOTWATER", "hotwater", "SCHEDULE", "schedule")).get();
		waitTimed(() -> text(screen, R.id.currentTempTextView).equals("55℃"));
		assertEquals("60℃", text(screen, R.id.settedTempTextView));

		// Hot water is pressed before power, and both sends must land: the poll below checks the
		// two fields together.
		screen.findViewById(R.id.controlHotWaterButton).performClick();
		screen.findViewById(R.id.controlPowerButton).performClick();
		// part picks the roomcons entry whose key ending in idx equals 1, here the boiler's only
		// room.
		waitTimed(() -> Boolean.TRUE.equals(part(GW, "boiler", 1, "roomcons", 1).get("hotwater"))
				&& Boolean.FALSE.equals(part(GW, "boiler", 1, "roomcons", 1).get("power")));
		// With power off the screen hides the temperature-up button; waiting for that shows the
		// reply to the power send has been applied to the screen.
		waitTimed(() -> screen.findViewById(R.id.tempUpButton).getVisibility() == View.INVISIBLE);
		assertTrue(screen.findViewById(R.id.controlHotWaterButton).isSelected());
	}

	@Test
	public void heatingCableShowsItsLinesAndItsSwitchesChangeThem() {
		HeatCableControlActivity screen = Screens.open(HeatCableControlActivity.class,
				caller(HeatCableControlActivity.class, "heatcable", 1, "SWITCH_COUNT", "swcnt", "SCHEDULE", "schedule")).get();
		ListView list = screen.findViewById(R.id.listView);
		// Two rows appear once the reply lists the cable's two lines, matching a switch count
		// taken from swcnt.
		waitTimed(() -> list.getChildCount() == 2);
		assertEquals("2℃", text(screen, R.id.curtempExtTextView));
		assertEquals("Temperature normal", text(screen, R.id.extErrorTextView));
		assertEquals("Open", text(screen, R.id.line1ErrorTextView));
		assertEquals("Short", text(screen, R.id.line2CableErrorTextView));
		assertEquals("Heating cable 2", text(list.getChildAt(1), R.id.titleTextView));
		assertEquals("4℃", text(list.getChildAt(1), R.id.curtempTextView));

		((Switch) screen.findViewById(R.id.mainSwitch)).performClick();
		// The main switch sets the device-wide power flag held in state, not an entry of the
		// switches list.
		waitTimed(() -> Boolean.TRUE.equals(state(GW, "heatcable", 1).get("power")));
		((Switch) list.getChildAt(1).findViewById(R.id.powerSwitch)).performClick();
		// Tapping the second row's switch turns switch 2 off: part matches the switches entry
		// whose key ending in idx equals 2.
		waitTimed(() -> Boolean.FALSE.equals(part(GW, "heatcable", 1, "switches", 2).get("on")));
		// The processing overlay stays visible until the reply arrives, so the switch's checked
		// state is read only after it is gone.
		waitTimed(() -> list.getChildAt(1).findViewById(R.id.processOverlap).getVisibility() == View.GONE);
		assertFalse(((Switch) list.getChildAt(1).findViewById(R.id.powerSwitch)).isChecked());

		// the main switch right after a refresh, before the reply lists the rows again
		screen.onRefresh(null);
		((Switch) screen.findViewById(R.id.mainSwitch)).performClick();
		// The main switch must still send after a refresh has emptied the rows; power going back
		// to false proves the press was not lost.
		waitTimed(() -> Boolean.FALSE.equals(state(GW, "heatcable", 1).get("power")));
	}

	@Test
	public void heatingCableDialogsReturnTheirChoiceAndTheScreenSendsIt() {
		HeatCableControlActivity screen = Screens.open(HeatCableControlActivity.class,
				caller(HeatCableControlActivity.class, "heatcable", 1, "SWITCH_COUNT", "swcnt", "SCHEDULE", "schedule")).get();
		waitTimed(() -> text(screen, R.id.curtempExtTextView).equals("2℃"));

		screen.findViewById(R.id.modeSettingButton).performClick();
		// The mode button starts the mode editor as an activity; its intent is kept so the result
		// can be matched to it later.
		Intent modeIntent = shadowOf(screen).getNextStartedActivity();
		HeatcableModeEditorDialog mode = Screens.open(HeatcableModeEditorDialog.class, modeIntent).get();
		// The editor opens with manual mode on and rotation off, as the gateway held them.
		assertTrue(((Switch) mode.findViewById(R.id.modeSwitchManual)).isChecked());
		assertFalse(((Switch) mode.findViewById(R.id.modeSwitchRotation)).isChecked());
		mode.findViewById(R.id.modeSwitchRotation).performClick();
		click(mode, "Done");
		// receiveResult delivers the dialog's result to the screen with the same intent, so the
		// request code the screen used matches.
		shadowOf(screen).receiveResult(modeIntent, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
		waitTimed(() -> Boolean.TRUE.equals(state(GW, "heatcable", 1).get("mode_rotation")));
		// mode_push stays true alongside the new rotation flag, so the screen sends every mode
		// flag, not just the changed one.
		assertEquals(true, state(GW, "heatcable", 1).get("mode_push"));

		screen.findViewById(R.id.tempSettingButton).performClick();
		Intent tempIntent = shadowOf(screen).getNextStartedActivity();
		// LINE_START carries the current line start temperature of 8 to the editor, which
		// preselects it in the spinner.
		assertEquals(8, tempIntent.getIntExtra("LINE_START", -1));
		HeatcableTempEditorDialog temps = Screens.open(HeatcableTempEditorDialog.class, tempIntent).get();
		Spinner line = temps.findViewById(R.id.lineStartSpinner);
		assertEquals(8, line.getSelectedItem());
		// 90 - 15 = 75 selects the entry for 15, reading the spinner's entries as running down
		// from 90 one per position.
		line.setSelection(90 - 15);
		// the spinner reports its selection on the next loop
		shadowOf(Looper.getMainLooper()).idle();
		click(temps, "Done");
		shadowOf(screen).receiveResult(tempIntent, shadowOf(temps).getResultCode(), shadowOf(temps).getResultIntent());
		waitTimed(() -> Integer.valueOf(15).equals(state(GW, "heatcable", 1).get("line_starttemp")));
		// The external start and line stop temperatures, 5 and 12, go with the change unaltered.
		assertEquals(5, state(GW, "heatcable", 1).get("ext_starttemp"));
		assertEquals(12, state(GW, "heatcable", 1).get("line_stoptemp"));
	}

	/**
	 * The dehumidifier's intent, shared by four tests, pairs each extra name with the state key it
	 * is read from.
	 */
	static Intent dehumidifier(Class<?> screen) {
		return caller(screen, "dehumidifier", 1, "MAX_HUMIDITY", "max_humi", "MIN_HUMIDITY", "min_humi", "SCHEDULE", "schedule",
				"FANCONTROL", "fancontrol", "EMERGENCYMODE", "emergencymode", "PUSHMSG", "pushmsg");
	}

	@Test
	public void dehumidifierOpensThroughItsSplashAndShowsItsState() {
		SplashDehumidifierControlActivity splash = Screens.open(SplashDehumidifierControlActivity.class, dehumidifier(SplashDehumidifierControlActivity.class)).get();
		// The splash starts the control screen only after its own read of the device, so the test
		// polls for the next started activity.
		waitTimed(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent started = Screens.started(splash, DehumidifierControlActivity.class);
		// The started intent carries the maximum of 80 and the emergency mode as true, as the
		// gateway holds them.
		assertEquals(80, started.getIntExtra("MAX_HUMIDITY", 0));
		assertTrue(started.getBooleanExtra("EMERGENCYMODE", false));

		DehumidifierControlActivity screen = Screens.open(DehumidifierControlActivity.class, started).get();
		waitTimed(() -> text(screen, R.id.extCurtempExtTextView).equals("24℃"));
		// The detail line shows both the current humidity, 65%, and the set humidity, 50%.
		assertTrue(text(screen, R.id.detailTextView).contains("65%") && text(screen, R.id.detailTextView).contains("50%"));
		assertEquals("만수", text(screen, R.id.alarmOverflowTextView));
		assertEquals("ON", text(screen, R.id.modeTextViewComp));
		assertTrue(((Switch) screen.findViewById(R.id.mainSwitch)).isChecked());
		assertTrue(((Switch) screen.findViewById(R.id.dehumidiModeSwitch)).isChecked());

		((Switch) screen.findViewById(R.id.dehumidiModeSwitch)).performClick();
		waitTimed(() -> Boolean.FALSE.equals(state(GW, "dehumidifier", 1).get("dehumimode")));
		screen.findViewById(R.id.controlLockButton).performClick();
		// The lock button first asks in an alert dialog; only the positive button sends
		// emergencymode.
		Screens.confirm();
		waitTimed(() -> Boolean.TRUE.equals(state(GW, "dehumidifier", 1).get("emergencymode")));
		((Switch) screen.findViewById(R.id.mainSwitch)).performClick();
		waitTimed(() -> Boolean.FALSE.equals(state(GW, "dehumidifier", 1).get("on")));
		// With the device off the screen disables the humidity seek bar.
		waitTimed(() -> !screen.findViewById(R.id.seekbar).isEnabled());
	}

	@Test
	public void dehumidifierHumidityStaysWithinItsRange() {
		DehumidifierControlActivity screen = Screens.open(DehumidifierControlActivity.class, dehumidifier(DehumidifierControlActivity.class)).get();
		waitTimed(() -> text(screen, R.id.maxTempTextView).equals("80%"));
		// Forty presses of Up reach the 80% maximum early and stay there, so the limit holds
		// against surplus presses.
		for (int i = 0; i < 40; i++) {
			click(screen, "Up");
		}
		assertTrue(text(screen, R.id.detailTextView).contains("설정습도 80%"));
		waitTimed(() -> Integer.valueOf(80).equals(state(GW, "dehumidifier", 1).get("sethumidity")));
		// the state read after the send shows 80 on the bar (30 to 80)
		waitTimed(() -> ((android.widget.SeekBar) screen.findViewById(R.id.seekbar)).getProgress() == 50);
		// Sixty presses of Down is more than the 50-point span, so the value ends clamped at the
		// 30% minimum.
		for (int i = 0; i < 60; i++) {
			click(screen, "Down");
		}
		waitTimed(() -> Integer.valueOf(30).equals(state(GW, "dehumidifier", 1).get("sethumidity")));
	}

	@Test
	public void dehumidifierScheduleIsSavedAndReadBack() {
		DehumidifierControlActivity screen = Screens.open(DehumidifierControlActivity.class, dehumidifier(DehumidifierControlActivity.class)).get();
		waitTimed(() -> text(screen, R.id.extCurtempExtTextView).equals("24℃"));
		assertFalse(screen.findViewById(R.id.controlScheduleButton).isSelected());

		screen.findViewById(R.id.controlScheduleButton).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		DehumidifierScheduleEditorDialog dialog = Screens.open(DehumidifierScheduleEditorDialog.class, started).get();
		((NumberPicker) dialog.findViewById(R.id.numberPickerScheduleTime)).setValue(6);
		// The picker's value of 6 is what is sent, and the gateway then holds schedule 6.
		click(dialog, "Done");
		shadowOf(screen).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		waitTimed(() -> Integer.valueOf(6).equals(state(GW, "dehumidifier", 1).get("schedule")));

		// A second screen is opened to show the button's selected state is read from the gateway,
		// not kept from the first screen.
		DehumidifierControlActivity again = Screens.open(DehumidifierControlActivity.class, dehumidifier(DehumidifierControlActivity.class)).get();
		waitTimed(() -> again.findViewById(R.id.controlScheduleButton).isSelected());

		// turning it off sends no run time
		again.findViewById(R.id.controlScheduleButton).performClick();
		waitTimed(() -> Integer.valueOf(0).equals(state(GW, "dehumidifier", 1).get("schedule")));
		// offreserve goes to false with the run time of 0.
		assertEquals(false, state(GW, "dehumidifier", 1).get("offreserve"));
	}

	@Test
	public void dehumidifierModeEditorReturnsTheModeAndTheScreenSendsIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DehumidifierModeEditorDialog.class);
		// MODE true opens the editor with the humidity switch on.
		intent.putExtra("MODE", true);
		DehumidifierModeEditorDialog dialog = Screens.open(DehumidifierModeEditorDialog.class, intent).get();
		assertTrue(((Switch) dialog.findViewById(R.id.modeSwitchHumidity)).isChecked());
		dialog.findViewById(R.id.modeSwitchHumidity).performClick();
		click(dialog, "Done");
		// Done returns result code 1111 with the switch now off.
		assertEquals(1111, shadowOf(dialog).getResultCode());

		DehumidifierControlActivity screen = Screens.open(DehumidifierControlActivity.class, dehumidifier(DehumidifierControlActivity.class)).get();
		waitTimed(() -> text(screen, R.id.extCurtempExtTextView).equals("24℃"));
		// The screen never started this dialog, so callOnActivityResult passes its result
		// directly, with request code 0.
		shadowOf(screen).callOnActivityResult(0, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		waitTimed(() -> Boolean.FALSE.equals(state(GW, "dehumidifier", 1).get("dehumimode")));
		waitTimed(() -> !((Switch) screen.findViewById(R.id.dehumidiModeSwitch)).isChecked());
	}

	@Test
	public void fanHeaterShowsItsTemperaturesAndKeepsTheInletSetting() {
		FanHeaterControlActivity screen = Screens.open(FanHeaterControlActivity.class, caller(FanHeaterControlActivity.class, "fanheater", 1,
				"SCHEDULE", "schedule", "INLETMAX", "inletmax", "INLETMIN", "inletmin", "OUTLETMAX", "outletmax", "OUTLETMIN", "outletmin",
				"HEATERMAX", "heatermax", "HEATERMIN", "heatermin", "HEATERSTARTMAX", "heaterstartmax", "HEATERSTARTMIN", "heaterstartmin",
				"DEVICEVERSION", "deviceversion")).get();
		waitTimed(() -> text(screen, R.id.inletcurrentTempTextView).equals("18℃"));
		assertEquals("40℃", text(screen, R.id.outletcurrentTempTextView));
		assertEquals("65℃", text(screen, R.id.heatercurrentTempTextView));
		// The setpoint starts at 22.
		assertEquals("22℃", text(screen, R.id.settedTempTextView));

		// Twenty presses from 22 leave 35, so the inlet setpoint stops at 35 instead of reaching
		// 42.
		for (int i = 0; i < 20; i++) {
			screen.findViewById(R.id.tempUpButton).performClick();
		}
		assertEquals("35℃", text(screen, R.id.settedTempTextView));
		waitTimed(() -> Integer.valueOf(35).equals(state(GW, "fanheater", 1).get("settemp_in")));
		screen.findViewById(R.id.controlPowerButton).performClick();
		waitTimed(() -> Boolean.FALSE.equals(state(GW, "fanheater", 1).get("power")));
	}

	@Test
	public void hoodShowsItsAirAndTurnsOnAtLevelOne() {
		HoodControlActivity screen = Screens.open(HoodControlActivity.class,
				caller(HoodControlActivity.class, "hood", 1, "MAX_POWER", "maxpower", "LIGHT", "light", "SCHEDULE", "schedule")).get();
		waitTimed(() -> text(screen, R.id.currentTempTextView).equals("26℃"));
		assertEquals("Air: good", text(screen, R.id.currentAirCleanessTextView));
		assertEquals("0 level", text(screen, R.id.settedTempTextView));

		// turning on sends "on" and "power" 1, each followed by a state read: both are awaited, as
		// a read coming in after the next press would set the dial back
		AtomicInteger reads = new AtomicInteger();
		// Counts each packet reported to the listener whose payload command is getstate, whichever
		// device it is for.
		XMPPController.OnMessageListener counter = (from, packet) -> {
			if (packet.getPayload() != null && "getstate".equals(packet.getPayload().getCommand())) {
				reads.incrementAndGet();
			}
		};
		XMPPController.getInstance().addMessageListener(counter);
		screen.findViewById(R.id.controlPowerButton).performClick();
		// Two reads and the dial at level 1 together mean both sends of turning on have been
		// answered.
		waitTimed(() -> reads.get() == 2 && text(screen, R.id.settedTempTextView).equals("1 level"));
		// The listener is removed so it does not keep counting in later steps or tests.
		XMPPController.getInstance().removeMessageListener(counter);
		assertEquals(true, state(GW, "hood", 1).get("on"));
		// One press up from level 1 sends power 2.
		screen.findViewById(R.id.tempUpButton).performClick();
		waitTimed(() -> Integer.valueOf(2).equals(state(GW, "hood", 1).get("power")));
		screen.findViewById(R.id.controlLightButton).performClick();
		waitTimed(() -> Boolean.TRUE.equals(state(GW, "hood", 1).get("light")));
	}

	@Test
	public void inductionSwitchTurnsItOnAtTheGateway() {
		InductionControlActivity screen = Screens.open(InductionControlActivity.class, caller(InductionControlActivity.class, "induction", 1)).get();
		Switch power = screen.findViewById(R.id.mainSwitch);
		// The title is filled when the screen has its device, so the switch is read after it.
		waitTimed(() -> text(screen, R.id.titleTextView).equals("induction 1"));
		assertFalse(power.isChecked());
		// The switch starts unchecked; after the tap it is checked only once the gateway holds on
		// as true.
		power.performClick();
		waitTimed(() -> Boolean.TRUE.equals(state(GW, "induction", 1).get("on")));
		assertTrue(power.isChecked());
	}
}
