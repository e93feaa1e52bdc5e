/*
 * Checks that an id and a password typed twice are present and match, then sends them as a
 * "register" account call. On success it hands them back to the caller in the extras userid and
 * userpw with RESULT_OK. Nothing is stored on the device here; a failed call shows the server's
 * message and leaves the screen open.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Registers a new account through the web API and returns its id (without domain) and password
 * to LoginActivity, which then logs in with them.
 */
public class AccountRegisterActivity extends AccountSuperActivity {

	EditText _accountText;
	EditText _passwordText;
	EditText _passwordConfirmText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_register_activity);

		_accountText = (EditText)findViewById(R.id.accountEditText);
		_passwordText = (EditText)findViewById(R.id.passwordEditText);
		_passwordConfirmText = (EditText)findViewById(R.id.passwordConfirmEditText);
	}

	public void onBack(View v) {
		finish();
	}

	public void onDone(View v) {
		final String userId = _accountText.getText().toString().trim();
		final String userPw = _passwordText.getText().toString().trim();
		// The confirmation is only compared on the device and is never sent.
		String confirmPw = _passwordConfirmText.getText().toString().trim();

		if (userId.length() <= 0 || userPw.length() <= 0 || confirmPw.length() <= 0) {
			showMessage(getString(R.string.account_input_empty));
			return;
		}
		if (!userPw.equals(confirmPw)) {
			showMessage(getString(R.string.account_password_mismatch));
			return;
		}

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("pw", userPw));

		requestAccount("register", params, new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// Only the part before the first "@" is returned, e.g. "user@host" gives "user",
				// and an id without "@" comes back whole. The full typed id is what was sent to
				// the server.
				intent.putExtra("userid", userId.split("@")[0]);
				intent.putExtra("userpw", userPw);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
