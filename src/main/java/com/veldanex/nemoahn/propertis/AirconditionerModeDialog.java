/*
 * Dialog activity that shows and changes the operating mode (codes 0 to 5) of room unit _rcidx on
 * air conditioner _index, talking to _user over XMPP. onResume registers for messages and requests
 * state. Matching replies pass from onMessage to statePacketHandler, which overlays pending
 * choices from settingStates onto listStates and either polls again or checks the radio for the
 * reported mode. Choosing a radio calls setDeviceState, which stores the pending value, sends
 * setstate and re-requests state. The heater, cooler and reservation buttons appear only when the
 * launching intent enables them.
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

public class AirconditionerModeDialog extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	static final String TAG = "AirconditionerModeDialog";
	
	static final long DELAY = 3000;		// msec
	
	private String _user;
	private int _index;
	private int _rcidx;
	/**
	 * Launch flags that show the heater, cooler and reservation buttons; each defaults to hidden.
	 */
	private boolean _heater;
	private boolean _cooler;
	private boolean _reservation;
	
	/**
	 * Per room index, the last value sent for each property; replies are compared with it until
	 * they agree.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	/**
	 * Most recent state per room index with pending values overlaid; emptied before each fresh
	 * request.
	 */
	private SparseArray<ObjectMap> listStates;
	
	/**
	 * Created with the activity, so its callback runs on the looper of the constructing thread,
	 * where the view calls are made.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The reply item for _index, expected to hold a "roomcons" list of per-room maps with
			// Integer rcidx values.
			HashMap packetInfo = (HashMap) msg.obj;
			
			boolean settingProgress = false;
			List<Map> roomcons = (List<Map>) packetInfo.get("roomcons");
			for (Map state : roomcons) {
				int rcidx = (Integer) state.get("rcidx");
				ObjectMap element = new ObjectMap((HashMap) state);
				
				HashMap<String, DeviceMetaEntry> settings = settingStates.get(rcidx);
				if (settings == null)
					settings = new HashMap<String, DeviceMetaEntry>();
					
				// "wind" and "mode" are checked against pending settings, so a pending value marks
				// an entry as processing and delays the display.
				if (settings.get("wind") != null && !settings.get("wind").compare(element.get("wind"))) {
					// Substitute the pending value so the entry reflects the user's choice while
					// the device catches up.
					element.put("wind", settings.get("wind").getValue());
					element.put("isProcessing", true);
					settingProgress = true;
				}
				else {
					// The flag is reset only here, so the mode check comes second and its true is
					// not overwritten.
					element.put("isProcessing", false);
				}
				if (settings.get("mode") != null && !settings.get("mode").compare(element.get("mode"))) {
					element.put("mode", settings.get("mode").getValue());
					element.put("isProcessing", true);
					settingProgress = true;
				}
				
				listStates.put(rcidx, element);
			}
			
			// A mismatch on any room unit delays the radio update and polls again after DELAY.
			// Example: mode 4 was sent and the reply still shows 1, so the entry shows 4 and is
			// polled again in 3000 ms; when a reply shows 4, the heater radio is checked.
			if (settingProgress)
				requestDeviceState(DELAY);
			else {
				// Null when the reply did not list _rcidx; the buttons are then left as they are.
				ObjectMap configState = listStates.get(_rcidx);
				if (configState == null)
					return false;
				// Codes 0 to 5 pick a button; other codes change nothing.
				int direction = (Integer) configState.get("mode");
				RadioButton radio = null;
				switch (direction) {
				case 0:	// 자동
					radio = (RadioButton) findViewById(R.id.radio_mode_auto);
					break;
				case 1:	// 냉방
					radio = (RadioButton) findViewById(R.id.radio_mode_cooler);
					break;
				case 2:	// 제습
					radio = (RadioButton) findViewById(R.id.radio_mode_dehumidification);
					break;
				case 3:	// 송풍
					radio = (RadioButton) findViewById(R.id.radio_mode_blower);
					break;
				case 4:	// 난방
					radio = (RadioButton) findViewById(R.id.radio_mode_heater);
					break;
				case 5:	// 예약
					radio = (RadioButton) findViewById(R.id.radio_mode_reservation);
					break;
				}
				
				if (radio != null)
					radio.setChecked(true);
			}
			
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airconditioner_mode_dialog);
		
		Intent request = getIntent();
		_user = request.getStringExtra("USER");
		_index = request.getIntExtra("INDEX", -1);
		// Room index defaults to 1 and device index to -1.
		_rcidx = request.getIntExtra("RCIDX", 1);
		_heater = request.getBooleanExtra("HEATER", false);
		_cooler = request.getBooleanExtra("COOLER", false);
		_reservation = request.getBooleanExtra("RESERVATION", false);
		// Returns the incoming intent with RESULT_OK on any exit.
		setResult(Activity.RESULT_OK, request);
		
		settingStates = new SparseArray<HashMap<String,DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();
		
		// Builds a getstate request for device _index, sent to _user.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				/*
				 * 냉난방기 상태를 요청한다.
				 */
				JsonPayload payload = new JsonPayload();
				payload.setDevType("airconditioner");
				payload.setCommand("getstate");
				HashMap<String, Object> idx = new HashMap<String, Object>();
				idx.put("idx", _index);
				payload.addIndex(idx);
				
				JsonPacket packet = new JsonPacket();
				packet.setType("request");
				packet.setPayload(payload);
				
				XMPPController xmpp = XMPPController.getInstance();
				xmpp.sendMessage(_user, packet, null);
			}
		};
		
		// Buttons whose flag is false are GONE, so they take no space in the layout.
		RadioButton heater = (RadioButton) findViewById(R.id.radio_mode_heater);
		heater.setVisibility(_heater ? View.VISIBLE : View.GONE);
		
		RadioButton cooler = (RadioButton) findViewById(R.id.radio_mode_cooler);
	    cooler.setVisibility(_cooler ? View.VISIBLE : View.GONE);
	    
	    RadioButton reservation = (RadioButton) findViewById(R.id.radio_mode_reservation);
	    reservation.setVisibility(_reservation ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed; onPause removes it, so replies that come during a pause
		// are not handled here.
		XMPPController.getInstance().addMessageListener(this);
		
		listStates.clear();
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XMPPController.getInstance().removeMessageListener(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void onBack(View v) {
		finish();
	}
	
	/**
	 * Discards cached states so the next reply alone decides the checked button.
	 */
	public void onRefresh(View v) {
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		requestDeviceState();
	}
	
	@Override
	public void onMessage(String user, JsonPacket packet) {
		if (user.equals(_user) && packet.getType().equalsIgnoreCase("reply")) {
			JsonPayload payload = packet.getPayload();
			
			if (payload.getDevType().equalsIgnoreCase("airconditioner")) {
				int idxindex = -1;
				for (int i=0; i<payload.getIndexCount(); i++) {
					// idx is matched through its string form, so numeric and text values both
					// work.
					if (Integer.parseInt(((HashMap) payload.getIndexItem(i)).get("idx").toString()) == _index) {
						idxindex = i;
						break;
					}
				}
				
				// Replies for other devices end here and leave the progress indicator showing.
				if (idxindex < 0)
					return;
				
				mainHandler.post(_hideProgressRunnable);
				
				// devinfo replies do nothing beyond hiding progress.
				if (payload.getCommand().equalsIgnoreCase("devinfo")) {
				}
				else if (payload.getCommand().equalsIgnoreCase("getstate")) {
					statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(idxindex)));
				}
			}
		}
	}
	
	/**
	 * Stores value as pending first, so the reply loop compares against it. It then sends setstate
	 * with one roomcon under idx _index; mode 2 for room 1 gives roomcons [{rcidx:1, mode:2}].
	 */
	private <T> void setDeviceState(int rcidx, String property, T value) {
		if (settingStates.get(rcidx) == null)
			settingStates.put(rcidx, new HashMap<String, DeviceMetaEntry>());
		
		DeviceMetaEntry entry = settingStates.get(rcidx).get(property);
		if (entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStates.get(rcidx).put(property, entry);
		}
		else
			entry.setValue(value);
		
		HashMap<String, Object> roomcon = new HashMap<String, Object>();
		roomcon.put("rcidx", rcidx);
		roomcon.put(property, value);
		
		List<Map> roomcons = new ArrayList<Map>();
		roomcons.add(roomcon);
		
		HashMap<String, Object> idx = new HashMap<String, Object>();
		idx.put("idx", _index);
		idx.put("roomcons", roomcons);
		
		JsonPayload payload = new JsonPayload();
		payload.setDevType("airconditioner");
		payload.setCommand("setstate");
		payload.addIndex(idx);
		
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		
		XMPPController xmpp = XMPPController.getInstance();
		xmpp.sendMessage(_user, packet, null);
		
		// Asks for state right away; statePacketHandler polls again every DELAY until the device
		// reports the value.
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}
	
	/**
	 * Button ids map to mode codes 0 to 5, the reverse of the handler's mapping.
	 */
	public void onRadioButtonClicked(View view) {
	    ((RadioButton) view).isChecked();
	    
	    switch(view.getId()) {
	    case R.id.radio_mode_auto:
	        // 자동
	        setDeviceState(_rcidx, "mode", 0);
	        break;
	    case R.id.radio_mode_cooler:
	        // 냉방
	        setDeviceState(_rcidx, "mode", 1);
	        break;
	    case R.id.radio_mode_dehumidification:
	    	// 제습
	    	setDeviceState(_rcidx, "mode", 2);
	    	break;
	    case R.id.radio_mode_blower:
	    	// 송풍
	    	setDeviceState(_rcidx, "mode", 3);
	    	break;
	    case R.id.radio_mode_heater:
	    	// 난방
	    	setDeviceState(_rcidx, "mode", 4);
	    	break;
	    case R.id.radio_mode_reservation:
	    	// 예약
	    	setDeviceState(_rcidx, "mode", 5);
	    	break;
	    }
	}
}
