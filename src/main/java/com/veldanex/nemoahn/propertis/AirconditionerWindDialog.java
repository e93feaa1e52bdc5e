/*
 * Lets the user pick the fan speed of one room unit of an air conditioner, by exchanging XMPP
 * packets with the user named in the intent. onCreate reads the target from the intent and
 * prepares a getstate request. onResume registers for messages and asks for state, and onPause
 * unregisters. Matching replies pass from onMessage to statePacketHandler, which checks them
 * against the speeds requested through setDeviceState and checks the matching radio button once no
 * request is still pending. A button click sends a setstate request and then asks for state again.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.unit.DeviceSuperActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirconditionerWindDialog extends DeviceSuperActivity implements XMPPController.OnMessageListener {

	/**
	 * Delay handed to requestDeviceState when a reply still differs from a requested setting, so
	 * the state is asked for again until the device matches.
	 */
	static final long DELAY = 3000;
	static final String TAG = "AirconditionerWindDialog";
	/**
	 * _index picks the device entry in requests and replies and defaults to -1; _rcidx picks the
	 * room unit whose speed is shown and set and defaults to 1; _windmode 0 changes the low and
	 * middle labels.
	 */
	private int _index, _rcidx, _windmode;
	private boolean _naturalwind;
	private String _user;
	/**
	 * Last requested value per setting key, grouped by room unit index; entries are only added or
	 * overwritten, so every later reply is compared against the last request.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	/**
	 * Room unit states from the latest reply, keyed by rcidx, each with an added isProcessing
	 * flag; cleared before each fresh request.
	 */
	private SparseArray<ObjectMap> listStates;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airconditioner_wind_dialog);
		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_rcidx = intent.getIntExtra("RCIDX", 1);
		_windmode = intent.getIntExtra("WINDMODE", -1);
		_naturalwind = intent.getBooleanExtra("NATURALWIND", false);
		// The result is set to RESULT_OK with the launching intent up front, so closing the dialog
		// in any way returns it.
		setResult(Activity.RESULT_OK, intent);
		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();
		// Builds the getstate request for device entry _index and sends it to _user with no
		// callback.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run()
			{
				JsonPayload jsonPayload = new JsonPayload();
				jsonPayload.setDevType("airconditioner");
				jsonPayload.setCommand("getstate");
				HashMap<String, Object> indexs = new HashMap<String, Object>();
				indexs.put("idx", _index);
				jsonPayload.addIndex(indexs);
				JsonPacket jsonPacket = new JsonPacket();
				jsonPacket.setType("request");
				jsonPacket.setPayload(jsonPayload);
				XMPPController.getInstance().sendMessage(_user, jsonPacket, null);
			}
		};
		
		//RadioButton初始化
		RadioButton radNat =  (RadioButton) findViewById(R.id.radio_natural);
		if(_naturalwind)
			radNat.setVisibility(View.VISIBLE);
		else
			radNat.setVisibility(View.GONE);
		
		// For wind mode 0 the middle and low buttons take their labels from the wind-middle and
		// wind-low strings instead of the layout's.
		if(_windmode==0){
			RadioButton radMid =  (RadioButton) findViewById(R.id.radio_middle);
			radMid.setText(R.string.control_text_aircon_wind_middle);
			RadioButton radLow =  (RadioButton) findViewById(R.id.radio_low);
			radLow.setText(R.string.control_text_aircon_wind_low);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listening starts before the request goes out so the reply is not missed, and the list is
		// cleared so only the new reply fills it.
		XMPPController.getInstance().addMessageListener(this);
		listStates.clear();
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops receiving packets while the dialog is not in front; a reply arriving then is not
		// handled here.
		XMPPController.getInstance().removeMessageListener(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	public void onBack(View v)
	{
		finish();
	}
	
	/**
	 * Refresh button: the same steps as onResume, without registering the listener again.
	 */
	public void onRefresh(View v)
	{
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		requestDeviceState();
	}
	
	@Override
	public void onMessage(String from, JsonPacket jsonPacket)
	{	
		
		// A packet is used only if it comes from _user, is a reply for the airconditioner device
		// type, and has an index entry whose idx equals _index; the first such entry wins.
		if(!from.equals(_user)) return;
		if(!jsonPacket.getType().equalsIgnoreCase("reply")) return;
		JsonPayload jsonPayload = jsonPacket.getPayload();
		if(!jsonPayload.getDevType().equalsIgnoreCase("airconditioner")) return;
		int index = -1;
		for (int i = 0; i < jsonPayload.getIndexCount(); i++) {
			HashMap<String, Object> item = jsonPayload.getIndexItem(i);
			int idx = Integer.parseInt(item.get("idx").toString());
			if (idx == _index) {
				index = i;
				break;
			}
		}
		if (index < 0) return;
		
		mainHandler.post(_hideProgressRunnable);
		if (jsonPayload.getCommand().equalsIgnoreCase("devinfo")) {
		}
		else if (jsonPayload.getCommand().equalsIgnoreCase("getstate")) {
			// The matching entry goes through statePacketHandler so the view work runs on the
			// thread that created the activity.
			Message msg = statePacketHandler.obtainMessage(0, jsonPayload.getIndexItem(index));
			statePacketHandler.sendMessage(msg);
		}
	}
	/**
	 * For each room unit in roomcons, a pending wind request that the reply does not match
	 * replaces the reported value and marks the unit as processing. Example: after choosing high,
	 * a reply still showing wind 1 keeps wind 3, and another request is scheduled after DELAY
	 * instead of the buttons being updated.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			HashMap<String, Object> item = (HashMap<String, Object>)msg.obj;    	
			List<Object> roomcons = (List<Object>)item.get("roomcons");
			boolean anyProcessing = false;
			
			for (Object obj : roomcons) {
				Map<String, Object> roomcon = (Map<String, Object>) obj;
				int rcidx = (Integer)roomcon.get("rcidx");
				ObjectMap om = new ObjectMap((HashMap) roomcon);
				
				HashMap<String, DeviceMetaEntry> states = settingStates.get(rcidx);
				if (states == null) states = new HashMap<String, DeviceMetaEntry>();

				boolean roomProcessing = false;
				//wind
				if ((states.get("wind") != null) && !states.get("wind").compare(om.get("wind"))) {
					om.put("wind", states.get("wind").getValue());
					roomProcessing = true;
				}

				om.put("isProcessing", roomProcessing);
				anyProcessing |= roomProcessing;
				listStates.put(rcidx, om);
			}
			
			if (anyProcessing) {
				requestDeviceState(DELAY);
				return false;
			}
			
			// If the reply did not list _rcidx, the dialog is left as it is.
			ObjectMap om = listStates.get(_rcidx);
			if (om == null)
				return false;
			// Speeds 0 to 4 map to auto, low, middle, high and natural; any other value checks no
			// button.
			int windspeed = (Integer)om.get("wind");
			
			RadioButton selectedRadioButton = null;
			switch (windspeed) {
			case 0:
				selectedRadioButton = (RadioButton) findViewById(R.id.radio_auto);
				break;
			case 1:
				selectedRadioButton = (RadioButton) findViewById(R.id.radio_low);
				break;
			case 2:
				selectedRadioButton = (RadioButton) findViewById(R.id.radio_middle);
				break;
			case 3:
				selectedRadioButton = (RadioButton) findViewById(R.id.radio_high);
				break;
			case 4:
				selectedRadioButton = (RadioButton) findViewById(R.id.radio_natural);
				break;
			}
			
			if (selectedRadioButton != null) selectedRadioButton.setChecked(true);

			return false;
		}
	});
	
	/**
	 * Records value as the pending setting for key on room unit rcIdx, then sends a setstate
	 * request carrying only that key, for example {rcidx: 1, wind: 2} under idx _index. It then
	 * asks for state again so the handler can confirm the change.
	 */
	private <T> void setDeviceState(int rcIdx, String key, T value)
	{
		if (settingStates.get(rcIdx) == null) settingStates.put(rcIdx, new HashMap<String, DeviceMetaEntry>());
		
		DeviceMetaEntry<T> metaentry = settingStates.get(rcIdx).get(key);
		if (metaentry == null) {
			metaentry = new DeviceMetaEntry<T>(value);
			settingStates.get(rcIdx).put(key, metaentry);
		}
		else {
			metaentry.setValue(value);
		}

		HashMap<String, Object> roomcon = new HashMap<String, Object>();
		roomcon.put("rcidx", rcIdx);
		roomcon.put(key, value);

		List<HashMap<String, Object>> roomcons = new ArrayList<HashMap<String, Object>>();
		roomcons.add(roomcon);

		HashMap<String, Object> index = new HashMap<String, Object>();
		index.put("idx", _index);
		index.put("roomcons", roomcons);
		JsonPayload jsonPayload = new JsonPayload();
		jsonPayload.setDevType("airconditioner");
		jsonPayload.setCommand("setstate");

		jsonPayload.addIndex(index);
		JsonPacket jsonPacket = new JsonPacket();
		jsonPacket.setType("request");
		jsonPacket.setPayload(jsonPayload);
		XMPPController.getInstance().sendMessage(_user, jsonPacket, null);
		
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}

	
	/**
	 * Each button sends its speed for room unit _rcidx, from 0 for auto up to 4 for natural.
	 */
	public void onRadioButtonClicked(View view)
	{
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio_auto:
			setDeviceState(_rcidx, "wind", 0);
			break;
		case R.id.radio_low:
			setDeviceState(_rcidx, "wind", 1);
			break;
		case R.id.radio_middle:
			setDeviceState(_rcidx, "wind", 2);
			break;
		case R.id.radio_high:
			setDeviceState(_rcidx, "wind", 3);
			break;
		case R.id.radio_natural:
			setDeviceState(_rcidx, "wind", 4);
			break;

		}
	}
}
