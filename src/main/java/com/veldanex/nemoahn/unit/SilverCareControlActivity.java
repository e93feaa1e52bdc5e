/*
 * Shows and controls one silvercare unit, picked by a user and an index, by exchanging JSON
 * packets over XMPP. Each resume or refresh clears the switch list and asks the unit for its
 * state. Replies from that user are filtered by device type and index, then handed to a Handler
 * that rebuilds the rows, the two input indicators and the sensing values. User changes go through
 * setDeviceState, which stores the wanted value in settingStates, sends a setstate request and
 * asks for state again. While a reported value still differs from a stored one, the reply only
 * marks rows as processing and state is requested again after a delay, so the screen settles once
 * the unit agrees.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.propertis.SilvercareTimeoutDialog;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for XMPP messages only between onResume and onPause, so replies that arrive while paused
 * are not processed.
 */
public class SilverCareControlActivity extends DeviceSuperActivity implements
		XMPPController.OnMessageListener,
		CompoundButton.OnCheckedChangeListener {
	static final String TAG = SilverCareControlActivity.class.getSimpleName();

	/**
	 * onActivityResult acts only on results that come back with this request code.
	 */
	static final int REQUEST_CODE_SILVER_TIMEOUT = 0x1B6;
	/**
	 * Passed to the schedule editor as its page and event limits.
	 */
	static final int SCHEDULE_MAXPAGES = 7;
	static final int SCHEDULE_MAXEVENT = 42;
	/**
	 * Milliseconds passed to requestDeviceState when a reply still disagrees with a stored
	 * setting.
	 */
	static final long DELAY = 3000;

	private String _user;
	private int _index;
	private int _switchcnt;
	/**
	 * Set to false in onCreate and not changed elsewhere here, so the schedule and schedule edit
	 * buttons in each row start hidden.
	 */
	private boolean _schedule;
	private String _name;
	private ListView _listView;
	/**
	 * Wanted values per switch index, keyed by property name; an entry stays until a reply reports
	 * the same value, and is then removed.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	/**
	 * Latest row data per switch index; the adapter reads it by position, and SparseArray keeps
	 * its keys sorted, so rows appear in ascending switch index order.
	 */
	private SparseArray<ObjectMap> listStates;

	private ImageView inputImageView1;
	private ImageView inputImageView2;
	private StyledTextView sensingtimeoutTextView;
	private StyledTextView sensingwaittimeTextView;
	private ImageButton sensingTimeoutControlButton;

	private String TEMP_SYMBOL;

	/**
	 * Last reported sensing timeout, which is handed to the timeout dialog; 72 applies only until
	 * the first full reply.
	 */
	private int sensingTimeout = 72;
	private int sensingWaitTime = 0;
	/**
	 * Set from the connection field of each getstate reply.
	 */
	private boolean connectState;
	/**
	 * Reads USER, INDEX and NAME from the intent, with INDEX falling back to -1. It wires the
	 * timeout button to open the dialog with the current timeout and binds the list adapter to
	 * listStates. The runnable it builds sends a getstate request naming only _index to _user, and
	 * replies come back through onMessage.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.silvercare_control_activity);
        TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        _switchcnt = intent.getIntExtra("SWITCH_COUNT", 1);
        _schedule = false;

        // Set up front so the launching activity receives RESULT_OK along with its own intent.
        setResult(RESULT_OK, intent);
        
        settingStates = new SparseArray<HashMap<String,DeviceMetaEntry>>();
    	listStates = new SparseArray<ObjectMap>();

        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(_name);
        inputImageView1 = (ImageView) findViewById(R.id.inputImageView1);
        inputImageView2 = (ImageView) findViewById(R.id.inputImageView2);
        sensingtimeoutTextView = (StyledTextView)findViewById(R.id.sensingtimeoutTextView);
        sensingwaittimeTextView = (StyledTextView)findViewById(R.id.sensingwaittimeTextView);

        sensingTimeoutControlButton = (ImageButton) findViewById(R.id.sensingTimeoutSettingButton);
        sensingTimeoutControlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SilverCareControlActivity.this, SilvercareTimeoutDialog.class);
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("TIMEOUT", sensingTimeout);
				startActivityForResult(intent, REQUEST_CODE_SILVER_TIMEOUT);
			}
		});
        
        _listView = (ListView) findViewById(R.id.listView);
        _listView.setAdapter(new ContentListAdapter(this, R.layout.generalio_list_cell, listStates));
        _listView.setCacheColorHint(Color.WHITE);

    	_loadDeviceStateRunnable = new Runnable() {
    		@Override
    		public void run() {
		    	JsonPayload payload = new JsonPayload();
		    	payload.setDevType("silvercare");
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
	
	/**
	 * The listener is added before the state request so the reply is not missed. The list is
	 * cleared first so rows from an earlier visit are not shown while waiting.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		XMPPController.getInstance().addMessageListener(this);
		mainHandler.post(_showProgressRunnable);

		listStates.clear();
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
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
	 * Does the same work as onResume but without adding the listener again.
	 */
	public void onRefresh(View view) {
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
        requestDeviceState();
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * Accepts only reply packets from _user with device type silvercare. It scans the index list
	 * for the entry whose idx equals _index; parsing through toString lets idx arrive as either a
	 * number or a string. A reply without that entry is dropped before the progress indicator is
	 * hidden, and only getstate replies go on to the handler.
	 */
	@Override
	public void onMessage(String fromUser, JsonPacket packet) {
		if(!fromUser.equals(_user)) return;
		if(packet.getType().equalsIgnoreCase("reply")) {
			JsonPayload payload = packet.getPayload();
			if(!payload.getDevType().equalsIgnoreCase("silvercare"))
				return;
			
			int index = -1;
	    	// Search index
	    	for(int i = 0; i < payload.getIndexCount(); i++) {
	    		HashMap<String, Object> item = payload.getIndexItem(i);
	    		if(Integer.parseInt(item.get("idx").toString()) == _index) {
	    			index = i;
	    			break;
	    		}
	    	}
	    	if(index < 0) return;
	    	
			mainHandler.post(_hideProgressRunnable);

			if(payload.getCommand().equalsIgnoreCase("getstate"))
				statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(index)));
		}
	}
	
	/**
	 * The Handler(Callback) constructor binds to the looper of the thread that builds the
	 * activity, the main thread, so handleMessage may touch views. msg.obj is the index item taken
	 * from a getstate reply.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {			
		@Override
		public boolean handleMessage(Message msg) {
			HashMap<String, Object> state = (HashMap<String, Object>)msg.obj;
			connectState = Boolean.parseBoolean(state.get("connection").toString());
			boolean stateChanged = false;

            List<Map<String, Object>> swits = (List<Map<String, Object>>)state.get("switches");
            // For each reported switch, a stored value in settingStates overrides the reported
            // one. For example, if the user set on to true and the reply still says false, the row
            // shows true and isProcessing is set. When the values match, or nothing is stored, the
            // entry is removed. A map created here for an unknown index is never stored, so only
            // setDeviceState adds entries.
            for(Map<String, Object> sw: swits) {
                int swidx = (Integer)sw.get("swidx");
                ObjectMap listState = new ObjectMap((HashMap<String, Object>)sw);
                HashMap<String, DeviceMetaEntry> settingState = settingStates.get(swidx);
                if(settingState == null) settingState = new HashMap<String, DeviceMetaEntry>();
				boolean itemChanged = false;
                if((settingState.get("on") != null &&
                        !settingState.get("on").compare(listState.get("on"))))
                {
                	listState.put("on", settingState.get("on").getValue());
					itemChanged = true;
				} else settingState.remove("on");
                if(settingState.get("schedule") != null &&
                        !settingState.get("schedule").compare(listState.get("schedule")))
                {
                	listState.put("schedule", settingState.get("schedule").getValue());
					itemChanged = true;
				} else settingState.remove("schedule");

				String deviceName = "";
                // Indexes 1 and 2 get fixed labels. Any other index is labelled with the
                // text_switch string and the index, so index 3 becomes that string followed by "
                // 3".
                switch(swidx) {
                    case 1:
                        deviceName = "\ucf1c\uae30/\ub044\uae30";
                        break;
                    case 2:
                    	deviceName = "\uc810\uac80";
                        break;
                    default:
                        deviceName = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch) + " " + swidx;
                        break;
                }

                listState.put("name", deviceName);
				listState.put("isProcessing", itemChanged);
				
				stateChanged |= itemChanged;
                listStates.put(swidx, listState);
            }

            // While a change is still in progress, this reply updates listStates but skips the
            // sensing values, the inputs and the adapter refresh. State is then requested again
            // after DELAY, which is 3000 ms.
            if(stateChanged) {
				// 일부 명령 실행 중이므로 모두 끝날 때까지 대기.
				requestDeviceState(DELAY);
	            return false;
			}
			
			// Both keys must arrive as Integer values; a missing key yields null, which throws
			// when unboxed to int.
			sensingTimeout = (Integer)state.get("sensingtimeout");
			sensingWaitTime = (Integer)state.get("sensingwaittime");
		
			sensingtimeoutTextView.setText(sensingTimeout + " ");
			sensingwaittimeTextView.setText(sensingWaitTime + " ");

            List<Map<String, Object>> inputs = (List<Map<String, Object>>)state.get("inputs");
          
            // Only input indexes 1 and 2 have indicators; any other index is ignored.
            for(Map<String, Object> in: inputs) {
            	int inidx = (Integer)in.get("inidx");
            	boolean inputState = Boolean.parseBoolean(in.get("on").toString());
            	switch(inidx) {
            	case 1:
            		inputImageView1.setSelected(inputState);
            		break;
            	case 2:
            		inputImageView2.setSelected(inputState);
            		break;
            	}
            }

            ((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
            return false;
		}
	});

	/**
	 * Stores value for switch idx and key, shows it at once with the row marked processing, then
	 * sends a setstate request that holds one switch map with swidx and that key. The closing
	 * requestDeviceState call fetches fresh state, so the handler can either clear the stored
	 * entry or keep the row processing. listStates must already hold a row for idx, because
	 * listState is used without a null check.
	 */
	private <T> void setDeviceState(int idx, String key, T value) {
		if(settingStates.get(idx) == null) settingStates.put(idx, new HashMap<String, DeviceMetaEntry>());
		DeviceMetaEntry entry = settingStates.get(idx).get(key);
		
		if(entry == null) {
			entry = new DeviceMetaEntry<T>(value);
			settingStates.get(idx).put(key, entry);
		} else
			entry.setValue(value);
		ObjectMap listState = listStates.get(idx);
		listState.put(key, value);
		listState.put("isProcessing", true);
		((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
		
		HashMap<String, Object> swit = new HashMap<String, Object>();
		swit.put("swidx", idx);
    	swit.put(key, value);
    	
    	List<HashMap<String, Object>> swits = new ArrayList<HashMap<String, Object>>();
    	swits.add(swit);
    	
    	HashMap<String, Object> item = new HashMap<String, Object>();
    	item.put("idx", _index);
    	item.put("switches", swits);
    	
    	JsonPayload payload = new JsonPayload();
		payload.setDevType("silvercare");
        payload.setCommand("setstate");
        payload.addIndex(item);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
		
		requestDeviceState();
	}
	
	/**
	 * Moves every row toward isChecked, calling setDeviceState only for rows whose on value
	 * differs, so rows that already match send no request.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for(int i = 0; i < listStates.size(); i++) {
			ObjectMap item = listStates.valueAt(i);
			boolean on = (Boolean)item.get("on");
			if(on != isChecked)
				setDeviceState((Integer)item.get("swidx"), "on", isChecked);
		}
	}
	
	/**
	 * A result from the timeout dialog becomes a sensingtimeout change on switch index 1, with 72
	 * used when the extra is absent. A cancelled or empty result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_SILVER_TIMEOUT) {
			if(data == null || resultCode != RESULT_OK) return;
			setDeviceState(1, "sensingtimeout", data.getIntExtra("timeout", 72));
		}
	}

	/**
	 * Presents listStates as rows, with positions mapped to switch indexes through keyAt. Each
	 * row's controls carry their position as a tag, so the shared listeners know which switch they
	 * act on.
	 */
	private class ContentListAdapter extends BaseAdapter
									 implements CompoundButton.OnCheckedChangeListener {

		private Context context;
		private int resourceId;
		private SparseArray<ObjectMap> listItems;
		
		public ContentListAdapter(Context context, int resource, SparseArray<ObjectMap> items) {
			this.context = context;
			resourceId = resource;
			listItems = items;
		}
		
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Listeners are attached once per inflated view. Because views are recycled, the
        	// position tags are refreshed on every bind below.
        	if(convertView == null) {
        		convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
        		
        		ImageButton scheduleButton = (ImageButton)ViewHolder.get(convertView, R.id.controlScheduleButton);
        		scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
        		scheduleButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						ObjectMap device = listStates.valueAt(position);
						if (device == null) return;
						// Flips the button's own selected state and sends the new schedule value;
						// the next bind replaces it with the value held in listStates.
						boolean on = !v.isSelected();
						v.setSelected(on);
						setDeviceState(listStates.keyAt(position), "schedule", on);
					}
				});
        		ImageButton scheduleEditButton = (ImageButton)ViewHolder.get(convertView, R.id.controlScheduleEditButton);
        		scheduleEditButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
        		scheduleEditButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						ObjectMap device = listStates.valueAt(position);
						if (device == null) return;
						Intent intent = new Intent(SilverCareControlActivity.this, ScheduleEditorActivity.class);
						intent.putExtra("USER", _user);
						intent.putExtra("INDEX", _index);
						intent.putExtra("SUB_INDEX", (Integer) device.get("swidx"));
						intent.putExtra("TYPE", 20);
						intent.putExtra("SCHEDULE_BITMAP", 208);
						intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
						intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
						startActivityForResult(intent, 0);
					}
				});

        		ImageButton settingButton = (ImageButton)ViewHolder.get(convertView, R.id.controlSettingButton);
        		settingButton.setVisibility(View.VISIBLE);
        		settingButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						ObjectMap device = listStates.valueAt(position);
						if (device == null) return;
						Intent intent = new Intent(SilverCareControlActivity.this, GeneralIOPushMsgSettingActivity.class);						
						intent.putExtra("USER", _user);
						intent.putExtra("INDEX", _index);
						intent.putExtra("SUB_INDEX", (Integer)device.get("swidx"));
						intent.putExtra("DEVICE_NAME", (String)device.get("name"));
						intent.putExtra("TYPE", 20);
						startActivityForResult(intent, 0);	
					}
				});
        	}
        	
        	final ObjectMap device = listStates.valueAt(position);
        	if (device == null) return convertView;
        	
        	ViewHolder.get(convertView, R.id.controlScheduleButton).setTag(position);
        	ViewHolder.get(convertView, R.id.controlScheduleEditButton).setTag(position);
        	ViewHolder.get(convertView, R.id.controlSettingButton).setTag(position);
        	ViewHolder.get(convertView, R.id.powerSwitch).setTag(position);
        	
        	((StyledTextView)ViewHolder.get(convertView, R.id.titleTextView)).setText((String)device.get("name"));
        	
        	Switch powerSwitch = (Switch)ViewHolder.get(convertView, R.id.powerSwitch);
        	// The listener is detached before setChecked so that binding a row does not fire
        	// onCheckedChanged and send a setstate request for a value just read from the unit.
        	powerSwitch.setOnCheckedChangeListener(null);
    		boolean checked = (Boolean)device.get("on");
    		powerSwitch.setChecked(checked);
    		powerSwitch.setOnCheckedChangeListener(this);
    		
    		// The on, schedule and isProcessing values are unboxed directly, so every row must
    		// carry all three. The handler sets isProcessing on each row it builds.
    		ViewHolder.get(convertView, R.id.controlScheduleButton).setSelected((Boolean)device.get("schedule"));
			ViewHolder.get(convertView, R.id.processOverlap).setVisibility(
					((Boolean)device.get("isProcessing")) ? View.VISIBLE : View.GONE);
        	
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

		/**
		 * Returns the switch index, so ids follow the switch and not the row position.
		 */
		@Override
		public long getItemId(int position) {
			return listItems.keyAt(position);
		}

		/**
		 * Runs once the row is bound, when its switch changes, and sends the new on state for the
		 * switch at the tagged position.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = (Integer)buttonView.getTag();
			setDeviceState(listStates.keyAt(position), "on", buttonView.isChecked());
		}
	}
}
