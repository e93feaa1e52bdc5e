/*
 * Shows a gateway's child devices, grouped by device type, in a list whose groups stay expanded,
 * and keeps their state current over XMPP. On resume the activity registers as a message listener
 * and sends a devinfo request to the gateway JID passed as USER. The devinfo reply becomes rows in
 * _listItems, named from the database, and is answered with a getstate request for every known
 * index. The getstate reply fills in battery, RSSI, test and alarm fields, after which the list
 * redraws. Replies are handed to Handlers so that _listItems and the adapter change on the main
 * thread, and a long press on a child opens its detail screen, whose deletion result clears the
 * list until the next devinfo reply.
 */
package com.veldanex.nemoahn;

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
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Acts as its own listener for menu clicks, XMPP messages, long presses, child clicks and
 * pull-to-refresh. Both the resume path and the pull-to-refresh path send the same devinfo
 * request.
 */
public class GatewayAS520ViewActivity extends SuperActivity implements View.OnClickListener, XMPPController.OnMessageListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener {

    static final String TAG = GatewayAS520ViewActivity.class.getSimpleName();
    /**
     * Request code for the child detail screen, whose result may report a deletion that clears the
     * list.
     */
    static final int B_GATEWAYDEVICEINFO_ACTIVITY = 980;

    static final int REQUEST_CODE_CONTROL = 1;
    /**
     * Request code for the pairing dialog; its result only chooses between the success and failure
     * toast.
     */
    static final int REQUEST_CODE_PAIRING = 88;
    /**
     * Child id from the DEVID extra. A row whose id matches it, ignoring case, is highlighted red,
     * the same as a row reporting alarmfire 1.
     */
    private String _alarmDevId;
    private String _name;
    /**
     * Gateway JID from the USER extra. It is the target of every request, the filter for incoming
     * replies and the key for stored child names.
     */
    private String _user;
    private int _buildcode;
    /**
     * Keyed by device code from JsonPayload.getDeviceCode, with each value mapping a child index
     * to its row data. SparseArray keeps its keys ascending, so group positions follow device code
     * order: codes 2 and 21 give groups 0 and 1.
     */
    private SparseArray<Map<Integer, ObjectMap>> _listItems;
    private ExpandableListView _listView;
    protected SlidingMenu _slidingMenu;
    private String TEMP_SYMBOL;
    private ListAdapter _listViewAdapter;
    private SwipeRefreshLayout mSwipeLayout;

