/*
 * Sends the one entered id as a "resetPassword" account call. On success it shows a toast and
 * closes with RESULT_OK; otherwise the base class shows the server's message and the screen stays
 * open.
 */
package com.veldanex.nemoahn;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the web API to reset the password of the account entered; RESULT_OK makes LoginActivity
 * forget the stored password.
 */
public class AccountResetPasswordActivity extends AccountSuperActivity {

	EditText _accountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_reset_password_activity);

		_accountText = (EditText)findViewById(R.id.accountEditText);
	}

	public void onBack(View v) {
		finish();
	}

	public void onDone(View v) {
		// Only emptiness is checked here, and the form of the id is left to the server.
		final String userId = _accountText.getText().toString().trim();

		if (userId.length() <= 0) {
			showMessage(getString(R.string.account_input_empty));
			return;
		}

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", userId));

		requestAccount("resetPassword", params, new Runnable() {
			@Override
			public void run() {
				// The toast is requested from requestAccount's worker thread, before the screen
				// closes.
				showToast(getString(R.string.account_reset_done));
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
