/*
 * Opens each gateway screen with Screens.open, using the extras MainActivity would give, against
 * gateways held by the StandIn class. @Before logs a session in and @After logs out whichever
 * account _account names. Each test waits with AppStart.waitTimed until the list shows what the
 * gateway's reply fills in. It then taps, long-presses or pulls as a user would. Results are
 * checked in the started intents, in Database and in the device maps StandIn holds.
 */
package com.veldanex.nemoahn;

import static com.veldanex.nemoahn.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.PairingDialog;
import com.veldanex.nemoahn.unit.LightControlActivity;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The gateway screens, each opened as MainActivity opens it, against the stand-in's gateways. */
@RunWith(RobolectricTestRunner.class)
public class GatewayScreensTest {
	static final String USER = "starter@mail.example";
	static final String HOME = "gw010006@vendor.example";
	private String _account = USER;

	@Before
	public void start() {
		AppStart.session(USER, "start1234");
	}

	@After
	public void end() {
		Screens.logout(_account);
	}

	/**
	 * Pops the next started intent; null means the screen started nothing.
	 */
	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The home gateway's screen, once its list shows the named device. */
	private static ActivityController<GatewayViewActivity> openHome(String shows) {
		// Builds the home screen with buildcode 144 and waits, because its list fills only after
		// the gateway answers.
		ActivityController<GatewayViewActivity> home = Screens.open(GatewayViewActivity.class, Screens.gateway(HOME, "Home", 144));
		AppStart.waitTimed(() -> texts(list(home.get())).contains(shows));
		return home;
	}

	private static ExpandableListView list(Activity screen) {
		return screen.findViewById(R.id.listExpandableView);
	}

	@Test
	public void gatewayListsItsDevicesRefreshesOnPullAndOpensTheTappedOne() {
		// Light 2 gets a stored name before the screen opens. The checks below expect that row to
		// show the offline icon and a tap on it to start nothing.
		Database.getInstance().addGatewayChildDevice(HOME, "light", 2, "Porch light");
		GatewayViewActivity home = openHome("Porch light").get();
		ExpandableListView list = list(home);
		assertEquals("Home", ((TextView) home.findViewById(R.id.titleTextView)).getText().toString());
		// The list holds both group headers ("Light", "Thermostat") and the child rows under them.
		assertTrue(texts(list).containsAll(List.of("Light", "Light 1", "Thermostat", "Thermostat 1")));
		// A device with no stored name gets the default one; the offline one shows so.
		assertEquals("Light 1", Database.getInstance().getGatewayChildDeviceName(HOME, "light", 1));
		assertEquals(View.VISIBLE, Screens.row(list, "Porch light").findViewById(R.id.offlineImageView).getVisibility());
		assertEquals(View.GONE, Screens.row(list, "Light 1").findViewById(R.id.offlineImageView).getVisibility());

		// Only the database changes here, so the new name can appear only if the refresh reads the
		// stored names again.
		Database.getInstance().setGatewayChildDeviceName(HOME, "light", 1, "Hall light");
		SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_container);
		Screens.pull(swipe);
		// The spinner is on right after the pull; the wait below needs both the new name and the
		// spinner gone, so it ends only after the reply was handled.
		assertTrue(swipe.isRefreshing());
		AppStart.waitTimed(() -> texts(list).contains("Hall light") && !swipe.isRefreshing());

