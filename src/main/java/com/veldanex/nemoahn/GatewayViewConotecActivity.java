/*
 * Rebuilds the list from the database on every resume, then asks the gateway for the live state of
 * each controller and for the push setting of each port those controllers use. Replies arrive on
 * the messaging thread, pass through replyHandler to the main thread, and are merged into the same
 * ObjectMap entries that the adapter shows, after which _refreshListRunnable redraws the list. The
 * adapter's buttons call back into ChangeValue and ChangePuchSetting, which send "setconotec" or
 * "setpush". The gateway's reply to those requests updates the screen through the same merge,
 * since nothing here changes a row when a request is sent. All controllers sit in one group, at
 * key 0 of _listItems.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;

import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.conotec.ConotecSetvalueChangeListener;
import com.veldanex.nemoahn.conotec.ListAdapterConotecFnd;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.PairingConotecDialog;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Conotec gateway's controllers (MainActivity opens it with USER, NAME, BUILDCODE). The app keeps
 * the controllers in its database (Database's Conotec calls): each is reached through one of the
 * gateway's General IO ports ("idx", "devid") at a bus address ("addr"). The gateway reports their
 * readings and takes run/stop and relay changes with devtype "generalio", commands "getconotec" /
 * "setconotec" and index items {"idx", "addr", ...}; a port's push alarms are its "push" section
 * ("getpush" / "setpush").
 */
