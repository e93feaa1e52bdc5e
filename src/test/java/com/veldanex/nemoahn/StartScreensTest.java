/*
 * Runs the app's start and its main screen end to end in Robolectric against StandIn. Each test
 * begins from AppStart.fresh(), a phone screen and a reset StandIn, and ends with
 * Screens.logout(USER). Tests either follow the launcher intent from SplashActivity or put the
 * policy flag and credentials into Settings first, to begin further along. Activities started by a
 * screen are read from Robolectric's started-activity queue and opened with Screens.follow. The
 * results of child screens are handed back by hand with receiveResult.
 */
package com.veldanex.nemoahn;

import static com.veldanex.nemoahn.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.Settings;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.PushMsgPopupDialog;
import com.veldanex.nemoahn.unit.PassthruActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/** The start as Android makes it, from the launcher, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
	/**
	 * Typed as "starter" on the login screen; the full address is what ends up stored in Settings.
	 */
	static final String USER = "starter@mail.example";
	static final String PASSWORD = "start1234";
	/**
	 * The gateway listed as "Home": pushes from it carry that name, and tapping "Home" passes this
	 * JID as the USER extra.
	 */
	static final String HOME = "gw010006@vendor.example";
	/**
	 * Compared with List.equals, so the main list must show exactly these names, in this
	 * alphabetical order.
	 */
	static final List<String> GATEWAYS = List.of("Cold store", "Farm", "Home", "Serial link", "Warehouse");

	private final Application _app = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		AppStart.fresh();
		Screens.phone();
		StandIn.start();
		// Tests rename and remove roster items on the server, so reset() runs after start() before
		// every test.
		StandIn.reset();
	}

	@After
	public void end() {
		Screens.logout(USER);
	}

	private Intent launcher() {
		return _app.getPackageManager().getLaunchIntentForPackage(_app.getPackageName());
	}

	/**
	 * Waits with peek, which leaves the intent queued, so that Screens.started can then take it
	 * from the queue and check it.
	 */
	private static Intent waitStarted(Activity activity, Class<? extends Activity> screen) {
		AppStart.waitTimed(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return Screens.started(activity, screen);
	}

	/** The main screen of the logged-in account, once it lists the gateways with their types. */
	private ActivityController<MainActivity> openMain() {
		// Stores what a returning user has (policy accepted, account, password), then opens
		// MainActivity directly instead of through the splash.
		Settings.getInstance().setPolicyApply();
		Settings.getInstance().setAccount(USER);
		Settings.getInstance().setPassword(PASSWORD);
		// XMPPController.getInstance() is shared, so a connection already made in this test is
		// reused instead of logging in again.
		if (XMPPController.getInstance().getState() != XMPPController.XMPPState.STAT_CONNECTED) {
			assertEquals(0, AppStart.login(USER, PASSWORD));
		}
		ActivityController<MainActivity> main = Screens.open(MainActivity.class, new Intent(_app, MainActivity.class));
		ListView list = main.get().findViewById(R.id.listView);
		// Waits for the names and also for Database to hold the "passthru" type of that gateway.
		// Tests that open each kind of gateway therefore see the types already stored.
		AppStart.waitTimed(() -> texts(list).equals(GATEWAYS) && "passthru".equals(Database.getInstance().getType("gw010004@vendor.example")));
		return main;
	}

	/**
	 * Reads the resource id the row icon's drawable was created from, which is what the assertions
	 * compare with R.drawable ids.
	 */
	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.iconImageView)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstStartShowsTheVersionThenThePolicyThatMustBeAcceptedToGoOn() throws Exception {
		Activity splash = Screens.open(SplashActivity.class, launcher()).get();
		assertEquals("Version 1.8.11", ((TextView) splash.findViewById(R.id.versionNameTextView)).getText().toString());
		// A fresh start has not accepted the policy, so the splash must go to PolicyActivity and
		// finish itself.
		Intent next = waitStarted(splash, PolicyActivity.class);
		assertTrue(splash.isFinishing());

		Activity policy = Screens.follow(next).get();
		// The detail screen shows one policy at a time in the same TextView. Its service button
		// switches that view to the terms.
		policy.findViewById(R.id.privateDetailButton).performClick();
		Activity detail = Screens.follow(shadowOf(policy).getNextStartedActivity()).get();
		TextView text = detail.findViewById(R.id.policyTextView);
		assertTrue(text.getText().toString().startsWith("Privacy policy"));
		detail.findViewById(R.id.servicePolicyButton).performClick();
		assertTrue(text.getText().toString().startsWith("Terms of service"));

		View agree = policy.findViewById(R.id.agreeButton);
		// With neither box checked, the terms are asked for first.
		agree.performClick();
		assertEquals("Please agree to the terms of service.", Screens.dialogMessage());
		((CheckBox) policy.findViewById(R.id.serviceCheckBox)).setChecked(true);
		agree.performClick();
		// With only the terms checked, the privacy policy is asked for. Nothing is saved and no
		// screen is started until both are checked.
		assertEquals("Please agree to the privacy policy.", Screens.dialogMessage());
		assertFalse(Settings.getInstance().didPolicyApply());
		assertNull(shadowOf(policy).getNextStartedActivity());

		((CheckBox) policy.findViewById(R.id.privateCheckBox)).setChecked(true);
		agree.performClick();
		// Accepting stores the flag in Settings, opens MainActivity and finishes the policy
		// screen, so Back cannot return to it.
		assertTrue(Settings.getInstance().didPolicyApply());
		Screens.started(policy, MainActivity.class);
		assertTrue(policy.isFinishing());
	}

	@Test
	public void loginWithAStandInAccountShowsItsGatewaysButNotWithAWrongPasswordOrEmptyField() throws Exception {
		Settings.getInstance().setPolicyApply();
		Activity login = Screens.open(LoginActivity.class, new Intent(_app, LoginActivity.class)).get();
		EditText account = login.findViewById(R.id.accountEditText);
		EditText password = login.findViewById(R.id.passwordEditText);
		View button = login.findViewById(R.id.loginButton);
		account.setText("starter");
		button.performClick();
		AppStart.waitTimed(() -> true);
		// An account with no password must not connect, and the server must have no session for
		// USER.
		assertEquals(XMPPController.XMPPState.STAT_DISCONNECTED, XMPPController.getInstance().getState());
		assertEquals(0, StandIn.sessions(USER));

		password.setText("wrong");
		button.performClick();
		// A wrong password shows this dialog and starts no screen.
		AppStart.waitTimed(() -> "The account or the password is incorrect.".equals(Screens.dialogMessage()));
		assertNull(shadowOf(login).getNextStartedActivity());

		password.setText(PASSWORD);
		button.performClick();
		Intent next = waitStarted(login, MainActivity.class);
		// Only "starter" was typed, yet the full USER is stored, so the login screen adds the
		// domain before logging in.
		assertEquals(USER, Settings.getInstance().getAccount());
		assertEquals(PASSWORD, Settings.getInstance().getPassword());
		String token = FirebaseMessaging.getInstance().getToken().getResult();
		AppStart.waitTimed(() -> StandIn.get("accounts", USER, "pushtokens") != null);
		// The server keeps pushtokens as a map whose values each hold a "token". The first value
		// must be the token FirebaseMessaging gave the app.
		assertEquals(token, ((Map<?, ?>) ((Map<?, ?>) StandIn.get("accounts", USER, "pushtokens")).values().iterator().next()).get("token"));

		ListView list = Screens.follow(next).get().findViewById(R.id.listView);
		// The "Serial link" gateway gets the chat icon; the other gateways keep the gateway icon.
		AppStart.waitTimed(() -> texts(list).equals(GATEWAYS) && icon(Screens.row(list, "Serial link")) == R.drawable.ic_chat);
		assertEquals(R.drawable.ic_gateway, icon(Screens.row(list, "Home")));
		assertEquals(R.drawable.ic_gateway, icon(Screens.row(list, "Cold store")));
		assertEquals(R.drawable.ic_gateway, icon(Screens.row(list, "Farm")));
	}

	@Test
	public void aPushShowsInTheScreenInFrontAndWithNoScreenInFrontOpensThePopup() throws Exception {
		Settings.getInstance().setPolicyApply();
		ActivityController<LoginActivity> login = Screens.open(LoginActivity.class, new Intent(_app, LoginActivity.class));
		((EditText) login.get().findViewById(R.id.accountEditText)).setText("starter");
		((EditText) login.get().findViewById(R.id.passwordEditText)).setText(PASSWORD);
		login.get().findViewById(R.id.loginButton).performClick();
		Intent next = waitStarted(login.get(), MainActivity.class);
		AppStart.waitTimed(() -> StandIn.get("accounts", USER, "pushtokens") != null);
		// The login screen is paused and stopped, so only the main screen is in front when the
		// push arrives.
		login.pause().stop();
		ActivityController<? extends Activity> main = Screens.follow(next);
		StandIn.pushLog(HOME, "1", 1, "Front door opened");
		// With a screen in front, the push text is shown there in a dialog.
		AppStart.waitFor(() -> "Front door opened".equals(Screens.dialogMessage()));

		main.pause();
		StandIn.pushLog(HOME, "2", 1, "Gas valve closed");
		// With the main screen paused, no screen is in front. The push then starts
		// PushMsgPopupDialog, whose extras carry the text, the gateway's roster name and the
		// message type.
		Intent popup = waitStarted(main.get(), PushMsgPopupDialog.class);
		assertEquals("Gas valve closed", popup.getStringExtra("msg"));
		assertEquals("Home", popup.getStringExtra("name"));
		assertEquals(1, popup.getIntExtra("msgtype", 0));
	}

	@Test
	public void aLaterStartWithStoredCredentialsLogsInByItself() throws Exception {
		Settings.getInstance().setPolicyApply();
		Settings.getInstance().setAccount(USER);
		Settings.getInstance().setPassword(PASSWORD);
		Activity splash = Screens.open(SplashActivity.class, launcher()).get();
		// Stored credentials let the splash skip login and go straight to MainActivity, after
		// exactly one server session for USER.
		Intent next = waitStarted(splash, MainActivity.class);
		assertEquals(1, StandIn.sessions(USER));
		ListView list = Screens.follow(next).get().findViewById(R.id.listView);
		AppStart.waitTimed(() -> texts(list).equals(GATEWAYS));
	}

	@Test
	public void theMainListRefreshesOnPullAndOpensEachKindOfGateway() {
		MainActivity main = openMain().get();
		SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
		Screens.pull(swipe);
		// Refreshing is true right after the pull and turns false once the reply has been handled.
		// By then Database holds the model read for gw010007.
		assertTrue(swipe.isRefreshing());
		AppStart.waitTimed(() -> !swipe.isRefreshing());
		assertEquals("dj290", Database.getInstance().getModel("gw010007@vendor.example"));

		ListView list = main.findViewById(R.id.listView);
		// Each row name with the activity a tap on it must start; the row name comes back as the
		// NAME extra.
		Object[][] kinds = {
			{ "Home", GatewayViewActivity.class },
			{ "Warehouse", GatewayAS520ViewActivity.class },
			{ "Cold store", GatewayStarbucksViewActivity.class },
			{ "Farm", GatewayViewConotecActivity.class },
			{ "Serial link", PassthruActivity.class },
		};
		for (Object[] kind : kinds) {
			Screens.tap(list, (String) kind[0]);
			Intent open = Screens.started(main, (Class<? extends Activity>) kind[1]);
			assertEquals(kind[0], open.getStringExtra("NAME"));
		}
		Screens.tap(list, "Home");
		// The tapped gateway's JID is passed as the USER extra.
		assertEquals(HOME, shadowOf(main).getNextStartedActivity().getStringExtra("USER"));
	}

	@Test
	public void aLongPressRenamesOrRemovesAGatewayInTheRoster() throws Exception {
		MainActivity main = openMain().get();
		ListView list = main.findViewById(R.id.listView);
		Screens.longPress(list, "Home");
		// A long press opens DeviceModifyActivity with TYPE "gateway".
		Intent open = Screens.started(main, DeviceModifyActivity.class);
		assertEquals("gateway", open.getStringExtra("TYPE"));
		Activity modify = Screens.follow(open).get();
		((EditText) modify.findViewById(R.id.deviceNameEditText2)).setText("Cottage");
		modify.findViewById(R.id.renameButton).performClick();
		// Activities built by separate controllers are not linked, so the modify screen's result
		// is delivered to the main screen by hand.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
		// The rename must reach the server's roster and also show in the list.
		AppStart.waitTimed(() -> "Cottage".equals(StandIn.get("accounts", USER, "roster", HOME, "name")) && texts(list).contains("Cottage"));

		Screens.longPress(list, "Cottage");
		// The same long press opens the same modify screen, now used for removal.
		open = shadowOf(main).getNextStartedActivity();
		Activity remove = Screens.follow(open).get();
		remove.findViewById(R.id.deleteButton).performClick();
		Screens.confirm();
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(remove).getResultIntent());
		// Removal deletes the roster item on the server and the row in the list. No error dialog
		// may be left afterwards.
		AppStart.waitTimed(() -> StandIn.get("accounts", USER, "roster", HOME) == null && !texts(list).contains("Cottage"));
		assertNull(Screens.dialogMessage());
	}

	@Test
	public void theMenuAddsAKnownGatewayAndAnUnknownOneIsRefused() throws Exception {
		MainActivity main = openMain().get();
		ListView list = main.findViewById(R.id.listView);
		// One gateway the server knows and one it does not. Each goes through the register screen,
		// a confirm, and a result handed back to the main screen.
		for (String[] add : new String[][] { { "gw010005", "Garage" }, { "gw0100ff", "Nowhere" } }) {
			main.findViewById(R.id.menuButton).performClick();
			main.findViewById(R.id.menuAddDevice).performClick();
			Intent open = Screens.started(main, DeviceRegisterActivity.class);
			Activity register = Screens.follow(open).get();
			((EditText) register.findViewById(R.id.accountEditText)).setText(add[0]);
			((EditText) register.findViewById(R.id.deviceNameEditText)).setText(add[1]);
			register.findViewById(R.id.doneButton).performClick();
			Screens.confirm();
			shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(register).getResultIntent());
		}
		// Waits until the known gateway is listed and a dialog has appeared for the refused one.
		AppStart.waitTimed(() -> texts(list).contains("Garage") && Screens.dialogMessage() != null);
		assertTrue(XMPPController.getInstance().isUserAvailable("gw010005@vendor.example"));
		// The refusal names the full JID, with the domain added to the typed id.
		assertTrue(Screens.dialogMessage().startsWith("The device did not accept the registration.\n[gw0100ff@vendor.example]"));
		assertFalse(texts(list).contains("Nowhere"));
	}

	@Test
	public void theMenuOpensMyAccountNoticesAndInfoAndLoggingOutGoesBackToLogin() throws Exception {
		MainActivity main = openMain().get();
		Object[][] items = {
			{ R.id.menuNotice, NoticeActivity.class },
			{ R.id.menuInfo, ProgramInfoActivity.class },
			{ R.id.menuMyAccount, LogoutActivity.class },
		};
		Intent open = null;
		// Each menu item is opened in turn. open ends as the intent of the last one, the account
		// screen.
		for (Object[] item : items) {
			main.findViewById(R.id.menuButton).performClick();
			main.findViewById((Integer) item[0]).performClick();
			open = Screens.started(main, (Class<? extends Activity>) item[1]);
		}
		Activity logout = Screens.follow(open).get();
		Screens.click(logout, "Log out");
		Screens.confirm();
		// Logging out clears the stored password before the result reaches the main screen.
		assertNull(Settings.getInstance().getPassword());
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(logout).getResultIntent());
		// The main screen then starts LoginActivity, and the server's session count for USER drops
		// to zero.
		Screens.started(main, LoginActivity.class);
		AppStart.waitTimed(() -> StandIn.sessions(USER) == 0);
	}
}