    private ImageButton pairingButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gateway_as520_view_activity);

        TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
        StyledTextView titleView = (StyledTextView) findViewById(R.id.titleTextView);

        _listItems = new SparseArray<>();
        _listView = (ExpandableListView) findViewById(R.id.listExpandableView);
        ListAdapter listAdapter = _listViewAdapter = new ListAdapter();
        _listView.setAdapter(listAdapter);
        _listView.setGroupIndicator(null);
        _listView.setCacheColorHint(Color.WHITE);
        // A collapse is undone at once, so every group stays expanded and its child rows are never
        // hidden.
        _listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                _listView.expandGroup(groupPosition);
            }
        });


        _listView.setOnItemLongClickListener(this);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.nemoahn_green, R.color.nemoahn_brown);


        // set the SlidingMenu
        _slidingMenu = new SlidingMenu(this);
        _slidingMenu.setMode(SlidingMenu.RIGHT);
        _slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        _slidingMenu.setShadowDrawable(R.drawable.sliding_menu_shadow);
        _slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        _slidingMenu.setFadeDegree(0.35f);
        // Touch on the content cannot open the menu, so it opens only through onMenu and closes
        // when a menu entry is clicked.
        _slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        _slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        _slidingMenu.setMenu(R.layout.sliding_menu_gateway);

        View v = _slidingMenu.getMenu();
        v.findViewById(R.id.menuPushLog).setOnClickListener(this);
        v.findViewById(R.id.menuRSSI).setOnClickListener(this);


        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");
        _buildcode = intent.getIntExtra("BUILDCODE", 0);
        // A missing DEVID leaves _alarmDevId null, and then no row matches it.
        _alarmDevId = intent.getStringExtra("DEVID");
        titleView.setText(_name);

        pairingButton = (ImageButton) findViewById(R.id.pairingButton);
        pairingButton.setVisibility(View.VISIBLE);
        // The dialog's outcome comes back in onActivityResult under REQUEST_CODE_PAIRING.
        pairingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GatewayAS520ViewActivity.this, PairingDialog.class);
                intent.putExtra("USER", _user);
                startActivityForResult(intent, REQUEST_CODE_PAIRING);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is registered only while the activity is resumed, so replies that arrive
        // while it is paused are dropped. Each resume then sends a fresh devinfo request to
        // rebuild the list.
        XMPPController.getInstance().addMessageListener(this);
        requestOnResumeDeviceList();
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

    @Override
    public void onRefresh() {
        // The spinner is normally stopped by _refreshListRunnable once a state reply is applied.
        // The delayed check stops it after 10 seconds if that never happened.
        requestOnResumeDeviceList();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }, 10000);
    }

    public void onMenu(View v) {

        // Opens or closes the right-hand menu that holds the push-log and RSSI entries.
        _slidingMenu.toggle();
    }

    /**
     * Asks the gateway for its child list. The answer arrives through onMessage, which routes it
     * to deviceInfoPacketHandler.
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
     * Builds a getstate request for a single child index of one device code, the same packet shape
     * that deviceInfoPacketHandler builds for all children at once.
     */
    private void requestDeviceState(int idx, int index) {
        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(idx));
        payload.setCommand("getstate");
        HashMap<String, Object> item = new HashMap<>();
        item.put("idx", index);
        payload.addIndex(item);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public void onMessage(String jid, JsonPacket packet) {
        if (jid.equals(_user)) {
            if (packet.getType().equalsIgnoreCase("reply")) {
                JsonPayload payload = packet.getPayload();
                if (payload.getCommand().equalsIgnoreCase("devinfo")) {
                    deviceInfoPacketHandler.sendMessage(deviceInfoPacketHandler.obtainMessage(0, packet));
                } else if (payload.getCommand().equalsIgnoreCase("getstate")) {
                    statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, packet));
                }
            }
        }
    }

    /**
     * Turns a devinfo reply into rows for one device code. The map already stored for that code is
     * reused, so children from earlier replies stay. A repeated index is replaced by a fresh
     * ObjectMap without state fields, which puts that row back into its progress display until the
     * getstate reply.
     */
    private Handler deviceInfoPacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JsonPacket packet = (JsonPacket) msg.obj;
            JsonPayload payload = packet.getPayload();
            int indexCnt = payload.getIndexCount();
            String devType = payload.getDevType();
            int idx = JsonPayload.getDeviceCode(devType);
            Map<Integer, ObjectMap> listItem = _listItems.get(idx);
            if (listItem == null) {
                listItem = new HashMap<>();
            }
            for (int i = 0; i < indexCnt; i++) {
                Map<String, Object> item = (Map<String, Object>) payload.getIndexItem(i);
                ObjectMap objItem = new ObjectMap((HashMap<String, Object>) item);
                int index = Integer.parseInt(objItem.get("idx").toString());
                String name = Database.getInstance().getGatewayChildDeviceName(_user, devType, index);
                // A child with no stored name gets a default such as "<device name> 3" written to
                // the database, with its "id" when the reply carries one; the stored name, else
                // that default, is the row's name.
                if (name == null) {
                    name = JsonPayload.getDeviceName(idx) + " " + index;
                    if (objItem.get("id") != null) {
                        Database.getInstance().addGatewayChildDevice(_user, devType, index, name, (String) objItem.get("id"));
                    } else {
                        Database.getInstance().addGatewayChildDevice(_user, devType, index, name);
                    }
                }
                objItem.put("name", name);


                // A reply carrying "connected" marks the child as settled, with that value as its
                // connection state. Without it the child is marked as still processing and not
                // connected.
                if (objItem.get("connected") != null) {
                    objItem.put("isProcessing", false);
                    objItem.put("isConnected", Boolean.valueOf(objItem.get("connected").toString()));
                } else {
                    objItem.put("isProcessing", true);
                    objItem.put("isConnected", false);
                }


                listItem.put(index, objItem);
            }


            // One getstate request covers every index now known for this code, including indices
            // kept from earlier replies; indices 1 and 3 give a payload with two idx entries. The
            // map is stored and redrawn only when it holds at least one child, while the request
            // is sent either way and then carries no indices.
            JsonPayload getStatePayload = new JsonPayload();
            getStatePayload.setDevType(JsonPayload.getDeviceType(idx));
            getStatePayload.setCommand("getstate");
            if (listItem.size() > 0) {
                _listItems.put(idx, listItem);
                _listViewAdapter.notifyDataSetChanged();

                // request get state
                List<ObjectMap> values = new ArrayList<>(listItem.values());
                for (ObjectMap item : values) {
                    HashMap<String, Object> getStateItem = new HashMap<>();
                    getStateItem.put("idx", (int) item.get("idx"));
                    getStatePayload.addIndex(getStateItem);
                }
            }

            JsonPacket getStatePacket = new JsonPacket();
            getStatePacket.setType("request");
            getStatePacket.setPayload(getStatePayload);
            XMPPController.getInstance().sendMessage(_user, getStatePacket, null);

            // Returning false lets the Handler go on to its own handleMessage; nothing further is
            // done with the message here.
            return false;
        }
    });

    /**
     * Copies battery voltage, RSSI, test and alarm values from a getstate reply into the rows
     * whose idx matches. Each reply entry is compared against every row of that device code. A
     * reply for a code with no rows leaves flag false and triggers no redraw; otherwise a single
     * redraw is posted after all entries are applied.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JsonPacket packet = (JsonPacket) msg.obj;
            JsonPayload payload = packet.getPayload();
            String devType = payload.getDevType();
            int idx = JsonPayload.getDeviceCode(devType);
            Map<Integer, ObjectMap> listItem = _listItems.get(idx);
            Boolean flag = false;
            for (int i = 0; i < payload.getIndexCount(); i++) {
                Log.d(TAG, "listItem: " + listItem);
                if (listItem != null) {
                    Map<String, Object> item = (Map<String, Object>) payload.getIndexItem(i);
                    List<ObjectMap> values = new ArrayList<>(listItem.values());
                    for (ObjectMap obj : values) {
                        // Both sides are compared as ints: the stored idx must be an Integer for
                        // the cast, while the reply's idx is parsed from its text.
                        if ((int) obj.get("idx") == Integer.parseInt(item.get("idx").toString())) {

                            obj.put("batteryvoltage", Float.valueOf(item.get("batteryvoltage").toString()));
                            obj.put("rssi", Integer.valueOf(item.get("rssi").toString()));
                            obj.put("test", Float.valueOf(item.get("test").toString()));
                            obj.put("alarmfire", Integer.valueOf(item.get("alarmfire").toString()));
                        }
                    }

                    flag = true;
                }
            }
            if (flag) {
                mainHandler.post(_refreshListRunnable);
            }
            return false;
        }
    });

    /**
     * Redraws the list, expands every group including groups added since the last draw, and stops
     * the pull-to-refresh spinner. It is posted after each applied state reply.
     */
    private final Runnable _refreshListRunnable = new Runnable() {

        @Override
        public void run() {
            _listViewAdapter.notifyDataSetChanged();
            int ngroups = _listView.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < ngroups; i++) {

                _listView.expandGroup(i);
            }
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        _slidingMenu.toggle();
        switch (v.getId()) {
            case R.id.menuPushLog: {
                Intent intent = new Intent(this, PushLogActivity.class);
                intent.putExtra("JID", _user);
                startActivity(intent);
                break;
            }

            case R.id.menuRSSI:
                Intent intent = new Intent(this, GatewayRSSIActivity.class);
                intent.putExtra("USER", _user);
                startActivity(intent);
        }
    }

    /**
     * Groups are the keys of _listItems, and a group's children are the values of its map in that
     * map's iteration order. getChildrenCount, getChildView and onItemLongClick each rebuild the
     * same value list, so a child position points to the same row in all three as long as the map
     * is not changed between the calls.
     */
    private class ListAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            Map<Integer, ObjectMap> listItem = _listItems.valueAt(groupPosition);
            List<ObjectMap> values = new ArrayList<>(listItem.values());
            return values.size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            View row = convertView;
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.gateway_as520_list_cell, parent, false);

            }
            LinearLayout linearLayout = (LinearLayout) ViewHolder.get(row, R.id.linearLayout);
            // If the group's map or the requested position is gone, the row is returned as it is,
            // without its fields filled in.
            int idx = _listItems.keyAt(groupPosition);
            Map<Integer, ObjectMap> listItem = _listItems.get(idx);
            if (listItem == null) {
                return row;
            }

            ObjectMap item = null;
            List<ObjectMap> values = new ArrayList<>(listItem.values());
            try {
                item = values.get(childPosition);
            } catch (Exception e) {
                return row;
            }
            if (item == null) {
                return row;
            }

            StyledTextView nameTextView = (StyledTextView) ViewHolder.get(row, R.id.textView);
            nameTextView.setText((String) item.get("name"));
            int index = (int) item.get("idx");
            View progressBar = ViewHolder.get(row, R.id.progressBar);
            StyledTextView voltTextView = (StyledTextView) ViewHolder.get(row, R.id.voltTextView);
            StyledTextView rssiTextView = (StyledTextView) ViewHolder.get(row, R.id.rssiTextView);
            StyledTextView testTextView = (StyledTextView) ViewHolder.get(row, R.id.testTextView);
            StyledTextView alarmfireTextView = (StyledTextView) ViewHolder.get(row, R.id.alarmfireTextView);
            TextView batteryIconTextView = (TextView) ViewHolder.get(row, R.id.batteryIconTextView);
            TextView rssiIconTextView = (TextView) ViewHolder.get(row, R.id.rssiIconTextView);
            // "id" may be absent. "batteryvoltage", "rssi" and "alarmfire" are present once state
            // has arrived; until then the row shows progress.
            String id = item.get("id") != null ? item.get("id").toString() : null;
            // If any one of the four state fields is missing, the row stays in its waiting state.
            // Its texts are blanked so that a recycled row shows no values from another child.
            if (item.get("batteryvoltage") == null || item.get("rssi") == null || item.get("test") == null || item.get("alarmfire") == null) {
                voltTextView.setText("");
                rssiTextView.setText("");
                testTextView.setText("");
                alarmfireTextView.setText("");
                progressBar.setVisibility(View.VISIBLE);
                return row;
            }
            float batteryvoltage = Float.parseFloat(item.get("batteryvoltage").toString());
            int rssi = Integer.parseInt(item.get("rssi").toString());
            int alarmfire = Integer.parseInt(item.get("alarmfire").toString());


            // The row is highlighted when the gateway reports alarm 1 or when this child's id is
            // the one passed as DEVID. Otherwise it is set transparent, which also clears the
            // color of a recycled row.
            if (alarmfire == 1 || (id != null && id.equalsIgnoreCase(_alarmDevId))) {
                linearLayout.setBackgroundColor(getResources().getColor(R.color.nemoahn_red_white));
            } else {
                linearLayout.setBackgroundColor(getResources().getColor(R.color.transparency));
            }

            // Voltage picks one of five icons, with lower bounds of 3.0, 2.6, 2.4 and 2.2 V; for
            // example, 2.5 V shows the half-battery icon and 2.1 V shows the empty one.
            if (batteryvoltage >= 3.0f) {
                String string = getResources().getString(R.string.fa_batt_solid_full);
                batteryIconTextView.setText(string);
            } else if (batteryvoltage < 3.0f && batteryvoltage >= 2.6) {
                String string = getResources().getString(R.string.fa_batt_solid_three_quarters);
                batteryIconTextView.setText(string);
            } else if (batteryvoltage < 2.6 && batteryvoltage >= 2.4) {
                String string = getResources().getString(R.string.fa_batt_solid_half);
                batteryIconTextView.setText(string);
            } else if (batteryvoltage < 2.4 && batteryvoltage >= 2.2) {
                String string = getResources().getString(R.string.fa_batt_solid_quarter);
                batteryIconTextView.setText(string);
            } else {
                String string = getResources().getString(R.string.fa_batt_solid_empty);
                batteryIconTextView.setText(string);
            }

            // RSSI picks its icon the same way, with lower bounds of 90, 70, 50 and 40; for
            // example, 75 shows the three-bar icon and 39 the slashed one.
            if (rssi >= 90) {
                String string = getResources().getString(R.string.fa_rssi_solid_full);
                rssiIconTextView.setText(string);
            } else if (rssi < 90 && rssi >= 70) {
                String string = getResources().getString(R.string.fa_rssi_solid_3);
                rssiIconTextView.setText(string);
            } else if (rssi < 70 && rssi >= 50) {
                String string = getResources().getString(R.string.fa_rssi_solid_2);
                rssiIconTextView.setText(string);
            } else if (rssi < 50 && rssi >= 40) {
                String string = getResources().getString(R.string.fa_rssi_solid_1);
                rssiIconTextView.setText(string);
            } else {
                String string = getResources().getString(R.string.fa_rssi_solid_slash);
                rssiIconTextView.setText(string);
            }

            // The voltage is printed with Java's float formatting, so 2.5 shows as "2.5V".
            voltTextView.setText(batteryvoltage + "V");
            rssiTextView.setText(rssi + "");
            testTextView.setText(item.get("test").toString());
            alarmfireTextView.setText(alarmfire + "");
            progressBar.setVisibility(View.GONE);


            return row;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            // There is one group per device code with at least one child, because
            // deviceInfoPacketHandler stores only non-empty maps.
            return _listItems.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.gateway_list_group, parent, false);
            }

            StyledTextView groupTextView = (StyledTextView) row.findViewById(R.id.groupTextView);
            JSStyledTextView groupBatchControlButton = (JSStyledTextView) row.findViewById(R.id.groupBatchControlButton);

            // The listener is set again on every bind because the row may be recycled from another
            // group. It always opens batch control with TYPE 21.
            groupBatchControlButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GatewayAS520ViewActivity.this, CurtainBatchControlActivity.class);
                    intent.putExtra("USER", _user);
                    intent.putExtra("TYPE", 21);
                    startActivity(intent);
                }
            });

            int idx = _listItems.keyAt(groupPosition);
            groupTextView.setText(JsonPayload.getDeviceName(idx));
            // batch control only for curtain groups (device code 21) with more than one child
            groupBatchControlButton.setVisibility((getChildrenCount(groupPosition) > 1) && (idx == 21) ? View.VISIBLE : View.GONE);
            return row;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which shift as groups and children are added.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // The long-press id is decoded as a packed expandable-list position. A press on a group
        // row returns false, so it is not consumed.
        int groupPosition = ExpandableListView.getPackedPositionGroup(id);
        int childPosition = ExpandableListView.getPackedPositionChild(id);
        int typeCode = ExpandableListView.getPackedPositionType(id);

        if (typeCode != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return false;
        }

        // The child is looked up in the same value order the adapter used to draw it.
        int idx = _listItems.keyAt(groupPosition);
        List<ObjectMap> values = new ArrayList<>(_listItems.get(idx).values());
        ObjectMap item = values.get(childPosition);

        Intent intent;
        // device code 2 is the thermostat
        if (idx != 2) {
            intent = new Intent(this, GatewayChildDeviceInfoActivity.class);
        } else {
            intent = new Intent(this, GatewayChildDeviceInfoActivityThermostat.class);
            // The thermostat extras come from fields of the devinfo entry, which the state reply
            // does not overwrite.
            intent.putExtra("ROOMCON_COUNT", (Integer) item.get("roomconcnt"));
            intent.putExtra("INTERVAL_TIMER", (Boolean) item.get("interval_timer"));
        }


        intent.putExtra("USER", _user);
        intent.putExtra("INDEX", (Integer) item.get("idx"));
        intent.putExtra("DEVICE_NAME", (String) item.get("name"));
        intent.putExtra("GATEWAY_NAME", _name);
        intent.putExtra("TYPE", idx);
        // Launched for a result, so a deletion made on that screen can clear this list.
        startActivityForResult(intent, B_GATEWAYDEVICEINFO_ACTIVITY);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case B_GATEWAYDEVICEINFO_ACTIVITY: {
                if (data != null) {
                    // A reported deletion empties every group. onResume runs after this callback,
                    // and its devinfo request rebuilds the list from the gateway.
                    if (data.getBooleanExtra("isDeleted", false)) {
                        _listItems.clear();
                        _listViewAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;

            case REQUEST_CODE_PAIRING: {
                Log.d(TAG, "onActivityResult : " + "REQUEST_CODE_PAIRING");
                // Any result other than RESULT_OK, including a cancelled dialog, shows the failure
                // toast.
                if (resultCode != RESULT_OK) {
                    showToast(getString(R.string.pairing_result_toast_fail));
                } else {
                    showToast(getString(R.string.pairing_result_toast_success));
                }
            }
            break;

            default:
                break;
        }

    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return true;
    }
}
