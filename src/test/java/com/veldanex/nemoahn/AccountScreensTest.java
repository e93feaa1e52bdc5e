/*
 * Drives the account screens (register, reset, change password, delete account and log out) with
 * Robolectric against StandIn's server. Each test checks the screen's result and also what the
 * server accepts at login afterwards. Before every test the app starts fresh and any XMPP session
 * an earlier test left open is ended, because XMPPController is a singleton that outlives tests. A
 * screen opened for a result is built by hand from the intent its caller recorded, and its result
 * is delivered back with receiveResult, since Robolectric does not carry out that hand-off itself.
 */
package com.veldanex.nemoahn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.veldanex.nemoahn.control.Settings;
import com.veldanex.nemoahn.control.XMPPController;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The account screens and LogoutActivity, against the stand-in's web API and XMPP server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * Order matters. The app is refreshed and StandIn started before loggedOut, so a logout
	 * reaches a running server. reset comes after the logout, so each test begins on StandIn's
	 * reloaded data.
	 */
	@Before
	public void start() throws Exception {
		AppStart.fresh();
		standin.StandIn.start();
		loggedOut();
		standin.StandIn.reset();
	}

	/** Ends a session an earlier test left open, or waits for the one being closed to end. */
	private static void loggedOut() {
		// The private _connection is read by reflection. A null or already closed connection means
		// there is nothing to end.
		XMPPConnection connection = ReflectionHelpers.getField(XMPPController.getInstance(), "_connection");
		if (connection != null && connection.isConnected()) {
			// A controller already in STAT_DISCONNECTED is in the middle of closing, so setLogout
			// is not called again and only the wait below is needed.
			if (XMPPController.getInstance().getState() != XMPPController.XMPPState.STAT_DISCONNECTED) {
				XMPPController.getInstance().setLogout(null);
			}
			// Waits on the captured connection rather than the state, so the connection is really
			// closed before StandIn is reset.
			AppStart.waitFor(() -> !connection.isConnected());
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Waits until the screen has finished and returns its result code. */
	private static int resultOf(Activity activity) {
		// A result code is only meaningful after finish(), hence the wait. A screen that never
		// finishes fails after AppStart.TIMEOUT_MS.
		AppStart.waitFor(activity::isFinishing);
		return shadowOf(activity).getResultCode();
	}

	/** Logs in as LoginActivity does: account stored first, password once logged in. */
	private static void logIn(String account, String password) {
		Settings.getInstance().setAccount(account);
		// A login that does not answer 0 fails the test here, before any password is stored.
		assertEquals(0, AppStart.login(account, password));
		Settings.getInstance().setPassword(password);
	}

	/** Opens LogoutActivity, clicks one of its account buttons and opens the screen it asks a result of. */
	private static <T extends Activity> T fromLogout(LogoutActivity logout, String button, Class<T> screen, int requestCode) {
		Screens.click(logout, button);
		// Checks that the click asked for a result with this request code, so a button wired to
		// the wrong screen or code fails here rather than later.
		assertEquals(requestCode, shadowOf(logout).getNextStartedActivityForResult().requestCode);
		// Built from the intent LogoutActivity recorded for that class, so the new screen receives
		// whatever extras the logout screen put in.
		return Robolectric.buildActivity(screen, Screens.started(logout, screen)).setup().get();
	}

	/** Opens the register screen (with the intent, if one started it), fills it in and taps New account. */
	private static AccountRegisterActivity register(Intent intent, String account, String password, String confirm) {
		AccountRegisterActivity register = Robolectric.buildActivity(AccountRegisterActivity.class, intent).setup().get();
		type(register, R.id.accountEditText, account);
		type(register, R.id.passwordEditText, password);
		type(register, R.id.passwordConfirmEditText, confirm);
		Screens.click(register, "New account");
		return register;
	}

	/** The register screen returns the new account (its name without the domain) and the login screen logs in with it. */
	@Test
	public void registeringTheFullAddressFromLoginEndsLoggedIn() {
		Screens.phone();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Screens.click(login, "New account");
		// This recorded intent is used twice: to build the register screen and to deliver its
		// result back to LoginActivity.
		Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
		AccountRegisterActivity register = register(started, "june.w@mail.example", "june pass", "june pass");
		int code = resultOf(register);
		assertEquals(Activity.RESULT_OK, code);
		Intent result = shadowOf(register).getResultIntent();
		assertEquals("june.w", result.getStringExtra("userid"));
		assertEquals("june pass", result.getStringExtra("userpw"));
		// Delivering the result is what makes LoginActivity log in. A session count of exactly 1
		// at StandIn then shows one login, made with the returned credentials.
		shadowOf(login).receiveResult(started, code, result);
		AppStart.waitFor(login::isFinishing);
		assertEquals(1, standin.StandIn.sessions("june.w@mail.example"));
		// The domain is appended here because the returned userid lacks it. An answer of 0
		// confirms the new account works.
		assertEquals(0, AppStart.login(result.getStringExtra("userid") + "@mail.example", result.getStringExtra("userpw")));
	}

	@Test
	public void resetPasswordAnswersOkAndTheOldPasswordNoLongerLogsIn() {
		AccountResetPasswordActivity reset = Robolectric.buildActivity(AccountResetPasswordActivity.class).setup().get();
		type(reset, R.id.accountEditText, "forgetful");
		Screens.click(reset, "Reset password");

		assertEquals(Activity.RESULT_OK, resultOf(reset));
		// AppStart.login gives -1 for a refused login, so the old password of "forgetful" stopped
		// working after the reset.
		assertEquals(-1, AppStart.login("forgetful@mail.example", "forgetful-pass"));
	}

	@Test
	public void changePasswordFromLogoutLogsOutAndTheNewPasswordLogsIn() {
		logIn("changer@mail.example", "changer-pass");
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		AccountModifyActivity modify = fromLogout(logout, "Change password", AccountModifyActivity.class,
				LogoutActivity.REQUESTCODE_MODIFY_ACCOUNT);
		type(modify, R.id.passwordEditText, "changer-pass");
		type(modify, R.id.newPasswordEditText, "changed-pass");
		type(modify, R.id.passwordConfirmEditText, "changed-pass");
		Screens.click(modify, "Change password");

		int result = resultOf(modify);
		assertEquals(Activity.RESULT_OK, result);
		// The result goes back with a bare intent naming the screen. LogoutActivity must then
		// finish and leave the controller disconnected.
		shadowOf(logout).receiveResult(new Intent(logout, AccountModifyActivity.class), result, null);
		assertTrue(logout.isFinishing());
		assertEquals(XMPPController.XMPPState.STAT_DISCONNECTED, XMPPController.getInstance().getState());
		// Waits for the old connection to close, so the logins below each open their own session.
		loggedOut();

		assertEquals(-1, AppStart.login("changer@mail.example", "changer-pass"));
		// The password is read back from Settings, so this passes only if the modify screen stored
		// the new one there.
		assertEquals(0, AppStart.login("changer@mail.example", Settings.getInstance().getPassword()));
	}

	@Test
	public void unregisterFromLogoutAfterConfirmingClearsTheAccountAndLoginFails() {
		logIn("leaver@mail.example", "leaver-pass");
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		AccountUnregisterActivity unregister = fromLogout(logout, "Delete account", AccountUnregisterActivity.class,
				LogoutActivity.REQUESTCODE_UNREGISTER_ACCOUNT);
		// Shows the account that logIn stored in Settings.
		assertEquals("leaver@mail.example", ((TextView) unregister.findViewById(R.id.accountTextView)).getText().toString());
		Screens.click(unregister, "Delete account");
		// The delete is only sent once the confirmation dialog is accepted.
		Screens.confirm();

		int result = resultOf(unregister);
		assertEquals(Activity.RESULT_OK, result);
		shadowOf(logout).receiveResult(new Intent(logout, AccountUnregisterActivity.class), result, null);
		assertTrue(logout.isFinishing());
		// Deleting clears both account and password, unlike plain logout below, which keeps the
		// account.
		assertNull(Settings.getInstance().getAccount());
		assertNull(Settings.getInstance().getPassword());
		loggedOut();
		assertEquals(-1, AppStart.login("leaver@mail.example", "leaver-pass"));
	}

	@Test
	public void logoutShowsTheAccountAndLoggingOutClearsThePasswordAndDisconnects() {
		logIn("homeuser@mail.example", "home1234");
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		assertEquals("homeuser@mail.example", ((TextView) logout.findViewById(R.id.accountTextView)).getText().toString());
		Screens.click(logout, "Log out");
		Screens.confirm();

		assertEquals(Activity.RESULT_OK, resultOf(logout));
		assertNull(Settings.getInstance().getPassword());
		// Only the password is dropped; the account name stays stored.
		assertEquals("homeuser@mail.example", Settings.getInstance().getAccount());
		assertEquals(XMPPController.XMPPState.STAT_DISCONNECTED, XMPPController.getInstance().getState());
		loggedOut();
	}

	@Test
	public void emptyFieldsAndUnequalPasswordsAreRefusedBeforeAnyRequest() {
		// "one" and "two" are both non-empty but unequal, so the mismatch check is the one that
		// refuses.
		AccountRegisterActivity register = register(null, "hasty", "one", "two");
		AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("The passwords do not match.", Screens.dialogMessage());
		assertFalse(register.isFinishing());

		AccountModifyActivity modify = Robolectric.buildActivity(AccountModifyActivity.class).setup().get();
		type(modify, R.id.passwordEditText, "old");
		// Only the old password is filled in, so the empty-field check must refuse.
		Screens.click(modify, "Change password");
		AppStart.waitFor(() -> "Please fill in every field.".equals(Screens.dialogMessage()));

		AccountResetPasswordActivity reset = Robolectric.buildActivity(AccountResetPasswordActivity.class).setup().get();
		// Clears the recorded dialogs so the wait below cannot be satisfied by the modify screen's
		// alert, which is otherwise still the latest.
		ShadowAlertDialog.reset();
		Screens.click(reset, "Reset password");
		AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Please fill in every field.", Screens.dialogMessage());
		assertFalse(modify.isFinishing() || reset.isFinishing());
		// A refused login shows that no "hasty" account was created at StandIn, even though its
		// fields looked usable.
		assertEquals(-1, AppStart.login("hasty@mail.example", "one"));
	}

	@Test
	public void theServersRefusalIsShownAndTheScreenStays() {
		// "homeuser" already exists at StandIn (other tests log in with it), so the server refuses
		// the registration.
		AccountRegisterActivity register = register(null, "homeuser", "another", "another");
		// the spinner first, then the answer's dialog
		AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// This text comes from StandIn's reply, not from the app's own strings.
		assertEquals("this id is taken", Screens.dialogMessage());
		assertFalse(register.isFinishing());
	}
}
