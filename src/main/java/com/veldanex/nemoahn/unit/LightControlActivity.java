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

/**
 * Screen for one multi-switch light device, addressed by the USER and INDEX extras. It listens for
 * XMPP replies only between onResume and onPause. It asks the device for its state, shows one row
 * per reported switch, and sends setstate requests when the user changes a row or the main switch.
 * Each change is shown at once as pending and kept pending until a later state reply agrees with
 * it.
 */
public class LightControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {
	static final String TAG = LightControlActivity.class.getSimpleName();

	/**
	 * Wait in milliseconds before the state is asked for again while any row's reply still
	 * disagrees with its pending "on" value.
	 */
	static final long DELAY = 3000;
	/**
	 * Passed unchanged to ScheduleEditorActivity together with SCHEDULE_MAXEVENT.
	 */
	static final int SCHEDULE_MAXPAGES = 7;
	static final int SCHEDULE_MAXEVENT = 42;

	private String   _user, _name;
	/**
	 * _minDim and _maxDim are never reassigned, so the seek bar range is 0..15 and a dim value is
	 * progress + 0. _dimMode is a bit mask over adapter positions that picks the dimming layout
	 * per row.
	 */
	private int      _index, _switchCnt, _minDim = 0, _maxDim = 15, _dimMode;
	private boolean  _schedule;

	private boolean connectState;

	private Switch mainSwitch;

	/**
	 * Pending values per switch index, keyed by property name. They are written by setDeviceState
	 * and matched against incoming state replies.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	/**
	 * Rows keyed by switch index ("swidx"). SparseArray keeps its keys sorted, so adapter position
	 * N is the Nth smallest switch index, not the index itself.
	 */
	private SparseArray<ObjectMap> listStates;

	private ListView _listView;

