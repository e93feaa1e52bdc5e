/*
 * Provides the remote control screen for one boiler, reached over XMPP as the user named in the
 * launching intent, and always acting on room controller 1. Toggle buttons and the thermostat send
 * "setstate" requests through setDeviceState, which records each sent value as pending and asks
 * for a fresh state after DELAY. "getstate" replies arrive in onMessage, are filtered to this
 * boiler's index and handed to statePacketHandler. That handler overlays pending values on the
 * reported ones and keeps polling until the device confirms them, and only then redraws the
 * screen. onResume registers the message listener and onPause removes it, so replies are only
 * processed while the screen is in the foreground.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ThermostatView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoilerControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener,
		ThermostatView.OnTemperatureChangeListener {
	static final String TAG = BoilerControlActivity.class.getSimpleName();

	/**
	 * Wait in milliseconds before re-requesting device state after a set request or an unconfirmed
	 * reply.
	 */
	static final long DELAY = 3000L;

	private ThermostatView controlView;
	private ImageButton tempUpButton;
	private ImageButton tempDownButton;

	private View _progressBar;
	private ImageView stateRunningImageView;

	private String _user;
	private int _index;
	private int _rcidx;
	private String _name;
	private int _roomconcnt;
	private int _mintemp;
	private int _maxtemp;
	private boolean _outdoor;
	private boolean _hotWater;
	private boolean _schedule;

	private ImageButton _powerButton;
	private ImageButton _scheduleButton;
	private ImageButton _outButton;
	private ImageButton _hotWaterButton;

	/**
	 * Pending values the user sent, keyed by room controller and then property name. An entry is
	 * removed once a state reply reports the same value.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates; // <rcidx, <propname, entry>>
	/**
	 * Latest merged state per room controller, including the "isProcessing" flag; cleared before
	 * each full reload so an old state is not shown.
	 */
	private SparseArray<ObjectMap> listStates;

	private StyledTextView currentTempTextView;
	private StyledTextView settedTempTextView;
	private String TEMP_SYMBOL;

	/**
	 * Sends the thermostat's current value as "settemp"; the up and down buttons post it with a
	 * delay so that several taps send only the last value.
	 */
	private final Runnable _sendTempChangeMessageRunnable = new Runnable() {
		@Override
		public void run() {
			setDeviceState(_rcidx, "settemp", (int)controlView.getCurrentTemp());
		}
	};
	private boolean connectState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boiler_control_activity);

		TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		// Room controller index is fixed at 1 rather than taken from the intent.
		_rcidx = 1;
		_name = intent.getStringExtra("NAME");
		_roomconcnt = intent.getIntExtra("ROOMCON_COUNT", 1);
		// Missing limits fall back to -1, which is passed straight to the thermostat view.
		_mintemp = intent.getIntExtra("MIN_TEMP", -1);
		_maxtemp = intent.getIntExtra("MAX_TEMP", -1);
		_outdoor = intent.getBooleanExtra("OUTDOOR", false);
		_hotWater = intent.getBooleanExtra("HOTWATER", false);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);
		// The caller receives the launching intent back as an OK result whenever this screen
		// finishes.
		setResult(RESULT_OK, intent);

		settingStates = new SparseArray<HashMap<String,DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();

		StyledTextView nameTextView = (StyledTextView) findViewById(R.id.titleTextView);
		nameTextView.setText(_name);

		// Render the thermostat
		controlView = (ThermostatView) findViewById(R.id.thermostatView);
		tempUpButton = (ImageButton) findViewById(R.id.tempUpButton);
		tempDownButton = (ImageButton) findViewById(R.id.tempDownButton);

		stateRunningImageView = (ImageView) findViewById(R.id.stateRunningImageView);
		stateRunningImageView.setVisibility(View.GONE);

		_progressBar = findViewById(R.id.progressBar);
		_progressBar.setVisibility(View.GONE);
		controlView.setMinTemp(_mintemp);
		controlView.setMaxTemp(_maxtemp);
		controlView.setOnTemperatureChangeListener(this);
		// Placeholders and a zero setpoint stay until the first state reply is drawn.
		controlView.setCurrentTemp(0);

		currentTempTextView = (StyledTextView) findViewById(R.id.currentTempTextView);
		currentTempTextView.setText("--" + TEMP_SYMBOL);
		settedTempTextView = (StyledTextView) findViewById(R.id.settedTempTextView);
		settedTempTextView.setText("--" + TEMP_SYMBOL);

		_powerButton = (ImageButton) findViewById(R.id.controlPowerButton);
		_powerButton.setVisibility(View.VISIBLE);
		_powerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is flipped locally before the request is sent, so the button shows
				// the requested state at once; the state handler keeps it there while the value is
				// pending.
				_powerButton.setSelected(!_powerButton.isSelected());
				setDeviceState(_rcidx, "power", _powerButton.isSelected());
			}
		});
		_scheduleButton = (ImageButton) findViewById(R.id.controlScheduleButton);
		_scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
		_scheduleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_scheduleButton.setSelected(!_scheduleButton.isSelected());
				setDeviceState(_rcidx, "schedule", _scheduleButton.isSelected());
			}
		});
		_outButton = (ImageButton) findViewById(R.id.controlOutButton);
		_outButton.setVisibility(_outdoor ? View.VISIBLE : View.GONE);
		_outButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_outButton.setSelected(!_outButton.isSelected());
				setDeviceState(_rcidx, "outdoor", _outButton.isSelected());
			}
		});
		_hotWaterButton = (ImageButton) findViewById(R.id.controlHotWaterButton);
		_hotWaterButton.setVisibility(_hotWater ? View.VISIBLE : View.GONE);
		_hotWaterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_hotWaterButton.setSelected(!_hotWaterButton.isSelected());
				setDeviceState(_rcidx, "hotwater", _hotWaterButton.isSelected());
			}
		});

		// Builds a "getstate" request carrying only this boiler's index and sends it to the owning
		// user.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType("boiler");
				payload.setCommand("getstate");
				HashMap<String, Object> indexItem = new HashMap<String,Object>();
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

		// Clearing the cache first means a reply only redraws from fresh data, not from a state
		// cached before the pause.
		listStates.clear();
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Removing the listener here stops replies from updating views while the screen is paused.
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
		// Only replies from the same user for a "boiler" with this screen's index are processed;
		// everything else is dropped silently.
		if (!(from.equals(_user) && packet.getType().equalsIgnoreCase("reply")))
			return;

		JsonPayload payload = packet.getPayload();
		String devType = payload.getDevType();

		if (!devType.equalsIgnoreCase("boiler"))
			return;

		// check the index
		int idxIdx = -1;
		for (int i = 0 ; i < payload.getIndexCount(); ++i) {
			HashMap<String, Object> item = payload.getIndexItem(i);
			// The idx value goes through toString so it matches whether it arrived as a number or
			// as text.
			if (Integer.parseInt(item.get("idx").toString()) == _index) {
				idxIdx = i;
				break;
			}
		}

		if (idxIdx < 0) {
			return;
		}

		mainHandler.post(_hideProgressRunnable);

		if (payload.getCommand().equalsIgnoreCase("devinfo")) {
			// device info replies are ignored here
		} else if (payload.getCommand().equalsIgnoreCase("getstate")) {
			// The matching index item is passed to the handler so parsing and view updates run on
			// that handler's thread.
			statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(idxIdx)));
		}
	}
	
	public void onTemperatureUp(View v) {
		Log.d(TAG, "onTemperatureUp");
		// At the maximum the tap is ignored and no request is scheduled.
		if(controlView.getCurrentTemp() >= controlView.getMaxTemp())
			return;
		controlView.setCurrentTemp(controlView.getCurrentTemp() + 1.0f);
		settedTempTextView.setText((int)controlView.getCurrentTemp() + TEMP_SYMBOL);
		// Cancelling before reposting restarts the one-second wait on each tap; taps at 0, 400 and
		// 900 ms produce one send at about 1900 ms with the final value.
		mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
		mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);
	}

	public void onTemperatureDown(View v) {
		Log.d(TAG, "onTemperatureDown");
		if(controlView.getCurrentTemp() <= controlView.getMinTemp())
			return;
		controlView.setCurrentTemp(controlView.getCurrentTemp() - 1.0f);
		settedTempTextView.setText((int)controlView.getCurrentTemp() + TEMP_SYMBOL);
		mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
		mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);
	}

	/**
	 * Records the value as pending for this controller and property, then sends a one-controller
	 * "setstate" request. The pending entry is what lets statePacketHandler keep showing the new
	 * value until the device agrees. A second call for the same property replaces the pending
	 * value instead of adding another entry.
	 */
	private <T> void setDeviceState(int rcidx, String name, T value) {
		if (settingStates.get(rcidx) == null)
			settingStates.put(rcidx, new HashMap<String, DeviceMetaEntry>());

		DeviceMetaEntry entry = settingStates.get(rcidx).get(name);
		if (entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStates.get(rcidx).put(name, entry);
		} else {
			entry.setValue(value);
		}

		// The payload nests as idx, then a roomcons list holding one map with rcidx and the single
		// changed property.
		HashMap<String, Object> roomcon = new HashMap<String, Object>();
		roomcon.put("rcidx", rcidx);
		roomcon.put(name, value);
		List<Map<String, Object>> roomcons = new ArrayList<Map<String, Object>>();
		roomcons.add(roomcon);

		HashMap<String, Object> indexMap = new HashMap<String, Object>();
		indexMap.put("idx", _index);
		indexMap.put("roomcons", roomcons);

		JsonPayload payload = new JsonPayload();
		payload.setDevType("boiler");
		payload.setCommand("setstate");
		payload.addIndex(indexMap);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, packet, null);

		// Scheduling a state request confirms the change without waiting for the user to refresh.
		requestDeviceState(DELAY);
	}

	/**
	 * Created without an explicit Looper, so it uses the Looper of the thread that constructs the
	 * activity.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> indexItem = (HashMap<String, Object>)msg.obj;
			connectState = Boolean.parseBoolean(indexItem.get("connection").toString());
			boolean all = false;
			List<Map<String, Object>> roomcons = (List<Map<String, Object>>) indexItem.get("roomcons");
			for(Map<String, Object> roomcon : roomcons) {
				int rcidx = (Integer) roomcon.get("rcidx");
				ObjectMap objmap = new ObjectMap((HashMap<String, Object>)roomcon);
				// With no pending map, a temporary empty one is used, so every property takes the
				// reported value.
				HashMap<String, DeviceMetaEntry> settingState = settingStates.get(rcidx);
				if(settingState == null)
					settingState = new HashMap<String, DeviceMetaEntry>();
				int curTemp,setTemp;
				try { 
					curTemp = (int)(Float.parseFloat(objmap.get("curtemp").toString())); 
				} catch (ClassCastException e) {
					curTemp = Integer.parseInt(objmap.get("curtemp").toString());
				}
				try { 
					setTemp = (int)(Float.parseFloat(objmap.get("settemp").toString())); 
				} catch (ClassCastException e) {
					setTemp = Integer.parseInt(objmap.get("settemp").toString());
				}
				// keep showing pending values until the device reports them
				boolean proc = false;
				// Example: the user sent 24 and the device still reports 22; the row keeps 24 and
				// is marked processing. When a later reply reports 24, the else branch accepts it
				// and drops the pending entry. The reported curtemp is written back as an int only
				// in this else branch.
				if(settingState.get("settemp") != null && !settingState.get("settemp").compare(setTemp)) {
					objmap.put("settemp", settingState.get("settemp").getValue());
					proc = true;
				} else {
					objmap.put("curtemp", curTemp);
					objmap.put("settemp", setTemp);
					settingState.remove("settemp");
				}
				if(settingState.get("schedule") != null && !settingState.get("schedule").compare(objmap.get("schedule"))) {
					objmap.put("schedule", settingState.get("schedule").getValue());
					proc = true;
				} else {
					settingState.remove("schedule");
				}
				if(settingState.get("hotwater") != null && !settingState.get("hotwater").compare(objmap.get("hotwater"))) {
					objmap.put("hotwater", settingState.get("hotwater").getValue());
					proc = true;
				} else {
					settingState.remove("hotwater");
				}
				if(settingState.get("outdoor") != null && !settingState.get("outdoor").compare(objmap.get("outdoor"))) {
					objmap.put("outdoor", settingState.get("outdoor").getValue());
					proc = true;
				} else {
					settingState.remove("outdoor");
				}
				if(settingState.get("power") != null && !settingState.get("power").compare(objmap.get("power"))) {
					objmap.put("power", settingState.get("power").getValue());
					proc = true;
				} else {
					settingState.remove("power");
				}
				objmap.put("isProcessing", proc);
				// One unconfirmed property on any controller is enough to delay the redraw for the
				// whole reply.
				all |= proc;
				listStates.put(rcidx, objmap);
			}
			if(all) {
				// While anything is still pending, the screen is not redrawn from this reply and
				// the state is polled again after DELAY.
				requestDeviceState(DELAY);
				return false;
			}
			// If the reply did not list _rcidx, the screen is left as it is.
			ObjectMap objmap = listStates.get(_rcidx);
			if(objmap == null)
				return false;
			int curTemp,setTemp;
			try { 
				curTemp = (int)(Float.parseFloat(objmap.get("curtemp").toString())); 
			} catch (ClassCastException e) {
				curTemp = Integer.parseInt(objmap.get("curtemp").toString());
			}
			try { 
				setTemp = (int)(Float.parseFloat(objmap.get("settemp").toString())); 
			} catch (ClassCastException e) {
				setTemp = Integer.parseInt(objmap.get("settemp").toString());
			}
			currentTempTextView.setText(curTemp + TEMP_SYMBOL);
			controlView.setCurrentTemp(setTemp);
			settedTempTextView.setText((int)controlView.getCurrentTemp() + TEMP_SYMBOL);
			// These casts expect the four flags as Boolean values in the reply or in the pending
			// entries.
			_scheduleButton.setSelected((Boolean)(objmap.get("schedule")));
			_outButton.setSelected((Boolean)(objmap.get("outdoor")));
			_hotWaterButton.setSelected((Boolean)(objmap.get("hotwater")));
			_powerButton.setSelected((Boolean)(objmap.get("power")));
			// With power off, the thermostat is disabled and the step buttons are hidden, but
			// INVISIBLE keeps their space in the layout.
			if((Boolean)(objmap.get("power"))) {
				controlView.setEnabled(true);
				tempUpButton.setVisibility(View.VISIBLE);
				tempDownButton.setVisibility(View.VISIBLE);
			} else {
				controlView.setEnabled(false);
				tempUpButton.setVisibility(View.INVISIBLE);
				tempDownButton.setVisibility(View.INVISIBLE);
			}
			return false;
		}
	});

	@Override
	public void onTemperatureChanged(ThermostatView thermostatView, float temperature) {
		System.out.println("onTemperatureChanged");
		int temp = (int)temperature;
		settedTempTextView.setText(temp + TEMP_SYMBOL);
		setDeviceState(_rcidx, "settemp", temp);
	}

	@Override
	public void onTemperatureChanging(ThermostatView thermostatView, float temperature) {
		System.out.println("onTemperatureChanged");
		int temp = (int)temperature;
		settedTempTextView.setText(temp + TEMP_SYMBOL);
	}
}
