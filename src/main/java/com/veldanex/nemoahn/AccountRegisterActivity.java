package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.veldanex.nemoahn.control.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * Registers a new account through the web API and returns its id (without domain) and password
 * to LoginActivity, which then logs in with them.
 */
public class AccountRegisterActivity extends SuperActivity {

	private static String TAG = "AccountRegisterActivity";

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
		String confirmPw = _passwordConfirmText.getText().toString().trim();

		if (userId.length() <= 0 || userPw.length() <= 0 || confirmPw.length() <= 0) {
			showMessage(getString(R.string.account_input_empty));
			return;
		}
		if (!userPw.equals(confirmPw)) {
			showMessage(getString(R.string.account_password_mismatch));
			return;
		}

		mainHandler.post(_showProgressRunnable);
		new Thread() {
			public void run() {
				JsonParser jParser = new JsonParser();
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("id", userId));
				params.add(new BasicNameValuePair("pw", userPw));

				HashMap<String, Object> resultMap = jParser.getJsonResponse("https://service.example:8082/app/api/account/register", params, "POST", AccountRegisterActivity.this);
				mainHandler.post(_hideProgressRunnable);

				if (resultMap == null) {
					Log.d(TAG, "Server result is null");
					showMessage(getString(R.string.server_no_answer));
				} else if (Integer.parseInt(resultMap.get("result").toString()) < 0) {
					Log.d(TAG, "Server errmsg :" + resultMap.get("errmsg"));
					showMessage(String.valueOf(resultMap.get("errmsg")));
				} else {
					Intent intent = new Intent();
					intent.putExtra("userid", userId);
					intent.putExtra("userpw", userPw);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}.start();
	}

	private void showMessage(final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(AccountRegisterActivity.this).setTitle(R.string.app_name)
						.setMessage(message)
						.setPositiveButton(R.string.btn_ok, null)
						.show();
			}
		});
	}
}
