/*
 * Control screen for one disinfection device and its disinfectors. Each getstate reply for this
 * INDEX is passed to statePacketHandler on the main thread, which fills listStates keyed by rcidx
 * and records the push flags. ContentListAdapter draws one row per entry. Every user action,
 * whether a power switch or a schedule toggle, goes through setDeviceState: one setstate for one
 * key of one rcidx, followed by a fresh getstate. onResume and onRefresh clear the rows first, so
 * only the next reply repopulates them.
 */
package com.veldanex.nemoahn.unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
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

/**
 * Control screen of a "disinfection" device (USER, INDEX, NAME, TYPE 34 and SCHEDULE from the gateway
 * screen). Its disinfectors are the "roomcons" of a getstate reply, one row each with its operation
 * switch, schedule buttons when SCHEDULE is set, and a settings button opening
 * DisinfectionSubDeviceInfoActivity for that rcidx.
 */
public class DisinfectionControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	/**
	 * Passed unchanged to ScheduleEditorActivity as its page and event limits.
	 */
	static final int SCHEDULE_MAXPAGES = 7;
	static final int SCHEDULE_MAXEVENT = 42;

	private String _user;
	private int _index;
	private String _name;
	private int _type;
	private boolean _schedule;

	/**
	 * Last push flags from a getstate reply, forwarded to the settings screen.
	 */
	private boolean _userpush, _systempush, _schedulepush;

	private ListView _listView;
	/**
	 * SparseArray keeps its keys sorted, so rows always appear in ascending rcidx order whatever
	 * order the reply used.
	 */
	private SparseArray<ObjectMap> listStates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disinfection_control_activity);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_name = intent.getStringExtra("NAME");
		_type = intent.getIntExtra("TYPE", 34);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);
		// Set up front, so the caller gets RESULT_OK with its own intent however this screen
		// closes.
		setResult(RESULT_OK, intent);

		listStates = new SparseArray<ObjectMap>();

		StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
		titleTextView.setText(_name);

		_listView = (ListView) findViewById(R.id.listView);
		_listView.setAdapter(new ContentListAdapter(this));
		_listView.setCacheColorHint(Color.WHITE);

		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> indexItem = new HashMap<String, Object>();
				indexItem.put("idx", _index);
				send("getstate", indexItem);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		XMPPController.getInstance().addMessageListener(this);
		mainHandler.post(_showProgressRunnable);
		// Clearing before the request empties the list until the reply arrives, so rows from a
		// previous visit are not shown.
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		XMPPController.getInstance().removeMessageListener(this);
	}

	public void onRefresh(View view) {
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * Every request carries exactly one index item under the device-type string of _type.
	 */
	private void send(String command, HashMap<String, Object> indexItem) {
		JsonPayload payload = new JsonPayload();
		payload.setDevType(JsonPayload.getDeviceType(_type));
		payload.setCommand(command);
		payload.addIndex(indexItem);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, packet, null);
	}

	/** Sends one key of one disinfector, then asks for the state again. */
	private <T> void setDeviceState(int rcidx, String key, T value) {
		// Produces {"idx": _index, "roomcons": [{"rcidx": rcidx, key: value}]}, so only that one
		// key of that one disinfector is sent.
		HashMap<String, Object> roomcon = new HashMap<String, Object>();
		roomcon.put("rcidx", rcidx);
		roomcon.put(key, value);
		List<HashMap<String, Object>> roomcons = new ArrayList<HashMap<String, Object>>();
		roomcons.add(roomcon);

		HashMap<String, Object> indexItem = new HashMap<String, Object>();
		indexItem.put("idx", _index);
		indexItem.put("roomcons", roomcons);
		send("setstate", indexItem);

		mainHandler.post(_showProgressRunnable);
		// The rows change only when the following getstate reply comes back, not from the value
		// just sent.
		requestDeviceState();
	}

	@Override
	public void onMessage(String from, JsonPacket packet) {
		if (!from.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
			return;
		}
		JsonPayload payload = packet.getPayload();
		if (!payload.getDevType().equalsIgnoreCase(JsonPayload.getDeviceType(_type))) {
			return;
		}
		for (int i = 0; i < payload.getIndexCount(); i++) {
			HashMap<String, Object> indexItem = payload.getIndexItem(i);
			// Only the item for this screen's INDEX counts. Any reply command for it hides the
			// progress indicator, but only getstate updates the rows.
			if (Integer.parseInt(indexItem.get("idx").toString()) == _index) {
				mainHandler.post(_hideProgressRunnable);
				if (payload.getCommand().equalsIgnoreCase("getstate")) {
					statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, indexItem));
				}
				return;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			HashMap<String, Object> state = (HashMap<String, Object>) msg.obj;
			String devType = JsonPayload.getDeviceType(_type);
			for (Map<String, Object> roomcon : (List<Map<String, Object>>) state.get("roomcons")) {
				// Assumes rcidx arrives as an Integer.
				int rcidx = (Integer) roomcon.get("rcidx");
				ObjectMap item = new ObjectMap((HashMap<String, Object>) roomcon);
				// A disinfector with no stored name gets "Disinfector N", saved so a rename wins later.
				String name = Database.getInstance().getSubDeviceName(_user, devType, _index, rcidx);
				if (name == null) {
					name = getString(R.string.dev2_disinfector) + " " + rcidx;
					Database.getInstance().addSubDevice(_user, devType, _index, rcidx, name);
				}
				item.put("name", name);
				// put replaces the entry with the same rcidx. Disinfectors missing from a reply
				// keep their old row until the next clear.
				listStates.put(rcidx, item);
			}
			// The push flags are passed on to the settings screen; a reply without them keeps the last.
			try {
				// A missing key throws on toString and is swallowed. Flags read before the failing
				// one keep their new values, and the later ones keep the old.
				_userpush = Boolean.parseBoolean(state.get("userpush").toString());
				_systempush = Boolean.parseBoolean(state.get("systempush").toString());
				_schedulepush = Boolean.parseBoolean(state.get("schedulepush").toString());
			} catch (Exception e) {
			}
			((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
			return false;
		}
	});

	private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context context;

		ContentListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return listStates.size();
		}

		@Override
		public Object getItem(int position) {
			return listStates.valueAt(position);
		}

		@Override
		public long getItemId(int position) {
			return listStates.keyAt(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners are set once per inflated row and find their row through the position tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.homebox_list_cell, parent, false);

				ImageButton scheduleButton = (ImageButton) ViewHolder.get(convertView, R.id.controlScheduleButton);
				scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				scheduleButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is read at click time, so a recycled row acts on the item it
						// currently shows.
						int position = (Integer) v.getTag();
						// The button's selected state mirrors the last reply's schedule value, so
						// a click sends the opposite.
						setDeviceState(listStates.keyAt(position), "schedule", !v.isSelected());
					}
				});

				ImageButton scheduleEditButton = (ImageButton) ViewHolder.get(convertView, R.id.controlScheduleEditButton);
				scheduleEditButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				scheduleEditButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						Intent intent = new Intent(DisinfectionControlActivity.this, ScheduleEditorActivity.class);
						intent.putExtra("USER", _user);
						intent.putExtra("INDEX", _index);
						intent.putExtra("SUB_INDEX", listStates.keyAt(position));
						intent.putExtra("TYPE", _type);
						intent.putExtra("SCHEDULE_BITMAP", 208);
						intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
						intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
						startActivityForResult(intent, 0);
					}
				});

				ViewHolder.get(convertView, R.id.controlSettingButton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						ObjectMap item = listStates.valueAt(position);
						Intent intent = new Intent(DisinfectionControlActivity.this, DisinfectionSubDeviceInfoActivity.class);
						intent.putExtra("USER", _user);
						intent.putExtra("INDEX", _index);
						intent.putExtra("SUB_INDEX", listStates.keyAt(position));
						intent.putExtra("DEVICE_NAME", (String) item.get("name"));
						intent.putExtra("TYPE", _type);
						intent.putExtra("SCHEDULEPUSH", _schedulepush);
						intent.putExtra("USERPUSH", _userpush);
						intent.putExtra("SYSTEMPUSH", _systempush);
						startActivityForResult(intent, 0);
					}
				});
			}

			ObjectMap item = listStates.valueAt(position);
			// Tags are refreshed on every bind, because a recycled row's listeners were set for
			// whatever position first inflated it.
			ViewHolder.get(convertView, R.id.controlScheduleButton).setTag(position);
			ViewHolder.get(convertView, R.id.controlScheduleEditButton).setTag(position);
			ViewHolder.get(convertView, R.id.controlSettingButton).setTag(position);
			ViewHolder.get(convertView, R.id.powerSwitch).setTag(position);

			((StyledTextView) ViewHolder.get(convertView, R.id.titleTextView)).setText((String) item.get("name"));

			// The listener is off while the switch is set from the reply, so binding sends nothing.
			Switch powerSwitch = (Switch) ViewHolder.get(convertView, R.id.powerSwitch);
			powerSwitch.setOnCheckedChangeListener(null);
			// A missing or non-boolean "on" shows as off.
			powerSwitch.setChecked(Boolean.TRUE.equals(item.get("on")));
			powerSwitch.setOnCheckedChangeListener(this);

			ViewHolder.get(convertView, R.id.controlScheduleButton).setSelected(Boolean.TRUE.equals(item.get("schedule")));
			return convertView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			// Fires only for user changes, because binding detaches this listener while it sets
			// the switch.
			setDeviceState(listStates.keyAt(position), "on", isChecked);
		}
	}
}
