/*
 * Screen for driving many curtains at once. A devinfo request fills _indexes with the gateway's
 * curtain idx values, and that reply then triggers a getstate for all of them. getstate replies
 * fill _states, and showRows rebuilds the list from both. The batch buttons send one setstate for
 * the curtains whose check is stored as 1, then ask for states again. Replies arrive through
 * onMessage and are moved to the main thread by packetHandler before any list change.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens, stops and closes a gateway's curtains together (USER, TYPE 21 from the gateway screens).
 * The curtains come from the gateway's devinfo reply; each row's check is kept as Database's curtain
 * batch check, and only checked curtains are driven, with the commands CurtainControlActivity sends.
 */
public class CurtainBatchControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener,
		AdapterView.OnItemClickListener {
	private String _user;
	private int _type;
	/**
	 * Device-type string used both in every request and as the key for the Database rows.
	 */
	private String _devType;

	private ListView _listView;
	private ArrayAdapter<String> _adapter;
	// curtain idx per list position, and the state text each getstate reply leaves
	private final ArrayList<Integer> _indexes = new ArrayList<Integer>();
	private final HashMap<Integer, String> _states = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtain_batch_control_activity);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_type = intent.getIntExtra("TYPE", 21);
		_devType = JsonPayload.getDeviceType(_type);

		_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
		_listView = (ListView) findViewById(R.id.listView);
		_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(this);

		// As the gateway screens do: a devinfo for device type 0 makes the gateway list its children.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType(JsonPayload.getDeviceType(0));
				payload.setCommand("devinfo");
				send(payload);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listening only between resume and pause means replies that arrive while the screen is
		// hidden are dropped. onResume asks again for that reason.
		XMPPController.getInstance().addMessageListener(this);
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		XMPPController.getInstance().removeMessageListener(this);
	}

	public void onBack(View v) {
		finish();
	}

	public void onRefresh(View v) {
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}

	public void onBatchOpen(View v) {
		// The three buttons differ only in the open, angle and level values sent for each checked
		// curtain.
		setCheckedState(1, 0, 10);
	}

	public void onBatchStop(View v) {
		setCheckedState(2, 0, 0);
	}

	public void onBatchClose(View v) {
		setCheckedState(0, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In multiple-choice mode the ListView toggles the row before this listener runs, so
		// isItemChecked reads the new state. It is stored per curtain idx rather than per
		// position, so it survives a reorder of the list.
		Database.getInstance().setCurtainBatchCheck(_user, _devType, _indexes.get(position),
				_listView.isItemChecked(position) ? 1 : 0);
	}

	/** One setstate carrying an index item for every checked curtain, then their state again. */
	private void setCheckedState(int open, int angle, int level) {
		JsonPayload payload = new JsonPayload();
		payload.setDevType(_devType);
		payload.setCommand("setstate");
		for (int idx : _indexes) {
			if (Database.getInstance().getCurtainBatchCheck(_user, _devType, idx) == 1) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("idx", idx);
				item.put("open", open);
				item.put("angle", angle);
				item.put("level", level);
				payload.addIndex(item);
			}
		}
		// When nothing is checked, no request is sent and the progress indicator is not shown.
		if (payload.getIndexCount() == 0) {
			return;
		}
		send(payload);
		mainHandler.post(_showProgressRunnable);
		// The setstate reply itself is not shown; only the following getstate reply updates the
		// rows.
		requestStates();
	}

	private void requestStates() {
		JsonPayload payload = new JsonPayload();
		payload.setDevType(_devType);
		payload.setCommand("getstate");
		for (int idx : _indexes) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("idx", idx);
			payload.addIndex(item);
		}
		send(payload);
	}

	private void send(JsonPayload payload) {
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, packet, null);
	}

	@Override
	public void onMessage(String from, JsonPacket packet) {
		// Ignores other senders, requests and acks. Only replies for this screen's device type go
		// further.
		if (!from.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
			return;
		}
		JsonPayload payload = packet.getPayload();
		if (!payload.getDevType().equalsIgnoreCase(_devType)) {
			return;
		}
		if (payload.getCommand().equalsIgnoreCase("devinfo") || payload.getCommand().equalsIgnoreCase("getstate")) {
			mainHandler.post(_hideProgressRunnable);
			// packetHandler was created with the activity on the main thread, so the list is
			// changed there and not on the thread that calls onMessage.
			packetHandler.sendMessage(packetHandler.obtainMessage(0, payload));
		}
	}

	private Handler packetHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			JsonPayload payload = (JsonPayload) msg.obj;
			List<Integer> indexes = new ArrayList<Integer>();
			for (int i = 0; i < payload.getIndexCount(); i++) {
				Map<String, Object> item = payload.getIndexItem(i);
				// Parsing the string form accepts idx whether the reply carries it as a number or
				// as text.
				int idx = Integer.parseInt(item.get("idx").toString());
				indexes.add(idx);
				// seeded unmapped (99) as the gateway screens do, so the batch check has a row to live in
				if (Database.getInstance().getCurtainType(_user, _devType, idx) == 0) {
					Database.getInstance().addCurtainType(_user, _devType, idx, 99, 0, 0);
				}
				if (payload.getCommand().equalsIgnoreCase("getstate")) {
					// opened true wins. Otherwise closed true gives closed, and anything else,
					// including missing keys, shows as moving.
					_states.put(idx, getString(Boolean.TRUE.equals(item.get("opened")) ? R.string.dev2_opened
							: Boolean.TRUE.equals(item.get("closed")) ? R.string.dev2_closed : R.string.dev2_moving));
				}
			}
			// Only devinfo replaces the curtain list. A getstate reply only updates state texts
			// for curtains already listed. _states is never cleared, so a curtain keeps its last
			// text until a new one arrives.
			if (payload.getCommand().equalsIgnoreCase("devinfo")) {
				_indexes.clear();
				_indexes.addAll(indexes);
				requestStates();
			}
			showRows();
			// Returning false tells the Handler the callback did not fully handle the message.
			return false;
		}
	});

	/** Rows read as the gateway screens name a child, with the last state seen and the batch check. */
	private void showRows() {
		// Rebuilds every row from scratch and sets each check by row position. That works only
		// because rows are added in _indexes order.
		_adapter.clear();
		for (int i = 0; i < _indexes.size(); i++) {
			int idx = _indexes.get(i);
			String name = Database.getInstance().getGatewayChildDeviceName(_user, _devType, idx);
			if (name == null) {
				// With no stored child name the row reads as the device-type name followed by the
				// idx.
				name = JsonPayload.getDeviceName(_type) + " " + idx;
			}
			String state = _states.get(idx);
			_adapter.add(state == null ? name : name + " - " + state);
			_listView.setItemChecked(i, Database.getInstance().getCurtainBatchCheck(_user, _devType, idx) == 1);
		}
		_adapter.notifyDataSetChanged();
	}
}
