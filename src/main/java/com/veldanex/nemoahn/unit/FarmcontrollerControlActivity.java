/*
 * Shows and controls the switch modules of one farm controller unit through XMPP JSON packets.
 * onCreate reads the user, unit index and options from the launching intent, binds the temperature
 * labels and the list, and builds the "getstate" request; onResume registers for messages and asks
 * for state. Replies that match the user, the device type and the unit index pass from onMessage
 * to statePacketHandler, which merges them into listStates, the per-switch rows that
 * ContentListAdapter draws. User edits go through setDeviceState, which records the pending value
 * in settingStates, shows it at once and sends "setstate". Later state replies keep overriding a
 * row with its pending values until the device reports them, and meanwhile state is requested
 * again with DELAY.
 */
package com.veldanex.nemoahn.unit;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.control.XMPPController.OnMessageListener;
import com.veldanex.nemoahn.propertis.FarmcontrollerSettingEditorDialog;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FarmcontrollerControlActivity extends DeviceSuperActivity implements OnMessageListener, OnCheckedChangeListener {
	final static String						TAG							= FarmcontrollerControlActivity.class.getSimpleName(); 
	
	/**
	 * Delay in milliseconds (3000) passed to requestDeviceState when a state reply still has
	 * unconfirmed changes, so the next request waits three seconds.
	 */
	final static long						DELAY						= 3 * 1000;
	
	/**
	 * Result code the settings dialog must return before onActivityResult sends its range and
	 * temperatures; any other result code, RESULT_OK included, sends nothing there.
	 */
	final static int						FARMCONTROLLER_RESULT_OK	= 1122;
	
	private String							_user;
	private int								_index;
	private int								_motorcnt;
	
	private boolean							_temperature;
	private boolean							_schedule;
	
	/**
	 * Passed unchanged to ScheduleEditorActivity by the schedule edit button of each row.
	 */
	final static int						SCHEDULE_MAXPAGES			= 7;
	final static int						SCHEDULE_MAXEVENT			= 42;
	
	private String							_name;
	
	private ImageView[]						inputImageView				= new ImageView[5];
	private LinearLayout[]					inputLayout					= new LinearLayout[5];
	
	private int								_deviceversion;
	
	/**
	 * Unit-wide settings parsed from a state reply that has no pending switch changes, then
	 * forwarded to FarmcontrollerSubDeviceInfoActivity; they stay 0 until such a reply arrives and
	 * keep their last values when parsing fails.
	 */
	private int _auto_time ;
	private int _auto_interval ;
	private int _alarm_maxtemp ;
	private int _alarm_mintemp ;
	private int _contpower ;
	private int _emergency_open ;
	private int _hub_temp ;
	private int _hub_ctrl ;
	
	private String							TEMP_SYMBOL;
	private String							AMPERE_SYMBOL;
	
	/**
	 * Rows keyed by switch index; SparseArray keeps its keys sorted, so list position p maps to
	 * keyAt(p) and valueAt(p), and every click handler relies on that mapping.
	 */
	private SparseArray<ObjectMap>listStates;
	/**
	 * Pending values per switch index, keyed by state field name; setDeviceState writes them and
	 * statePacketHandler prunes them once the device reports matching values.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
	private TextView outTempTextView;
	private ListView _listView;
	
	private boolean connectState;
	private TextView inTempTextView;
	
    // message listener
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        
        // Receives one unit's item from a getstate reply, posted by onMessage; the handler was
        // built without an explicit Looper, so this runs on the thread that constructed the
        // activity, where views may be touched.
        @SuppressWarnings("unchecked")
         public boolean handleMessage(Message msg) {
            // msg.obj is the map for this unit's index entry, holding "connected", "switches",
            // both temperatures and the unit settings.
            HashMap<String, Object> payloadItem = (HashMap<String, Object>)msg.obj;
            connectState = Boolean.parseBoolean(payloadItem.get("connected").toString());
            ObjectMap state;
            int swidx;
            boolean isProcessing ;
            boolean runDaemon = false ;
            
            // switches
            List<Map<String, Object>> items = (List<Map<String, Object>>)payloadItem.get("switches");
            // Each switch item becomes a fresh ObjectMap row that replaces the previous row stored
            // for its swidx.
            for (Map<String, Object> item : items) {
            	swidx = (Integer)item.get("swidx");
            	state = new ObjectMap((HashMap<String, Object>)item);
	            
            	// A switch with no pending map gets an empty throwaway map, so the loop and checks
            	// below simply find nothing to override.
            	HashMap<String, DeviceMetaEntry> settings = settingStates.get(swidx);
            	if (settings == null) settings = new HashMap<String, DeviceMetaEntry>();
            	// Drops each pending value the device now reports; for example, a pending "mode"
            	// of 1 is removed once the reply's mode equals 1. Removing through the iterator
            	// keeps the loop valid while deleting.
            	for (Iterator<Map.Entry<String, DeviceMetaEntry>> it = settings.entrySet().iterator(); it.hasNext();) {
            		Map.Entry<String, DeviceMetaEntry> e = it.next();
            		if (e.getValue().compare(state.get(e.getKey()))) it.remove();
            	}
            	
            	// A row counts as processing only when at least one field below is still pending
            	// after the pruning above.
            	isProcessing = false;
            	
            	// A field that is still pending overrides the reported value, so the row keeps
            	// showing what the user chose and is marked busy; the same check repeats for each
            	// field that setDeviceState or the editors can change.
            	if (settings.get("mode") != null && !settings.get("mode").compare(state.get("mode"))) {
            		state.put("mode", settings.get("mode").getValue());
            		isProcessing = true;
            	}
            	if (settings.get("settemp") != null && !settings.get("settemp").compare(state.get("settemp"))) {
            		state.put("settemp", settings.get("settemp").getValue());
                	isProcessing = true;
            	}
            	if (settings.get("deltatemp") != null && !settings.get("deltatemp").compare(state.get("deltatemp"))) {
            		state.put("deltatemp", settings.get("deltatemp").getValue());
                	isProcessing = true;
            	}
            	if (settings.get("curposition") != null && !settings.get("curposition").compare(state.get("curposition"))) {
            		state.put("curposition", settings.get("curposition").getValue());
            		isProcessing = true;
            	}
            	if (settings.get("setposition") != null && !settings.get("setposition").compare(state.get("setposition"))) {
            		state.put("setposition", settings.get("setposition").getValue());
            		isProcessing = true;
            	}
            	if (settings.get("range") != null && !settings.get("range").compare(state.get("range"))) {
            		state.put("range", settings.get("range").getValue());
            		isProcessing = true;
            	}
            	if (settings.get("schedule") != null && !settings.get("schedule").compare(state.get("schedule"))) {
            		state.put("schedule", settings.get("schedule").getValue());
                	isProcessing = true;
            	}
                
                // Row titles come from the local database; the first time a swidx is seen, a
                // default name made of the controller label followed by the index is stored, so
                // later replies reuse it.
                String name = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(36), _index, swidx);
            	if (name == null) {
            		name = NemoAhnApplication.getContext().getResources().getString(R.string.text_controller) + " " + swidx;
            		Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(36), _index, swidx, name);
            	}
            	state.put("name", name);
            	// isProcessing decides in getView whether the processOverlap overlay is shown over
            	// the row.
            	state.put("isProcessing", isProcessing);
                
            	// 하나라도 변경사항이 있는 module은 state 변경하지 않음
            	runDaemon |= isProcessing;
            	
            	// put
                listStates.put(swidx, state);
            }
            
            // While any row is pending, state is requested again after DELAY and the method stops
            // here, so unit settings, temperatures and the list refresh wait for a reply with
            // nothing pending; rows already stored in listStates appear on the next redraw.
            if(runDaemon){
            	requestDeviceState(DELAY) ;
				return false ;
            }else{
            	try{
            		// All eight settings parse inside one try, so a missing or non-numeric field
            		// leaves that field and every field after it at its previous value.
            		_auto_time = Integer.parseInt(payloadItem.get("auto_time").toString());// 전송방법
            		_auto_interval = Integer.parseInt(payloadItem.get("auto_interval").toString());// 전송주기
            		_alarm_maxtemp = Integer.parseInt(payloadItem.get("alarm_maxtemp").toString());// 내부 최대 온도 설정값
            		_alarm_mintemp = Integer.parseInt(payloadItem.get("alarm_mintemp").toString());// 내부 최소 온도 설정값
            		_contpower = Integer.parseInt(payloadItem.get("contpower").toString());// 제어 정류전압 설정값
            		_emergency_open = Integer.parseInt(payloadItem.get("emergency_open").toString());// 출동 사용 여부
            		_hub_temp = Integer.parseInt(payloadItem.get("hub_temp").toString());//건조기 온도조절 사용 여부
            		_hub_ctrl = Integer.parseInt(payloadItem.get("hub_ctrl").toString());// 폐쇄회로 사용 여부 (블랙박스)
            	}catch(Exception e){}
            }
            
            
            
            int out_temp ;
            // The temperature is parsed from its text as a float and cast, which truncates toward
            // zero; for example, "23.7" shows 23 and "-0.5" shows 0.
            try{
            	out_temp = (int)Float.parseFloat(payloadItem.get("outtemp").toString());
            }catch(ClassCastException e){
            	out_temp   = Integer.parseInt(payloadItem.get("outtemp").toString());
            }
            if(outTempTextView!=null){
            	outTempTextView.setText(out_temp+TEMP_SYMBOL);
            }
            
            
            int in_temp ;
            try{
            	// The inside temperature is parsed the same way as the outside one.
            	in_temp = (int)Float.parseFloat(payloadItem.get("intemp").toString());
            }catch(ClassCastException e){
            	in_temp   = Integer.parseInt(payloadItem.get("intemp").toString());
            }
            if(inTempTextView!=null){
            	inTempTextView.setText(in_temp+TEMP_SYMBOL);
            }
            
            
            ((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
            
            return false ;
         };
        
    });
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.farmcontroller_control_activity);
		
		TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
		AMPERE_SYMBOL = getResources().getString(R.string.ampere_symbol);
		
		Intent intent = getIntent();
		_user 			= intent.getStringExtra("USER");
		_index		= intent.getIntExtra("INDEX", -1);
		_name = intent.getStringExtra("NAME");
		_motorcnt		= intent.getIntExtra("MOTOR_COUNT", 1);
		_schedule   = intent.getBooleanExtra("SCHEDULE", false);
		_deviceversion   = intent.getIntExtra("DEVICEVERSION", 0);
		
		// Hands the launch intent back as RESULT_OK whenever this screen finishes, unless another
		// result is set later.
		setResult(Activity.RESULT_OK, intent);
		
		// variables
		settingStates = new SparseArray<HashMap<String,DeviceMetaEntry>>();
		// The adapter holds this same SparseArray, so later puts and clears show up after
		// notifyDataSetChanged without building a new adapter.
		listStates = new SparseArray<ObjectMap>();
		
		// bind view
		((StyledTextView)findViewById(R.id.titleTextView)).setText(_name);
		
		outTempTextView = (TextView)findViewById(R.id.outTempTextView);
		// Placeholder until the first state reply with nothing pending supplies a value.
		outTempTextView.setText("--"+TEMP_SYMBOL);
		
		inTempTextView = (TextView)findViewById(R.id.inTempTextView);
		inTempTextView.setText("--"+TEMP_SYMBOL);
		
		_listView = (ListView)findViewById(R.id.listView);
		ContentListAdapter adapter = new ContentListAdapter(this, R.layout.farmcontroller_list_cell, listStates);
		_listView.setAdapter(adapter);
		_listView.setCacheColorHint(Color.WHITE);
		
		
		settingButton = (Button)findViewById(R.id.settingButton);
		settingButton.setVisibility(View.VISIBLE);
		settingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the button's selected look on each click; nothing in this class resets
				// it.
				settingButton.setSelected(! settingButton.isSelected());
				
				// Opens the unit-level info screen with the last unit settings parsed from state;
				// it is started with request code 0, so its result also comes back through
				// onActivityResult.
				Intent intent =new Intent(FarmcontrollerControlActivity.this, FarmcontrollerSubDeviceInfoActivity.class);
				intent.putExtra("USER",_user);
		    	intent.putExtra("INDEX", _index);
		    	intent.putExtra("DEVICE_NAME", _name);
		    	intent.putExtra("TYPE", 36);
		    	intent.putExtra ("AUTO_TIME",_auto_time);
		    	intent.putExtra ("AUTO_INTERVAL",_auto_interval);
		    	intent.putExtra ("ALARM_MAXTEMP",_alarm_maxtemp);
		    	intent.putExtra ("ALARM_MINTEMP",_alarm_mintemp);
		    	intent.putExtra ("CONTPOWER",_contpower);
		    	intent.putExtra ("EMERGENCY_OPEN",_emergency_open);
		    	intent.putExtra ("HUB_TEMP",_hub_temp);
		    	intent.putExtra ("HUB_CTRL",_hub_ctrl);
				
				startActivityForResult(intent, 0);
			}
		});
		
		
		// Builds and sends a getstate request for this unit only; it is assigned to a field
		// inherited from DeviceSuperActivity, and nothing in this class posts it directly.
		_loadDeviceStateRunnable  = new Runnable(){
			public void run() {
				// 전송
		        JsonPayload payload = new JsonPayload();
		        payload.setDevType("farmcontroller");
		        payload.setCommand("getstate");
		        
		        // payload data
		        HashMap<String, Object> deviceItem = new HashMap<String, Object>();
		        deviceItem.put("idx", _index);
		        
		        payload.addIndex(deviceItem);
		        
		        JsonPacket packet = new JsonPacket();
		        packet.setType("request");
		        packet.setPayload(payload);
		        XMPPController.getInstance().sendMessage(_user, packet, null);
			}
		} ;
		
	}
	
	Button settingButton  ;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		if (resultCode == FARMCONTROLLER_RESULT_OK) {
			
			int swIdx ;
	   		// 전송
	        JsonPayload payload = new JsonPayload();
	        payload.setDevType("farmcontroller");
	        payload.setCommand("setstate");
	        
	        // Missing extras default to 0 and are sent as 0, and a missing SUB_INDEX targets
	        // switch 0.
	        int range =   data.getIntExtra("RANGE", 0);
			int settemp =   data.getIntExtra("SETTEMP", 0);
			int deltatemp =   data.getIntExtra("DELTATEMP", 0);
			swIdx = data.getIntExtra("SUB_INDEX", 0);
			
			
			// Unlike setDeviceState, nothing is recorded in settingStates here, so the next state
			// reply shows whatever the device reports instead of these values.
			mainHandler.post(_showProgressRunnable);
			
			// payload data
			List<HashMap<String, Object>> switches = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> switchItem = new HashMap<String, Object>();
			switchItem.put("swidx", swIdx);
			switchItem.put("range", range);
			switchItem.put("settemp", settemp);
			switchItem.put("deltatemp", deltatemp);
			switches.add(switchItem);
			
			HashMap<String, Object> deviceItem = new HashMap<String, Object>();
			deviceItem.put("idx", _index);
			deviceItem.put("switches", switches);
			
			payload.addIndex(deviceItem);
			
			JsonPacket packet = new JsonPacket();
			packet.setType("request");
			packet.setPayload(payload);
			XMPPController.getInstance().sendMessage(_user, packet, null);
			
			// Asks for fresh state straight after the setstate request so the list picks up the
			// change.
			requestDeviceState() ;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
    	// set message listener
        XMPPController.getInstance().addMessageListener(this);
        
		mainHandler.post(_showProgressRunnable);
        
		// Clearing drops stale rows before the new reply; settingStates is kept, so pending values
		// still override what that reply reports.
		listStates.clear();
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
        // get state
        requestDeviceState();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        
        // remove message listener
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
	 * Same reset and request as onResume, without registering the listener again.
	 */
	public void onRefresh(View view) {
		// send a refresh message
		mainHandler.post(_showProgressRunnable);
		
		listStates.clear();
		
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
    	// get state
    	requestDeviceState();
	}
	
	public void onBack(View view) {
		finish();
	}
	
	@Override
	public void onMessage(String from, JsonPacket packet) {
		
		
		if (!from.equals(_user)) return;
		
		// process a reply packet
        if (packet.getType().equalsIgnoreCase("reply")){
        	JsonPayload payload = packet.getPayload();
        	if (!payload.getDevType().equalsIgnoreCase("farmcontroller")) return;
        	
        	// Linear search; for example, a reply listing idx 3 and then 5 gives deviceIndex 1
        	// when _index is 5.
        	int deviceIndex = -1;
        	int count = payload.getIndexCount();
        	for (int idx = 0; idx < count; idx++) {
        		HashMap<String, Object> item = payload.getIndexItem(idx);
        		int index   = Integer.parseInt(item.get("idx").toString());
        		if (index == _index) {
        			deviceIndex = idx;
        			break;
        		}
        	}
        	if (deviceIndex < 0) return;
        	
  
        	// stop progress dialog
        	mainHandler.post(_hideProgressRunnable);
        	
        	// packet states
        	if (payload.getCommand().equalsIgnoreCase("devinfo")) {
        		
        	}
        	else if (payload.getCommand().equalsIgnoreCase("getstate")) {
        		// The item goes to statePacketHandler rather than being applied here, so view
        		// updates run on that handler's thread.
        		statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(deviceIndex)));
        	}
        }
	}

	
	/**
	 * Applies one user change at once and sends it. For example, releasing the bar of switch 2 at
	 * 40 records setposition 40 as pending, shows 40 with the busy overlay, and sends a setstate
	 * whose only switch item is swidx 2 with setposition 40. listStates must already hold a row
	 * for swIdx, or list.put fails with a NullPointerException.
	 */
	private <T> void setDeviceState(int swIdx, String key, T value) {
		// 상태 변경
		if (settingStates.get(swIdx) == null) settingStates.put(swIdx, new HashMap<String, DeviceMetaEntry>());
		
		// Reusing an existing entry overwrites any earlier pending value for the same key, so only
		// the latest choice is awaited.
		DeviceMetaEntry entry = settingStates.get(swIdx).get(key);
		if (entry == null) {
			entry = new DeviceMetaEntry(value);
			settingStates.get(swIdx).put(key, entry);
		}
		else {
			entry.setValue(value);
		}

		ObjectMap list = listStates.get(swIdx);
		list.put(key, value);
		// Marks the row busy until a state reply confirms every pending value of this switch.
		list.put("isProcessing", true);
		
		((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
		
		// 전송
        JsonPayload payload = new JsonPayload();
        payload.setDevType("farmcontroller");
        payload.setCommand("setstate");
        
        // payload data
        List<HashMap<String, Object>> switches = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> switchItem = new HashMap<String, Object>();
        switchItem.put("swidx", swIdx);
        // Only the changed key is sent, so the other fields of that switch keep whatever values
        // the device already has.
        switchItem.put(key, value);
        switches.add(switchItem);
        
        HashMap<String, Object> deviceItem = new HashMap<String, Object>();
        deviceItem.put("idx", _index);
        deviceItem.put("switches", switches);
        
        payload.addIndex(deviceItem);
        
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        XMPPController.getInstance().sendMessage(_user, packet, null);
        
		// The reply to this request either clears the pending value or, while it is still
		// unconfirmed, triggers another request after DELAY.
		requestDeviceState() ;
	}
	
	/**
	 * Draws one row per switch from listItems, which is the same SparseArray as listStates, and
	 * serves as the power switch listener for each row.
	 */
	private class ContentListAdapter extends BaseAdapter implements OnCheckedChangeListener {
		private Context 				context;
		private int						resourceId;
		private SparseArray<ObjectMap> 	listItems;
		
		public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> listItems) {
			this.context = context;
			this.resourceId	= resourceId;
			this.listItems = listItems;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// Listeners are attached only when a row view is first inflated; because views are
			// recycled, each handler reads the row position from the tag that getView rewrites on
			// every bind.
			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(context);
				v = vi.inflate(resourceId, parent, false);
				
			    ImageButton button = ViewHolder.get(v, R.id.controlScheduleButton);
				button.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = ((Integer)v.getTag()).intValue();
						ObjectMap listItem = listStates.valueAt(position);
						if (listItem == null) return;
						
						// Flips the button's selected state and sends the new value as the
						// switch's schedule flag.
						boolean schedule = !v.isSelected(); 
						v.setSelected(schedule);
						
						setDeviceState(listStates.keyAt(position), "schedule", schedule);
					}
				});
							
				button = ViewHolder.get(v, R.id.controlScheduleEditButton);
				button.setVisibility(_schedule ? View.VISIBLE : View.GONE);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = ((Integer)v.getTag()).intValue();
						ObjectMap listItem = listStates.valueAt(position);
						if (listItem == null) return;
						
						// start editor activity
						Intent intent = new Intent(FarmcontrollerControlActivity.this, ScheduleEditorActivity.class);
						intent.putExtra("USER", 	 	_user);
						intent.putExtra("INDEX",  _index);
						// The editor gets the switch index from the row, not the list position.
						intent.putExtra("SUB_INDEX", (Integer)listItem.get("swidx"));
						intent.putExtra("TYPE", 36);
						// Fixed schedule limits for this device type.
						intent.putExtra("SCHEDULE_BITMAP", 0xd0);
						intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
						intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
					
						
						startActivityForResult(intent, 0);
					}
				});
				
				button = ViewHolder.get(v, R.id.controlSettingButton);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = ((Integer)v.getTag()).intValue();
						ObjectMap listItem = listStates.valueAt(position);
						if (listItem == null) return;
						
						// start settings editor dialog
				    	Intent intent =new Intent(FarmcontrollerControlActivity.this, FarmcontrollerSettingEditorDialog.class);
				
				    	intent.putExtra("USER",_user);
				    	intent.putExtra("INDEX", _index);
				    	// Seeds the dialog with the row's current range and temperatures; a
				    	// FARMCONTROLLER_RESULT_OK result is sent by onActivityResult.
				    	intent.putExtra("SUB_INDEX", (Integer)listItem.get("swidx"));
				    	intent.putExtra("DEVICE_NAME",  	(String)listItem.get("name"));
				    	intent.putExtra("TYPE", 36);
				    	intent.putExtra("RANGE", (Integer)listItem.get("range"));
				    	intent.putExtra("SETTEMP", (Integer)listItem.get("settemp"));
				    	intent.putExtra("DELTATEMP", (Integer)listItem.get("deltatemp"));
						
						startActivityForResult(intent, 0);
						
					}
				});
				
				// seekbar
				SeekBar seekBar = ViewHolder.get(v, R.id.seekbar);
				// Dragging only updates the text and the row's setposition; the value is sent
				// once, on release, in onStopTrackingTouch.
				seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
	
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						int position 	 = ((Integer)seekBar.getTag()).intValue();
						int progress = seekBar.getProgress();
						
						setDeviceState(listItems.keyAt(position), "setposition", progress);
					}
	
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
	
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						
						int  position 	 = ((Integer)seekBar.getTag()).intValue();
						
						// Converts the adapter position to a child index; for example, row 5 with
						// first visible row 3 is child 2, and a negative result returns early.
						int relative_position = position - _listView.getFirstVisiblePosition();
						
						Log.d(TAG, "position : "+position +" viewpos "+relative_position );
						
						if(relative_position < 0)return;
						
						ObjectMap listItem = listItems.valueAt(position);
						
						
						View listView =_listView.getChildAt(relative_position);
						if(listView==null) return;
						
						progress = seekBar.getProgress();
						int cur =  Integer.parseInt(listItem.get("curposition").toString()) ;
						// Stored in the row only; nothing reaches settingStates until
						// onStopTrackingTouch calls setDeviceState.
						listItem.put("setposition", progress);
						
						// Shows the current position in green and the chosen target in red, as
						// current then target; getColor gives an int colour that goes into the
						// font tag.
						String str = "<font color="+getResources().getColor(R.color.nemoahn_green) + ">" + cur +"</font>" +
								" / " + "<font color="+getResources().getColor(R.color.nemoahn_red) + ">" + progress +   "</font>";
						
						TextView tv = ViewHolder.get(listView, R.id.detailTextView);
						tv.setText(Html.fromHtml(str));
					}
				});
			}
			
			ObjectMap listItem = listStates.valueAt(position);
			if (listItem == null) return v;
			
			// Tags are rewritten on each bind so the listeners of a recycled view act on the row
			// now shown.
			ViewHolder.get(v, R.id.controlScheduleButton).setTag(Integer.valueOf(position));
			ViewHolder.get(v, R.id.controlScheduleEditButton).setTag(Integer.valueOf(position));
			ViewHolder.get(v, R.id.controlSettingButton).setTag(Integer.valueOf(position));
			ViewHolder.get(v, R.id.powerSwitch).setTag(Integer.valueOf(position));
			ViewHolder.get(v, R.id.seekbar).setTag(Integer.valueOf(position));
			
			StyledTextView tvd1 = (StyledTextView)ViewHolder.get(v,R.id.titleTextView); 
			
			tvd1.setText((String)listItem.get("name"));
			
			Switch powerSwitch = ViewHolder.get(v,R.id.powerSwitch);
			// The listener is removed before setChecked and restored afterwards, so binding the
			// state never counts as a user toggle and sends a setstate.
			powerSwitch.setOnCheckedChangeListener(null);
			
			Integer mode =  (Integer)listItem.get("mode");
			// A mode of 1 means on; any other value shows the switch off.
			powerSwitch.setChecked(mode==1);
			powerSwitch.setOnCheckedChangeListener(this);
			
			StyledTextView tvd4 = (StyledTextView) ViewHolder.get(v,R.id.minTempTextView); 
			tvd4.setText("0");
			
			StyledTextView tvd5 = (StyledTextView) ViewHolder.get(v,R.id.maxTempTextView);
			tvd5.setText("100");
			
			Boolean state = (mode==1) ? Boolean.valueOf(true): Boolean.valueOf(false);
			Integer curposition, setposition;
			curposition = (Integer) listItem.get("curposition") ;
			setposition = (Integer) listItem.get("setposition") ;
			
			
			SeekBar seekBar = ViewHolder.get(v, R.id.seekbar);
			seekBar.setMax(100-0) ;
			// Manual position is allowed only while mode is not 1.
			seekBar.setEnabled(!state);
			// The bar shows the device's current position, not the pending target; the text below
			// shows both.
			seekBar.setProgress(curposition);
			
			String str = "<font color="+getResources().getColor(R.color.nemoahn_green) + ">" + curposition +"</font>" +
					" / " + "<font color="+getResources().getColor(R.color.nemoahn_red) + ">" + setposition +   "</font>";
			
			tvd5 = ViewHolder.get(v,R.id.detailTextView);
			tvd5.setText(Html.fromHtml(str));
			
		    ViewHolder.get(v, R.id.controlScheduleButton).setSelected((Boolean)listItem.get("schedule"));
			
			// The overlay follows the isProcessing flag set by statePacketHandler or
			// setDeviceState.
			ViewHolder.get(v, R.id.processOverlap).setVisibility(((Boolean)listItem.get("isProcessing")) ? View.VISIBLE : View.GONE);
			
			return v;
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
			return listItems.keyAt(position);
		}	
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			int  position 	 = ((Integer)buttonView.getTag()).intValue();
			setDeviceState(listStates.keyAt(position), "mode", buttonView.isChecked() ? 1 : 0);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		for(int position=0 ; position <  listStates.size() ; position ++){
			ObjectMap listItem = listStates.valueAt(position);
			if(((Boolean)listItem.get("mode")).booleanValue()!=isChecked){
				setDeviceState(((Integer)listItem.get("swidx")).intValue(), "mode", isChecked);
			}
		}
		
	}
}
