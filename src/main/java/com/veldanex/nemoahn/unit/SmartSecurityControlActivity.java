/*
 * Shows and controls one smart security unit on a remote Nemo device over XMPP: a list of output
 * switches and up to three input indicators. onResume and onRefresh clear the list and request
 * state. onMessage keeps only replies for this user, device type and index, and passes the
 * matching entry to statePacketHandler, which rebuilds the rows and input images. Toggling a row
 * calls setDeviceState, which records the wanted value in settingStates, marks the row as
 * processing, sends setstate and asks for state again. Later replies are checked against
 * settingStates, and while any switch disagrees the state request is repeated with DELAY.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartSecurityControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {
    // Logcat Tag
    static final String TAG = "SmartSecurityControlActivity";

    /**
     * Wait passed to requestDeviceState(long) when a reply still disagrees with a requested switch
     * value; the shown code uses it only for that retry.
     */
    static final long DELAY = 3000L;

    private LinearLayout input3CellLineLayout;
    private RelativeLayout input3Layout;
    private ImageView inputImageView1;
    private ImageView inputImageView2;
    private ImageView inputImageView3;

    private ListView _listView;
    private String _name;
    private String _user;
    private int _index;
    private int _switchcnt;
    private int _inputcnt;

    static final int SCHEDULE_MAXPAGES = 7;
    static final int SCHEDULE_MAXEVENT = 42;

    private boolean connectState;

    /**
     * Pending writes keyed by swidx, then by state key ("on"). An entry stays until a reply
     * reports a matching value, and while it is present it overrides what the device reports.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

    /**
     * Current row data keyed by swidx and shared with the adapter. SparseArray keeps its keys
     * sorted, so adapter position 0 is always the lowest swidx.
     */
    private SparseArray<ObjectMap> listStates;

    // Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartsecurity_control_activity);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        // Defaults to -1 when INDEX is missing; replies are matched against this value, so only a
        // reply carrying idx -1 would then match.
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        // Both counts default to 3. An _inputcnt above 2 shows the third input row and its divider
        // line; 2 or less hides both.
        _switchcnt = intent.getIntExtra("SWITCH_COUNT", 3);
        _inputcnt = intent.getIntExtra("INPUT_COUNT", 3);

        // Hands the launching intent back, as is, as a successful result whenever the activity
        // finishes.
        setResult(RESULT_OK, intent);

        settingStates = new SparseArray<>();
        listStates = new SparseArray<>();

        // Title
        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        // Input
        input3Layout = (RelativeLayout) findViewById(R.id.input3Layout);
        input3Layout.setVisibility(_inputcnt > 2 ? View.VISIBLE : View.GONE);
        input3CellLineLayout = (LinearLayout) findViewById(R.id.input3CellLine);
        input3CellLineLayout.setVisibility(_inputcnt > 2 ? View.VISIBLE : View.GONE);

        inputImageView1 = (ImageView) findViewById(R.id.inputImageView1);
        inputImageView2 = (ImageView) findViewById(R.id.inputImageView2);
        inputImageView3 = (ImageView) findViewById(R.id.inputImageView3);

        // Content
        _listView = (ListView) findViewById(R.id.listView);
        // The adapter holds this same listStates instance, so changing listStates and calling
        // notifyDataSetChanged is enough to redraw the rows.
        _listView.setAdapter(new ContentListAdapter(this, R.layout.generalio_list_cell, listStates));
        _listView.setCacheColorHint(Color.WHITE);

        // Setup Task with Nemo Device
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("smartsecurity");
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
        // Registered only between onResume and onPause, so replies that arrive while the activity
        // is paused are not processed.
        XMPPController.getInstance().addMessageListener(this);
        mainHandler.post(_showProgressRunnable);
        // Emptying the rows before the request means no stale row stays on screen while the fresh
        // getstate reply is awaited.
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
        // Same reset as onResume: show progress, empty the rows and request state again. Listener
        // registration is left as it is.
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
        // Drops anything that is not a reply from this activity's user; from and the packet type
        // must be non-null to reach the checks.
        if (!(
                from.equals(_user) &&
                        packet.getType().equalsIgnoreCase("reply"))) {
            return;
        }
        JsonPayload payload = packet.getPayload();
        if (!(payload.getDevType().equalsIgnoreCase("smartsecurity"))) {
            return;
        }

        int iidx;
        // Finds the index entry whose idx, turned to text and parsed, equals _index. idx may
        // arrive as a number or a string, but a non-numeric value throws NumberFormatException.
        for (iidx = 0; iidx < payload.getIndexCount(); ++iidx) {
            Object idxval = (payload.getIndexItem(iidx)).get("idx");
            if (Integer.parseInt(idxval.toString()) == _index) {
                break;
            }
        }
        // No entry for this device index means the reply belongs to another unit, so the progress
        // indicator is left showing.
        if (iidx >= payload.getIndexCount()) {
            return;
        }

        // Progress is hidden for any matching reply, including devinfo replies whose content is
        // otherwise ignored.
        mainHandler.post(_hideProgressRunnable);

        if (payload.getCommand().equalsIgnoreCase("devinfo")) {
            // devinfo replies are ignored
        } else {
            if (payload.getCommand().equalsIgnoreCase("getstate")) {
                // Only getstate replies get this far. The matching index entry becomes the message
                // object, so statePacketHandler applies it on its own thread.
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
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the activity, and all list and image changes run there. It expects the entry to hold
     * "connection", a "switches" list with an int swidx and an on value per item, and an "inputs"
     * list with an int inidx and an on value per item.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
            connectState = Boolean.parseBoolean(map.get("connection").toString());

            boolean isProcessing = false;
            // Worked case: the user turned swidx 2 on, so settingStates[2]["on"] holds true. A
            // reply with on=false fails compare, so the row keeps true, shows its overlay, and
            // state is requested again with DELAY. When a later reply reports true, the pending
            // entry is removed and the overlay clears.
            for (Map<String, Object> data : (List<Map<String, Object>>) map.get("switches")) {
                int swidx = (int) data.get("swidx");

                ObjectMap objectMap = new ObjectMap((HashMap) data);

                HashMap<String, DeviceMetaEntry> setting = settingStates.get(swidx);

                // A new map made here is not stored in settingStates; it only lets the lookups
                // below find no pending value.
                if (setting == null) {
                    setting = new HashMap<>();
                }

                boolean localProcessing = false;

                if (setting.get("on") != null) {
                    if (!setting.get("on").compare(objectMap.get("on"))) {
                        objectMap.put("on", setting.get("on").getValue());
                        localProcessing = true;
                    } else {
                        setting.remove("on");
                    }
                }

                // The name comes from the local database first. When none is saved, a default is
                // picked by swidx and saved, so later replies find it; for example, swidx 5
                // becomes the text_switch string followed by " 5".
                String name = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(31), _index, swidx);
                if (name == null) {
                    switch (swidx) {
                        case 1:
                            name = NemoAhnApplication.getContext().getResources().getString(R.string.sub_device_name_security_out1);
                            break;
                        case 2:
                            name = NemoAhnApplication.getContext().getResources().getString(R.string.sub_device_name_security_out2);
                            break;
                        case 3:
                            name = NemoAhnApplication.getContext().getResources().getString(R.string.sub_device_name_security_out3);
                            break;
                        default:
                            name = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch) + " " + swidx;
                            break;
                    }

                    Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(31), _index, swidx, name);
                }

                objectMap.put("name", name);
                objectMap.put("isProcessing", localProcessing);

                // A single pending switch is enough to mark the whole reply as still in progress.
                isProcessing |= localProcessing;

                listStates.put(swidx, objectMap);
            }

            // Returns before the input indicators are updated and before the adapter is notified.
            // The rows stored above are drawn on the next notify.
            if (isProcessing) {
                requestDeviceState(DELAY);
                return false;
            }

            // Only inidx 1 to 3 have image views, and any other index is skipped. Each view's
            // selected state follows that input's on value.
            for (Map<String, Object> data : (List<Map<String, Object>>) map.get("inputs")) {
                int inputIndex = (int) data.get("inidx");
                boolean onOff = Boolean.parseBoolean(data.get("on").toString());

                switch (inputIndex) {
                    case 1:
                        inputImageView1.setSelected(onOff);
                        break;
                    case 2:
                        inputImageView2.setSelected(onOff);
                        break;
                    case 3:
                        inputImageView3.setSelected(onOff);
                        break;
                }
            }

            ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
            return false;
        }
    });

    /**
     * Row adapter over listStates. Each row's settings button and switch carry their position as a
     * tag, so the shared listeners know which row fired, and keyAt turns that position back into a
     * swidx.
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

            // Listeners are attached only when a view is inflated. Recycled views keep them and
            // just get a new tag below, which is why the click handler reads the tag instead of
            // capturing position.
            if (view == null) {
                LayoutInflater inflator = LayoutInflater.from(context);
                view = inflator.inflate(resourceId, parent, false);

                final int index = (Integer) listStates.valueAt(position).get("swidx");


                // Settings button
                ImageButton settingButton = (ImageButton) ViewHolder.get(view, R.id.controlSettingButton);
                settingButton.setVisibility(View.VISIBLE);
                settingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the row by the tag set at bind time and opens the sub-device
                        // info screen for its swidx with type 31.
                        int position = (int) v.getTag();

                        ObjectMap state = listStates.valueAt(position);
                        if (state == null) {
                            return;
                        }

                        Intent intent = new Intent(SmartSecurityControlActivity.this, SubDeviceInfoActivity.class);
                        intent.putExtra("USER", _user);
                        intent.putExtra("INDEX", _index);
                        intent.putExtra("SUB_INDEX", (int) state.get("swidx"));
                        intent.putExtra("DEVICE_NAME", (String) state.get("name"));
                        intent.putExtra("TYPE", 31);
                        startActivityForResult(intent, 0);

                    }

                });

            }

            final ObjectMap state = listStates.valueAt(position);
            if (state == null) {
                return view;
            }

            // Retagged on every bind, so a recycled view's listeners act on the row that is now
            // shown.
            ViewHolder.get(view, R.id.controlSettingButton).setTag(position);
            ViewHolder.get(view, R.id.powerSwitch).setTag(position);


            StyledTextView titleTextView = (StyledTextView) ViewHolder.get(view, R.id.titleTextView);
            titleTextView.setText((String) state.get("name"));


            Switch aSwitch = (Switch) ViewHolder.get(view, R.id.powerSwitch);
            // The listener is detached while the checked state is set from the data, so drawing a
            // row never sends a setstate request.
            aSwitch.setOnCheckedChangeListener(null);
            aSwitch.setChecked((boolean) state.get("on"));
            aSwitch.setOnCheckedChangeListener(this);

            View processView = ViewHolder.get(view, R.id.processOverlap);
            // The overlay covers the row while a requested change is not yet confirmed by a reply.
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
            // The swidx key serves as the row id.
            return listItems.keyAt(position);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            Integer index = (Integer) compoundButton.getTag();
            // A refresh may have emptied the list while this row's old view is still shown.
            if (index >= listStates.size()) {
                return;
            }
            // The position from the tag is turned back into a swidx with keyAt before the change
            // is sent.
            setDeviceState(listStates.keyAt(index), "on", compoundButton.isChecked());
        }

    }

    /**
     * Requires listStates to already hold a row for index. The pending value goes into
     * settingStates first, so the next reply is checked against it. Then the row is updated at
     * once, setstate is sent, and state is requested again to confirm.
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

        // Request body: one switches item with the swidx and the changed key, placed under this
        // device's idx.
        HashMap<String, Object> data = new HashMap<>();
        data.put("swidx", index);
        data.put(key, on);

        List<HashMap<String, Object>> list = new ArrayList<>();
        list.add(data);

        HashMap<String, Object> indexEntry = new HashMap<>();
        indexEntry.put("idx", _index);
        indexEntry.put("switches", list);


        // Build payload data
        JsonPayload payload = new JsonPayload();
        payload.setDevType("smartsecurity");
        payload.setCommand("setstate");
        payload.addIndex(indexEntry);

        // Build payload into the JsonPacket
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        requestDeviceState();
    }

    // 스위치 토글
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Sets every switch to b. Each row whose on differs gets its own setDeviceState call, so
        // three differing switches send three setstate requests and three state requests.
        for (int i = 0; i < listStates.size(); i++) {
            ObjectMap map = listStates.valueAt(i);

            if ((boolean) map.get("on") != b) {
                setDeviceState((int) map.get("swidx"), "on", b);
            }
        }
    }
}
