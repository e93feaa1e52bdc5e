/*
 * Shows the child devices of one gateway in an expandable list, one group per device type code,
 * and keeps it current from XMPP replies. onResume registers this activity as a message listener
 * and sends a devinfo request; onMessage keeps only replies from the gateway's user and passes
 * devinfo and getstate replies to two Handlers. deviceInfoPacketHandler merges devices into
 * _listItems and asks for their state; statePacketHandler stores temperatures and posts
 * _refreshListRunnable, which redraws the list and stops the refresh spinner. Long-pressing a
 * device opens its info screen, and a deletion reported back clears the cache until the next
 * devinfo reply refills it.
 */
package com.veldanex.nemoahn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.veldanex.nemoahn.component.JSStyledTextView;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.PairingDialog;
import com.veldanex.nemoahn.unit.CurtainBatchControlActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayStarbucksViewActivity extends SuperActivity 
	implements View.OnClickListener, XMPPController.OnMessageListener, AdapterView.OnItemLongClickListener,
	ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener
{
    static final String TAG = GatewayStarbucksViewActivity.class.getSimpleName();
    /**
     * Request code for the child device info screens started in onItemLongClick; onActivityResult
     * reads only their isDeleted flag.
     */
    static final int B_GATEWAYDEVICEINFO_ACTIVITY = 980;
    static final int REQUEST_CODE_CONTROL = 1;
    /**
     * Request code for PairingDialog; its result only chooses which toast onActivityResult shows.
     */
    static final int REQUEST_CODE_PAIRING = 88;
    
    /**
     * Loaded from resources in onCreate and appended to each temperature in the child rows.
     */
    private String TEMP_SYMBOL;
    
    private SwipeRefreshLayout mSwipeLayout;    
    private StyledTextView mEmptyLayout = null;
    
    private ExpandableListView _listView;
    /**
     * Device cache: the outer key is the type code from JsonPayload.getDeviceCode, the inner key
     * is the device idx. Group position n is the nth key in SparseArray's ascending key order.
     * Child positions come from rebuilding a list from the inner map's values(), which every
     * method here does the same way, so positions agree only while that map is unchanged.
     */
    private SparseArray<Map<Integer, ObjectMap>> _listItems;
    private ListAdapter _listViewAdapter;
    
    /**
     * Gateway user that every packet is sent to and that onMessage compares senders against; if
     * the USER extra is missing it is null, equals(null) is false and every message is dropped.
     */
    private String _user;
    private String _name;
    private int _buildcode;
    
    protected SlidingMenu _slidingMenu;
    private ImageButton pairingButton;
    
    /**
     * Pull-to-refresh only resends the devinfo request; the spinner is normally stopped by
     * _refreshListRunnable once a state reply has been handled.
     */
    public void onRefresh() {
    	requestOnResumeDeviceList();
    	
    	// Stop the refresh indicator if no reply arrives in time
    	mainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// After 10000 ms the spinner is stopped only if _refreshListRunnable has not
				// already stopped it.
				if (mSwipeLayout.isRefreshing()) {
					mSwipeLayout.setRefreshing(false);
	            }
			}
		}, 10000);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gateway_starbucks_view_activity);
        
        TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
        
        mEmptyLayout = (StyledTextView) findViewById(R.id.emptyTextView);
        
        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        
        // Created before the adapter is attached, because getGroupCount reads it as soon as the
        // list asks for groups.
        _listItems = new SparseArray<Map<Integer, ObjectMap>>();
        
        _listView = (ExpandableListView) findViewById(R.id.listExpandableView);
        _listViewAdapter = new ListAdapter();
        _listView.setAdapter(_listViewAdapter);
        // No group arrow is shown, since groups cannot stay collapsed.
        _listView.setGroupIndicator(null);
	    _listView.setCacheColorHint(Color.WHITE);
	    // Keep every group expanded
	    _listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
	    	@Override
			public void onGroupCollapse(int groupPosition) {
	    		// Expanding again from inside the collapse callback cancels any tap on a group
	    		// header; groups that are new to the list are expanded by _refreshListRunnable.
	    		_listView.expandGroup(groupPosition);
			}
		});
	    
	    _listView.setOnChildClickListener(this);
	    _listView.setOnItemLongClickListener(this);
	    
	    mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(
                R.color.nemoahn_green,
                R.color.nemoahn_brown);
	    
	    // SlidingMenu
	    _slidingMenu = new SlidingMenu(this);
        _slidingMenu.setMode(SlidingMenu.RIGHT);
        _slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        _slidingMenu.setShadowDrawable(R.drawable.sliding_menu_shadow);
        _slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        _slidingMenu.setFadeDegree(0.35f);
        // With TOUCHMODE_NONE the menu cannot be swiped open; onMenu and onClick toggle it.
        _slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        _slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        _slidingMenu.setMenu(R.layout.sliding_menu_gateway);
        
        View slidingMenu = _slidingMenu.getMenu();
        slidingMenu.findViewById(R.id.menuPushLog).setOnClickListener(this);
        slidingMenu.findViewById(R.id.menuRSSI).setOnClickListener(this);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");
        // Falls back to 0 when the launching intent carries no BUILDCODE.
        _buildcode = intent.getIntExtra("BUILDCODE", 0);
        titleTextView.setText(_name);
        
        pairingButton = (ImageButton) findViewById(R.id.pairingButton);
        pairingButton.setVisibility(View.VISIBLE);
        
        pairingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GatewayStarbucksViewActivity.this, PairingDialog.class);
				intent.putExtra("USER", _user);
				// The outcome comes back to onActivityResult under REQUEST_CODE_PAIRING.
				startActivityForResult(intent, REQUEST_CODE_PAIRING);
			}
		});
    }
    // onCreate
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // The listener is added before the devinfo request goes out, so the reply finds this
        // activity listening; onPause removes it, so replies that arrive while paused are not
        // handled.
        XMPPController.getInstance().addMessageListener(this);

        requestOnResumeDeviceList();
    }
    // onResume
    
    @Override
    protected void onPause() {
        super.onPause();
        
        XMPPController.getInstance().removeMessageListener(this);
    }
    // onPause
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    // onRestart
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    // onStop
    
    public void onMenu(View v) {
        _slidingMenu.toggle();
    }
    // onMenu
    
    @Override
    public void onClick(View view) {
        // The menu is toggled for every click, so an unmatched view id only opens or closes the
        // menu.
        _slidingMenu.toggle();
        switch (view.getId()) {
        	case R.id.menuPushLog: {
                Intent intent = new Intent(GatewayStarbucksViewActivity.this, PushLogActivity.class);
                intent.putExtra("JID", _user);
                startActivity(intent);
	            break;
	        }
            case R.id.menuRSSI: {
                Intent intent = new Intent(GatewayStarbucksViewActivity.this, GatewayRSSIActivity.class);
                intent.putExtra("USER", _user);
                startActivity(intent);
                break;
            }
        }
    }
    // onClick
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	// A long press on a group header returns false, so the event is not consumed.
    	if (ExpandableListView.getPackedPositionType(id) != ExpandableListView.PACKED_POSITION_TYPE_CHILD){
            return false;
        }
        
        int groupPosition = ExpandableListView.getPackedPositionGroup(id);
        int childPosition = ExpandableListView.getPackedPositionChild(id);
        
        // Group position becomes a type code through keyAt; the child is then picked from a list
        // rebuilt from values(), in the same order getChildView uses.
        int type = _listItems.keyAt(groupPosition);
        Map<Integer, ObjectMap> listItem = _listItems.get(type);
        ObjectMap object = new ArrayList<ObjectMap>(listItem.values()).get(childPosition);

        Intent intent;
        // Type 2 gets the thermostat info screen, which also needs roomconcnt and interval_timer
        // taken from the device object built out of the devinfo reply; every other type gets the
        // generic screen.
        if (type != 2) {
            intent = new Intent(GatewayStarbucksViewActivity.this, GatewayChildDeviceInfoActivity.class);
        }
        else {
            intent = new Intent(GatewayStarbucksViewActivity.this, GatewayChildDeviceInfoActivityThermostat.class);
            intent.putExtra("ROOMCON_COUNT", (int)object.get("roomconcnt"));
            intent.putExtra("INTERVAL_TIMER", (boolean) object.get("interval_timer"));
        }
        intent.putExtra("USER", _user);
        intent.putExtra("INDEX", (int) object.get("idx"));
        intent.putExtra("DEVICE_NAME", (String) object.get("name"));
        intent.putExtra("GATEWAY_NAME", _name);
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, B_GATEWAYDEVICEINFO_ACTIVITY);


        // Returning true consumes the long press.
        return true;
    }
    // onItemLongClick

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PAIRING:
                Log.d(TAG, "onActivityResult : REQUEST_CODE_PAIRING");
                // Any result other than RESULT_OK, cancel included, shows the failure toast.
                if (resultCode != Activity.RESULT_OK) {
                    showToast(getString(R.string.pairing_result_toast_fail));
                } else {
                    showToast(getString(R.string.pairing_result_toast_success));
                }
                break;
            case B_GATEWAYDEVICEINFO_ACTIVITY:
                // data is null when the info screen finishes without a result intent, and then the
                // list is left as it is.
                if (data != null) {
                    boolean isDeleted = data.getBooleanExtra("isDeleted", false);
                    if (isDeleted) {
                        // After a device is deleted, all cached groups are dropped and the adapter
                        // is notified. Groups return with the devinfo reply that onResume requests.
                        _listItems.clear();
                        _listViewAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }
    // onActivityResult
    
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // 반환값에 따라 자식요소 클릭이벤트가 상위(그룹)로 전파되는 여부를 결정한다.
        //  - 반환값이 false일 경우, 상위 요소의 클릭처리까지 진행한다.
        //  - 반환값에 true일 경우, 상위 요소의 클릭처리를 진행하지 않는다.
        return true;
    }
    // onChildClick
    
    private class ListAdapter extends BaseExpandableListAdapter {
    	
    	public ListAdapter() {
            super();
        }
    	
    	
    	@Override
        public int getGroupCount() {
            // One group per cached type code.
            return _listItems.size();
        }
    	
    	@Override
        public int getChildrenCount(int groupPosition) {
            // The count equals the inner map's size; valueAt uses the same ascending key order as
            // keyAt.
            Map<Integer, ObjectMap> listItem = _listItems.valueAt(groupPosition);
            return new ArrayList<ObjectMap>(listItem.values()).size();
        }
    	
        @Override
        public Object getGroup(int i) {
            // Group and child objects are not exposed through the adapter; the views read
            // _listItems directly.
            return null;
        }
        @Override
        public Object getChild(int i, int i1) {
            return null;
        }
        @Override
        public long getGroupId(int i) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return i;
        }
        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }
        @Override
        public boolean hasStableIds() {
            return false;
        }
        
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gateway_list_group, parent, false);
            }
            StyledTextView name = (StyledTextView) convertView.findViewById(R.id.groupTextView);
            JSStyledTextView batchBtn = (JSStyledTextView) convertView.findViewById(R.id.groupBatchControlButton);

            // The listener is set again on every bind so that a recycled header view is re-bound.
            // The batch screen always opens with type 21, whatever the group's type.
            batchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GatewayStarbucksViewActivity.this, CurtainBatchControlActivity.class);
                    intent.putExtra("USER", _user);
                    intent.putExtra("TYPE", 21);
                    startActivity(intent);
                }
            });
            int type = _listItems.keyAt(groupPosition);
            // The header text is the name JsonPayload.getDeviceName returns for the group's type
            // code.
            String message = JsonPayload.getDeviceName(type);
            name.setText(message);
            
            // The batch button appears only for a type 21 group with more than one device: with
            // two curtains it is visible, with one it is gone.
            batchBtn.setVisibility(getChildrenCount(groupPosition) > 1 && type == 21 ? View.VISIBLE : View.GONE);

            return convertView;
        }
        
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gateway_starbucks_list_cell, parent, false);
            }
            
            int key = _listItems.keyAt(groupPosition);
            Map<Integer, ObjectMap> listItem = _listItems.get(key);
            // The group can vanish between layout passes after _listItems.clear(); the recycled
            // view is then returned unchanged.
            if (listItem == null) {
                return convertView;
            }
            
            List<ObjectMap> listArray = new ArrayList<ObjectMap>(listItem.values());
            ObjectMap object;
            try {
                // If the map has shrunk, the position can be out of range; the exception is caught
                // and the recycled view is returned as it is.
                object = listArray.get(childPosition);
                if (object == null) {
                    return convertView;
                }
            }
            catch (Exception e) {
                return convertView;
            }
            StyledTextView textView = (StyledTextView) ViewHolder.get(convertView, R.id.textView);
            textView.setText((String) object.get("name"));
            
            int idx = (int)object.get("idx");

            ImageView iconImageView = (ImageView) ViewHolder.get(convertView, R.id.iconImageView);

            StyledTextView groupTextView = (StyledTextView) ViewHolder.get(convertView, R.id.js_idx_textView);
            // The id label is hidden and emptied on each bind, because recycled rows may carry
            // earlier text.
            groupTextView.setVisibility(View.GONE);
            groupTextView.setText("");
            
            // Only group key 23 gets the thermostat icon; each other key gets the unknown icon.
            if (key == 23) {
                iconImageView.setImageResource(R.drawable.ic_thermostat);
            }
            else {
                iconImageView.setImageResource(R.drawable.ic_unknown);
            }
            
            ImageView offlineImageView = (ImageView) ViewHolder.get(convertView, R.id.offlineImageView);
            View progressBar = ViewHolder.get(convertView, R.id.progressBar);
            StyledTextView detailTextView = (StyledTextView) ViewHolder.get(convertView, R.id.detailTextView);
            
            StyledTextView tempTextView = (StyledTextView)ViewHolder.get(convertView, R.id.tempTextView);
            
            // The states are checked in order. Connected shows the temperature; otherwise
            // processing shows the spinner; otherwise the offline icon is shown.
            // deviceInfoPacketHandler sets both flags on every object it stores, so the casts find
            // values. For example, a devinfo item without "connected" gets isProcessing true and
            // isConnected false, so its row shows the spinner.
            if ((boolean)object.get("isConnected")) {
                offlineImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                detailTextView.setVisibility(View.GONE);
                tempTextView.setVisibility(View.VISIBLE);
                // The key spelling "temperautre" must match the one written by statePacketHandler.
                // If no state reply has filled it yet, the text is left empty.
                tempTextView.setText(object.get("temperautre") != null ? object.get("temperautre").toString() + TEMP_SYMBOL : "");
            }
            else if ((boolean)object.get("isProcessing")) {
            	offlineImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                detailTextView.setVisibility(View.GONE);
                tempTextView.setVisibility(View.GONE);
            }
            else {
                offlineImageView.setVisibility(View.VISIBLE);
                offlineImageView.setImageResource(R.drawable.ic_device_offline);
                progressBar.setVisibility(View.GONE);
                detailTextView.setVisibility(View.GONE);
                tempTextView.setVisibility(View.GONE);
            }
            
            return convertView;
        }
        
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows must be selectable for the child click and long-click callbacks to fire.
            return true;
        }
    }
    // ListAdapter
    
    public void onBack(View v) {
        finish();
    }
    // onBack
    
    private void requestOnResumeDeviceList() {
        // Asks the gateway for device info using the type string JsonPayload.getDeviceType gives
        // for code 0; the reply comes back through onMessage to deviceInfoPacketHandler.
        JsonPayload payload = new JsonPayload();
        payload.setCommand("devinfo");
        payload.setDevType(JsonPayload.getDeviceType(0));
        
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        
        XMPPController.getInstance().sendMessage(_user, packet, null);
    }
    // requestOnResumeDeviceList
    
    private void requestDeviceState(int type, int index) {
        // Builds a getstate request for a single device idx, in the same shape that
        // deviceInfoPacketHandler builds for a whole type.
        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(type));
        payload.setCommand("getstate");
        
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("idx", index);
        payload.addIndex(values);
        
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        
        XMPPController.getInstance().sendMessage(_user, packet, null);
    }
    
    @Override
    public void onMessage(final String user, final JsonPacket packet) {
        // Messages from any other user are ignored, as are packets whose type is not "reply".
        // Commands are compared ignoring case, and any command other than devinfo and getstate is
        // dropped.
        if (!user.equals(_user)) {
            return;
        }
        if (!packet.getType().equalsIgnoreCase("reply")) {
            return;
        }
        final JsonPayload payload = packet.getPayload();
        if (payload.getCommand().equalsIgnoreCase("devinfo")) {
            // Work is handed to a Handler, so _listItems and the adapter are changed on that
            // Handler's looper thread, whatever thread delivers onMessage.
            deviceInfoPacketHandler.sendMessage(deviceInfoPacketHandler.obtainMessage(0, packet));
        }
        else if (payload.getCommand().equalsIgnoreCase("getstate")) {
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, packet));
        }
    }
    // onMessage
    
    private Handler deviceInfoPacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Handles one devinfo reply. The type code comes from the reply's dev type string; an
            // existing group for that type is reused, so devices from earlier replies stay and an
            // entry with the same idx is replaced.
            JsonPacket packet = (JsonPacket)msg.obj;
            JsonPayload payload = packet.getPayload();
            int count = payload.getIndexCount();
            String model = payload.getDevType();
            int type = JsonPayload.getDeviceCode(model);
            
            Map<Integer, ObjectMap> listItem = _listItems.get(type);
            
            if (listItem == null) {
                listItem = new HashMap<Integer, ObjectMap>();
            }
            for (int i = 0; i < count; ++i) {
                ObjectMap object = new ObjectMap(payload.getIndexItem(i));
                // idx is parsed from its string form, so an Integer 3 and a string "3" both give
                // 3.
                int idx = Integer.parseInt(object.get("idx").toString());
                String name = Database.getInstance().getGatewayChildDeviceName(_user, model, idx);
                // When no stored name exists, a default of "<type name> <idx>" is saved. The
                // stored name, else that default, is the object's name.
                if (name == null) {
                    name = JsonPayload.getDeviceName(type) + " " + idx;
                    // The device's id is stored with the default name when the reply item carries
                    // one.
                    if (object.get("id") != null) {
                        Database.getInstance().addGatewayChildDevice(_user, model, idx, name, (String) object.get("id"));
                    }
                    else {
                        Database.getInstance().addGatewayChildDevice(_user, model, idx, name);
                    }
                }
                object.put("name", name);
                // When getCurtainType returns 0, a record with the values 99, 0, 0 is stored, and
                // this happens for every device in the reply whatever its type.
                int curtainType = Database.getInstance().getCurtainType(_user, model, idx);
                if (curtainType == 0) {
                    Database.getInstance().addCurtainType(_user, model, idx, 99, 0, 0);
                }

                // "connected" is read through Boolean.valueOf on its text, so only "true" in any
                // letter case counts as connected. When it is absent the device is marked as
                // processing.
                if (object.get("connected") != null) {
                    object.put("isProcessing", false);
                    object.put("isConnected", Boolean.valueOf(object.get("connected").toString()));
                }
                else {
                    object.put("isProcessing", true);
                    object.put("isConnected", false);
                }
                listItem.put(idx, object);
            }

            JsonPayload statePayload = new JsonPayload();
            statePayload.setDevType(JsonPayload.getDeviceType(type));
            statePayload.setCommand("getstate");
            
            // A group is added only when it holds devices, so an empty reply for an unseen type
            // creates no group; the state request below is still sent, with no indexes.
            if (listItem.size() > 0) {
                _listItems.put(type, listItem);
                _listViewAdapter.notifyDataSetChanged();
                
                List<ObjectMap> listArray = new ArrayList<ObjectMap>(listItem.values());
                
                for (ObjectMap object : listArray) {
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    // Each cached device of this type, including ones from earlier replies, is
                    // listed by idx in the getstate request.
                    values.put("idx", (int) object.get("idx"));
                    statePayload.addIndex(values);
                }
            }
            
            JsonPacket statePacket = new JsonPacket();
            statePacket.setType("request");
            statePacket.setPayload(statePayload);
            XMPPController.getInstance().sendMessage(_user, statePacket, null);
            
            // Returning false lets Handler.handleMessage run as well, and Handler's default does
            // nothing.
            return false;
        }
    });
    
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JsonPacket packet = (JsonPacket) msg.obj;
            JsonPayload payload = packet.getPayload();
            int type = JsonPayload.getDeviceCode(payload.getDevType());
            
            boolean update = false;
            // A reply for a type with no cached group leaves update false, so nothing is redrawn.
            Map<Integer, ObjectMap> listItem = _listItems.get(type);
            
            for (int i = 0; i < payload.getIndexCount(); ++i) {
                Log.d(TAG, "listItem: "+listItem);
                if (listItem != null) {
                    Map<String, Object> item = (Map<String, Object>) payload.getIndexItem(i);
                    
                    for (ObjectMap object : new ArrayList<ObjectMap>(listItem.values())) {
                        // Each reply item's idx is compared against every cached device of the
                        // type; only matching devices get a temperature.
                        int idx = Integer.parseInt(item.get("idx").toString());

                        if ((int) object.get("idx") == idx) {
                        	// The value is stored as a Float under the same misspelt key that
                        	// getChildView reads.
                        	Float temperautre = Float.valueOf(item.get("temperautre").toString()); 
                            object.put("temperautre", temperautre);
                        }
                    }
                    
                    // Set for each reply item once the group exists, even when no idx matched.
                    update = true;
                }
            }
            if (update) {
                mainHandler.post(_refreshListRunnable);
            }
            return false;
        }
    });
    // statePacketHandler

    private final Runnable _refreshListRunnable = new Runnable() {
        @Override
        public void run() {
            // The empty-list text shows only when no group is cached.
            mEmptyLayout.setVisibility(_listItems.size() > 0 ? View.GONE : View.VISIBLE);
            _listViewAdapter.notifyDataSetChanged();
            // Every group is expanded, because groups that are new to the list start collapsed.
            for (int i=0;i<_listView.getExpandableListAdapter().getGroupCount();i++) { 
            	_listView.expandGroup(i); 
            }
            // This ends a pull-to-refresh before the 10 second timeout in onRefresh.
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    };
    // _refreshListRunnable
}
