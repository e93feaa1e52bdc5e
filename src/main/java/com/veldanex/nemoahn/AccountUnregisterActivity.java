package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.veldanex.nemoahn.control.JsonParser;
import com.veldanex.nemoahn.control.Settings;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * Deletes the logged-in account through the web API after confirmation; on RESULT_OK
 * LogoutActivity logs out and clears the stored account.
 */
public class AccountUnregisterActivity extends SuperActivity {

	private static String TAG = "AccountUnregisterActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_unregister_activity);

		TextView label = (TextView)findViewById(R.id.accountTextView);
		label.setText(Settings.getInstance().getAccount());
	}

	public void onBack(View v) {
		finish();
	}

	public void onDone(View v) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.account_unregister_confirm)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						unregister(Settings.getInstance().getAccount(), Settings.getInstance().getPassword());
					}
				})
				.setNegativeButton(R.string.btn_cancel, null).show();
	}

	private void unregister(final String account, final String password) {
		mainHandler.post(_showProgressRunnable);
		new Thread() {
			public void run() {
				JsonParser jParser = new JsonParser();
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("id", account));
				params.add(new BasicNameValuePair("pw", password));

				HashMap<String, Object> resultMap = jParser.getJsonResponse("https://service.example:8082/app/api/account/unregister", params, "POST", AccountUnregisterActivity.this);
				mainHandler.post(_hideProgressRunnable);

				if (resultMap == null) {
					Log.d(TAG, "Server result is null");
					showMessage(getString(R.string.server_no_answer));
				} else if (Integer.parseInt(resultMap.get("result").toString()) < 0) {
					Log.d(TAG, "Server errmsg :" + resultMap.get("errmsg"));
					showMessage(String.valueOf(resultMap.get("errmsg")));
				} else {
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
				new AlertDialog.Builder(AccountUnregisterActivity.this).setTitle(R.string.app_name)
						.setMessage(message)
						.setPositiveButton(R.string.btn_ok, null)
						.show();
			}
		});
	}
}