	/**
	 * Created during construction on the UI thread, so onMessage can hand replies here and all
	 * list and switch updates run on that thread.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			HashMap states = (HashMap)msg.obj;
			boolean processing = false, globalSwOnOff = false;
			String name;

			// The reply item is expected to hold a "switches" list of maps, each with an int
			// "swidx" and at least "on", "dimval" and "isProcessing"-compatible fields used by the
			// adapter.
			for (Map parsedState : (List<Map>)states.get("switches")){
				int id = (int)parsedState.get("swidx");
				ObjectMap parsedObj = new ObjectMap((HashMap)parsedState);

				//to check setting-state and received-state
				HashMap compare = settingStates.get(id);
				if(compare == null)
					compare = new HashMap();

				boolean itemProcessing = false;
				// Only the "on" key is reconciled here. If the reply differs, the pending value is
				// shown instead and the row stays processing. Once they agree, the pending entry
				// is dropped so later replies are shown as received.
				if(compare.get("on") != null) {
					if(!((DeviceMetaEntry)compare.get("on")).compare(parsedObj.get("on"))) {
						parsedObj.put("on", ((DeviceMetaEntry)compare.get("on")).getValue());
						itemProcessing = true;
					} else
						compare.remove("on");
				}

				// A switch with no stored name gets a default such as "Switch 3" for swidx 3, and
				// that name is saved, so the same label appears on the next visit.
				name = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(4), _index, id);
				if(name == null) {
					name = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch) + " " + id;
					Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(4), _index, id, name);
				}
				parsedObj.put("name", name);

				parsedObj.put("isProcessing", itemProcessing);
				processing |= itemProcessing;

				// The main switch ends up checked if any row is on, counting pending values. For
				// example, rows off, on, off give true.
				globalSwOnOff |= (boolean)parsedObj.get("on");

				listStates.put(id, parsedObj);
			}

			// While any row still differs from its pending value, the main switch is left untouched
			// and the state is polled again after DELAY (3000 ms). The list is redrawn because rows
			// may have been added; the main switch refreshes only once every row agrees.
			if(processing) {
				((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
				requestDeviceState(DELAY);
				return false;
			}

			// The listener is detached while setting the value, otherwise setChecked would fire
			// onCheckedChanged and send setstate for every row that differs.
			mainSwitch.setOnCheckedChangeListener(null);
			mainSwitch.setChecked(globalSwOnOff);
			mainSwitch.setOnCheckedChangeListener(LightControlActivity.this);

			((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();

			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_control_activity);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_name = intent.getStringExtra("NAME");
		// Defaults to -1 when missing, which then matches no reply, because onMessage compares
		// each reply's "idx" to this value.
		_index = intent.getIntExtra("INDEX", -1);
		_switchCnt = intent.getIntExtra("SWITCH_COUNT", 1);
		_dimMode = intent.getIntExtra("DIM_MODE", 0);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);

		settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
		listStates = new SparseArray<ObjectMap>();

		StyledTextView mainTitle = (StyledTextView)findViewById(R.id.titleTextView);
		mainTitle.setText(_name);
		mainSwitch = (Switch)findViewById(R.id.mainSwitch);
		mainSwitch.setThumbResource(R.drawable.switch_thumb_light);
		mainSwitch.setOnCheckedChangeListener(this);

		_listView = (ListView)findViewById(R.id.listView);
		_listView.setAdapter(new ContentListAdapter(this, R.layout.light_list_cell, listStates));
		_listView.setCacheColorHint(Color.WHITE);

		// Assigned to the inherited field used for state requests. Each run sends one getstate
		// request for idx = _index to _user, with no callback.
		_loadDeviceStateRunnable = new Runnable(){
			@Override
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType("light");
				payload.setCommand("getstate");
				HashMap index = new HashMap<String, Object>();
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
	protected void onResume(){
		super.onResume();
		XMPPController.getInstance().addMessageListener(this);

		// Rows are cleared on every resume, so the list stays empty until a fresh getstate reply
		// arrives.
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Once removed, replies that arrive while the screen is paused are not delivered here.
		XMPPController.getInstance().removeMessageListener(this);
	}

	@Override
	protected void onRestart(){
		super.onRestart();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	public void onRefresh(View view){
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
		requestDeviceState();
	}

	public void onBack(View view){
		finish();
	}

	@Override
	public void onMessage(String from, JsonPacket jsonPacket) {
		// Only "reply" packets from this device's user with devType "light" are handled.
		// Everything else returns early.
		if(!from.equals(_user)) return;
		if(!jsonPacket.getType().equalsIgnoreCase("reply")) return;

		JsonPayload payload = jsonPacket.getPayload();
		if(!payload.getDevType().equalsIgnoreCase("light")) return;

		int index = -1;
		// A reply may carry several index items. Only the first whose "idx", parsed from its
		// string form, equals _index is used, so numbers of any boxed type match.
		for(int i = 0; i < payload.getIndexCount(); ++i){
			Map item = payload.getIndexItem(i);
			if(Integer.parseInt(item.get("idx").toString()) == _index) {
				index = i;
				break;
			}
		}
		if(index < 0) return;

		// The progress indicator is hidden for any matching reply, including devinfo, which is
		// otherwise ignored.
		mainHandler.post(_hideProgressRunnable);

		if(payload.getCommand().equalsIgnoreCase("devinfo")){

		}else if(payload.getCommand().equalsIgnoreCase("getstate")){
			// The matched index item is posted as message what=0 so the handler parses it on the
			// UI thread.
			statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(index)));
		}
	}

	/**
	 * Records value as pending for switch id, updates the row at once and marks it processing,
	 * then sends setstate and asks for state again. listStates must already hold a row for id,
	 * because the row is read without a null check.
	 */
	private <T> void setDeviceState(int id, String key, T value) {
		if(settingStates.get(id) == null)
			settingStates.put(id, new HashMap<String, DeviceMetaEntry>());

		DeviceMetaEntry entry = settingStates.get(id).get(key);
		if(entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStates.get(id).put(key, entry);
		} else
			entry.setValue(value);

		ObjectMap item = listStates.get(id);
		item.put(key, value);
		item.put("isProcessing", true);
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();

		// The request body is, for example, {idx: _index, switches: [{swidx: 2, on: true}]}. Only
		// the one changed key is sent per request.
		HashMap parsedState = new HashMap();
		parsedState.put("swidx", id);
		parsedState.put(key, value);

		List switches = new ArrayList();
		switches.add(parsedState);

		HashMap subIndex = new HashMap();
		subIndex.put("idx", _index);
		subIndex.put("switches", switches);

		//set state
		JsonPayload payload = new JsonPayload();
		payload.setDevType("light");
		payload.setCommand("setstate");
		payload.addIndex(subIndex);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);

