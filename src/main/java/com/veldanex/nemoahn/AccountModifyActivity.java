/*
 * Takes the current password and a new one typed twice, and checks them on the device before
 * sending anything. It then sends the id from Settings with pw and newpw as a "modify" account
 * call through requestAccount. The new password is stored and RESULT_OK is set only in the success
 * callback, so a rejected or unanswered call leaves the stored password as it was.
 */
package com.veldanex.nemoahn;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.veldanex.nemoahn.control.Settings;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Changes the password of the logged-in account through the web API; on RESULT_OK LogoutActivity
 * logs out, and the stored password is the new one.
 */
public class AccountModifyActivity extends AccountSuperActivity {

	EditText _passwordText;
	EditText _newPasswordText;
	EditText _newPasswordConfirmText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_modify_activity);

		_passwordText = (EditText)findViewById(R.id.passwordEditText);
		_newPasswordText = (EditText)findViewById(R.id.newPasswordEditText);
		_newPasswordConfirmText = (EditText)findViewById(R.id.passwordConfirmEditText);
	}

	public void onBack(View v) {
		finish();
	}

	public void onDone(View v) {
		// Every field is trimmed, so leading and trailing spaces never reach the server, and a
		// password made only of spaces counts as empty.
		final String userPw = _passwordText.getText().toString().trim();
		final String newPw = _newPasswordText.getText().toString().trim();
		String confirmPw = _newPasswordConfirmText.getText().toString().trim();

		if (userPw.length() <= 0 || newPw.length() <= 0 || confirmPw.length() <= 0) {
			showMessage(getString(R.string.account_input_empty));
			return;
		}
		if (!newPw.equals(confirmPw)) {
			showMessage(getString(R.string.account_password_mismatch));
			return;
		}

		// The id is never typed here: it comes from Settings, so the change always applies to the
		// account that is logged in.
		final String account = Settings.getInstance().getAccount();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", account));
		params.add(new BasicNameValuePair("pw", userPw));
		params.add(new BasicNameValuePair("newpw", newPw));

		requestAccount("modify", params, new Runnable() {
			@Override
			public void run() {
				// This runs before finish and only after a non-negative server result, so the
				// stored password changes only once the server has accepted the new one.
				Settings.getInstance().setPassword(newPw);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
