/*
 * Shows one batch light device and controls it over XMPP: a main switch for on/off and, when the
 * SCHEDULE extra is true, buttons to toggle and edit its schedule. Each user change goes through
 * setDeviceState, which records the value as pending in settingStates, sends a "setstate" request
 * and then asks for the state again. Replies reach onMessage, are filtered by sender, packet type,
 * device type and idx, and are passed to statePacketHandler. The handler merges pending values
 * into the reported state and keeps polling every DELAY ms until the device confirms them. Only
 * then does it update the widgets. The message listener is added in onResume and removed in
 * onPause, so replies that arrive while paused are not seen.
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
import com.veldanex.nemoahn.SubDeviceInfoActivity;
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

public class BatchLightControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {
    static final String TAG = "BatchLightControlActivity";

    /**
     * Page and event limits for this device's schedule, passed unchanged to
     * ScheduleEditorActivity.
     */
    static final int SCHEDULE_MAXPAGES = 7;
    static final int SCHEDULE_MAXEVENT = 42;

    /**
     * Milliseconds to wait before asking for the state again while a sent value is not yet
     * confirmed.
     */
    static final long DELAY = 3000L;

    private ImageButton _controlSettingButton;
    private ImageButton _scheduleButton;
    private ImageButton _scheduleEditButton;

    private Switch mainSwitch;

    private String _user;
    private String _name;
    private int _index;
    private boolean _schedule;

    private boolean connectState;

    /**
     * Switch index used by every command from this screen. It is set to 1 in onCreate, which
     * matches the only swidx that statePacketHandler reads.
     */
    private int _rcidx;

    /**
     * Per switch index, maps a state key ("on" or "schedule") to the last value sent that the
     * device has not yet reported back.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.batchlight_control_activity);

        Intent intent = getIntent();

        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");
        // Defaults to -1 when the extra is absent. In that case no reply idx matches unless the
        // device reports -1.
        _index = intent.getIntExtra("INDEX", -1);
        _schedule = intent.getBooleanExtra("SCHEDULE", false);

        _rcidx = 1;

        settingStates = new SparseArray<>();

        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        mainSwitch = (Switch) findViewById(R.id.mainSwitch);
        mainSwitch.setThumbResource(R.drawable.switch_thumb_light);
        mainSwitch.setOnCheckedChangeListener(this);

        _scheduleButton = (ImageButton) findViewById(R.id.controlScheduleButton);
        // Both schedule buttons are shown only when the launching intent sets SCHEDULE to true.
        _scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
        _scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is flipped first and the new value is sent. The selection is only
                // confirmed once statePacketHandler applies the reported schedule.
                _scheduleButton.setSelected(!_scheduleButton.isSelected());
                // control schedule
                setDeviceState(_rcidx, "schedule", _scheduleButton.isSelected());
            }
        });

        _scheduleEditButton = (ImageButton) findViewById(R.id.controlScheduleEditButton);
        _scheduleEditButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
        _scheduleEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BatchLightControlActivity.this, ScheduleEditorActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("SUB_INDEX", _rcidx);
                intent.putExtra("TYPE", 26);
                // batchlight schedule bitmap 11010000;
                intent.putExtra("SCHEDULE_BITMAP", 0b11010000);
                intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
                intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);

                startActivityForResult(intent, 0);
            }
        });

        _controlSettingButton = (ImageButton) findViewById(R.id.controlSettingButton);
        // The settings button is always hidden, so its click listener is never reached from the
        // UI.
        _controlSettingButton.setVisibility(View.GONE);
        _controlSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BatchLightControlActivity.this, SubDeviceInfoActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("SUB_INDEX", _rcidx);
                intent.putExtra("DEVICE_NAME", _name);
                intent.putExtra("TYPE", 26);

                startActivityForResult(intent, 0);
            }
        });

        // Builds a "getstate" request for this device's idx and sends it to _user.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();

                payload.setDevType("batchlight");
                payload.setCommand("getstate");

                HashMap<String, Object> indexValue = new HashMap<String, Object>();
                indexValue.put("idx", _index);
                payload.addIndex(indexValue);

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

        // Registering here pairs with the removal in onPause.
        XMPPController.getInstance().addMessageListener(this);

        // The progress indicator stays up until onMessage receives a reply whose idx matches.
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

    // 원격 명령 처리
    @Override
    public void onMessage(String from, JsonPacket packet) {
        // Only replies from the controlled account are handled. Requests and other senders are
        // ignored.
        if (from.equals(_user) && packet.getType().equalsIgnoreCase("reply")) {
            JsonPayload payload = packet.getPayload();

            // device type
            if (!payload.getDevType().equalsIgnoreCase("batchlight")) return;

            int index;
            // index
            for (index = 0; index < payload.getIndexCount(); index++) {
                // The idx is compared through its string form, so it must parse as a plain
                // integer.
                if (Integer.parseInt(((HashMap) payload.getIndexItem(index)).get("idx").toString()) == _index)
                    break;
            }
            // No entry for this device was found, so the reply is dropped and the progress
            // indicator stays up.
            if (index >= payload.getIndexCount()) return;

            // remove wait progress
            mainHandler.post(_hideProgressRunnable);

            // device information is ignored; only state replies are handled
            if (!payload.getCommand().equalsIgnoreCase("devinfo")) {
                if (payload.getCommand().equalsIgnoreCase("getstate")) {
                    // The matching index item is passed as msg.obj so the widgets are updated on
                    // the handler's thread.
                    statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(index)));
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This only fires for user changes, because statePacketHandler detaches the listener while
        // it sets the switch itself.
        setDeviceState(_rcidx, "on", isChecked);
    }

    /**
     * For example, setDeviceState(1, "on", true) stores true under settingStates[1]["on"] and
     * sends a setstate payload with idx=_index and switches=[{swidx:1, on:true}].
     */
    private <T> void setDeviceState(int switchIndex, String subkey, T value) {
        // show progress dialog
        mainHandler.post(_showProgressRunnable);

        // The per-switch map is created the first time a value is set for that index.
        if (settingStates.get(switchIndex) == null) {
            settingStates.put(switchIndex, new HashMap<String, DeviceMetaEntry>());
        }

        DeviceMetaEntry entry = settingStates.get(switchIndex).get(subkey);
        if (entry == null) {
            entry = new DeviceMetaEntry<T>(value);

            settingStates.get(switchIndex).put(subkey, entry);
        } else {
            // The existing entry is reused, so when a control is toggled twice before a reply, the
            // newest value is the one compared.
            entry.setValue(value);
        }
        Map<String, Object> switchValue = new HashMap<String, Object>();
        switchValue.put("swidx", switchIndex);
        switchValue.put(subkey, value);
        List<Map<String, Object>> switches = new ArrayList();
        switches.add(switchValue);

        Map<String, Object> indexValue = new HashMap<String, Object>();
        indexValue.put("idx", _index);
        indexValue.put("switches", switches);

        JsonPayload payload = new JsonPayload();

        payload.setDevType("batchlight");
        payload.setCommand("setstate");
        payload.addIndex(indexValue);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        // The state is requested right away, so the next reply is checked against the value just
        // stored.
        requestDeviceState();
    }

    /**
     * Created during construction without an explicit Looper, so the Handler uses the activity's
     * (main) thread. Widget updates therefore run on that thread.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HashMap hashmap = (HashMap) msg.obj;
            // Casts assume the reply carries a "switches" list whose entries have an Integer
            // "swidx".
            List<Map> switchstates = (List<Map>) hashmap.get("switches");

            boolean isProcessing = false;
            boolean newOn = false;
            boolean newSchedule = false;

            for (Map state : switchstates) {
                int swidx = (Integer) state.get("swidx");

                // Only switch 1 is shown on this screen. Other switches in the reply are skipped.
                if (swidx != 1) continue;

                ObjectMap switchstate = new ObjectMap((HashMap) state);

                HashMap<String, DeviceMetaEntry> states = settingStates.get(swidx);

                // A fresh map is not stored in settingStates. It only makes the lookups below
                // return null.
                if (states == null) {
                    states = new HashMap<>();
                }

                DeviceMetaEntry entry;

                // a pending value that the device has not applied yet keeps the state processing
                boolean _isProcessing = false;

                // on
                entry = states.get("on");
                // A value sent from this screen overrides the reported one until the device echoes
                // it back. The entry is removed from settingStates once it matches, so later replies
                // show the state the device reports.
                if (entry != null && !entry.compare(switchstate.get("on"))) {
                    // Example: the user sent on=true and the reply says on=false. The switch is
                    // kept as true, processing is set, and the state is polled again after 3000
                    // ms. When a later reply says on=true, the entry is removed.
                    switchstate.put("on", entry.getValue());
                    _isProcessing = true;
                } else if (entry != null) {
                    states.remove("on");
                }

                // schedule
                entry = states.get("schedule");
                if (entry != null && !entry.compare(switchstate.get("schedule"))) {
                    switchstate.put("schedule", entry.getValue());
                    _isProcessing = true;
                } else if (entry != null) {
                    states.remove("schedule");
                }

                String itemName;
                // If no name is stored for this sub-device, a default name such as "<text_switch>
                // 1" is built and saved. Later replies then find it.
                if ((itemName = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(26), _index, swidx)) == null) {
                    itemName = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch) + " " + swidx;

                    Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(26), _index, swidx, itemName);
                }

                switchstate.put("name", itemName);
                switchstate.put("isProcessing", _isProcessing);

                isProcessing |= _isProcessing;

                // Values are combined with OR across the switches processed. With only swidx 1
                // kept, they equal that switch's values.
                newOn |= (Boolean) switchstate.get("on");
                newSchedule |= (Boolean) switchstate.get("schedule");
            }

            // While any value is pending, the widgets are left untouched and another poll is
            // scheduled.
            if (isProcessing) {
                requestDeviceState(DELAY);
            } else {
                // The listener is detached so that setChecked does not call onCheckedChanged and
                // send the reported value back as a new setstate.
                mainSwitch.setOnCheckedChangeListener(null);
                mainSwitch.setChecked(newOn);
                mainSwitch.setOnCheckedChangeListener(BatchLightControlActivity.this);
                _scheduleButton.setSelected(newSchedule);
            }

            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });
}
