/*
 * Collects an account and a display name for a new device and returns them to the caller through
 * setResult. onCreate focuses the account field with the keyboard shown, registers for XMPP
 * messages and sends getsysinfo to the USER account from the intent. onMessage fills in device
 * type and version from the system reply, on the main thread. onDone checks both fields, adds a
 * domain to accounts that lack one, and returns AddBuddyID and AddBuddyName only after the user
 * confirms.
 */
package com.veldanex.nemoahn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

public class DeviceRegisterActivity extends SuperActivity implements XMPPController.OnMessageListener {

	private static String TAG = "com.veldanex.nemoahn.DeviceRegisterActivity";

	EditText _accountText;

	EditText _nameText;


	private final Handler _mainHandler = new Handler();


	/**
	 * Account from the USER extra, used only as the target of the getsysinfo request. The account
	 * returned by onDone comes from the text field instead.
	 */
	String _userID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_register_activity);

		_accountText = (EditText)findViewById(R.id.accountEditText);

		// The keyboard is forced visible only if the account field actually took focus.
		if (_accountText.requestFocus()) {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		}

		TextView title = (TextView)findViewById(R.id.titleTextView);

		_userID = getIntent().getStringExtra("USER");
		String name = getIntent().getStringExtra("NAME");

		Log.d(TAG, "mode create");

		_nameText = (EditText)findViewById(R.id.deviceNameEditText);

		// Message listener
		XMPPController.getInstance().addMessageListener(this);

		// request device type
		requestDeviceType(_userID);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-registers after onStop removed the listener, so replies are handled again.
		XMPPController.getInstance().addMessageListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Replies are not handled while the activity is stopped.
		XMPPController.getInstance().removeMessageListener(this);
	}

	public void onBack(View v) {
		finish();
	}

	public void onDone(View v) {
		String finalDeviceName = _nameText.getText().toString().trim();
		final String finalAccount = _accountText.getText().toString().trim();

		// The name is checked before the account, so with both fields empty only the name alert
		// appears.
		if (finalDeviceName.length() <= 0) {
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(R.string.device_name_input)
					.setPositiveButton(R.string.btn_ok, null)
					.show();
			return;
		}

		if (finalAccount.length() <= 0) {
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(R.string.device_id_input)
					.setPositiveButton(R.string.btn_ok, null)
					.show();
			return;
		}

		// Accounts without a domain get one chosen by their prefix
		String[] accountParts = finalAccount.split("@");
		// Fewer than two parts means no text after an @. For example, "0012" splits into one part
		// and gets a domain added, while "name@host" keeps its own. The prefix 00 selects one
		// fixed domain; 01 and every other prefix get a second one.
		if (accountParts.length<2) {
			// In each branch, nothing is returned until OK is pressed, and none of these dialogs
			// has a cancel button.
			if(finalAccount.startsWith("00"))
				new AlertDialog.Builder(this).setTitle(R.string.nv_title_add_device)
					.setMessage(R.string.add_device_dialog_confirm)
					.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent i = new Intent();
							i.putExtra("AddBuddyID", finalAccount+"@partner.example");
							i.putExtra("AddBuddyName", finalDeviceName);
							setResult(Activity.RESULT_OK, i);
							finish();
						}
					})
					.show();
			else if (finalAccount.startsWith("01"))
				new AlertDialog.Builder(this).setTitle(R.string.nv_title_add_device)
						.setMessage(R.string.add_device_dialog_confirm)
						.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent i = new Intent();
								i.putExtra("AddBuddyID", finalAccount+"@vendor.example");
								i.putExtra("AddBuddyName", finalDeviceName);
								setResult(Activity.RESULT_OK, i);
								finish();
							}
						})
						.show();
			else new AlertDialog.Builder(this).setTitle(R.string.nv_title_add_device)
							.setMessage(R.string.add_device_dialog_confirm)
							.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent i = new Intent();
									i.putExtra("AddBuddyID", finalAccount+"@vendor.example");
									i.putExtra("AddBuddyName", finalDeviceName);
									setResult(Activity.RESULT_OK, i);
									finish();
								}
							})
							.show();
		} else  {
			// An account that already has a domain is returned exactly as typed, after trimming.
			new AlertDialog.Builder(this).setTitle(R.string.nv_title_add_device)
					.setMessage(R.string.add_device_dialog_confirm)
					.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent i = new Intent();
							i.putExtra("AddBuddyID", finalAccount);
							i.putExtra("AddBuddyName", finalDeviceName);
							setResult(Activity.RESULT_OK, i);
							finish();
						}
					})
					.show();
		}
	}

	/**
	 * The reply arrives later through onMessage as a getsysinfo reply from the system devtype.
	 */
	private void requestDeviceType(String account) {
		JsonPayload payload = new JsonPayload();
		payload.setCommand("getsysinfo");
		payload.setDevType("system");

		JsonPacket requestPacket = new JsonPacket();
		requestPacket.setType("request");
		requestPacket.setPayload(payload);
		Log.d(TAG, requestPacket.toString());
		XMPPController.getInstance().sendMessage(account, requestPacket, null);
	}

	public void onMessage(final String account, JsonPacket packet) {
		Log.d(TAG, account + "::" + packet);

		// Only getsysinfo replies from the system devtype update the screen; other packets are
		// ignored.
		if (packet.getType().equalsIgnoreCase("reply")) {
			JsonPayload payload = packet.getPayload();

			if (payload.getDevType().equalsIgnoreCase("system") && payload.getCommand().equalsIgnoreCase(
					"getsysinfo")) {
				ObjectMap m = new ObjectMap(payload.getSystemInfo());

				final int deviceCode = JsonPayload.getDeviceCode((String)m.get("type"));
				final String version = (String)m.get("swver");

				// View changes are posted to the main thread through _mainHandler, which was
				// created with the activity.
				_mainHandler.post(new Runnable() {
					public void run() {
						TextView deviceTypeText = (TextView)findViewById(R.id.deviceTypeTextView);
						if (deviceTypeText != null) {
							deviceTypeText.setText(JsonPayload.getDeviceName(deviceCode));
						}

						TextView versionText = (TextView)findViewById(R.id.versionTextView);
						if (versionText != null) {
							versionText.setText(version);
						}
					}
				});
			}
		}
	}
}
