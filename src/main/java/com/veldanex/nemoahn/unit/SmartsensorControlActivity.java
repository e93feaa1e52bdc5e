/*
 * Shows the readings of one smart sensor unit on a remote Nemo device over XMPP as a list of named
 * values. The launching intent supplies a catalog of sensors, each with a name, type and range,
 * which is used to name sensors the local database does not know yet. onResume and onRefresh clear
 * the list and send a getstate request. onMessage keeps only replies for this user, device type
 * and index and passes the matching entry to statePacketHandler, which rebuilds the rows.
 * setDeviceState sends a setstate for one sensor key and requests state again.
 */
package com.veldanex.nemoahn.unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartsensorControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
    // Logcat Tag
    static final String TAG = "SmartsensorControlActivity";

    static final long DELAY = 3000L;

    Button settingButton;

    private ListView _listView;
    private String _name;
    private String _user;
    private int _index;

    private int _sensor_cnt;
    private int _deviceversion;
    /**
     * Catalog from the SENSORS extra. onCreate and getNamebyType need each entry to have a string
     * name and type, and onCreate also needs a range list with at least two integers.
     */
    private List<Map<String, Object>> _sensors;

    /**
     * Pending values per swidx, written by setDeviceState.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

    /**
     * Row data keyed by swidx and shared with the adapter. SparseArray key order means position 0
     * is the lowest swidx.
     */
    private SparseArray<ObjectMap> listStates;

    // Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartsensor_control_activity);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        _deviceversion = intent.getIntExtra("DEVICEVERSION", 0);
        _sensor_cnt = intent.getIntExtra("SENSOR_CNT", 0);
        // getSerializableExtra returns null when SENSORS is missing, and the loop below then
        // throws, so this extra is a required input.
        _sensors = (List<Map<String, Object>>) intent.getSerializableExtra("SENSORS");

        // Log each sensor's name, type and range
        for (Map<String, Object> data : _sensors) {
            String name = (String) data.get("name");
            String type = (String) data.get("type");
            List<Integer> range = (List<Integer>) data.get("range");
            int rangeStart = range.get(0);
            int rangeEnd = range.get(1);


            Log.d("sensorlog", name);
            Log.d("sensorlog", type);
            Log.d("sensorlog", "" + rangeStart);
            Log.d("sensorlog", "" + rangeEnd);
        }

        // Hands the launching intent back as a successful result when the activity finishes.
        setResult(RESULT_OK, intent);

        settingStates = new SparseArray<>();
        listStates = new SparseArray<>();

        // Title
        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        // Content
        _listView = (ListView) findViewById(R.id.listView);
        _listView.setAdapter(new ContentListAdapter(this, R.layout.smartsensor_list_cell, listStates));
        _listView.setCacheColorHint(Color.WHITE);

        // Setup Task with Nemo Device
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("smartsensor");
                payload.setCommand("getstate");
                HashMap<String, Object> indexEntry = new HashMap<>();
                indexEntry.put("idx", _index);
                payload.addIndex(indexEntry);

                // Build payload into the JsonPacket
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
        // Replies are processed only between onResume and onPause. The list is cleared so old
        // readings disappear until the new reply arrives.
        XMPPController.getInstance().addMessageListener(this);
        mainHandler.post(_showProgressRunnable);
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

    // Handler

    public void onRefresh(View theButton) {
        // Same reset as onResume, without touching the listener.
        mainHandler.post(_showProgressRunnable);
        listStates.clear();
        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
        requestDeviceState();
    }

    public void onBack(View theButton) {
        finish();
    }

    @Override
    public void onMessage(String from, JsonPacket packet) {
        // Only replies from this activity's user pass.
        if (!(
                from.equals(_user) &&
                        packet.getType().equalsIgnoreCase("reply"))) {
            return;
        }

        JsonPayload payload = packet.getPayload();
        if (!(payload.getDevType().equalsIgnoreCase("smartsensor"))) {
            return;
        }

        int iidx;
        // Finds the index entry whose idx, parsed from its text form, equals _index. A non-numeric
        // idx throws NumberFormatException, and no match means the reply is for another unit, so
        // the progress indicator stays.
        for (iidx = 0; iidx < payload.getIndexCount(); ++iidx) {
            Object idxval = (payload.getIndexItem(iidx)).get("idx");
            if (Integer.parseInt(idxval.toString()) == _index) {
                break;
            }
        }
        if (iidx >= payload.getIndexCount()) {
            return;
        }

        // Progress hides for any matching reply, devinfo included, though only getstate is
        // applied.
        mainHandler.post(_hideProgressRunnable);

        if (payload.getCommand().equalsIgnoreCase("devinfo")) {
            // devinfo replies are ignored
        } else {
            if (payload.getCommand().equalsIgnoreCase("getstate")) {
                statePacketHandler.sendMessage(
                        statePacketHandler.obtainMessage(
                                0,
                                payload.getIndexItem(iidx)
                        )
                );
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so rows are rebuilt there.
     * Each entry must hold a "sensors" list whose items have an int swidx, a type and a value.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;

            for (Map<String, Object> data : (List<Map<String, Object>>) map.get("sensors")) {
                int swidx = (int) data.get("swidx");

                ObjectMap objectMap = new ObjectMap((HashMap) data);

                HashMap<String, DeviceMetaEntry> setting = settingStates.get(swidx);

                if (setting == null) {
                    setting = new HashMap<>();
                }


                // The name comes from the database first, otherwise from the catalog entry for the
                // reported type, and is then saved so later replies find it. getNamebyType returns
                // null when no catalog entry has that type.
                String name = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(35), _index, swidx);
                if (name == null) {
                    name = getNamebyType((String) data.get("type"));
                    Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(35), _index, swidx, name);

                }
                // The value is parsed from its string form, so 23 and "23" both become 23.0. A
                // missing value becomes "null" and throws NumberFormatException.
                Double value = Double.parseDouble("" + data.get("value"));

                objectMap.put("name", name);
                objectMap.put("value", value);
                // Sensor rows are built from replies with no pending check, so each reply hides
                // their overlay.
                objectMap.put("isProcessing", false);

                listStates.put(swidx, objectMap);
            }


            ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
            return false;
        }
    });

    /**
     * Scans the catalog in order and returns the name of the first entry whose type equals the
     * given one; if two entries share a type, the first wins.
     */
    private String getNamebyType(String type) {
        for (Map<String, Object> data : _sensors) {
            if (data.get("type").equals(type)) {
                return (String) data.get("name");
            }
        }
        return null;
    }

    /**
     * Row adapter over listStates. Positions follow the SparseArray key order and map back to
     * swidx with keyAt.
     */
    private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        private Context context;

        private int resourceId;

        private SparseArray<ObjectMap> listItems;

        public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> items) {
            super();

            this.context = context;
            this.resourceId = resourceId;
            this.listItems = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // The settings button is wired only on inflation and starts hidden. Its click handler
            // reads the row position from the tag set at each bind and opens the push-message
            // settings screen for that swidx with type 35.
            if (view == null) {
                LayoutInflater inflator = LayoutInflater.from(context);
                view = inflator.inflate(resourceId, parent, false);


                // Settings button
                ImageButton settingButton = (ImageButton) ViewHolder.get(view, R.id.controlSettingButton);
                settingButton.setVisibility(View.GONE);
                settingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();

                        ObjectMap state = listStates.valueAt(position);
                        if (state == null) {
                            return;
                        }

                        Intent intent = new Intent(SmartsensorControlActivity.this, GeneralIOPushMsgSettingActivity.class);
                        intent.putExtra("USER", _user);
                        intent.putExtra("INDEX", _index);
                        intent.putExtra("SUB_INDEX", (int) state.get("swidx"));
                        intent.putExtra("DEVICE_NAME", (String) state.get("name"));
                        intent.putExtra("TYPE", 35);
                        startActivityForResult(intent, 0);


                    }

                });

            }

            final ObjectMap state = listStates.valueAt(position);
            if (state == null) {
                return view;
            }

            // Retagged on every bind, so a recycled view acts on the row that is now shown.
            ViewHolder.get(view, R.id.controlSettingButton).setTag(position);


            StyledTextView titleTextView = (StyledTextView) ViewHolder.get(view, R.id.titleTextView);
            StyledTextView valueTextView = (StyledTextView) ViewHolder.get(view, R.id.valueTextView);

            titleTextView.setText((String) state.get("name"));
            // Shows the Double stored by statePacketHandler through its toString, so a reading of
            // 23 appears as 23.0.
            valueTextView.setText(state.get("value").toString());

            View processView = ViewHolder.get(view, R.id.processOverlap);
            processView.setVisibility(((boolean) state.get("isProcessing")) ? View.VISIBLE : View.GONE);

            return view;
        }

        // 해당 데이터row 의 전체 갯수 반환
        @Override
        public int getCount() {
            return listItems.size();
        }

        // 해당 데이터 객체 반환
        @Override
        public Object getItem(int position) {
            return listItems.valueAt(position);
        }

        // 해당 아이템의 id 반환
        @Override
        public long getItemId(int position) {
            return listItems.keyAt(position);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Expects the button's tag to be a row position; keyAt turns it into the swidx passed
            // to setDeviceState.
            Integer index = (Integer) compoundButton.getTag();
            setDeviceState(listStates.keyAt(index), "on", compoundButton.isChecked());
        }

    }

    /**
     * Requires listStates to already hold a row for index. Records the value in settingStates,
     * shows it at once with the overlay, sends a setstate with one sensors item, then requests
     * state again. A getstate reply that includes this swidx rebuilds the row with the overlay
     * hidden.
     */
    private <T> void setDeviceState(int index, String key, T on) {
        if (settingStates.get(index) == null) {
            settingStates.put(index, new HashMap<String, DeviceMetaEntry>());
        }

        DeviceMetaEntry<T> refer = settingStates.get(index).get(key);

        if (refer == null) {
            refer = new DeviceMetaEntry<>(on);
            settingStates.get(index).put(key, refer);
        } else {
            refer.setValue(on);
        }

        ObjectMap map = listStates.get(index);
        map.put(key, on);
        map.put("isProcessing", true);

        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

        HashMap<String, Object> data = new HashMap<>();
        data.put("swidx", index);
        data.put(key, on);

        List<HashMap<String, Object>> list = new ArrayList<>();
        list.add(data);

        HashMap<String, Object> indexEntry = new HashMap<>();
        indexEntry.put("idx", _index);
        indexEntry.put("sensors", list);


        // Build payload data
        JsonPayload payload = new JsonPayload();
        payload.setDevType("smartsensor");
        payload.setCommand("setstate");
        payload.addIndex(indexEntry);

        // Build payload into the JsonPacket
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        requestDeviceState();
    }
}
