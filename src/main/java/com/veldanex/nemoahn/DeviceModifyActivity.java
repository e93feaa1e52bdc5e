/*
 * Lets the user rename or remove one device account, and sends gateway commands to that account
 * over XMPP. onCreate reads USER, NAME and TYPE from the launching intent, picks an icon from the
 * type or from the account's vendor, registers as a message listener and sends a getsysinfo
 * request. onMessage handles only the matching system reply: it stores the model and build code,
 * shows the smarthome state, and posts device type, version and smarthome row visibility to the
 * main thread. Rename and delete send nothing to the device; they return the account to the caller
 * through setResult. Reboot, update and the smarthome toggles send request packets to the same
 * account.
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;
import com.veldanex.nemoahn.xmpp.XmppVendor;

import java.util.HashMap;

public class DeviceModifyActivity extends SuperActivity implements XMPPController.OnMessageListener {

	private static String TAG = "com.veldanex.nemoahn.DeviceModifyActivity";

	/**
	 * Prefilled from NAME. Its trimmed text becomes the new name, and it is also the title of the
	 * delete dialog.
	 */
	EditText _nameText;

	/**
	 * The device account from the USER extra. Every request in this class is addressed to it, and
	 * it is returned as the buddy ID.
	 */
	private String _user = null;
	private String _type = null;

	/**
	 * Created with the activity on the main thread, so runnables that onMessage posts through it
	 * touch views on the UI thread.
	 */
	private final Handler _mainHandler = new Handler();

	/**
	 * Set only by a getsysinfo reply and read by onSmarthome, so it is null until the first reply
	 * arrives.
	 */
	private String model;
	/**
	 * Firmware build number from the same reply, compared against per-model minimums in
	 * onSmarthome.
	 */
	private int _buildcode = 0;
	/**
	 * Hidden by default in the layout as used here; onMessage reveals it only for models dj201 and
	 * dj203.
	 */
	private LinearLayout smarthomeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_modify_activity);

		TextView title = (TextView)findViewById(R.id.titleTextView);

		_user = getIntent().getStringExtra("USER");
		String name = getIntent().getStringExtra("NAME");
		_type = getIntent().getStringExtra("TYPE");

		Log.d(TAG, "mode edit");

		// TYPE must be present, because equalsIgnoreCase is called on it directly. passthru and
		// gateway_conotec pick their icons here; any other type derives the vendor from the
		// account instead.
		if (_type.equalsIgnoreCase("passthru")) {
			ImageView deviceIconImage = (ImageView)findViewById(R.id.deviceIconImageView);
			deviceIconImage.setImageResource(R.drawable.ic_chat_l);
		} else if (_type.equalsIgnoreCase("gateway_conotec")) {
			ImageView deviceIconImage = (ImageView)findViewById(R.id.deviceIconImageView);
			deviceIconImage.setImageResource(R.drawable.ic_gateway_conotec_l);
		} else {
			XmppVendor xmpp_vendor = new XmppVendor(this._user);
			XmppVendor.XMPPVendor vendor = xmpp_vendor.getVendor();

			// Only the CONOTEC vendor changes the icon; every other vendor keeps the layout's
			// default image.
			switch (vendor) {
			case XMPP_VENDOR_CONOTEC:
				ImageView deviceIconImage = (ImageView)findViewById(R.id.deviceIconImageView);
				deviceIconImage.setImageResource(R.drawable.ic_gateway_conotec_l);
				break;
			default:
				break;
			}
		}

		smarthomeLayout = (LinearLayout)findViewById(R.id.smarthomeLayout);
		smarthomeTextView = (StyledTextView)findViewById(R.id.smarthomeTextView);
		// Left blank until the getsysinfo reply reports the smarthome state.
		smarthomeTextView.setText("");

		TextView accountLabel = (TextView)findViewById(R.id.accountTextView);
		accountLabel.setText(_user);

		_nameText = (EditText)findViewById(R.id.deviceNameEditText2);
		_nameText.setText(name);

		// Message listener
		XMPPController.getInstance().addMessageListener(this);

		// request device type
		requestDeviceType(_user);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-registers the listener that onStop removed, so replies are handled again once the
		// activity comes back.
		XMPPController.getInstance().addMessageListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops handling replies while the activity is not visible; onRestart adds the listener
		// back.
		XMPPController.getInstance().removeMessageListener(this);
	}

	public void onBack(View v) {
		finish();
	}

	public void onModify(View v) {
		String name = _nameText.getText().toString().trim();

		// An empty or whitespace-only name is refused with an alert, and the activity stays open.
		if (name.length() <= 0) {
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(R.string.device_name_input)
					.setPositiveButton(R.string.btn_ok, null)
					.show();
			return;
		}

		Intent i = new Intent();
		i.putExtra("RenameBuddyID", _user);
		i.putExtra("RenameBuddyName", name);

		setResult(Activity.RESULT_OK, i);
		finish();
	}

	public void onDelete(View v) {
		// Deletion needs confirmation. Only OK returns RemovedBuddyID with RESULT_OK; cancel just
		// closes the dialog.
		new AlertDialog.Builder(this).setTitle(_nameText.getText().toString())
				.setMessage(R.string.device_delete_message)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent i = new Intent();
						i.putExtra("RemovedBuddyID", _user);
						setResult(Activity.RESULT_OK, i);
						finish();
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.show();
	}

	public void onReboot(View v) {
		new AlertDialog.Builder(this).setTitle(R.string.btn_ok)
				.setMessage(R.string.gateway_reboot_message)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Builds a remotecontrol request with the shell command reboot, for the
						// device type JsonPayload maps from code 30. It is sent without a reply
						// callback.
						JsonPayload payload = new JsonPayload();
						payload.setCommand("remotecontrol");
						payload.setDevType(JsonPayload.getDeviceType(30));
						payload.setShellCmd("reboot");

						JsonPacket requestPacket = new JsonPacket();
						requestPacket.setType("request");
						requestPacket.setPayload(payload);
						XMPPController.getInstance().sendMessage(_user, requestPacket, null);
					}
				})
				.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.show();
	}

	public void onUpdate(View v) {
		new AlertDialog.Builder(this).setTitle(R.string.btn_ok)
				.setMessage(R.string.gateway_update_message)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The upgrade request carries a single index entry with now set to true.
						HashMap<String, Object> update = new HashMap<String, Object>();
						update.put("now", true);

						JsonPayload payload = new JsonPayload();
						payload.setCommand("upgrade");
						payload.setDevType(JsonPayload.getDeviceType(30));
						payload.addIndex(update);

						JsonPacket requestPacket = new JsonPacket();
						requestPacket.setType("request");
						requestPacket.setPayload(payload);
						XMPPController.getInstance().sendMessage(_user, requestPacket, null);
					}
				})
				.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private StyledTextView smarthomeTextView;

	/**
	 * Shown when the firmware is too old for the smarthome setting. It only informs the user and
	 * sends nothing.
	 */
	public void SmarthomeVersionAlert() {
		new AlertDialog.Builder(this).setTitle(R.string.btn_ok)
				.setMessage(R.string.gateway_smarthome_version_warning_message)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.show();
	}

	public void onSmarthome(View v) {

		// Minimum builds are 55 for dj201 and 29 for dj203. For example, dj201 at build 54 gets
		// the warning, while build 55 gets the setting dialog. Other models skip the check, but
		// model must already be set by a reply.
		if (((model.equals("dj201")) && (_buildcode < 55)) || ((model.equals("dj203")) && (_buildcode < 29))) {
			SmarthomeVersionAlert();
		} else {
			// The positive button enables smarthome and the negative button disables it. Both send
			// a smarthome request, then ask for sysinfo again so the shown state refreshes from
			// the next reply.
			new AlertDialog.Builder(this).setTitle(R.string.btn_ok)
					.setMessage(R.string.gateway_smarthome_setting_message)
					.setPositiveButton(R.string.btn_enable, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							HashMap<String, Object> smarthome = new HashMap<String, Object>();
							smarthome.put("enable", true);

							JsonPayload payload = new JsonPayload();
							payload.setCommand("smarthome");
							payload.setDevType(JsonPayload.getDeviceType(30));
							payload.addIndex(smarthome);

							JsonPacket requestPacket = new JsonPacket();
							requestPacket.setType("request");
							requestPacket.setPayload(payload);
							XMPPController.getInstance().sendMessage(_user, requestPacket, null);

							requestDeviceType(_user);
						}
					})
					.setNegativeButton(R.string.btn_disable, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							HashMap<String, Object> smarthome = new HashMap<String, Object>();
							smarthome.put("enable", false);

							JsonPayload payload = new JsonPayload();
							payload.setCommand("smarthome");
							payload.setDevType(JsonPayload.getDeviceType(30));
							payload.addIndex(smarthome);

							JsonPacket requestPacket = new JsonPacket();
							requestPacket.setType("request");
							requestPacket.setPayload(payload);
							XMPPController.getInstance().sendMessage(_user, requestPacket, null);

							requestDeviceType(_user);
						}
					})
					.show();
		}
	}

	/**
	 * The answer is not returned here. It arrives later through onMessage as a reply packet with
	 * devtype system and command getsysinfo.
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

		// Anything other than a getsysinfo reply from the system devtype is ignored here.
		if (!packet.getType().equalsIgnoreCase("reply")) {
			return;
		}

		JsonPayload payload = packet.getPayload();

		if (payload.getDevType().equalsIgnoreCase("system") == false || payload.getCommand().equalsIgnoreCase(
				"getsysinfo") == false) {
			return;
		}

		ObjectMap m = new ObjectMap(payload.getSystemInfo());
		// Unboxed directly, so the reply is expected to carry buildcode as an Integer.
		_buildcode = (Integer)m.get("buildcode");

		final int deviceCode = JsonPayload.getDeviceCode((String)m.get("type"));
		final String version = (String)m.get("swver");
		model = (String)m.get("model");

		// -1 marks a missing or unreadable value. If the cast throws, smarthome stays -1 and the
		// error text is shown.
		int smarthome = -1;
		try {
			smarthome = (int)m.get("smarthome");
		} catch (Exception e) {
		}

		String smarthomestring;

		// 0 maps to disabled and 1 to enabled; anything else, including -1, shows the error text.
		if (smarthome == -1) {
			smarthomestring = getResources().getString(R.string.text_error);
		} else if (smarthome == 0) {
			smarthomestring = getResources().getString(R.string.text_disabled);
		} else if (smarthome == 1) {
			smarthomestring = getResources().getString(R.string.text_enabled);
		} else {
			smarthomestring = getResources().getString(R.string.text_error);
		}

		// Set here directly rather than through _mainHandler, unlike the views updated below.
		smarthomeTextView.setText(smarthomestring);

		// The values were copied into finals first so that the posted Runnable can use them on the
		// main thread.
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

				// The smarthome row is only ever revealed for dj201 and dj203; nothing here hides
				// it again.
				if (model.equals("dj201") || model.equals("dj203")) {
					smarthomeLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
