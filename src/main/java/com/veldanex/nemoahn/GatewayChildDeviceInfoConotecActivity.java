/*
 * Edits one child device of a gateway that appears in the conotec_model_list array. onCreate reads
 * the device's name, model index, address and record keys from Intent extras. It fills the name
 * field and two tappable fields: one opens ConotecModelListDlg, the other opens
 * ConotecSetValueChangePickerDlg. onDone maps the shown model text back to its array position,
 * derives a protocol type from it, checks name and address in the database, then saves or warns.
 * onDelete deletes the local record after confirmation, sending a "deldev" request over XMPP when
 * this is the gateway's only device; onMessage finishes the screen when the matching "ack"
 * arrives.
 */
package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.veldanex.nemoahn.component.StyledButton;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.conotec.ConotecModelListDlg;
import com.veldanex.nemoahn.conotec.ConotecModelListDlgListener;
import com.veldanex.nemoahn.conotec.ConotecSetValueChangePickerDlg;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GatewayChildDeviceInfoConotecActivity extends SuperActivity implements TextWatcher,
		XMPPController.OnMessageListener {
	
	/**
	 * Tag for the name-change log in onTextChanged.
	 */
	private static String TAG = "GatewayChildDeviceInfoActivity";

	String _deviceName;
	String _user;
	StyledButton _confirmButton;
	int _index;
	/**
	 * Device type code from the "TYPE" extra, default 255; JsonPayload.getDeviceType turns it into
	 * the type sent in the delete request and used when removing the stored name on ack.
	 */
	int _type;
	
	/**
	 * Record number from "NO", default -1; it keys the duplicate check, the update and the local
	 * delete.
	 */
	int _no;
	String _devideid;
	/**
	 * Position in conotec_model_list; 0 or below (default -1) is shown as the unknown-device text.
	 */
	int _modelIdx;
	int _addr;
	private static final int PICKER_TYPE_ADDR = 0;
	
	/**
	 * Index sent as "idx" in the "deldev" request and reused when the ack removes the stored child
	 * name.
	 */
	int _DeleteSmartIOIdx;
	/**
	 * Only a value of exactly 1 makes onDelete send the "deldev" request to the gateway.
	 */
	int _DeviceCount;
	
	StyledTextView _modelNameTitle;
	StyledTextView _addrTitle;
	
	StyledTextView _modelNameEditText;
	StyledTextView _addrEditText;
	EditText _nameEditText;
	
	/**
	 * Created on the thread that builds the activity, so posts from onMessage run finish() on that
	 * thread's looper whatever thread delivers the message.
	 */
	Handler _mainHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gateway_child_dev_info_conotec_activity);

		_confirmButton = (StyledButton)findViewById(R.id.confirmButton);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		
		_deviceName = intent.getStringExtra("DEVICE_NAME");
		_type = intent.getIntExtra("TYPE", 255);
		
		_devideid = intent.getStringExtra("DEVICEID");
		_no = intent.getIntExtra("NO", -1);
		_modelIdx = intent.getIntExtra("MODELIDX", -1);
		_addr = intent.getIntExtra("ADDR", -1);
		
		_DeleteSmartIOIdx = intent.getIntExtra("DELINDEX", 0);
		_DeviceCount = intent.getIntExtra("DEVICECOUNT", 0);
		
		_nameEditText = (EditText)findViewById(R.id.deviceNameEditText);
		_nameEditText.setText(_deviceName);
		_nameEditText.addTextChangedListener(this);

		StyledTextView gatewayNameTextView = (StyledTextView)findViewById(R.id.gatewayNameTextView);
		gatewayNameTextView.setText(intent.getStringExtra("GATEWAY_NAME"));
		
		_modelNameTitle = (StyledTextView)findViewById(R.id.deviceTypeTitleTextView);
		_addrTitle = (StyledTextView)findViewById(R.id.deviceAddrTitleTextView);
		
		_modelNameTitle.setText(getResources().getString(R.string.device_model));
		_addrTitle.setText(getResources().getString(R.string.device_adr));
		
		_modelNameEditText = (StyledTextView)findViewById(R.id.deviceTypeTextView);
		List<String> modelList = Arrays.asList(this.getResources().getStringArray(R.array.conotec_model_list));
		// Position 0 also shows the unknown text, so it is treated like "no model"; any positive
		// value must be below the array size or get() throws.
		if(0 >= _modelIdx) {
			_modelNameEditText.setText(getResources().getString(R.string.device_unknown));
		}
		else {
			_modelNameEditText.setText(modelList.get(_modelIdx));
		}
			
		_modelNameEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A field made non-clickable elsewhere opens no dialog even if the listener fires.
				if(v.isClickable()) {
					ConotecModelListDlg modelListDlg = new ConotecModelListDlg(GatewayChildDeviceInfoConotecActivity.this, _modelIdx);
					modelListDlg.setMyDialogListener(new ConotecModelListDlgListener() {
						@Override
						public void userSelectedValue(String[] value) {
							// Only the label changes here; onDone later finds the model index by
							// matching this text against the array.
							_modelNameEditText.setText(value[0]);
						}
						
						@Override
						public void userCanceled() {
						}
					});
					modelListDlg.show();
				}
			}
		});
		
		_addrEditText = (StyledTextView)findViewById(R.id.deviceAddrTextView);
		// A missing address (default -1) or 0 is shown as "0", which onDone then parses and saves
		// as address 0.
		if(0 >= _addr) {
			_addrEditText.setText("0");
		}
		else {
			_addrEditText.setText(Integer.toString(_addr));
		}	

		_addrEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.isClickable()) {
					ConotecSetValueChangePickerDlg picker = new ConotecSetValueChangePickerDlg(GatewayChildDeviceInfoConotecActivity.this, "ADDR", String.valueOf(_addr), PICKER_TYPE_ADDR);
					picker.setMyDialogListener(new ConotecModelListDlgListener() {
						@Override
						public void userSelectedValue(String[] value) {
							// The picker returns several strings and element 5 is taken as the
							// address text; onDone parses it with Integer.parseInt.
							_addrEditText.setText(value[5]);
						}
						
						@Override
						public void userCanceled() {
						}
					});
					picker.show();
				}
			}
		});
		
		// Registered here and on restart and resume; onStop removes it, so an ack arriving while
		// stopped is not seen.
		XMPPController.getInstance().addMessageListener(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onRestart() {

		super.onRestart();

		// Registers again after onStop removed the listener.
		XMPPController.getInstance().addMessageListener(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		XMPPController.getInstance().addMessageListener(this);
	}

	@Override
	protected void onStop() {

		super.onStop();

		XMPPController.getInstance().removeMessageListener(this);
	}

	public void onBack(View view) {

		finish();
	}

	/**
	 * Saves the edits: the model index is found from the shown text, then the protocol type, then
	 * the database check decides between saving and a warning dialog.
	 */
	public void onDone(View view) {
		String name = _nameEditText.getText().toString();
		
		List<String> modelList = Arrays.asList(this.getResources().getStringArray(R.array.conotec_model_list));
		
		// Stays -1 when the shown text is not in the array, for example the unknown-device label.
		int Currentindex = -1;
		for(int i = 0; i < modelList.size(); i++)
		{
			if(modelList.get(i).equals(_modelNameEditText.getText().toString()))
			{
				Currentindex = i;
				break;
			}
		}
		
		String protocolType = "";
		
		// The protocol is chosen by position relative to the "AOC-101R" entry. If it sits at
		// position 3, index 2 (or -1) gives "conotec" and index 3 or 5 gives "modbus". If the
		// entry is absent, protocolType stays empty.
		for(int i = 0; i < modelList.size(); i++)
		{
			if(modelList.get(i).equals("AOC-101R"))
			{
				if(Currentindex < i)
					protocolType = "conotec";
				else
					protocolType = "modbus";
				break;
			}
		}
		
		// Throws NumberFormatException if the address text is not a plain integer.
		int addr = Integer.parseInt(_addrEditText.getText().toString());
		// Going by the warning texts, -2 marks an address already in use and -1 a name already in
		// use; any other result lets the update run.
		int nameCheck = Database.getInstance().Update_Already_Name_Addr(_user, "generalio", _no, name,addr);
		if(-2 != nameCheck)
		{
			if(-1 != nameCheck)
			{
				Database.getInstance().Update_Conotec_Device_Info(_devideid, _no, protocolType, name, Currentindex, addr);
				// An edit returns RESULT_OK with no data, unlike delete, which adds "isDeleted".
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				new AlertDialog.Builder(GatewayChildDeviceInfoConotecActivity.this).setTitle("Warning").setMessage(R.string.device_already_registered_name).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		}
		else
		{
			new AlertDialog.Builder(GatewayChildDeviceInfoConotecActivity.this).setTitle("Warning").setMessage(R.string.device_already_registered_addr).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	}
	
	public void onDelete(View view) {
		new AlertDialog.Builder(GatewayChildDeviceInfoConotecActivity.this).setTitle(_deviceName).setMessage(R.string.device_delete_message).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With other devices still present, no request goes to the gateway and only the
				// local record is removed.
				if(1 == _DeviceCount)
				{
					JsonPayload payload = new JsonPayload();
					payload.setDevType("gateway");
					payload.setCommand("deldev");
					
					HashMap<String,Object> item = new HashMap<String,Object>();
					item.put("idx", _DeleteSmartIOIdx);
					item.put("type", JsonPayload.getDeviceType(_type));
					
					payload.addIndex(item);
					
					JsonPacket packet = new JsonPacket();
					packet.setType("request");
					packet.setPayload(payload);
					
					// Kept so onMessage can recognise the ack for this request among other
					// packets.
					_deleteMessageId = packet.getMessageId();
					XMPPController.getInstance().sendMessage(_user, packet, null);
				}
				
				// The local delete and finish() do not wait for the ack; they happen in every case
				// once OK is pressed.
				Database.getInstance().Delete_Conotec_Device(_no);
				
				final Intent data = new Intent();
				// Lets the caller tell a deletion from a plain save, since both return RESULT_OK.
				data.putExtra("isDeleted", true);
				setResult(RESULT_OK, data);
				finish();
			}
		}).setNegativeButton(R.string.btn_cancel, null).show();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	/**
	 * Keeps the confirm button labelled OK while the name matches the original and switches it to
	 * Save after any change.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d(TAG, "" + _nameEditText.getText().toString());
		
		if (_deviceName.equals(_nameEditText.getText().toString()))
			_confirmButton.setText(R.string.btn_ok);
		else
			_confirmButton.setText(R.string.btn_save);
	}
	
	/**
	 * Null until onDelete sends a request, so before that onMessage ignores every ack.
	 */
	String _deleteMessageId;
	
	/**
	 * Acts only on "ack" packets from this user whose message id equals the stored delete request
	 * id; the comparison ignores case for both sender and id.
	 */
	@Override
	public void onMessage(String from, JsonPacket packet) {
		if (!from.equalsIgnoreCase(_user))
			return;
		if (!packet.getType().equalsIgnoreCase("ack"))
			return;

		if (_deleteMessageId != null && _deleteMessageId.equalsIgnoreCase(packet.getMessageId())) {
			// Uses the same index that was sent in the delete request.
			Database.getInstance().deleteChildDeviceName(_user, JsonPayload.getDeviceType(_type), _DeleteSmartIOIdx);

			_mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					setResult(RESULT_OK);
					finish();
				}
			});
		}		
	}
}
