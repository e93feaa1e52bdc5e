/*
 * Remote-controls one fan heater over XMPP by exchanging JSON request and reply packets with the
 * account in _user. onCreate reads the device's index and limits from the launching intent, fills
 * the screen with placeholders and builds the "getstate" request. onResume registers this activity
 * as a message listener, shows progress and asks for state. onMessage keeps only "reply" packets
 * for this device and index, then hands the "getstate" item to statePacketHandler, which redraws
 * every reading. Power, schedule and set-point changes all go through setDeviceState, which sends
 * "setstate" and then asks for state again after DELAY.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ThermostatView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

/**
 * Acts both as the XMPP listener and as the thermostat's listener; it is added in onResume and
 * removed in onPause, so replies are handled only while the activity is resumed.
 */
public class FanHeaterControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, ThermostatView.OnTemperatureChangeListener {
    final static String TAG = "FanHeaterControlActivity";

    private ThermostatView controlView;
    private StyledTextView inlet_currentTempTextView;
    private StyledTextView outlet_currentTempTextView;
    private StyledTextView heater_currentTempTextView;

    private ImageButton tempUpButton;
    private ImageButton tempDownButton;

    private ImageButton _powerButton;
    private ImageButton _scheduleButton;
    private ImageButton _scheduleEditButton;
    private StyledTextView inlet_controltextSettedTextView;
    private StyledTextView inlet_settedTempTextView;
    private View _progressBar;

    private ImageView stateRunningImageView;

    /**
     * Holds the most recent value sent for each command key, with one entry per key; repeated
     * sends update that entry in place.
     */
    private HashMap<String, DeviceMetaEntry> settingState;

    private String _user;
    private int _index;
    private String _name;
    private boolean _schedule;
    private int _rcidx;
    private int _type;
    /**
     * Only the inlet range is applied, as the thermostat bounds and as the schedule editor's value
     * range; each limit defaults to 5..99 when the extra is absent.
     */
    private int _inletmax;
    private int _inletmin;
    private int _outletmax;
    private int _outletmin;
    private int _heatermax;
    private int _heatermin;
    private int _heaterstartmax;
    private int _heaterstartmin;
    private String TEMP_SYMBOL;
    private boolean connectState;

    /**
     * Milliseconds to wait after each "setstate" before the follow-up state request.
     */
    static final long DELAY = 3000L;
    /**
     * Passed unchanged to the schedule editor as its page and event limits.
     */
    static final int SCHEDULE_MAXPAGES = 7;
    static final int SCHEDULE_MAXEVENT = 42;

    /**
     * Debounce target for the up and down buttons: each tap cancels and re-posts it one second
     * later, so only the final value is sent. Three quick taps from 20 send a single settemp_in of
     * 23.
     */
    private final Runnable _sendTempChangeMessageRunnable = new Runnable() {
        @Override
        public void run() {
            setDeviceState("settemp_in", (int)controlView.getCurrentTemp());
        }
    };

