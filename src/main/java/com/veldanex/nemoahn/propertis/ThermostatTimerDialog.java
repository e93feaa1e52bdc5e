/*
 * Lets the user view and change the interval timer of one room controller (_rcidx) on a thermostat
 * device (_index) reached over XMPP. onResume registers the listener and asks for the device
 * state. onMessage keeps only thermostat replies from _user that carry an entry for _index, and
 * passes the getstate entry to statePacketHandler. The handler lays any setting still in flight
 * from settingStates over the reported values. While a sent value is not yet reflected, it polls
 * again after DELAY; once all values match, it updates the radio buttons and picker. Radio clicks
 * and onDone send setstate requests through setDeviceState, and the listener is removed in
 * onPause.
 */
package com.veldanex.nemoahn.propertis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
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

public class ThermostatTimerDialog extends DeviceSuperActivity implements XMPPController.OnMessageListener {

	static final String TAG ="ThermostatTimerDialog";
	private String _user;
	/**
	 * Matched against "idx" in replies and sent as "idx" in requests; _rcidx selects the entry
	 * inside that device's "roomcons" list.
	 */
	private int _index;
	private int _rcidx;
	/**
	 * 3000 ms wait before polling again while a sent setting has not yet shown up in a reply.
	 */
	static final long DELAY = 3*1000;
	/**
	 * Per rcidx, the values sent by setDeviceState keyed by field name; an entry is dropped once a
	 * reply agrees with it.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>>settingStates;    
	/**
	 * Latest merged state per rcidx; cleared on resume and refresh so old replies are not shown.
	 */
	private SparseArray<ObjectMap>listStates;
	private boolean _naturalwind;
	private int _windmode;

