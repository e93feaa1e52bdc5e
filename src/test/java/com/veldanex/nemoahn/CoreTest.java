/*
 * Tests the core classes the screens rely on: Settings, Database, JsonParser and SuperActivity.
 * Each test starts from AppStart.fresh(), so Settings and Database hold nothing from an earlier
 * test. The Database tests write rows through the same calls the screens make and read them back.
 * One of them builds a version-11 database file by hand before reopening it. The SuperActivity
 * tests drive broadcasts and posted runnables through the main looper and then idle it so they run
 * before the checks.
 */
package com.veldanex.nemoahn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.JsonParser;
import com.veldanex.nemoahn.control.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The core classes as NemoAhnApplication opens them for the screens. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	/**
	 * Runs before every test, so the first assertion on didPolicyApply can expect false.
	 */
	@Before
	public void startApp() {
		AppStart.fresh();
	}

	@Test
	public void settingsKeepPolicyAndAccountAndClearThePassword() {
		Settings settings = Settings.getInstance();
		assertFalse(settings.didPolicyApply());
		// The overload with no argument turns the flag on; the boolean one sets it either way.
		settings.setPolicyApply();
		assertTrue(settings.didPolicyApply());
		settings.setPolicyApply(false);
		assertFalse(settings.didPolicyApply());

		settings.setAccount("alice@mail.example");
		settings.setPassword("secret");
		assertEquals("alice@mail.example", settings.getAccount());
		assertEquals("secret", settings.getPassword());
		// Clearing the password with null must leave the account untouched.
		settings.setPassword(null);
		assertNull(settings.getPassword());
		assertEquals("alice@mail.example", settings.getAccount());
	}

	@Test
	public void databaseKeepsGatewaysAndTheirDevicesAsTheScreensUseThem() {
		Database db = Database.getInstance();
		String gw = "ab010001@vendor.example";
		// The row starts with only the id and name; setGatewayInfo then fills in type, versions,
		// buildcode and model for the same id.
		db.addBuddy(gw, "Living room", null, null, null, 0, null);
		db.setGatewayInfo(gw, "gateway_st", "1.0", "2.3", 77, "dj290");
		assertEquals("Living room", db.getName(gw));
		assertEquals("gateway_st", db.getType(gw));
		assertEquals("dj290", db.getModel(gw));
		assertEquals(77, db.getBuildcode(gw));
		// a second add keeps the first row
		db.addBuddy(gw, "Other", "gateway", null, null, 1, null);
		assertEquals("Living room", db.getName(gw));

		db.addSubDevice(gw, "light", 3, 1, "Lamp");
		// Index 2 was never added, so renaming it creates no row and its name reads back as null.
		db.setSubDeviceName(gw, "light", 3, 2, "not there");
		assertEquals("Lamp", db.getSubDeviceName(gw, "light", 3, 1));
		assertNull(db.getSubDeviceName(gw, "light", 3, 2));

		db.addGatewayChildDevice(gw, "outlet", 2, "Heater");
		db.setGatewayChildDeviceName(gw, "outlet", 2, "Fan");
		assertEquals("Fan", db.getGatewayChildDeviceName(gw, "outlet", 2));
		// The same gateway, type and index identify a row, so index 1 of "outlet" has no name.
		assertNull(db.getGatewayChildDeviceName(gw, "outlet", 1));
		db.deleteChildDeviceName(gw, "outlet", 2);
		assertNull(db.getGatewayChildDeviceName(gw, "outlet", 2));
	}

	@Test
	public void aDatabaseKeptFromVersion11GetsTheModelColumn() {
		// Closing and clearing the static handle makes the next Open read the file from disk
		// rather than reuse the open connection.
		Database._db.close();
		Database._db = null;
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Removes the file first, so only the two hand-made tables below exist when Open runs.
		app.deleteDatabase("nemoahn.db");
		// the two tables as version 11 left them: no MODEL yet
		android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("nemoahn.db", 0, null);
		old.execSQL("CREATE TABLE BUDDY_DEVICE (USER TEXT PRIMARY KEY, NAME TEXT NOT NULL, TYPE STRING, HW_VER STRING, SW_VER STRING, BUILDCODE INTEGER NOT NULL)");
		old.execSQL("CREATE TABLE GATEWAY_CHILDDEVICE (USER TEXT NOT NULL, TYPE STRING NOT NULL, IDX INTEGER NOT NULL, NAME TEXT NOT NULL, DEVID TEXT NOT NULL, TEMP_OFFSET_CHECK INTEGER DEFAULT 0, TEMP_OFFSET_VALUE INTEGER DEFAULT -4)");
		// Marks the file as version 11. The getModel check below passes only if Open brought the
		// BUDDY_DEVICE table up to a form that stores the model.
		old.setVersion(11);
		old.close();
		Database db = Database.getInstance();
		db.Open(app);
		String gw = "ab010001@vendor.example";
		db.addBuddy(gw, "Living room", null, null, null, 0, null);
		db.setGatewayInfo(gw, "gateway_st", "1.0", "2.3", 77, "dj290");
		assertEquals("dj290", db.getModel(gw));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void jsonParserConvertsNestedObjectsAndArrays() throws Exception {
		// Shows how each JSON kind maps. 1 stays an Integer, while 12345678901 exceeds the int
		// maximum of 2147483647 and comes back as a Long. 1.5 is a Double, objects become Maps and
		// arrays become Lists, nested ones included. A key whose value is null is dropped.
		HashMap<String, Object> map = JsonParser.convertJSONObject(new JSONObject(
				"{\"result\":1,\"errmsg\":\"\",\"ok\":true,\"rate\":1.5,\"big\":12345678901,"
				+ "\"list\":[{\"ID\":7,\"TITLE\":\"Hello\"},\"x\",[1,2],false,2.5,3],\"none\":null}"));
		assertEquals(1, map.get("result"));
		assertEquals(Boolean.TRUE, map.get("ok"));
		assertEquals(1.5, map.get("rate"));
		assertEquals(12345678901L, map.get("big"));
		assertFalse(map.containsKey("none"));
		List<Object> list = (List<Object>) map.get("list");
		assertEquals("Hello", ((Map<String, Object>) list.get(0)).get("TITLE"));
		assertEquals("x", list.get(1));
		assertEquals(2, ((List<Object>) list.get(2)).get(1));
		assertEquals(Boolean.FALSE, list.get(3));
		assertEquals(2.5, list.get(4));
		assertEquals(3, list.get(5));
	}

	@Test
	public void superActivityShowsAPushMessageOnlyWhileResumed() {
		String action = RuntimeEnvironment.getApplication().getString(R.string.gcm_message_receive_broadcast_action);
		// setup() takes the activity through create, start and resume, so its receiver is
		// registered before the broadcast.
		SuperActivity activity = Robolectric.buildActivity(SuperActivity.class).setup().get();
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action).putExtra("msg", "Door opened"));
		// The local broadcast is delivered on the main looper, so it must be idled before the
		// dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Door opened", dialog.getMessage().toString());
		assertEquals(activity.getString(R.string.app_name), dialog.getTitle().toString());

		// Forgets the dialog recorded so far; dialog still refers to the first one.
		ShadowAlertDialog.reset();
		// A second screen is paused before the late message is sent.
		Robolectric.buildActivity(SuperActivity.class).setup().pause();
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action).putExtra("msg", "late"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Door opened", dialog.getMessage().toString());
	}

	@Test
	public void aSpinnerShownTwiceIsGoneAfterOneHide() {
		SuperActivity activity = Robolectric.buildActivity(SuperActivity.class).setup().get();
		// Runs the first show alone, so one progress dialog is already up before the next pair.
		activity.mainHandler.post(activity._showProgressRunnable);
		shadowOf(Looper.getMainLooper()).idle();
		// as the schedule editor's Refresh: the second show is still queued when the reply posts the hide
		activity.mainHandler.post(activity._showProgressRunnable);
		activity.mainHandler.post(activity._hideProgressRunnable);
		shadowOf(Looper.getMainLooper()).idle();
		// Every dialog shown during the test is checked, so a second ProgressDialog left open
		// would also fail.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog instanceof android.app.ProgressDialog && dialog.isShowing());
	}
}
