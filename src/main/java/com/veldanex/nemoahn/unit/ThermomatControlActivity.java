/*
 * Remote control screen for one thermomat device reached over XMPP, with one or two heaters picked
 * by index 1 or 2. User changes to power, schedule or set temperature are sent as setstate
 * requests and kept in settingStates as pending values. getstate replies reach onMessage and are
 * passed to statePacketHandler, which lays pending values over what the device reports and asks
 * again after DELAY until each pending value matches. Only when nothing is pending does the UI
 * refresh from the selected heater's entry in listStates. Listening is tied to onResume and
 * onPause, and each resume or refresh clears listStates and requests state again.
 */
package com.veldanex.nemoahn.unit;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledButton;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ThermostatView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThermomatControlActivity extends DeviceSuperActivity
	implements XMPPController.OnMessageListener, ThermostatView.OnTemperatureChangeListener {
	final static String TAG = ThermomatControlActivity.class.getSimpleName();
	/**
	 * Wait in milliseconds (3 s) before asking for state again after a setstate, or while a sent
	 * value is still unconfirmed.
	 */
	final static long DELAY = 3 * 1000;

	private String _user;
	private String _name;
	private int _index;
	private int _heaterCnt;
	private int _minTemp, _maxTemp;
	private boolean _schedule;
	
	/**
	 * Values the user set, keyed by heater index and then by field name (settemp, schedule,
	 * power); an entry is removed once a reply reports a matching value.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	/**
	 * Last merged reply per heater index, with pending values laid over it and an isProcessing
	 * flag added; the UI reads it only when no heater is processing.
	 */
	private SparseArray<ObjectMap> listStates;

	private int _htidx;

	private StyledButton deviceSelectButton1;
	private StyledButton deviceSelectButton2;
	
	private ThermostatView controlView;
	private StyledTextView currentTempTextView;
	private StyledTextView settedTempTextView;
	private ImageButton scheduleButton;
	private ImageButton powerButton;
	private ImageButton tempUpButton;
	private ImageButton tempDownButton;
	private ImageView stateRunningImageView;
	private View _progressBar;
	
	private String TEMP_SYMBOL;
	
	
	private boolean connectState;
	/**
	 * Heater the controls act on, 1 or 2; it starts at 1 to match deviceSelectButton1 being shown
	 * as selected.
	 */
	private int selectedHeaterIdx = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thermomat_control_activity);

		TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
		
		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_name = intent.getStringExtra("NAME");
		// HEATER_COUNT defaults to 1, which hides the heater selector; MIN_TEMP and MAX_TEMP
		// default to -1 and go to the dial unchanged.
		_heaterCnt = intent.getIntExtra("HEATER_COUNT", 1);
		_minTemp = intent.getIntExtra("MIN_TEMP", -1);
		_maxTemp = intent.getIntExtra("MAX_TEMP", -1);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);

		// The result is set at the start, so every exit reports RESULT_OK with the launching
		// intent.
		setResult(RESULT_OK, intent);

		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();
		
		StyledTextView textView = (StyledTextView)findViewById(R.id.titleTextView);
		textView.setText(_name);

		deviceSelectButton1 = (StyledButton)findViewById(R.id.deviceSelectButton1);
		deviceSelectButton2 = (StyledButton)findViewById(R.id.deviceSelectButton2);

		// The disabled, bold button marks the selected heater, here heater 1; onDeviceSelectButton
		// keeps the same rule.
		if (_heaterCnt > 1) {
			deviceSelectButton1.setVisibility(View.VISIBLE);
			deviceSelectButton2.setVisibility(View.VISIBLE);
			
			deviceSelectButton1.setEnabled(false);
			deviceSelectButton2.setEnabled(true);
			
			deviceSelectButton1.setTypeface(null, Typeface.BOLD);
			deviceSelectButton2.setTypeface(null, Typeface.NORMAL);	
		} else {
			deviceSelectButton1.setVisibility(View.GONE);
			deviceSelectButton2.setVisibility(View.GONE);
		}

		controlView = (ThermostatView)findViewById(R.id.thermostatView);
		tempUpButton = (ImageButton)findViewById(R.id.tempUpButton);
		tempDownButton = (ImageButton)findViewById(R.id.tempDownButton);
		
		stateRunningImageView = (ImageView)findViewById(R.id.stateRunningImageView);

		_progressBar = findViewById(R.id.progressBar);
		_progressBar.setVisibility(View.GONE);

		

		controlView.setMinTemp(_minTemp);
		controlView.setMaxTemp(_maxTemp);

		controlView.setOnTemperatureChangeListener(this);

		// The dial starts at 0 and both labels show -- until the first getstate reply fills them
		// in.
		controlView.setCurrentTemp(0F);
		
		currentTempTextView = (StyledTextView)findViewById(R.id.currentTempTextView);
		currentTempTextView.setText("--"+TEMP_SYMBOL);
		
		settedTempTextView = (StyledTextView)findViewById(R.id.settedTempTextView);
		settedTempTextView.setText("--"+TEMP_SYMBOL);
		
		powerButton = (ImageButton)findViewById(R.id.controlPowerButton);
		powerButton.setVisibility(View.VISIBLE);
		powerButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The button flips before the request goes out, so it shows the requested state at
				// once; statePacketHandler later sets it from the reply.
				powerButton.setSelected(!powerButton.isSelected());
				setDeviceState(selectedHeaterIdx, "power", powerButton.isSelected());
			}
		});
		
		scheduleButton = (ImageButton)findViewById(R.id.controlScheduleButton);
		scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
		scheduleButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				scheduleButton.setSelected(!scheduleButton.isSelected());
				setDeviceState(selectedHeaterIdx, "schedule", scheduleButton.isSelected());
			}
		});
		
		// The getstate request names only the device index, so the reply lists every heater of the
		// device.
		_loadDeviceStateRunnable = new Runnable() {
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType("thermomat");
				payload.setCommand("getstate");
				
				HashMap<String, Object> indexItem = new HashMap<String, Object>();
				indexItem.put("idx", _index);
				payload.addIndex(indexItem);
				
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
		// Clearing listStates keeps heater data from before the pause off the screen;
		// settingStates is kept, so values still waiting for confirmation go on overriding
		// replies.
		listStates.clear();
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
	
	public void onRefresh(View v) {
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		requestDeviceState();
	}
	
	@Override
	public void onMessage(String from, JsonPacket packet) {
		// A reply is used only if it comes from _user, has type reply and devtype thermomat, and
		// holds an index item whose idx equals _index; anything else returns before the progress
		// view is hidden.
		if (!from.equals(_user))
			return;

		if (!packet.getType().equalsIgnoreCase("reply"))
			return;

		JsonPayload payload = packet.getPayload();

		if (!payload.getDevType().equalsIgnoreCase("thermomat"))
			return;

		int indexOfPayload = -1;
		for (int i = 0; i < payload.getIndexCount(); ++i) {
			HashMap<String, Object> indexItem = payload.getIndexItem(i);
			// idx goes through toString and parseInt instead of a cast, so its boxed type does not
			// matter as long as its text is an integer.
			if (Integer.parseInt(indexItem.get("idx").toString()) == _index) {
				indexOfPayload = i;
				break;
			}
		}

		if (indexOfPayload < 0) {
			return;
		}
		mainHandler.post(_hideProgressRunnable);
		
		if (payload.getCommand().equalsIgnoreCase("devinfo")) {
			
		} else if (payload.getCommand().equalsIgnoreCase("getstate")) {
			// The matching index item goes to statePacketHandler, so the UI work runs on the
			// thread whose looper that handler was built with.
			statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(indexOfPayload)));
		}
	}
	
	
	public void onTemperatureUp(View v) {
		Log.d(TAG, "onTemperatureUp");
		// Each press moves the dial by 1 within the bounds and restarts a 1 s timer, so quick
		// presses send a single settemp with the final value; for example, three taps from 22 send
		// 25 once.
		if(controlView.getCurrentTemp() < controlView.getMaxTemp()) {
			controlView.setCurrentTemp(controlView.getCurrentTemp()+1);
			settedTempTextView.setText((int)controlView.getCurrentTemp()+TEMP_SYMBOL);
			mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
			mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);

		}
	}
	
	public void onTemperatureDown(View v) {
		Log.d(TAG, "onTemperatureDown");
		if(controlView.getCurrentTemp() > controlView.getMinTemp()) {
			controlView.setCurrentTemp(controlView.getCurrentTemp()-1);
			settedTempTextView.setText((int)controlView.getCurrentTemp()+TEMP_SYMBOL);
			mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
			mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);
		}
	}
	
	/**
	 * Records value as pending under htidx, creating the heater's map on first use, sends a
	 * setstate for selectedHeaterIdx, then asks for state after DELAY so a reply can confirm it.
	 * All callers here pass selectedHeaterIdx as htidx.
	 */
	private <T> void setDeviceState(int htidx, String key, T value) {
		if (settingStates.get(htidx) == null) {
			settingStates.put(htidx, new HashMap<String, DeviceMetaEntry>());
		}
		
		// Reusing the entry keeps one pending value per key, so a second change made before
		// confirmation replaces the first.
		DeviceMetaEntry<T> mapEntry = settingStates.get(htidx).get(key);
		if (mapEntry == null) {
			mapEntry = new DeviceMetaEntry<T>(value);
			settingStates.get(htidx).put(key, mapEntry);
		} else {
			mapEntry.setValue(value);
		}
				
		// The request nests one heater item inside the device's index item: {idx, heaters:
		// [{htidx, key: value}]}.
		HashMap<String, Object> heaterItem = new HashMap<String, Object>();
		heaterItem.put("htidx", selectedHeaterIdx);
		heaterItem.put(key, value);
		List<Map<String, Object>> heaterItems = new ArrayList<Map<String, Object>>();
		heaterItems.add(heaterItem);
		
		HashMap<String, Object> indexItem = new HashMap<String, Object>();
		indexItem.put("idx", _index);
		indexItem.put("heaters", heaterItems);
		
		JsonPayload payload = new JsonPayload();
		payload.setDevType("thermomat");
		payload.setCommand("setstate");
		payload.addIndex(indexItem);
		
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		
		XMPPController.getInstance().sendMessage(_user, packet, null);		
		
		requestDeviceState(DELAY);
	}
	
	public void onTemperatureChanged(ThermostatView view, float temp) {
		System.out.println("onTemperatureChanged");
		// The dial reports a finished change here, and the cut-down integer is sent right away,
		// with no 1 s wait as the arrow buttons have.
		settedTempTextView.setText((int)temp+TEMP_SYMBOL);
		setDeviceState(selectedHeaterIdx, "settemp", (int)temp);
	}
	
	public void onTemperatureChanging(ThermostatView view, float temp) {
		System.out.println("onTemperatureChanged");
		// Runs while the dial is being dragged; only the label follows and nothing is sent.
		settedTempTextView.setText((int)temp+TEMP_SYMBOL);
	}
	
	
	public void onDeviceSelectButton(View v) {
		if(v.equals(deviceSelectButton1)){
			deviceSelectButton1.setEnabled(false);
			deviceSelectButton2.setEnabled(true);	
			deviceSelectButton1.setTypeface(null, Typeface.BOLD);
			deviceSelectButton2.setTypeface(null, Typeface.NORMAL);
			selectedHeaterIdx = 1;
		}else{
			deviceSelectButton1.setEnabled(true);
			deviceSelectButton2.setEnabled(false);
			deviceSelectButton1.setTypeface(null, Typeface.NORMAL);
			deviceSelectButton2.setTypeface(null, Typeface.BOLD);
			selectedHeaterIdx = 2;
		}
		// Pending values are dropped when the heater changes, so the next replies are shown as
		// reported rather than overlaid.
		settingStates.clear();
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}
	
	
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		public boolean handleMessage(Message msg) {
			HashMap<String, Object> indexItem = (HashMap<String, Object>)msg.obj;
			// parseBoolean gives true only for the text true in any case; anything else gives
			// false.
			connectState = Boolean.parseBoolean(indexItem.get("connection").toString());

			boolean isProcessing = false;
			List<Map<String, Object>> heaters = (List<Map<String, Object>>)indexItem.get("heaters");
			for (Iterator<Map<String, Object>> iter = heaters.iterator(); iter.hasNext();) {
				Map<String, Object> item = iter.next();
				// htidx is cast straight to Integer, unlike idx in onMessage, so it must arrive
				// boxed as an Integer.
				int htidx = (Integer)item.get("htidx");
				ObjectMap itemMr = new ObjectMap((HashMap<String, Object>)item);
				
				HashMap<String, DeviceMetaEntry> _setedValues = settingStates.get(htidx);
				// A heater with no pending values gets a new empty map, so each check below falls
				// through to the reported value.
				if (_setedValues == null)
					_setedValues = new HashMap<String, DeviceMetaEntry>();	

				
				boolean itemProcessing = false;
				
				
				int curTemp, setTemp;

				try {
					curTemp = (int)Float.parseFloat(itemMr.get("curtemp").toString());
				} catch (ClassCastException e) {
					curTemp = Integer.parseInt(itemMr.get("curtemp").toString());
				}
				
				try {
					setTemp = (int)Float.parseFloat(itemMr.get("settemp").toString());
				} catch (ClassCastException e) {
					setTemp = Integer.parseInt(itemMr.get("settemp").toString());
				}
				
				// If a pending settemp differs from the reported one, the pending value is shown
				// and the heater counts as processing. Once they match, or if none is pending, the
				// reported temperatures are stored as ints and the entry is removed. Example: the
				// user sets 24, the device still reports 22, so 24 is shown and state is asked for
				// again after DELAY.
				if (_setedValues.get("settemp") != null && !_setedValues.get("settemp").compare(setTemp)) {
					itemMr.put("settemp", _setedValues.get("settemp").getValue());
					itemProcessing = true;
				} else {
					itemMr.put("curtemp", curTemp);
					itemMr.put("settemp", setTemp);
					_setedValues.remove("settemp");
					
					itemProcessing = false;
				}
				
				// schedule and power follow the same rule but compare against the raw reported
				// value, with no conversion.
				if (_setedValues.get("schedule") != null && !_setedValues.get("schedule").compare(itemMr.get("schedule"))) {
					itemMr.put("schedule", _setedValues.get("schedule").getValue());
					itemProcessing = true;
				} else {
					_setedValues.remove("schedule");
				}
				
				if (_setedValues.get("power") != null && !_setedValues.get("power").compare(itemMr.get("power"))) {
					itemMr.put("power", _setedValues.get("power").getValue());
					itemProcessing = true;
				} else {
					_setedValues.remove("power");
				}

				itemMr.put("isProcessing", itemProcessing);

				// A single processing heater is enough to hold back the UI refresh for all
				// heaters.
				isProcessing |= itemProcessing;

				listStates.put(htidx, itemMr);
			}

			//<setTimeout> setState 호출 후 3초에 한번씩 getState 전송
			if (isProcessing) {
				requestDeviceState(DELAY);
			} else {
				// The selected heater's merged entry drives every control below; its heating,
				// schedule and power values are cast straight to Boolean.
				ObjectMap heaterItem = listStates.get(selectedHeaterIdx);
				
				int curTemp, setTemp;

				try {
					curTemp = (int)Float.parseFloat(heaterItem.get("curtemp").toString());
				} catch (ClassCastException e) {
					curTemp = Integer.parseInt(heaterItem.get("curtemp").toString());
				}
				try {
					setTemp = (int)Float.parseFloat(heaterItem.get("settemp").toString());
				} catch (ClassCastException e) {
					setTemp = Integer.parseInt(heaterItem.get("settemp").toString());
					
				}
				
				stateRunningImageView.setImageResource(((Boolean)heaterItem.get("heating")) ? R.drawable.ic_control_heating_on : R.drawable.ic_control_heating_off);
				currentTempTextView.setText(curTemp+TEMP_SYMBOL);
				// The dial holds the set temperature; the measured temperature goes only to
				// currentTempTextView.
				controlView.setCurrentTemp(setTemp);
				settedTempTextView.setText((int)controlView.getCurrentTemp()+ TEMP_SYMBOL);
				scheduleButton.setSelected((Boolean)heaterItem.get("schedule"));
				powerButton.setSelected((Boolean)heaterItem.get("power"));
				
				// With power off the dial is disabled and the arrows hidden, while power and
				// schedule stay usable.
				if ((Boolean)heaterItem.get("power")) {
					controlView.setEnabled(true);
					tempUpButton.setVisibility(View.VISIBLE);
					tempDownButton.setVisibility(View.VISIBLE);
				} else {
					controlView.setEnabled(false);
					tempUpButton.setVisibility(View.INVISIBLE);
					tempDownButton.setVisibility(View.INVISIBLE);
				}
				
				// A non-null error code becomes the message's what value; _showMessageHandler
				// shows a dialog only for codes 1, 2, 3 and 15 and does nothing for any other
				// code.
				if(heaterItem.get("error") != null)
					_showMessageHandler.sendEmptyMessage((Integer)heaterItem.get("error"));
			}
			
			// Returning false lets the Handler's own handleMessage run too, and with no override
			// here that does nothing.
			return false;
		}
	});
	
	/**
	 * Each known error code maps to one text, shown in a dialog titled with the device name whose
	 * only button is OK, which just closes it.
	 */
	private Handler _showMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1 :
				new AlertDialog.Builder(ThermomatControlActivity.this)
				.setTitle(_name)
				.setMessage(R.string.control_text_error_no_water)
				.setPositiveButton(R.string.btn_ok, null)
				.show();
				break;
			case 2 :
				new AlertDialog.Builder(ThermomatControlActivity.this)
				.setTitle(_name)
				.setMessage(R.string.control_text_error_over_heat)
				.setPositiveButton(R.string.btn_ok, null)
				.show();
				break;
			case 3 :
				new AlertDialog.Builder(ThermomatControlActivity.this)
				.setTitle(_name)
				.setMessage(R.string.control_text_error_circulation)
				.setPositiveButton(R.string.btn_ok, null)
				.show();
				break;
			case 15 :
				new AlertDialog.Builder(ThermomatControlActivity.this)
				.setTitle(_name)
				.setMessage(R.string.control_text_error_after_service)
				.setPositiveButton(R.string.btn_ok, null)
				.show();
				break;
			}
		}
	};
	
	/**
	 * The dial is read when the timer fires, so the request carries whatever value the last arrow
	 * press left.
	 */
	private final Runnable _sendTempChangeMessageRunnable = new Runnable() {
		public void run() {	
			setDeviceState(selectedHeaterIdx, "settemp", (int)controlView.getCurrentTemp());
		}
	};
}
