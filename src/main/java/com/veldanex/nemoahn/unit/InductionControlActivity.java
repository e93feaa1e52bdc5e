/*
 * Shows and toggles the on state of an induction device over XMPP. On resume the activity
 * registers as a message listener, shows progress and asks for state. Replies from the same user,
 * with device type "induction" and this device index, go to statePacketHandler, which stores
 * connectState and _on and sets the switch. Toggling the switch records the value, sends a
 * setstate request and asks for state again.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

public class InductionControlActivity extends DeviceSuperActivity
        implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener
{
    static final String TAG = "InductionControlActivity";

    private String _user;
    private String _name;
    private int _index;

    private Switch mainSwitch;

    private Boolean connectState = false;
    /**
     * Holds the value last sent for each field name, such as "on".
     */
    private HashMap<String, DeviceMetaEntry> settingState;
    private Boolean _on = false;
    /**
     * Created during construction, so it runs on the main thread's looper; onMessage passes it the
     * reply item for this index.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HashMap packet = (HashMap) msg.obj;

            connectState = (Boolean) packet.get("connection");
            // The reply item must hold a Boolean "on"; a missing key leaves _on null and
            // setChecked then throws NullPointerException when unboxing it.
            _on = (Boolean) packet.get("on");

            // The listener is detached so setting the switch from a reply does not send it back to
            // the device as a new setstate.
            mainSwitch.setOnCheckedChangeListener(null);
            mainSwitch.setChecked(_on);
            mainSwitch.setOnCheckedChangeListener(InductionControlActivity.this);

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.induction_control_activity);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");
        _index = intent.getIntExtra("INDEX", -1);

        settingState = new HashMap<String, DeviceMetaEntry>();

        StyledTextView nsTextView = (StyledTextView) findViewById(R.id.titleTextView);
        nsTextView.setText(_name);

        mainSwitch = (Switch)findViewById(R.id.mainSwitch);
        mainSwitch.setThumbResource(R.drawable.switch_thumb_gasvalve);
        mainSwitch.setOnCheckedChangeListener(this);

        // Assigned to the inherited _loadDeviceStateRunnable; it sends a getstate request for this
        // device index to _user with no callback.
        _loadDeviceStateRunnable = new Runnable() {
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("induction");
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
        if(!payload.getDevType().equalsIgnoreCase("induction")) return;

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

        // Any reply for this index hides the progress indicator, devinfo included.
        mainHandler.post(_hideProgressRunnable);

        if (payload.getCommand().equalsIgnoreCase("devinfo")) {
            // do nothing
        }
        else if (payload.getCommand().equalsIgnoreCase("getstate")) {
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(indexPos)));

        }
    }

    private <T> void setDeviceState(String vname, T value){
        DeviceMetaEntry DVMaps = settingState.get(vname);

        if(DVMaps == null){
            DVMaps = new DeviceMetaEntry<T>(value);
            settingState.put(vname, DVMaps);
        }
        else {
            DVMaps.setValue(value);
        }

        // The field sits directly beside idx, e.g. {idx: 3, on: true}, with no switches list.
        HashMap<String, Object> indexData = new HashMap<String, Object>();
        indexData.put("idx", _index);
        indexData.put(vname, value);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("induction");
        payload.setCommand("setstate");
        payload.addIndex(indexData);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        // State is asked for right after sending, so the switch reflects what the device reports.
        requestDeviceState();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Progress is shown here, before setDeviceState sends the request.
        mainHandler.post(_showProgressRunnable);
        setDeviceState("on", b);
    }
}
