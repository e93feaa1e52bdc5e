/*
 * Base for tests on the Barn gateway: each test runs in a fresh session for ACCOUNT and is logged
 * out after it, and setstate changes a device's state at GW directly.
 */
package com.veldanex.nemoahn.unit;

import com.veldanex.nemoahn.Screens;

import com.veldanex.nemoahn.AppStart;

import org.junit.After;
import org.junit.Before;

/** Test base: the farmer's account and its gateway "Barn" in the stand-in's data file. */
abstract class BarnGateway {
	static final String ACCOUNT = "farmer@mail.example";
	static final String GW = "gw040001@vendor.example";

	/** A fresh app, the stand-in's data file reloaded, the farmer logged in. */
	@Before
	public void login() {
		AppStart.session(ACCOUNT, "farm1234");
	}

	@After
	public void logout() {
		Screens.logout(ACCOUNT);
	}

	/** Changes a device's state at the gateway, as the device itself or another phone would. */
	static void setstate(String devtype, int idx, String key, Object value) {
		Screens.setstate(GW, devtype, idx, key, value);
	}
}
