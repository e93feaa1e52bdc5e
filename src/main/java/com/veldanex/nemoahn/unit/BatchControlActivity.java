/*
 * Shows the switches of one batch device reached over XMPP and lets the user toggle them one by
 * one or all at once. onResume and onRefresh clear the rows, show progress and ask for the device
 * state. A matching "getstate" reply goes through statePacketHandler, which builds each row in
 * listStates and overlays any values in settingStates that the device has not yet reported. Each
 * toggle goes through setDeviceState, which records the wanted value, marks the row as processing,
 * sends "setstate" and asks for the state again. Polling repeats after DELAY while any switch
 * still differs.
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListAdapter;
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

public class BatchControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener{
    static final String TAG = "BatchControlActivity";

    /**
     * Delay in milliseconds passed to requestDeviceState when a reply still shows a switch that
     * has not reached the value the user set.
     */
    static final long DELAY = 3000;

    /**
     * Passed unchanged to ScheduleEditorActivity as the "SCHEDULE_MAXPAGES" extra.
     */
    static final int SCHEDULE_MAXPAGES = 7;
    /**
     * Passed unchanged to ScheduleEditorActivity as the "SCHEDULE_MAXEVENT" extra.
     */
    static final int SCHEDULE_MAXEVENT = 42;
    private String _user;
    private String _name;
    private int _index;
    private int _switchCnt;
    private boolean _schedule;

    private boolean connectState;
    private Switch mainSwitch;
    private ListView _listView;

    /**
     * Row data keyed by swidx, holding "swidx", "on", "name", "isProcessing" and, if reported,
     * "schedule". The adapter reads it by position through valueAt and keyAt, so list position i
     * is the entry with the i-th smallest swidx.
     */
    private SparseArray<ObjectMap> listStates;
    /**
     * For each swidx, the values the user set that the device has not yet confirmed, keyed by
     * field name such as "on" or "schedule". An entry is dropped once a reply reports the same
     * "on" value.
     */
    private SparseArray<HashMap<String,DeviceMetaEntry>> settingStates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.batch_control_activity);

        //인텐트에서 값 얻기
        Intent intent = getIntent();
        // _user is the XMPP peer that requests go to and whose replies are accepted.
        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");
        // _index selects which index entry of a reply belongs to this screen; it defaults to -1 if
        // the extra is missing.
        _index = intent.getIntExtra("INDEX", -1);
        _switchCnt = intent.getIntExtra("SWITCH_COUNT", 1);
        // Decides whether each row shows the two schedule buttons.
        _schedule = intent.getBooleanExtra("SCHEDULE", false);

        // Both maps are created before the adapter, because the adapter keeps the same listStates
        // object and does not copy it.
        settingStates = new SparseArray<>();
        listStates = new SparseArray<>();

        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        mainSwitch = (Switch) findViewById(R.id.mainSwitch);
        mainSwitch.setThumbResource(R.drawable.switch_thumb_light);
        mainSwitch.setOnCheckedChangeListener(this);

        _listView = (ListView) findViewById(R.id.listView);
        // The adapter shares listStates by reference, so putting into or clearing listStates
        // followed by notifyDataSetChanged is what redraws the list.
        ListAdapter adapter = new ContentListAdapter(this, R.layout.batch_list_cell, listStates);
        _listView.setAdapter(adapter);
        _listView.setCacheColorHint(Color.WHITE);
        //엔트리 스위치 스테이터스 정보창 업데이트 함수
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("r9batch");
                payload.setCommand("getstate");

                HashMap<String, Object> deviceIndex = new HashMap<>();
                deviceIndex.put("idx", _index);
                payload.addIndex(deviceIndex);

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

        // The listener is added here and removed in onPause, so replies are handled only while the
        // screen is in the foreground.
        XMPPController.getInstance().addMessageListener(this);

        mainHandler.post(_showProgressRunnable);

        // Old rows are dropped and the list is told at once, so no stale switch states stay on
        // screen while the new reply is awaited.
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
     * Repeats the reload that onResume does: show progress, empty the rows, request state. It
     * takes a View so it can serve as a click handler.
     */
    public void onRefresh(View oView) {
        mainHandler.post(_showProgressRunnable);

        listStates.clear();
        ((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
        requestDeviceState();
    }

    public void onBack(View oView) { finish(); }

    @Override
    public void onMessage(String from, JsonPacket packet) {
        // Ignores anything not sent by _user or not of type "reply".
        if (!from.equals(_user) || !packet.getType().equalsIgnoreCase("reply"))
            return;

        JsonPayload payload = packet.getPayload();
        if (!payload.getDevType().equalsIgnoreCase("r9batch"))
            return;

        // Finds the index entry whose "idx" equals _index. For example, entries [{idx:2},{idx:5}]
        // with _index 5 give listIndex 1. The value is parsed from its string form, so it must
        // print as a plain integer.
        int listIndex = -1;
        for (int i = 0; i < payload.getIndexCount(); i++) {
            HashMap<String, Object> map = payload.getIndexItem(i);
            int index = Integer.parseInt(map.get("idx").toString());
            if (index == _index) {
                listIndex = i;
                break;
            }
        }
        if (listIndex < 0)
            return;

        // Progress is hidden for any reply that matched the device, before the command is checked.
        mainHandler.post(_hideProgressRunnable);

        if (payload.getCommand().equalsIgnoreCase("devinfo")) {

        } else if (payload.getCommand().equalsIgnoreCase("getstate")) {
            // Only the matched index entry is handed over, through statePacketHandler. That
            // handler was built on the thread that created the activity, so the row and switch
            // updates run there.
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(listIndex)));
        } else
            return;
    }

    /**
     * Rebuilds every row from the "switches" list of one index entry. It also works out the main
     * switch value from switch 1 and switch 2.
     */
    private Handler.Callback statePacketCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (HashMap)msg.obj;
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> states= (List)map.get("switches");

            boolean updateState = false;
            boolean mainValue = false;
            boolean lightValue = false;
            for (Map<String, Object> state : states) {
                // "swidx" must be an integer value in the reply map, because it is cast straight
                // to int.
                int index = (int)state.get("swidx");
                ObjectMap objectMap = new ObjectMap((HashMap<String, Object>)state);

                HashMap<String, DeviceMetaEntry> settingMap = settingStates.get(index);
                if (settingMap == null)
                    settingMap = new HashMap<>();

                boolean isProcessing = false;
                // If the user set "on" and the device still reports something else, the row shows
                // the wanted value and is marked processing. Otherwise the pending "on" is
                // dropped: it was reached, or it was never set.
                if (settingMap.get("on") != null && !settingMap.get("on").compare(objectMap.get("on"))) {
                    objectMap.put("on", settingMap.get("on").getValue());
                    isProcessing = true;
                } else
                    settingMap.remove("on");

                // The stored name wins. When none is stored, swidx 1 and 2 get their fixed string
                // resources and any other swidx gets "switch N", for example "switch 3". The name
                // is saved so later replies find it.
                String title = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(11), _index, index);
                if (title == null) {
                    switch (index) {
                        case 1:
                            title = NemoAhnApplication.getContext().getResources().getString(R.string.sub_device_name_batch_light);
                            break;
                        case 2:
                            title = NemoAhnApplication.getContext().getResources().getString(R.string.sub_device_name_set_secure_gas);
                            break;
                        default:
                            title = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch) + " " + index;
                            break;
                    }
                    Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(11), _index, index, title);
                }

                objectMap.put("name", title);
                objectMap.put("isProcessing", isProcessing);

                // Becomes true as soon as any one switch is still processing.
                updateState |= isProcessing;
                switch (index) {
                    case 1:
                        // These casts need "on" to hold a Boolean in every switch entry. This
                        // includes values overlaid from settingStates.
                        mainValue = (boolean)objectMap.get("on");
                        break;
                    case 2:
                        lightValue = (boolean)objectMap.get("on");
                        break;
                }

                // put replaces the row with the same swidx, so a switch keeps its list position
                // across replies.
                listStates.put(index, objectMap);
            }
            // The main switch is on when switch 1 is off and switch 2 is on
            boolean isOn = !mainValue && lightValue;
            // While any switch still differs from what the user last set, the main switch is left
            // as it is, the rows show the values the user set, and the state is polled again after
            // DELAY (3000 ms) until the device reports the requested state.
            if (updateState) {
                requestDeviceState(DELAY);
                ((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
            } else {
                // The listener is taken off while the main switch is set from the reply. Otherwise
                // setChecked would call onCheckedChanged and send a setstate to every switch.
                mainSwitch.setOnCheckedChangeListener(null);
                mainSwitch.setChecked(isOn);
                mainSwitch.setOnCheckedChangeListener(BatchControlActivity.this);

                ((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
            }
            // Returning false lets the Handler also run its own handleMessage, which it does not
            // override.
            return false;
        }
    };

    private Handler statePacketHandler = new Handler(statePacketCallback);

    /**
     * Builds one row per switch. Each row shows a switch, a processing overlay, a settings button
     * and optional schedule buttons. Views are recycled, so listeners find their row through the
     * position tag set on each bind.
     */
    private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        private Context context;
        private int resourceId;
        private SparseArray<ObjectMap> listItems;

        public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> listItems) {
            this.context = context;
            this.resourceId = resourceId;
            this.listItems = listItems;
        }

        @Override
        public int getCount() { return listItems.size(); }

        @Override
        public Object getItem(int i) { return listItems.valueAt(i); }

        /**
         * The item id is the switch's swidx, not its position.
         */
        @Override
        public long getItemId(int i) { return listItems.keyAt(i); }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Listeners are attached only when a view is first inflated. They read the position
            // from the view tag at click time, so a recycled view acts on the row it currently
            // shows.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(resourceId, viewGroup, false);

                ImageButton scheduleButton = (ImageButton) ViewHolder.get(view, R.id.controlScheduleButton);
                scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
                scheduleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        if (listStates.valueAt(position) == null)
                            return;

                        // The selected state doubles as the schedule flag: each click flips it,
                        // and the new value is sent as "schedule" for this row's swidx.
                        boolean schedule = !view.isSelected();
                        view.setSelected(schedule);

                        setDeviceState(listStates.keyAt(position), "schedule", schedule);
                    }
                });

                ImageButton scheduleEditButton = (ImageButton) ViewHolder.get(view, R.id.controlScheduleEditButton);
                scheduleEditButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
                scheduleEditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        ObjectMap map = listStates.valueAt(position);
                        if (map == null)
                            return;

                        // Opens the schedule editor for this switch. The device, the switch and
                        // the type 11 used for name lookup are passed along with the schedule
                        // limits.
                        Intent intent = new Intent(BatchControlActivity.this, ScheduleEditorActivity.class);
                        intent.putExtra("USER", _user);
                        intent.putExtra("INDEX", _index);
                        intent.putExtra("SUB_INDEX", (int)map.get("swidx"));
                        intent.putExtra("TYPE", 11);
                        intent.putExtra("SCHEDULE_BITMAP", 208);
                        intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
                        intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);

                        BatchControlActivity.this.startActivityForResult(intent, 0);
                    }
                });

                ImageButton setButton = (ImageButton) ViewHolder.get(view, R.id.controlSettingButton);
                setButton.setVisibility(View.VISIBLE);
                setButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        // listItems is the same object as listStates, so either name reads the
                        // same row.
                        ObjectMap map = listItems.valueAt(position);
                        if (map == null)
                            return;

                        // Opens the detail screen for this switch with its current name. Its
                        // result is not handled here.
                        Intent intent = new Intent(BatchControlActivity.this, SubDeviceInfoActivity.class);
                        intent.putExtra("USER", _user);
                        intent.putExtra("INDEX", _index);
                        intent.putExtra("SUB_INDEX", (int)map.get("swidx"));
                        intent.putExtra("DEVICE_NAME", (String)map.get("name"));
                        intent.putExtra("TYPE", 11);

                        BatchControlActivity.this.startActivityForResult(intent, 0);
                    }
                });

                SeekBar seekBar = (SeekBar)ViewHolder.get(view, R.id.seekbar);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        int position = (int) seekBar.getTag();
                        int viewPos = position - _listView.getFirstVisiblePosition();
                        Log.d(TAG, "position : " + position + " viewpos " + viewPos);
                        if (viewPos < 0)
                            return;

                        ObjectMap map = listItems.valueAt(position);
                        _listView.getChildAt(viewPos);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) { }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) { }
                });
            }

            // The row data is read on every bind, not only on inflate, so recycled views always
            // show current values.
            ObjectMap map = listItems.valueAt(i);
            if (map == null)
                return view;

            // Position tags must be refreshed on each bind, because the listeners above look up
            // the row by tag.
            ViewHolder.get(view,R.id.controlScheduleButton).setTag(i);
            ViewHolder.get(view,R.id.controlScheduleEditButton).setTag(i);
            ViewHolder.get(view, R.id.controlSettingButton).setTag(i);

            ViewHolder.get(view, R.id.powerSwitchNotDimming).setTag(i);
            ViewHolder.get(view, R.id.powerSwitch).setTag(i);

            ViewHolder.get(view, R.id.seekbar).setTag(i);

            View dimming = ViewHolder.get(view, R.id.layoutForDimming);
            View notDimming = ViewHolder.get(view, R.id.layoutForNotDimming);

            // Every row uses the non-dimming layout; the dimming layout is always hidden.
            dimming.setVisibility(View.GONE);
            notDimming.setVisibility(View.VISIBLE);

            StyledTextView powerSwitchTitle = (StyledTextView) ViewHolder.get(view, R.id.titleTextViewNotDimming);
            Switch powerSwitch = (Switch) ViewHolder.get(view, R.id.powerSwitchNotDimming);

            powerSwitchTitle.setText((String)map.get("name"));

            // The listener is taken off while the stored "on" value is applied. Otherwise binding
            // a row would fire onCheckedChanged and send a setstate.
            powerSwitch.setOnCheckedChangeListener(null);
            powerSwitch.setChecked((boolean)map.get("on"));
            powerSwitch.setOnCheckedChangeListener(this);

            // The overlay marks a row whose wanted value the device has not yet reported.
            ViewHolder.get(view, R.id.processOverlap).setVisibility((boolean)map.get("isProcessing") ? View.VISIBLE : View.GONE);
            // "schedule" is optional in the reply. Without it the button keeps whatever selected
            // state the recycled view had.
            if (map.get("schedule") != null)
                ViewHolder.get(view, R.id.controlScheduleButton).setSelected((boolean)map.get("schedule"));

            return view;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Turns the row position back into a swidx through keyAt before sending.
            int position = (int)compoundButton.getTag();

            setDeviceState(listItems.keyAt(position), "on", b);
        }
    }

    /**
     * Records value under key for switch swidx as pending, shows it at once as processing, and
     * sends a "setstate" that changes only that one field. It then asks for the state again.
     * listStates must already hold a row for swidx, since that row is updated without a null
     * check.
     */
    private <T> void setDeviceState(int swidx, String key, T value) {
        if (settingStates.get(swidx) == null) {
            settingStates.put(swidx, new HashMap<String, DeviceMetaEntry>());
        }

        DeviceMetaEntry metaEntry = settingStates.get(swidx).get(key);
        // A second change to the same field overwrites the earlier pending value, so the most
        // recent value is the one kept.
        if (metaEntry == null) {
            metaEntry = new DeviceMetaEntry(value);
            settingStates.get(swidx).put(key, metaEntry);
        } else
            metaEntry.setValue(value);

        ObjectMap listItem = listStates.get(swidx);
        listItem.put(key, value);
        listItem.put("isProcessing", true);
        ((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();

        // The sent payload has the form {idx: _index, switches: [{swidx: swidx, key: value}]}.
        // Other fields of the switch are left out.
        Map<String, Object> state = new HashMap<>();
        state.put("swidx", swidx);
        state.put(key, value);

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(state);

        HashMap<String, Object> deviceMap = new HashMap<>();
        deviceMap.put("idx", _index);
        deviceMap.put("switches", list);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("r9batch");
        payload.setCommand("setstate");
        payload.addIndex(deviceMap);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        // The follow-up request gets the reply that either confirms the change or keeps the row
        // processing and restarts polling after DELAY.
        requestDeviceState();
    }

    /**
     * Mirrors the rule in statePacketCallback: switch 1 is set to the opposite of the main switch
     * and every other switch to the same value. For example, turning the main switch on sends
     * on=false to swidx 1 and on=true to the rest. One setstate and one state request go out per
     * row.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        for (int i = 0; i < listStates.size(); i++) {
            ObjectMap listItem = listStates.valueAt(i);
            if ((int)listItem.get("swidx") == 1)
                setDeviceState((int)listItem.get("swidx"), "on", !b);
            else
                setDeviceState((int)listItem.get("swidx"), "on", b);
        }
    }
}
