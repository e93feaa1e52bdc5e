/*
 * Shows one security child device: its name, a user push message field and two checkboxes for user
 * and system push notifications. The checkboxes start from the USERPUSH and SYSTEMPUSH extras.
 * While the screen is in the foreground it listens for XMPP replies, and a "getpushmsg" reply for
 * this device's index fills the message field. Pressing done saves a changed name through the
 * Database and always sends a "setmode" request carrying both checkbox states.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JHSecuritySubDeviceInfoActivity extends DeviceSuperActivity implements TextWatcher, XMPPController.OnMessageListener {
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

	String _user;
	int _index;
	int _subIndex;
	String _deviceName;
	int _type;
	
	private boolean _userpush = false;
	private boolean _systempush = false;
	private boolean _userpush_enabled = true;
	
	private CheckBox systemCheckBox;
	private CheckBox userpushCheckBox;
	
	EditText nameEditText;
	Button confirmButton;
	
	EditText pushEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.jhsecurity_child_dev_info_activity);
		
		confirmButton = (Button) findViewById(R.id.confirmButton);
		Intent i = getIntent();
		
		_user = i.getStringExtra("USER");
		_index = i.getIntExtra("INDEX", -1);
		_subIndex = i.getIntExtra("SUB_INDEX", -1);
		_deviceName = i.getStringExtra("DEVICE_NAME");
		_type = i.getIntExtra("TYPE", 0xFF);
		
		// Both flags default to false when the caller leaves them out, so both boxes start
		// unchecked.
		_userpush = i.getBooleanExtra("USERPUSH", false);
		_systempush = i.getBooleanExtra("SYSTEMPUSH", false);
		
		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		
		nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
		
		nameEditText.setText(_deviceName);
		nameEditText.addTextChangedListener(this);
		
		pushEditText = (EditText) findViewById(R.id.user_pushmsg);
		
		userpushCheckBox = (CheckBox) findViewById(R.id.userpushCheckBox);
		userpushCheckBox.setChecked(_userpush);
		
		systemCheckBox = (CheckBox) findViewById(R.id.systempushCheckBox);
		systemCheckBox.setChecked(_systempush);
		
		ImageView iv = (ImageView) findViewById(R.id.deviceIconImageView);
		// The icon is fixed to the security drawable, whatever the type extra holds.
		iv.setImageResource(R.drawable.ic_security_l);
	}

	@Override
	protected void onResume() {
		super.onResume();

		XMPPController.getInstance().addMessageListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		XMPPController.getInstance().removeMessageListener(this);
	}

	public void onBack(View v){
		finish();
	}

	@Override
	public void onMessage(String from, JsonPacket packet) {
		// Uses the same filter as the push-message screen: same user, "reply" type, matching
		// device type, then an idx equal to _index.
		if (!from.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
			return;
		}

		JsonPayload payload = packet.getPayload();
		if (!payload.getDevType().equalsIgnoreCase(JsonPayload.getDeviceType(_type))) {
			return;
		}

		int indexCheckPos = -1;
		for(int i = 0; i < payload.getIndexCount(); i++) {
			HashMap indexItem = (HashMap) payload.getIndexItem(i);
			
			int index = Integer.parseInt(indexItem.get("idx").toString());
			if(index == _index) {
				indexCheckPos = i;
				
				break;
			}
		}
		
		if(indexCheckPos < 0) {
			return;
		}
		
		// The progress indicator is hidden for any matching reply, even one whose command is not
		// "getpushmsg".
		mainHandler.post(_hideProgressRunnable);

		if (payload.getCommand().equalsIgnoreCase("getpushmsg")) {
			statePacketHandler.sendMessage(
					statePacketHandler.obtainMessage(0, payload.getIndexItem(indexCheckPos)));
		}
	}
	
	public void onDone(View v){
		if(!_deviceName.equals(nameEditText.getText().toString())) {
			_deviceName = nameEditText.getText().toString();
			
			// The name is stored by device type and parent index only; _subIndex is not passed
			// here.
			Database.getInstance().setGatewayChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _deviceName);
			
			setResult(RESULT_OK);
		}
		
		// The mode request goes out on every done press, even when neither checkbox was touched.
		onChangeSettingMode();
		
		confirmButton.setText(R.string.btn_ok);
		
		finish();
	}
	
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			HashMap m = (HashMap) msg.obj;
			
			List<Map> switchList = (List<Map>) m.get("switches");
			
			// Each switch entry overwrites the field, so when a reply lists several channels the
			// text of the last one stays shown.
			for (Map switchItem : switchList) {
				// Expects swidx to arrive as an Integer; any other type throws ClassCastException.
				int swIdx = (Integer) switchItem.get("swidx");
				String userMsg = (String) switchItem.get("msg");
				
				pushEditText.setText(userMsg);
			}
			
			return false;	
		}
	});

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The label toggles between "ok" and "save" depending on whether the text still equals the
		// saved name.
		if(_deviceName.equals(nameEditText.getText().toString())) {
			confirmButton.setText(R.string.btn_ok);
		} else {
			confirmButton.setText(R.string.btn_save);
		}
	}

	@Override
	public void afterTextChanged(Editable s) { }
	
	public void onChangeSettingMode(){
		
		// With _index 2, user push on and system push off this sends {idx:2, userpush:true,
		// systempush:false} under the "setmode" command, with no switches list.
		Map indexItem = new HashMap();
		indexItem.put("idx", _index);
		indexItem.put("userpush", userpushCheckBox.isChecked());
		indexItem.put("systempush", systemCheckBox.isChecked());
		
		JsonPayload p = new JsonPayload();
		p.setDevType(JsonPayload.getDeviceType(_type));
		p.setCommand("setmode");
		p.addIndex(indexItem);
		
		JsonPacket pa = new JsonPacket();
		pa.setType("request");
		pa.setPayload(p);
				
		XMPPController.getInstance().sendMessage(_user, pa, null);
	}
}
