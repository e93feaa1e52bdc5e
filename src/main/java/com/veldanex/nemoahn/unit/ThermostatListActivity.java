/*
 * Shows one thermostat's room controllers as a list and lets the user change each room over XMPP
 * JSON request and reply packets. onResume registers this activity as a message listener, clears
 * the rows and asks for state. onMessage keeps only getstate replies from _user for this
 * thermostat's _index and hands that index item to statePacketHandler. The handler merges any
 * pending user settings into the reported rooms, stores each in listStates by rcidx and redraws.
 * Row controls call setDeviceState, which records the pending value in settingStates, marks the
 * row as processing, sends setstate and then asks for state again. settingStates outlives the list
 * clears done by onResume and onRefresh.
 */
package com.veldanex.nemoahn.unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.SubDeviceInfoActivity;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.ThermostatReservationDialog;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThermostatListActivity extends DeviceSuperActivity implements	XMPPController.OnMessageListener {
	final static String TAG = ThermostatListActivity.class.getSimpleName();
	/**
	 * Delay in milliseconds before state is polled again while any room still has a pending
	 * setting.
	 */
	final static long DELAY = 3000;

	private ListView _listView;

	private String _user;
	private int _index;
	private String _name;
	private int _roomConCnt;

	/**
	 * Temperature range of the slider, taken from the MIN_TEMP and MAX_TEMP extras; -1 when an
	 * extra is absent.
	 */
	private int _minTemp;
	private int _maxTemp;

	/**
	 * Interval-timer range in minutes that the slider covers when a row is in timer mode, fixed in
	 * onCreate.
	 */
	private int _minMin;
	private int _maxMin;
	
	/**
	 * Feature flags from the launching intent that decide which control buttons each row shows.
	 */
	private boolean _outdoor;
	private boolean _hotWater;
	private boolean _schedule;
	private boolean _intervaltimer;
	private boolean _reservation;

	private boolean connectState;

	private String TEMP_SYMBOL;
	private String MIN_SYMBOL;

	/**
	 * Rows shown by the adapter, keyed by rcidx; the adapter holds this same SparseArray, so
	 * clearing it empties the list.
	 */
	private SparseArray<ObjectMap> listStates;
	/**
	 * Settings sent but not yet confirmed, per rcidx and then per command name; entries are added
	 * by setDeviceState and dropped by statePacketHandler once the device reports them.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	
	/**
	 * Shared by every row: binding and dragging overwrite them with the values of whichever row
	 * was handled last.
	 */
	private boolean isTimerModeOn = false;
	private int timervalue = 0;
	
	
	
	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * builds the activity, and the merge and list redraw run there rather than on the thread that
	 * delivered the packet.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean isUpdated = false;
			
			@SuppressWarnings("unchecked")
			HashMap<String, Object> deviceState = (HashMap<String, Object>) msg.obj;

			// The reply item must contain "connection"; its text is read as a boolean.
			connectState = Boolean.parseBoolean(deviceState.get("connection").toString());

			@SuppressWarnings("unchecked")
			List<Map<String, Object>> roomConStates = (List<Map<String, Object>>) deviceState.get("roomcons");

			for(Map<String, Object> roomConDeviceState : roomConStates) {
				int rcidx = (Integer)roomConDeviceState.get("rcidx");
				ObjectMap state = new ObjectMap((HashMap<String, Object>) roomConDeviceState);
				
				// Settings the user sent but the device has not yet reported back are kept per
				// rcidx. While a reported value differs from a pending one, the pending value is
				// shown instead and the row is marked as processing. A pending value the device
				// reports is dropped.
				HashMap<String, DeviceMetaEntry> settingMap = settingStates.get(rcidx);
				if(settingMap == null) {
					settingMap = new HashMap<String, DeviceMetaEntry>();
				}

				boolean isProcessing = false;
				
				// curtemp and settemp may arrive as float or integer values; both are stored as int.
				int curtemp;
				try {
					curtemp =  (int) Float.parseFloat(state.get("curtemp").toString());
				} catch (ClassCastException e) {
					curtemp =  Integer.parseInt(state.get("curtemp").toString());
				}
				state.put("curtemp", curtemp);
				
				int settemp;
				try {
					settemp = (int) Float.parseFloat(state.get("settemp").toString());
				} catch (ClassCastException e) {
					settemp = Integer.parseInt(state.get("settemp").toString());
				}
				
				if(settingMap.get("settemp") != null && !settingMap.get("settemp").compare(settemp)) {
					state.put("settemp", settingMap.get("settemp").getValue());
					isProcessing = true;
				} else {
					state.put("settemp", settemp);
					settingMap.remove("settemp");
				}

				// power
				if(settingMap.get("power") != null && !settingMap.get("power").compare(state.get("power"))) {
					state.put("power", settingMap.get("power").getValue());
					isProcessing = true;
				} else {
					settingMap.remove("power");
				}

				// schedule
				if(settingMap.get("schedule") != null && !settingMap.get("schedule").compare(state.get("schedule"))) {
					state.put("schedule", settingMap.get("schedule").getValue());
					isProcessing = true;
				} else {
					settingMap.remove("schedule");
				}

				// hotwater
				if(settingMap.get("hotwater") != null && !settingMap.get("hotwater").compare(state.get("hotwater"))) {
					state.put("hotwater", settingMap.get("hotwater").getValue());
					isProcessing = true;
				} else {
					settingMap.remove("hotwater");
				}

				// outdoor
				if(settingMap.get("outdoor") != null && !settingMap.get("outdoor").compare(state.get("outdoor"))) {
					state.put("outdoor", settingMap.get("outdoor").getValue());
					isProcessing = true;
				} else {
					settingMap.remove("outdoor");
				}
				
				// heating
				if(settingMap.get("heating") != null && !settingMap.get("heating").compare(state.get("heating"))) {
					state.put("heating", settingMap.get("heating").getValue());
					isProcessing = true;
				} else {
					settingMap.remove("heating");
				}

				// A room with no stored name gets the room label plus its rcidx, such as "<room>
				// 3" for rcidx 3. That name is saved so the same name comes back next time.
				String deviceName = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(2), _index, rcidx);
				if(deviceName == null) {
					deviceName = NemoAhnApplication.getContext().getResources().getString(R.string.text_room) + " " + rcidx;
					Database.getInstance().addSubDevice(_user,
							JsonPayload.getDeviceType(2), _index, rcidx, deviceName);
				}
				state.put("name", deviceName);
				state.put("isProcessing", isProcessing);
				// isUpdated ends up true if at least one room in this reply still has a pending
				// setting.
				isUpdated |= isProcessing;

				listStates.put(rcidx, state);
			}

			// If any room still differs from a pending setting, the state is polled again after
			// DELAY (3 s). In either case the list is redrawn from the merged rooms.
			if(isUpdated) {
				requestDeviceState(DELAY);
			}
			((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thermostat_list_activity);
		
		// Initialize Constant Value
		TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
		MIN_SYMBOL = getResources().getString(R.string.text_minute);
		
		Intent intent = getIntent();

		_user = intent.getStringExtra("USER");
		// Missing numeric extras default to -1, which then becomes the index sent in every request
		// and the slider bounds.
		_index = intent.getIntExtra("INDEX", -1);
		_name = intent.getStringExtra("NAME");
		_roomConCnt = intent.getIntExtra("ROOMCONCNT", -1);
		_minTemp = intent.getIntExtra("MIN_TEMP", -1);
		_maxTemp = intent.getIntExtra("MAX_TEMP", -1);
		_outdoor = intent.getBooleanExtra("OUTDOOR", false);
		_hotWater = intent.getBooleanExtra("HOTWATER", false);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);
		_intervaltimer = intent.getBooleanExtra("INTERVAL_TIMER", false);
		_reservation = intent.getBooleanExtra("RESERVATION", false);
		
		// Timer mode spans 5 to 60 minutes, so the slider has 55 steps.
		_maxMin = 60;
		_minMin = 5;

		// The launching intent goes back to the caller unchanged, with RESULT_OK.
		setResult(RESULT_OK, intent);

		// Both maps must exist before the adapter is built, because the adapter keeps a reference
		// to listStates.
		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();

		((StyledTextView) findViewById(R.id.titleTextView)).setText(_name);
		_listView = (ListView) findViewById(R.id.listView);
		_listView.setAdapter(new ContentListAdapter(this, R.layout.thermostat_list_cell, listStates));
		_listView.setCacheColorHint(Color.WHITE);

		// The getstate request asks only for this thermostat, by putting _index in a single index
		// entry.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType("thermostat");
				payload.setCommand("getstate");

				HashMap<String, Object> index = new HashMap<String, Object>();
				index.put("idx", _index);
				payload.addIndex(index);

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

		// Replies are received only between onResume and onPause.
		XMPPController.getInstance().addMessageListener(this);

		// Old rows are dropped so the list shows nothing until a fresh getstate reply arrives;
		// pending settings in settingStates are kept and merged into that reply.
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

		mainHandler.post(_showProgressRunnable);

		requestDeviceState();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Replies that arrive while the screen is paused are not delivered here.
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
	 * Does the same clear and request as onResume, without registering the listener again.
	 */
	public void onRefresh(View v) {	
		mainHandler.post(_showProgressRunnable);
		
		// Clear previous state.
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		
		requestDeviceState();		
	}
	
	public void onBack(View v) {
		finish();
	}

	@Override
	public void onMessage(String jidFrom, JsonPacket packet) {
		// Only replies from the user this screen was opened for are handled; requests and other
		// senders are ignored.
		if(!jidFrom.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
			return;
		}

		JsonPayload payload = packet.getPayload();

		if(!payload.getDevType().equalsIgnoreCase("thermostat")) {
			return;
		}

		int indexIdx = -1;

		// Finds which index item belongs to this thermostat. For items with idx 1 and 2 and _index
		// 2, indexIdx becomes 1.
		for(int i=0; i<payload.getIndexCount(); i++) {
			int index = Integer.parseInt(((HashMap<?, ?>) payload.getIndexItem(i)).get("idx").toString());
			if(index == _index) {
				indexIdx = i;
				break;
			}
		}

		if(indexIdx < 0) {
			return;
		}

		// Any reply for this thermostat hides the progress indicator, including setstate replies;
		// only getstate replies go on to the handler.
		mainHandler.post(_hideProgressRunnable);

		if(payload.getCommand().equalsIgnoreCase("devinfo") || !payload.getCommand().equalsIgnoreCase("getstate")) {
			return;
		}

		// The matching index item goes to the handler as the message object, so the merge runs on
		// the handler's thread.
		Message msg = statePacketHandler.obtainMessage(0, payload.getIndexItem(indexIdx));
		statePacketHandler.sendMessage(msg);
	}
	
	/**
	 * Needs a row for rcidx in listStates, because the row map is updated right away, before the
	 * device confirms anything.
	 */
	private <T> void setDeviceState(int rcidx, String command, T value) {
		
		// Remember pending settings.
		if(settingStates.get(rcidx) == null) {
			settingStates.put(rcidx, new HashMap<String, DeviceMetaEntry>());
		}

		// A repeated change to the same command reuses the pending entry, so only the latest value
		// is compared against later reports.
		DeviceMetaEntry previous = settingStates.get(rcidx).get(command);
		if(previous == null) {
			DeviceMetaEntry now = new DeviceMetaEntry(value);
			settingStates.get(rcidx).put(command, now);
		} else {
			previous.setValue(value);
		}

		ObjectMap map = listStates.get(rcidx);
		map.put(command, value);
		map.put("isProcessing", true);
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

		// The request carries only this one command for this one room: {idx: _index, roomcons:
		// [{rcidx, command: value}]}.
		HashMap<String, Object> roomConMap = new HashMap<String, Object>();
		roomConMap.put("rcidx", rcidx);
		roomConMap.put(command, value);
		
		List<Map<String, Object>> roomCons = new ArrayList<Map<String, Object>>();
		roomCons.add(roomConMap);

		// Set device setting parameters.
		HashMap<String, Object> index = new HashMap<String, Object>();
		index.put("idx", _index);
		index.put("roomcons", roomCons);
		
		// Send setstate packet
		JsonPayload payload = new JsonPayload();
		payload.setDevType("thermostat");
		payload.setCommand("setstate");
		payload.addIndex(index);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);

		XMPPController.getInstance().sendMessage(_user, packet, null);

		// The follow-up getstate reply is what lets statePacketHandler confirm or keep the pending
		// value.
		requestDeviceState();
	}
	
	
	
	
	/**
	 * Row positions map to listStates through keyAt and valueAt. SparseArray keeps keys sorted, so
	 * rows are ordered by rcidx, and with rcidx 1, 3 and 4, position 1 is room 3.
	 */
	private class ContentListAdapter extends BaseAdapter implements
			CompoundButton.OnCheckedChangeListener {

		private Context context;
		private int resourceId;

		private SparseArray<ObjectMap> listItems;

		public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> listItems) {
			this.context = context;
			this.resourceId = resourceId;
			this.listItems = listItems;
		}

		/**
		 * Click and seek listeners are attached once, when a cell is inflated. Each one reads the
		 * position tag set at bind time, so a recycled cell acts on the row it currently shows.
		 */
		@Override
		public View getView(final int position, View cAttView, ViewGroup parent) {
			View cv = cAttView;

			if (cv == null) {
				cv = LayoutInflater.from(context).inflate(resourceId, parent, false);

				ImageButton outdoorControlButton = (ImageButton) ViewHolder.get(cv, R.id.controlOutButton);
				outdoorControlButton.setVisibility(_outdoor ? View.VISIBLE : View.GONE);
				outdoorControlButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips the button's selected state at once and sends the new outdoor
						// value for that row's rcidx.
						int pos = Integer.class.cast(v.getTag());
						boolean selected = !v.isSelected();
						
						v.setSelected(selected);
						setDeviceState(listItems.keyAt(pos), "outdoor", selected);
					}
				});

				ImageButton hotWaterButton = (ImageButton) ViewHolder.get(cv, R.id.controlHotWaterButton);
				hotWaterButton.setVisibility(_hotWater ? View.VISIBLE : View.GONE);
				hotWaterButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = Integer.class.cast(v.getTag());
						boolean selected = !v.isSelected();
						
						v.setSelected(selected);
						setDeviceState(listItems.keyAt(pos), "hotwater", selected);
					}
				});

				ImageButton scheduleButton = (ImageButton) ViewHolder.get(cv, R.id.controlScheduleButton);
				scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				scheduleButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = Integer.class.cast(v.getTag());
						boolean selected = v.isSelected();
						selected = !selected;
						v.setSelected(selected);
						setDeviceState(listItems.keyAt(pos), "schedule", selected);

						// When reservations are supported, switching the schedule on also opens
						// the reservation screen for this room.
						if(_reservation && selected) {
							Intent intent = new Intent(ThermostatListActivity.this, ThermostatReservationDialog.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("RCIDX", listItems.keyAt(pos));
							intent.putExtra("TYPE", "thermostat");
							startActivity(intent);
						}
					}
				});
				
				ImageButton IntervalButton = (ImageButton) ViewHolder.get(cv, R.id.controlIntervalButton);
				IntervalButton.setVisibility(_intervaltimer ? View.VISIBLE : View.GONE);
				IntervalButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = Integer.class.cast(v.getTag());
						boolean selected = !v.isSelected();
						v.setSelected(selected);
						// Sends the timer on or off flag; the row changes between timer and
						// temperature display when it is bound again from the updated map.
						setDeviceState(listItems.keyAt(pos), "intervaltimer", selected);
					}
				});

				ImageButton settingButton = (ImageButton) ViewHolder.get(cv, R.id.controlSettingButton);
				settingButton.setVisibility(View.VISIBLE);
				settingButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = Integer.class.cast(v.getTag());
						ObjectMap obj = listItems.valueAt(pos);
						if(obj != null) {
							Intent intent = new Intent(ThermostatListActivity.this, SubDeviceInfoActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							// Opens the sub-device screen for this room with type 2, the same type
							// code used for the room name lookup.
							intent.putExtra("SUB_INDEX", (Integer) obj.get("rcidx"));
							intent.putExtra("DEVICE_NAME", (String) obj.get("name"));
							intent.putExtra("TYPE", 2);
							startActivityForResult(intent, 0);
						}
					}
				});
				
				SeekBar sb = (SeekBar) ViewHolder.get(cv, R.id.seekbar);
				sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
						int pos = Integer.class.cast(seekBar.getTag());
						
						// isTimerModeOn is one field shared by all rows and holds whichever row was
						// last bound or dragged, so the release reads the mode of its own row.
						if (Boolean.TRUE.equals(listItems.valueAt(pos).get("intervaltimer"))) {
							// The slider's progress is an offset from the range minimum. With
							// _minTemp 10 and progress 12 the new settemp is 22; in timer mode,
							// progress 25 gives 30 minutes.
							int changeTimer = _minMin + seekBar.getProgress();
							setDeviceState(listItems.keyAt(pos), "intervaltimeval", changeTimer);
						}
						else {
							int changeSetTemp = _minTemp + seekBar.getProgress();
							setDeviceState(listItems.keyAt(pos), "settemp", changeSetTemp);
						}
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						int pos = Integer.class.cast(seekBar.getTag());
						// Turns the list position into a child index among the visible views; rows
						// above the first visible one have no child and are skipped.
						int viewPos = pos - _listView.getFirstVisiblePosition();
						
						Log.d(TAG, "position : " + pos + " viewpos " + viewPos);
						
						if (viewPos < 0)
							return;
						
						ObjectMap obj = listItems.valueAt(pos);
						
						View v = _listView.getChildAt(viewPos);
						if (v == null)	return;
						
						try {
							isTimerModeOn = Boolean.parseBoolean(obj.get("intervaltimer").toString());
						} catch (Exception e) {
						}
						
						// Only the detail text of the visible cell changes while dragging; the
						// value is sent once, when the drag ends.
						if(isTimerModeOn) {
							// INTERVAL TIMER ON
							
							int changeTimer = _minMin + seekBar.getProgress();
							int changeCurTemp =  Integer.parseInt(obj.get("curtemp").toString());
							
							String TimerText = "<font color=" + getResources().getColor(R.color.nemoahn_green) + ">" +
									changeCurTemp + TEMP_SYMBOL + "</font>/<font color=" + getResources().getColor(R.color.nemoahn_red) + ">" + changeTimer + MIN_SYMBOL + "</font>" ;
							
							StyledTextView detailTextView =	(StyledTextView) ViewHolder.get(v, R.id.detailTextView);
							detailTextView.setText(Html.fromHtml(TimerText));

						}
						else {
							int changeSetTemp = _minTemp + seekBar.getProgress();
							int changeCurTemp =  Integer.parseInt(obj.get("curtemp").toString());
							
							// In temperature mode the dragged value is written into the row map,
							// so rebinding during a drag keeps it. This also runs when getView
							// calls setProgress, and then it writes back the same settemp.
							obj.put("settemp", changeSetTemp);
							
							String TempText = "<font color=" + getResources().getColor(R.color.nemoahn_green) + ">" +
									changeCurTemp + TEMP_SYMBOL + "</font>/<font color=" + getResources().getColor(R.color.nemoahn_red) + ">" + changeSetTemp + TEMP_SYMBOL + "</font>" ;
							
							StyledTextView detailTextView =	(StyledTextView) ViewHolder.get(v, R.id.detailTextView);
							detailTextView.setText(Html.fromHtml(TempText));
						}
					}
				});
			}
			
			ObjectMap obj = listItems.valueAt(position);
			
			// A missing row leaves the cell as inflated, with no data bound.
			if(obj == null) {
				return cv;
			}
			
			// If either key is missing or can't be parsed, the exception is ignored and the fields
			// keep what the previous bind set.
			try {
				isTimerModeOn = Boolean.parseBoolean(obj.get("intervaltimer").toString());
				timervalue = Integer.parseInt(obj.get("intervaltimeval").toString());
			} catch (Exception e) {
			}
			
			ViewHolder.get(cv, R.id.controlOutButton).setTag(position);
			ViewHolder.get(cv, R.id.controlHotWaterButton).setTag(position);
			ViewHolder.get(cv, R.id.controlScheduleButton).setTag(position);
			ViewHolder.get(cv, R.id.controlScheduleEditButton).setTag(position);
			ViewHolder.get(cv, R.id.controlSettingButton).setTag(position);
			ViewHolder.get(cv, R.id.controlIntervalButton).setTag(position);
			ViewHolder.get(cv, R.id.powerSwitch).setTag(position);
			ViewHolder.get(cv, R.id.seekbar).setTag(position);
			ViewHolder.get(cv, R.id.stateRunningImageView).setTag(position);
			ViewHolder.get(cv, R.id.controlIntervalButton).setSelected(isTimerModeOn);
			
			if (isTimerModeOn) {
				// INTERVAL TIMER ON
				((StyledTextView) ViewHolder.get(cv, R.id.titleTextView)).setText((String) obj.get("name"));
				((StyledTextView) ViewHolder.get(cv, R.id.minTempTextView)).setText(_minMin + MIN_SYMBOL);
				((StyledTextView) ViewHolder.get(cv, R.id.maxTempTextView)).setText(_maxMin + MIN_SYMBOL);
			}
			else {
				// INTERVAL TIMER OFF
				((StyledTextView) ViewHolder.get(cv, R.id.titleTextView)).setText((String) obj.get("name"));
				((StyledTextView) ViewHolder.get(cv, R.id.minTempTextView)).setText(_minTemp + TEMP_SYMBOL);
				((StyledTextView) ViewHolder.get(cv, R.id.maxTempTextView)).setText(_maxTemp + TEMP_SYMBOL);
			}
			
			int curtemp;
			try {
				curtemp =  (int) Float.parseFloat(obj.get("curtemp").toString());
			} catch (ClassCastException e) {
				curtemp =  Integer.parseInt(obj.get("curtemp").toString());
			}
			
			int settemp;
			try {
				settemp = (int) Float.parseFloat(obj.get("settemp").toString());
			} catch (ClassCastException e) {
				settemp = Integer.parseInt(obj.get("settemp").toString());
			}
			
			Switch powerSwitch = (Switch) ViewHolder.get(cv, R.id.powerSwitch);
			// The listener is removed while the switch is set from the data, so binding does not
			// fire onCheckedChanged and send a power setstate.
			powerSwitch.setOnCheckedChangeListener(null);
			powerSwitch.setChecked((Boolean) obj.get("power"));
			powerSwitch.setOnCheckedChangeListener(this);
			
			ImageView heatingImage = (ImageView) ViewHolder.get(cv, R.id.stateRunningImageView);
			// The heating icon appears only when "heating" holds a Boolean; a missing value fails
			// the unboxing and leaves it hidden.
			heatingImage.setVisibility(View.GONE);
			
			try {
				boolean isHeating = (Boolean) obj.get("heating");
				heatingImage.setImageResource(isHeating ? 
						R.drawable.ic_control_heating_on:R.drawable.ic_control_heating_off);
				heatingImage.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				heatingImage.setVisibility(View.GONE);
			}
			
			
			SeekBar sb = (SeekBar) ViewHolder.get(cv, R.id.seekbar);
			
			// The slider spans the width of the range, with progress clamped at 0. With 10 to 40
			// degrees and settemp 22 the max is 30 and the progress 12; with timervalue 30 it is
			// 55 and 25. The slider is disabled while power is off.
			if (isTimerModeOn) {
				sb.setMax(_maxMin - _minMin);
				sb.setEnabled((Boolean) obj.get("power"));
				sb.setProgress(Math.max(0, timervalue - _minMin));
			}
			else {
				sb.setMax(_maxTemp - _minTemp);
				sb.setEnabled((Boolean) obj.get("power"));
				sb.setProgress(Math.max(0, settemp - _minTemp));
			}
			
			StyledTextView detailTextView = (StyledTextView)ViewHolder.get(cv, R.id.detailTextView); 
			
			if (isTimerModeOn){
				detailTextView.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.nemoahn_green) + ">" +
						curtemp + TEMP_SYMBOL + "</font>/<font color=" + getResources().getColor(R.color.nemoahn_red) + ">" + timervalue + MIN_SYMBOL + "</font>"));
			}
			else {
				detailTextView.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.nemoahn_green) + ">" +
						curtemp + TEMP_SYMBOL + "</font>/<font color=" + getResources().getColor(R.color.nemoahn_red) + ">" + settemp + TEMP_SYMBOL + "</font>"));
			}
		
			
			ViewHolder.get(cv, R.id.controlScheduleButton).setSelected((Boolean) obj.get("schedule"));
			ViewHolder.get(cv, R.id.controlOutButton).setSelected((Boolean) obj.get("outdoor"));
			ViewHolder.get(cv, R.id.controlHotWaterButton).setSelected((Boolean) obj.get("hotwater"));

			// The overlay covers rows with a setting that has been sent but not yet confirmed.
			ViewHolder.get(cv, R.id.processOverlap).setVisibility(((Boolean)obj.get("isProcessing")) ? View.VISIBLE : View.GONE);
			return cv;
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
			// Returns the row's rcidx as its id.
			return listItems.keyAt(position);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Reads the row position that getView tagged onto the switch.
			int pos = Integer.class.cast(buttonView.getTag());
			// A refresh may have emptied the list while this row's old view is still shown.
			if (pos >= listItems.size()) {
				return;
			}
			setDeviceState(listItems.keyAt(pos), "power", isChecked);
		}
	}
}
