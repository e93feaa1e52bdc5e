/*
 * Shows the logged-in account and asks for confirmation in a dialog. Only on OK does it send an
 * "unregister" account call with the account and password stored in Settings. The user types
 * nothing, so the stored password must still match the server's. Cancel sends nothing, and success
 * closes the screen with RESULT_OK.
 */
package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldanex.nemoahn.control.Settings;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Deletes the logged-in account through the web API after confirmation; on RESULT_OK
 * LogoutActivity logs out and clears the stored account.
 */
public class AccountUnregisterActivity extends AccountSuperActivity {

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
						// Account and password are read when OK is tapped, not when the screen was
						// opened.
						unregister(Settings.getInstance().getAccount(), Settings.getInstance().getPassword());
					}
				})
				.setNegativeButton(R.string.btn_cancel, null).show();
	}

	private void unregister(final String account, final String password) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", account));
		params.add(new BasicNameValuePair("pw", password));

		requestAccount("unregister", params, new Runnable() {
			@Override
			public void run() {
				// Nothing is cleared on the device here; the result code alone tells the caller
				// that the account is gone.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
