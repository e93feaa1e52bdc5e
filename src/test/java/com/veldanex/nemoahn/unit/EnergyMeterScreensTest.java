/*
 * Checks the energy meter screens against the Barn gateway's "omni" state. The overview shows each
 * meter's current reading, and a tapped row starts that meter's detail screen. Detail screens show
 * current, term and total values, with the term's start and length, and their tab buttons start
 * one another. The open helper waits for a detail screen's first reply before a test reads it.
 * Some tests change the gateway state with setstate first, then check formatting of fractional
 * flows, long terms, a term reset and an index the gateway does not hold.
 */
package com.veldanex.nemoahn.unit;

import static com.veldanex.nemoahn.Screens.text;
import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The energy meter (omni, code 22) of the Barn gateway: overview and the five detail screens. */
@RunWith(RobolectricTestRunner.class)
public class EnergyMeterScreensTest extends BarnGateway {

	/**
	 * Opens a detail screen and waits until its current reading is filled in, which marks the
	 * first reply. The overview has no currentTextView, so it is opened with Screens.open instead.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T a = Screens.open(screen, intent).get();
		AppStart.waitFor(() -> !text(a, R.id.currentTextView).isEmpty());
		return a;
	}

	@Test
	public void overviewShowsEachMeterNowAndARowOpensItsDetail() {
		Intent intent = Screens.control(GW, 22, 1, "Main meter");
		EnergyMeterControlActivity a = Screens.open(EnergyMeterControlActivity.class, intent).get();
		// The electric reading ending in "W" marks the overview's first reply.
		AppStart.waitFor(() -> text(a, R.id.electricCurrentTextView).endsWith("W"));
		assertEquals("Main meter", text(a, R.id.titleTextView));
		assertEquals("1250 W", text(a, R.id.electricCurrentTextView));
		assertEquals("3 m³/h", text(a, R.id.waterCurrentTextView));
		assertEquals("1 m³/h", text(a, R.id.hotwaterCurrentTextView));
		assertEquals("2 m³/h", text(a, R.id.gasCurrentTextView));
		assertEquals("7 kWh", text(a, R.id.heatingCurrentTextView));

		a.findViewById(R.id.gasLinearLayout).performClick();
		Intent next = Screens.started(a, EnergyMeterGasControlActivity.class);
		EnergyMeterGasControlActivity gas = open(EnergyMeterGasControlActivity.class, next);
		assertEquals("Main meter", text(gas, R.id.titleTextView));
		assertEquals("9 m³", text(gas, R.id.termTextView));
	}

	@Test
	public void detailShowsNowTermTotalAndItsTabsMoveBetweenMeterKinds() {
		EnergyMeterElectricControlActivity power = open(EnergyMeterElectricControlActivity.class,
				Screens.control(GW, 22, 1, "Main meter"));
		assertEquals("1250 W", text(power, R.id.currentTextView));
		assertEquals("42 kWh", text(power, R.id.termTextView));
		assertEquals("3810 kWh", text(power, R.id.totalTextView));
		// The expected start is formatted from the same instant with the same pattern in the
		// test's default time zone, so it does not depend on the machine's zone.
		assertEquals(new SimpleDateFormat("yyyy. MM. dd ~").format(new Date(1767225600000L)), text(power, R.id.timestartTextView));
		assertEquals("01:02:05", text(power, R.id.timetermTextView));
		assertEquals(true, power.findViewById(R.id.energymeterDetailButtonElectric).isSelected());

		power.findViewById(R.id.energymeterDetailButtonWater).performClick();
		EnergyMeterWaterControlActivity water = open(EnergyMeterWaterControlActivity.class, shadowOf(power).getNextStartedActivity());
		assertEquals("3 m³/h", text(water, R.id.currentTextView));
		assertEquals("410 m³", text(water, R.id.totalTextView));

		water.findViewById(R.id.energymeterDetailButtonHotwater).performClick();
		EnergyMeterHotwaterControlActivity hot = open(EnergyMeterHotwaterControlActivity.class, shadowOf(water).getNextStartedActivity());
		// The hot water screen writes "m3" where the water and gas screens write "m³".
		assertEquals("1 m3/h", text(hot, R.id.currentTextView));
		assertEquals("5 m3", text(hot, R.id.termTextView));

		hot.findViewById(R.id.energymeterDetailButtonHeat).performClick();
		EnergyMeterHeatControlActivity heat = open(EnergyMeterHeatControlActivity.class, shadowOf(hot).getNextStartedActivity());
		assertEquals("2900 kWh", text(heat, R.id.totalTextView));
		assertEquals(true, heat.findViewById(R.id.energymeterDetailButtonHeat).isSelected());

		heat.findViewById(R.id.energymeterDetailButtonElectric).performClick();
		Screens.started(heat, EnergyMeterElectricControlActivity.class);
	}

	@Test
	public void fractionalFlowReadingsShowAsSent() {
		// Each meter kind is set to a fractional current, so the checks show the value is printed
		// as sent and not rounded.
		setstate("omni", 1, "water", Map.of("current", 1.5));
		setstate("omni", 1, "hotwater", Map.of("current", 0.5));
		setstate("omni", 1, "gas", Map.of("current", 0.25));
		Intent intent = Screens.control(GW, 22, 1, "Main meter");
		EnergyMeterControlActivity a = Screens.open(EnergyMeterControlActivity.class, intent).get();
		AppStart.waitFor(() -> text(a, R.id.electricCurrentTextView).endsWith("W"));
		assertEquals("1.5 m³/h", text(a, R.id.waterCurrentTextView));
		assertEquals("0.5 m³/h", text(a, R.id.hotwaterCurrentTextView));
		assertEquals("0.25 m³/h", text(a, R.id.gasCurrentTextView));
		// The same intent opens each detail screen, since they all read meter index 1.
		assertEquals("1.5 m³/h", text(open(EnergyMeterWaterControlActivity.class, intent), R.id.currentTextView));
		assertEquals("0.5 m3/h", text(open(EnergyMeterHotwaterControlActivity.class, intent), R.id.currentTextView));
		assertEquals("0.25 m³/h", text(open(EnergyMeterGasControlActivity.class, intent), R.id.currentTextView));
	}

	@Test
	public void aTermOfADayOrMoreKeepsCountingItsHours() {
		for (String kind : List.of("power", "water", "hotwater", "gas", "heat")) {
			// 90061 seconds is 25 × 3600 + 60 + 1, so every screen must show "25:01:01", with
			// hours running past 24.
			setstate("omni", 1, kind, Map.of("timeterm", 90061));
		}
		Intent intent = Screens.control(GW, 22, 1, "Main meter");
		for (Class<? extends Activity> screen : List.of(EnergyMeterElectricControlActivity.class, EnergyMeterWaterControlActivity.class,
				EnergyMeterHotwaterControlActivity.class, EnergyMeterGasControlActivity.class, EnergyMeterHeatControlActivity.class)) {
			// The screen's simple name is the assertion message, so a failure names the screen.
			assertEquals(screen.getSimpleName(), "25:01:01", text(open(screen, intent), R.id.timetermTextView));
		}
	}

	@Test
	public void resetTermZeroesTheTermAndStartsItNow() {
		EnergyMeterElectricControlActivity power = open(EnergyMeterElectricControlActivity.class,
				Screens.control(GW, 22, 1, "Main meter"));
		power.findViewById(R.id.resetButton).performClick();
		AppStart.waitFor(() -> text(power, R.id.termTextView).equals("0 kWh"));
		assertEquals("00:00:00", text(power, R.id.timetermTextView));
		// After a reset the start date must be today's, formatted the same way as the screen shows
		// it.
		assertEquals(new SimpleDateFormat("yyyy. MM. dd ~").format(new Date()), text(power, R.id.timestartTextView));
		// Resetting the term leaves the total at 3810 kWh.
		assertEquals("3810 kWh", text(power, R.id.totalTextView));
	}

	@Test
	public void aMeterIndexTheGatewayDoesNotHoldShowsNothing() {
		EnergyMeterElectricControlActivity a = Screens.open(EnergyMeterElectricControlActivity.class,
				Screens.control(GW, 22, 9, "Gone")).get();
		// The gateway answers with no item for idx 9; the reply to a known idx still arrives after it.
		EnergyMeterElectricControlActivity known = open(EnergyMeterElectricControlActivity.class,
				Screens.control(GW, 22, 1, "Main meter"));
		assertEquals("1250 W", text(known, R.id.currentTextView));
		// Once the known screen has its reply, the idx 9 screen has had its answer too, and its
		// current text is still empty.
		assertEquals("", text(a, R.id.currentTextView));
	}
}
