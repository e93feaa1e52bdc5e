/*
 * Shows the child devices reported by one gateway, reached through XMPPController under the user
 * id from the intent, as an expandable list grouped by device code. onResume registers the
 * activity as a message listener and sends a devinfo request. Replies arrive in onMessage and are
 * handed to two Handlers, which rebuild or update _listItems and then post _refreshListRunnable to
 * redraw through ListAdapter. _listItems is shared by the handlers, the adapter and the click
 * callbacks, which all turn a group position into a device code with keyAt and a child position
 * into an entry of that group's map. Tapping a connected child opens the control screen chosen by
 * its device code, a long press opens its info screen, and the sliding menu and pairing button
 * open further screens.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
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
import com.veldanex.nemoahn.unit.AirconditionerControlActivity;
import com.veldanex.nemoahn.unit.AirconditionerListActivity;
import com.veldanex.nemoahn.unit.BatchControlActivity;
import com.veldanex.nemoahn.unit.BatchLightControlActivity;
import com.veldanex.nemoahn.unit.BoilerControlActivity;
import com.veldanex.nemoahn.unit.CurtainBatchControlActivity;
import com.veldanex.nemoahn.unit.CurtainControlActivity;
import com.veldanex.nemoahn.unit.DisinfectionControlActivity;
import com.veldanex.nemoahn.unit.DoorlockControlActivity;
import com.veldanex.nemoahn.unit.EnergyMeterControlActivity;
import com.veldanex.nemoahn.unit.FanHeaterControlActivity;
import com.veldanex.nemoahn.unit.FarmcontrollerControlActivity;
import com.veldanex.nemoahn.unit.FireDamperControlActivity;
import com.veldanex.nemoahn.unit.GasvalveControlActivity;
import com.veldanex.nemoahn.unit.GeneralIOControlActivity;
import com.veldanex.nemoahn.unit.GeneralIOTempControlActivity;
import com.veldanex.nemoahn.unit.HeatCableControlActivity;
import com.veldanex.nemoahn.unit.HoodControlActivity;
import com.veldanex.nemoahn.unit.IOControlControlActivity;
import com.veldanex.nemoahn.unit.InductionControlActivity;
import com.veldanex.nemoahn.unit.JHSecurityControlActivity;
import com.veldanex.nemoahn.unit.LightControlActivity;
import com.veldanex.nemoahn.unit.MultitabControlActivity;
import com.veldanex.nemoahn.unit.NgenvControlActivity;
import com.veldanex.nemoahn.unit.OutletControlActivity;
import com.veldanex.nemoahn.unit.SecurityControlActivity;
import com.veldanex.nemoahn.unit.SilverCareControlActivity;
import com.veldanex.nemoahn.unit.SmartHomeboxControlActivity;
import com.veldanex.nemoahn.unit.SmartSecurityControlActivity;
import com.veldanex.nemoahn.unit.SmartsensorControlActivity;
import com.veldanex.nemoahn.unit.SplashDehumidifierControlActivity;
import com.veldanex.nemoahn.unit.ThermomatControlActivity;
import com.veldanex.nemoahn.unit.ThermometerControlActivity;
import com.veldanex.nemoahn.unit.ThermostatControlActivity;
import com.veldanex.nemoahn.unit.ThermostatListActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayViewActivity extends SuperActivity implements View.OnClickListener, XMPPController.OnMessageListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener {

    static final String TAG = GatewayViewActivity.class.getSimpleName();
    /**
     * Request code used when a device control screen is started from onChildClick.
     */
    static final int REQUEST_CODE_CONTROL = 1;
    /**
     * Request code for the child device info screen; onActivityResult checks its result for an
     * isDeleted flag.
     */
    static final int B_GATEWAYDEVICEINFO_ACTIVITY = 980;
    /**
     * Request code for PairingDialog; onActivityResult shows a success toast on RESULT_OK and a
     * failure toast for any other result code.
     */
    static final int REQUEST_CODE_PAIRING = 88;

    /**
     * Menu that slides in from the right; onCreate disables touch on the content, so it cannot be
     * swiped open and moves only when onMenu or onClick toggles it.
     */
    protected SlidingMenu _slidingMenu;
    /**
     * Text shown instead of the list while _listItems holds no groups; its visibility is set in
     * _refreshListRunnable.
     */
    private StyledTextView mEmptyLayout = null;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Groups keyed by device code; each value maps a child position 0..n-1 to that child's data
     * (idx, name, isConnected, isProcessing and the fields the device reported). SparseArray keeps
     * keys in ascending order, so group position i is the code keyAt(i), e.g. codes 21 and 2 give
     * group 0 for code 2 and group 1 for code 21.
     */
    private SparseArray<Map<Integer, ObjectMap>> _listItems;
    private ExpandableListView _listView;
    private ListAdapter _listViewAdapter;
    /**
     * Gateway user id from the USER extra; every request is sent to it, and onMessage drops
     * packets from any other user.
     */
    private String _user;
    /**
     * Gateway name from the NAME extra, shown as the title and passed to the info screens.
     */
    private String _name;
    private int _buildcode;
    private ImageButton pairingButton;

    /**
     * Redraws the list after _listItems changes: shows the empty text only when there are no
     * groups, notifies the adapter, expands every group and ends a running swipe refresh. Both
     * packet handlers post it to mainHandler after each reply.
     */
    private final Runnable _refreshListRunnable = new Runnable() {
        @Override
        public void run() {
            mEmptyLayout.setVisibility(_listItems.size() > 0 ? View.GONE : View.VISIBLE);
            _listViewAdapter.notifyDataSetChanged();
            // Groups are expanded on each refresh because newly added groups start collapsed; the
            // collapse listener from onCreate keeps them open afterwards.
            for(int i = 0; i < _listView.getExpandableListAdapter().getGroupCount(); i++) {
                _listView.expandGroup(i);
            }
            if(mSwipeLayout.isRefreshing()){
                mSwipeLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Builds or rebuilds one device group from a devinfo reply. Like statePacketHandler it is
     * bound to the looper of the thread that creates the activity, and onMessage passes packets in
     * with obtainMessage(0, packet) so this work runs there. Returning false lets
     * Handler.handleMessage run as well, which for a plain Handler does nothing.
     */
    private Handler deviceInfoPacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JsonPacket packet = (JsonPacket)msg.obj;
            JsonPayload payload = packet.getPayload();

            int size = payload.getIndexCount();
            String devType = payload.getDevType();
            // The reply's device type string becomes the numeric code that keys _listItems and
            // selects screens and icons.
            int deviceCode = JsonPayload.getDeviceCode(devType);

            // An existing group map is reused, so the keys 0..n-1 written below overwrite its
            // entries in place; a new map is made only for a code not yet seen.
            Map<Integer, ObjectMap> listItem = _listItems.get(deviceCode);
            boolean isConnected = false;
            if(listItem == null) {
                listItem = new HashMap<>();
            }

            List<ObjectMap> listData = new ArrayList<>();

            for(int i=0; i<size; i++) {
                ObjectMap item = new ObjectMap((HashMap)payload.getIndexItem(i));
                // idx is read through toString and parsed, so an Integer or a numeric string gives
                // the same int.
                int index = Integer.parseInt(item.get("idx").toString());
                // The saved display name is looked up per user, device type and idx.
                String deviceName = Database.getInstance().getGatewayChildDeviceName(_user, devType, index);

                // When no name is stored for this child, a default of "<device name> <idx>" is
                // saved, for example "... 3". The stored name, else that default, is the item's name.
                if(deviceName == null) {
                    deviceName = JsonPayload.getDeviceName(deviceCode) + " " + index;
                    // The child's id is stored with the new name only when the reply carries one.
                    if(item.get("id") != null) {
                        Database.getInstance().addGatewayChildDevice(_user, devType, index, deviceName, (String)item.get("id"));
                    } else {
                        Database.getInstance().addGatewayChildDevice(_user, devType, index, deviceName);
                    }
                }
                item.put("name", deviceName);

                // A stored curtain type of 0 counts as none saved, and 99 is stored with two zero
                // values. This runs for every child whatever its device type; getChildView shows
                // type 99 with the unknown icon, since only 1 to 9 have their own icons.
                int curtainType = Database.getInstance().getCurtainType(_user, devType, index);
                if(curtainType==0){
                    Database.getInstance().addCurtainType(_user, devType, index, 99,0,0);
                }

                // A record with a connected field is settled: isConnected takes its value, e.g.
                // "true" gives true, and the row shows online or offline. Without the field the
                // child is marked processing and not connected, so getChildView shows a progress
                // bar and onChildClick ignores taps until a getstate reply for its idx clears
                // isProcessing.
                if(item.get("connected") != null) {
                    item.put("isProcessing", false);
                    item.put("isConnected", Boolean.valueOf(item.get("connected").toString()));
                    isConnected = true;
                } else {
                    item.put("isProcessing", true);
                    item.put("isConnected", false);
                    isConnected = false;
                }

                listData.add(item);
            }

            // Children are sorted by their "name" value and then stored under keys 0..n-1, so a
            // child's key is its position in this sorted order.
            listData.sort(Comparator.comparing(item -> (String) item.get("name")));
            for(int i=0; i<listData.size(); i++) {
                listItem.put(i, listData.get(i));
            }

            // A reply with no index items adds no new group, though an existing group stays; the
            // list is redrawn either way.
            if(listItem.size() > 0) {
                _listItems.put(deviceCode, listItem);
                if(isConnected == false) {
                    for(ObjectMap item : new ArrayList<ObjectMap>(listItem.values())) {
                    }
                }
            }

            // The redraw is posted even when nothing changed, which also ends a running swipe
            // refresh.
            mainHandler.post(_refreshListRunnable);

            return false;
        }
    });

    /**
     * Applies a getstate reply to rows already listed: each index item sets isConnected from its
     * connection field and clears isProcessing on every child of the group with the same idx. A
     * reply for a device code with no group changes nothing and causes no redraw.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JsonPacket packet = (JsonPacket)msg.obj;
            JsonPayload payload = packet.getPayload();

            int deviceCode = JsonPayload.getDeviceCode(payload.getDevType());

            Map<Integer, ObjectMap> listItem = _listItems.get(deviceCode);
            boolean isUpdate = false;
            for(int i=0; i<payload.getIndexCount(); i++) {
                Log.d(TAG, "listItem: "+listItem);
                if(listItem != null) {
                    Map<String, Object> indexItem = (Map<String, Object>) payload.getIndexItem(i);
                    for (ObjectMap item : new ArrayList<ObjectMap>(listItem.values())) {
                        // The stored idx is unboxed with an int cast while the reply's idx is
                        // parsed from its text, e.g. a stored 3 matches a reply idx of 3 or "3".
                        if ((int) item.get("idx") == Integer.parseInt(indexItem.get("idx").toString())) {
                            item.put("isConnected", Boolean.valueOf(indexItem.get("connection").toString()));
                            item.put("isProcessing", false);
                        }
                    }
                    // isUpdate becomes true whenever the group exists and the reply has at least
                    // one index item, even if no idx matched, so the list is then redrawn.
                    isUpdate = true;
                }
            }

            if(isUpdate) {
                mainHandler.post(_refreshListRunnable);
            }
            return false;
        }
    });

    /**
     * Sets up the list, swipe refresh, sliding menu and pairing button and reads USER, NAME and
     * BUILDCODE from the intent. No request is sent here; onResume, which follows, sends the first
     * devinfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gateway_view_activity);
        mEmptyLayout = (StyledTextView) findViewById(R.id.emptyTextView);
        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);

        _listItems = new SparseArray<Map<Integer, ObjectMap>>();
        _listView = (ExpandableListView) findViewById(R.id.listExpandableView);
        _listViewAdapter = new ListAdapter();
        _listView.setAdapter(_listViewAdapter);
        _listView.setGroupIndicator(null);
        _listView.setCacheColorHint(0xFFFFFFFF);

        // Any collapse is undone at once, so groups always stay expanded and a group header acts
        // only as a label.
        _listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                _listView.expandGroup(i);
            }
        });

        _listView.setOnChildClickListener(this);
        // Long clicks reach onItemLongClick, which acts only on child rows.
        _listView.setOnItemLongClickListener(this);

        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.nemoahn_green, R.color.nemoahn_brown);

        _slidingMenu = new SlidingMenu(this);
        _slidingMenu.setMode(SlidingMenu.RIGHT);
        _slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        _slidingMenu.getContext().getDrawable(R.drawable.sliding_menu_shadow);
        _slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        _slidingMenu.setFadeDegree(0.35f);
        _slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        _slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        _slidingMenu.setMenu(R.layout.sliding_menu_gateway);

        View menuView = _slidingMenu.getMenu();
        // Both menu entries route to onClick, which closes the menu before opening their screen.
        menuView.findViewById(R.id.menuPushLog).setOnClickListener(this);
        menuView.findViewById(R.id.menuRSSI).setOnClickListener(this);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");
        _buildcode =intent.getIntExtra("BUILDCODE", 0);

        titleTextView.setText(_name);

        pairingButton = findViewById(R.id.pairingButton);
        pairingButton.setVisibility(View.VISIBLE);

        // PairingDialog gets the gateway user and reports back through onActivityResult under
        // REQUEST_CODE_PAIRING.
        pairingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GatewayViewActivity.this, PairingDialog.class);
                intent.putExtra("USER", _user);
                startActivityForResult(intent, REQUEST_CODE_PAIRING);
            }
        });
    }

    /**
     * Sends an upgrade request with now set to true for the device type of code 30, through the
     * same XMPPController path as the list requests.
     */
    private void requestForceUpgrade() {
        HashMap<String, Object> index = new HashMap<>();
        index.put("now", true);
        JsonPayload payload = new JsonPayload();
        payload.setCommand("upgrade");
        payload.setDevType(JsonPayload.getDeviceType(30));
        payload.addIndex(index);
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

    /**
     * The listener is added before the devinfo request so its reply can reach onMessage. The
     * request runs on every resume, including the return from a control or info screen, which
     * refreshes the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        XMPPController.getInstance().addMessageListener(this);
        requestOnResumeDeviceList();
    }

    /**
     * Removing the listener stops this activity from receiving replies until onResume adds it
     * again.
     */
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
     * A pull to refresh resends devinfo. _refreshListRunnable stops the spinner when the reply
     * arrives, and the runnable posted here stops it after 10000 ms (10 s) if no reply does.
     */
    @Override
    public void onRefresh() {
        requestOnResumeDeviceList();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mSwipeLayout.isRefreshing()){
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }, 10000);
    }

    public void onMenu(View view) {
        _slidingMenu.toggle();
    }

    /**
     * Asks the gateway for its full device list with a devinfo request whose device type is the
     * one for code 0; deviceInfoPacketHandler handles the reply.
     */
    private void requestOnResumeDeviceList() {
        JsonPayload payload = new JsonPayload();
        payload.setCommand("devinfo");
        payload.setDevType(JsonPayload.getDeviceType(0));

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

    /**
     * Asks for the state of one child, given by its device code and idx, with a getstate request;
     * statePacketHandler applies the reply.
     */
    private void requestDeviceState(int devIndex, int index) {
        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(devIndex));
        payload.setCommand("getstate");
        HashMap<String, Object> indexItem = new HashMap<>();
        indexItem.put("idx", index);
        payload.addIndex(indexItem);
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Routes packets for this gateway: only reply packets from _user are handled, and their
     * devinfo and getstate commands, compared ignoring case, go to the matching handler. Anything
     * else is ignored.
     */
    @Override
    public void onMessage(String user, JsonPacket packet) {
        if(user.equals(_user)) {
            if (packet.getType().equalsIgnoreCase("reply")) {
                JsonPayload payload = packet.getPayload();
                if(payload.getCommand().equalsIgnoreCase("devinfo")) {
                    deviceInfoPacketHandler.sendMessage(deviceInfoPacketHandler.obtainMessage(0, packet));
                } else if(payload.getCommand().equalsIgnoreCase("getstate")) {
                    statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, packet));
                }
            }
        }
    }

    /**
     * The menu closes for either entry. The push log screen gets the user under JID and the RSSI
     * screen gets it under USER.
     */
    @Override
    public void onClick(View view) {
        _slidingMenu.toggle();
        switch (view.getId()) {
            case R.id.menuPushLog: {
                Intent intent = new Intent(this, PushLogActivity.class);
                intent.putExtra("JID", _user);
                startActivity(intent);
                break;
            }
            case R.id.menuRSSI: {
                Intent intent = new Intent(this, GatewayRSSIActivity.class);
                intent.putExtra("USER", _user);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Opens the info screen for a long-pressed child. The packed position in l tells child rows
     * from group rows; group rows return false, so that press is not consumed. Device code 2 gets
     * its own screen along with the room count and interval timer flag. The result returns under
     * B_GATEWAYDEVICEINFO_ACTIVITY.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        boolean result = false;
        if(ExpandableListView.getPackedPositionType(l) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int group = ExpandableListView.getPackedPositionGroup(l);
            int child = ExpandableListView.getPackedPositionChild(l);

            int deviceCode = _listItems.keyAt(group);
            // The child position indexes the list of the group map's values, the same lookup as
            // onChildClick and getChildView use.
            List<ObjectMap> items = new ArrayList(_listItems.get(deviceCode).values());
            ObjectMap item = items.get(child);
            Intent intent = null;
            // device code 2: thermostat
            if(deviceCode != 2) {
                intent = new Intent(this, GatewayChildDeviceInfoActivity.class);
            } else {
                intent = new Intent(this, GatewayChildDeviceInfoActivityThermostat.class);
                intent.putExtra("ROOMCON_COUNT", (int)item.get("roomconcnt"));
                intent.putExtra("INTERVAL_TIMER", (boolean)item.get("interval_timer"));
            }
            intent.putExtra("USER", _user);
            intent.putExtra("INDEX", (int)item.get("idx"));
            intent.putExtra("DEVICE_NAME", (String)item.get("name"));
            intent.putExtra("GATEWAY_NAME", _name);
            intent.putExtra("TYPE",deviceCode);
            startActivityForResult(intent, B_GATEWAYDEVICEINFO_ACTIVITY);
            result = true;
        }
        return result;
    }

    /**
     * Opens the control screen for a tapped child, with group position i and child position i1
     * resolved as in onItemLongClick. Only a child that is connected and not processing opens a
     * screen; otherwise the state is logged and the tap is still consumed. Code 24 and any code
     * without a case return false. Each screen gets USER, INDEX, NAME and TYPE plus capability
     * fields read from the child's data.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

        int deviceCode = _listItems.keyAt(i);
        List<ObjectMap> items = new ArrayList(_listItems.get(deviceCode).values());
        ObjectMap item = items.get(i1);
        int index = (int)item.get("idx");
        String name = (String)item.get("name");

        if((Boolean)item.get("isProcessing") == false && (Boolean)item.get("isConnected") == true) {
            Intent intent = null;

            String tag = TAG;
            Log.d(tag,"deviceCode = "+deviceCode);

            // device codes as returned by JsonPayload.getDeviceCode
            switch(deviceCode) {
                case 7: {
                    intent = new Intent(this, OutletControlActivity.class);

                    intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));

                    // outlet_type is optional: a missing value or one that is not an Integer falls
                    // back to 0, so OUTLET_TYPE is always sent.
                    Integer outlet_type = 0;
                    try {
                        outlet_type = (Integer) item.get("outlet_type");
                        if (outlet_type == null) {
                            outlet_type = 0;
                        }
                    } catch (Exception e) {
                        outlet_type = 0;
                    }
                    intent.putExtra("OUTLET_TYPE", outlet_type);
                } break;
                case 4: {
                    intent = new Intent(this, LightControlActivity.class);

                    intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                    intent.putExtra("DIM_MODE", (int)item.get("dimmode"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                } break;

                case 36: {

                    intent = new Intent(this, FarmcontrollerControlActivity.class);

                    intent.putExtra("MOTOR_COUNT", (int)item.get("motorcnt"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                } break;

                case 2: {
                    // A room count above 1 opens the room list, otherwise the single control
                    // screen, e.g. roomconcnt 3 opens ThermostatListActivity and 1 opens
                    // ThermostatControlActivity; both get the same extras.
                    if((int)item.get("roomconcnt") > 1) {
                        Log.d(tag,"각방제어");
                        intent = new Intent(this, ThermostatListActivity.class);
                    } else {
                        Log.d(tag,"단일제어");
                        intent = new Intent(this, ThermostatControlActivity.class);
                    }
                    intent.putExtra("ROOMCON_COUNT", (int)item.get("roomconcnt"));
                    intent.putExtra("MIN_TEMP", (int)item.get("mintemp"));
                    intent.putExtra("MAX_TEMP", (int)item.get("maxtemp"));
                    intent.putExtra("OUTDOOR", (boolean)item.get("outdoor"));
                    intent.putExtra("HOTWATER", (boolean)item.get("hotwater"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                    intent.putExtra("INTERVAL_TIMER", (boolean)item.get("interval_timer"));
                    // RESERVATION here comes from the veldanex_reserve field, while device code 8
                    // fills it from reservation.
                    intent.putExtra("RESERVATION", (boolean)item.get("veldanex_reserve"));
                } break;
                case 3: {
                    intent = new Intent(this, ThermomatControlActivity.class);

                    intent.putExtra("HEATER_COUNT", (int)item.get("heatercnt"));
                    intent.putExtra("MIN_TEMP", (int)item.get("mintemp"));
                    intent.putExtra("MAX_TEMP", (int)item.get("maxtemp"));
                    intent.putExtra("SLEEP_MODE", (boolean)item.get("sleepmode"));
                } break;
                case 13: {
                    intent = new Intent(this, BoilerControlActivity.class);

                    intent.putExtra("MIN_TEMP", (int)item.get("mintemp"));
                    intent.putExtra("MAX_TEMP", (int)item.get("maxtemp"));
                    intent.putExtra("OUTDOOR", (boolean)item.get("outdoor"));
                    intent.putExtra("HOTWATER", (boolean)item.get("hotwater"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                } break;
                case 8: {
                    // Same room-count rule as code 2: above 1 opens AirconditionerListActivity,
                    // otherwise AirconditionerControlActivity.
                    if((int)item.get("roomconcnt") > 1) {
                        Log.d(tag,"각방제어");
                        intent = new Intent(this, AirconditionerListActivity.class);
                    } else {
                        Log.d(tag,"단일제어");
                        intent = new Intent(this, AirconditionerControlActivity.class);
                    }
                    intent.putExtra("ROOMCON_COUNT", (int)item.get("roomconcnt"));
                    intent.putExtra("RESERVATION", (boolean) item.get("reservation"));
                    intent.putExtra("MIN_TEMP", (int)item.get("mintemp"));
                    intent.putExtra("MAX_TEMP", (int)item.get("maxtemp"));
                    intent.putExtra("HEATER", (boolean)item.get("heater"));
                    intent.putExtra("COOLER", (boolean)item.get("cooler"));
                    intent.putExtra("NATURALWIND", (boolean)item.get("naturalwind"));
                    intent.putExtra("WINDMODE", (int)item.get("windmode"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                } break;
                case 9: {
                    intent = new Intent(this, HoodControlActivity.class);

                    intent.putExtra("MAX_POWER", (int)item.get("maxpower"));
                    intent.putExtra("LIGHT", (boolean)item.get("light"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                } break;
                case 15: {
                    intent = new Intent(this, DoorlockControlActivity.class);

                    intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                } break;
                case 11: {
                    intent = new Intent(this, BatchControlActivity.class);

                    intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                } break;
                case 5: {
                    intent = new Intent(this, GasvalveControlActivity.class);

                    intent.putExtra("OPERATING_TIME", (boolean)item.get("operatingtime"));
                } break;
                case 16: {
                    intent = new Intent(this, SmartHomeboxControlActivity.class);

                } break;
                case 23: {
                    intent = new Intent(this, ThermometerControlActivity.class);

                } break;
                case 12: {
                    intent = new Intent(this, SecurityControlActivity.class);

                    intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                } break;

                case 6: {
                    // deviceversion 4 selects the temperature variant of the general IO screen. If
                    // deviceversion is absent or not an int, the cast throws and the exception is
                    // swallowed. deviceversion then stays 0 and intent stays null, so the check
                    // below picks GeneralIOControlActivity.
                    int deviceversion = 0;
                    try {
                        deviceversion = (int) item.get("deviceversion");
                        if (deviceversion == 4) {
                            intent = new Intent(this, GeneralIOTempControlActivity.class);
                        } else {
                            intent = new Intent(this, GeneralIOControlActivity.class);
                        }
                    } catch (Exception e) {
                    }

                    if (intent == null)
                        intent = new Intent(this, GeneralIOControlActivity.class);

                    intent.putExtra("DEVICEVERSION", deviceversion);
                    intent.putExtra("SWITCH_COUNT", (int) item.get("swcnt"));
                    intent.putExtra("SCHEDULE", (boolean) item.get("schedule"));
                    intent.putExtra("TEMPERATURE", (boolean) item.get("temperature"));
                    intent.putExtra("INPUT_COUNT", (int)item.get("incnt"));
                } break;
                case 21: {
                    Log.d(tag, "Curtain device Item click");
                    intent = new Intent(this, CurtainControlActivity.class);
                    intent.putExtra("UNKNOWN", (boolean)item.get("unknown"));
                    intent.putExtra("ANGLE", (boolean)item.get("angle"));
                    intent.putExtra("LEVEL", (boolean)item.get("level"));

                } break;

                case 34:{

                    intent = new Intent(this, DisinfectionControlActivity.class);
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));

                }break;
                case 28: {
                intent = new Intent(this, IOControlControlActivity.class);

                intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                intent.putExtra("INPUT_COUNT", (int)item.get("incnt"));

                intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                intent.putExtra("PUSHMSG", (boolean)item.get("pushmsg"));

            } break;
                case 19 : {
                    intent = new Intent(this, FanHeaterControlActivity.class);

                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                    intent.putExtra("INLETMAX", (int)item.get("inletmax"));
                    intent.putExtra("INLETMIN", (int)item.get("inletmin"));
                    intent.putExtra("OUTLETMAX", (int)item.get("outletmax"));
                    intent.putExtra("OUTLETMIN", (int)item.get("outletmin"));
                    intent.putExtra("HEATERMAX", (int)item.get("heatermax"));
                    intent.putExtra("HEATERMIN", (int)item.get("heatermin"));
                    intent.putExtra("HEATERSTARTMAX", (int)item.get("heaterstartmax"));
                    intent.putExtra("HEATERSTARTMIN", (int)item.get("heaterstartmin"));
                    intent.putExtra("DEVICEVERSION", (int)item.get("deviceversion"));
                } break;

                case 31 : {
                intent = new Intent(this, SmartSecurityControlActivity.class);

                intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                intent.putExtra("INPUT_COUNT", (int)item.get("incnt"));

            } break;

                case 22 : {
                    intent = new Intent(this, EnergyMeterControlActivity.class);

                } break;

                // Code 24 opens nothing and returns false, leaving the tap unconsumed.
                case 24: {
                    Log.d(tag, "release version this not support");
                    return false;
                }

                case 32 : {
                intent = new Intent(this, JHSecurityControlActivity.class);

                intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                intent.putExtra("INPUT_COUNT", (int)item.get("incnt"));
                intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));

            } break;

                case 25: {
                intent = new Intent(this, InductionControlActivity.class);

            } break;

                case 27: {
                intent = new Intent(this, MultitabControlActivity.class);

                intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
            } break;

                case 20: {
                    intent = new Intent(this, SilverCareControlActivity.class);

                    intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                } break;
                case 29: {
                intent = new Intent(this, HeatCableControlActivity.class);

                intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
            } break;

                case 26: {
                intent = new Intent(this, BatchLightControlActivity.class);

                intent.putExtra("SWITCH_COUNT", (int)item.get("swcnt"));
                intent.putExtra("DIM_MODE", (int)item.get("dimmode"));
                intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
            } break;
                case 35:
                    intent = new Intent(this, SmartsensorControlActivity.class);
                    intent.putExtra("SENSOR_CNT", (int)item.get("sensor_cnt"));
                    intent.putExtra("SENSORS", (ArrayList)item.get("sensors"));
                    break;
                case 33:{
                    intent = new Intent(this, SplashDehumidifierControlActivity.class);
                    intent.putExtra("MAX_HUMIDITY", (int)item.get("max_humi"));
                    intent.putExtra("MIN_HUMIDITY", (int)item.get("min_humi"));
                    intent.putExtra("SCHEDULE", (boolean)item.get("schedule"));
                    intent.putExtra("FANCONTROL", (boolean)item.get("fancontrol"));
                    intent.putExtra("EMERGENCYMODE", (boolean)item.get("emergencymode"));
                    intent.putExtra("PUSHMSG", (boolean)item.get("pushmsg"));
                }break;
                case 37: {
                    intent = new Intent(this, NgenvControlActivity.class);
                    break;
                }
                case 39:{
                    intent = new Intent(this, FireDamperControlActivity.class);
                }break;

                // Codes with no case also return false before any extras are added, so the code
                // below never works on a null intent.
                default:
                    Log.d(tag,"not found valid deviceCode");
                    return false;
            }

            // Extras common to every screen the switch can open.
            intent.putExtra("USER", _user);
            intent.putExtra("INDEX", index);
            intent.putExtra("NAME", name);
            intent.putExtra("TYPE",deviceCode);

            // On return, onResume resends devinfo, so any change made on the control screen shows
            // up in the list.
            startActivityForResult(intent, REQUEST_CODE_CONTROL);
        } else {
            Log.i(TAG,"isProcessing :"+item.get("isProcessing") + " isConnected : "+item.get("isConnected"));
        }

        return true;
    }

    /**
     * Handles pairing and device info results; onResume runs right after and sends a fresh devinfo
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PAIRING:{

                Log.d(TAG, "onActivityResult : REQUEST_CODE_PAIRING");
                if(resultCode == RESULT_OK){
                    showToast(getString(R.string.pairing_result_toast_success));
                }else{
                    showToast(getString(R.string.pairing_result_toast_fail));
                }
                break;
            }
            // data is null when the info screen returned without a result intent. When it reports
            // isDeleted, every group is dropped, not just the deleted child, and the adapter is
            // notified; the following onResume request rebuilds the list from the gateway's reply.
            case B_GATEWAYDEVICEINFO_ACTIVITY: {
                if(data == null) return;
                if(data.getBooleanExtra("isDeleted", false)){
                    _listItems.clear();
                    _listViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Reads _listItems directly: keyAt maps group positions to device codes, and child positions
     * index each group's values. getGroup and getChild return null, and ids are plain positions
     * that shift when the data changes, so hasStableIds reports false.
     */
    private class ListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return _listItems.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // The values are copied into a list only to be counted, so the result equals the group
            // map's size.
            return new ArrayList<ObjectMap>(_listItems.valueAt(i).values()).size();
        }

        @Override
        public Object getGroup(int i) {
            return null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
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

        /**
         * Binds a group header, reusing convertView when given: the title is the device name for
         * the group's code, and the batch button follows the rule below.
         */
        @Override
        public View getGroupView(int index, boolean isExpanded, View convertView, ViewGroup viewGroup) {

            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gateway_list_group, viewGroup, false);
            }

            StyledTextView textView = (StyledTextView)convertView.findViewById(R.id.groupTextView);
            JSStyledTextView batchControlButton = (JSStyledTextView)convertView.findViewById(R.id.groupBatchControlButton);

            // The listener does not depend on the group, so resetting it on each bind keeps
            // recycled headers correct; the batch screen always opens with TYPE 21.
            batchControlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GatewayViewActivity.this, CurtainBatchControlActivity.class);
                    intent.putExtra("USER", _user);
                    intent.putExtra("TYPE", 21);
                    startActivity(intent);
                }
            });

            int devType = _listItems.keyAt(index);
            String deviceName = JsonPayload.getDeviceName(devType);
            textView.setText(deviceName);
            // batch control only for curtain groups (device code 21) with more than one device
            if(getChildrenCount(index) <=1 || devType != 21) {
                batchControlButton.setVisibility(View.GONE);
            } else {
                batchControlButton.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Binds a child row with its name, icon, curtain label and status. The row is returned as
         * it was if the group map or the child at that position is missing.
         */
        @Override
        public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gateway_list_cell, viewGroup, false);
            }
            int deviceCode = _listItems.keyAt(group);
            Map<Integer, ObjectMap> listItem = _listItems.get(deviceCode);
            if(listItem == null) {
                return convertView;
            }

            // The child is picked by position from the group's values; an out-of-range position
            // throws, is caught, and the row is returned unchanged.
            List<ObjectMap> items = new ArrayList(listItem.values());

            ObjectMap item = null;
            try {
                item = items.get(child);
                if (item == null) {
                    return convertView;
                }
            } catch (Exception e) {
                return convertView;
            }

            StyledTextView nameTextView = (StyledTextView)ViewHolder.get(convertView, R.id.textView);
            nameTextView.setText((String)item.get("name"));
            int index = (int)item.get("idx");

            ImageView imageView = (ImageView)ViewHolder.get(convertView, R.id.iconImageView);

            StyledTextView js_idx_textView = (StyledTextView)ViewHolder.get(convertView, R.id.js_idx_textView);
            // The curtain label is hidden and blanked first because a recycled row may have shown
            // one for a curtain.
            js_idx_textView.setVisibility(View.GONE);
            js_idx_textView.setText("");

            // Non-curtain rows get the small icon for their device code. Curtain rows (code 21)
            // get an idx label with an A prefix, e.g. idx 3 shows "A3", and an icon chosen by the
            // stored curtain type.
            if(deviceCode != 21) {
                imageView.setImageResource(JsonPayload.getDeviceIconSmall(deviceCode));
            } else {
                // A curtain flagged with pairing_flag opens CurtainControlActivity as soon as its
                // row is bound; the flag is cleared first, so later binds of the same row do not
                // open it again.
                if((Boolean) item.get("pairing_flag")){
                    item.put("pairing_flag", false);
                    Intent intent = new Intent(GatewayViewActivity.this, CurtainControlActivity.class);
                    intent.putExtra("USER", _user);
                    intent.putExtra("INDEX", index);
                    intent.putExtra("NAME", _name);
                    intent.putExtra("TYPE",deviceCode);
                    startActivity(intent);
                }

                js_idx_textView.setVisibility(View.VISIBLE);
                js_idx_textView.setText("A"+index);

                // Curtain types 1 to 9 each have an icon; any other value, such as the 99 stored
                // by deviceInfoPacketHandler for a new child, shows the unknown icon.
                int curtain_type = Database.getInstance().getCurtainType(_user,JsonPayload.getDeviceType(deviceCode),index);

                switch (curtain_type) {
                    case 1: {
                        imageView.setImageResource(R.drawable.ic_js_curtain);
                    } break;
                    case 2: {
                        imageView.setImageResource(R.drawable.ic_js_combi);
                    } break;
                    case 3: {
                        imageView.setImageResource(R.drawable.ic_js_wood);
                    } break;
                    case 4: {
                        imageView.setImageResource(R.drawable.ic_js_roll);
                    } break;
                    case 5: {
                        imageView.setImageResource(R.drawable.ic_js_awning);
                    } break;
                    case 6: {
                        imageView.setImageResource(R.drawable.ic_js_fts);
                    } break;
                    case 7: {
                        imageView.setImageResource(R.drawable.ic_js_evb);
                    } break;
                    case 8: {
                        imageView.setImageResource(R.drawable.ic_js_sky);
                    } break;
                    case 9: {
                        imageView.setImageResource(R.drawable.ic_js_light);
                    }  break;
                    default: {
                        imageView.setImageResource(R.drawable.ic_unknown);
                    }
                }
            }

            ImageView offlineImageView = (ImageView)ViewHolder.get(convertView, R.id.offlineImageView);
            View progressBar = ViewHolder.get(convertView, R.id.progressBar);

            StyledTextView detailTextView = (StyledTextView) ViewHolder.get(convertView, R.id.detailTextView);

            // A connected row hides all three status views. A row that is not connected but still
            // processing shows the progress bar. A settled, disconnected row shows the offline
            // icon. The detail text is hidden in every case.
            if((Boolean)item.get("isConnected") == true) {
                offlineImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                detailTextView.setVisibility(View.GONE);
            } else {
                if((Boolean)item.get("isProcessing") == true) {
                    offlineImageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    detailTextView.setVisibility(View.GONE);
                } else {
                    offlineImageView.setVisibility(View.VISIBLE);
                    offlineImageView.setImageResource(R.drawable.ic_device_offline);
                    progressBar.setVisibility(View.GONE);
                    detailTextView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }
}
