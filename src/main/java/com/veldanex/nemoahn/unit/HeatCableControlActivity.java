/*
 * Screen for one heating-cable device, driven by JSON packets over XMPP. A getstate request is
 * built in _loadDeviceStateRunnable, and the reply arrives in onMessage. onMessage checks the
 * sender, packet type, device type and idx, then passes the device's item to statePacketHandler.
 * The handler overlays values the user has set but the device has not yet confirmed
 * (settingStates) onto one row per switch (listStates), then redraws the list, main switch and
 * error labels. User changes go through setDeviceState, which sends setstate. The mode and
 * temperature dialogs return through onActivityResult, which sends setmode or setetc. The message
 * listener is active only between onResume and onPause.
 */
package com.veldanex.nemoahn.unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.HeatcableModeEditorDialog;
import com.veldanex.nemoahn.propertis.HeatcableTempEditorDialog;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeatCableControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {

	// FIXME: 하드 코딩 되어 있음.
    static final int SCHEDULE_MAXPAGES = 7;
    /**
     * With 7 pages this is 6 * 7 = 42; both values are handed to the schedule editor as extras.
     */
    static final int SCHEDULE_MAXEVENT = 6 * SCHEDULE_MAXPAGES;
	
	static final String TAG = "HeatCableControlActivity";
	/**
	 * Milliseconds passed to requestDeviceState when a reply still disagrees with a pending user
	 * setting.
	 */
	static final long DELAY = 3000;
	
	/**
	 * XMPP id that requests are sent to; onMessage drops packets from any other sender.
	 */
	private String _user;

	/**
	 * Taken from the INDEX extra, or -1 if absent; sent as "idx" in every request and used to find
	 * this device's item in a reply.
	 */
	private int _index;
	private String _name;
	private int _switchcnt;
	/**
	 * Set to false in onCreate, so both schedule buttons start out GONE.
	 */
	private boolean _schedule;

	private Switch mainSwitch;
	private Button tempSettingButton;
	private TextView errorTextViewExt;
	private TextView errorTextViewLine1Sensor;
	private TextView errorTextViewLine2Sensor;
	private TextView errorTextViewLine1Cable;
	private TextView errorTextViewLine2Cable;
	private TextView curtempExtTextView;
	private ImageButton _scheduleButton;
	private ImageButton _scheduleEditButton;

	/**
	 * Loaded in onCreate and appended to every temperature shown, in the header and in each row.
	 */
	private String TEMP_SYMBOL;
	private ListView _listView;
	
	/**
	 * Compared against the resultCode, not the requestCode, in onActivityResult.
	 */
	static final int HEATCABLE_MODE_RESULT_OK = 1111;
	static final int HEATCABLE_TEMP_RESULT_OK = 1112;
	
	private ImageButton	modeSettingButton;
	
	/*
	 * Dialog values
	 */
	private boolean _modePush;
	/**
	 * Overwritten from every getstate reply, even one still processing; _modeManual also decides
	 * whether row switches are clickable.
	 */
	private boolean _modeManual;
	private boolean _modeRotation;
	
	/**
	 * Last values the device reported; copied into the temperature dialog and used as defaults if
	 * it returns no extra.
	 */
	private int _extStartTemp;
	private int _extStopTemp;
	private int _lineStartTemp;
	private int _lineStopTemp;
	private int _rotationTime;

	/*
	 * 기기의 각 스위치들의 콘트롤 값이 있다.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	
	/**
	 * One row per switch, keyed by swidx, holding the reply values with pending user values laid
	 * over them; the adapter reads this same object.
	 */
	private SparseArray<ObjectMap> listStates; // 이게 실제 상태값인가보다.
	
	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, so packets
	 * handed over by onMessage are processed and drawn there.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		public boolean handleMessage(Message msg) {
			// msg.obj is the getstate index item whose idx matched _index.
			HashMap state = (HashMap) msg.obj;
			
			boolean hasProcessing = false;
			// The reply must carry a "switches" list; each entry's swidx becomes the row key.
			for (Map item : (List<Map>) state.get("switches")) {
				int switchIndex = (Integer) item.get("swidx");
				ObjectMap stateMap = new ObjectMap((HashMap) item);
				// Pending values for this switch, or a throwaway empty map when the user has
				// changed nothing on it.
				HashMap<String, DeviceMetaEntry> settingMap = settingStates.get(switchIndex);
				if (settingMap == null) {
					settingMap = new HashMap<String, DeviceMetaEntry>();
				}
				
				boolean isProcessing = false;
				
				// If the reply disagrees with the pending value, the row keeps the user's value
				// and is flagged as processing. Once the reply agrees, the pending entry is
				// dropped. Example: the user turns switch 2 on and the reply says off, so the row
				// stays on with its overlay and state is polled again; the next reply says on, so
				// "on" is removed.
				if (settingMap.get("on") != null) {
					if (!settingMap.get("on").compare(stateMap.get("on"))) {
						stateMap.put("on", settingMap.get("on").getValue());
						isProcessing = true;
					} else {
						settingMap.remove("on");
					}
				}
				
				// Unlike "on", a matching curtemp entry is left in settingMap.
				if (settingMap.get("curtemp") != null) {
					if (!settingMap.get("curtemp").compare(stateMap.get("curtemp"))) {
						stateMap.put("curtemp", settingMap.get("curtemp").getValue());
						isProcessing = true;
					}
				}
				
				// Row title is the text_heatcable string plus the index, e.g. index 2 gives
				// "<text_heatcable> 2".
				stateMap.put("name", NemoAhnApplication.getContext().getResources().getString(R.string.text_heatcable) + " " + switchIndex);
				stateMap.put("isProcessing", isProcessing);
				
				hasProcessing = hasProcessing || isProcessing;
				
				listStates.put(switchIndex, stateMap);
			}
			
			// toString plus parseBoolean accepts a Boolean or a string, and any text other than a
			// case-insensitive "true" reads as false. A missing key throws a NullPointerException.
			Boolean ext_short = Boolean.parseBoolean(state.get("ext_short").toString());
			Boolean ext_open = Boolean.parseBoolean(state.get("ext_open").toString());
			Boolean line1_shor_sensort = Boolean.parseBoolean(state.get("line1_short").toString());
			Boolean line1_open_sensor = Boolean.parseBoolean(state.get("line1_open").toString());
			Boolean line2_short_sensor = Boolean.parseBoolean(state.get("line2_short").toString());
			Boolean line2_open_sensor = Boolean.parseBoolean(state.get("line2_open").toString());
			
			Boolean line1_short_cable = Boolean.parseBoolean(state.get("line1_cable_short").toString());
			Boolean line1_open_cable = Boolean.parseBoolean(state.get("line1_cable_open").toString());
			Boolean line2_short_cable = Boolean.parseBoolean(state.get("line2_cable_short").toString());
			Boolean line2_open_cable = Boolean.parseBoolean(state.get("line2_cable_open").toString());
			
			// Updated before the processing check, so the dialogs always open with the newest
			// reported values.
			_modePush = Boolean.parseBoolean(state.get("mode_push").toString());
			_modeManual = Boolean.parseBoolean(state.get("mode_manual").toString());
			_modeRotation = Boolean.parseBoolean(state.get("mode_rotation").toString());
			// parseInt throws NumberFormatException on non-integer text such as "12.5".
			_extStartTemp = Integer.parseInt(state.get("ext_starttemp").toString());
			_extStopTemp = Integer.parseInt(state.get("ext_stoptemp").toString());
			_lineStartTemp = Integer.parseInt(state.get("line_starttemp").toString());
			_lineStopTemp = Integer.parseInt(state.get("line_stoptemp").toString());
			_rotationTime = Integer.parseInt(state.get("rotationtime").toString());
			Boolean extern_relay = Boolean.valueOf(Boolean.parseBoolean(state.get("extern_relay").toString()));
			
			
			// Polls again after DELAY (3000 ms) and skips redrawing the main switch and error
			// labels, so half-applied states are not shown. listStates has already been updated,
			// and the adapter is notified because rows may have been added.
			if (hasProcessing) {
				((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
				requestDeviceState(DELAY);
				return false;
			}

			// Unboxed directly, so "power" must arrive as a Boolean, not a string.
			boolean power = (Boolean) state.get("power");

			// The listener is detached while setChecked runs; otherwise this programmatic change
			// would call onCheckedChanged and send a setstate.
			mainSwitch.setOnCheckedChangeListener(null);
			mainSwitch.setChecked(power);
			mainSwitch.setOnCheckedChangeListener(HeatCableControlActivity.this);
			
			// 외부 온도 센서 
			if (ext_open && ext_short) {
				errorTextViewExt.setText("Open & Short");
				errorTextViewExt.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (ext_short) {
				errorTextViewExt.setText("Short");
				errorTextViewExt.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (ext_open) {
				errorTextViewExt.setText("Open");
				errorTextViewExt.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else {
				errorTextViewExt.setText(R.string.temp_warn_normal);
				errorTextViewExt.setTextColor(getResources().getColor(R.color.nemoahn_green));
			}
			
			// 라인 1 온도 센서
			if (line1_open_sensor && line1_shor_sensort) {
				errorTextViewLine1Sensor.setText("Open & Short");
				errorTextViewLine1Sensor.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (line1_shor_sensort) {
				errorTextViewLine1Sensor.setText("Short");
				errorTextViewLine1Sensor.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (line1_open_sensor) {
				errorTextViewLine1Sensor.setText("Open");
				errorTextViewLine1Sensor.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else {
				errorTextViewLine1Sensor.setText(R.string.temp_warn_normal);
				errorTextViewLine1Sensor.setTextColor(getResources().getColor(R.color.nemoahn_green));
			}

			// 라인 2 온도 센서
			if (line2_open_sensor && line2_short_sensor) {
				errorTextViewLine2Sensor.setText("Open & Short");
				errorTextViewLine2Sensor.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (line2_short_sensor) {
				errorTextViewLine2Sensor.setText("Short");
				errorTextViewLine2Sensor.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (line2_open_sensor) {
				errorTextViewLine2Sensor.setText("Open");
				errorTextViewLine2Sensor.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else {
				errorTextViewLine2Sensor.setText(R.string.temp_warn_normal);
				errorTextViewLine2Sensor.setTextColor(getResources().getColor(R.color.nemoahn_green));
			}
			
			// 호스선 열선 1 
			if (line1_open_cable && line1_short_cable) {
				errorTextViewLine1Cable.setText("Open & Short");
				errorTextViewLine1Cable.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (line1_short_cable) {
				errorTextViewLine1Cable.setText("Short");
				errorTextViewLine1Cable.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (line1_open_cable) {
				errorTextViewLine1Cable.setText("Open");
				errorTextViewLine1Cable.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else {
				errorTextViewLine1Cable.setText(R.string.temp_warn_normal);
				errorTextViewLine1Cable.setTextColor(getResources().getColor(R.color.nemoahn_green));
			}
			
			// 호스선 열선 2
			if (line2_open_cable && line2_short_cable) {
				errorTextViewLine2Cable.setText("Open & Short");
				errorTextViewLine2Cable.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (line2_short_cable) {
				errorTextViewLine2Cable.setText("Short");
				errorTextViewLine2Cable.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else if (line2_open_cable) {
				errorTextViewLine2Cable.setText("Open");
				errorTextViewLine2Cable.setTextColor(getResources().getColor(R.color.nemoahn_red));
			} else {
				errorTextViewLine2Cable.setText(R.string.temp_warn_normal);
				errorTextViewLine2Cable.setTextColor(getResources().getColor(R.color.nemoahn_green));
			}
			
			// 온도
			Integer curtempExt = Integer.parseInt(state.get("ext_curtemp").toString());

			// E.g. an ext_curtemp of 5 shows as 5 followed by TEMP_SYMBOL.
			curtempExtTextView.setText(String.valueOf(curtempExt) + TEMP_SYMBOL);

			// Cast directly, so "schedule" must be a Boolean; this resets the button to the
			// device's value on each settled reply.
			_scheduleButton.setSelected((Boolean) state.get("schedule"));

			((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heatcable_control_activity);

		TEMP_SYMBOL = this.getResources().getString(R.string.temperature_symbol);
		
		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_name = intent.getStringExtra("NAME");
		_switchcnt = intent.getIntExtra("SWITCH_COUNT", 1);
		_schedule = false;

		// The caller receives RESULT_OK with the launching intent whenever this screen finishes.
		setResult(RESULT_OK, intent);

		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();

		((StyledTextView) findViewById(R.id.titleTextView)).setText(_name);

		mainSwitch = (Switch) findViewById(R.id.mainSwitch);
		mainSwitch.setOnCheckedChangeListener(this);

		_listView = (ListView) findViewById(R.id.listView);
		// The adapter holds the same listStates instance, so the handler's updates appear after
		// notifyDataSetChanged.
		_listView.setAdapter(new ContentListAdapter(this, R.layout.heatcable_list_cell, listStates));
		_listView.setCacheColorHint(0xffffffff);
		
		tempSettingButton = (Button)findViewById(R.id.tempSettingButton);
		tempSettingButton.setVisibility(View.VISIBLE);
		tempSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggled on every tap and not reset when the dialog returns.
				tempSettingButton.setSelected(!tempSettingButton.isSelected());
				
				Intent intent = new Intent(HeatCableControlActivity.this, HeatcableTempEditorDialog.class);
				
				intent.putExtra("EXT_START", _extStartTemp);
				intent.putExtra("EXT_STOP", _extStopTemp);
				intent.putExtra("LINE_START", _lineStartTemp);
				intent.putExtra("LINE_STOP", _lineStopTemp);
				intent.putExtra("ROTATIONTIME", _rotationTime);
				
				// All three screens are started with request code 0, so onActivityResult tells
				// them apart only by resultCode.
				startActivityForResult(intent, 0);
			}
			
		});
		
		errorTextViewExt = (TextView) findViewById(R.id.extErrorTextView);
		errorTextViewLine1Sensor = (TextView) findViewById(R.id.line1ErrorTextView);
		errorTextViewLine2Sensor = (TextView) findViewById(R.id.line2ErrorTextView);
		errorTextViewLine1Cable = (TextView) findViewById(R.id.line1CableErrorTextView);
		errorTextViewLine2Cable = (TextView) findViewById(R.id.line2CableErrorTextView);
		
		curtempExtTextView = (TextView) findViewById(R.id.curtempExtTextView);

		_scheduleButton = (ImageButton) findViewById(R.id.controlScheduleButton);
		// Hidden while _schedule is false, which onCreate sets.
		_scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
		_scheduleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_scheduleButton.setSelected(!_scheduleButton.isSelected());
				// The selection is flipped first, so the new state is what gets sent, as key
				// "schedule" on switch 1.
				setDeviceState(1, "schedule", _scheduleButton.isSelected());
			}
		});
		_scheduleEditButton = (ImageButton) findViewById(R.id.controlScheduleEditButton);
		_scheduleEditButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
		_scheduleEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HeatCableControlActivity.this, ScheduleEditorActivity.class);
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("SUB_INDEX", 1);
				intent.putExtra("TYPE", 29);
				intent.putExtra("SCHEDULE_BITMAP", 0xD0);
				
				intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
				intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
				
				startActivityForResult(intent, 0);
			}
		});

		this.modeSettingButton = (ImageButton)findViewById(R.id.modeSettingButton);
		this.modeSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HeatCableControlActivity.this, HeatcableModeEditorDialog.class);
				
				intent.putExtra("MODE_PUSH", _modePush);
				intent.putExtra("MODE_MANUAL", _modeManual);
				intent.putExtra("MODE_ROTATION", _modeRotation);
				
				startActivityForResult(intent, 0);
			}
		});
		
		// Builds a getstate request for this device only. It is sent with no callback, and the
		// reply comes back through onMessage.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType("heatcable");
				payload.setCommand("getstate");
				
				HashMap item = new HashMap();
				item.put("idx", _index);
				payload.addIndex(item);
				
				JsonPacket packet = new JsonPacket();
				packet.setType("request");
				packet.setPayload(payload);
				
				XMPPController.getInstance().sendMessage(_user, packet, null);
			}
		};
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
           super.onActivityResult(requestCode, resultCode, data);

           if (resultCode == HEATCABLE_MODE_RESULT_OK) {
        	   // These extras use lower-case keys, unlike the upper-case keys used for the
        	   // temperature dialog.
        	   boolean modePush = data.getBooleanExtra("modepush", false);
        	   boolean modeManual = data.getBooleanExtra("modemanual", false);
        	   boolean modeRotation= data.getBooleanExtra("moderotation", false);
        	   
        	   // The progress indicator is hidden again when any reply for this device reaches
        	   // onMessage.
        	   mainHandler.post(_showProgressRunnable);
        	   
        	   HashMap item = new HashMap();
				
				item.put("idx", _index);
				item.put("mode_push", modePush);
				item.put("mode_manual", modeManual);
				item.put("mode_rotation", modeRotation);
				
				JsonPayload payload = new JsonPayload();
				payload.setDevType("heatcable");
				payload.setCommand("setmode");
				payload.addIndex(item);
				
				JsonPacket packet = new JsonPacket();
				packet.setType("request");
				packet.setPayload(payload);
				
				XMPPController.getInstance().sendMessage(_user, packet, null);
				
				// Asks for fresh state straight away, so the screen picks up the new mode once the
				// device applies it.
				requestDeviceState(); //getStat해서 보여주고 이런다.
           } else if (resultCode == HEATCABLE_TEMP_RESULT_OK) {
        	   // Each value falls back to the current field, so a missing extra resends the
        	   // setting last reported.
        	   int extStartTemp = data.getIntExtra("EXT_START", _extStartTemp);
        	   int extStopTemp = data.getIntExtra("EXT_STOP", _extStopTemp);
        	   int lineStartTemp = data.getIntExtra("LINE_START", _lineStartTemp);
        	   int lineStopTemp = data.getIntExtra("LINE_STOP", _lineStopTemp);
        	   int rotationTime = data.getIntExtra("ROTATIONTIME", _rotationTime);
        	   
        	   mainHandler.post(_showProgressRunnable);
        	   
        	   HashMap item = new HashMap();
				
				item.put("idx", _index);
				item.put("ext_starttemp", extStartTemp);
				item.put("ext_stoptemp", extStopTemp);
				item.put("line_starttemp", lineStartTemp);
				item.put("line_stoptemp", lineStopTemp);
				item.put("rotationtime", rotationTime);
				
				JsonPayload payload = new JsonPayload();
				payload.setDevType("heatcable");
				payload.setCommand("setetc");
				payload.addIndex(item);
				
				JsonPacket packet = new JsonPacket();
				packet.setType("request");
				packet.setPayload(payload);
				
				XMPPController.getInstance().sendMessage(_user, packet, null);
				
				requestDeviceState();
           }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so replies arriving while paused are never seen.
		XMPPController.getInstance().addMessageListener(this);
		
		mainHandler.post(_showProgressRunnable);
		// Emptying the rows leaves the list blank until the first reply, so old values are not
		// shown as current.
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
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

	/**
	 * Same reset-and-reload sequence as onResume.
	 */
	public void onRefresh(View v) {
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void onMessage(String fromId, JsonPacket packet) {
		// Filters by sender, then by "reply" type, then by device type; each check returns without
		// touching the UI.
		if (fromId.equals(_user) == false) {
			return;
		}

		if (packet.getType().equalsIgnoreCase("reply") == false) {
			return;
		}

		JsonPayload payload = packet.getPayload();
		if (payload.getDevType().equalsIgnoreCase("heatcable") == false) {
			return;
		}

		int foundIndex = -1;
		// Picks the first index item whose idx equals _index; idx is read through toString, so a
		// number or a numeric string both match.
		for (int i = 0; i < payload.getIndexCount(); i++) {
			HashMap item = (HashMap) payload.getIndexItem(i);

			if (Integer.parseInt(item.get("idx").toString()) == this._index) {
				foundIndex = i;
				break;
			}
		}

		if (foundIndex < 0) {
			return;
		}

		// Hidden for every reply to this device, whatever its command.
		mainHandler.post(_hideProgressRunnable);

		// A devinfo reply, or any command other than getstate, only hides the progress indicator.
		if (payload.getCommand().equalsIgnoreCase("devinfo")) {
		} else if (payload.getCommand().equalsIgnoreCase("getstate")) {
			// The matched item is handed to statePacketHandler so parsing and drawing run on its
			// thread.
			statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(foundIndex)));
		}
	}

	/*
	 * 디바이스의 상태를 설정한다.
	 */
	private <T> void setDeviceState(int switchIndex, String key, T value) {

		// The pending-value map for a switch is created the first time that switch is changed.
		if (settingStates.get(switchIndex) == null) {
			settingStates.put(switchIndex, new HashMap<String, DeviceMetaEntry>());
		}

		DeviceMetaEntry<T> entry = (DeviceMetaEntry<T>) settingStates.get(switchIndex).get(key);

		if (entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStates.get(switchIndex).put(key, entry);
		} else {
			// A repeated change overwrites the entry, so only the latest value per key is compared
			// against replies.
			entry.setValue(value);
		}

		// The row for switchIndex exists only after a previous reply; before the first reply, or
		// after a refresh clears the list, it is null and only the request is sent.
		ObjectMap o = listStates.get(switchIndex);
		// The row exists only after a reply has arrived; before the first reply, or after a
		// refresh clears the list, it is null and only the request is sent.
		if (o != null) {
			o.put(key, value);
			o.put("isProcessing", true);
			((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		}

		// Request shape: {idx, switches: [{swidx, key: value}]}, one switch and one key per call.
		HashMap item = new HashMap();
		item.put("swidx", switchIndex);
		item.put(key, value);

		ArrayList switches = new ArrayList();
		switches.add(item);

		item = new HashMap();
		item.put("idx", _index);
		item.put("switches", switches);

		JsonPayload payload = new JsonPayload();
		payload.setDevType("heatcable");
		payload.setCommand("setstate");
		payload.addIndex(item);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);

		XMPPController.getInstance().sendMessage(_user, packet, null);

		// Polls right away; while replies still disagree, the handler keeps polling every DELAY.
		requestDeviceState();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The main switch always sends "power" on switch 1.
		setDeviceState(1, "power", isChecked);
	}

	/**
	 * List rows built from listStates; row switches feed back into setDeviceState.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = LayoutInflater.from(context);
				convertView = vi.inflate(resourceId, parent, false);
			}

			// SparseArray keeps keys sorted, so position 0 is the row with the smallest swidx.
			ObjectMap map = listStates.valueAt(position);
			if (map == null) {
				return convertView;
			}

			// The position is stored in the tag so onCheckedChanged can map the tapped switch back
			// to its swidx.
			ViewHolder.get(convertView, R.id.powerSwitch).setTag(position);
			((StyledTextView) ViewHolder.get(convertView, R.id.titleTextView)).setText((String) map.get("name"));

			Switch _powerSwitch = (Switch) ViewHolder.get(convertView, R.id.powerSwitch);
			// The listener is detached during setChecked so that binding a recycled view does not
			// send a setstate.
			_powerSwitch.setOnCheckedChangeListener(null);
			_powerSwitch.setChecked((Boolean) map.get("on"));
			_powerSwitch.setOnCheckedChangeListener(this);
			
			// Rows can be toggled only while the last reply reported manual mode.
			_powerSwitch.setClickable(_modeManual);
			
			((TextView) ViewHolder.get(convertView, R.id.curtempTextView)).setText(map.get("curtemp") + TEMP_SYMBOL);
			
			// The overlay stays visible while the row has a pending value the device has not yet
			// confirmed.
			ViewHolder.get(convertView, R.id.processOverlap).setVisibility((Boolean) map.get("isProcessing") ? View.VISIBLE : View.GONE);
			return convertView;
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
			// The row id is the switch index itself.
			return listItems.keyAt(position);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			// Position to swidx through keyAt: with rows for swidx 1 and 3, tapping the second row
			// gives position 1, which maps to swidx 3.
			setDeviceState(listStates.keyAt(position), "on", buttonView.isChecked());
		}

	}
}
