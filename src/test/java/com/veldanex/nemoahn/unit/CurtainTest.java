/*
 * Checks curtain screens against the gateway's curtain state, read through Screens.state. The
 * curtain type stored in Database for a gateway, kind and index decides which controls
 * CurtainControlActivity shows. A type the screen does not map sends it to CurtainMappingActivity,
 * which stores a new one. The batch screen moves only curtains whose batch check is stored in
 * Database. Each test seeds Database before opening the screen that reads it.
 */
package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.veldanex.nemoahn.AppStart;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Curtain control, its type mapping and the curtains together, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class CurtainTest extends FrontHouseGateway {

	/**
	 * Builds the intent for curtain code 21 at the given index, with LEVEL set and UNKNOWN and
	 * ANGLE cleared.
	 */
	private static Intent curtain(int index) {
		return Screens.control(GW, 21, index, "Living room")
				.putExtra("UNKNOWN", false).putExtra("ANGLE", false).putExtra("LEVEL", true);
	}

	/**
	 * Returns the resource id that the device image's drawable was created from, read through the
	 * Robolectric shadow, so images are compared by resource id.
	 */
	private static int image(CurtainControlActivity screen) {
		return shadowOf(((ImageView) screen.findViewById(R.id.js_device_image)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * True when the gateway holds the curtain at one end: opened and closed are opposite and level
	 * matches. For example, at(8, true, 10) needs opened true, closed false and level 10.
	 */
	private static boolean at(int idx, boolean opened, int level) {
		Map<String, Object> state = Screens.state(GW, "curtain", idx);
		return Boolean.valueOf(opened).equals(state.get("opened")) && Boolean.valueOf(!opened).equals(state.get("closed"))
				&& Integer.valueOf(level).equals(state.get("level"));
	}

	@Test
	public void curtainOpensStopsAndCloses() {
		// Type 1 for index 8 gives open and close buttons, so the up button stays hidden.
		Database.getInstance().addCurtainType(GW, "curtain", 8, 1, 0, 0);
		CurtainControlActivity screen = Screens.open(CurtainControlActivity.class, curtain(8)).get();
		AppStart.waitFor(() -> screen.findViewById(R.id.js_device_image) != null
				&& ((ImageView) screen.findViewById(R.id.js_device_image)).getDrawable() != null);
		assertEquals(R.drawable.js_new_curtain_close, image(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.controlUpButton).getVisibility());

		screen.findViewById(R.id.controlOpenButton).performClick();
		AppStart.waitFor(() -> at(8, true, 10));
		AppStart.waitFor(() -> image(screen) == R.drawable.js_new_curtain_open);

		// stop keeps the curtain where it is
		screen.findViewById(R.id.controlStopButton).performClick();
		// Lets 3000 ms pass after the stop before the state is checked, so a later move would
		// already show.
		later(3000);
		// After a stop the gateway holds open as 2, while opened and level stay as they were.
		AppStart.waitFor(() -> Integer.valueOf(2).equals(Screens.state(GW, "curtain", 8).get("open")));
		assertTrue(at(8, true, 10));

		screen.findViewById(R.id.controlCloseButton).performClick();
		AppStart.waitFor(() -> at(8, false, 0));
		AppStart.waitFor(() -> image(screen) == R.drawable.js_new_curtain_close);
	}

	@Test
	public void anUnmappedCurtainOpensTheMappingWhichSetsItsControls() {
		// as the gateway screens seed a curtain they list
		Database.getInstance().addCurtainType(GW, "curtain", 8, 99, 0, 0);
		CurtainControlActivity screen = Screens.open(CurtainControlActivity.class, curtain(8)).get();
		Intent started = Screens.started(screen, CurtainMappingActivity.class);
		assertEquals(8, started.getIntExtra("INDEX", 0));

		CurtainMappingActivity mapping = Screens.open(CurtainMappingActivity.class, started).get();
		ListView types = mapping.findViewById(R.id.listView);
		// Picking the row at position 3 stores type 4 for curtain 8 and closes the mapping screen.
		types.performItemClick(row(types, 3), 3, 3);
		assertTrue(mapping.isFinishing());
		assertEquals(4, Database.getInstance().getCurtainType(GW, "curtain", 8));

		// a roll blind: up and down instead of open and close, and the level bar
		Screens.click(screen, screen.getString(R.string.dev3_refresh));
		// the layout shows both button sets until a reply under the new type sets them
		AppStart.waitFor(() -> screen.findViewById(R.id.controlUpButton).getVisibility() == View.VISIBLE
				&& screen.findViewById(R.id.controlOpenButton).getVisibility() == View.GONE);
		assertEquals(View.GONE, screen.findViewById(R.id.controlOpenButton).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.js_seekbar_blind).getVisibility());
		assertEquals(R.drawable.js_roll_0, image(screen));
	}

	@Test
	public void batchDrivesOnlyTheCheckedCurtains() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurtainBatchControlActivity.class)
				.putExtra("USER", GW).putExtra("TYPE", 21);
		CurtainBatchControlActivity screen = Screens.open(CurtainBatchControlActivity.class, intent).get();
		ListView list = screen.findViewById(R.id.listView);
		// Both rows must be present and the first must already show its state text before the
		// labels are checked.
		AppStart.waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(0).toString().endsWith("Closed"));
		assertEquals("Curtain 8 - Closed", list.getAdapter().getItem(0));

		// nothing checked: nothing moves
		Screens.click(screen, screen.getString(R.string.dev2_open));
		// Clicking row 0 stores batch check 1 for curtain 8, so the second open press moves it.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(1, Database.getInstance().getCurtainBatchCheck(GW, "curtain", 8));
		Screens.click(screen, screen.getString(R.string.dev2_open));

		AppStart.waitFor(() -> at(8, true, 10));
		AppStart.waitFor(() -> "Curtain 8 - Opened".equals(list.getAdapter().getItem(0)));
		// Curtain 9 was never checked, so it stays closed at level 0.
		assertTrue(at(9, false, 0));
		assertEquals("Curtain 9 - Closed", list.getAdapter().getItem(1));
	}
}