		Screens.tap(list, "Hall light");
		// The control screen gets the gateway, the device index, its shown name, and the type and
		// switch count the home screen took from the device.
		Intent control = Screens.started(home, LightControlActivity.class);
		assertEquals(HOME, control.getStringExtra("USER"));
		assertEquals(1, control.getIntExtra("INDEX", 0));
		assertEquals("Hall light", control.getStringExtra("NAME"));
		assertEquals(4, control.getIntExtra("TYPE", 0));
		assertEquals(2, control.getIntExtra("SWITCH_COUNT", 0));
		Screens.tap(list, "Porch light");
		assertNull("an offline device does not open", nextStarted(home));
	}

	@Test
	public void aFirstVisitShowsUnnamedDevicesByTheirDefaultNamesAndARefreshKeepsThem() {
		// The starter session is ended first so only one account is logged in, and _account is
		// switched so @After ends the heating one.
		Screens.logout(USER);
		AppStart.session(_account = "heating@mail.example", "heat1234");
		GatewayViewActivity heating = Screens.open(GatewayViewActivity.class, Screens.gateway("gw030001@vendor.example", "Heating", 144)).get();
		ExpandableListView list = list(heating);
		// The heating gateway's thermostats have no stored names, so the list shows the default
		// names built from type and number.
		AppStart.waitTimed(() -> texts(list).containsAll(List.of("Thermostat", "Thermostat 1", "Thermostat 2")));
		List<String> shown = texts(list);
		SwipeRefreshLayout swipe = heating.findViewById(R.id.swipe_container);
		Screens.pull(swipe);
		AppStart.waitTimed(() -> !swipe.isRefreshing());
		// A refresh must give the same texts in the same order; the default names stored on the
		// first visit are not replaced.
		assertEquals(shown, texts(list));
		Screens.tap(list, "Thermostat 2");
		assertEquals("Thermostat 2", nextStarted(heating).getStringExtra("NAME"));
	}

	@Test
	public void childDeviceInfoRenamesAndDeletesADevice() throws Exception {
		ActivityController<GatewayViewActivity> home = openHome("Light 1");
		// A long press, not a tap, opens the info screen for the device.
		Screens.longPress(list(home.get()), "Light 1");
		Intent open = Screens.started(home.get(), GatewayChildDeviceInfoActivity.class);
		Activity info = Screens.follow(open).get();
		assertEquals("Home", ((TextView) info.findViewById(R.id.gatewayNameTextView)).getText().toString());
		((EditText) info.findViewById(R.id.deviceNameEditText)).setText("Desk lamp");
		assertEquals("Save", ((TextView) info.findViewById(R.id.confirmButton)).getText().toString());
		// Save writes the new name to Database and finishes the info screen.
		info.findViewById(R.id.confirmButton).performClick();
		assertTrue(info.isFinishing());
		assertEquals("Desk lamp", Database.getInstance().getGatewayChildDeviceName(HOME, "light", 1));
		// Pausing and resuming makes the home screen reload its list and pick up the new name.
		home.pause().resume();
		AppStart.waitTimed(() -> texts(list(home.get())).contains("Desk lamp"));

		Screens.longPress(list(home.get()), "Desk lamp");
		Activity again = Screens.follow(nextStarted(home.get())).get();
		// Delete asks first; confirm() taps the positive button and then the request goes to the
		// gateway.
		again.findViewById(R.id.deleteButton).performClick();
		Screens.confirm();
		assertTrue(again.isFinishing());
		// The wait ends when the gateway no longer holds light 1; the stored name is checked as
		// cleared after that.
		AppStart.waitTimed(() -> StandIn.device(HOME, "light", 1) == null);
		assertNull(Database.getInstance().getGatewayChildDeviceName(HOME, "light", 1));
		// Hands the info screen's result back to home as Android would when it closes, so home
		// handles the deletion.
		shadowOf(home.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		home.pause().resume();
		// The deletion empties the list at once; it fills again from the devinfo reply.
		AppStart.waitTimed(() -> !texts(list(home.get())).contains("Desk lamp")
				&& texts(list(home.get())).containsAll(List.of("Light 2", "Thermostat 1")));
		assertTrue(texts(list(home.get())).containsAll(List.of("Light 2", "Thermostat 1")));
	}

	@Test
	public void thermostatInfoRenamesAndDeletesAThermostat() throws Exception {
		ActivityController<GatewayViewActivity> home = openHome("Thermostat 1");
		Screens.longPress(list(home.get()), "Thermostat 1");
		Intent open = Screens.started(home.get(), GatewayChildDeviceInfoActivityThermostat.class);
		// The thermostat's info screen is told how many room controllers the device has.
		assertEquals(1, open.getIntExtra("ROOMCON_COUNT", 0));
		Activity info = Screens.follow(open).get();
		((EditText) info.findViewById(R.id.deviceNameEditText)).setText("Floor heating");
		info.findViewById(R.id.confirmButton).performClick();
		assertTrue(info.isFinishing());
		assertEquals("Floor heating", Database.getInstance().getGatewayChildDeviceName(HOME, "thermostat", 1));

		// A second info screen is opened from the same intent to delete the renamed thermostat.
		Activity again = Screens.follow(open).get();
		again.findViewById(R.id.deleteButton).performClick();
		Screens.confirm();
		AppStart.waitTimed(() -> StandIn.device(HOME, "thermostat", 1) == null);
		// The result tells the caller the device is gone, which is how home knows to refresh.
		assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("isDeleted", false));
	}

	@Test
	public void signalStrengthScreenShowsEachDevicesLevel() throws Exception {
		GatewayViewActivity home = openHome("Light 1").get();
		// The RSSI entry is in the menu, so the menu button has to be opened first.
		home.findViewById(R.id.menuButton).performClick();
		home.findViewById(R.id.menuRSSI).performClick();
		Activity rssi = Screens.follow(nextStarted(home)).get();
		ExpandableListView list = list(rssi);
		AppStart.waitTimed(() -> texts(list).contains("Thermostat 1"));
		// Each row reads name, label and level in layout order.
		assertEquals(List.of("Light 1", "RSSI", "80"), texts(Screens.row(list, "Light 1")));
		assertEquals(List.of("Thermostat 1", "RSSI", "65"), texts(Screens.row(list, "Thermostat 1")));
	}

	@Test
	public void pairingAddsANewDeviceThatTheListThenShows() throws Exception {
		ActivityController<GatewayViewActivity> home = openHome("Light 1");
		home.get().findViewById(R.id.pairingButton).performClick();
		Intent open = Screens.started(home.get(), PairingDialog.class);
		Activity pairing = Screens.follow(open).get();
		// Pairing over RF finishes the dialog on its own once the gateway reports the new device,
		// hence the wait.
		pairing.findViewById(R.id.ParingButtonRF).performClick();
		AppStart.waitTimed(pairing::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pairing).getResultCode());
		// The gateway now holds outlet 1 with "Outlet 1" as its stored name.
		assertEquals("Outlet 1", Screens.at(HOME, "outlet", 1, "devinfo", "name"));

		// Home gets the pairing result, shows a toast, and lists the outlet after it resumes.
		shadowOf(home.get()).receiveResult(open, Activity.RESULT_OK, null);
		AppStart.waitTimed(() -> "Pairing done: the new device was added.".equals(ShadowToast.getTextOfLatestToast()));
		home.pause().resume();
		AppStart.waitTimed(() -> texts(list(home.get())).containsAll(List.of("Outlet", "Outlet 1")));
	}

	@Test
	public void starbucksGatewayListsItsThermometersWithTheirTemperaturesByTheSameNamesOnARefresh() {
		// Temperatures come from the gateway's reply, so the wait is for a value and not only for
		// a name.
		Activity cold = Screens.open(GatewayStarbucksViewActivity.class, Screens.gateway("gw010008@partner.example", "Cold store", 144)).get();
		ExpandableListView list = list(cold);
		AppStart.waitTimed(() -> texts(list).contains("-18.0℃"));
		// A temperature shows with one decimal and the ℃ sign after the name.
		assertEquals(List.of("Thermometer 1", "4.5℃"), texts(Screens.row(list, "Thermometer 1")));
		assertEquals(List.of("Thermometer 2", "-18.0℃"), texts(Screens.row(list, "Thermometer 2")));
		List<String> shown = texts(list);
		SwipeRefreshLayout swipe = cold.findViewById(R.id.swipe_container);
		Screens.pull(swipe);
		AppStart.waitTimed(() -> !swipe.isRefreshing());
		// The refresh must show the same names and values in the same order.
		assertEquals(shown, texts(list));
	}

	@Test
	public void as520GatewayListsItsSensorsWithBatteryAndSignal() {
		Activity store = Screens.open(GatewayAS520ViewActivity.class, Screens.gateway("gw010007@vendor.example", "Warehouse", 144)).get();
		ExpandableListView list = list(store);
		AppStart.waitTimed(() -> texts(list).contains("Security 2"));
		// The row's texts in layout order: name, battery level and voltage, signal level and
		// value, and the test and fire alarm readings.
		assertEquals(List.of("Security 1", "Battery 3/4", "2.9V", "Signal 3/4", "75", "Test:", "0.0", "Fire alarm:", "0"), texts(Screens.row(list, "Security 1")));
		View alarm = Screens.row(list, "Security 2");
		assertTrue(texts(alarm).containsAll(List.of("Battery empty", "No signal", "1")));
		// A sensor in alarm gets a red background from the app's colours.
		assertEquals(store.getColor(R.color.nemoahn_red_white), ((ColorDrawable) alarm.getBackground()).getColor());
	}

	@Test
	public void deviceRegisterReturnsTheNewIdWithItsDomainAndRefusesEmptyFields() {
		// An empty intent: the register screen needs no extras.
		Activity register = Screens.open(DeviceRegisterActivity.class, new Intent()).get();
		View add = register.findViewById(R.id.doneButton);
		// With both fields empty the name is checked first, so only its message shows.
		add.performClick();
		assertEquals("Enter a device name.", Screens.dialogMessage());
		((EditText) register.findViewById(R.id.deviceNameEditText)).setText("Garage");
		add.performClick();
		assertEquals("Enter the device ID.", Screens.dialogMessage());
		assertFalse(register.isFinishing());

		((EditText) register.findViewById(R.id.accountEditText)).setText("00a1b2c3");
		add.performClick();
		// Adding asks for confirmation before the screen finishes with its result.
		Screens.confirm();
		assertTrue(register.isFinishing());
		assertEquals("00a1b2c3@partner.example", shadowOf(register).getResultIntent().getStringExtra("AddBuddyID"));
		assertEquals("Garage", shadowOf(register).getResultIntent().getStringExtra("AddBuddyName"));
	}

	@Test
	public void deviceModifyReturnsARenameOrARemoval() {
		Intent edit = new Intent().putExtra("USER", HOME).putExtra("NAME", "Home").putExtra("TYPE", "gateway");
		Activity modify = Screens.open(DeviceModifyActivity.class, edit).get();
		// The version text is filled from the gateway's reply, so the screen is ready once it
		// reads 1.8.0.
		AppStart.waitTimed(() -> "1.8.0".equals(((TextView) modify.findViewById(R.id.versionTextView)).getText().toString()));
		EditText name = modify.findViewById(R.id.deviceNameEditText2);
		// A name of only spaces counts as empty.
		name.setText("  ");
		modify.findViewById(R.id.renameButton).performClick();
		assertEquals("Enter a device name.", Screens.dialogMessage());
		name.setText("Cottage");
		modify.findViewById(R.id.renameButton).performClick();
		assertEquals(HOME, shadowOf(modify).getResultIntent().getStringExtra("RenameBuddyID"));
		assertEquals("Cottage", shadowOf(modify).getResultIntent().getStringExtra("RenameBuddyName"));

		// A fresh screen for the delete path, since the first one has already finished with a
		// rename.
		Activity remove = Screens.open(DeviceModifyActivity.class, edit).get();
		remove.findViewById(R.id.deleteButton).performClick();
		Screens.confirm();
		assertEquals(HOME, shadowOf(remove).getResultIntent().getStringExtra("RemovedBuddyID"));
	}

	@Test
	public void deviceModifySetsSmartHomeAndRestartAndUpdateAreAnsweredWithTheSystemInfo() {
		Activity modify = Screens.open(DeviceModifyActivity.class, new Intent().putExtra("USER", HOME).putExtra("NAME", "Home").putExtra("TYPE", "gateway")).get();
		// Change toggles the smart-home setting at the gateway after confirmation; the label
		// follows the reply.
		AppStart.waitTimed(() -> "Disabled".equals(Screens.text(modify, R.id.smarthomeTextView)));
		Screens.click(modify, "Change");
		Screens.confirm();
		AppStart.waitTimed(() -> "Enabled".equals(Screens.text(modify, R.id.smarthomeTextView)));

		// A copy-on-write list, since the controller's listener adds to it while waitTimed polls
		// its size.
		List<JsonPayload> answers = new CopyOnWriteArrayList<>();
		XMPPController.OnMessageListener listener = (user, packet) -> answers.add(packet.getPayload());
		XMPPController.getInstance().addMessageListener(listener);
		Screens.click(modify, "Restart");
		Screens.confirm();
		Screens.click(modify, "Update");
		Screens.confirm();
		AppStart.waitTimed(() -> answers.size() == 2);
		// Removed before the checks, so later traffic cannot add to the list.
		XMPPController.getInstance().removeMessageListener(listener);
		// Restart is answered as "remotecontrol" and Update as "upgrade", in the order they were
		// sent.
		assertEquals(List.of("remotecontrol", "upgrade"), List.of(answers.get(0).getCommand(), answers.get(1).getCommand()));
		for (JsonPayload answer : answers) {
			// Each answer carries the gateway's system info, in which smart home is now on after
			// the Change above.
			assertEquals(1, answer.getSystemInfo().get("smarthome"));
			assertEquals("1.8.0", answer.getSystemInfo().get("swver"));
		}
		assertEquals("Enabled", Screens.text(modify, R.id.smarthomeTextView));
	}
}
