/*
 * Shows an aging refrigerator's current temperature and correction value, and lets the user step
 * the correction by 0.1 within -10 to 10 and save it to the device over XMPP. onResume registers
 * the listener and requests state; onMessage filters replies to this device and forwards getstate
 * items to statePacketHandler, which writes both values to the screen. A tap on the up or down
 * button steps once. A long press starts a handler loop repeating every 50 ms, ended by lifting or
 * cancelling the touch, by the tap handlers, or by onDestroy. Saving and the switch send setstate
 * requests through setDeviceState, which then asks for fresh state.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;
import java.util.Locale;

public class AgingRefrigeratorControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {

	static final String TAG ="AgingRefrigeratorControlActivity";
	private String _user;
	private String _name;
	private int _index;
	private boolean _operatingtime;

	/**
	 * Records the last value sent per key by setDeviceState.
	 */
	private HashMap<String, DeviceMetaEntry>settingState;    
	private StyledTextView currenttempTextView;
	private StyledTextView correctionvalueTextView;

	private ImageButton correctionButtonUp;
	private ImageButton correctionButtonDown;

	private int _timer;
	private String TEMP_SYMBOL;
	
	/**
	 * Overwritten from the "connection" field of each state reply.
	 */
	private Boolean connectState = false;	
	private Boolean gasvalveOpen = false;
	
	private Switch mainSwitch  ;
	
	/**
	 * Repeats a +0.1 step every 50 ms after a long press. The loop stops when the press ends or
	 * onCorrectionUp removes message 10.
	 */
	Handler upButtonHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The displayed text is the working value; each tick parses it back, which is why it
			// is always written with Locale.US.
			float value = Float.parseFloat(correctionvalueTextView.getText().toString());
		      
			// Clamps to [-10, 10] and then steps up unless already at 10. Example: 9.9 -> 10.0,
			// and 10.0 stays 10.0.
			if(value > 9.9)
				value = 10f;
			else if (value < -9.9)
				value = -10;
	        
	        if (value < 10 && value >= -10)
	        	value = (float) (value+0.1);
	        
	        correctionvalueTextView.setText(String.format(Locale.US, "%.1f", value));
		    
            // Reschedules itself, so the loop runs until message 10 is removed.
            upButtonHandler.sendEmptyMessageDelayed(10, 50);
		}
	};
	
	/**
	 * Mirror of upButtonHandler: steps by -0.1 every 50 ms and stops changing at -10.
	 */
	Handler downButtonHandler = new Handler() {
		public void handleMessage(Message msg) {
			float value = Float.parseFloat(correctionvalueTextView.getText().toString());
		      
			if(value > 9.9)
				value = 10f;
			else if (value < -9.9)
				value = -10;
	        
	        if (value <= 10 && value > -10)
	        	value = (float) (value-0.1);
	        
	        correctionvalueTextView.setText(String.format(Locale.US, "%.1f", value));
		    
	        downButtonHandler.sendEmptyMessageDelayed(10, 50);
		}
	};
	
	
	
	/**
	 * 디바이스로부터 온 state값들을 UI에반영하는 작업을 수행하는 핸들러 
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public boolean handleMessage(Message msg) {
					
			HashMap map = (HashMap)msg.obj;
			
			connectState = (Boolean) map.get("connection");
			
			// Parsing through toString accepts numbers or strings; a missing key throws here.
			float curtemp = Float.parseFloat(map.get("curtemp").toString());
			float correctionvalue = Float.parseFloat(map.get("correctionvalue").toString());
			
			
	        // The temperature uses the default locale because it is only displayed; the correction
	        // uses Locale.US because it is parsed again later.
	        currenttempTextView.setText(String.format("%.1f", curtemp) + TEMP_SYMBOL);
	        correctionvalueTextView.setText(String.format(Locale.US, "%.1f", correctionvalue));
	        
			
			return false;
		}
	});
	
	
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.agingrefrigerator_control_activity);

		TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);  
		
		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_name = intent.getStringExtra("NAME");
		_index = intent.getIntExtra("INDEX", -1);
		_operatingtime = intent.getBooleanExtra("OPERATING_TIME", false);

		settingState = new HashMap<String, DeviceMetaEntry>();

		StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
		titleTextView.setText(_name);

		currenttempTextView = (StyledTextView) findViewById(R.id.currentTempTextView);
		correctionvalueTextView = (StyledTextView) findViewById(R.id.correctionValueTextView);
        
		correctionButtonUp = (ImageButton)findViewById(R.id.correctionUpButton);
		correctionButtonDown = (ImageButton)findViewById(R.id.correctionDownButton);
		
		
		correctionButtonUp.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Delay 0 starts the loop at once. Returning false leaves the long press
				// unconsumed, so the view may still deliver a click on release.
				upButtonHandler.sendEmptyMessageDelayed(10, 0);
				return false;
			}
		});
		
		correctionButtonDown.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				downButtonHandler.sendEmptyMessageDelayed(10, 0);
				return false;
			}
		});
        		
		// Returns false so normal click and long-click handling still runs; lifting or cancelling
		// the touch stops both repeat loops.
		View.OnTouchListener stopRepeatListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					upButtonHandler.removeMessages(10);
					downButtonHandler.removeMessages(10);
				}
				return false;
			}
		};
		correctionButtonUp.setOnTouchListener(stopRepeatListener);
		correctionButtonDown.setOnTouchListener(stopRepeatListener);

		// Builds the getstate request for device _index; it is stored in an inherited field and
		// not run here.
		_loadDeviceStateRunnable = new Runnable(){
			@Override
			public void run() {

				JsonPayload payload = new JsonPayload();
				payload.setDevType("agingrefrigerator");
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears pending loop messages so no tick touches the views after the activity is
		// destroyed.
		upButtonHandler.removeMessages(10);
		downButtonHandler.removeMessages(10);
	}

	public void onRefresh(View v){		
		mainHandler.post(_showProgressRunnable);
		
		requestDeviceState();
	}
	
	public void onBack(View v) {
		finish();
	}
 
	@Override
	public void onMessage(String user, JsonPacket packet) {
		// Only replies from the device user are handled; other peers and packet types are ignored.
		if (user.equals(_user) && packet.getType().equalsIgnoreCase("reply")) {
			JsonPayload payload = packet.getPayload();
			
			if(!payload.getDevType().equalsIgnoreCase("agingrefrigerator")) return;
					
			int i = 0;
			// Linear search for the entry whose idx equals _index; with no match, i becomes -1 and
			// the reply is ignored.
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
	 * @param key 기기의 특정 기능과 연되된 고유값 
	 * @param value 설정값
	 * @see JsonPayload
	 */
	private <T> void setDeviceState(String key, T value) {

		DeviceMetaEntry entry;
		entry = settingState.get(key);
		if(entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingState.put(key, entry);
		} else {
			entry.setValue(value);
		}

		// Unlike a per-room request, the key goes straight into the index item: {idx, key: value}.
		HashMap<String, Object> body = new HashMap<String, Object>();
		body.put("idx", _index);
		body.put(key, value);
		 
		JsonPayload payload = new JsonPayload();
		payload.setDevType("agingrefrigerator");
		payload.setCommand("setstate");
		payload.addIndex(body);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		
		XMPPController.getInstance().sendMessage(_user, packet, null);

		// The reply to this request passes through statePacketHandler, which overwrites the shown
		// correction with the device's value.
		requestDeviceState();
	}

	
	public void onSaveButtonClick(View v){
		// Sends the value exactly as displayed, already clamped to one decimal by the step
		// handlers.
		float correctionvalue = Float.parseFloat(correctionvalueTextView.getText().toString());
		
		setDeviceState("correctionvalue", correctionvalue);
	}
	
	public void onCorrectionUp(View v){

		float value = Float.parseFloat(correctionvalueTextView.getText().toString());
	      
		if(value > 9.9)
			value = 10f;
		else if (value < -9.9)
			value = -10;
        
        if (value < 10 && value >= -10)
        	value = (float) (value+0.1);
        
        correctionvalueTextView.setText(String.format(Locale.US, "%.1f", value));
        
        // A tap also removes queued ticks, ending a repeat started by a long press on this button.
        upButtonHandler.removeMessages(10);
	}
	
	public void onCorrectionDown(View v){

		float value = Float.parseFloat(correctionvalueTextView.getText().toString());
      
		if(value > 9.9)
			value = 10f;
		else if (value < -9.9)
			value = -10;
        
        if (value <= 10 && value > -10)
        	value = (float) (value-0.1);
        
        correctionvalueTextView.setText(String.format(Locale.US, "%.1f", value));
        
        downButtonHandler.removeMessages(10);
	}
 

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Turning on is not sent: the switch is set back to gasvalveOpen and a warning is shown.
		// Only turning off sends "open" false.
		if(isChecked){
			
			mainSwitch.setChecked(gasvalveOpen);
			// 경고창 메세지 출력
			showToast(getResources().getString(R.string.control_text_gasvalve_open_warn));
			
		}else{
			mainHandler.post(_showProgressRunnable);
			setDeviceState("open", false);
		}
		
	}
	
	/**
	 * Posts to the UI thread so it can be called from any thread; exceptions thrown while showing
	 * the toast are swallowed.
	 */
	protected void showToast(final String msg){
		runOnUiThread(new Runnable() {
			public void run() {
				try{
					Toast.makeText(AgingRefrigeratorControlActivity.this, msg, Toast.LENGTH_SHORT).show();
				}catch(Exception e){
				}
			}
		});
	}
}
