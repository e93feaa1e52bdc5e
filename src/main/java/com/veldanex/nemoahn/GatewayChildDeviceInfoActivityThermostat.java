/*
 * Shows one thermostat child device of a gateway, lets the user rename or delete it, and, when it
 * has more than one room controller with the interval timer on, edits an eight-bit valve mask per
 * room. Renames go straight to the local Database. Deletion and mask changes go out as XMPP JSON
 * requests to the gateway named by _user. Replies come back through onMessage, which filters them
 * by user and device index and hands getmapping results to statePacketHandler. That handler fills
 * listStates and checkedValveData, which ContentListAdapter reads to draw one row per room.
 * Checkbox taps write bits back into checkedValveData, and setDeviceState sends that array to the
 * gateway.
 */
package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.veldanex.nemoahn.component.StyledButton;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayChildDeviceInfoActivityThermostat extends SuperActivity implements TextWatcher, XMPPController.OnMessageListener {
	private static String				TAG = GatewayChildDeviceInfoActivityThermostat.class.getSimpleName();
	
	String								_user;
	int									_index;
	String								_deviceName;
	int									_type;
	int									_roomconcnt;
	/**
	 * Together with _roomconcnt, decides in onCreate whether the valve-mapping list is shown at
	 * all.
	 */
	Boolean								_intervaltimer;
	
	StyledButton						_confirmButton;
	EditText 							_nameEditText;
	private ListView 					_listView;
	
	/**
	 * Message id of the pending deldev request, so onMessage can tell its ack apart from other
	 * acks; null until the user confirms a delete.
	 */
	String								_deleteMessageId;
	
	/**
	 * Single-bit masks for the eight checkboxes of a row: BitN is checkbox N+1, so a room value of
	 * 5 (0x01 | 0x04) shows boxes 1 and 3 checked.
	 */
	int Bit0 = 0x01;
	int Bit1 = 0x02;
	int Bit2 = 0x04;
	int Bit3 = 0x08;
	int Bit4 = 0x10;
	int Bit5 = 0x20;
	int Bit6 = 0x40;
	int Bit7 = 0x80;
	
	/**
	 * One valve mask per room, stored at slot rcidx - 1, so it only holds rooms with rcidx 1 to 8;
	 * filled from getmapping replies, changed by checkbox taps and sent whole by setDeviceState.
	 */
	public int []checkedValveData = new int[8];
	
	/**
	 * Rows of the valve list keyed by rcidx; the adapter reads them by position, and SparseArray
	 * keeps keys in ascending order, so rows appear sorted by room number.
	 */
	private SparseArray<ObjectMap> listStates;
	/**
	 * Per-room settings keyed by rcidx; when one holds a valvemap that differs from the device's
	 * value, statePacketHandler shows that value and polls again.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	Boolean						_showValveStateList = false;
	
	Handler						_mainHandler = new Handler();
	/**
	 * Passed to requestDeviceState when any room is still marked as processing, so the mapping is
	 * fetched again later rather than at once.
	 */
	final static long 			DELAY = 3000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gateway_child_dev_info_activity_thermostat);
		_confirmButton = (StyledButton) findViewById(R.id.confirmButton);
		
		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		// Missing extras fall back to -1 or 255; a room controller count of -1 keeps the valve
		// list hidden.
		_index = intent.getIntExtra("INDEX", -1);
		_deviceName = intent.getStringExtra("DEVICE_NAME");
		_type = intent.getIntExtra("TYPE", 255);
		_roomconcnt	= intent.getIntExtra("ROOMCON_COUNT", -1);
		_intervaltimer = intent.getBooleanExtra("INTERVAL_TIMER", false);
		
		_nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
		_nameEditText.setText(_deviceName);
		_nameEditText.addTextChangedListener(this);
		
		// The list is only useful with at least two room controllers and the interval timer
		// enabled; otherwise onDone just saves the name and closes.
		if (_roomconcnt > 1 && _intervaltimer) {
			_showValveStateList = true;
		}
		
		settingStates	= new SparseArray<HashMap<String,DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();
		_listView = (ListView) findViewById(R.id.listView);
		// The adapter keeps a reference to listStates itself, so later put and clear calls on that
		// array show up after notifyDataSetChanged without making a new adapter.
		_listView.setAdapter(new ContentListAdapter(GatewayChildDeviceInfoActivityThermostat.this, R.layout.thermostat_valvemapping_list_cell, listStates));
		_listView.setCacheColorHint(Color.WHITE);
        _listView.setVisibility(_showValveStateList ? View.VISIBLE : View.GONE);
		
		StyledTextView tv = (StyledTextView) findViewById(R.id.gatewayNameTextView);
		tv.setText(intent.getStringExtra("GATEWAY_NAME"));
		tv = (StyledTextView) findViewById(R.id.deviceTypeTextView);
		tv.setText(JsonPayload.getDeviceName(_type));
		
		ImageView iv = (ImageView) findViewById(R.id.deviceIconImageView);
		iv.setImageResource(JsonPayload.getDeviceIconLarge(_type));
		
		// Builds the getmapping request for this device index; its reply is the one onMessage
		// routes to statePacketHandler.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType("thermostat");
				payload.setCommand("getmapping");
				HashMap<String, Object> index = new HashMap<String, Object>();
				index.put("idx", _index);
				payload.addIndex(index);
				
				JsonPacket jsonPacket = new JsonPacket();
				jsonPacket.setType("request");
				jsonPacket.setPayload(payload);
				XMPPController.getInstance().sendMessage(_user, jsonPacket, null);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and in onRestart and removed in onStop, so replies stop reaching this
		// screen once it is no longer visible.
		XMPPController.getInstance().addMessageListener(this);
		
        if (_showValveStateList) {
        	// Empties the rows before asking again so a stale mapping is not shown while the
        	// progress indicator runs.
        	listStates.clear();
        	((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
        	mainHandler.post(_showProgressRunnable);
			requestDeviceState();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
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
	 * A changed name is saved locally first; with the valve list shown the screen stays open and
	 * sends the masks, otherwise it returns RESULT_OK and closes.
	 */
	public void onDone(View view) {
		if (!_deviceName.equals(_nameEditText.getText().toString())) {
			_deviceName = _nameEditText.getText().toString();
			Database.getInstance().setGatewayChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _deviceName);
			setResult(RESULT_OK);
		}
		if(_showValveStateList) {
			setDeviceState("valvemap");
		}else {
			_confirmButton.setText("확인");
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * After the user confirms, sends deldev with both index and device type, deletes the stored
	 * name at once, and closes with an isDeleted extra without waiting for the gateway's ack.
	 */
	public void onDelete(View view) {
		new AlertDialog.Builder(this)
			.setTitle(_deviceName)
			.setMessage(R.string.device_delete_message)
			.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					JsonPayload payload = new JsonPayload();
					payload.setDevType("gateway");
					payload.setCommand("deldev");
					HashMap<String, Object> index = new HashMap<String, Object>();
					index.put("idx", _index);
					index.put("type", JsonPayload.getDeviceType(_type));
					payload.addIndex(index);
					
					JsonPacket jsonPacket = new JsonPacket();
					jsonPacket.setType("request");
					jsonPacket.setPayload(payload);
					// Kept so the matching ack in onMessage can be recognised, which also deletes
					// the name and finishes.
					_deleteMessageId = jsonPacket.getMessageId();
					XMPPController.getInstance().sendMessage(_user, jsonPacket, null);

					Database.getInstance().deleteChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index);
					
					Intent intent = new Intent();
					intent.putExtra("isDeleted", true);
					setResult(RESULT_OK, intent);
					finish();
				}
			})
			.setNegativeButton(R.string.btn_cancel, null)
			.show();
	}
	
	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
	}

	/**
	 * Switches the confirm button between the OK and Save labels depending on whether the typed
	 * text matches the current device name.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d(TAG, _nameEditText.getText().toString());
		if (_deviceName.equals(_nameEditText.getText().toString()))
			_confirmButton.setText(R.string.btn_ok);
		else
			_confirmButton.setText(R.string.btn_save);			
	}

	@Override
	public void onMessage(String user, JsonPacket jsonPacket) {
		// The listener also receives traffic for other gateways, so everything not from this
		// screen's user is ignored.
		if (!user.equalsIgnoreCase(_user))
			return;
		
		if (jsonPacket.getType().equalsIgnoreCase("ack")) {
			if (_deleteMessageId != null && _deleteMessageId.equalsIgnoreCase(jsonPacket.getMessageId()) ) {
				Database.getInstance().deleteChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index);
				_mainHandler.post(new Runnable() {
					@Override
					public void run() {
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		}
		else if (jsonPacket.getType().equalsIgnoreCase("reply")) {
			JsonPayload payload = jsonPacket.getPayload();
			if (!payload.getDevType().equalsIgnoreCase("thermostat"))
				return;
			
			// Scans the reply's index items for the one whose idx equals this device's index; a
			// reply that does not contain this device is dropped before the progress indicator is
			// touched.
			int foundIndex = -1;
			for (int n = 0; n < payload.getIndexCount(); ++n) {
				HashMap<String, Object> index = payload.getIndexItem(n);
				if (Integer.parseInt(index.get("idx").toString()) == _index) {
					foundIndex = n;
					break;
				}
			}
			
			if (foundIndex < 0)
				return;
            mainHandler.post(_hideProgressRunnable);
			
			// devinfo replies only stop the progress indicator; only getmapping results change the
			// list.
			if (payload.getCommand().equalsIgnoreCase("devinfo")) {
				return;
			}
			else if (payload.getCommand().equalsIgnoreCase("getmapping")) {
				// Passes the matched index item through a Handler so listStates and the adapter
				// are changed on that handler's looper thread, whichever thread delivers
				// onMessage.
				statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(foundIndex)));
			}
		}
	}
	
	/**
	 * Created without an explicit Looper, so it runs on the thread that builds the activity. For
	 * each roomcon it records the device's valve mask in checkedValveData and stores a row. If a
	 * stored setting disagrees with the device, it shows the stored value, marks the row as
	 * processing and polls again instead of redrawing.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			HashMap<String, Object> index = (HashMap<String, Object>)msg.obj;
			List<Map<String, Object>> roomcons = (List<Map<String, Object>>)index.get("roomcons");
			boolean isProcessing = false;
			for (Map<String, Object> roomcon : roomcons) {
				int rcidx = (Integer)roomcon.get("rcidx");
				// rcidx is used as slot rcidx - 1 of the eight-entry mask array, so values outside
				// 1 to 8 are skipped rather than indexing past it.
				if (rcidx < 1 || rcidx > checkedValveData.length) {
					Log.w(TAG, "Ignoring roomcon with out-of-range rcidx: " + rcidx);
					continue;
				}
				ObjectMap om = new ObjectMap((HashMap<String, Object>) roomcon);
				om.put("rcidx", rcidx);
				
				int valvemapvalue;
				// A missing entry becomes an empty map, which has no valvemap, so the device value
				// is used unchanged.
				HashMap<String, DeviceMetaEntry> roomconSetting = settingStates.get(rcidx);
				if (roomconSetting == null) {
					roomconSetting = new HashMap<String, DeviceMetaEntry>();
				}
				
		    	boolean currentIsProcessing = false;
		    	
		    	// The value is parsed as a float and truncated, so a reply of "3.0" becomes mask
		    	// 3.
		    	try {
					valvemapvalue = (int)Float.parseFloat(om.get("valvemap").toString());	    		
		    	} catch (ClassCastException e) {
					// fall back to the current temperature field
					valvemapvalue = Integer.parseInt(om.get("curtemp").toString());
				}
				
		    	// When the stored setting's compare reports a difference from the device value,
		    	// the row shows the stored value and is flagged as still processing.
		    	if (roomconSetting.get("valvemap") != null && !roomconSetting.get("valvemap").compare(valvemapvalue)) {
		    		om.put("valvemap", roomconSetting.get("valvemap").getValue());
		    		currentIsProcessing = true;
		    	}
		    	else {
		    		om.put("valvemap", valvemapvalue);
		    	}
				
		    	// The mask array always takes the device's own value, even when the row shows a
		    	// different stored one, so checkboxes reflect what the device reported.
		    	checkedValveData[rcidx - 1] = valvemapvalue;
		    	om.put("isProcessing", currentIsProcessing);
		    	isProcessing |= currentIsProcessing;
				listStates.put(rcidx, om);
			}
			
			// Any processing room delays the redraw and schedules another fetch; only a reply with
			// no processing rooms refreshes the list.
			if (isProcessing) {
				requestDeviceState(DELAY);
			} else {
				((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();			
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});
	
	/**
	 * Draws one row per room with eight checkboxes bound to that room's bits in checkedValveData.
	 */
	private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

		private Context context;
		private int resourceId;
		
		private SparseArray<ObjectMap> listItems;
		
		public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> listItems) {
			this.context = context;
			this.resourceId = resourceId;
			this.listItems = listItems;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
		
		/**
		 * Sets or clears one bit in a room's mask; for example, slot 2 holding 0x05 becomes 0x07
		 * when Bit1 is checked and goes back to 0x05 when it is cleared.
		 */
		public void setCheckedConfirm(int position, boolean isChecked, int bitvalue) {
			if (isChecked) {
				checkedValveData[position] |= bitvalue;
			}else {
				checkedValveData[position] &= ~bitvalue;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View v;
			if (convertView == null) {
				v = LayoutInflater.from(context).inflate(resourceId, parent, false);
			} else {
				v = convertView;
			}

			// Rows are taken by position in key order, not by rcidx, so the room's own rcidx is
			// read from the map below.
			final ObjectMap map = listItems.valueAt(position);
			if (map == null) {
				return v;				
			}
			// Both values are read from the row map as text; the row's mask slot comes from rcidx,
			// not from the list position.
			int rcidx = Integer.parseInt(map.get("rcidx").toString());
			int valvemap = Integer.parseInt(map.get("valvemap").toString());
			// From here on, position is this room's mask slot, rcidx - 1.
			position = rcidx - 1;
			
			
			StyledTextView tv = ViewHolder.get(v, R.id.thermostatRoomNumTextView);
			tv.setText(getResources().getString(R.string.text_room) + rcidx);
			CheckBox cb1 = ViewHolder.get(v, R.id.thermostatValveCheckBox1);
			// The tag carries the room's mask slot so the shared listener code can find which mask
			// entry to change.
			cb1.setTag(position);
			// The listener and tag are set before setChecked, so the callback that setChecked
			// fires writes the bit it just read back into this row's own slot and leaves every
			// mask unchanged, even when the view is reused from another row.
			cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int position = (Integer)buttonView.getTag();
					setCheckedConfirm(position, isChecked, Bit0);
				}					
			});
		    // Each checkbox shows its bit of the room's mask: mask 0x05 gives true for Bit0 and
		    // false for Bit1.
		    if ((checkedValveData[position] & Bit0 ) == Bit0)
		    	cb1.setChecked(true);
		    else
		    	cb1.setChecked(false);
			CheckBox cb2 = ViewHolder.get(v, R.id.thermostatValveCheckBox2);
			cb2.setTag(position);
			cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int position = (Integer)buttonView.getTag();
					setCheckedConfirm(position, isChecked, Bit1);
				}					
			});
		    if ((checkedValveData[position] & Bit1 ) == Bit1)
		    	cb2.setChecked(true);
		    else
		    	cb2.setChecked(false);
			CheckBox cb3 = ViewHolder.get(v, R.id.thermostatValveCheckBox3);
			cb3.setTag(position);
			cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int position = (Integer)buttonView.getTag();
					setCheckedConfirm(position, isChecked, Bit2);
				}					
			});
		    if ((checkedValveData[position] & Bit2 ) == Bit2)
		    	cb3.setChecked(true);
		    else
		    	cb3.setChecked(false);
			CheckBox cb4 = ViewHolder.get(v, R.id.thermostatValveCheckBox4);
			cb4.setTag(position);
			cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int position = (Integer)buttonView.getTag();
					setCheckedConfirm(position, isChecked, Bit3);
				}					
			});
		    if ((checkedValveData[position] & Bit3 ) == Bit3)
		    	cb4.setChecked(true);
		    else
		    	cb4.setChecked(false);
			CheckBox cb5 = ViewHolder.get(v, R.id.thermostatValveCheckBox5);
			cb5.setTag(position);
			cb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int position = (Integer)buttonView.getTag();
					setCheckedConfirm(position, isChecked, Bit4);
				}					
			});
		    if ((checkedValveData[position] & Bit4 ) == Bit4)
		    	cb5.setChecked(true);
		    else
		    	cb5.setChecked(false);
			CheckBox cb6 = ViewHolder.get(v, R.id.thermostatValveCheckBox6);
			cb6.setTag(position);
			cb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int position = (Integer)buttonView.getTag();
					setCheckedConfirm(position, isChecked, Bit5);
				}					
			});
		    if ((checkedValveData[position] & Bit5 ) == Bit5)
		    	cb6.setChecked(true);
		    else
		    	cb6.setChecked(false);
			CheckBox cb7 = ViewHolder.get(v, R.id.thermostatValveCheckBox7);
			cb7.setTag(position);
			cb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int position = (Integer)buttonView.getTag();
					setCheckedConfirm(position, isChecked, Bit6);
				}					
			});
		    if ((checkedValveData[position] & Bit6 ) == Bit6)
		    	cb7.setChecked(true);
		    else
		    	cb7.setChecked(false);
			CheckBox cb8 = ViewHolder.get(v, R.id.thermostatValveCheckBox8);
			cb8.setTag(position);
			cb8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int position = (Integer)buttonView.getTag();
					setCheckedConfirm(position, isChecked, Bit7);
				}					
			});
		    if ((checkedValveData[position] & Bit7 ) == Bit7)
		    	cb8.setChecked(true);
		    else
		    	cb8.setChecked(false);
		    
			return v;
		}

	    @Override
	    public int getCount() {
	        return listItems.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return listItems.valueAt(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The item id is the room's rcidx key, not the list position.
	        return listItems.keyAt(position);
	    }
	}
    /**
     * Builds one roomcons entry per room controller with rcidx i + 1 and the mask from slot i
     * under the given key, sends it as a setmapping request, then asks for the mapping again so
     * the list reflects what the device accepted.
     */
    private <T> void setDeviceState(String mapping) {
		final List<Map<String, Object>> gatewaySettings = new ArrayList<Map<String, Object>>();
		
		// _roomconcnt sets how many slots are sent, so it decides which rooms the request covers;
		// rooms never filled from a reply send 0.
		for (int i = 0; i < _roomconcnt; i++) {
			Map<String, Object> gatewaySetting = new HashMap<String, Object>();
			gatewaySetting.put("rcidx", i + 1);
			gatewaySetting.put(mapping, checkedValveData[i]);
			gatewaySettings.add(gatewaySetting);			
		}
		
		HashMap<String, Object> index = new HashMap<String, Object>();
		index.put("idx", _index);
    	index.put("roomcons", gatewaySettings);

    	JsonPayload payload = new JsonPayload();
		payload.setDevType("thermostat");
		payload.setCommand("setmapping");
		payload.addIndex(index);
		
		JsonPacket jsonPacket = new JsonPacket();
		jsonPacket.setType("request");
		jsonPacket.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, jsonPacket, null);
		requestDeviceState();
    }	

	@Override
	public void afterTextChanged(Editable arg0) {
	}
}