    /**
     * Built without an explicit Looper, so it runs on the thread that created the activity,
     * whatever thread onMessage is called on. msg.obj is the matching index item; a missing key or
     * a value of another type makes the unboxing casts throw.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            HashMap<String, Object> deviceState = (HashMap<String, Object>)msg.obj;
            connectState    = (boolean)deviceState.get("connection");
            int curTempIn   = (int)deviceState.get("curtemp_in");
            int setTempIn   = (int)deviceState.get("settemp_in");
            boolean power   = (boolean)deviceState.get("power");
            int curTempOut  = (int)deviceState.get("curtemp_out");
            int curTempHeater1 = (int)deviceState.get("curtemp_heater1");
            boolean relay = (boolean)deviceState.get("heaterrelay");

            // If setting the heating icon throws, the icon is hidden instead of letting the
            // exception escape.
            try {
                stateRunningImageView.setImageResource(relay ? R.drawable.ic_control_heating_on : R.drawable.ic_control_heating_off);
                stateRunningImageView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                stateRunningImageView.setVisibility(View.GONE);
            }
            _powerButton.setSelected(power);
            inlet_currentTempTextView.setText(curTempIn + TEMP_SYMBOL);
            outlet_currentTempTextView.setText(curTempOut + TEMP_SYMBOL);
            heater_currentTempTextView.setText(curTempHeater1 + TEMP_SYMBOL);

            controlView.setEnabled(true);
            controlView.setVisibility(View.VISIBLE);

            // The label is read back from the thermostat rather than from setTempIn, so the text
            // matches whatever value the view holds.
            controlView.setCurrentTemp(setTempIn);
            inlet_settedTempTextView.setText((int) controlView.getCurrentTemp() + TEMP_SYMBOL);
            inlet_controltextSettedTextView.setText(R.string.control_text_setted_temperature);

            // The picker turns red only while power is on and transparent otherwise. Returning
            // false lets the Handler's own handleMessage run, which this Handler does not
            // override.
            if (power == true)
                controlView.setPickerColor(0xffff0000);
            else
                controlView.setPickerColor(getResources().getColor(R.color.transparency));
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fanheater_control_activity);
        // Loaded first because the thermostat and every placeholder text below append it.
        TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);

        Intent intent = getIntent();
        _user           = intent.getStringExtra("USER");
        // -1 when absent; this index goes into every request and must match a reply's "idx" for
        // that reply to be used.
        _index          = intent.getIntExtra("INDEX", -1);
        _name           = intent.getStringExtra("NAME");
        _schedule       = intent.getBooleanExtra("SCHEDULE", false);
        // Fixed at 1 and sent only as the schedule editor's SUB_INDEX.
        _rcidx          = 1; //default
        _type           = intent.getIntExtra("TYPE", 0x13);
        _inletmax       = intent.getIntExtra("INLETMAX", 99);
        _inletmin       = intent.getIntExtra("INLETMIN", 5);
        _outletmax      = intent.getIntExtra("OUTLETMAX", 99);
        _outletmin      = intent.getIntExtra("OUTLETMIN", 5);
        _heatermax      = intent.getIntExtra("HEATERMAX", 99);
        _heatermin      = intent.getIntExtra("HEATERMIN", 5);
        _heaterstartmax = intent.getIntExtra("HEATERSTARTMAX", 99);
        _heaterstartmin = intent.getIntExtra("HEATERSTARTMIN", 5);

        // The activity always reports RESULT_OK with its own launching intent.
        setResult(RESULT_OK, intent);

        settingState = new HashMap<>();

        StyledTextView titleTextView = (StyledTextView)findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        controlView = (ThermostatView) findViewById(R.id.thermostatView);

        tempUpButton = (ImageButton) findViewById(R.id.tempUpButton);
        tempDownButton = (ImageButton) findViewById(R.id.tempDownButton);

        tempUpButton.setVisibility(View.VISIBLE);
        tempDownButton.setVisibility(View.VISIBLE);

        stateRunningImageView = (ImageView)findViewById(R.id.stateRunningImageView);
        stateRunningImageView.setVisibility(View.GONE);

        _progressBar = findViewById(R.id.progressBar);
        _progressBar.setVisibility(View.GONE);

        controlView.setDefaultSymbol(TEMP_SYMBOL);
        // The thermostat is limited to the inlet range and starts at 0 with a transparent picker
        // until the first state reply arrives.
        controlView.setMinTemp(_inletmin);
        controlView.setMaxTemp(_inletmax);
        controlView.setOnTemperatureChangeListener(this);
        controlView.setCurrentTemp(0);
        controlView.setPickerColor(getResources().getColor(R.color.transparency));

        inlet_currentTempTextView = (StyledTextView) findViewById(R.id.inletcurrentTempTextView);
        inlet_currentTempTextView.setText("--" + TEMP_SYMBOL);

        inlet_settedTempTextView = (StyledTextView) findViewById(R.id.settedTempTextView);
        inlet_settedTempTextView.setText("--" + TEMP_SYMBOL);

        inlet_controltextSettedTextView = (StyledTextView) findViewById(R.id.controltextSettedTextView);

        outlet_currentTempTextView = (StyledTextView) findViewById(R.id.outletcurrentTempTextView);
        outlet_currentTempTextView.setText("--" + TEMP_SYMBOL);
        
        heater_currentTempTextView = (StyledTextView) findViewById(R.id.heatercurrentTempTextView);
        heater_currentTempTextView.setText("--" + TEMP_SYMBOL);

        _powerButton = (ImageButton) findViewById(R.id.controlPowerButton);
        _powerButton.setVisibility(View.VISIBLE);
        _powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button flips at once, before the device answers; the next state reply sets
                // it back to the device's real power state.
                Boolean powerState = !_powerButton.isSelected();
                _powerButton.setSelected(powerState);
                setDeviceState("power", _powerButton.isSelected());
            }
        });
        _scheduleButton = (ImageButton) findViewById(R.id.controlScheduleButton);
        // The schedule toggle and the schedule editor are shown only when the SCHEDULE extra is
        // true.
        _scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
        _scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean selected = !_scheduleButton.isSelected();
                _scheduleButton.setSelected(selected);
                setDeviceState("schedule", _scheduleButton.isSelected());
            }
        });

        _scheduleEditButton = (ImageButton)findViewById(R.id.controlScheduleEditButton);
        _scheduleEditButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
        _scheduleEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor gets the user, device index, sub-index and inlet limits so that
                // schedule values stay within the thermostat's range.
                Intent intent = new Intent(FanHeaterControlActivity.this, ScheduleEditorActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("SUB_INDEX", _rcidx);
                intent.putExtra("TYPE", 0x13);
                intent.putExtra("SCHEDULE_BITMAP", 0x00f0);
                intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
                intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
                intent.putExtra("SCHEDULE_VALUE_MAX", _inletmax);
                intent.putExtra("SCHEDULE_VALUE_MIN", _inletmin);

                startActivityForResult(intent, 0);
            }
        });
        // Assigned to the inherited field rather than run here; when it runs, it sends a
        // "getstate" request for this index alone, with a null third argument to sendMessage.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("fanheater");
                payload.setCommand("getstate");

                HashMap<String, Object> item = new HashMap<>();
                item.put("idx", _index);

                payload.addIndex(item);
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

        XMPPController.getInstance().addMessageListener(this);

        // Progress is shown before the request and hidden in onMessage once a matching reply
        // arrives.
        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // This pairs with the registration in onResume, so the listener is never registered twice.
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

    public void onBack(View view) {
        finish();
    }

    public void onRefresh(View view)
    {
        // Does the same as onResume except for the listener registration, which is already in
        // place.
        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
    }
    @Override
    public void onMessage(String from, JsonPacket packet) {
        if (from.equals(_user) == false)
            return;

        if (packet.getType().equalsIgnoreCase("reply") == false)
            return;

        JsonPayload payloadObj = packet.getPayload();
        if (payloadObj.getDevType().equalsIgnoreCase("fanheater") == false)
            return;

        // check index
        int rxIndex = -1;
        // Finds the position of this device's item. The idx value is compared through toString, so
        // an Integer 5 and a String "5" both match; an item without "idx" throws. With items
        // [{idx:2},{idx:5}] and _index 5, rxIndex is 1.
        for(int idx=0; idx<payloadObj.getIndexCount(); ++idx) {
            HashMap<String, Object> index = payloadObj.getIndexItem(idx);
            if (Integer.parseInt(index.get("idx").toString()) == _index) {
                rxIndex = idx;
                break;
            }
        }

        if (rxIndex < 0)
            return;

        // Any matching reply hides progress, including "setstate" acknowledgements, but only
        // "getstate" updates the screen.
        mainHandler.post(_hideProgressRunnable);

        if (payloadObj.getCommand().equalsIgnoreCase("getstate")) {
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payloadObj.getIndexItem(rxIndex)));
        }
    }

    public void onTemperatureUp(View v) {
        Log.d(TAG, "onTemperatureUp");
        // The set point stops at the thermostat maximum; with max 99, a tap at 99 returns and
        // schedules nothing.
        if(controlView.getCurrentTemp() >= controlView.getMaxTemp())
            return;
        controlView.setCurrentTemp(controlView.getCurrentTemp() + 1);
        inlet_settedTempTextView.setText((int) controlView.getCurrentTemp() + TEMP_SYMBOL);
        mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
        mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);
    }

    public void onTemperatureDown(View v) {
        Log.d(TAG, "onTemperatureDown");
        // This mirrors onTemperatureUp: a tap at the minimum changes nothing and sends nothing.
        if(controlView.getCurrentTemp() <= controlView.getMinTemp())
            return;
        controlView.setCurrentTemp(controlView.getCurrentTemp() - 1);
        inlet_settedTempTextView.setText((int) controlView.getCurrentTemp() + TEMP_SYMBOL);
        mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
        mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);
    }

    /**
     * Sends a single key and value, for example ("power", true) becomes the item {idx:_index,
     * power:true} in a "setstate" request. It records the value, shows progress and schedules a
     * fresh state read DELAY milliseconds later so the screen picks up the device's answer.
     */
    private <T> void setDeviceState(String deviceCommand, T deviceValue) {
        DeviceMetaEntry existEntry = settingState.get(deviceCommand);
        if (existEntry == null) {
            DeviceMetaEntry newEntry = new DeviceMetaEntry<T>(deviceValue);

            settingState.put(deviceCommand, newEntry);
        } else {
            existEntry.setValue(deviceValue);
        }

        JsonPayload payload = new JsonPayload();
        payload.setDevType("fanheater");
        payload.setCommand("setstate");

        HashMap<String, Object> item = new HashMap<>();
        item.put("idx", _index);
        item.put(deviceCommand, deviceValue);
        payload.addIndex(item);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        mainHandler.post(_showProgressRunnable);
        requestDeviceState(DELAY);
    }
    
    @Override
    public void onTemperatureChanged(ThermostatView thermostatView, float temperature) {
        System.out.println("onTemperatureChanged");
        inlet_settedTempTextView.setText((int) temperature + TEMP_SYMBOL);
        setDeviceState("settemp_in", (int) temperature);
    }

    @Override
    public void onTemperatureChanging(ThermostatView thermostatView, float temperature) {
        System.out.println("onTemperatureChanging");
        inlet_settedTempTextView.setText((int) temperature + TEMP_SYMBOL);
    }
}