	private NumberPicker pickerMin;
	private boolean timeronoff;
	private int timervalue;
	private RadioButton timerOnRadioButton;
	private RadioButton timerOffRadioButton;
	/**
	 * 디바이스로부터 온 state값들을 UI에반영하는 작업을 수행하는 핸들러 
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public boolean handleMessage(Message msg) {

			HashMap map;
			// msg.obj is the device's index item from onMessage; its "roomcons" list holds one map
			// per room controller.
			map = (HashMap)msg.obj;
			
			boolean bProcessing = false;
			// 장치로부터 받은 메시지가 ( 셋팅값 - 장치 RESPONSE값 ) 일경우 "isProcessing" 를 true(셋팅처리) 로 세팅한다.
			// settingStates 객체에 현재 보내고 있는 값들이 있다면 "isProcessing" 을 true로 설정
			List<Map> listMap = (List<Map>) map.get("roomcons");
			for (Map _map:listMap){
				int rcidx = (Integer) _map.get("rcidx");
				ObjectMap ptState = new ObjectMap((HashMap<String, Object>)_map);

				// 셋팅값이 있는지 확인 ( settingState Null 체크 )
				HashMap<String, DeviceMetaEntry> setting = settingStates.get(rcidx);
				// The empty map is not stored back, so with nothing pending both checks below just
				// remove from a throwaway map.
				if(setting == null) setting = new HashMap<String, DeviceMetaEntry>();

				// 장치로 전송한 설정값과 장치에서 response에 있는 값이 일치하는지 체크
				boolean cond0 = false;
				boolean cond1 = false;
				boolean processing = false;
				// While compare reports a mismatch, the reply's value is replaced by the sent one,
				// so the UI shows the request instead of the old device value. When they agree,
				// the setting is dropped so later replies show as received. Example: sent true,
				// reply false gives cond0 true, ptState intervaltimer true and processing true.
				if(setting.get("intervaltimer") != null && !setting.get("intervaltimer").compare(ptState.get("intervaltimer"))) {
					cond0 = true;
					ptState.put("intervaltimer", setting.get("intervaltimer").getValue());
				} else {
					setting.remove("intervaltimer");
				}
				if(setting.get("intervaltimeval") != null && !setting.get("intervaltimeval").compare(ptState.get("intervaltimeval"))) {
					cond1 = true;
					ptState.put("intervaltimeval", setting.get("intervaltimeval").getValue());
				} else {
					setting.remove("intervaltimeval");
				}
				if(cond0 || cond1) { 
					// 설정값이 현재장치상태와 다를경우 ( 설정전송후 아직 바뀌지 않았다면) 설정값으로 설정함
					processing = true; 
				}
				ptState.put("isProcessing", processing);

				if(processing) bProcessing = true;
				// Every controller in the reply is stored, not only _rcidx.
				listStates.put(rcidx, ptState);
			}

			// If any controller has a pending setting, the UI stays as it is and state is
			// requested again after DELAY, so polling repeats until every reply matches.
			if(bProcessing) {
				requestDeviceState(DELAY);
			} else {

				// Null when the reply had no entry whose rcidx equals _rcidx. The UI is then left
				// as it is.
				ObjectMap ptState = listStates.get(_rcidx);
				if(ptState == null) return false;

				// Parsing through toString accepts either a typed value or a string; a missing key
				// throws here.
				boolean intervaltimervalue = Boolean.parseBoolean( ptState.get("intervaltimer").toString() );
				int intervaltimeval = Integer.parseInt(ptState.get("intervaltimeval").toString());
				 

				timerOnRadioButton.setChecked(intervaltimervalue);
				// minutes to picker position (5 -> 0, 10 -> 1, ...)
				pickerMin.setValue(intervaltimeval/5 -1);
				 
			}
			return false;
		}
	});

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.thermostat_timer_dialog);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		// INDEX defaults to -1 and RCIDX to 1 when the caller omits them.
		_rcidx = intent.getIntExtra("RCIDX", 1);

		
		timeronoff = intent.getBooleanExtra("TIMERONOFF", false);		// timeronoff
		timervalue = intent.getIntExtra("TIMERVALUE", -1);				// timervalue
		
		// The result is set before any change, so every way of closing returns RESULT_OK with the
		// caller's own extras.
		setResult(RESULT_OK, intent);
		
		// picker shows 5 to 60 minutes in steps of 5
		String[] displayValues = new String[12];
		for (int i=0;i<12;i++){
			displayValues[i] = Integer.toString(5+(i*5)); 
		}
		 

		timerOnRadioButton = (RadioButton) findViewById(R.id.radio_on);
		timerOffRadioButton = (RadioButton) findViewById(R.id.radio_off);
		timerOnRadioButton.setChecked(timeronoff);
		timerOffRadioButton.setChecked(!timeronoff);
		
 
		pickerMin = (NumberPicker) findViewById(R.id.numberPickerMin);
		pickerMin.setMaxValue(11);
		pickerMin.setMinValue(0);
		pickerMin.setDisplayedValues(displayValues);
		// Minutes to position, for example 30 -> 30/5 - 1 = 5, shown as "30".
		pickerMin.setValue(timervalue/5 - 1);


		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();

		// Builds the getstate request for device _index; it is stored in an inherited field and
		// not run here.
		_loadDeviceStateRunnable = new Runnable(){
			@Override
			public void run() {

				JsonPayload payload = new JsonPayload();
				payload.setDevType("thermostat");
				payload.setCommand("getstate");

				HashMap<String, Object> body = new HashMap<String, Object>();
				body.put("idx", _index);

				payload.addIndex(body);

				JsonPacket packet = new JsonPacket();
				packet.setType("request");
				packet.setPayload(payload);
				XMPPController.getInstance().sendMessage(_user, packet, null);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	
	public void onRefresh(View v){
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		requestDeviceState();		
	}
	
	public void onCancel(View v){
		finish();
	}
	
	
	@Override
	public void onMessage(String user, JsonPacket packet) {		

		// Only replies from the device user are handled; other peers and packet types are ignored.
		if (user.equals(_user) && packet.getType().equalsIgnoreCase("reply")){

			JsonPayload payload = packet.getPayload();
			if(!payload.getDevType().equalsIgnoreCase("thermostat")) return;
			int i = 0;
			// Linear search for the entry whose idx equals _index; when none matches, i ends equal
			// to the count and becomes -1, so the reply is ignored.
			for (i = 0; i < payload.getIndexCount(); i++) {
				@SuppressWarnings("rawtypes")
				HashMap body = (HashMap)payload.getIndexItem(i);
				if(Integer.parseInt(body.get("idx").toString()) == _index) {
					break;
				}
			}
			if(i == payload.getIndexCount()) {
				i = -1;
			}

			if(i < 0 ) return;

			// Progress is hidden for any matching reply, including devinfo, which does nothing
			// else.
			mainHandler.post(_hideProgressRunnable);

			if(payload.getCommand().equalsIgnoreCase("devinfo")) {

			} else if(payload.getCommand().equalsIgnoreCase("getstate")) {
				// Handed to statePacketHandler so the view updates run on the thread that created
				// the activity, not the XMPP callback thread.
				Message msg = statePacketHandler.obtainMessage(0, payload.getIndexItem(i));
				statePacketHandler.sendMessage(msg);
			}
		} 
	}

	/**
	 * PT 특정 기능에 대하여 장치에 설정값을 전송하는 함수.<br/>
	 * 설정하고자 하는 함수명과 설정값을 인자로 받는다.
	 * @param <T> 설정할 값의 타입 .. primitive 타입과 String 등의 값 사용
	 * @param rcidx 설정할 방 조절기 번호
	 * @param key 기기의 특정 기능과 연되된 고유값 
	 * @param value 설정값
	 * @see JsonPayload
	 */
	private <T> void setDeviceState(int rcidx,  String key, T value) {

		if(settingStates.get(rcidx) == null) {
			settingStates.put(rcidx, new HashMap<String, DeviceMetaEntry>());
		} 
		
		
		DeviceMetaEntry entry;
		// Sending the same key again overwrites the pending value rather than adding a second
		// entry.
		entry = settingStates.get(rcidx).get(key);
		if(entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStates.get(rcidx).put(key, entry);
		} else {
			entry.setValue(value);
		}


		// Request shape is {idx, roomcons:[{rcidx, key: value}]}, carrying only the one changed
		// field.
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("rcidx", rcidx);
		body.put(key, value);



		List<HashMap<String, Object>>roomcons =new ArrayList<HashMap<String, Object>>();
		roomcons.add(body);

		HashMap<String, Object> index = new HashMap<String, Object>();
		index.put("idx", _index);
		index.put("roomcons", roomcons);


		JsonPayload payload = new JsonPayload();
		payload.setDevType("thermostat");
		payload.setCommand("setstate");
		payload.addIndex(index);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, packet, null);
		
		
		mainHandler.post(_showProgressRunnable);
		// The reply to this request goes through statePacketHandler, which keeps polling until the
		// device reports the sent value.
		requestDeviceState();
	}

	public void onRadioButtonClicked(View v) {
	    int id = v.getId();
	    switch (id) {
	    case R.id.radio_off: 
	    	// Each click is sent right away, apart from the minutes sent by onDone.
	    	setDeviceState(_rcidx, "intervaltimer", false);
	            
	    	break;

	    case R.id.radio_on:
	    	setDeviceState(_rcidx, "intervaltimer", true);
	            
	    	break;
	    default: ;
	    }
	}	
 
	public void onDone(View v) { 
		// Position to minutes: 0 -> 5, 11 -> 60.
		int minutes = pickerMin.getValue()*5 + 5;
			setDeviceState(_rcidx, "intervaltimeval", minutes);
		
		finish();
	}  
}
