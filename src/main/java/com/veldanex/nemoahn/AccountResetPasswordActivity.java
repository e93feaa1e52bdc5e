package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.veldanex.nemoahn.control.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the web API to reset the password of the account entered; RESULT_OK makes LoginActivity
 * forget the stored password.
 */
public class AccountResetPasswordActivity extends SuperActivity {

	private static String TAG = "AccountResetPasswordActivity";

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
		final String userId = _accountText.getText().toString().trim();

		if (userId.length() <= 0) {
			showMessage(getString(R.string.account_input_empty));
			return;
		}

		mainHandler.post(_showProgressRunnable);
		new Thread() {
			public void run() {
				JsonParser jParser = new JsonParser();
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("id", userId));

				HashMap<String, Object> resultMap = jParser.getJsonResponse("https://service.example:8082/app/api/account/resetPassword", params, "POST", AccountResetPasswordActivity.this);
				mainHandler.post(_hideProgressRunnable);

				if (resultMap == null) {
					Log.d(TAG, "Server result is null");
					showMessage(getString(R.string.server_no_answer));
				} else if (Integer.parseInt(resultMap.get("result").toString()) < 0) {
					Log.d(TAG, "Server errmsg :" + resultMap.get("errmsg"));
					showMessage(String.valueOf(resultMap.get("errmsg")));
				} else {
					showToast(getString(R.string.account_reset_done));
					setResult(RESULT_OK);
					finish();
				}
			}
		}.start();
	}

	private void showMessage(final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(AccountResetPasswordActivity.this).setTitle(R.string.app_name)
						.setMessage(message)
						.setPositiveButton(R.string.btn_ok, null)
						.show();
			}
		});
	}
}
