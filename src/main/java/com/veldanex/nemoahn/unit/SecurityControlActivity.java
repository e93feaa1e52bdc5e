/*
 * Shows the switches and inputs of one security device and sends on/off and schedule changes for
 * it over XMPP. onResume registers this activity as a message listener, clears the list and calls
 * requestDeviceState. onMessage keeps only "reply" packets from _user for index _index and passes
 * each getstate item to statePacketHandler. The handler merges pending local changes from
 * settingStates into listStates and either polls again after DELAY or refreshes the settings
 * fields, the main switch and the input images. User toggles go through setDeviceState, which
 * records the pending value, marks the row as processing, sends "setstate" and requests state
 * again.
 */
package com.veldanex.nemoahn.unit;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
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

public class SecurityControlActivity extends DeviceSuperActivity
		implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {
	static final String TAG = "SecurityControlActivity";
	/**
	 * Milliseconds to wait before asking for state again while a sent change has not yet shown up
	 * in a reply.
	 */
	static final long DELAY = 3000;
	/**
	 * Page and event limits handed unchanged to ScheduleEditorActivity as extras.
	 */
	static final int SCHEDULE_MAXPAGES = 7;
	static final int SCHEDULE_MAXEVENT = 42;

	private String _user;
	/**
	 * Stays -1 if the starting intent carried no "INDEX" extra.
	 */
	private int _index;
	private String _name;
	private int _switchcnt;
	private boolean _schedule;

	private ListView _listView;
	/**
	 * Rows keyed by swidx; the adapter turns list positions into keys with valueAt/keyAt, so rows
	 * appear in ascending swidx order.
	 */
	private SparseArray<ObjectMap> listStates;
	/**
	 * Values the user has requested but no reply has confirmed yet, per swidx and then per key
	 * ("on" or "schedule").
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

	private String TEMP_SYMBOL;

	private boolean connectState;
	/**
	 * Settings copied from the last reply that had no pending changes; they are forwarded to the
	 * sub-device info screen when the settings button is pressed.
	 */
	private int _dinactive, _doutactive;
	private boolean _userpush, _systempush, _schedulepush, _dintact, _doutstyle,
			_dinkeeptime;
	private Switch mainSwitch;
	Button settingButton;
	private ImageView inputImageView1, inputImageView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_control_activity);

		TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_name = intent.getStringExtra("NAME");
		_switchcnt = intent.getIntExtra("SWITCH_COUNT", 1);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);
		// Sets the result up front, so the caller gets RESULT_OK with the incoming intent however
		// this screen closes.
		setResult(Activity.RESULT_OK, intent);

		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();
		mainSwitch = (Switch) findViewById(R.id.mainSecuritySwitch);
		mainSwitch.setOnCheckedChangeListener(this);

		StyledTextView text = (StyledTextView) findViewById(R.id.titleTextView);
		text.setText(_name);

		inputImageView1 = (ImageView) findViewById(R.id.inputImageView1);
		inputImageView2 = (ImageView) findViewById(R.id.inputImageView2);

		_listView = (ListView) findViewById(R.id.listView);
		ContentListAdapter adapter = new ContentListAdapter(this,
				R.layout.generalio_list_cell, listStates);
		_listView.setAdapter(adapter);
		_listView.setCacheColorHint(0xffffffff);

		settingButton = (Button) findViewById(R.id.settingButton);
		settingButton.setVisibility(View.VISIBLE);
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click flips the button's selected look before the info screen opens.
				settingButton.setSelected(!settingButton.isSelected());
				Intent intent = new Intent(SecurityControlActivity.this,
						GeneralIOSubDeviceInfoActivity.class);
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("DEVICE_NAME", _name);
				intent.putExtra("TYPE", 12);

				intent.putExtra("USERPUSH", _userpush);
				intent.putExtra("SYSTEMPUSH", _systempush);
				intent.putExtra("SCHEDULEPUSH", _schedulepush);
				intent.putExtra("DINACTIVE", _dinactive);
				intent.putExtra("DINTACT", _dintact);
				intent.putExtra("DOUTACTIVE", _doutactive);
				intent.putExtra("DOUTSTYLE", _doutstyle);
				intent.putExtra("DINKEEPTIME", _dinkeeptime);
				startActivityForResult(intent, 0);
			}
		});

		// Builds a "getstate" request that names only this device's index.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType("security");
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
		// Empties the rows before asking again so values from before the pause are not shown while
		// the reply is awaited.
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Replies that arrive while paused are not handled, and onResume requests a fresh state.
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

	@SuppressWarnings("unchecked")
	private Handler statePacketHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			HashMap<String, Object> indexItem;

			indexItem = (HashMap<String, Object>) msg.obj;
			// A reply without "connection" throws here, because toString is called on the missing
			// value.
			connectState = Boolean.parseBoolean(indexItem.get("connection")
					.toString());

			boolean isProcessing = false;
			boolean toggleStatus = false;

			List<Map<String, Object>> states = (List<Map<String, Object>>) indexItem
					.get("switches");
			for (Map<String, Object> state : states) {
				int swidx = (Integer) state.get("swidx");
				ObjectMap objectMap = new ObjectMap(
						(HashMap<String, Object>) state);

				HashMap<String, DeviceMetaEntry> entryMap = settingStates
						.get(swidx);
				// A new map made here is not stored, so a switch with no pending changes keeps
				// none.
				if (entryMap == null)
					entryMap = new HashMap<String, DeviceMetaEntry>();

				boolean processing = false;

				// Check on state
				if (entryMap.get("on") != null) {
					if (!entryMap.get("on").compare(objectMap.get("on"))) {
						objectMap.put("on", entryMap.get("on").getValue());
						processing = true;
					} else {
						entryMap.remove("on");
					}
				}

				// Check schedule state
				if (entryMap.get("schedule") != null) {
					if (!entryMap.get("schedule").compare(
							objectMap.get("schedule"))) {
						objectMap.put("schedule",
								entryMap.get("schedule").getValue());
						processing = true;
					} else {
						entryMap.remove("schedule");
					}
				}

				// Load device name
				Database db = Database.getInstance();
				// When no name is stored, a default is chosen by swidx and saved, so the next
				// lookup finds it. For example, swidx 3 becomes the text_switch string followed by
				// " 3".
				String deviceName = db.getSubDeviceName(_user,
						JsonPayload.getDeviceType(12),
						_index, swidx);
				if (deviceName == null) {
					if (swidx == 1) {
						deviceName = NemoAhnApplication.getContext()
								.getResources()
								.getString(R.string.sub_device_name_security_sensor);
					} else if (swidx == 2) {
						deviceName = NemoAhnApplication.getContext()
								.getResources()
								.getString(R.string.sub_device_name_security_alram);
					} else {
						deviceName = NemoAhnApplication.getContext()
								.getResources()
								.getString(R.string.text_switch) + " " + swidx;
					}
					db.addSubDevice(
							_user,
							JsonPayload
									.getDeviceType(12),
							_index, swidx, deviceName);
				}
				objectMap.put("name", deviceName);
				objectMap.put("isProcessing", processing);
				// True if any switch in this reply still has an unconfirmed change.
				isProcessing |= processing;

				// The main switch mirrors only the switch with swidx 1.
				if (swidx == 1) {
					toggleStatus = ((Boolean) objectMap.get("on"))
							.booleanValue();
				}

				listStates.put(swidx, objectMap);
			}

			// With a change still pending, the fields, main switch and inputs are not updated and
			// the adapter is not notified. The merged rows in listStates appear at the next
			// notify.
			if (isProcessing) {
				requestDeviceState(DELAY);
			} else {

				// If any key is missing, toString throws and the catch ends the block. Fields
				// assigned before the failing key keep their new values, and later ones keep their
				// old values.
				try {
					_userpush = Boolean.parseBoolean(indexItem.get("userpush")
							.toString());
					_systempush = Boolean.parseBoolean(indexItem
							.get("systempush").toString());
					_schedulepush = Boolean.parseBoolean(indexItem
							.get("schedulepush").toString());
					_dinactive = Integer.parseInt(indexItem.get("dinactive")
							.toString());
					_doutactive = Integer.parseInt(indexItem.get("doutactive")
							.toString());
					_dintact = Boolean.parseBoolean(indexItem.get("dintact")
							.toString());
					_doutstyle = Boolean.parseBoolean(indexItem.get("doutstyle")
							.toString());
					_dinkeeptime = Boolean.parseBoolean(indexItem
							.get("dinkeeptime").toString());
				} catch (Exception e) {

				}

				// Detaching the listener stops this programmatic change from reaching
				// onCheckedChanged and sending a "setstate".
				mainSwitch.setOnCheckedChangeListener(null);
				mainSwitch.setChecked(toggleStatus);
				mainSwitch.setOnCheckedChangeListener(SecurityControlActivity.this);

				try {
					Float.parseFloat(indexItem.get("curtemp").toString());
				} catch (ClassCastException ex) {
					Integer.parseInt(indexItem.get("curtemp").toString());
				}

				List<Map<String, Object>> inputs = (List<Map<String, Object>>) indexItem.get("inputs");
				// Inputs with inidx 1 and 2 drive the two images, and any other inidx is ignored.
				for (Map<String, Object> input : inputs) {
					int id = (Integer) input.get("inidx");
					boolean status = Boolean.parseBoolean(input.get("on")
							.toString());

					switch (id) {
					case 1:
						inputImageView1.setSelected(status);
						break;
					case 2:
						inputImageView2.setSelected(status);
						break;
					}
				}

				((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
			}

			return false;
		}
	});

	public void onRefresh(View view) {
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}

	public void onBack(View view) {
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMessage(String from, JsonPacket packet) {
		// Only replies from the device's own user are handled, and only for the "security" device
		// type.
		if (from.equals(_user) && packet.getType().equalsIgnoreCase("reply")) {
			JsonPayload payload = packet.getPayload();
			if (!payload.getDevType().equalsIgnoreCase("security")) {
				return;
			}

			int arrayIndex = -1;
			// Finds the index item that matches this screen's _index. If none matches, the packet
			// is ignored.
			for (int i = 0; i < payload.getIndexCount(); i++) {
				HashMap<String, Object> indexItem = payload.getIndexItem(i);
				int index = Integer.parseInt(indexItem.get("idx").toString());
				if (index == _index) {
					arrayIndex = i;
					break;
				}
			}

			if (arrayIndex < 0)
				return;

			// The progress indicator is hidden for any matching reply, including "devinfo", which
			// otherwise does nothing here.
			mainHandler.post(_hideProgressRunnable);
			if (payload.getCommand().equalsIgnoreCase("devinfo")) {

			} else if (payload.getCommand().equalsIgnoreCase("getstate")) {
				// The index item goes through the handler's message queue, so the list and views
				// are changed on the handler's looper.
				statePacketHandler.sendMessage(statePacketHandler
						.obtainMessage(0, payload.getIndexItem(arrayIndex)));
			}
		}
	}

	/**
	 * Requires a row for swidx in listStates, otherwise objectMap is null and the put throws. For
	 * example, setDeviceState(1, "on", true) stores a pending entry, shows the row as on and
	 * processing, and sends {"idx":_index,"switches":[{"swidx":1,"on":true}]}.
	 */
	private <T> void setDeviceState(int swidx, String key, T value) {

		if (settingStates.get(swidx) == null)
			settingStates.put(swidx, new HashMap<String, DeviceMetaEntry>());

		DeviceMetaEntry<T> assigner = null;
		assigner = settingStates.get(swidx).get(key);
		if (assigner == null) {
			assigner = new DeviceMetaEntry<T>(value);
			settingStates.get(swidx).put(key, assigner);
		} else {
			assigner.setValue(value);
		}

		ObjectMap objectMap = listStates.get(swidx);
		objectMap.put(key, value);
		objectMap.put("isProcessing", true);
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

		HashMap<String, Object> swstate = new HashMap<String, Object>();
		swstate.put("swidx", swidx);
		swstate.put(key, value);

		List<HashMap<String, Object>> switches = new ArrayList<HashMap<String, Object>>();
		switches.add(swstate);

		HashMap<String, Object> indexItem = new HashMap<String, Object>();
		indexItem.put("idx", _index);
		indexItem.put("switches", switches);

		JsonPayload payload = new JsonPayload();
		payload.setDevType("security");
		payload.setCommand("setstate");
		payload.addIndex(indexItem);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);

		XMPPController.getInstance().sendMessage(_user, packet, null);

		// The follow-up reply either confirms the value, which clears the pending entry, or keeps
		// the row processing and triggers another poll after DELAY.
		requestDeviceState();
	}

	/**
	 * Adapter over the same SparseArray as listStates. Its callbacks read listStates directly, so
	 * both names refer to one object.
	 */
	private class ContentListAdapter extends BaseAdapter implements
			CompoundButton.OnCheckedChangeListener {

		private Context context;
		private int resourceId;
		private SparseArray<ObjectMap> listItems;

		public ContentListAdapter(Context context, int textViewResourceId,
				SparseArray<ObjectMap> list) {
			this.context = context;
			this.resourceId = textViewResourceId;
			this.listItems = list;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			View itemLayout = convertView;

			// Click handlers and button visibility are set only when a row is inflated, using that
			// row's swidx. The tags set on every bind let the handlers look up the current
			// position.
			if (itemLayout == null) {
				LayoutInflater vi = LayoutInflater.from(context);
				itemLayout = vi.inflate(resourceId, parent, false);

				int swidx = (Integer) listStates.valueAt(position).get("swidx");

				ImageButton controlButton = (ImageButton) ViewHolder.get(
						itemLayout, R.id.controlScheduleButton);
				// Rows with swidx 2 never show the schedule buttons. Other rows show them only
				// when the "SCHEDULE" extra was true.
				if (swidx == 2)
					controlButton.setVisibility(View.GONE);
				else
					controlButton.setVisibility(_schedule ? View.VISIBLE
							: View.GONE);
				controlButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						ObjectMap item = listStates.valueAt(position);
						if (item != null) {
							// The selected state flips at once and the new value is sent as a
							// pending "schedule" change for that row's swidx.
							boolean isChecked = !v.isSelected();
							v.setSelected(isChecked);
							int pos = listStates.keyAt(position);
							setDeviceState(pos, "schedule", isChecked);
						}
					}
				});

				ImageButton editButton = (ImageButton) ViewHolder.get(
						itemLayout, R.id.controlScheduleEditButton);
				if (swidx == 2)
					editButton.setVisibility(View.GONE);
				else
					editButton.setVisibility(_schedule ? View.VISIBLE
							: View.GONE);
				editButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						ObjectMap item = listStates.valueAt(position);
						if (item != null) {
							Intent dlg = new Intent(context,
									ScheduleEditorActivity.class);
							dlg.putExtra("USER", _user);
							dlg.putExtra("INDEX", _index);
							dlg.putExtra("SUB_INDEX", (Integer) item.get("swidx"));
							dlg.putExtra("TYPE", 12);
							dlg.putExtra("SCHEDULE_BITMAP", 16 | 64 | 128);
							dlg.putExtra("SCHEDULE_MAXPAGES",
									SCHEDULE_MAXPAGES);
							dlg.putExtra("SCHEDULE_MAXEVENT",
									SCHEDULE_MAXEVENT);
							startActivityForResult(dlg, 0);
						}
					}
				});

				ImageButton settingButton = (ImageButton) ViewHolder.get(
						itemLayout, R.id.controlSettingButton);
				settingButton.setVisibility(View.VISIBLE);
				settingButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						ObjectMap item = listStates.valueAt(position);
						if (item != null) {
							Intent dlg = new Intent(context,
									GeneralIOPushMsgSettingActivity.class);
							dlg.putExtra("USER", _user);
							dlg.putExtra("INDEX", _index);
							dlg.putExtra("SUB_INDEX", (Integer) item.get("swidx"));
							dlg.putExtra("DEVICE_NAME", (String) item.get("name"));
							dlg.putExtra("TYPE", 12);
							startActivityForResult(dlg, 0);
						}
					}
				});
			}

			ObjectMap listItem = listStates.valueAt(position);
			// Returns the layout without binding when there is no row for this position.
			if (listItem == null)
				return itemLayout;

			ViewHolder.get(itemLayout, R.id.controlScheduleButton).setTag(
					position);
			ViewHolder.get(itemLayout, R.id.controlScheduleEditButton).setTag(
					position);
			ViewHolder.get(itemLayout, R.id.controlSettingButton).setTag(
					position);
			ViewHolder.get(itemLayout, R.id.powerSwitch).setTag(position);

			StyledTextView title = (StyledTextView) ViewHolder.get(itemLayout,
					R.id.titleTextView);
			title.setText((String) listItem.get("name"));

			Switch powerSwitch = (Switch) ViewHolder.get(itemLayout,
					R.id.powerSwitch);
			// The listener is removed while the stored value is applied, so binding a row does not
			// send a "setstate".
			powerSwitch.setOnCheckedChangeListener(null);
			powerSwitch.setChecked((Boolean) listItem.get("on"));
			powerSwitch.setOnCheckedChangeListener(this);

			ViewHolder.get(itemLayout, R.id.controlScheduleButton).setSelected(
					(Boolean) listItem.get("schedule"));

			// The overlay covers rows whose change is still awaiting confirmation.
			ViewHolder.get(itemLayout, R.id.processOverlap).setVisibility(
					(Boolean) listItem.get("isProcessing") ? View.VISIBLE
							: View.GONE);

			return itemLayout;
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
			// Uses the row's swidx as its id.
			return listItems.keyAt(position);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Maps the tagged position to its swidx and sends the switch's new "on" value.
			int position = (Integer) buttonView.getTag();
			setDeviceState(listStates.keyAt(position), "on",
					buttonView.isChecked());
		}
	}

	/*
	The main switch controls the first switch entry
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Before the first reply, or just after the list is cleared, a toggle is ignored: the
		// switch moves but nothing is sent.
		if (listStates.size() == 0)
			return;
		ObjectMap item = listStates.valueAt(0);
		// valueAt(0) is the row with the lowest swidx. A request is sent only when the toggle
		// differs from that row's current "on" value.
		if (((Boolean)item.get("on")).booleanValue() != isChecked) {
			setDeviceState((Integer) item.get("swidx"), "on", isChecked);
		}
	}
	
}