public class GatewayViewConotecActivity extends SuperActivity implements XMPPController.OnMessageListener,
        ConotecSetvalueChangeListener, ExpandableListView.OnChildClickListener {

    static final int REQUEST_CODE_PAIRING_CONOTEC = 88;
    static final int REQUEST_CODE_DEVICE_INFO = 980;
    /**
     * Device type attached to every request here; the registration screen matches replies against
     * it too.
     */
    static final String DEVTYPE = "generalio";

    /** The database's own fields of a controller; the gateway's readings never replace them. */
    private static final List<String> DATABASE_KEYS = Arrays.asList("no", "user", "name", "idx", "type", "devid", "id", "mode", "modelidx", "addr");
    /** Models whose run/stop button works their relay 1: the adapter hands over the new state. */
    private static final List<String> RELAY_RUN_MODELS = Arrays.asList("FOX-2001CC", "FOX-2003SJ");

    /**
     * Holds one group at key 0, mapping the database's Integer keys to the controllers'
     * ObjectMaps. The adapter was given this same SparseArray, so any change here shows after
     * notifyDataSetChanged.
     */
    private final SparseArray<Map<Integer, ObjectMap>> _listItems = new SparseArray<>();
    /**
     * Last known push setting for each port idx. A port is absent until a getpush or setpush reply
     * names it, and ChangePuchSetting treats an absent port as off.
     */
    private final Map<Integer, Boolean> _push = new HashMap<>();
    private ExpandableListView _listView;
    private ListAdapterConotecFnd _listViewAdapter;
    private StyledTextView mEmptyLayout;
    private List<String> _modelList;
    private String _user;
    private String _name;

    /**
     * Every group is expanded after each refresh, so the controllers are never hidden behind a
     * collapsed group.
     */
    private final Runnable _refreshListRunnable = new Runnable() {
        @Override
        public void run() {
            mEmptyLayout.setVisibility(_listItems.size() > 0 ? View.GONE : View.VISIBLE);
            _listViewAdapter.notifyDataSetChanged();
            for (int i = 0; i < _listViewAdapter.getGroupCount(); i++) {
                _listView.expandGroup(i);
            }
        }
    };

    private final Handler replyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JsonPayload payload = ((JsonPacket) msg.obj).getPayload();
            // getpush and setpush replies end in "push", while getconotec and setconotec replies
            // do not.
            boolean push = payload.getCommand().toLowerCase().endsWith("push");
            for (int i = 0; i < payload.getIndexCount(); i++) {
                Map<String, Object> state = (Map<String, Object>) payload.getIndexItem(i);
                if (push) {
                    boolean on = Boolean.TRUE.equals(state.get("push"));
                    Integer port = Integer.valueOf(state.get("idx").toString());
                    // put returns the previous value, so the toast shows only for a real change,
                    // e.g. off to on, and never for the first report about a port.
                    Boolean before = _push.put(port, on);
                    if (before != null && before != on)
                        showToast(getString(on ? R.string.conotec_push_on : R.string.conotec_push_off));
                    continue;
                }
                // A reading is matched to a controller by both idx and addr, compared as strings,
                // so 3 and "3" match. Every controller that matches is updated.
                for (ObjectMap item : controllers()) {
                    if (!same(item, state, "idx") || !same(item, state, "addr"))
                        continue;
                    for (Map.Entry<String, Object> e : state.entrySet()) {
                        // The database fields are skipped, so a reply can never rename a
                        // controller or move its port or address.
                        if (!DATABASE_KEYS.contains(e.getKey()))
                            item.put(e.getKey(), e.getValue());
                    }
                    item.put("isConnected", Boolean.TRUE.equals(state.get("connected")));
                    // The processing flag is cleared because any reply means the last request was
                    // answered.
                    item.put("isProcessing", false);
                }
            }
            // The redraw is posted rather than run at once, so it happens after this message has
            // been handled.
            mainHandler.post(_refreshListRunnable);
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gateway_view_conotec_activity);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");

        ((StyledTextView) findViewById(R.id.titleTextView)).setText(_name);
        mEmptyLayout = (StyledTextView) findViewById(R.id.emptyTextView);
        _modelList = Arrays.asList(getResources().getStringArray(R.array.conotec_model_list));

        _listView = (ExpandableListView) findViewById(R.id.listExpandableView);
        _listViewAdapter = new ListAdapterConotecFnd(this, R.layout.conotec_controller_cell, _listItems);
        _listViewAdapter.set_Start_Stop_Btn_Listener(this);
        _listView.setAdapter(_listViewAdapter);
        _listView.setGroupIndicator(null);
        _listView.setOnChildClickListener(this);

        findViewById(R.id.pairingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pairing = new Intent(GatewayViewConotecActivity.this, PairingConotecDialog.class);
                pairing.putExtra("USER", _user);
                startActivityForResult(pairing, REQUEST_CODE_PAIRING_CONOTEC);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        XMPPController.getInstance().addMessageListener(this);
        loadControllers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XMPPController.getInstance().removeMessageListener(this);
    }

    public void onBack(View view) {
        finish();
    }

    /** The controllers from the database, shown unconnected until the gateway reports them. */
    private void loadControllers() {
        Map<Integer, ObjectMap> controllers = Database.getInstance().Get_Conotec_Device_List(_user, DEVTYPE);
        List<Map<String, Object>> states = new ArrayList<>();
        List<Map<String, Object>> ports = new ArrayList<>();
        for (ObjectMap item : controllers.values()) {
            // Copies the database's devid under "id" for each row.
            item.put("id", item.get("devid"));
            item.put("isConnected", false);
            item.put("isProcessing", false);
            // Builds one getconotec item per controller and one getpush item per port, with
            // duplicate ports removed by map equality. E.g. controllers on ports 1, 1 and 2 give
            // the port list 1, 2.
            states.add(index(item.get("idx"), item.get("addr")));
            Map<String, Object> port = new HashMap<>();
            port.put("idx", item.get("idx"));
            if (!ports.contains(port))
                ports.add(port);
        }
        // Clearing and refilling throws away all earlier readings, so every row shows as
        // unconnected until replies arrive.
        _listItems.clear();
        if (!controllers.isEmpty())
            _listItems.put(0, controllers);
        mainHandler.post(_refreshListRunnable);

        // Nothing is sent to the gateway when no controllers are registered.
        if (!states.isEmpty()) {
            send("getconotec", states);
            send("getpush", ports);
        }
    }

    /**
     * Returns a new list of the group's values in the map's order, or an empty list when there is
     * no group; onChildClick indexes into it by child position.
     */
    private List<ObjectMap> controllers() {
        Map<Integer, ObjectMap> group = _listItems.get(0);
        return group == null ? new ArrayList<ObjectMap>() : new ArrayList<>(group.values());
    }

    /**
     * Converts idx and addr to Integer through their string form, so "2" and 2 give the same
     * request item.
     */
    private static HashMap<String, Object> index(Object idx, Object addr) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("idx", Integer.valueOf(idx.toString()));
        item.put("addr", Integer.valueOf(addr.toString()));
        return item;
    }

    /**
     * Returns false if either map lacks the key; otherwise it compares the two values' string
     * forms.
     */
    private static boolean same(Map<String, Object> a, Map<String, Object> b, String key) {
        return a.get(key) != null && b.get(key) != null && a.get(key).toString().equals(b.get(key).toString());
    }

    private void send(String command, List<? extends Map<String, Object>> items) {
        JsonPayload payload = new JsonPayload();
        payload.setDevType(DEVTYPE);
        payload.setCommand(command);
        for (Map<String, Object> item : items)
            payload.addIndex(item);
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

    /**
     * From the adapter's run/stop button and relay switches: value is {id, addr, modelidx, idx, run}.
     * A relay 1 switch is tagged addr + 100 and sends "1" (on) or "0" (off), relay 2 sends "11" or
     * "10"; the run/stop button sends the current run state, which it flips, except on the models
     * that run through relay 1.
     */
    @Override
    public void ChangeValue(int addr, String[] value) {
        // An empty or missing run value means there is nothing to send.
        if (value[4] == null || value[4].isEmpty())
            return;
        HashMap<String, Object> item = index(value[3], value[1]);
        String model = _modelList.get(Integer.parseInt(value[2]));
        // E.g. relay 2 on sends "11", which has length 2, and gives relay2 true; a tag of 103 with
        // "1" gives relay1 true. Any other single-character value on a model without relay run
        // toggles run: "1" sends run 0, and anything else sends run 1.
        if (value[4].length() != 2 && (100 < addr || RELAY_RUN_MODELS.contains(model)))
            item.put("relay1", "1".equals(value[4]));
        else if (value[4].length() == 2)
            item.put("relay2", "11".equals(value[4]));
        else
            item.put("run", "1".equals(value[4]) ? 0 : 1);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        send("setconotec", items);
    }

    /** From a controller's push button: turns the push alarms of its General IO port on or off. */
    @Override
    public void ChangePuchSetting(String id) {
        // The first controller whose devid matches decides the port. The new setting is the
        // opposite of the last reported one, and an unknown port counts as off, so the first tap
        // turns push on.
        for (ObjectMap controller : controllers()) {
            if (!id.equals(controller.get("devid")))
                continue;
            Integer port = Integer.valueOf(controller.get("idx").toString());
            HashMap<String, Object> item = new HashMap<>();
            item.put("idx", port);
            item.put("push", !Boolean.TRUE.equals(_push.get(port)));
            List<Map<String, Object>> items = new ArrayList<>();
            items.add(item);
            send("setpush", items);
            return;
        }
    }

    @Override
    public void onMessage(String user, JsonPacket packet) {
        // Runs on the messaging thread. Only replies from this gateway are used, and they are
        // handed to replyHandler so that the merge runs on the main thread.
        if (!user.equalsIgnoreCase(_user) || !packet.getType().equalsIgnoreCase("reply"))
            return;
        String command = packet.getPayload().getCommand();
        if (command.equalsIgnoreCase("getconotec") || command.equalsIgnoreCase("setconotec")
                || command.equalsIgnoreCase("getpush") || command.equalsIgnoreCase("setpush")) {
            replyHandler.sendMessage(replyHandler.obtainMessage(0, packet));
        }
    }

    /**
     * A tap on a controller opens its info screen (name, model, address, delete); when it comes
     * back, onResume reads the controllers from the database again, as after a registration.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int group, int child, long id) {
        // sharing counts the controllers with the same devid, this one included, e.g. two
        // controllers behind one device give 2.
        ObjectMap item = controllers().get(child);
        int sharing = 0;
        for (ObjectMap other : controllers()) {
            if (same(other, item, "devid"))
                sharing++;
        }
        Intent intent = new Intent(this, GatewayChildDeviceInfoConotecActivity.class);
        intent.putExtra("USER", _user);
        intent.putExtra("GATEWAY_NAME", _name);
        intent.putExtra("DEVICE_NAME", (String) item.get("name"));
        intent.putExtra("TYPE", JsonPayload.getDeviceCode(DEVTYPE));
        intent.putExtra("DEVICEID", (String) item.get("devid"));
        // These casts expect the database to hold Integer values for no, modelidx, addr and idx,
        // and String values for name and devid.
        intent.putExtra("NO", (int) item.get("no"));
        intent.putExtra("MODELIDX", (int) item.get("modelidx"));
        intent.putExtra("ADDR", (int) item.get("addr"));
        intent.putExtra("DELINDEX", (int) item.get("idx"));
        intent.putExtra("DEVICECOUNT", sharing);
        startActivityForResult(intent, REQUEST_CODE_DEVICE_INFO);
        return true;
    }
}
