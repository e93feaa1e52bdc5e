/*
 * Shows a 24-row hourly reservation list for one room controller of a thermostat and writes the
 * chosen hours back to the device over XMPP. Each resume or refresh clears the rows, shows
 * progress and calls the inherited requestDeviceState. A matching "getreserv" reply reaches
 * onMessage and goes to statePacketHandler, which unpacks it into one row and one isCheckedConfirm
 * flag per hour bit. The confirm button packs those flags into a bitmask, sends it through
 * setDeviceState as "reservtime", and closes. Values kept in settingStates override differing
 * replies until the device reports the same value.
 */
package com.veldanex.nemoahn.propertis;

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
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.unit.DeviceSuperActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThermostatReservationDialog extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {
    static final String TAG = "ThermostatReservationDialog";
    /**
     * Milliseconds passed to requestDeviceState while a sent value has not yet been reported back.
     */
    static final long DELAY = 3000;
    /**
     * Number of hourly slots, one bit each in the "reservtime" mask, matching the length of
     * isCheckedConfirm.
     */
    static final int TIME_DIV = 24;

    /**
     * Check state for hours 0..23. The row checkboxes, the confirm button and statePacketHandler
     * all share it, and statePacketHandler overwrites it from each reply.
     */
    public boolean[] isCheckedConfirm = new boolean[24];
    private ListView _listView;
    private String _user;
    private int _index;

    private int _rcidx;
    /**
     * Values sent by setDeviceState, keyed by room controller index and then by state name, so
     * later replies can be compared with what was sent.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

    private String _name;
    private String _type;

    /**
     * Rows keyed by hour 0..23. The adapter reads them by position, which equals the key because
     * the hours are inserted as consecutive keys from 0.
     */
    private SparseArray<ObjectMap> listStates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.thermostat_reservation_dialog);

        Intent intent = getIntent();

        _user = intent.getStringExtra("USER");
        _index = intent.getIntExtra("INDEX", -1);
        _rcidx = intent.getIntExtra("RCIDX", -1);
        _name = intent.getStringExtra("NAME");
        _type = intent.getStringExtra("TYPE");

        // The result is set to RESULT_OK with the launch Intent before anything else, so it stays
        // RESULT_OK however the dialog is closed.
        setResult(RESULT_OK, intent);

        settingStates = new SparseArray<>();
        listStates = new SparseArray<>();

        _listView = (ListView) findViewById(R.id.listView);
        _listView.setAdapter(new ContentListAdapter(this, R.layout.thermostat_reservation_list_cell, listStates));
        _listView.setCacheColorHint(Color.WHITE);

        // Builds a "getreserv" request that names this device index and only this room controller,
        // and sends it to _user without a callback.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType(_type);
                payload.setCommand("getreserv");

                HashMap<String, Object> indexMap = new HashMap<>();
                HashMap<String, Object> roomConMap = new HashMap<>();

                roomConMap.put("rcidx", _rcidx);

                List<Map<String, Object>> roomCons = new ArrayList<>();
                roomCons.add(roomConMap);
                indexMap.put("idx", _index);
                indexMap.put("roomcons", roomCons);

                payload.addIndex(indexMap);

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

        // Listening only between onResume and onPause drops replies that arrive while paused; the
        // list is reloaded on the next resume.
        XMPPController.getInstance().addMessageListener(this);

        mainHandler.post(_showProgressRunnable);

        // Clearing before the request keeps old hours from showing until the new reply is parsed.
        listStates.clear();
        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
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

    public void onRefresh(View view) {
        mainHandler.post(_showProgressRunnable);

        listStates.clear();
        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
        requestDeviceState();
    }

    public void onCancel(View view) {
        finish();
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onMessage(String from, JsonPacket packet) {
        // Only replies from the same user for the same device type are considered. Among them, the
        // index entry whose "idx" equals _index is located, and anything else is ignored.
        if (from.equals(_user) && packet.getType().equalsIgnoreCase("reply")) {
            JsonPayload payload = packet.getPayload();
            if (payload.getDevType().equalsIgnoreCase(_type)) {
                int index = -1;

                for (int i = 0; i < payload.getIndexCount(); i++) {
                    HashMap<String, Object> indexObj = payload.getIndexItem(i);

                    // Parsing the string form matches the idx whether the payload holds it as a
                    // number or as text.
                    if (Integer.parseInt(indexObj.get("idx").toString()) == _index) {
                        index = i;
                        break;
                    }
                }

                if (index < 0)
                    return;

                // Progress is hidden for any matching reply, including "setstate" replies, but
                // only "getreserv" replies update the list.
                mainHandler.post(_hideProgressRunnable);

                // The index entry is posted to statePacketHandler, so the list is rebuilt on that
                // handler's thread and not on the thread delivering the message.
                if (payload.getCommand().equalsIgnoreCase("getreserv")) {
                    /* UI업데이트 처리로직 */
                    statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(index)));
                }
            }
        }
    }

    /**
     * Records a pending value, marks every row as processing, sends a "setstate" request carrying
     * only that one field, then calls requestDeviceState. For example, setDeviceState(3,
     * "reservtime", 5) sends roomcons [{rcidx: 3, reservtime: 5}] under idx _index. A repeated
     * name replaces the stored pending value.
     */
    private <T> void setDeviceState(int rcidx, String name, T value) {
        if (settingStates.get(rcidx) == null) {
            settingStates.put(rcidx, new HashMap<String, DeviceMetaEntry>());
        }

        DeviceMetaEntry item = settingStates.get(rcidx).get(name);

        if (item == null) {
            item = new DeviceMetaEntry<>(value);
            settingStates.get(rcidx).put(name, item);
        } else {
            item.setValue(value);
        }

        // Entries in listStates are keyed by hour 0..23, and each holds a copy of this room
        // controller's map, so every hour cell is updated.
        for (int i = 0; i < listStates.size(); i++) {
            ObjectMap listItem = listStates.valueAt(i);
            listItem.put(name, value);
            listItem.put("isProcessing", true);
        }

        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

        HashMap<String, Object> roomConMap = new HashMap<>();
        roomConMap.put("rcidx", rcidx);
        roomConMap.put(name, value);

        List<Map<String, Object>> roomCons = new ArrayList<>();

        roomCons.add(roomConMap);

        HashMap<String, Object> indexMap = new HashMap<>();

        indexMap.put("idx", _index);
        indexMap.put("roomcons", roomCons);

        JsonPayload payload = new JsonPayload();
        payload.setDevType(_type);
        payload.setCommand("setstate");
        payload.addIndex(indexMap);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        // The follow-up read lets statePacketHandler compare the reply with the pending value.
        requestDeviceState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

        private Context context;
        private int resourceId;
        private SparseArray<ObjectMap> listItems;

        public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> listItems) {
            this.context = context;
            this.resourceId = resourceId;
            this.listItems = listItems;
        }

        public void setCheckedConfirm(int positon, boolean cond) {
            isCheckedConfirm[positon] = cond;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            }

            ObjectMap item = listStates.valueAt(position);

            if (item == null)
                return convertView;

            // The listener is replaced before setChecked, so a recycled view's old listener cannot
            // write this row's state into another hour. setChecked then only writes the same value
            // back through the new listener.
            final CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.thermostatResevCheckBox);
            checkBox.setTag(Integer.valueOf(position));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.getId() == R.id.thermostatResevCheckBox) {
                        int index = (int) buttonView.getTag();
                        setCheckedConfirm(index, isChecked);
                    }
                }
            });

            checkBox.setChecked(isCheckedConfirm[position]);

            TextView labelView = (TextView) ViewHolder.get(convertView, R.id.thermostatReservTextView);
            labelView.setTag(Integer.valueOf(position));
            labelView.setText((String) item.get("name"));

            // The confirm button is looked up in the activity layout, not in the row. Its listener
            // is therefore reassigned on every getView call, and every assignment does the same
            // work.
            Button confirmButton = findViewById(R.id.confirmButton);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int result = 0;
                    // Packs hour i into bit i: hours 0 and 2 checked gives 1 | 4 = 5, and all 24
                    // checked gives 16777215.
                    for (int i = 0; i < TIME_DIV; ++i) {
                        result = result | ((isCheckedConfirm[i] ? 1 : 0) << i);
                    }
                    setDeviceState(_rcidx, "reservtime", result);
                    finish();
                }
            });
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
            return listItems.keyAt(position);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    }

    /**
     * Created in a field initializer without an explicit Looper, so it runs on the looper of the
     * thread that constructed the activity.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean isProcessing = false;

            HashMap<String, Object> indexObj = (HashMap<String, Object>) msg.obj;
            List<Map<String, Object>> roomCons = (List<Map<String, Object>>) indexObj.get("roomcons");

            for (Map<String, Object> roomConObj : roomCons) {
                // Only the entry for this dialog's room controller is unpacked; other entries in
                // the reply are skipped.
                int rcidx = (int) roomConObj.get("rcidx");
                if (rcidx == _rcidx) {
                    ObjectMap roomCon = new ObjectMap((HashMap<String, Object>) roomConObj);

                    Map<String, DeviceMetaEntry> settingState = settingStates.get(rcidx);

                    if (settingState == null) {
                        settingState = new HashMap<>();
                    }

                    boolean isItemProcessing = false;

                    // When a value was sent and the reply still differs, the sent value is used
                    // instead and the pass is marked as processing.
                    if (settingState.get("reservtime") != null && !settingState.get("reservtime").compare(roomCon.get("reservtime"))) {
                        roomCon.put("reservtime", settingState.get("reservtime").getValue());
                        isItemProcessing = true;
                    }

                    int val = -1;

                    try {
                        // A missing or unparsable value leaves val at -1, whose bits are all set,
                        // so every hour comes out checked.
                        val = Integer.parseInt(roomCon.get("reservtime").toString());
                    } catch (Exception e) {
                    }

                    // one list cell per hour, checked when its bit is set
                    for (int i = 0; i < TIME_DIV; ++i) {
                        // Example: reservtime 5 is binary 101, so hours 0 and 2 are checked and
                        // all others are unchecked.
                        int state = ((val >> i) & 1);
                        ObjectMap listItem = new ObjectMap((HashMap<String, Object>) roomConObj);
                        isCheckedConfirm[i] = state != 0;
                        listItem.put("name", i + "H 00M~" + i + "H 59M");
                        listStates.put(i, listItem);
                        listItem.put("isProcessing", isItemProcessing);

                        isProcessing = isProcessing | isItemProcessing;
                    }
                }
            }
            // While a sent value is still unconfirmed, requestDeviceState is called with DELAY;
            // otherwise the list is redrawn with the new rows.
            if (isProcessing) {
                requestDeviceState(DELAY);
            } else {
                ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
            }
            return false;
        }
    });

}
