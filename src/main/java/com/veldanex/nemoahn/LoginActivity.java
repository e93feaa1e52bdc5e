/*
 * Signs a user in. The form is prefilled from Settings, an account without @ gets the default
 * domain, and loginProc passes the credentials to XMPPController, whose Handler reply decides what
 * happens next. On success the password is stored, the FCM push token is registered with the
 * server along with a device-derived UUID, and MainActivity replaces this screen. On failure an
 * alert is shown. The registration and password-reset screens return here through
 * onActivityResult, which either logs in with the new account or clears the saved password.
 */
package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;
import com.veldanex.nemoahn.control.JsonParser;
import com.veldanex.nemoahn.control.Settings;
import com.veldanex.nemoahn.control.XMPPController;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends SuperActivity {

	final static String TAG = "LoginActivity";

	/**
	 * These request codes tell the two screens' results apart in onActivityResult.
	 */
	final static int REQUESTCODE_REG_ACCOUNT = 20;
	final static int REQUESTCODE_RESET_PASSWORD = 21;

	EditText _accountText;
	EditText _passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);

		_accountText = (EditText)findViewById(R.id.accountEditText);
		_passwordText = (EditText)findViewById(R.id.passwordEditText);

		/// Display previous inputed user data
		String account = Settings.getInstance().getAccount();
		String passwd = Settings.getInstance().getPassword();

		if(account != null) {
			_accountText.setText(account);
		}
		if(passwd != null) {
			_passwordText.setText(passwd);
		}
	}

	public void loginProc(String user, String password)
	{
		// An empty user or password makes the method do nothing, with no message shown.
		if(user.length() > 0 && password.length() > 0)
		{
			final String account = user;
			final String pwd = password;

			// The account is saved before the attempt but the password only after success, so a
			// failed login keeps the typed account and the last stored password.
			Settings.getInstance().setAccount(account);

			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_accountText.getWindowToken(),0);

			// This indeterminate dialog is dismissed in the handler on either outcome.
			final ProgressDialog progress = ProgressDialog.show(LoginActivity.this, null, getString(R.string.in_process), true);

			XMPPController.getInstance().setLogin(user, password, new Handler() {

				@Override
				public void handleMessage(Message msg)
				{
					if(progress != null && progress.isShowing()) {
						progress.dismiss();
					}

					// A what of 0 means success; any other value is treated as failure.
					if(msg.what == 0)
					{
						Log.d(TAG, "Login Succeeded!");

						registFCMToken(account);

						Settings.getInstance().setPassword(pwd);

						/// Start main activity
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						// Any activities above an existing MainActivity are removed from the task
						// rather than stacking on top.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					else
					{
						Log.d("", "Login Failed");
						new AlertDialog.Builder(LoginActivity.this)
								.setTitle(R.string.app_name)
								.setMessage(R.string.account_text_incorrect)
								.setPositiveButton(R.string.btn_ok, null)
								.show();
					}
				}
			});
		}
	}

	public void onLoginButton(View v)
	{
		String account = _accountText.getText().toString().trim();
		String password = _passwordText.getText().toString().trim();

		// An account with no @, such as "kim", splits into one part and gets the default domain;
		// an account that already contains @ is left as typed.
		String[] arr = account.split("@");
		if(arr.length < 2)
		{
			account = account + "@mail.example";
		}

		loginProc(account, password);
	}

	public void onNewAccount(View v)
	{
		Intent intent = new Intent(this, AccountRegisterActivity.class);
		startActivityForResult(intent, REQUESTCODE_REG_ACCOUNT);
	}

	public void onResetPassword(View v)
	{
		Intent intent = new Intent(this, AccountResetPasswordActivity.class);
		startActivityForResult(intent, REQUESTCODE_RESET_PASSWORD);
	}

	private void registFCMToken(final String user)
	{
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(task -> {
					if (!task.isSuccessful()) {
						Log.w(TAG, "getInstanceId failed", task.getException());
						return;
					}

					if(task.getResult() != null) {
						String token = Objects.requireNonNull(task.getResult());

						Log.d(TAG,"getfcmtoken: "+ token);

						// The POST runs on a new thread so it stays off the UI thread, and its
						// response is ignored.
						new Thread() {
							public void run() {
								JsonParser jParser = new JsonParser();
								ArrayList<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
								urlParams.add(new BasicNameValuePair("os", getResources().getString(R.string.param_os_type)));
								urlParams.add(new BasicNameValuePair("id", user));
								urlParams.add(new BasicNameValuePair("token", token));
								urlParams.add(new BasicNameValuePair("uuid", getUUID()));
								jParser.getJsonResponse("https://service.example:8082/app/api/push/registerToken", urlParams, "POST", LoginActivity.this);
								Log.d(TAG, "register fcm token: " + token);
							}
						}.start();

					}
				});
	}

	public String getUUID()
	{
		// deviceId is "35" followed by seven digits, each being one Build field's length modulo
		// 10; for example, a BOARD of "goldfish" adds the digit 8.
		String deviceId = "35" + Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 + Build.PRODUCT.length()%10;
		String serial = "serial";

		// API 26 and above use ANDROID_ID; earlier versions read Build.SERIAL by reflection, and
		// if that throws, the literal "serial" is kept.
		if(Build.VERSION.SDK_INT >= 26) {
			serial = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		} else {
			try {
				serial = Build.class.getField("SERIAL").get(null).toString();
			} catch (Exception e) {
			}
		}
		// The two string hash codes become the UUID's high and low bits, so the same Build values
		// and serial always produce the same UUID.
		UUID uuid = new UUID(deviceId.hashCode(), serial.hashCode());
		return uuid.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
			case REQUESTCODE_REG_ACCOUNT:
			{
				// A cancelled result leaves the form as it was.
				if(resultCode != RESULT_OK) return;

				// The registration screen returns the id without a domain, so the suffix is added
				// here and login starts at once.
				String userId = data.getStringExtra("userid") + "@mail.example";
				String userPw = data.getStringExtra("userpw");

				_accountText.setText(userId);
				_passwordText.setText(userPw);

				loginProc(userId, userPw);
			}
			break;

			case REQUESTCODE_RESET_PASSWORD:
			{
				if(resultCode != RESULT_OK) return;

				// Clearing the stored password means the old one is not prefilled on the next
				// launch.
				Settings.getInstance().setPassword(null);
			}
			break;
		}
	}
}
