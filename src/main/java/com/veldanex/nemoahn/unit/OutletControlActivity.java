/*
 * Shows one multi-switch power outlet, lets the user switch each socket and its schedule, and
 * shows power use, cost and an optional power limit. The screen asks the device for its state over
 * XMPPController. onMessage picks out replies for this user and device index and passes the
 * matching item to statePacketHandler. The handler fills listStates, which ContentListAdapter
 * draws, and updates the totals and the limit spinner. User actions go through setDeviceState or
 * setDeviceLimit, which send a request and then ask for state again. Values that are sent but not
 * yet confirmed are kept in settingStates, and state is polled again until the device reports
 * them.
 */
package com.veldanex.nemoahn.unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import java.util.Map;

public class OutletControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	/**
	 * Paging and event limits passed unchanged to ScheduleEditorActivity.
	 */
	static final int SCHEDULE_MAXEVENT = 42;
	static final int SCHEDULE_MAXPAGES = 7;
	static final String TAG = "OutletControlActivity";
	
	private int _index;
	private int _type;
	private String _user;
	private String _name;
	private int _switchcnt;
	private boolean _schedule;
	private int _outlettype;

	private String WATTHOUR_SYMBOL = "Wh";
	private String KWATTHOUR_SYMBOL = "kWh";
	private String WATT_SYMBOL = "W";
	private String COST_SYMBOL = NemoAhnApplication.getContext().getResources().getString(R.string.text_currency);
	
	/**
	 * Values sent to the device but not yet confirmed, keyed by switch index and then by field
	 * ("on" or "schedule"). statePacketHandler drops an entry once a reply matches it.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	/**
	 * Row data keyed by switch index. SparseArray keeps keys sorted, so list position p is the
	 * p-th smallest switch index, and keyAt(p) turns a position back into a switch index.
	 */
	private SparseArray<ObjectMap> listStates;
	
	private boolean connectState;
	
	private Spinner spinner;
	
	StyledTextView powerTextView;
	StyledTextView costTextView;
	
	RelativeLayout CurrentLayout;
	LinearLayout limitLayout;
	private ListView _listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.outlet_control_activity);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		// Missing extras fall back to -1, 1, false and 0. A reply is used only when one of its
		// index items has "idx" equal to _index.
		_index = intent.getIntExtra("INDEX", -1);
		_type = intent.getIntExtra("TYPE", -1);
		_name = intent.getStringExtra("NAME");
		_switchcnt = intent.getIntExtra("SWITCH_COUNT", 1);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);
		_outlettype = intent.getIntExtra("OUTLET_TYPE", 0);

		// The result is set to OK up front, so the caller gets RESULT_OK with the launch extras
		// however the screen is closed.
		setResult(RESULT_OK, intent);
		
		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();
		
		StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
		titleTextView.setText(_name);

		powerTextView = (StyledTextView) findViewById(R.id.powerTextView);
		powerTextView.setText("--/--");

		costTextView = (StyledTextView) findViewById(R.id.costTextView);
		costTextView.setText("--"+COST_SYMBOL);
		
		_listView = (ListView) findViewById(R.id.listView);
		// The adapter holds this same listStates instance, so filling listStates and calling
		// notifyDataSetChanged is enough to redraw the rows.
		_listView.setAdapter(new ContentListAdapter(this, R.layout.outlet_list_cell, listStates));
		_listView.setCacheColorHint(0xffffffff);

		limitLayout = (LinearLayout)findViewById(R.id.limitLayout);
		spinner = (Spinner) findViewById(R.id.limitValueSpinner);
		// The list holds 23 values: 0 at index 0, then 100 through 2200 in steps of 100.
		// statePacketHandler finds the spinner position of a reported limit with indexOf.
		spinnerList.add(0);
		for (int i = 100; i <= 2200; i += 100) {
			spinnerList.add(i);
		}
		ArrayAdapter<Integer> adapterLimit = new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_activated_1, spinnerList);
		adapterLimit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterLimit);
		// A limit is sent only when all three hold: the selection is not position 0, it is not the
		// first nonzero selection, and it was not flagged as caused by a received state.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) { // reject "0W"
					if (!_isFirstSpinner) { // recover spinner state
						// Asking for state again lets the reply move the spinner back to the
						// device's limit, so 0 is never sent as a limit.
						requestDeviceState();
					}
				} else {
					if (_isFirstSpinner) { // reject first spinner setting
						_isFirstSpinner = false;
					} else {
						if (_isRecvMessage) {
							// selection was made by a received state, not by the user
							_isRecvMessage = false;
						} else {
							// The item is read back from the spinner, so the value sent is one of
							// the 23 list entries.
							Integer limit = (Integer)spinner.getItemAtPosition(position);
							setDeviceLimit(limit);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		if (_outlettype > 0) {
			limitLayout.setVisibility(View.VISIBLE);
		}

		// Raises _isRecvMessage before sending, so a spinner change caused by the coming reply is
		// not sent back to the device as a new limit.
		_loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
				_isRecvMessage = true;

                JsonPayload payload = new JsonPayload();
                payload.setDevType("outlet");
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
	} // [end] onCreate

	@Override
	protected void onResume() {
		super.onResume();

		XMPPController.getInstance().addMessageListener(this);

		// listStates is emptied on every resume, so the rows are rebuilt only from a fresh reply
		// and not from data held over from before the pause.
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// Once paused, replies are no longer delivered here, so nothing touches the views while
		// the screen is in the background.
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
	public void onMessage(String user, JsonPacket jsonPacket) {
		// Replies from other users are ignored, since several devices can report through the same
		// controller.
		if (!user.equals(_user)) {
			return;
		}
		
	    String type = jsonPacket.getType();
		
	    if (type.equalsIgnoreCase("reply")) {
	    	JsonPayload jsonPayload = jsonPacket.getPayload();
	    	int deviceCode = JsonPayload.getDeviceCode(jsonPayload.getDevType());
	    	
	    	// Code 7 is the outlet code this screen also uses for its database lookups and as the
	    	// TYPE extra.
	    	if (deviceCode != 7) {
	    		return;
	    	}
	    	
	    	// find index
	    	int index;
	    	// Walks the index items until one has "idx" equal to _index. When none matches, index
	    	// ends equal to the count and the reply is dropped.
	    	for (index = 0; index < jsonPayload.getIndexCount(); index++) {
	    		HashMap<String, Object> indexItem = jsonPayload.getIndexItem(index);
	    		int deviceIdx = Integer.parseInt(indexItem.get("idx").toString());
	    		if (deviceIdx == _index) {
	    			break;
	    		}
	    	}
	    	if (index >= jsonPayload.getIndexCount()) {
	    		return;
	    	}
			
			// The progress indicator is hidden for any reply about this device, including
			// "devinfo" replies that need no other handling.
			mainHandler.post(_hideProgressRunnable);
			
	    	String command = jsonPayload.getCommand();
	    	if (command.equalsIgnoreCase("devinfo")) {
	    		;
	    	} else if (command.equalsIgnoreCase("getstate")) {
	    		// Hands the matching item to statePacketHandler. That Handler is built on the
	    		// activity's thread when the field is set, so the view updates run there,
	    		// whichever thread calls onMessage.
	    		statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, jsonPayload.getIndexItem(index)));
	    	}
	    }
	}

	/**
	 * Wait used between polls while a sent change is still not reported back by the device.
	 */
	final private long DELAY = 3000;
	List<Integer> spinnerList = new ArrayList<Integer>();
	/**
	 * Flags taken from the last complete state reply and forwarded unchanged to
	 * OutletSubDeviceInfoActivity.
	 */
	private boolean _userpush = false;
	private boolean _systempush = false;
	private boolean _schedulepush = false;
	private boolean _limitenable = false;
	/**
	 * Starts true, so the spinner selection caused by the first reply is not sent back as a limit.
	 */
	private boolean _isRecvMessage = true;
	private boolean _isFirstSpinner = true;

	/**
	 * Rebuilds each row from a "getstate" item, puts pending user values over the reported ones,
	 * and then fills in the totals, cost and limit. The totals are drawn only when no switch is
	 * still pending.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			HashMap<String, Object> indexItem = (HashMap<String, Object>) message.obj;

			connectState = Boolean.parseBoolean(indexItem.get("connection").toString());
			List<Map<String, Object>> switches = (List<Map<String, Object>>) indexItem.get("switches");

			int watt = 0; //total watt
			int watthour = 0; //total watt-hours
			boolean process = false;
			for (Map<String, Object> switchItem : switches) {
				boolean processing = false;

				int swIndex = (Integer) switchItem.get("swidx");
				ObjectMap states = new ObjectMap((HashMap<String, Object>) switchItem);
				// When nothing is pending for this switch, the new map is left unstored and only
				// makes both checks below find nothing.
				HashMap<String, DeviceMetaEntry> temp = settingStates.get(swIndex);
				if (temp == null) {
					temp = new HashMap<String, DeviceMetaEntry>();
				}

				// Example: the user turned switch 2 on, but the device still says off. The row
				// keeps showing on with the processing overlay. Once a reply says on, the entry is
				// removed and the reported value is shown.
				DeviceMetaEntry entry = temp.get("on");
				if (entry != null && !entry.compare(states.get("on"))) {
					states.put("on", entry.getValue());
					processing = true;
				} else if (entry != null) {
					temp.remove("on");
				}
				entry = temp.get("schedule");
				if (entry != null && !entry.compare(states.get("schedule"))) {
					states.put("schedule", temp.get("schedule").getValue());
					processing = true;
				} else if (entry != null) {
					temp.remove("schedule");
				}

				// A switch with no stored name gets the localized outlet label plus its index, and
				// that name is saved so later replies find it.
				String subDeviceName = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(7), _index, swIndex);
				if (subDeviceName == null) {
					subDeviceName = NemoAhnApplication.getContext().getResources().getString(R.string.text_outlet) + " "  + swIndex;
					Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(7), _index, swIndex, subDeviceName);
				}

				//total watt-hours
				int subDevWatthour = (Integer)states.get("watthour");
				// The reply must give "watthour" and "watt" as Integer values, or the casts fail.
				// The totals add up every switch.
				watthour = watthour + subDevWatthour;

				//sub-device watt
				int subDevWatt = (Integer)states.get("watt");
				watt = watt + subDevWatt;

				states.put("name", subDeviceName);
				states.put("isProcessing", processing);

				process |= processing;
				listStates.put(swIndex, states);
			}

			// While any switch is pending, only the rows are refreshed and state is asked for
			// again after DELAY. The totals, cost, flags and spinner keep their earlier values
			// until a reply with nothing pending arrives.
			if (process) {
				((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
				requestDeviceState(DELAY);
				return false;
			}

			// A missing key makes toString throw. The exception is swallowed, which leaves that
			// flag and the ones after it unchanged.
			try{
				_userpush = Boolean.parseBoolean(indexItem.get("userpush").toString());
				_systempush = Boolean.parseBoolean(indexItem.get("systempush").toString());
				_schedulepush = Boolean.parseBoolean(indexItem.get("schedulepush").toString());
				_limitenable = Boolean.parseBoolean(indexItem.get("limit_enable").toString());
			}catch(Exception e){

			}

			// Counts the decimal digits of watthour. A total of 0 or less counts as 0 digits and
			// so is shown in Wh.
			int wattLength = 0;
			for(int watt_temp = watthour ; watt_temp>0; watt_temp /= 10)
				wattLength ++;

			String wattStr;
			String symbolStr = null;
			// With fewer than 4 digits the value is shown in Wh, for example "950Wh / 40W".
			if (wattLength < 4) {
				symbolStr = WATTHOUR_SYMBOL; // Wh
				wattStr = watthour + WATTHOUR_SYMBOL + " / " + watt + WATT_SYMBOL;
			} else {
				symbolStr = KWATTHOUR_SYMBOL; // kWh
				// With 4 to 6 digits and a remainder, the value is shown with 7 minus the digit
				// count decimals: 1500 has 4 digits and shows as "1.500kWh". A whole thousand such
				// as 2000, or any value of 7 or more digits, shows as integer kWh, so 1234567
				// shows as "1234kWh".
				if (wattLength < 7 && watthour%1000 != 0) {
					int decimalPoint = 7-wattLength;
					float convertedWatthour = (float)watthour/1000;
					String formatString = "%." + (decimalPoint) + "f";
					wattStr = String.format(new String(formatString), convertedWatthour) + KWATTHOUR_SYMBOL + " / " + watt + WATT_SYMBOL;
				} else {
					int convertedWatthour = watthour/1000;
					String formatString = "%d";
					wattStr = String.format(new String(formatString), convertedWatthour) + KWATTHOUR_SYMBOL + " / " + watt + WATT_SYMBOL;
				}
			}

			SpannableString wattWithSizeSpan = new SpannableString(wattStr);
			// The energy unit and the trailing watt unit are drawn at half size. lastIndexOf finds
			// the final "W", which belongs to the watt figure because the string ends with it.
			int startWatthour = wattStr.indexOf(symbolStr);
			int endWatthour = startWatthour + symbolStr.length();
			wattWithSizeSpan.setSpan(new RelativeSizeSpan(0.5f), startWatthour, endWatthour, 0);

			int startWatt = wattStr.lastIndexOf(WATT_SYMBOL);
			int endWatt = startWatt + WATT_SYMBOL.length();
			wattWithSizeSpan.setSpan(new RelativeSizeSpan(0.5f), startWatt, endWatt, 0);

			powerTextView.setText(wattWithSizeSpan);

			float powerUnit = 0;

			try {
				// A failure reading the cost unit leaves it at 0, which shows "--" instead of a
				// cost.
				powerUnit = Settings.getInstance().getPowerCostUnit();
			} catch (Exception e) {
				;
			}

			String costStr;
			if (powerUnit != 0) {
				// The unit is applied per 1000 Wh, so 1500 Wh at a unit of 200 gives "300.0".
				float convertedWatthour = watthour*powerUnit/1000;
				String formatString = "%.1f";
				costStr = String.format(new String(formatString), convertedWatthour) + COST_SYMBOL;
			} else {
				costStr = "--" + COST_SYMBOL;
			}

			SpannableString costWithSizeSpan = new SpannableString(costStr);
			int startCost =costStr.indexOf(COST_SYMBOL);
			int endCost = startCost + COST_SYMBOL.length();
			costWithSizeSpan.setSpan(new RelativeSizeSpan(0.5f), startCost, endCost, 0);
			costTextView.setText(costWithSizeSpan);

			// Only outlet type 1 moves the spinner to the reported limit. _isRecvMessage is
			// cleared here right after the selection call.
			if(_outlettype== 1)
			{
				Integer setLimitWatt = (Integer)indexItem.get("limit");
				int index = spinnerList.indexOf(setLimitWatt);
				spinner.setSelection(index);
				_isRecvMessage = false;
			}

			BaseAdapter adapter = (BaseAdapter) _listView.getAdapter();
			adapter.notifyDataSetChanged();
			return false;
		}
	});

	/**
	 * Sends a "powerlimit" request with this device's index and the chosen value, then asks for
	 * state so the reply shows the result.
	 */
	private <T> void setDeviceLimit(T value) {
		mainHandler.post(_showProgressRunnable);

		HashMap<String, Object> index = new HashMap<String, Object>();
		index.put("idx", _index);
		index.put("limit", value);

		JsonPayload jsonPayload = new JsonPayload();
		jsonPayload.setDevType("outlet");
		jsonPayload.setCommand("powerlimit");
		jsonPayload.addIndex(index);

		JsonPacket jsonPacket = new JsonPacket();
		jsonPacket.setType("request");
		jsonPacket.setPayload(jsonPayload);

		XMPPController.getInstance().sendMessage(_user, jsonPacket, null);

		requestDeviceState();
	}

	/**
	 * Records the value as pending, updates the row at once with the processing overlay, and sends
	 * a "setstate" for one switch. The row for swIndex must already be in listStates. This holds
	 * because the method is called only from row controls.
	 */
	private <T> void setDeviceState(int swIndex, String key, T value) {
		if (settingStates.get(swIndex) == null) {
			settingStates.put(swIndex, new HashMap<String, DeviceMetaEntry>());
		}
		// Sending the same key again replaces the pending value, so only the latest choice is
		// waited for.
		DeviceMetaEntry entry = settingStates.get(swIndex).get(key);

		if (entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStates.get(swIndex).put(key, entry);
		} else {
			entry.setValue(value);
		}

		ObjectMap items = listStates.get(swIndex);
		items.put(key, value);
		items.put("isProcessing", true);

		BaseAdapter adapter = (BaseAdapter) _listView.getAdapter();
		adapter.notifyDataSetChanged();
		
		// The payload carries a single switch entry, holding "swidx" and the changed key, under
		// the device's "idx".
		HashMap<String, Object> swItem = new HashMap<String, Object>();
		swItem.put("swidx", swIndex);
		swItem.put(key, value);

		List<HashMap<String, Object>> switches = new ArrayList<HashMap<String, Object>>();
		switches.add(swItem);

		HashMap<String, Object> index = new HashMap<String, Object>();
		index.put("idx", _index);
		index.put("switches", switches);

		JsonPayload jsonPayload = new JsonPayload();
		jsonPayload.setDevType("outlet");
		jsonPayload.setCommand("setstate");
		jsonPayload.addIndex(index);

		JsonPacket jsonPacket = new JsonPacket();
		jsonPacket.setType("request");
		jsonPacket.setPayload(jsonPayload);

		XMPPController.getInstance().sendMessage(_user, jsonPacket, null);
		
		requestDeviceState();
	}

	/**
	 * Draws one row per entry in listItems and sends switch and schedule changes through
	 * setDeviceState. Each control's position tag is set on every getView, while its listener is
	 * set only once.
	 */
	private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context context;
		private int resourceId;
		private SparseArray<ObjectMap> listItems;

		public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> listItems) {
			super();
			this.context = context;
			this.resourceId = resourceId;
			this.listItems = listItems;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Click listeners are attached only when a row is inflated. They read the row position
			// from the view tag, so a recycled view acts on the row it currently shows.
			if (view == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				view = layoutInflater.inflate(resourceId, parent, false);

				ImageButton schedulerButton = (ImageButton) ViewHolder.get(view, R.id.controlScheduleButton);
				schedulerButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				schedulerButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int position = (Integer)view.getTag();
						ObjectMap listItem = listItems.valueAt(position);
						if (listItem == null) {
							return;
						}
						// The button's selected state stands for the schedule flag. It is flipped
						// locally and sent. The value shown is then reset from listStates on the
						// next getView.
						boolean selected = !view.isSelected();
						view.setSelected(selected);
						setDeviceState(listStates.keyAt(position), "schedule", selected);
					}
				});
				
				ImageButton scheduleEditorButton = (ImageButton) ViewHolder.get(view, R.id.controlScheduleEditButton);
				scheduleEditorButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				scheduleEditorButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int position = (Integer)view.getTag();
						ObjectMap listItem = listItems.valueAt(position);
						if (listItem == null) {
							return;
						}
						Intent intent = new Intent(OutletControlActivity.this, ScheduleEditorActivity.class);
						intent.putExtra("USER", _user);
						intent.putExtra("INDEX", _index);
						intent.putExtra("SUB_INDEX", (Integer)listItem.get("swidx"));
						intent.putExtra("TYPE", 7);
						intent.putExtra("SCHEDULE_BITMAP", 208);
						intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
						intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
						startActivityForResult(intent, 0);	//액티비티 종료시 OnActivityResult 호출
					}
				});

				ImageButton settingButton = (ImageButton) ViewHolder.get(view, R.id.controlSettingButton);
				settingButton.setVisibility(View.VISIBLE);
				settingButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int position = (Integer)view.getTag();
						ObjectMap listItem = listItems.valueAt(position);
						if (listItem == null) {
							return;
						}

						Intent intent = new Intent(OutletControlActivity.this, OutletSubDeviceInfoActivity.class);
						intent.putExtra("USER", _user);
						intent.putExtra("INDEX", _index);
						intent.putExtra("SUB_INDEX", (Integer)listItem.get("swidx"));
						intent.putExtra("DEVICE_NAME", (String) listItem.get("name"));
						intent.putExtra("TYPE", 7);
						intent.putExtra("USERPUSH", _userpush);
						intent.putExtra("SYSTEMPUSH", _systempush);
						intent.putExtra("SCHEDULEPUSH", _schedulepush);
						intent.putExtra("LIMITENABLE", _limitenable);
						intent.putExtra("OUTLET_TYPE", _outlettype);

						startActivityForResult(intent, 0);	//액티비티 종료시 OnActivityResult 호출
					}
				});
			}

			// When the position has no row data, the view is returned without being filled.
			ObjectMap listItem = listItems.valueAt(position);
			if (listItem == null) {
				return view;
			}
			
			StyledTextView titleTextView = (StyledTextView) ViewHolder.get(view, R.id.titleTextView);
			titleTextView.setText((String) listItem.get("name"));
			
			Switch powerSwitch = (Switch) ViewHolder.get(view, R.id.powerSwitch);
			// The listener is removed while setting the reported value, so that value is not sent
			// back to the device as a user change.
			powerSwitch.setOnCheckedChangeListener(null);
			powerSwitch.setChecked((Boolean) listItem.get("on"));
			powerSwitch.setOnCheckedChangeListener(this);

			ViewHolder.get(view, R.id.controlScheduleButton).setTag(position);
			ViewHolder.get(view, R.id.controlScheduleEditButton).setTag(position);
			ViewHolder.get(view, R.id.controlSettingButton).setTag(position);
			ViewHolder.get(view, R.id.powerSwitch).setTag(position);

			// Wattage / Cost
			StyledTextView powerTextView = (StyledTextView) ViewHolder.get(view, R.id.detailTextView);

			float powerUnit = 0;
			try {
				powerUnit = Settings.getInstance().getPowerCostUnit();
			} catch (Exception e) {
				;
			}

			int watthour = (Integer)listItem.get("watthour");
			int watt = (Integer)listItem.get("watt");
			// The row's detail text is watt-hours/watts/cost, with the cost worked out per 1000 Wh
			// like the total, or "--" when no cost unit is set.
			powerTextView.setText(watthour + "/" + watt + "/" + (powerUnit != 0 ?
					String.format("%.1f", (powerUnit * (float)(watthour) / 1000)) : "--"));

			Boolean val = (Boolean)listItem.get("schedule");
			if (val != null) {
				ImageButton schedulerButton = (ImageButton) ViewHolder.get(view, R.id.controlScheduleButton);
				schedulerButton.setSelected(val);
			}

			View processOverView = ViewHolder.get(view, R.id.processOverlap);
			// Every row stored by statePacketHandler or setDeviceState has "isProcessing", so this
			// cast does not see null for those rows.
			processOverView.setVisibility(((Boolean)listItem.get("isProcessing")) ? View.VISIBLE : View.GONE);
			return view;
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
			// The id is the switch index, not the list position.
			return listItems.keyAt(position);
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			// The tag holds the list position, which keyAt turns into the switch index the device
			// expects.
			int position = (Integer)compoundButton.getTag();
			setDeviceState(listStates.keyAt(position), "on", isChecked);
		}
	} // [end] ContentListAdapter
}