		XMPPController.getInstance().sendMessage(_user, packet, null);

		requestDeviceState();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each row whose "on" differs from the main switch gets its own setstate request. For
		// example, rows on, off, off with the main switch turned on send two requests, one for
		// each off row.
		for (int i = 0; i < listStates.size(); ++i) {
			ObjectMap state = listStates.valueAt(i);
			boolean isOn = (boolean)state.get("on");
			if(isOn != isChecked)
				setDeviceState((int)state.get("swidx"), "on", isChecked);
		}
	}

	/**
	 * Binds listStates rows to list cells. Every control in a cell reads its row from the view
	 * tag, which is set on each bind. Listeners are attached only when a cell is first inflated,
	 * so recycled cells act on the row they currently show.
	 */
	private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context context;
		private SparseArray<ObjectMap> listItems;
		private int resourceId;

		public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> listItems) {
			this.context = context;
			this.resourceId = resourceId;
			this.listItems = listItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners are attached only on inflation. They must not capture position, because
			// the view is reused for other rows.
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);

				ImageButton button = (ImageButton)ViewHolder.get(convertView, R.id.controlScheduleButton);
				button.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag holds the adapter position stored during the latest bind, not
						// the switch index. keyAt converts it to the switch index.
						int position = (int)v.getTag();

						if((listStates == null) || (getCount() <= 0))
							return;

						ObjectMap item = listStates.valueAt(position);
						if(item != null) {
							// The selected state is flipped locally first, and the new value is
							// sent as the "schedule" property.
							boolean value = !v.isSelected();
							v.setSelected(value);
							setDeviceState(listStates.keyAt(position), "schedule", value);
						}
					}
				});

				button = (ImageButton)ViewHolder.get(convertView, R.id.controlScheduleEditButton);
				button.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (int)v.getTag();

						if((listStates == null) || (getCount() <= 0))
							return;

						ObjectMap item = listStates.valueAt(position);
						if(item != null) {
							Intent intent = new Intent(LightControlActivity.this, ScheduleEditorActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (int)item.get("swidx"));
							intent.putExtra("TYPE", 4);
							intent.putExtra("SCHEDULE_BITMAP", 0xd0);
							intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
							intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
							startActivityForResult(intent, 0);
						}
					}
				});

				// Unlike the schedule buttons, this button is shown regardless of _schedule.
				button = (ImageButton)ViewHolder.get(convertView, R.id.controlSettingButton);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (int)v.getTag();

						if((listStates == null) || (getCount() <= 0))
							return;

						ObjectMap item = listItems.valueAt(position);
						if(item != null) {
							Intent intent = new Intent(LightControlActivity.this, SubDeviceInfoActivity.class);
							intent.putExtra("USER", _user);
							intent.putExtra("INDEX", _index);
							intent.putExtra("SUB_INDEX", (int)item.get("swidx"));
							intent.putExtra("DEVICE_NAME", (String)item.get("name"));
							intent.putExtra("TYPE", 4);
							startActivityForResult(intent, 0);
						}
					}
				});

				SeekBar seekBar = (SeekBar)ViewHolder.get(convertView, R.id.seekbar);
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						int position = (int)seekBar.getTag();

						// Converts the adapter position to a child index of the ListView. Rows
						// scrolled above the first visible one, or with no child view, are
						// skipped.
						int pos = position - _listView.getFirstVisiblePosition();
						Log.d(TAG, "position : " + position + " viewpos " + pos);
						if (pos < 0) return;

						ObjectMap item = listItems.valueAt(position);
						View view = _listView.getChildAt(pos);
						if(view == null)
							return;

						// Only the local row and its label follow the drag. The device is told on
						// release, in onStopTrackingTouch.
						int dimValue = seekBar.getProgress() + _minDim;
						item.put("dimval", dimValue);

						StyledTextView detail = (StyledTextView)ViewHolder.get(view, R.id.detailTextView);
						String temp = "<font color="+ getResources().getColor(R.color.nemoahn_green) + ">" + dimValue + "</font>";
						detail.setText(Html.fromHtml(temp));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int position = (int)seekBar.getTag();
						int dimValue = seekBar.getProgress() + _minDim;

						// The device receives a single setstate for "dimval" when the finger
						// lifts, not on every progress step.
						setDeviceState(listItems.keyAt(position), "dimval", dimValue);
					}
				});
			}

			// Positions without a row return the cell unbound.
			ObjectMap item = listItems.valueAt(position);
			if(item == null)
				return convertView;

			ViewHolder.get(convertView, R.id.controlScheduleButton).setTag(Integer.valueOf(position));
			ViewHolder.get(convertView, R.id.controlScheduleEditButton).setTag(Integer.valueOf(position));
			ViewHolder.get(convertView, R.id.controlSettingButton).setTag(Integer.valueOf(position));
			ViewHolder.get(convertView, R.id.powerSwitchNotDimming).setTag(Integer.valueOf(position));
			ViewHolder.get(convertView, R.id.powerSwitch).setTag(Integer.valueOf(position));
			ViewHolder.get(convertView, R.id.seekbar).setTag(Integer.valueOf(position));

			View dimmingOnLayout = ViewHolder.get(convertView, R.id.layoutForDimming);
			View dimmingOffLayout = ViewHolder.get(convertView, R.id.layoutForNotDimming);

			StyledTextView title = null;
			Switch powerSwitch = null;
			// bit mask of this row in the dimming mode
			int temp = Double.valueOf(Math.pow(2, position)).intValue();
			if((_dimMode & temp) > 0){
				dimmingOnLayout.setVisibility(View.VISIBLE);
				dimmingOffLayout.setVisibility(View.GONE);
				title = (StyledTextView)ViewHolder.get(convertView, R.id.titleTextView);
				title.setText((String)item.get("name"));
				powerSwitch = (Switch)ViewHolder.get(convertView, R.id.powerSwitch);
			} else {
				dimmingOnLayout.setVisibility(View.GONE);
				dimmingOffLayout.setVisibility(View.VISIBLE);
				title = (StyledTextView)ViewHolder.get(convertView, R.id.titleTextViewNotDimming);
				title.setText((String)item.get("name"));
				powerSwitch = (Switch)ViewHolder.get(convertView, R.id.powerSwitchNotDimming);
			}

			// Detaching first stops the setChecked call below from sending setstate while the row
			// is being bound.
			powerSwitch.setOnCheckedChangeListener(null);
			powerSwitch.setChecked((boolean)item.get("on"));
			powerSwitch.setOnCheckedChangeListener(this);

			SeekBar seekBar = (SeekBar)ViewHolder.get(convertView, R.id.seekbar);
			seekBar.setMax(_maxDim - _minDim);
			seekBar.setEnabled((boolean)item.get("on"));
			// The seek bar is disabled while the row is off. The "on", "dimval" and "isProcessing"
			// values are cast and unboxed, so a row missing any of them throws here.
			seekBar.setProgress((int)item.get("dimval"));

			StyledTextView detail = (StyledTextView)ViewHolder.get(convertView, R.id.detailTextView);
			String text = "<font color="+ getResources().getColor(R.color.nemoahn_green) + ">" + String.valueOf((Object) item.get("dimval")) + "</font>";
			detail.setText(Html.fromHtml(text));

			View processingLayer = ViewHolder.get(convertView, R.id.processOverlap);
			// The overlay covers the row while a change for it is pending.
			processingLayer.setVisibility(((boolean)item.get("isProcessing")) ? View.VISIBLE : View.GONE);

			// Rows whose state has no "schedule" key keep whatever selected state the recycled
			// button had.
			if(item.get("schedule") != null) {
				ImageButton scheduleButton = (ImageButton)ViewHolder.get(convertView, R.id.controlScheduleButton);
				scheduleButton.setSelected((boolean)item.get("schedule"));
			}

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
			// The item id is the switch index, not the position.
			return listItems.keyAt(position);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Changes to a row's power switch send an "on" update for that row's switch index.
			int position = (int)buttonView.getTag();
			setDeviceState(listItems.keyAt(position), "on", isChecked);
		}
	}
}
