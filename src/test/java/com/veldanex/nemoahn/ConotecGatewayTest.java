/*
 * Exercises the Conotec controller screens of one gateway against StandIn. It covers the list
 * screen's displays, outputs and buttons, registration through the pairing dialog, and editing and
 * deleting on the info screen. Controllers are either written straight into the app's database
 * with stored() or registered through the UI. Assertions read both the rows on screen and
 * StandIn's General IO port 1, whose "conotec" list holds each controller by bus address. Commands
 * and readings travel over XMPP, so most checks wait on StandIn or the screen instead of asserting
 * at once. The tall screen qualifier lets the list lay out all its rows.
 */
package com.veldanex.nemoahn;

import static com.veldanex.nemoahn.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.veldanex.nemoahn.conotec.wheelwidget.WheelView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.PairingConotecDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The Conotec gateway screens against the stand-in's Conotec gateway "Farm" (its General IO port 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ConotecGatewayTest {
	/**
	 * The account StandIn knows, logged in before each test and out after it.
	 */
	static final String USER = "homeuser@mail.example";
	/**
	 * The gateway address; start() waits until it shows as available.
	 */
	static final String GW = "gw038001@partner.example";
	/**
	 * The port id stored with every controller row of port 1.
	 */
	static final String PORT_ID = "SIO-038001-01";

	/**
	 * Model names in the resource array's order. A model's position in this list is the modelidx
	 * stored in the database and at StandIn.
	 */
	private List<String> _models;

	@Before
	public void start() {
		AppStart.session(USER, "home1234");
		// Waits for the gateway's presence, so screens opened later have a gateway online to
		// answer them.
		AppStart.waitFor(() -> XMPPController.getInstance().isUserAvailable(GW));
		_models = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.conotec_model_list));
	}

	@After
	public void logout() {
		Screens.logout(USER);
	}

	/** A controller in the app's database, as the registration stores it. */
	private void stored(String name, String model, int addr) {
		// Expects one row written. A model name not in the list would give indexOf -1 and be
		// stored that way.
		assertEquals(1, Database.getInstance().InsertOrReplace_Conotec_Device(GW, "generalio", PORT_ID, 1, "conotec",
				name, _models.indexOf(model), addr, true));
	}

	private ActivityController<GatewayViewConotecActivity> open() {
		// Returns the controller, not the activity, so tests can pause and resume the screen to
		// make it reload.
		return Screens.open(GatewayViewConotecActivity.class, Screens.gateway(GW, "Farm", 103));
	}

	private static View row(Activity screen, String name) {
		// Only searches row views the list has created. Returns null when the name is not on
		// screen yet, which shown() treats as not ready.
		ExpandableListView list = screen.findViewById(R.id.listExpandableView);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(R.id.tvControlName);
			if (label != null && name.contentEquals(label.getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
	private static int background(View view) {
		// Compares drawable resource ids: the run button shows conotec_stop for a running
		// controller and conotec_play for a stopped one.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Waits until the named row shows that display text. */
	private static View shown(Activity screen, String name, String display) {
		// The row is looked up again on each round because the list can rebuild its views as
		// readings arrive. The view returned is the one present once the text matched.
		AppStart.waitFor(() -> row(screen, name) != null && display.equals(text(row(screen, name), R.id.cellValue4_1)));
		return row(screen, name);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> controller(int addr) {
		// Reads StandIn's current port state on every call, so waits see changes that commands
		// made. Addresses are compared as strings, so an Integer or a String addr matches alike.
		// Returns null when no controller has that address.
		for (Object c : (List<Object>) StandIn.device(GW, "generalio", 1).get("conotec")) {
			if (String.valueOf(((Map<String, Object>) c).get("addr")).equals(String.valueOf(addr))) {
				return (Map<String, Object>) c;
			}
		}
		return null;
	}

	@Test
	public void listsTheControllersWithDisplaysAndOutputs() {
		stored("Cold room", "FOX-2001CC_R2", 2);
		stored("Freezer", "FOX-I100", 1);
		stored("Missing", "FOX-I100", 5);
		GatewayViewConotecActivity screen = open().get();

		// Each shown() waits for its own reading, so the row assertions below run on filled-in
		// rows.
		View freezer = shown(screen, "Freezer", "-18.5");
		assertEquals(R.drawable.conotec_stop, background(freezer.findViewById(R.id.btnStartStop)));
		View cold = shown(screen, "Cold room", "4.2");
		assertEquals("OUT", text(cold, R.id.celloutput_1));
		assertEquals(Color.parseColor("#00FFFF"), ((TextView) cold.findViewById(R.id.celloutput_1)).getCurrentTextColor());
		assertTrue(((Switch) cold.findViewById(R.id.relayswitch1)).isChecked());
		assertFalse(((Switch) cold.findViewById(R.id.relayswitch2)).isChecked());
		// nothing answers at address 5
		assertEquals("----", text(row(screen, "Missing"), R.id.cellValue4_1));
	}

	@Test
	public void runStopButtonStopsARunningController() {
		stored("Cold room", "FOX-2001CC_R2", 2);
		stored("Freezer", "FOX-I100", 1);
		GatewayViewConotecActivity screen = open().get();
		View freezer = shown(screen, "Freezer", "-18.5");

		// The Freezer starts running. The wait needs both StandIn's run set to 0 and the button
		// switched to play, so the screen must reflect the gateway's new state and not only send
		// the command.
		freezer.findViewById(R.id.btnStartStop).performClick();
		AppStart.waitFor(() -> Integer.valueOf(0).equals(controller(1).get("run"))
				&& background(row(screen, "Freezer").findViewById(R.id.btnStartStop)) == R.drawable.conotec_play);
	}

	@Test
	public void registeringAControllerAddsItToTheList() {
		ActivityController<GatewayViewConotecActivity> list = open();
		register(list, "Seed store", "FOX-2001CC", 3);
		View row = shown(list.get(), "Seed store", "12.0");
		assertEquals(R.drawable.conotec_play, background(row.findViewById(R.id.btnStartStop)));
		// The modelidx at StandIn equals the model's position in the array, which shows the
		// registration reached the gateway.
		assertEquals(Integer.valueOf(_models.indexOf("FOX-2001CC")), controller(3).get("modelidx"));
	}

	@Test
	public void twoControllersRegisteredInTurnEachSwitchTheirOwnRelay() {
		ActivityController<GatewayViewConotecActivity> list = open();
		register(list, "Cold room", "FOX-2001CC_R2", 2);
		register(list, "Seed store", "FOX-2001CC_R2", 3);
		// The Seed store's relay 1 goes from off to on, while the Cold room's relay 1 below goes
		// from on to off.
		shown(list.get(), "Seed store", "12.0").findViewById(R.id.relayswitch1).performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(controller(3).get("relay1")));
		shown(list.get(), "Cold room", "4.2").findViewById(R.id.relayswitch1).performClick();
		AppStart.waitFor(() -> Boolean.FALSE.equals(controller(2).get("relay1")));
		AppStart.waitFor(() -> !((Switch) row(list.get(), "Cold room").findViewById(R.id.relayswitch1)).isChecked());
		// Each click changed only its own controller: the Cold room's relay 2 is still off and the
		// Seed store's relay 1 is still on.
		assertEquals(Boolean.FALSE, controller(2).get("relay2"));
		assertEquals(Boolean.TRUE, controller(3).get("relay1"));
	}

	/** Registers a controller from the list screen as a user does: pairing over RS485, then the register screen. */
	private void register(ActivityController<GatewayViewConotecActivity> list, String name, String model, int addr) {
		list.get().findViewById(R.id.pairingButton).performClick();
		PairingConotecDialog pairing = Screens.next(list.get(), PairingConotecDialog.class).get();
		pairing.findViewById(R.id.ParingButtonRS485_manual).performClick();
		// Each round moves app time on by one second, so the pairing dialog's timed steps run
		// until it starts the register screen.
		AppStart.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(pairing).peekNextStartedActivity() != null;
		});
		GatewayChildDeviceRegisterConotecActivity register = Screens.next(pairing, GatewayChildDeviceRegisterConotecActivity.class).get();
		AppStart.waitFor(() -> register.findViewById(R.id.doneButton).isEnabled());

		((EditText) register.findViewById(R.id.deviceNameEditText)).setText(name);
		pickModel(register, model);
		pickAddress(register, addr);
		register.findViewById(R.id.doneButton).performClick();
		// The screen finishes with RESULT_OK straight after the click, with no wait for a server
		// reply.
		assertTrue(register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		// The register screen's result is never delivered back here, so pausing and resuming the
		// list makes it reload its rows.
		list.pause().resume();
	}

	/** Opens the model list from that screen and picks the model. */
	private void pickModel(Activity screen, String model) {
		screen.findViewById(R.id.deviceTypeTextView).performClick();
		ListView models = ShadowDialog.getLatestDialog().findViewById(R.id.lvSetvalueChange);
		int position = _models.indexOf(model);
		// Clicks the row at the model's index, so the dialog's list must be in the same order as
		// the resource array.
		models.performItemClick(null, position, position);
	}

	/** Opens the address picker from that screen, turns its wheel to addr and confirms. */
	private static void pickAddress(Activity screen, int addr) {
		screen.findViewById(R.id.deviceAddrTextView).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		WheelView wheel = picker.findViewById(R.id.wvDay);
		// One wheel item is taken as twice 20 sp in pixels. At density 1 and font scale 1 that is
		// 40 px, so turning from 1 to 3 moves y from 500 to 460 and then 420.
		float item = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, wheel.getResources().getDisplayMetrics());
		// Starts from the value shown now, so the number of moves is addr minus it. An addr at or
		// below that value makes no move.
		int from = Integer.parseInt(wheel.getAdapter().getItem(wheel.getCurrentItem()));
		long now = SystemClock.uptimeMillis();
		float y = 500;
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = from; i < addr; i++) {
			y -= item;
			wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
		picker.findViewById(R.id.btnPickerOk).performClick();
		// The field is read through the decor view to confirm the wheel stopped on addr and OK
		// carried it into the form.
		assertEquals(String.valueOf(addr), text(screen.getWindow().getDecorView(), R.id.deviceAddrTextView));
	}

	@Test
	public void registrationRefusesAnEmptyNameAndATakenAddress() {
		stored("Freezer", "FOX-I100", 1);
		GatewayChildDeviceRegisterConotecActivity register = Screens.open(GatewayChildDeviceRegisterConotecActivity.class,
				new Intent().putExtra("USER", GW).putExtra("GATEWAY_NAME", GW)).get();
		AppStart.waitFor(() -> register.findViewById(R.id.doneButton).isEnabled());
		pickModel(register, "FOX-I100");

		// The model is picked but the name is still empty, so the empty-name check refuses.
		register.findViewById(R.id.doneButton).performClick();
		assertFalse(register.isFinishing());
		assertEquals(register.getString(R.string.conotec_name_empty), Screens.dialogMessage());

		// address 1 is the Freezer's
		((EditText) register.findViewById(R.id.deviceNameEditText)).setText("Second freezer");
		register.findViewById(R.id.doneButton).performClick();
		assertFalse(register.isFinishing());
		assertEquals(register.getString(R.string.device_already_registered_addr), Screens.dialogMessage());
		// Neither refused attempt stored anything, so only the Freezer is in the database.
		assertEquals(1, Database.getInstance().Get_Conotec_Device_List(GW, "generalio").size());
	}

	private GatewayChildDeviceInfoConotecActivity info(ActivityController<GatewayViewConotecActivity> list, String name) {
		ExpandableListView view = list.get().findViewById(R.id.listExpandableView);
		View row = row(list.get(), name);
		int position = view.getPositionForView(row);
		// Tapping the row at its list position opens the info screen. Screens.next then builds
		// that screen from the recorded intent.
		view.performItemClick(row, position, view.getItemIdAtPosition(position));
		return Screens.next(list.get(), GatewayChildDeviceInfoConotecActivity.class).get();
	}

	@Test
	public void editingNameModelAndAddressIsKept() {
		stored("Freezer", "FOX-I100", 1);
		ActivityController<GatewayViewConotecActivity> list = open();
		shown(list.get(), "Freezer", "-18.5");
		GatewayChildDeviceInfoConotecActivity info = info(list, "Freezer");
		assertEquals("FOX-I100", text(info.getWindow().getDecorView(), R.id.deviceTypeTextView));

		((EditText) info.findViewById(R.id.deviceNameEditText)).setText("Cold room");
		pickModel(info, "FOX-2001CC_R2");
		pickAddress(info, 2);
		info.findViewById(R.id.confirmButton).performClick();
		assertTrue(info.isFinishing());

		// The only controller is still the first row, so the edit changed the stored one in place
		// rather than adding another.
		ObjectMap kept = Database.getInstance().Get_Conotec_Device_List(GW, "generalio").get(0);
		assertEquals("Cold room", kept.get("name"));
		assertEquals(Integer.valueOf(_models.indexOf("FOX-2001CC_R2")), kept.get("modelidx"));
		assertEquals(Integer.valueOf(2), kept.get("addr"));
		list.pause().resume();
		// the row the FOX-I100 filled shows the relay switches at once
		assertEquals(View.VISIBLE, shown(list.get(), "Cold room", "4.2").findViewById(R.id.relayswitch1).getVisibility());
	}

	@Test
	public void aNameAnotherControllerHasIsRefused() {
		stored("Freezer", "FOX-I100", 1);
		stored("Cold room", "FOX-2001CC_R2", 2);
		ActivityController<GatewayViewConotecActivity> list = open();
		shown(list.get(), "Freezer", "-18.5");
		GatewayChildDeviceInfoConotecActivity info = info(list, "Freezer");

		((EditText) info.findViewById(R.id.deviceNameEditText)).setText("Cold room");
		info.findViewById(R.id.confirmButton).performClick();
		assertFalse(info.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The Freezer is still stored under its old name, so the refused edit wrote nothing.
		assertNotNull(Database.getInstance().Get_Conotec_Device_Info(GW, PORT_ID, "Freezer").get("no"));
	}

	@Test
	public void deletingRemovesTheController() {
		stored("Freezer", "FOX-I100", 1);
		stored("Cold room", "FOX-2001CC_R2", 2);
		ActivityController<GatewayViewConotecActivity> list = open();
		shown(list.get(), "Freezer", "-18.5");
		GatewayChildDeviceInfoConotecActivity info = info(list, "Freezer");

		info.findViewById(R.id.deleteButton).performClick();
		Screens.confirm();
		assertTrue(info.isFinishing());
		// The list is reloaded after the info screen finishes, so the deleted row is gone.
		list.pause().resume();
		shown(list.get(), "Cold room", "4.2");
		assertNull(row(list.get(), "Freezer"));
		// the port keeps serving the other controller
		assertNotNull(StandIn.device(GW, "generalio", 1));
	}

	@Test
	public void relay2AndTheRunButtonOfARelayModelSwitchAtTheGateway() {
		stored("Cold room", "FOX-2001CC_R2", 2);
		stored("Seed store", "FOX-2001CC", 3);
		GatewayViewConotecActivity screen = open().get();
		shown(screen, "Seed store", "12.0");

		row(screen, "Cold room").findViewById(R.id.relayswitch2).performClick();
		// Relay 2 of the Cold room is switched on at the gateway.
		AppStart.waitFor(() -> Boolean.TRUE.equals(controller(2).get("relay2")));
		// this model runs through relay 1: off, so the button turns it on
		row(screen, "Seed store").findViewById(R.id.btnStartStop).performClick();
		AppStart.waitFor(() -> Boolean.TRUE.equals(controller(3).get("relay1"))
				&& background(row(screen, "Seed store").findViewById(R.id.btnStartStop)) == R.drawable.conotec_stop);
		// The Seed store's button left the Cold room's relay 1 on as it was.
		assertEquals(Boolean.TRUE, controller(2).get("relay1"));
	}

	@Test
	public void pushButtonTurnsThePortsPushAlarmsOn() {
		stored("Freezer", "FOX-I100", 1);
		GatewayViewConotecActivity screen = open().get();
		View freezer = shown(screen, "Freezer", "-18.5");

		freezer.findViewById(R.id.btnPush).performClick();
		// Waits first for StandIn's gateway data to hold push on, then for the screen's toast
		// confirming it.
		AppStart.waitFor(() -> Boolean.TRUE.equals(StandIn.get("gateways", GW, "devices", "0", "push", "push")));
		AppStart.waitFor(() -> screen.getString(R.string.conotec_push_on).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void deletingTheLastControllerDropsItsPortAtTheGateway() {
		stored("Freezer", "FOX-I100", 1);
		ActivityController<GatewayViewConotecActivity> list = open();
		shown(list.get(), "Freezer", "-18.5");
		GatewayChildDeviceInfoConotecActivity info = info(list, "Freezer");

		info.findViewById(R.id.deleteButton).performClick();
		Screens.confirm();
		// Deleting the only controller on the port removes port 1 at StandIn and leaves the
		// database list empty.
		AppStart.waitFor(() -> StandIn.device(GW, "generalio", 1) == null);
		assertTrue(Database.getInstance().Get_Conotec_Device_List(GW, "generalio").isEmpty());
	}
}
