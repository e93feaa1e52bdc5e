/*
 * Base for tests against the Front house gateways: it logs the home user in before each test and
 * out after it, and gives tests a way to read a list row and to let delayed work run.
 */
package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.veldanex.nemoahn.AppStart;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;

/** Test base: the home user logged in, and its gateways "Front house", "Home box" and "Serial link" in the stand-in's data file. */
abstract class FrontHouseGateway {
	/**
	 * The account and the gateway that sessions and gateway data are keyed by; HOMEBOX_GW and
	 * PASSTHRU_GW name the account's other two gateways.
	 */
	static final String USER = "homeuser@mail.example";
	static final String GW = "gw060001@vendor.example";
	static final String HOMEBOX_GW = "gw060002@vendor.example";
	static final String PASSTHRU_GW = "gw010004@vendor.example";

	@Before
	public void login() {
		AppStart.session(USER, "home1234");
	}

	@After
	public void logout() {
		Screens.logout(USER);
	}

	/** A bound row of the list, as the list shows it. */
	static View row(ListView list, int position) {
		// Asks the adapter for a new view with none to reuse, so the row reflects the adapter's
		// current item even when the list has not laid out its children.
		return list.getAdapter().getView(position, null, list);
	}

	/** Lets delayed posts (a screen's later state request) come due. */
	static void later(long ms) {
		// Moves the main looper's clock forward by ms and runs everything that comes due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
