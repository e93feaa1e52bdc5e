/*
 * Shows a summary screen for one metering device, with its latest power, water, hot water, gas and
 * heat readings, and opens a detail screen when a reading's row is tapped. While resumed it
 * listens to XMPPController and asks the device for its state. It accepts only replies from _user
 * about the item whose idx equals _index. Matching getstate items go to statePacketHandler, which
 * updates the views on the thread that created the activity. Switch changes go through
 * setDeviceState, which records the value, sends setstate and then asks for the state again.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnergyMeterControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {
    final static String TAG = "EnergyMeterControlActivity";

    final static long DELAY = 3000;

    final static int SCHEDULE_MAXEVENT = 42;
    final static int SCHEDULE_MAXPAGES = 7;

    private String _user;
    private int _index;
    private String _name;
    private int _switchcnt;
    private boolean _schedule;
    private int _deviceversion;

    /**
     * Values last sent, per channel (swidx) and then per setting name such as "on". Entries are
     * created on first use and updated in place after that.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
    /**
     * Per-channel maps read by onCheckedChanged and written by setDeviceState, holding "on",
     * "swidx" and, once a change is sent, "isProcessing". Emptied on each resume and refresh so no
     * earlier channel data outlives a new state request.
     */
    private SparseArray<ObjectMap> listStates;
    private StyledTextView waterCurrentTextView;
    private StyledTextView hotwaterCurrentTextView;
    private StyledTextView gasCurrentTextView;
    private StyledTextView heatingCurrentTextView;
    private LinearLayout electricLinearLayout;
    private LinearLayout waterLinearLayout;
    private LinearLayout hotwaterLinearLayout;
    private LinearLayout gasLinearLayout;
    private LinearLayout heatingLinearLayout;

    private boolean connectState;

    /**
     * Built with the activity, so the callback runs on that thread's looper, and onMessage hands
     * items here so that views are only touched on that thread. message.obj is this device's index
     * item. Each of "connection", "power", "water", "heat", "hotwater" and "gas" is read without a
     * null check, and each reading map must hold "current".
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            HashMap<String, Object> stateObject = (HashMap<String, Object>)message.obj;
            connectState = Boolean.parseBoolean(stateObject.get("connection").toString());

            HashMap<String,Object> statePowerObject = (HashMap<String,Object>)stateObject.get("power");
            HashMap<String,Object> stateWaterObject = (HashMap<String,Object>)stateObject.get("water");
            HashMap<String,Object> stateHeatObject = (HashMap<String,Object>)stateObject.get("heat");
            HashMap<String,Object> stateHotObject = (HashMap<String,Object>)stateObject.get("hotwater");
            HashMap<String,Object> stateGasObject = (HashMap<String,Object>)stateObject.get("gas");

            // Power and heat readings must be whole numbers; a decimal string such as "1.5" makes
            // parseInt throw NumberFormatException. Flow readings may be fractional and are shown
            // as sent.
            int power_current = Integer.parseInt(statePowerObject.get("current").toString());
            String water_current = stateWaterObject.get("current").toString();
            int heat_current = Integer.parseInt(stateHeatObject.get("current").toString());
            String hotwater_current = stateHotObject.get("current").toString();
            String gas_current = stateGasObject.get("current").toString();

            // Units are fixed here: W for power, m³/h for the three flows and kWh for heat, so a
            // power reading of 1200 shows as "1200 W".
            electricCurrentTextView.setText(power_current+" W");
            waterCurrentTextView.setText(water_current+" m³/h");
            hotwaterCurrentTextView.setText(hotwater_current+" m³/h");
            gasCurrentTextView.setText(gas_current+" m³/h");
            heatingCurrentTextView.setText(heat_current+" kWh");

            return false;
        }
    });

    private StyledTextView electricCurrentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.energymeter_control_activity);

        Intent srcIntent = getIntent();
        _user = srcIntent.getStringExtra("USER");
        // Defaults to -1 when INDEX is missing, and onMessage then accepts only a reply item whose
        // idx is -1.
        _index = srcIntent.getIntExtra("INDEX", -1);
        _name = srcIntent.getStringExtra("NAME");
        _switchcnt = srcIntent.getIntExtra("SWITCH_COUNT", 1);
        _schedule = srcIntent.getBooleanExtra("SCHEDULE", false);
        _deviceversion = srcIntent.getIntExtra("DEVICEVERSION", 0);

        setResult(RESULT_OK, srcIntent);

        settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
        listStates = new SparseArray<ObjectMap>();

        StyledTextView titleTextView = (StyledTextView)findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        electricCurrentTextView = (StyledTextView)findViewById(R.id.electricCurrentTextView);
        waterCurrentTextView = (StyledTextView)findViewById(R.id.waterCurrentTextView);
        hotwaterCurrentTextView = (StyledTextView)findViewById(R.id.hotwaterCurrentTextView);
        gasCurrentTextView = (StyledTextView)findViewById(R.id.gasCurrentTextView);
        heatingCurrentTextView = (StyledTextView)findViewById(R.id.heatingCurrentTextView);

        electricLinearLayout = (LinearLayout)findViewById(R.id.electricLinearLayout);
        waterLinearLayout = (LinearLayout)findViewById(R.id.waterLinearLayout);
        hotwaterLinearLayout = (LinearLayout)findViewById(R.id.hotwaterLinearLayout);
        gasLinearLayout = (LinearLayout)findViewById(R.id.gasLinearLayout);
        heatingLinearLayout = (LinearLayout)findViewById(R.id.heatingLinearLayout);

        // Each row forwards only USER, INDEX and NAME. The electric detail screen therefore falls
        // back to DEVICEVERSION 0.
        electricLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyMeterControlActivity.this, EnergyMeterElectricControlActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);
                startActivity(intent);
            }
        });
        waterLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyMeterControlActivity.this, EnergyMeterWaterControlActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);
                startActivity(intent);
            }
        });
        hotwaterLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyMeterControlActivity.this, EnergyMeterHotwaterControlActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);
                startActivity(intent);
            }
        });
        gasLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyMeterControlActivity.this, EnergyMeterGasControlActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);
                startActivity(intent);
            }
        });
        heatingLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyMeterControlActivity.this, EnergyMeterHeatControlActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);
                startActivity(intent);
            }
        });

        // Assigned to the inherited field. It builds a getstate request with devType "omni" and
        // the single index {idx: _index}, and sends it to _user. The reply comes back through
        // onMessage.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("omni");
                payload.setCommand("getstate");
                HashMap<String,Object> index = new HashMap<String,Object>();
                index.put("idx", _index);
                payload.addIndex(index);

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

        // The listener is registered before the request goes out, so a reply cannot arrive while
        // no listener is attached.
        XMPPController.getInstance().addMessageListener(this);

        // Progress stays shown until onMessage finds a reply item for this device.
        mainHandler.post(_showProgressRunnable);
        listStates.clear();

        requestDeviceState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While paused, replies are not handled here. The next onResume shows progress and asks
        // for the state again.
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
     * Repeats the request steps of onResume without registering the listener again.
     */
    public void onRefresh(View view) {
        mainHandler.post(_showProgressRunnable);
        listStates.clear();

        requestDeviceState();
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onMessage(String from, JsonPacket packet) {
        // Checks run in order: the sender must be _user, the type must be "reply" and the devType
        // must be "omni", with case ignored for the last two. Anything else returns without
        // touching progress.
        if (!from.equals(_user)) {
            return;
        }

        if (!packet.getType().equalsIgnoreCase("reply")) {
            return;
        }

        JsonPayload payload = packet.getPayload();
        if (!payload.getDevType().equalsIgnoreCase("omni")) {
            return;
        }

        int use = -1;

        // Takes the first item whose idx equals _index. For items [{idx:2},{idx:5}] and _index 5,
        // use becomes 1. Every idx checked before a match must parse as an int, or parseInt
        // throws.
        for (int i = 0; i < payload.getIndexCount(); i++) {
            HashMap<String,Object> item = payload.getIndexItem(i);
            if (Integer.parseInt(item.get("idx").toString()) == _index) {
                use = i;
                break;
            }
        }
        if (use < 0) {
            return;
        }

        // Progress is hidden once this device is found, whatever the command.
        mainHandler.post(_hideProgressRunnable);

        if (payload.getCommand().equalsIgnoreCase("devinfo")) {

        } else if (payload.getCommand().equalsIgnoreCase("getstate")) {
            // Only the matching item is passed on, and the views are updated on
            // statePacketHandler's thread.
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(use)));
        }
    }

    /**
     * Sends one setting for one channel, for example channel 1, key "on", value true sends
     * switches [{swidx:1, on:true}] under {idx: _index}. listStates must already hold an entry for
     * channel, because that entry is written without a null check.
     */
    private <T> void setDeviceState(int channel, String key, T value) {
        if (settingStates.get(channel) == null) {
            settingStates.put(channel, new HashMap<String, DeviceMetaEntry>());
        }

        DeviceMetaEntry metaEntry = settingStates.get(channel).get(key);
        if (metaEntry == null) {
            metaEntry = new DeviceMetaEntry(value);
            settingStates.get(channel).put(key, metaEntry);
        } else {
            metaEntry.setValue(value);
        }

        ObjectMap objectMap = listStates.get(channel);
        objectMap.put(key, value);
        objectMap.put("isProcessing", true);

        HashMap<String,Object> switchesMap = new HashMap<String,Object>();
        switchesMap.put("swidx", channel);
        switchesMap.put(key, value);
        List<HashMap<String,Object>> switches = new ArrayList<HashMap<String, Object>>();
        switches.add(switchesMap);

        HashMap<String,Object> index = new HashMap<String,Object>();
        index.put("idx", _index);
        index.put("switches", switches);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("omni");
        payload.setCommand("setstate");
        payload.addIndex(index);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        XMPPController.getInstance().sendMessage(_user, packet, null);

        // Reads the state back straight away so the screen shows what the device reports, not only
        // the local value.
        requestDeviceState();

    }

    /**
     * Applies the checked state to every channel in listStates, whichever button fired, and sends
     * only for channels whose "on" differs. Example: channel 0 on, channel 1 off and isChecked
     * true sends one setstate, for channel 1. When listStates is empty, nothing is sent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        for (int i = 0; i < listStates.size(); i++) {
            ObjectMap objectMap = listStates.valueAt(i);
            boolean on = (Boolean)objectMap.get("on");
            if (on != isChecked) {
                int channel = (Integer) objectMap.get("swidx");

                setDeviceState(channel, "on", isChecked);
            }
        }
    }
}
