/*
 * Shows one thermostat's room controllers as a list and lets the user change each room's power,
 * set temperature, schedule, hot water and outdoor flags over XMPP. Each resume or refresh clears
 * the list and requests state. Matching getstate replies pass from onMessage to
 * statePacketHandler, which merges them into listStates, the SparseArray the adapter reads
 * directly. Edits go through setDeviceState, which shows the new value at once, remembers it in
 * settingStates and sends a setstate request. Until a reply reports that value, the merge keeps
 * showing the user's value, marks the row as processing and polls again.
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
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirconditionerListActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {

	
	static final String TAG = "AirconditionerListActivity";
	
	private ListView _listView;
	
	private String _user;
	/**
	 * Device index from the "INDEX" extra, -1 if absent; it is sent as "idx" in every request and
	 * is the only idx whose replies are accepted.
	 */
	private int _index;
	
	private String _name;	
	private boolean connectState;
	
	private String TEMP_SYMBOL;
	
	/**
	 * Temperature range from the extras; the seek bar spans _maxTemp - _minTemp steps and its
	 * progress is offset by _minTemp.
	 */
	private int _minTemp;
	private int _maxTemp;
	/**
	 * Decide whether the outdoor, hot water and schedule buttons show in each row; they are read
	 * only when a row view is first inflated.
	 */
	private boolean _outdoor;
	private boolean _hotWater;
	private boolean _schedule;
	private int _roomConCnt;
	
	/**
	 * Latest merged state of each room controller, keyed by its rcidx; SparseArray keeps keys
	 * ascending, so list position i is the i-th smallest rcidx.
	 */
	private SparseArray<ObjectMap> listStates;
	/**
	 * Values the user has set but the device has not yet confirmed, per rcidx and per field name.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	
	static final long DELAY = 3000L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.thermostat_list_activity );
		
		TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
		
		Intent intent = getIntent();

		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_name = intent.getStringExtra("NAME");
		_roomConCnt = intent.getIntExtra("ROOMCONCNT", -1);
		_minTemp = intent.getIntExtra("MIN_TEMP", -1);
		_maxTemp = intent.getIntExtra("MAX_TEMP", -1);
		_outdoor = intent.getBooleanExtra("OUTDOOR", false);
		_hotWater = intent.getBooleanExtra("HOTWATER", false);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);
		// Returns the launching intent unchanged as the result, with RESULT_OK.
		setResult(RESULT_OK, intent);
		
		
		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();
		
		((StyledTextView)findViewById(R.id.titleTextView)).setText(_name);
		_listView = (ListView)findViewById(R.id.listView);
		// The adapter holds this same listStates instance, so clearing or filling listStates
		// changes what the list shows once notifyDataSetChanged is called.
		_listView.setAdapter( new ContentListAdapter(this, R.layout.thermostat_list_cell, listStates) );
		_listView.setCacheColorHint(Color.WHITE);
		
		// The request asks for the state of the whole device under _index in one getstate packet;
		// it names no single room.
		_loadDeviceStateRunnable = new Runnable() {
					
					@Override
					public void run() {
						JsonPayload payload = new JsonPayload();
						payload.setDevType("thermostat");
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
		
		// Listening only between onResume and onPause means replies that arrive while paused are
		// never merged.
		XMPPController.getInstance().addMessageListener(this);
		
		mainHandler.post(_showProgressRunnable);
		// Clearing before requesting drops stale rows, so the list stays empty under the progress
		// indicator until the first reply.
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
	 * Takes a View, as a click handler does; it repeats the resume sequence without registering
	 * the listener again.
	 */
	public void onRefresh(View view) {
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}
	
	public void onBack(View view) {
		this.finish();
	}
	
	@Override
	public void onMessage(String user, JsonPacket packet) {
		// Only replies from the paired user are handled; requests, and replies for other device
		// types, are skipped.
		if( user.equals(_user) && packet.getType().equalsIgnoreCase("reply") ) {
			JsonPayload payload = packet.getPayload();
			if( !payload.getDevType().equalsIgnoreCase("thermostat") ) {
				return;
			}
			
			int pos = -1;
			int indexCount = payload.getIndexCount();
			// Finds which index item in the reply belongs to _index; each idx must print as a
			// plain integer such as "3", since Integer.parseInt throws on "3.0".
			for(int i=0;i<indexCount;i++) {
				int index = Integer.parseInt( (payload.getIndexItem(i))
												.get("idx").toString() );
				if( index == _index ) {
					pos = i;
					break;
				}
			}
			
			// A reply without our index leaves the progress indicator showing.
			if( pos < 0 ) {
				return;
			}
			
			mainHandler.post(_hideProgressRunnable);
			
			if( payload.getCommand().equalsIgnoreCase("devinfo") ) {
				// device info replies are ignored here
			} else if( payload.getCommand().equalsIgnoreCase("getstate") ) {
				// Hands the single matching index item to statePacketHandler. That Handler was
				// built with the thread that constructed the activity, so the merge and list
				// updates run on that thread's looper whatever thread delivered the message.
				statePacketHandler.sendMessage( statePacketHandler.obtainMessage(0, payload.getIndexItem(pos)) );
			}
		}
	}
	
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			
			HashMap<String, Object> indexItem = (HashMap<String, Object>) msg.obj;
			// connectState is recorded, but this handler does not otherwise use it.
			connectState = Boolean.parseBoolean( indexItem.get("connection").toString() );
			List<Map<String, Object>> roomCons = (List<Map<String, Object>>) indexItem.get("roomcons");
			
			boolean hasForceStateChanges = false;
			// Each roomcons entry must carry an Integer rcidx; a room missing from a reply keeps
			// its previous row in listStates.
			for(Map<String, Object> roomCon : roomCons) {
				int roomConIdx = (Integer)roomCon.get("rcidx");
				
				ObjectMap currentConState = new ObjectMap((HashMap<String, Object>)roomCon);
				boolean roomProcessing = false;
				
				// A fresh map is not stored back, so the removals below have no lasting effect on
				// it.
				HashMap<String, DeviceMetaEntry> savedStates = settingStates.get(roomConIdx);
				if (savedStates == null) { savedStates = new HashMap<String, DeviceMetaEntry>(); }
				
				int settemp = -1;
				int curtemp = -1;
				try {
					// Temperatures may arrive as numbers or strings; both are read through
					// toString and truncated toward zero, e.g. "23.7" becomes 23 and -0.5 becomes
					// 0.
					curtemp = (int) Float.parseFloat( currentConState.get("curtemp").toString() );
				} catch (ClassCastException e) {
					curtemp = Integer.parseInt( currentConState.get("curtemp").toString() );
				}
				try {
					settemp = (int) Float.parseFloat( currentConState.get("settemp").toString() );
				} catch (ClassCastException e) {
					settemp = Integer.parseInt( currentConState.get("settemp").toString() );
				}
				
				// values set by the user win until the device reports them back
				if ( savedStates.get("settemp") != null && !savedStates.get("settemp").compare(settemp) ) {
					// The row keeps the user's pending set temperature; curtemp is then left in
					// its raw reported form.
					currentConState.put("settemp", savedStates.get("settemp").getValue());
					roomProcessing = true;
				} else {
					// On a match both readings are stored as truncated ints and the pending
					// settemp is cleared, e.g. a pending 24 matched by a reported 24.0 (read as
					// 24) ends the override.
					currentConState.put("curtemp", curtemp);
					currentConState.put("settemp", settemp);
					savedStates.remove("settemp");
				}
				// Power, schedule, hotwater and outdoor follow the same rule but are compared
				// against the raw reported values.
				if ( savedStates.get("power") != null && !savedStates.get("power").compare(currentConState.get("power")) ) {
					currentConState.put("power", savedStates.get("power").getValue());
					roomProcessing = true;
				} else {
					savedStates.remove("power");
				}
				if ( savedStates.get("schedule") != null && !savedStates.get("schedule").compare(currentConState.get("schedule")) ) {
					currentConState.put("schedule", savedStates.get("schedule").getValue());
					roomProcessing = true;
				} else {
					savedStates.remove("schedule");
				}
				if ( savedStates.get("hotwater") != null && !savedStates.get("hotwater").compare(currentConState.get("hotwater")) ) {
					currentConState.put("hotwater", savedStates.get("hotwater").getValue());
					roomProcessing = true;
				} else {
					savedStates.remove("hotwater");
				}
				if ( savedStates.get("outdoor") != null && !savedStates.get("outdoor").compare(currentConState.get("outdoor")) ) {
					currentConState.put("outdoor", savedStates.get("outdoor").getValue());
					roomProcessing = true;
				} else {
					savedStates.remove("outdoor");
				}
				
				// Room names come from the local database under device type 2. An unnamed room
				// gets the text_room string, a space and its rcidx, and that default is saved so
				// later replies find it.
				String deviceName = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(2), _index, roomConIdx);
				if (deviceName == null) {
					deviceName = NemoAhnApplication.getContext().getResources().getString(R.string.text_room) + " " + roomConIdx;
					Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(2), _index, roomConIdx, deviceName);
				}
				currentConState.put("name", deviceName);
				
				// isProcessing drives the overlay in getView and must be set on every row, since
				// getView unboxes it as a Boolean.
				currentConState.put("isProcessing", roomProcessing);
				
				// One overridden room is enough to schedule the delayed re-poll for the whole
				// device.
				hasForceStateChanges |= roomProcessing;
				listStates.put( roomConIdx, currentConState );
			}
			
			// Any overridden field means the device has not caught up yet, so the state is polled
			// again after DELAY (3000 ms). In either case the adapter is refreshed once after all
			// rooms are merged.
			if (hasForceStateChanges) {
				requestDeviceState(DELAY);
				((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
			} else {
				((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
			}
			
			// Returning false lets Handler.handleMessage also run, which does nothing for a plain
			// Handler.
			return false;
		}
	});
	
	/**
	 * Positions are SparseArray indices; each control turns its position back into an rcidx with
	 * keyAt before calling setDeviceState.
	 */
	private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		
		private Context context;
		private int resourceId;
		private SparseArray<ObjectMap> sortArray;
		
		public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> unsortArray) {
			this.context = context;
			this.resourceId = resourceId;
			this.sortArray = unsortArray;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners are attached only when a row is inflated. They read the row's position
			// from the view tag, which every bind below resets, so recycled rows act on the room
			// they now show.
			if ( convertView == null ) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(resourceId, parent, false);
				
				ImageButton btn = (ImageButton)ViewHolder.get(convertView, R.id.controlOutButton);
				btn.setVisibility( _outdoor ? View.VISIBLE : View.GONE );
				btn.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer)v.getTag();
						// The button's selected state flips at once for feedback; the confirmed
						// value arrives later through the merge.
						boolean state = !v.isSelected();
						v.setSelected( state );
						setDeviceState(sortArray.keyAt(position), "outdoor", state);
					}
				} );
				
				btn = (ImageButton)ViewHolder.get(convertView, R.id.controlHotWaterButton);
				btn.setVisibility( _hotWater ? View.VISIBLE : View.GONE );
				btn.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer)v.getTag();
						boolean state = !v.isSelected();
						v.setSelected( state );
						setDeviceState(sortArray.keyAt(position), "hotwater", state);
					}
				} );
				
				btn = (ImageButton)ViewHolder.get(convertView, R.id.controlScheduleButton);
				btn.setVisibility( _schedule ? View.VISIBLE : View.GONE );
				btn.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer)v.getTag();
						boolean state = !v.isSelected();
						v.setSelected( state );
						setDeviceState(sortArray.keyAt(position), "schedule", state);
					}
				} );
				
				btn = (ImageButton)ViewHolder.get(convertView, R.id.controlScheduleEditButton);
				// Always hidden here; its handler would open ScheduleEditorActivity for the row's
				// rcidx.
				btn.setVisibility( View.GONE );
				btn.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer)v.getTag();
						ObjectMap item = sortArray.valueAt(position);
						if( item != null ) {
							Intent intent = new Intent(AirconditionerListActivity.this, ScheduleEditorActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (Integer)item.get("rcidx"));
							
							startActivityForResult(intent, 0);
						}
					}
				} );
				
				btn = (ImageButton)ViewHolder.get(convertView, R.id.controlSettingButton);
				btn.setVisibility( View.VISIBLE );
				btn.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer)v.getTag();
						ObjectMap item = sortArray.valueAt(position);
						if( item != null ) {
							Intent intent = new Intent(AirconditionerListActivity.this, SubDeviceInfoActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (Integer)item.get("rcidx"));
							intent.putExtra("DEVICE_NAME", (String)item.get("name"));
							// TYPE 2 matches the device type used for the name lookup in
							// statePacketHandler.
							intent.putExtra("TYPE", 2);
							
							startActivityForResult(intent, 0);
						}
					}
				});
				
				SeekBar bar = (SeekBar)ViewHolder.get(convertView, R.id.seekbar);
				bar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int position = (Integer)seekBar.getTag();
						
						// Progress maps back to degrees: with _minTemp 18, a progress of 5 sends
						// 23. Only the release sends a setstate, not each step while dragging.
						int targetTemp = seekBar.getProgress()+_minTemp;
						
						setDeviceState(sortArray.keyAt(position), "settemp", targetTemp);
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						int position = (Integer)seekBar.getTag();
						// Converts the adapter position to a child index among visible rows, e.g.
						// position 7 with first visible 5 is child 2; rows that are not visible
						// are skipped.
						int viewPos = position-_listView.getFirstVisiblePosition();
						
						Log.d(TAG, "position : " + position+ " viewpos " + viewPos);
						
						if( viewPos < 0) {
							return;
						}
						
						// fromUser is not checked, so this can also run for setProgress in getView
						// and write the bar's value into the row's settemp.
						ObjectMap listItem = sortArray.valueAt(position);
						View targetView = _listView.getChildAt(viewPos);
						
						if( targetView == null ) {
							return;
						}
						
						int targetTemp = seekBar.getProgress()+_minTemp;
						
						int curTemp = (int) Float.parseFloat( listItem.get("curtemp").toString() );
						listItem.put("settemp", targetTemp);
						
						String temp = "<font color=" + getResources().getColor(R.color.nemoahn_green) + ">" 
										+ curTemp + TEMP_SYMBOL + "</font>/<font color=" + getResources().getColor(R.color.nemoahn_red) + ">" 
										+ targetTemp + TEMP_SYMBOL + "</font>";
						
						((StyledTextView)ViewHolder.get(targetView, R.id.detailTextView)).setText( Html.fromHtml(temp) );
					}
				});
			}
			
			// Reads listStates directly, the same array as sortArray.
			ObjectMap listItem = listStates.valueAt(position);
			
			if( listItem == null ) return convertView;

			ViewHolder.get(convertView, R.id.controlOutButton).setTag(position);
			ViewHolder.get(convertView, R.id.controlHotWaterButton).setTag(position);
			ViewHolder.get(convertView, R.id.controlScheduleButton).setTag(position);
			ViewHolder.get(convertView, R.id.controlScheduleEditButton).setTag(position);
			ViewHolder.get(convertView, R.id.controlSettingButton).setTag(position);
			
			ViewHolder.get(convertView, R.id.powerSwitch).setTag(position);
			ViewHolder.get(convertView, R.id.seekbar).setTag(position);
			
			((StyledTextView)ViewHolder.get(convertView, R.id.titleTextView)).setText( (String)listItem.get("name") );
			
			((StyledTextView)ViewHolder.get(convertView, R.id.minTempTextView)).setText( _minTemp + TEMP_SYMBOL );
			((StyledTextView)ViewHolder.get(convertView, R.id.maxTempTextView)).setText( _maxTemp + TEMP_SYMBOL );
			
			int settemp = -1;
			int curtemp = -1;
			try {
				curtemp = (int) Float.parseFloat( listItem.get("curtemp").toString() );
			} catch (ClassCastException e) {
				curtemp = Integer.parseInt( listItem.get("curtemp").toString() );
			}
			try {
				settemp = (int) Float.parseFloat( listItem.get("settemp").toString() );
			} catch (ClassCastException e) {
				settemp = Integer.parseInt( listItem.get("settemp").toString() );
			}
			
			Switch powerSwitch = (Switch)ViewHolder.get(convertView, R.id.powerSwitch);
			// The listener is removed while the checked state is set, so binding a row does not
			// send a power setstate.
			powerSwitch.setOnCheckedChangeListener( null );
			powerSwitch.setChecked( (Boolean)listItem.get("power") );
			powerSwitch.setOnCheckedChangeListener( this );
			
			SeekBar bar = (SeekBar)ViewHolder.get(convertView, R.id.seekbar);
			// A range of 18 to 30 gives a max of 12; a settemp of 25 sets progress 7, and one
			// below 18 is clamped to 0.
			bar.setMax( _maxTemp-_minTemp );
			bar.setEnabled( (Boolean)listItem.get("power") );
			bar.setProgress( Math.max(0, settemp-_minTemp) );
			
			String temp = "<font color=" + getResources().getColor(R.color.nemoahn_green) + ">" 
									+ curtemp + TEMP_SYMBOL + "</font>/<font color=" + getResources().getColor(R.color.nemoahn_red) + ">" 
									+ settemp + TEMP_SYMBOL + "</font>";
			((StyledTextView)ViewHolder.get(convertView, R.id.detailTextView)).setText( Html.fromHtml(temp) );
			
			// Power, schedule, outdoor and hotwater must be Booleans in every row, since each is
			// unboxed here.
			ViewHolder.get(convertView, R.id.controlScheduleButton).setSelected( (Boolean)listItem.get("schedule") );
			ViewHolder.get(convertView, R.id.controlOutButton).setSelected( (Boolean)listItem.get("outdoor") );
			ViewHolder.get(convertView, R.id.controlHotWaterButton).setSelected( (Boolean)listItem.get("hotwater") );
			
			ViewHolder.get(convertView, R.id.processOverlap).setVisibility( ((Boolean)listItem.get("isProcessing")) ? View.VISIBLE : View.GONE );
			
			return convertView;
		}

		@Override
		public int getCount() {
			return sortArray.size();
		}

		@Override
		public Object getItem(int position) {
			return sortArray.valueAt(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the room's rcidx.
			return sortArray.keyAt(position);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			int position = (Integer)buttonView.getTag();
			setDeviceState(sortArray.keyAt(position), "power", isChecked);
		}
	}
	
	/**
	 * Records the user's choice in settingStates before sending, so later getstate replies that
	 * still carry the old value are overridden by statePacketHandler. The entry is removed once a
	 * reply reports the same value.
	 */
	private <T> void setDeviceState(int index, String key, T value) {
		
		// The per-room pending map is created on the first edit; a repeated edit of the same field
		// overwrites its pending value.
		if (settingStates.get(index) == null) { settingStates.put(index, new HashMap<String, DeviceMetaEntry>()); }
		DeviceMetaEntry entry = settingStates.get(index).get(key);
		if (entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStates.get(index).put(key, entry);
		} else {
			entry.setValue(value);
		}
		
		// The room must already be in listStates; the edited value and the processing flag show
		// immediately.
		ObjectMap dseItem = listStates.get(index);
		dseItem.put(key, value);
		dseItem.put("isProcessing", true);
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		
		// The setstate payload holds only the changed field for one room: idx, then roomcons with
		// a single map of rcidx and the key.
		HashMap<String, Object> newState = new HashMap<String, Object>();
		newState.put("rcidx", index);
		newState.put(key, value);
		
		List<Map<String, Object>> states = new ArrayList<Map<String,Object>>();
		states.add(newState);
		
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put( "idx", _index );
		data.put( "roomcons", states);
		
		JsonPayload payload = new JsonPayload();
		payload.setDevType("thermostat");
		payload.setCommand("setstate");
		payload.addIndex(data);
		
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		
		XMPPController.getInstance().sendMessage(_user, packet, null);
		// Polls right after sending, so the first reply is checked against the pending value;
		// while it still differs, the merge keeps polling every DELAY.
		requestDeviceState();
	}
	
}
