/*
 * Shows and controls the sub-devices of one homebox: a gas valve, door lock switches, general IO
 * switches and security switches, each in its own ListView backed by a SparseArray of row maps
 * keyed by switch index. On resume or refresh it sends getstate requests through XMPPController.
 * onMessage keeps only replies for this user and box index and hands each one to a per-type
 * Handler, which rebuilds the rows, takes display names from the Database and refreshes the
 * adapter. Switch and button taps call the setDeviceState methods, which record the wanted value,
 * send a setstate and ask for state again. For IO and security, the handler keeps asking again
 * after a delay while a reply still differs from the recorded value.
 */
package com.veldanex.nemoahn.unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.SubDeviceInfoActivity;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.GasvalveTimerDialog;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartHomeboxControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	
	static final String TAG = "SmartHomeboxControlActivity";
	
	/**
	 * Delay passed to requestDeviceState while an IO or security switch still reports a value
	 * different from the one the user set; 3000 ms is three seconds between polls.
	 */
	static final long DELAY = 3000L;
	
	private ListView _listViewGas;
	private ListView _listViewDoor;
	private ListView _listViewIO;
	private ListView _listViewSecurity;

	/**
	 * Box index from the INDEX extra. Every request carries it as idx, and onMessage drops replies
	 * whose index items don't contain it.
	 */
	private int _index;
	/**
	 * Account the packets are sent to; replies from any other user are ignored in onMessage.
	 */
	private String _user;

	private int _rcidx;
	private String _name;
	private ScrollView sv;

	/**
	 * Connection flag from the latest state reply, whichever device type answered last.
	 */
	private boolean connectState;

	/**
	 * Push and input/output options, overwritten by each IO, security or door reply. A reply
	 * missing one of these keys leaves that field, and every field parsed after it, at its earlier
	 * value.
	 */
	private boolean _userpush = false;
	private boolean _systempush = false;
	private boolean _schedulepush = false;

	private int _dinactive = 0;
	private int _doutactive = 0;
	private boolean _dintact = false;
	private boolean _doutstyle = false;
	private boolean _dinkeeptime = false;
	
	/**
	 * Rows shown in the IO list, keyed by switch index, plus per switch the values the user set
	 * that the device has not yet confirmed; the IO state handler compares the two.
	 */
	private SparseArray<ObjectMap> listStatesIO;
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStatesIO;

	/**
	 * The gas valve has a single row at key 1 and one flat map of set values, since its setstate
	 * carries no switch index.
	 */
	private SparseArray<ObjectMap> listStatesGas;
	private HashMap<String, DeviceMetaEntry> settingStateGas;
	
	/**
	 * Door lock rows and set values, keyed by switch index like the IO pair.
	 */
	private SparseArray<ObjectMap> listStatesDoor;
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStatesDoor;

	/**
	 * Security rows and pending set values, keyed by switch index and checked against each reply
	 * like the IO pair.
	 */
	private SparseArray<ObjectMap> listStatesSecurity;
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStatesSecurity;

	/**
	 * Click listener that keeps the button it was made for, so the subclass can flip that button's
	 * selected state directly.
	 */
	public abstract class KnowButtonOnClickListener implements View.OnClickListener {

		protected ImageButton imgBtn;

		public KnowButtonOnClickListener(ImageButton imgBtn) {
			this.imgBtn = imgBtn;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.smart_homebox_control_activity);
		
		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		// INDEX falls back to -1 and RCIDX to 1 when the extras are missing.
		_index = intent.getIntExtra("INDEX", -1);
		_rcidx = intent.getIntExtra("RCIDX", 1);
		_name = intent.getStringExtra("NAME");

		// Hands the launching intent back unchanged as a RESULT_OK result.
		setResult(RESULT_OK, intent);

		StyledTextView textView = (StyledTextView) findViewById(R.id.titleTextView);
		textView.setText(_name);
		
		// Each row store is created before its adapter because the adapter keeps that same
		// SparseArray, and the state handlers later fill it in place.
		settingStatesDoor = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStatesDoor = new SparseArray<ObjectMap>();
		
		_listViewDoor = (ListView) findViewById(R.id.listViewDoor); // Doorlock 
		ContentListAdapterDoor adapterDoor = new ContentListAdapterDoor(this, R.layout.homebox_list_cell, listStatesDoor);
		_listViewDoor.setAdapter(adapterDoor);
		_listViewDoor.setCacheColorHint(Color.WHITE);
		
		settingStatesIO = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStatesIO = new SparseArray<ObjectMap>();

		ContentListAdapterIO adapterIO;
		_listViewIO = (ListView) findViewById(R.id.listViewIO); // General IO
		adapterIO = new ContentListAdapterIO(this, R.layout.homebox_list_cell, listStatesIO);
		_listViewIO.setAdapter(adapterIO);
		_listViewIO.setCacheColorHint(Color.WHITE);
		
		settingStateGas = new HashMap<String, DeviceMetaEntry>();
		listStatesGas = new SparseArray<ObjectMap>();
		_listViewGas = (ListView) findViewById(R.id.listViewGas); // Gas 
		ContentListAdapterGas adapterGas = new ContentListAdapterGas(this, R.layout.homebox_list_cell, listStatesGas);
		_listViewGas.setAdapter(adapterGas);
		_listViewGas.setCacheColorHint(Color.WHITE);
		
		settingStatesSecurity = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStatesSecurity = new SparseArray<ObjectMap>();

		ContentListAdapterSecurity adapterSecurity;
		_listViewSecurity = (ListView) findViewById(R.id.listViewSecurity); // Security
		adapterSecurity = new ContentListAdapterSecurity(this, R.layout.homebox_list_cell, listStatesSecurity);
		_listViewSecurity.setAdapter(adapterSecurity);
		_listViewSecurity.setCacheColorHint(Color.WHITE);
		
		// Assigned to the inherited field. When run, it sends one getstate request per device type
		// in the order gas valve, general IO, door lock, security, and each reply comes back
		// separately through onMessage.
		_loadDeviceStateRunnable = new Runnable() {

			@Override
			public void run() {
				// Request to the gas valve
				getDeviceState("gasvalve");
				// Request to the general IO
				getDeviceState("generalio");
				// Request to the door lock
				getDeviceState("doorlock");
				// Request to the security
				getDeviceState("security");
			}

			// Builds a request packet with command getstate, the given device type and a single
			// index element {idx: _index}, and sends it to _user.
			private void getDeviceState(String devType) {

				// request the device's state
				JsonPayload payload = new JsonPayload();
				payload.setDevType(devType);
				payload.setCommand("getstate");

				HashMap<String, Object> elementMap = new HashMap<String, Object>();
				elementMap.put("idx", _index);
				payload.addIndex(elementMap);

				JsonPacket packet = new JsonPacket();
				packet.setType("request");
				packet.setPayload(payload);

				XMPPController.getInstance().sendMessage(_user, packet, null);
			}
		};
	}

	/**
	 * Sets the list's height to the sum of its rows so every row shows at once. Each row is built
	 * fresh from the adapter and measured with a measure spec of 0, which is unspecified with no
	 * size limit. Example: three rows of 120 px with a 2 px divider give 3 * 120 + 2 * 2 = 364 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter(); 
		// Without an adapter there are no rows to measure, so the height is left as it is.
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter .getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight(); 
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence the count minus one.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Replies are received only while the screen is in front; onPause removes the listener
		// again.
		XMPPController.getInstance().addMessageListener(this);
		// Only the door list is emptied before reloading, so its rows come back only from the next
		// door reply. The other lists keep their rows until they are replaced key by key.
		listStatesDoor.clear();
		((BaseAdapter) _listViewDoor.getAdapter()).notifyDataSetChanged();
		
		// The progress indicator stays up until onMessage sees a reply for this box.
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

	public void onRefresh(View v) {
		// Same reload as onResume, without registering the listener again, since it is still
		// registered.
		mainHandler.post(_showProgressRunnable);
		listStatesDoor.clear();
		((BaseAdapter) _listViewDoor.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}
	
	// ///////////////////////////////////////////////////////////////
	// Callback
	
	// Gas
	private Handler statePacketHandlerGas = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// msg.obj is the index item for this box, picked out in onMessage.
			HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
			connectState = (Boolean) data.get("connection");
			// Starts from fixed defaults so every key the gas adapter reads exists. open, timer
			// and operationtime are then overwritten from the reply, and name and isProcessing are
			// set below.
			HashMap<String, Object> tempMap = new HashMap<String, Object>();
			tempMap.put("open", true);
			tempMap.put("timer", 1);
			tempMap.put("operationtime", 1);
			tempMap.put("name", "asdf");
			tempMap.put("isProcessing", true);
			ObjectMap itemMap = new ObjectMap(tempMap);

			itemMap.put("open", data.get("open"));
			itemMap.put("timer", data.get("timer"));
			itemMap.put("operationtime", data.get("operationtime"));

			// The gas valve is shown as a single row at key 1. A saved name is used if there is
			// one; otherwise the type string for 5 plus " 1" is saved and used.
			String defName = JsonPayload.getDeviceType(5);
			int idx = 1;

			String customName = 
					Database.getInstance().getSubDeviceName(_user, defName, _index, idx);

			if (customName == null) {
				customName = defName + " 1";
				Database.getInstance().addSubDevice(_user, defName, _index, idx, customName);
			}

			itemMap.put("name", customName);
			// Gas rows never show the processing overlay.
			itemMap.put("isProcessing", false);
			
			Log.d("ALAVEIW", (String)itemMap.get("name"));
			
			// Putting key 1 again replaces the previous row, so repeated replies keep one row.
			listStatesGas.put(idx, itemMap);
			// The gas section title stays hidden until the first gas reply arrives.
			TextView title = (TextView) findViewById(R.id.homebox_subtitle_gas);
			title.setVisibility(View.VISIBLE);

			BaseAdapter adapter = ((BaseAdapter) _listViewGas.getAdapter());
			adapter.notifyDataSetChanged();

			return false;
		}
		
	});
	
	// Security
	private Handler statePacketHandlerSecurity = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;

			// connection is parsed from its string form. Boolean.parseBoolean gives true only for
			// "true" in any case; anything else gives false.
			connectState = Boolean.parseBoolean(data.get("connection").toString());
			boolean needRestate = false;

			// Each switch in the reply becomes one row keyed by its swidx. The switch map is
			// wrapped in an ObjectMap, and name and isProcessing are added to it.
			for (Map<String, Object> map : (List<Map<String, Object>>) data.get("switches")) {
				int index = (Integer) map.get("swidx");
				ObjectMap itemMap = new ObjectMap((HashMap<String, Object>) map);
				HashMap<String, DeviceMetaEntry> settingMap = settingStatesSecurity.get(index);
				// This fresh map is not stored back into settingStatesSecurity, so it only serves
				// as an empty pending set for the checks below.
				if (settingMap == null) {
					settingMap = new HashMap<String, DeviceMetaEntry>();
				}

				boolean isProcessing = false;
				// While the device still reports an on value different from the one the user set,
				// the row shows the set value and is marked as processing. Once they match, or if
				// nothing was set, the on entry is dropped so it no longer counts as pending.
				// Example: the user set on = true and the reply says false, so the row shows true
				// with the overlay.
				if (settingMap.get("on") != null && 
						!settingMap.get("on").compare(itemMap.get("on"))) {
					isProcessing = true;
					itemMap.put("on", (settingMap.get("on")).getValue());
				} else {
					settingMap.remove("on");
				}
				
				// A pending schedule value that the reply does not match is shown instead of the
				// reported one, in the same way.
				if (settingMap.get("schedule") != null && 
						!settingMap.get("schedule").compare(
								itemMap.get("schedule"))) { 
					isProcessing = true;
					itemMap.put("schedule", (settingMap.get("schedule")).getValue());
				}				

				String defName = JsonPayload.getDeviceType(12);
				int idx = index; 

				String customName = 
						Database.getInstance().getSubDeviceName(_user, defName, _index, idx);

				// When a switch has no stored name, a default is chosen by index: the security
				// sensor string for 1, the security alarm string for 2, and otherwise the switch
				// text plus the index, such as "… 3". It is saved so later replies reuse it.
				if (customName == null) {
					switch(idx){
					case 1 :
						customName = NemoAhnApplication.getContext().getResources().getString(R.string.sub_device_name_security_sensor);
						break;
					case 2 :
						customName = NemoAhnApplication.getContext().getResources().getString(R.string.sub_device_name_security_alram);
						break;
					default :
						customName = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch) + " " + idx;
						break;
					}
					
					Database.getInstance().addSubDevice(_user, defName, _index, idx, customName);
				}
				
				itemMap.put("name", customName);

				itemMap.put("isProcessing", isProcessing);
				// Becomes true if any switch in this reply is still processing.
				needRestate = needRestate | isProcessing; 

				listStatesSecurity.put(index, itemMap);
			}

			// While any switch is processing, the rows are stored but the list is not refreshed
			// and the options below are not read. requestDeviceState is called with DELAY, and its
			// reply goes through this check again.
			if (needRestate) {
				requestDeviceState(DELAY);
				return false;
			}
			
			// A missing or malformed key throws and ends the parsing there. Fields already
			// assigned keep their new values and the rest keep their old ones. Example: with no
			// dinactive key, userpush, systempush and schedulepush update, but dinactive and every
			// field after it do not.
			try {
				_userpush = Boolean.parseBoolean(data.get("userpush").toString());
				_systempush = Boolean.parseBoolean(data.get("systempush").toString());
				_schedulepush = Boolean.parseBoolean(data.get("schedulepush").toString());
				_dinactive = Integer.parseInt(data.get("dinactive").toString());
				_doutactive = Integer.parseInt(data.get("doutactive").toString());
				_dintact = Boolean.parseBoolean(data.get("dintact").toString());
				_doutstyle = Boolean.parseBoolean(data.get("doutstyle").toString());
				_dinkeeptime = Boolean.parseBoolean(data.get("dinkeeptime").toString());
			} catch (Exception ex) {	
			}
			TextView title = (TextView) findViewById(R.id.homebox_subtitle_security);
			title.setVisibility(View.VISIBLE);

			BaseAdapter adapter = ((BaseAdapter) _listViewSecurity.getAdapter());
			adapter.notifyDataSetChanged();
			// The list is resized after the refresh so the new row count is measured.
			setListViewHeightBasedOnChildren(_listViewSecurity);
			return false;
		}
		
	});

	// General IO
	private Handler statePacketHandlerIO = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;

			// Same pending-value flow as the security handler, applied to settingStatesIO and
			// listStatesIO.
			connectState = Boolean.parseBoolean(data.get("connection").toString());
			boolean needRestate = false;

			for (Map<String, Object> map : (List<Map<String, Object>>) data.get("switches")) {
				int index = (Integer) map.get("swidx");
				ObjectMap itemMap = new ObjectMap((HashMap<String, Object>) map);
				HashMap<String, DeviceMetaEntry> settingMap = settingStatesIO.get(index);
				if (settingMap == null) {
					settingMap = new HashMap<String, DeviceMetaEntry>();
				}

				boolean isProcessing = false;
				if (settingMap.get("on") != null && 
						!settingMap.get("on").compare(itemMap.get("on"))) {
					isProcessing = true;
					// Shows the user's pending on value until the device reports it.
					itemMap.put("on", (settingMap.get("on")).getValue());
				} else {
					settingMap.remove("on");
				}
				
				if (settingMap.get("schedule") != null && 
						!settingMap.get("schedule").compare(
								itemMap.get("schedule"))) { 
					isProcessing = true;
					itemMap.put("schedule", (settingMap.get("schedule")).getValue());
				}				

				String defName = JsonPayload.getDeviceType(6);
				int idx = index; 

				String customName = 
						Database.getInstance().getSubDeviceName(_user, defName, _index, idx);

				if (customName == null) {
					// Every general IO switch without a stored name gets the switch text plus its
					// index, and that name is saved for later replies.
					customName = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch) + " " + idx;
					Database.getInstance().addSubDevice(_user, defName, _index, idx, customName);
				}
				
				itemMap.put("name", customName);

				itemMap.put("isProcessing", isProcessing);
				needRestate = needRestate | isProcessing; 
				
				listStatesIO.put(index, itemMap);
			}

			// Rows are not redrawn until every IO switch matches its set value.
			if (needRestate) {
				requestDeviceState(DELAY);
				return false;
			}
			
			try {
				_userpush = Boolean.parseBoolean(data.get("userpush").toString());
				_systempush = Boolean.parseBoolean(data.get("systempush").toString());
				_schedulepush = Boolean.parseBoolean(data.get("schedulepush").toString());
				_dinactive = Integer.parseInt(data.get("dinactive").toString());
				_doutactive = Integer.parseInt(data.get("doutactive").toString());
				_dintact = Boolean.parseBoolean(data.get("dintact").toString());
				_doutstyle = Boolean.parseBoolean(data.get("doutstyle").toString());
				_dinkeeptime = Boolean.parseBoolean(data.get("dinkeeptime").toString());
			} catch (Exception ex) {	
			}
			TextView title = (TextView) findViewById(R.id.homebox_subtitle_io);
			title.setVisibility(View.VISIBLE);

			BaseAdapter adapter = ((BaseAdapter) _listViewIO.getAdapter());
			adapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(_listViewIO);
			return false;
		}
		
	});

	// Doorlock
	private Handler statePacketHandlerDoor = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;

			// Door switches have no pending-value check. Rows always show the reported values and
			// isProcessing is cleared, which removes the overlay that setDeviceStateDoorlock
			// turned on.
			connectState = Boolean.parseBoolean(data.get("connection").toString());

			for (Map<String, Object> map : (List<Map<String, Object>>) data.get("switches")) {
				int index = (Integer) map.get("swidx");
				ObjectMap itemMap = new ObjectMap((HashMap<String, Object>) map);
				HashMap<String, DeviceMetaEntry> settingMap = settingStatesDoor.get(index);
				if (settingMap == null) {
					settingMap = new HashMap<String, DeviceMetaEntry>();
				}

				String defName = JsonPayload.getDeviceType(15);
				int idx = index; 

				String customName = 
						Database.getInstance().getSubDeviceName(_user, defName, _index, idx);

				if (customName == null) {
					customName = defName + " " + idx;
					Database.getInstance().addSubDevice(_user, defName, _index, idx, customName);
				}
				
				itemMap.put("name", customName);
				itemMap.put("isProcessing", false);

				listStatesDoor.put(index, itemMap);				
			}

			try {
				_userpush = Boolean.parseBoolean(data.get("userpush").toString());
				_systempush = Boolean.parseBoolean(data.get("systempush").toString());
				_schedulepush = Boolean.parseBoolean(data.get("schedulepush").toString());
				_dinactive = Integer.parseInt(data.get("dinactive").toString());
				_doutactive = Integer.parseInt(data.get("doutactive").toString());
				_dintact = Boolean.parseBoolean(data.get("dintact").toString());
				_doutstyle = Boolean.parseBoolean(data.get("doutstyle").toString());
				_dinkeeptime = Boolean.parseBoolean(data.get("dinkeeptime").toString());
			} catch (Exception ex) {	
			}
			TextView title = (TextView) findViewById(R.id.homebox_subtitle_doorlock);
			title.setVisibility(View.VISIBLE);

			BaseAdapter adapter = ((BaseAdapter) _listViewDoor.getAdapter());
			adapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(_listViewDoor);
			return false;
		}
		
	});
	
	// Message Callback
	@Override
	public void onMessage(String user, JsonPacket packet) {
		// Only replies from _user are handled; requests, and packets from other accounts, are
		// ignored.
		if (!user.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
			return;
		}

		JsonPayload payload = packet.getPayload();
		
		// Replies for any device type other than these four are ignored.
		if (!payload.getDevType().equalsIgnoreCase("gasvalve")
				&& !payload.getDevType().equalsIgnoreCase("doorlock")
				&& !payload.getDevType().equalsIgnoreCase("generalio")
				&& !payload.getDevType().equalsIgnoreCase("security")) {
			return;
		}

		int i;

		// Looks for the index item for this box; i ends equal to getIndexCount when none matches.
		// Example: items with idx 3 and idx 7 and an _index of 7 stop at i = 1.
		for (i = 0; i < payload.getIndexCount(); i++) {
			if (Integer.parseInt((payload.getIndexItem(i)).get("idx").toString()) == _index)
				break;
		}

		if (i < 0 || i == payload.getIndexCount()) {
			return;
		}

		// Progress is hidden for any reply that matches this box, a devinfo reply included.
		mainHandler.post(_hideProgressRunnable);
		
		// devinfo replies are accepted but cause no change.
		if (payload.getCommand().equalsIgnoreCase("devinfo")) {
		} else if (payload.getCommand().equalsIgnoreCase("getstate")) {

			// Each type goes to its own Handler. These are created with the activity and bound to
			// the thread that constructed it, so rows and views are updated on that thread
			// whichever thread delivered the packet.
			if (payload.getDevType().equalsIgnoreCase("doorlock")) {
				statePacketHandlerDoor.sendMessage(statePacketHandlerDoor.obtainMessage(0, payload.getIndexItem(i)));
			}
			else if (payload.getDevType().equalsIgnoreCase("generalio")) {
				statePacketHandlerIO.sendMessage(statePacketHandlerIO.obtainMessage(0, payload.getIndexItem(i)));
			}
			else if (payload.getDevType().equalsIgnoreCase("gasvalve")) {
				statePacketHandlerGas.sendMessage(statePacketHandlerGas.obtainMessage(0, payload.getIndexItem(i)));
			}
			else if (payload.getDevType().equalsIgnoreCase("security")) {
				statePacketHandlerSecurity.sendMessage(statePacketHandlerSecurity.obtainMessage(0, payload.getIndexItem(i)));
			}
		}
	}
	
	/**
	 * Records the value as pending for the switch, shows it at once with the processing overlay,
	 * sends a setstate with {idx, switches: [{swidx, key: value}]} and then asks for state again.
	 * The row at swidx must already exist in listStatesDoor, which holds when the call comes from
	 * a row's switch.
	 */
	private <T> void setDeviceStateDoorlock(int swidx, String key, T value) {
		// The per-switch pending map is created on first use; later calls update the existing
		// entry in place.
		if (settingStatesDoor.get(swidx) == null) {
			settingStatesDoor.put(swidx, new HashMap<String, DeviceMetaEntry>());
		}

		DeviceMetaEntry<T> entry = settingStatesDoor.get(swidx).get(key);
		if (entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStatesDoor.get(swidx).put(key, entry);
		} else {
			entry.setValue(value);
		}

		ObjectMap itemMap = listStatesDoor.get(swidx);
		// The row shows the new value before the device confirms it.
		itemMap.put(key, value);
		itemMap.put("isProcessing", true);

		BaseAdapter adapter = ((BaseAdapter) _listViewDoor.getAdapter());
		adapter.notifyDataSetChanged();

		// make a packet
		HashMap<String, Object> switchMap = new HashMap<String, Object>();
		switchMap.put("swidx", swidx);
		switchMap.put(key, value);

		List<HashMap<String, Object>> switchList = new ArrayList<HashMap<String, Object>>();
		switchList.add(switchMap);

		HashMap<String, Object> elementMap = new HashMap<String, Object>();
		elementMap.put("idx", _index);
		elementMap.put("switches", switchList);

		JsonPayload payload = new JsonPayload();
		payload.setDevType("doorlock");
		payload.setCommand("setstate");
		payload.addIndex(elementMap);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);

		XMPPController.getInstance().sendMessage(_user, packet, null);

		// The reply to this request rebuilds the door rows and clears the overlay.
		requestDeviceState();

	}
	
	/**
	 * Same flow as setDeviceStateDoorlock for the security type. Here statePacketHandlerSecurity
	 * checks the pending entry, keeping the overlay and asking again until the device reports the
	 * same value.
	 */
	private <T> void setDeviceStateSecurity(int swidx, String key, T value) {
		if (settingStatesSecurity.get(swidx) == null) {
			settingStatesSecurity.put(swidx, new HashMap<String, DeviceMetaEntry>());
		}

		DeviceMetaEntry<T> entry = settingStatesSecurity.get(swidx).get(key);
		if (entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStatesSecurity.get(swidx).put(key, entry);
		} else {
			entry.setValue(value);
		}

		ObjectMap itemMap = listStatesSecurity.get(swidx);
		itemMap.put(key, value);
		itemMap.put("isProcessing", true);

		BaseAdapter adapter = ((BaseAdapter) _listViewSecurity.getAdapter());
		adapter.notifyDataSetChanged();

		// make a packet
		HashMap<String, Object> switchMap = new HashMap<String, Object>();
		switchMap.put("swidx", swidx);
		switchMap.put(key, value);

		List<HashMap<String, Object>> switchList = new ArrayList<HashMap<String, Object>>();
		switchList.add(switchMap);

		HashMap<String, Object> elementMap = new HashMap<String, Object>();
		elementMap.put("idx", _index);
		elementMap.put("switches", switchList);

		JsonPayload payload = new JsonPayload();
		payload.setDevType("security");
		payload.setCommand("setstate");
		payload.addIndex(elementMap);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);

		XMPPController.getInstance().sendMessage(_user, packet, null);

		requestDeviceState();
	}
	
	/**
	 * Same flow for general IO. The pending entry is checked by statePacketHandlerIO, which holds
	 * the overlay until the device reports the same value.
	 */
	private <T> void setDeviceStateIO(int swidx, String key, T value) {
		if (settingStatesIO.get(swidx) == null) {
			settingStatesIO.put(swidx, new HashMap<String, DeviceMetaEntry>());
		}

		DeviceMetaEntry<T> entry = settingStatesIO.get(swidx).get(key);
		if (entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStatesIO.get(swidx).put(key, entry);
		} else {
			entry.setValue(value);
		}

		ObjectMap itemMap = listStatesIO.get(swidx);
		itemMap.put(key, value);
		itemMap.put("isProcessing", true);

		BaseAdapter adapter = ((BaseAdapter) _listViewIO.getAdapter());
		adapter.notifyDataSetChanged();

		// make a packet
		HashMap<String, Object> switchMap = new HashMap<String, Object>();
		switchMap.put("swidx", swidx);
		switchMap.put(key, value);

		List<HashMap<String, Object>> switchList = new ArrayList<HashMap<String, Object>>();
		switchList.add(switchMap);

		HashMap<String, Object> elementMap = new HashMap<String, Object>();
		elementMap.put("idx", _index);
		elementMap.put("switches", switchList);

		JsonPayload payload = new JsonPayload();
		payload.setDevType("generalio");
		payload.setCommand("setstate");
		payload.addIndex(elementMap);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);

		XMPPController.getInstance().sendMessage(_user, packet, null);

		requestDeviceState();

	}
    
    /**
     * Records the value in settingStateGas and sends a setstate whose index element holds the key
     * directly beside idx, with no switches list, then asks for state again. The gas row is not
     * changed here; it changes when the gas reply arrives.
     */
    private <T> void setDeviceStateGas(String key, T value) {
        
        DeviceMetaEntry entry = settingStateGas.get(key);
        if (entry == null) {
            entry = new DeviceMetaEntry(value);
            settingStateGas.put(key, entry);
        } else {
            entry.setValue(value);
        }
        
        // make a packet
        HashMap<String, Object> elementMap = new HashMap<String, Object>();
        elementMap.put("idx", _index);
        elementMap.put(key, value);
        
        JsonPayload payload = new JsonPayload();
        payload.setDevType("gasvalve");
        payload.setCommand("setstate");
        payload.addIndex(elementMap);
        
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        
        XMPPController.getInstance().sendMessage(_user, packet, null);
        
        requestDeviceState();
        
    }
	
	/**
	 * Maps list positions onto listStatesDoor in SparseArray order: position n is the n-th
	 * smallest swidx, and getItemId returns that switch index. Example: keys {1, 4} make position
	 * 1 report id 4.
	 */
	private class ContentListAdapterDoor extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context context;
		private int resourceId;

		private SparseArray<ObjectMap> listItems;

		public ContentListAdapterDoor(Context context, int layoutResourceId, SparseArray<ObjectMap> items) {
			super();
			this.context = context;
			this.resourceId = layoutResourceId;
			this.listItems = items;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int pos) {
			return listItems.valueAt(pos);
		}

		@Override
		public long getItemId(int pos) {
			return listItems.keyAt(pos);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View cellView = convertView;
			// Listeners are attached only when a cell is inflated. Recycled cells keep them, so
			// the listeners find their row through the position tag that every bind below sets.
			if (cellView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				cellView = inflater.inflate(resourceId, parent, false);
				
				ImageButton settingButton = (ImageButton) ViewHolder.get(cellView, R.id.controlSettingButton);
				settingButton.setVisibility(View.VISIBLE);
				settingButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						ObjectMap itemMap = listStatesDoor.valueAt(pos);
						if (itemMap != null) {
							Intent intent = new Intent(SmartHomeboxControlActivity.this, SubDeviceInfoActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (Integer) itemMap.get("swidx"));
							intent.putExtra("DEVICE_NAME", (String) itemMap.get("name"));
							intent.putExtra("TYPE", 15);
							
							startActivityForResult(intent, 0);
						}
					}
				});
				
			}

			ObjectMap itemMap = listStatesDoor.valueAt(pos);
			if (itemMap == null) {
				return cellView;
			}

			ImageButton scheduleButton = (ImageButton) ViewHolder.get(cellView, R.id.controlScheduleButton);
			// Tags are set again on each bind because a recycled cell may have shown another
			// position.
			scheduleButton.setTag(Integer.valueOf(pos));
			
			ImageButton settingButton = (ImageButton) ViewHolder.get(cellView, R.id.controlSettingButton);
			settingButton.setTag(Integer.valueOf(pos));
			
			View scheduleEditButton = ViewHolder.get(cellView, R.id.controlScheduleEditButton);
			scheduleEditButton.setTag(Integer.valueOf(pos));
			
			Switch switch_ = (Switch) ViewHolder.get(cellView, R.id.powerSwitch);
			switch_.setTag(Integer.valueOf(pos));

			StyledTextView textView = (StyledTextView) ViewHolder.get(cellView, R.id.titleTextView);
			textView.setText((String) itemMap.get("name"));

			switch_ = (Switch) ViewHolder.get(cellView, R.id.powerSwitch);
            // The listener is removed while the switch is set from the row, so binding does not
            // call onCheckedChanged and send a setstate; it is attached again afterwards.
            switch_.setOnCheckedChangeListener(null);
			switch_.setChecked((Boolean) itemMap.get("on"));
            switch_.setOnCheckedChangeListener(this);

            scheduleButton.setSelected((Boolean) itemMap.get("schedule"));
            View overlapView = ViewHolder.get(cellView, R.id.processOverlap);
            // The overlay covers the cell while a set value is waiting for confirmation.
            overlapView.setVisibility(((Boolean) itemMap.get("isProcessing")) ? View.VISIBLE : View.GONE);
            
			return cellView;
		}

		@Override
		public void onCheckedChanged(CompoundButton view, boolean isChecked) {
			int pos = (Integer) view.getTag();

			// Turns the tagged position back into the switch index before sending.
			setDeviceStateDoorlock(listItems.keyAt(pos), "on", isChecked);
		}
	}
	
	// GeneralIO
	private class ContentListAdapterIO extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context context;
		private int resourceId;

		private SparseArray<ObjectMap> listItems;

		/**
		 * Same binding scheme as the door adapter over listStatesIO; its settings button opens
		 * GeneralIOPushMsgSettingActivity with TYPE 6.
		 */
		public ContentListAdapterIO(Context context, int layoutResourceId, SparseArray<ObjectMap> items) {
			super();
			this.context = context;
			this.resourceId = layoutResourceId;
			this.listItems = items;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int pos) {
			return listItems.valueAt(pos);
		}

		@Override
		public long getItemId(int pos) {
			return listItems.keyAt(pos);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View cellView = convertView;
			if (cellView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				cellView = inflater.inflate(resourceId, parent, false);
				
				ImageButton settingButton = (ImageButton) ViewHolder.get(cellView, R.id.controlSettingButton);
				settingButton.setVisibility(View.VISIBLE);
				settingButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						ObjectMap itemMap = listStatesIO.valueAt(pos);
						if (itemMap != null) {
							Intent intent = new Intent(SmartHomeboxControlActivity.this, GeneralIOPushMsgSettingActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (Integer) itemMap.get("swidx"));
							intent.putExtra("DEVICE_NAME", (String) itemMap.get("name"));
							intent.putExtra("TYPE", 6);
							startActivityForResult(intent, 0);
						}
					}
				});
			}

			ObjectMap itemMap = listStatesIO.valueAt(pos);
			if (itemMap == null) {
				return cellView;
			}

			ImageButton scheduleButton = (ImageButton) ViewHolder.get(cellView, R.id.controlScheduleButton);
			scheduleButton.setTag(Integer.valueOf(pos));
			
			ImageButton settingButton = (ImageButton) ViewHolder.get(cellView, R.id.controlSettingButton);
			settingButton.setTag(Integer.valueOf(pos));
			
			Switch switch_ = (Switch) ViewHolder.get(cellView, R.id.powerSwitch);
			switch_.setTag(Integer.valueOf(pos));

			StyledTextView textView = (StyledTextView) ViewHolder.get(cellView, R.id.titleTextView);
			textView.setText((String) itemMap.get("name"));

			switch_ = (Switch) ViewHolder.get(cellView, R.id.powerSwitch);
            switch_.setOnCheckedChangeListener(null);
			switch_.setChecked((Boolean) itemMap.get("on"));
            switch_.setOnCheckedChangeListener(this);

            scheduleButton.setSelected((Boolean) itemMap.get("schedule"));
            View overlapView = ViewHolder.get(cellView, R.id.processOverlap);
            overlapView.setVisibility(((Boolean) itemMap.get("isProcessing")) ? View.VISIBLE : View.GONE); 
            
			return cellView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int pos = (Integer) buttonView.getTag();

			// buttonView.isChecked() equals isChecked at this point, so the new check state is
			// what gets sent.
			setDeviceStateIO(listStatesIO.keyAt(pos), "on", buttonView.isChecked());
		}
	}
	
	/**
	 * Binds the single gas row: the switch shows open, and the schedule button is selected when
	 * timer is non-zero.
	 */
	private class ContentListAdapterGas extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context context;
		private int resourceId;

		private SparseArray<ObjectMap> listItems;

		public ContentListAdapterGas(Context context, int layoutResourceId, SparseArray<ObjectMap> items) {
			super();
			this.context = context;
			this.resourceId = layoutResourceId;
			this.listItems = items;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int pos) {
			return listItems.valueAt(pos);
		}

		@Override
		public long getItemId(int pos) {
			return listItems.keyAt(pos);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View cellView = convertView;
			if (cellView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				cellView = inflater.inflate(resourceId, parent, false);
				
				ImageButton settingButton = (ImageButton) ViewHolder.get(cellView, R.id.controlSettingButton);
				settingButton.setVisibility(View.VISIBLE);
				settingButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						ObjectMap itemMap = listStatesGas.valueAt(pos);
						if (itemMap != null) {
							Intent intent = new Intent(SmartHomeboxControlActivity.this, SubDeviceInfoActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (Integer) itemMap.get("swidx"));
							intent.putExtra("DEVICE_NAME", (String) itemMap.get("name"));
							intent.putExtra("TYPE", 5);
							
							startActivityForResult(intent, 0);
						}
					}
				});
				
				ImageButton scheduleButton = (ImageButton) ViewHolder.get(cellView, R.id.controlScheduleButton);
				scheduleButton.setVisibility(View.VISIBLE);
				scheduleButton.setOnClickListener(new KnowButtonOnClickListener(scheduleButton) {

					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						ObjectMap itemMap = listStatesGas.valueAt(pos);
						if (itemMap != null) {
							// Flips the button first, then acts on its new state. Selecting opens
							// the timer dialog with the current timer; deselecting sends timer 0
							// at once. The next bind sets the selection again from the reported
							// timer.
							imgBtn.setSelected(!(imgBtn.isSelected()));

							
							if (imgBtn.isSelected()){
								// let the user pick a timer value
								Intent intent = new Intent(SmartHomeboxControlActivity.this, GasvalveTimerDialog.class);
								intent.putExtra("USER", _user);
								intent.putExtra("INDEX", _index);
								intent.putExtra("TIMER", (Integer)itemMap.get("timer"));
								startActivity(intent);
								
							} else {
								setDeviceStateGas("timer", 0);
							}
						}
					}
				});
			}

			ObjectMap itemMap = listStatesGas.valueAt(pos);
			if (itemMap == null) {
				return cellView;
			}

			ImageButton scheduleButton = (ImageButton) ViewHolder.get(cellView, R.id.controlScheduleButton);
			scheduleButton.setTag(Integer.valueOf(pos));
			
			ImageButton settingButton = (ImageButton) ViewHolder.get(cellView, R.id.controlSettingButton);
			settingButton.setTag(Integer.valueOf(pos));
			
			Switch switch_ = (Switch) ViewHolder.get(cellView, R.id.powerSwitch);
			switch_.setTag(Integer.valueOf(pos));

			StyledTextView textView = (StyledTextView) ViewHolder.get(cellView, R.id.titleTextView);
			textView.setText((String) itemMap.get("name"));

			switch_ = (Switch) ViewHolder.get(cellView, R.id.powerSwitch);
            switch_.setOnCheckedChangeListener(null);
			switch_.setChecked((Boolean) itemMap.get("open"));
            switch_.setOnCheckedChangeListener(this);

            // Example: a timer of 0 leaves the button unselected, and any other value selects it.
            scheduleButton.setSelected(((Integer)itemMap.get("timer")) != 0);
            View overlapView = ViewHolder.get(cellView, R.id.processOverlap);
            overlapView.setVisibility(((Boolean) itemMap.get("isProcessing")) ? View.VISIBLE : View.GONE); 
            
			return cellView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The gas valve has one row, so no position is needed; the check state is sent as
			// open.
			setDeviceStateGas("open", isChecked);
		}
	}
	
	// Security
	private class ContentListAdapterSecurity extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		
		private Context context;
		private int resourceId;

		private SparseArray<ObjectMap> listItems;

		/**
		 * Same binding as the IO adapter, over listStatesSecurity, and its settings screen gets
		 * TYPE 12.
		 */
		public ContentListAdapterSecurity(Context context, int layoutResourceId, SparseArray<ObjectMap> items) {
			super();
			this.context = context;
			this.resourceId = layoutResourceId;
			this.listItems = items;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int pos) {
			return listItems.valueAt(pos);
		}

		@Override
		public long getItemId(int pos) {
			return listItems.keyAt(pos);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View cellView = convertView;
			if (cellView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				cellView = inflater.inflate(resourceId, parent, false);
				
				ImageButton settingButton = (ImageButton) ViewHolder.get(cellView, R.id.controlSettingButton);
				settingButton.setVisibility(View.VISIBLE);
				settingButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (Integer) v.getTag();
						ObjectMap itemMap = listStatesSecurity.valueAt(pos);
						if (itemMap != null) {
							Intent intent = new Intent(SmartHomeboxControlActivity.this, GeneralIOPushMsgSettingActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (Integer) itemMap.get("swidx"));
							intent.putExtra("DEVICE_NAME", (String) itemMap.get("name"));
							intent.putExtra("TYPE", 12);
							startActivityForResult(intent, 0);
						}
					}
				});
			}

			ObjectMap itemMap = listStatesSecurity.valueAt(pos);
			if (itemMap == null) {
				return cellView;
			}

			ImageButton scheduleButton = (ImageButton) ViewHolder.get(cellView, R.id.controlScheduleButton);
			scheduleButton.setTag(Integer.valueOf(pos));
			
			ImageButton settingButton = (ImageButton) ViewHolder.get(cellView, R.id.controlSettingButton);
			settingButton.setTag(Integer.valueOf(pos));
			
			Switch switch_ = (Switch) ViewHolder.get(cellView, R.id.powerSwitch);
			switch_.setTag(Integer.valueOf(pos));

			StyledTextView textView = (StyledTextView) ViewHolder.get(cellView, R.id.titleTextView);
			textView.setText((String) itemMap.get("name"));

			switch_ = (Switch) ViewHolder.get(cellView, R.id.powerSwitch);
            switch_.setOnCheckedChangeListener(null);
			switch_.setChecked((Boolean) itemMap.get("on"));
            switch_.setOnCheckedChangeListener(this);

            scheduleButton.setSelected((Boolean) itemMap.get("schedule"));
            View overlapView = ViewHolder.get(cellView, R.id.processOverlap);
            overlapView.setVisibility(((Boolean) itemMap.get("isProcessing")) ? View.VISIBLE : View.GONE); 
			return cellView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int pos = (Integer) buttonView.getTag();

			// Turns the tagged position into the security switch index before sending the new
			// state.
			setDeviceStateSecurity(listStatesSecurity.keyAt(pos), "on", buttonView.isChecked());
		}
	}
	
}
