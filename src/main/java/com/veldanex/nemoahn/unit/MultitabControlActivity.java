/*
 * Shows one multi-switch power strip as a list of switch rows, plus total energy and cost for the
 * whole device, and lets the user toggle each switch or its schedule. On resume it registers for
 * XMPP messages and asks for the state. Each matching reply is passed through statePacketHandler
 * to the main thread. There it is merged into listStates, the row data the adapter draws. A toggle
 * goes through setDeviceState, which records the wanted value in settingStates. Rows stay marked
 * as processing and the state is asked for again until a reply matches every recorded value.
 */
package com.veldanex.nemoahn.unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.Settings;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultitabControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	static final String TAG = "MultitabControlActivity";
	
	/**
	 * Limits handed unchanged to ScheduleEditorActivity through the edit button's intent extras.
	 */
	static final int SCHEDULE_MAXPAGES = 7;
	static final int SCHEDULE_MAXEVENT = 42;

	private String _user;
	private int _index;
	private int _type;
	private String _name;
	private int _switchcnt;
	private boolean _schedule;

	/**
	 * Values the user has set but the device has not yet confirmed, keyed by switch index (swidx)
	 * and then by field name ("on" or "schedule").
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	/**
	 * Row data keyed by swidx; this same instance is given to the adapter, so every put or clear
	 * here changes what the list shows once it is notified.
	 */
	private SparseArray<ObjectMap> listStates;
	
	private String WATTHOUR_SYMBOL = "Wh";
	private String KWATTHOUR_SYMBOL = "kWh";
	private String WATT_SYMBOL = "W";
	private String COST_SYMBOL = NemoAhnApplication.getContext().getResources().getString(R.string.text_currency);
	
	/**
	 * Connection flag taken from the "connection" field of the latest getstate reply.
	 */
	private boolean connectState;
	
	RelativeLayout CurrentLayout;	StyledTextView powerTextView;
	StyledTextView costTextView;
	
	private ListView _listView;
	
	/**
	 * Milliseconds to wait before asking for the state again while a user setting is still
	 * pending.
	 */
	private final long DELAY = 3000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.outlet_control_activity);
		
		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_type = intent.getIntExtra("TYPE", -1);
		_name = intent.getStringExtra("NAME");
		_switchcnt = intent.getIntExtra("SWITCH_COUNT", 1);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);
		
		// The incoming intent is returned with RESULT_OK, so the caller gets back the same extras
		// it sent.
		setResult(RESULT_OK, intent);
		
		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();
		
		CurrentLayout = (RelativeLayout)findViewById(R.id.outletCurrentLayout);
		CurrentLayout.setVisibility(View.VISIBLE);
		
		StyledTextView titleTextView = (StyledTextView)findViewById(R.id.titleTextView);
		titleTextView.setText(_name);
		
		powerTextView = (StyledTextView)findViewById(R.id.powerTextView);
		powerTextView.setText("--/--");
		costTextView = (StyledTextView)findViewById(R.id.costTextView);
		costTextView.setText("--" + COST_SYMBOL);
		
		_listView = (ListView)findViewById(R.id.listView);
		_listView.setAdapter(new ContentListAdapter(this, R.layout.outlet_list_cell, listStates));
		_listView.setCacheColorHint(Color.WHITE);
		
		// Builds a getstate request that names only this device's index, so the reply carries a
		// single index entry for onMessage to match.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType("multitab");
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
		
		XMPPController.getInstance().addMessageListener(this);
		
		mainHandler.post(_showProgressRunnable);
		// Rows are dropped on each resume, so the list stays empty until a fresh getstate reply
		// fills it again.
		listStates.clear();
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Removing the listener here means replies that arrive while the screen is paused are
		// never merged.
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
	
	public void onRefresh(View view) {
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}
	
	public void onBack(View view) {
		finish();
	}
	
	@Override
	public void onMessage(String user, JsonPacket packet) {
		// Only replies from the same user are taken; requests and other traffic are ignored.
		if (!user.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
			return;
		}

		JsonPayload payload = packet.getPayload();
		
		int deviceCode = JsonPayload.getDeviceCode(payload.getDevType());
		// Replies for any device type other than code 0x1b are ignored; the child screens are
		// opened with this same code.
		if (deviceCode != 0x1b) {
			return;
		}
		
		// A reply may list several index entries, so the one whose "idx" equals this screen's
		// index is searched for; with no match the reply is dropped and the progress indicator
		// stays up.
		int pos = -1;
		int cnt = payload.getIndexCount();
		for (int i = 0; i < cnt; i++) {
			HashMap<String, Object> index = payload.getIndexItem(i);
			int _idx = Integer.parseInt(index.get("idx").toString());
			if (_idx == _index) {
				pos = i;
				break;
			}
		}
		
		if (pos < 0) {
			return;
		}
		
		mainHandler.post(_hideProgressRunnable);
		
		if (payload.getCommand().equalsIgnoreCase("devinfo")) {
			
		} else if (payload.getCommand().equalsIgnoreCase("getstate")) {
			
			// The matching entry is handed to statePacketHandler so it is merged on the handler's
			// thread rather than the one that delivered the message.
			statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(pos)));
		}
	}
	
	/**
	 * The index argument is a swidx key, not a list position; callers turn positions into keys
	 * with keyAt. A row for that key must already be in listStates, or the put below fails on
	 * null.
	 */
	private <T> void setDeviceState(int index, String key, T value) {
		HashMap<String, DeviceMetaEntry> states = settingStates.get(index);
		if (states == null) {
			states = new HashMap<String, DeviceMetaEntry>();
			settingStates.put(index, states);
		}
		
		// If a value is already pending for this key it is overwritten, so only the latest choice
		// is compared against later replies.
		DeviceMetaEntry meta = settingStates.get(index).get(key);
		if (meta == null) {
			meta = new DeviceMetaEntry<T>(value);
			settingStates.get(index).put(key, meta);
		} else {
			meta.setValue(value);
		}
		
		ObjectMap state;
		state = listStates.get(index);
		state.put(key, value);
		// The row is marked as processing at once, so its overlay shows until a reply confirms the
		// value.
		state.put("isProcessing", true);
		
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
		
		// The setstate request carries only the changed field for this one switch, wrapped as idx,
		// then switches, then swidx plus key.
		HashMap<String, Object> switchItem = new HashMap<String, Object>();
		switchItem.put("swidx", index);
		switchItem.put(key, value);
		List<Object> switches = new ArrayList<Object>();
		switches.add(switchItem);
		
		
		HashMap<String, Object> indexItem = new HashMap<String, Object>();
		indexItem.put("idx", _index);
		indexItem.put("switches", switches);
		
		JsonPayload payload = new JsonPayload();
		payload.setDevType("multitab");
		payload.setCommand("setstate");
		payload.addIndex(indexItem);
		
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, packet, null);
		
		// The state is asked for right after sending, so the pending value is checked against the
		// next reply.
		requestDeviceState();
	}
	
	/**
	 * Draws one row per switch from listStates and turns switch toggles into setstate requests.
	 */
	private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context context;
		private int resourceId;
		private SparseArray<ObjectMap> listItems;
		
		public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> listItems)
		{
			super();
			this.context = context;
			this.resourceId = resourceId;
			this.listItems = listItems;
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
			// The row id is the swidx key rather than the position.
			return listItems.keyAt(position);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (view == null) {
				LayoutInflater inflator = 
						(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflator.inflate(resourceId, parent, false);
				
				// Click listeners are attached only when a row view is first inflated. They read
				// the position from the view tag set on each bind, so a recycled view always acts
				// on the row it currently shows.
				ImageButton scheduleButton = (ImageButton)ViewHolder.get(view, R.id.controlScheduleButton);
				scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				scheduleButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int index = (Integer)view.getTag();
						ObjectMap schedule = listStates.valueAt(index);
						if (schedule != null) {
							boolean isSelected = !view.isSelected();
							view.setSelected(isSelected);
							// The button's selected state is flipped locally and then sent as the
							// new "schedule" value for that switch.
							setDeviceState(listStates.keyAt(index), "schedule", isSelected);
						}
					}
				});
				
				ImageButton eventButton = (ImageButton)ViewHolder.get(view, R.id.controlScheduleEditButton);
				eventButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				eventButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int index = (Integer)view.getTag();
						ObjectMap schedule = listStates.valueAt(index);
						if (schedule != null) {
							Intent intent = new Intent(MultitabControlActivity.this, ScheduleEditorActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (int)schedule.get("swidx"));
							intent.putExtra("TYPE", 0x1b);
							intent.putExtra("SCHEDULE_BITMAP", 0xd0);
							intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
							intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
							startActivityForResult(intent, 0);
						}
					}
				});
				
				ImageButton settingButton = (ImageButton)ViewHolder.get(view, R.id.controlSettingButton);
				settingButton.setVisibility(View.VISIBLE);
				settingButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int index = (Integer)view.getTag();
						ObjectMap schedule = listStates.valueAt(index);
						if (schedule != null) {
							Intent intent = new Intent(MultitabControlActivity.this, OutletSubDeviceInfoActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (int)schedule.get("swidx"));
							intent.putExtra("DEVICE_NAME", (String)schedule.get("name"));
							intent.putExtra("TYPE", 0x1b);
							startActivityForResult(intent, 0);
						}
					}
				});
			}
			
			ObjectMap item = listStates.valueAt(position);
			if (item != null) {
				StyledTextView textView;
				Switch statusSwitch;
				
				textView = (StyledTextView)ViewHolder.get(view, R.id.titleTextView);
				textView.setText((String)item.get("name"));
				
				statusSwitch = (Switch)ViewHolder.get(view, R.id.powerSwitch);
				// The listener is detached before setChecked so that binding a row does not fire
				// onCheckedChanged and send a setstate request.
				statusSwitch.setOnCheckedChangeListener(null);
				statusSwitch.setChecked((Boolean)item.get("on"));
				statusSwitch.setOnCheckedChangeListener(this);
				
				ViewHolder.get(view, R.id.controlScheduleButton).setTag(position);
				ViewHolder.get(view, R.id.controlScheduleEditButton).setTag(position);
				ViewHolder.get(view, R.id.controlSettingButton).setTag(position);
				ViewHolder.get(view, R.id.powerSwitch).setTag(position);	
				
				textView = (StyledTextView)ViewHolder.get(view, R.id.detailTextView);
				
				// If the cost unit cannot be read it stays 0, and the cost part shows "--".
				float costUnit = 0.0f;		
				try {
					costUnit = Settings.getInstance().getPowerCostUnit();
				} catch (Exception e) {}
				
				int wattHour = (int)item.get("watthour");
				int watt = (int)item.get("watt");
				
				// Detail reads watt-hours/watts/cost, with cost = watthour * unit / 1000 to one
				// decimal; for example 2500 Wh at a unit of 120 gives "2500/W/300.0".
				textView.setText(
					new StringBuilder().append(wattHour).append("/")
						.append(watt).append("/")
						.append(costUnit != 0.0f ? String.format("%.1f", wattHour * costUnit / 1000.0f) : "--").toString());
				
				Boolean scheduled = (Boolean)item.get("schedule");
				if (scheduled != null) {
					ViewHolder.get(view, R.id.controlScheduleButton).setSelected(scheduled.booleanValue());
				}
				
				// The overlay follows the isProcessing flag, which the reply handler sets while a
				// user value is still pending for this switch.
				ViewHolder.get(view, R.id.processOverlap)
						.setVisibility((boolean)item.get("isProcessing") ? View.VISIBLE : View.GONE);
				
			}
			
			return view;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag holds the list position, converted to the swidx key before the state is set.
			int index = (Integer)buttonView.getTag();
			setDeviceState(listStates.keyAt(index), "on", isChecked);
		}
	}
	
	/**
	 * The Handler is built while the activity is created, so it uses that thread's Looper and
	 * handleMessage may update views.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message message) {
			HashMap<String, Object> msg = (HashMap<String, Object>)message.obj;

			// Totals are summed over every switch in the reply.
			int watthour = 0;
			int watt = 0;
			
			connectState = Boolean.parseBoolean(msg.get("connection").toString());
			boolean isChangeEntry = false;
			
			List<Object> _temp = (List<Object>)msg.get("switches");
			for (Object item : _temp) {
				HashMap<String, Object> entry = (HashMap<String, Object>)item;
				int _swidx = (Integer)entry.get("swidx");
				
				ObjectMap currentState = new ObjectMap(entry);
				HashMap<String, DeviceMetaEntry> savedState = settingStates.get(_swidx);
				// A switch with nothing pending gets an empty map, so both checks below are
				// skipped.
				if (savedState == null) { savedState = new HashMap<String, DeviceMetaEntry>(); }
				
				DeviceMetaEntry currentMeta;
				
				boolean isChangeItem = false;
				
				// A pending user setting that the device has not applied yet overrides the reported value
				currentMeta = savedState.get("on");
				if (currentMeta != null) {
					// When the reply differs from the pending value, the user's value is shown and
					// the row stays processing. When the reply matches, the pending entry is
					// cleared, so later replies are shown as reported.
					if (!currentMeta.compare(currentState.get("on"))) {
						isChangeItem = true;
						currentState.put("on", currentMeta.getValue());
					} else {
						savedState.remove("on");
					}
				}
				
				currentMeta = savedState.get("schedule");
				if (currentMeta != null) {
					if (!currentMeta.compare(currentState.get("schedule"))) {
						isChangeItem = true;
						currentState.put("schedule", savedState.get("schedule").getValue());
					} else {
						savedState.remove("schedule");
					}
				}
				
				
				// A switch with no stored name gets a default of the multitab label plus its
				// swidx, which is also saved so the name stays the same next time.
				String name = Database.getInstance().getSubDeviceName(_user, 
						JsonPayload.getDeviceType(0x1b), _index, _swidx);
				if (name == null) {
					name = NemoAhnApplication.getContext().getResources().getString(R.string.text_multitab) + " " + _swidx;
					Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(0x1b), _index, _swidx, name);
				}
				
				watthour += (int)currentState.get("watthour");
				watt += (int)currentState.get("watt");
				
				currentState.put("name", name);
				currentState.put("isProcessing", isChangeItem);
				
				isChangeEntry |= isChangeItem;
				// Rows are added or replaced by swidx, so a switch missing from a reply keeps its
				// previous row.
				listStates.put(_swidx, currentState);
			}

			// While any switch still differs from the value the user set, only the rows are redrawn
			// (they may have been added) and the state is asked for again after DELAY milliseconds,
			// so totals only refresh once the device has applied every pending setting.
			if (isChangeEntry) {
				((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
				requestDeviceState(DELAY);
				return false;
			}
			
			
			
			String prefix;
			Integer postfix;	int length;
			
			// Count the decimal digits of the total watt-hours
			length = 0;
			postfix = watthour;
			while(postfix > 0) {
				postfix = postfix / 10;
				length++;
			}
			
			// Totals with fewer than 4 digits (including 0) are shown as plain Wh; for example 850
			// becomes "850Wh / 40W".
			if (length < 4) {
				prefix = WATTHOUR_SYMBOL;
				postfix = watthour;		
				powerTextView.setText(new StringBuilder().append(postfix).append(WATTHOUR_SYMBOL)
						.append(" / ").append(watt).append(WATT_SYMBOL).toString());
			} else {
				prefix = KWATTHOUR_SYMBOL;
				// From 4 to 6 digits, a total that is not a whole number of kWh gets 7 minus the
				// digit count as decimals. So 2500 shows as "2.500kWh" and 12345 with two
				// decimals. Whole kWh, and totals of 7 or more digits, use integer division: 3000
				// becomes "3kWh", and 1234567 becomes "1234kWh".
				if (length < 7 && watthour % 1000 != 0) {
					postfix = 7 - length;
					float value = (float)watthour / 1000.0f;
					String fv = new String("%." + postfix + "f");
					powerTextView.setText(new StringBuilder().
							append(String.format(fv, value)).append(KWATTHOUR_SYMBOL).append(" / ")
							.append(watt).append(WATT_SYMBOL).toString());
				} else {
					int value = watthour / 1000;
					String fv = new String("%d");
					powerTextView.setText(new StringBuilder().
							append(String.format(fv, value)).append(KWATTHOUR_SYMBOL).append(" / ")
							.append(watt).append(WATT_SYMBOL).toString());
				}
			}
			
			// The unit symbol and the trailing watt symbol are drawn at half size. lastIndexOf
			// picks the final "W", so the "W" inside "Wh" or "kWh" is not matched.
			SpannableString ss = new SpannableString(powerTextView.getText().toString());
			int marginLeft = powerTextView.getText().toString().indexOf(prefix);
			int marginRight = marginLeft + prefix.length();
			ss.setSpan(new RelativeSizeSpan(0.5f), marginLeft, marginRight, 0);
			marginLeft = powerTextView.getText().toString().lastIndexOf(WATT_SYMBOL);
			marginRight = marginLeft + WATT_SYMBOL.length();
			ss.setSpan(new RelativeSizeSpan(0.5f), marginLeft, marginRight, 0);
			powerTextView.setText(ss);
			
			
			float costUnit = 0.0f;
			
			try {
				costUnit = Settings.getInstance().getPowerCostUnit();
			} catch (Exception e) { }
			
			if (costUnit != 0.0f) {
				// Cost uses the same formula as each row's detail text, applied to the summed
				// watt-hours.
				costTextView.setText(String.format("%.1f", watthour * costUnit / 1000.0f) + COST_SYMBOL);
			} else {
				costTextView.setText("--" + COST_SYMBOL);
			}
			
			SpannableString symbols = new SpannableString(costTextView.getText().toString());
			int mLeft = costTextView.getText().toString().indexOf(COST_SYMBOL);
			int mRight = mLeft + COST_SYMBOL.length();
			symbols.setSpan(new RelativeSizeSpan(0.5f), mLeft, mRight, 0);
			costTextView.setText(symbols);

			
			((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();		
			return false;
		}
	});
}
