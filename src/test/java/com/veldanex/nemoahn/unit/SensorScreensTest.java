/*
 * Checks the smart sensor list and the aging refrigerator on the Barn gateway. The sensor screen
 * gets its sensor list in the intent and shows readings from the gateway's state; a refresh picks
 * up values changed at the gateway. The refrigerator's correction is stepped with up and down
 * buttons by 0.1, stops at 10 and is saved as a double, also where the default locale writes
 * decimals with a comma.
 */
package com.veldanex.nemoahn.unit;

import static com.veldanex.nemoahn.Screens.text;
import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The smart sensor (code 35) and the aging refrigerator of the Barn gateway. */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest extends BarnGateway {

	/**
	 * One sensor description as the screen takes it: name, type and a [from, to] range.
	 */
	private static HashMap<String, Object> sensor(String name, String type, int from, int to) {
		HashMap<String, Object> s = new HashMap<>();
		s.put("name", name);
		s.put("type", type);
		s.put("range", new ArrayList<>(List.of(from, to)));
		return s;
	}

	@Test
	public void smartSensorListsTheReadingsAndShowsAChangeOnRefresh() {
		Intent intent = Screens.control(GW, 35, 3, "Shed sensors");
		// As GatewayViewActivity passes them from the gateway's devinfo.
		intent.putExtra("SENSOR_CNT", 2);
		// The list is an ArrayList so putExtra takes it as a Serializable.
		intent.putExtra("SENSORS", new ArrayList<>(List.of(sensor("Temperature", "temp", -20, 60), sensor("Humidity", "humi", 0, 100))));
		SmartsensorControlActivity a = Screens.open(SmartsensorControlActivity.class, intent).get();
		ListView list = a.findViewById(R.id.listView);
		// Waits for both readings, then populates the children so getChildAt finds the rows.
		AppStart.waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).populateItems();
		assertEquals("Temperature", text(list.getChildAt(0), R.id.titleTextView));
		// Readings show with one decimal place, 48.0 for humidity.
		assertEquals("21.5", text(list.getChildAt(0), R.id.valueTextView));
		assertEquals("Humidity", text(list.getChildAt(1), R.id.titleTextView));
		assertEquals("48.0", text(list.getChildAt(1), R.id.valueTextView));
		// Listing the sensors also stores their names locally, by sub index counted from 1.
		assertEquals("Temperature", Database.getInstance().getSubDeviceName(GW, "smartsensor", 3, 1));

		Map<String, Object> warmer = new HashMap<>();
		// The new reading targets sensor swidx 1, the first row.
		warmer.put("swidx", 1);
		warmer.put("value", 23.5);
		setstate("smartsensor", 3, "sensors", new ArrayList<>(List.of(warmer)));
		// Refresh asks again, and the list is populated afresh before row 0 is read.
		Screens.click(a, "Refresh");
		AppStart.waitFor(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).populateItems();
		assertEquals("23.5", text(list.getChildAt(0), R.id.valueTextView));
	}

	private static AgingRefrigeratorControlActivity aging() {
		// Device code 0, index 5; the current temperature text being set marks the state reply as
		// in.
		Intent intent = Screens.control(GW, 0, 5, "Aging cabinet");
		AgingRefrigeratorControlActivity a = Screens.open(AgingRefrigeratorControlActivity.class, intent).get();
		AppStart.waitFor(() -> text(a.getWindow().getDecorView(), R.id.currentTempTextView).length() > 0);
		return a;
	}

	@Test
	public void agingRefrigeratorShowsItsStateAndSavesTheCorrection() {
		AgingRefrigeratorControlActivity a = aging();
		View screen = a.getWindow().getDecorView();
		assertEquals("Aging cabinet", text(screen, R.id.titleTextView));
		assertEquals("1.5℃", text(screen, R.id.currentTempTextView));
		assertEquals("0.0", text(screen, R.id.correctionValueTextView));

		// Three steps up and one down from 0.0 give 0.2, at 0.1 a step.
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.correctionUpButton).performClick();
		}
		a.findViewById(R.id.correctionDownButton).performClick();
		assertEquals("0.2", text(screen, R.id.correctionValueTextView));
		Screens.click(a, "Save");
		// The gateway holds the Double 0.2, and the shown value stays as saved.
		AppStart.waitFor(() -> Double.valueOf(0.2).equals(Screens.held(GW, "agingrefrigerator", 5, "state").get("correctionvalue")));
		assertEquals("0.2", text(screen, R.id.correctionValueTextView));
	}

	@Test
	public void theCorrectionStepsAndSavesWhereTheDecimalMarkIsAComma() {
		Locale locale = Locale.getDefault();
		// In this locale 0.1 is written 0,1; the saved value must still come out as 0.1.
		Locale.setDefault(Locale.GERMANY);
		try {
			AgingRefrigeratorControlActivity a = aging();
			a.findViewById(R.id.correctionUpButton).performClick();
			Screens.click(a, "Save");
			AppStart.waitFor(() -> Double.valueOf(0.1).equals(Screens.held(GW, "agingrefrigerator", 5, "state").get("correctionvalue")));
		} finally {
			// Restores the locale so later tests in the same JVM format as before.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theCorrectionStopsAtTen() {
		// Starts the correction at 9.9 at the gateway before the screen opens.
		setstate("agingrefrigerator", 5, "correctionvalue", 9.9);
		AgingRefrigeratorControlActivity a = aging();
		a.findViewById(R.id.correctionUpButton).performClick();
		a.findViewById(R.id.correctionUpButton).performClick();
		// The first step reaches 10.0, and the second leaves it there.
		assertEquals("10.0", text(a.getWindow().getDecorView(), R.id.correctionValueTextView));
	}
}
