/*
 * Shows and controls switch 1 of an I/O control device over XMPP. On resume the activity registers
 * as a message listener and asks for state. Replies from the same user, with device type
 * "iocontrol" and this device index, go to statePacketHandler. The handler checks the reply
 * against settingStates, which holds the values the user last sent. The main switch and schedule
 * button call setDeviceState, which records the value, sends a setstate request and asks for state
 * again. While a reply still differs from a recorded value, the handler calls requestDeviceState
 * with DELAY instead of updating the views; once they agree, the recorded entry is dropped.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IOControlControlActivity extends DeviceSuperActivity
        implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener
{
    static final String TAG = "IOControlControlActivity";

    /**
     * Passed to requestDeviceState when a reply still differs from a value the user sent, so state
     * is asked for again with this delay instead of the views showing the old value.
     */
    static final long DELAY = 3000;
    /**
     * Passed unchanged to the schedule editor as extras, together with SCHEDULE_MAXEVENT.
     */
    static final int SCHEDULE_MAXPAGES = 7;
    static final int SCHEDULE_MAXEVENT = 42;

    private String _user;
    private String _name;
    private int _index, _rcidx;
    private boolean _schedule;
    private boolean _pushmsg;
    private int _swcnt, _incnt;

    private Switch mainSwitch;
    private ImageButton _scheduleButton;
    private ImageButton _scheduleEditButton;
    private ImageButton _controlSettingButton;

    private boolean connectState;
    /**
     * Keyed by switch index (the reply's swidx, the sent rcidx); each inner map goes from a field
     * name such as "on" or "schedule" to the value last sent for it.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
    /**
     * Created while the activity is constructed, so it runs on the main thread's looper and
     * handleMessage can touch views; onMessage passes it the reply item for this device index.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is the reply's index item, whose "switches" list holds one map per switch.
            HashMap packet = (HashMap) msg.obj;

            List<Map> switches = (List<Map>)packet.get("switches");

            boolean isSchedule = false;
            boolean isOn = false;
            boolean isProcessing = false;
            boolean needUpdate = false;

            for (Map switchState : switches) {
                int idx = (Integer) switchState.get("swidx");

                // For example, with a recorded "on"=true and a reply saying on=false, compare
                // fails, data's "on" becomes true, isProcessing and needUpdate become true, and
                // state is asked for again; a reply saying on=true removes the recorded entry.
                if (idx == 1) { // only switch 1 is shown here
                    ObjectMap data = new ObjectMap((HashMap) switchState);
                    HashMap<String,DeviceMetaEntry> SWMap = settingStates.get(idx);
                    boolean isTrueCompare[] = new boolean[2];
                    // With nothing recorded for this switch, a fresh empty map makes both checks
                    // skip, so the reply's values are taken as they are; the new map is not
                    // stored.
                    if(SWMap == null) SWMap = new HashMap<>();

                    isTrueCompare[0] = false;
                    isTrueCompare[1] = false;

                    if(SWMap.get("on") != null) {
                        if(!SWMap.get("on").compare(data.get("on"))) {
                            isTrueCompare[0] = true;
                            data.put("on", SWMap.get("on").getValue());
                        } else {
                            SWMap.remove("on");
                        }
                    }
                    if(SWMap.get("schedule") != null) {
                        if (!SWMap.get("schedule").compare(data.get("schedule"))) {
                            isTrueCompare[1] = true;
                            data.put("schedule", SWMap.get("schedule").getValue());
                        } else {
                            SWMap.remove("schedule");
                        }
                    }
                    isProcessing = isTrueCompare[0] || isTrueCompare[1];

                    String name = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(26), _index, idx);
                    // On first sight of the switch a default name such as "<text_switch> 1" is
                    // saved, so later lookups find it.
                    if (name == null) {
                        String swstr = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch);
                        name = swstr + " " + idx;
                        Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(26), _index, idx, name);
                    }

                    data.put("name", name);
                    data.put("isProcessing", isProcessing);

                    if(isProcessing) {
                        needUpdate = true;
                    }
                    // The unboxing casts need "on" and "schedule" present in the switch map; a
                    // missing key throws NullPointerException.
                    isOn |= (Boolean)data.get("on");
                    isSchedule |= (Boolean)data.get("schedule");
                }
            }

            // While any switch is still processing, the switch and schedule button keep showing
            // the user's last input.
            if(needUpdate) {
                requestDeviceState(DELAY);
            }
            else {
                // The listener is detached so that setChecked does not call onCheckedChanged and
                // send the device's own state back as a new setstate.
                mainSwitch.setOnCheckedChangeListener(null);
                mainSwitch.setChecked(isOn);
                mainSwitch.setOnCheckedChangeListener(IOControlControlActivity.this);
                _scheduleButton.setSelected(isSchedule);
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iocontrol_control_activity);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");
        _index = intent.getIntExtra("INDEX", -1);
        _schedule = intent.getBooleanExtra("SCHEDULE", false);
        _pushmsg = intent.getBooleanExtra("PUSHMSG", false);

        // Matches the only switch index statePacketHandler reads, so sent values and replies are
        // compared under the same key.
        _rcidx = 1; //A fixed value in this activity

        _swcnt = intent.getIntExtra("SWITCH_COUNT", 1);
        _incnt = intent.getIntExtra("INPUT_COUNT", 1);

        settingStates = new SparseArray<>();

        StyledTextView nsTextView = (StyledTextView) findViewById(R.id.titleTextView);
        nsTextView.setText(_name);

        mainSwitch = (Switch)findViewById(R.id.mainSwitch);
        mainSwitch.setThumbResource(R.drawable.switch_thumb_power);
        mainSwitch.setOnCheckedChangeListener(this);

        _scheduleButton = (ImageButton) findViewById(R.id.controlScheduleButton);
        _scheduleButton.setVisibility(_schedule ? ImageButton.VISIBLE : ImageButton.GONE);
        _scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is flipped first and the new selection is sent; the state reply
                // later confirms or corrects it.
                _scheduleButton.setSelected(!_scheduleButton.isSelected());
                setDeviceState(_rcidx, "schedule", _scheduleButton.isSelected());
            }
        });

        _scheduleEditButton = (ImageButton) findViewById(R.id.controlScheduleEditButton);
        _scheduleEditButton.setVisibility(_schedule ? ImageButton.VISIBLE : ImageButton.GONE);
        _scheduleEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IOControlControlActivity.this, ScheduleEditorActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("SUB_INDEX", _rcidx);
                intent.putExtra("TYPE", 28);
                intent.putExtra("SCHEDULE_BITMAP", 208);
                intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
                intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
                startActivityForResult(intent, 0);
            }
        });

        _controlSettingButton = (ImageButton) findViewById(R.id.controlSettingButton);
        _controlSettingButton.setVisibility(_pushmsg ? ImageButton.VISIBLE : ImageButton.GONE);
        _controlSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IOControlControlActivity.this, GeneralIOPushMsgSettingActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("SUB_INDEX", _rcidx);
                intent.putExtra("DEVICE_NAME", _name);
                intent.putExtra("TYPE", 28);

                startActivityForResult(intent, 0);
            }
        });

        // Assigned to the inherited _loadDeviceStateRunnable; it builds a getstate request for
        // this device index and sends it to _user with no callback.
        _loadDeviceStateRunnable = new Runnable() {
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("iocontrol");
                payload.setCommand("getstate");
                HashMap<String,Object> indexData = new HashMap<>();
                indexData.put("idx", _index);
                payload.addIndex(indexData);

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
        // Registered here and removed in onPause, so replies are only handled while the activity
        // is in the foreground.
        XMPPController.getInstance().addMessageListener(this);

        // The progress indicator stays until onMessage gets a reply for this index and posts
        // _hideProgressRunnable.
        mainHandler.post(_showProgressRunnable);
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
        requestDeviceState();
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onMessage(String from, JsonPacket packet) {
        if(!from.equals(_user)) return;
        if(!packet.getType().equalsIgnoreCase("reply")) return;

        JsonPayload payload = packet.getPayload();
        if(!payload.getDevType().equalsIgnoreCase("iocontrol")) return;

        // find index
        int indexPos = -1;
        for(int i = 0; i < payload.getIndexCount(); i++) {
            HashMap indexMap = (HashMap)payload.getIndexItem(i);
            // The idx value is turned into text before parsing, so both numeric and string forms
            // match; a value that is not a number throws NumberFormatException.
            if(Integer.parseInt(indexMap.get("idx").toString()) ==  _index){
                indexPos = i;
                break;
            }
        }
        if(indexPos < 0) return;

        // Any reply for this index hides the progress indicator, including a devinfo reply, which
        // is otherwise ignored.
        mainHandler.post(_hideProgressRunnable);

        if (payload.getCommand().equalsIgnoreCase("devinfo")) {
            // do nothing
        }
        else if (payload.getCommand().equalsIgnoreCase("getstate")) {
            // Posting the item moves the work onto the main thread's queue, whatever thread
            // onMessage is called on.
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(indexPos)));
        }
    }

    /**
     * Records the value in settingStates, sends it to the device and then asks for fresh state, so
     * the reply runs through the comparison in statePacketHandler.
     */
    private <T> void setDeviceState(int rcidx, String vname, T value){
        mainHandler.post(_showProgressRunnable);
        if(settingStates.get(rcidx) == null){
            settingStates.put(rcidx, new HashMap<String, DeviceMetaEntry>());
        }
        // The entry is dropped once a state reply agrees with it, so a later value from the device
        // that differs from it is shown as it is.
        DeviceMetaEntry DVMaps = settingStates.get(rcidx).get(vname);
        if(DVMaps == null){
            DVMaps = new DeviceMetaEntry<T>(value);
            settingStates.get(rcidx).put(vname, DVMaps);
        }else {
            DVMaps.setValue(value);
        }

        // The request item has the form {idx: _index, switches: [{swidx: rcidx, vname: value}]},
        // naming only the one switch and field being changed.
        HashMap<String, Object> switchData = new HashMap<String, Object>();
        switchData.put("swidx", rcidx);
        switchData.put(vname, value);

        List<Map> switches = new ArrayList<>();
        switches.add(switchData);

        HashMap<String,Object> indexData = new HashMap<>();
        indexData.put("idx", _index);
        indexData.put("switches", switches);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("iocontrol");
        payload.setCommand("setstate");
        payload.addIndex(indexData);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        // State is asked for right away; if the device has not yet applied the value, the handler
        // keeps asking with DELAY until the reply agrees.
        requestDeviceState();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each user toggle sends "on" for switch 1; changes made by statePacketHandler never get
        // here because it detaches this listener first.
        setDeviceState(_rcidx, "on", b);
    }
}
