/*
 * Shows and controls one air conditioner unit through XMPP JSON packets. Button presses, the
 * thermostat dial and the setting dialogs all become "setstate" requests, and each request is
 * followed by a fresh state request. Replies are filtered in onMessage and passed to
 * statePacketHandler, which runs on the UI thread. settingStates holds the values the user
 * requested until the device reports the same values. While any value is still pending, the screen
 * stays as it is and the state is polled again. Otherwise the roomcons entry for _rcidx is drawn.
 * Registration with XMPPController follows the onResume and onPause pair.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ThermostatView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.AirconditionerDirectionDialog;
import com.veldanex.nemoahn.propertis.AirconditionerModeDialog;
import com.veldanex.nemoahn.propertis.AirconditionerWindDialog;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirconditionerControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, ThermostatView.OnTemperatureChangeListener {
    static final String TAG = AirconditionerControlActivity.class.getSimpleName();

    /**
     * Page and event limits passed to ScheduleEditorActivity as extras; nothing else in this
     * activity reads them.
     */
    static final int SCHEDULE_MAXPAGES = 7;
    static final int SCHEDULE_MAXEVENT = 42;
    /**
     * Milliseconds to wait before asking for state again while a requested value has not yet been
     * confirmed.
     */
    static final long DELAY = 3000;

    private String _user;
    private int _index;
    private String _name;
    private int _roomconcnt;
    /**
     * Selects which roomcons entry is shown and which one setstate targets. It is set to 1 in
     * onCreate and never changed here, so any other entries are only kept in listStates.
     */
    private int _rcidx;

    /**
     * Limits for the thermostat dial and the up/down buttons. Both default to -1 when the intent
     * lacks them.
     */
    private int _mintemp;
    private int _maxtemp;
    private boolean _heater;
    private boolean _cooler;
    private int _windmode;
    private boolean _naturalwind;

    private boolean _reservation;
    private boolean _schedule;

    private boolean connectState;
    /**
     * Pending requested values, keyed by rcidx and then by state key. An entry lives until a reply
     * reports a matching value.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
    /**
     * Latest merged state per rcidx. Clearing it on resume or refresh keeps a previous reply from
     * being drawn as current.
     */
    private SparseArray<ObjectMap> listStates;

    private ThermostatView controlView;
    private StyledTextView currentTempTextView;
    private StyledTextView settedTempTextView;

    /**
     * Offset correction read from Database. It is added only to the displayed current temperature,
     * never to the set temperature that is sent.
     */
    private boolean _offsetcheck = false;
    private int _offsetvalue = 0;

    private ImageButton tempUpButton;
    private ImageButton tempDownButton;
    private StyledTextView stateDirection;
    private StyledTextView stateWind;
    private StyledTextView stateMode;
    private ImageButton _onButton;
    private ImageButton _modeButton;
    private ImageButton _directionButton;
    private ImageButton _windButton;
    private ImageButton _lockButton;
    private ImageButton _scheduleButton;
    private ImageButton _scheduleEditButton;

    private View _progressBar;
    private ImageView stateRunningImageView;

    private String TEMP_SYMBOL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.airconditioner_control_activity);

        TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        // -1 marks a missing device index. No reply will carry that idx, so onMessage would ignore
        // every packet.
        _index = intent.getIntExtra("INDEX", -1);
        _rcidx = 1;
        _name = intent.getStringExtra("NAME");
        _roomconcnt = intent.getIntExtra("ROOMCON_COUNT", 1);
        _reservation = intent.getBooleanExtra("RESERVATION", false);

        _mintemp = intent.getIntExtra("MIN_TEMP", -1);
        _maxtemp = intent.getIntExtra("MAX_TEMP", -1);

        _heater = intent.getBooleanExtra("HEATER", false);
        _cooler = intent.getBooleanExtra("COOLER", false);
        _windmode = intent.getIntExtra("WINDMODE", -1);
        _naturalwind = intent.getBooleanExtra("NATURALWIND", false);
        _schedule = intent.getBooleanExtra("SCHEDULE", false);

        // The caller receives RESULT_OK with the same intent that started this activity, however
        // the screen is left.
        setResult(RESULT_OK, intent);

        settingStates = new SparseArray<>();
        listStates = new SparseArray<>();

        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        controlView = (ThermostatView) findViewById(R.id.thermostatView);
        tempUpButton = (ImageButton) findViewById(R.id.tempUpButton);
        tempDownButton = (ImageButton) findViewById(R.id.tempDownButton);
        tempUpButton.setVisibility(View.VISIBLE);
        tempDownButton.setVisibility(View.VISIBLE);
        stateRunningImageView = (ImageView) findViewById(R.id.stateRunningImageView);
        stateRunningImageView.setVisibility(View.GONE);

        _progressBar = findViewById(R.id.progressBar);
        _progressBar.setVisibility(View.GONE);

        controlView.setMinTemp(_mintemp);
        controlView.setMaxTemp(_maxtemp);
        controlView.setOnTemperatureChangeListener(this);
        controlView.setDefaultColor(getResources().getColor(R.color.nemoahn_blue_ios_alpha07));
        controlView.setPickerColor(getResources().getColor(R.color.nemoahn_blue_aircon_picker));
        controlView.setCurrentTemp(0);

        currentTempTextView = (StyledTextView) findViewById(R.id.currentTempTextView);
        currentTempTextView.setText("--" + TEMP_SYMBOL);

        settedTempTextView = (StyledTextView) findViewById(R.id.settedTempTextView);
        settedTempTextView.setText("--" + TEMP_SYMBOL);

        stateDirection = (StyledTextView) findViewById(R.id.stateWindDirection);
        stateWind = (StyledTextView) findViewById(R.id.stateWindPower);
        stateMode = (StyledTextView) findViewById(R.id.stateMode);

        _onButton = (ImageButton) findViewById(R.id.controlPowerButton);
        _onButton.setVisibility(View.VISIBLE);
        _onButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is flipped first, so the new value can be read straight from the
                // button and sent. The next state reply can overwrite it.
                _onButton.setSelected(!_onButton.isSelected());
                setDeviceState(_rcidx, "on", _onButton.isSelected());
            }
        });

        _modeButton = (ImageButton) findViewById(R.id.controlModeButton);
        _modeButton.setVisibility(View.VISIBLE);
        _modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickModeSetting(v);
            }
        });

        _directionButton = (ImageButton) findViewById(R.id.controlDirectionButton);
        _directionButton.setVisibility(View.VISIBLE);
        _directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDirectionSetting(v);
            }
        });

        _windButton = (ImageButton) findViewById(R.id.controlWindButton);
        _windButton.setVisibility(View.VISIBLE);
        _windButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickWindSetting(v);
            }
        });

        _lockButton = (ImageButton) findViewById(R.id.controlLockButton);
        _lockButton.setVisibility(View.VISIBLE);
        _lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _lockButton.setSelected(!_lockButton.isSelected());
                setDeviceState(_rcidx, "lock", _lockButton.isSelected());
            }
        });

        _scheduleButton = (ImageButton) findViewById(R.id.controlScheduleButton);
        // Both schedule buttons appear only when the SCHEDULE extra was true. Otherwise they take
        // no layout space.
        _scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
        _scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _scheduleButton.setSelected(!_scheduleButton.isSelected());
                setDeviceState(_rcidx, "schedule", _scheduleButton.isSelected());
            }
        });

        _scheduleEditButton = (ImageButton) findViewById(R.id.controlScheduleEditButton);
        _scheduleEditButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
        _scheduleEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activity = new Intent(AirconditionerControlActivity.this, ScheduleEditorActivity.class);
                activity.putExtra("USER", _user);
                activity.putExtra("INDEX", _index);
                activity.putExtra("SUB_INDEX", _rcidx);
                activity.putExtra("TYPE", 8);
                activity.putExtra("SCHEDULE_BITMAP", 208);
                activity.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
                activity.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
                startActivityForResult(activity, 0);
            }
        });

        // The stored check flag is an int. Only 1 enables the offset, and the value is left at 0
        // otherwise.
        _offsetcheck = Database.getInstance().getTempOffsetCheck(_user, "airconditioner", _index) == 1;
        if(_offsetcheck)
            _offsetvalue = Database.getInstance().getTempOffsetValue(_user, "airconditioner", _index);

        // Builds a "getstate" request for this device index and sends it with a null third
        // argument. The reply comes back through onMessage like any other packet.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("airconditioner");
                payload.setCommand("getstate");
                HashMap<String, Object> idx = new HashMap<>();
                idx.put("idx", _index);
                payload.addIndex(idx);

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
        // Listening only between onResume and onPause. Replies that arrive while paused are not
        // handled, which is why onResume asks for state again.
        XMPPController.getInstance().addMessageListener(this);

        mainHandler.post(_showProgressRunnable);

        // Discard the old merged state before the new request, so a pending poll cannot draw stale
        // entries.
        listStates.clear();
        requestDeviceState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XMPPController.getInstance().removeMessageListener(this);
    }

    @Override
    protected void onRestart() { super.onRestart(); }

    @Override
    protected void onStop() { super.onStop(); }

    public void onBack(View v) {
        finish();
    }

    public void onRefresh(View v) {
        mainHandler.post(_showProgressRunnable);
        listStates.clear();
        requestDeviceState();
    }

    @Override
    public void onMessage(String user, JsonPacket packet) {
        // Only "reply" packets from the same user account are handled. Requests and other
        // accounts' traffic are dropped.
        if(!user.equals(_user) || !packet.getType().equalsIgnoreCase("reply"))
            return;

        JsonPayload payload = packet.getPayload();

        if(!payload.getDevType().equalsIgnoreCase("airconditioner"))
            return;

        int deviceIdx = -1;
        // Finds the position of this device among the payload's index items. The idx value is
        // compared after toString and parseInt, so the JSON number type of idx matters.
        for(int i = 0; i < payload.getIndexCount(); i++) {
            HashMap map = (HashMap) payload.getIndexItem(i);
            if(Integer.parseInt(map.get("idx").toString()) == _index) {
                deviceIdx = i;
                break;
            }
        }

        if(deviceIdx < 0)
            return;

        // The progress view is hidden for any matching reply, including "devinfo", before the
        // command is checked.
        mainHandler.post(_hideProgressRunnable);

        if(payload.getCommand().equalsIgnoreCase("devinfo")) {
        } else if(payload.getCommand().equalsIgnoreCase("getstate")) {
            // Hands the matched index item to statePacketHandler. That handler was created on the
            // UI thread, so the views are touched from there and not from the listener's thread.
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(deviceIdx)));
        }
    }

    public void onTemperatureUp(View v) {
        Log.d(TAG, "onTemperatureUp");

        // The up button stops at the dial's maximum. The down button stops at its minimum in the
        // same way.
        if(controlView.getCurrentTemp() >= controlView.getMaxTemp())
            return;

        controlView.setCurrentTemp(controlView.getCurrentTemp() + 1);
        settedTempTextView.setText((int)controlView.getCurrentTemp() + TEMP_SYMBOL);

        // Debounce: each press cancels the pending send and restarts a one-second timer, so a
        // burst of presses sends one value. For example, three quick presses from 24 send settemp
        // 27 once, a second after the last press.
        mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
        mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);
    }

    public void onTemperatureDown(View v) {
        Log.d(TAG, "onTemperatureDown");

        if(controlView.getCurrentTemp() <= controlView.getMinTemp())
            return;

        controlView.setCurrentTemp(controlView.getCurrentTemp() - 1);
        settedTempTextView.setText((int)controlView.getCurrentTemp() + TEMP_SYMBOL);

        mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
        mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);
    }

    /**
     * Sends the dial's current value, truncated to an int, as settemp once the button debounce has
     * expired.
     */
    private final Runnable _sendTempChangeMessageRunnable = new Runnable() {
        @Override
        public void run() {
            setDeviceState(_rcidx, "settemp", (int) controlView.getCurrentTemp());
        }
    };

    /**
     * Records value as pending under settingStates[index][key], then sends setstate. The payload
     * has the form idx=_index, roomcons=[{rcidx=index, key=value}]. It then shows progress and
     * requests the state, so the reply decides when the pending value is confirmed.
     */
    private <T> void setDeviceState(int index, String key, T value) {
        // The per-unit map is created lazily, on the first setting for that rcidx.
        if(settingStates.get(index) == null) {
            settingStates.put(index, new HashMap<String, DeviceMetaEntry>());
        }
        // An existing entry is updated in place, so a newer request for the same key replaces the
        // older one rather than adding a second entry.
        DeviceMetaEntry de = settingStates.get(index).get(key);
        if(de == null) {
            DeviceMetaEntry<T> entry = new DeviceMetaEntry<>(value);
            settingStates.get(index).put(key, entry);
        } else {
            de.setValue(value);
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("rcidx", index);
        data.put(key, value);

        List<HashMap<String, Object>> roomcons = new ArrayList<>();
        roomcons.add(data);

        HashMap<String, Object> idx = new HashMap<>();
        idx.put("idx", _index);
        idx.put("roomcons", roomcons);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("airconditioner");
        payload.setCommand("setstate");
        payload.addIndex(idx);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        XMPPController.getInstance().sendMessage(_user, packet, null);

        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
    }

    /**
     * Handler without an explicit Looper, created while the activity is constructed. Its callback
     * therefore runs on the main thread and may update views directly.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HashMap map = (HashMap) msg.obj;
            connectState = Boolean.parseBoolean(map.get("connection").toString());
            List<Map> roomcons = (List<Map>) map.get("roomcons");
            boolean isProcessing = false;
            for (Map m : roomcons) {
                // rcidx is unboxed by a cast, so it must arrive as an Integer.
                int idx = (int) m.get("rcidx");
                ObjectMap rc = new ObjectMap((HashMap) m);

                // Keep locally requested values until the device reports them
                HashMap<String, DeviceMetaEntry> source = settingStates.get(idx);
                // With no pending map, every lookup below returns null, so each key takes the
                // branch that accepts the device's value.
                if(source == null)
                    source = new HashMap<>();

                // Reported temperatures are parsed as floats and truncated to int. For example,
                // "23.5" becomes 23.
                int temperature;
                try {
                    temperature = (int) Float.parseFloat(rc.get("curtemp").toString());
                } catch(ClassCastException e) {
                    temperature = Integer.parseInt(rc.get("curtemp").toString());
                }

                int currentTemp;
                try {
                    currentTemp = (int) (Float.parseFloat(rc.get("settemp").toString()));
                } catch(ClassCastException e) {
                    currentTemp = Integer.parseInt(rc.get("settemp").toString());
                }

                // A pending settemp that differs from the report overrides it and marks the unit
                // as processing. Otherwise the pending entry is dropped and the parsed ints are
                // written back. For example, request 26 and report 24 keep 26. A later report of
                // 26 clears the entry.
                boolean isSet = false;
                if(source.get("settemp") != null && !source.get("settemp").compare(currentTemp)) {
                    rc.put("settemp", source.get("settemp").getValue());
                    isSet = true;
                } else {
                    source.remove("settemp");
                    rc.put("curtemp", temperature);
                    rc.put("settemp", currentTemp);
                }

                // schedule, hotwater and on follow the same keep-or-drop rule as settemp. lock has
                // no such check, so the shown lock state is always the reported one.
                if(source.get("schedule") != null && !source.get("schedule").compare(rc.get("schedule"))) {
                    rc.put("schedule", source.get("schedule").getValue());
                    isSet = true;
                } else {
                    source.remove("schedule");
                }
                if(source.get("hotwater") != null && !source.get("hotwater").compare(rc.get("hotwater"))) {
                    rc.put("hotwater", source.get("hotwater").getValue());
                    isSet = true;
                } else {
                    source.remove("hotwater");
                }
                if(source.get("on") != null && !source.get("on").compare(rc.get("on"))) {
                    rc.put("on", source.get("on").getValue());
                    isSet = true;
                } else {
                    source.remove("on");
                }

                // Each entry carries its own flag. isProcessing becomes true if any unit in this
                // reply still has an unconfirmed value.
                rc.put("isProcessing", isSet);
                isProcessing |= isSet;

                listStates.put(idx, rc);
            }

            // While any value is unconfirmed, nothing is redrawn and state is requested again
            // after DELAY, 3 seconds. This repeats until every pending value matches.
            if(isProcessing) {
                requestDeviceState(DELAY);
            } else {
                // Only the entry for _rcidx is shown on screen. The other entries are kept in
                // listStates only. If the reply did not list _rcidx, the screen is left as it is.
                ObjectMap rc = listStates.get(_rcidx);
                // A reply that lists only other units leaves the screen unchanged.
                if(rc == null)
                    return false;

                int temperature;
                try {
                    temperature = (int) Float.parseFloat(rc.get("curtemp").toString());
                } catch(ClassCastException e) {
                    temperature = Integer.parseInt(rc.get("curtemp").toString());
                }

                int currentTemp;
                try {
                    currentTemp = (int) (Float.parseFloat(rc.get("settemp").toString()));
                } catch(ClassCastException e) {
                    currentTemp = Integer.parseInt(rc.get("settemp").toString());
                }

                // Example: a reported 22 with an offset of -1 is displayed as 21.
                temperature += _offsetvalue;

                currentTempTextView.setText(temperature + TEMP_SYMBOL);

                // The set temperature goes through the dial first, and the label is then read back
                // from the dial.
                controlView.setCurrentTemp(currentTemp);
                settedTempTextView.setText((int)controlView.getCurrentTemp() + TEMP_SYMBOL);

                // These casts need Boolean values in the reply map. A missing key or another type
                // throws here.
                _scheduleButton.setSelected((boolean)rc.get("schedule"));
                _lockButton.setSelected((boolean)rc.get("lock"));
                _onButton.setSelected((boolean)rc.get("on"));

                controlView.setEnabled(true);
                // When the unit is off, the three state labels are hidden but keep their space,
                // and the picker becomes transparent. The dial itself stays enabled.
                if((boolean)rc.get("on")) {
                    stateDirection.setVisibility(View.VISIBLE);
                    stateWind.setVisibility(View.VISIBLE);
                    stateMode.setVisibility(View.VISIBLE);
                    controlView.setPickerColor(getResources().getColor(R.color.nemoahn_blue_aircon_picker));
                } else {
                    stateDirection.setVisibility(View.INVISIBLE);
                    stateWind.setVisibility(View.INVISIBLE);
                    stateMode.setVisibility(View.INVISIBLE);
                    controlView.setPickerColor(getResources().getColor(R.color.transparency));
                }

                // Direction codes 0 to 3 are mapped to labels. Any other code clears the label
                // rather than keeping the old text.
                switch((int)rc.get("direction")) {
                    case 0: //STOP
                        stateDirection.setText(R.string.control_text_aircon_direction_stop);
                        break;
                    case 1: //UPDOWN
                        stateDirection.setText(R.string.control_text_aircon_direction_updown);
                        break;
                    case 2: //RIGHTLEFT
                        stateDirection.setText(R.string.control_text_aircon_direction_rightleft);
                        break;
                    case 3: //ALL
                        stateDirection.setText(R.string.control_text_aircon_direction_all);
                        break;
                    default:
                        stateDirection.setText(R.string.empty);
                }

                // Wind codes 0 to 4 are mapped to labels. Unknown codes show an empty label.
                switch((int)rc.get("wind")) {
                    case 0: //AUTO
                        stateWind.setText(R.string.control_text_aircon_wind_auto);
                        break;
                    case 1: //LOW
                        stateWind.setText(R.string.control_text_aircon_wind_low);
                        break;
                    case 2: //MIDDLE
                        stateWind.setText(R.string.control_text_aircon_wind_middle);
                        break;
                    case 3: //HIGH
                        stateWind.setText(R.string.control_text_aircon_wind_high);
                        break;
                    case 4: //NATURAL
                        stateWind.setText(R.string.control_text_aircon_wind_natural);
                        break;
                    default:
                        stateWind.setText(R.string.empty);
                }

                // Mode codes 0 to 5 are mapped to labels. Unknown codes show an empty label.
                switch((int)rc.get("mode")) {
                    case 0: //AUTO
                        stateMode.setText(R.string.control_text_aircon_mode_auto);
                        break;
                    case 1: //COOLER
                        stateMode.setText(R.string.control_text_aircon_mode_cooler);
                        break;
                    case 2: //DEHUMIDIFICATION
                        stateMode.setText(R.string.control_text_aircon_mode_dehumidification);
                        break;
                    case 3: //BLOWER
                        stateMode.setText(R.string.control_text_aircon_mode_blower);
                        break;
                    case 4: //HEATER
                        stateMode.setText(R.string.control_text_aircon_mode_heater);
                        break;
                    case 5: //RESERVATION
                        stateMode.setText(R.string.control_text_aircon_mode_reservation);
                        break;
                    default:
                        stateMode.setText(R.string.empty);
                }
            }

            // Returning false lets the Handler's own handleMessage run as well. That method does
            // nothing for a plain Handler.
            return false;
        }
    });

    @Override
    public void onTemperatureChanged(ThermostatView thermostatView, float temperature) {
        Log.d(TAG, "onTemperatureChanged");
        settedTempTextView.setText((int)temperature + TEMP_SYMBOL);
        setDeviceState(_rcidx, "settemp", (int)temperature);
    }

    @Override
    public void onTemperatureChanging(ThermostatView thermostatView, float temperature) {
        Log.d(TAG, "onTemperatureChanging");
        settedTempTextView.setText((int)temperature + TEMP_SYMBOL);
    }

    /**
     * The dialog gets the wind capabilities from the launching intent. It is started without a
     * result, so its changes show up through the state request made in onResume on return.
     */
    public void onClickWindSetting(View v) {
        Intent intent = new Intent(this, AirconditionerWindDialog.class);
        intent.putExtra("USER", _user);
        intent.putExtra("INDEX", _index);
        intent.putExtra("RCIDX", _rcidx);
        intent.putExtra("WINDMODE", _windmode);
        intent.putExtra("NATURALWIND", _naturalwind);
        startActivity(intent);
    }

    /**
     * The direction dialog receives only the addressing values: user, device index and unit index.
     */
    public void onClickDirectionSetting(View v) {
        Intent intent = new Intent(this, AirconditionerDirectionDialog.class);
        intent.putExtra("USER", _user);
        intent.putExtra("INDEX", _index);
        intent.putExtra("RCIDX", _rcidx);
        startActivity(intent);
    }

    /**
     * The mode dialog is told which modes this unit supports through the HEATER, COOLER and
     * RESERVATION flags from the launching intent.
     */
    public void onClickModeSetting(View v) {
        Intent intent = new Intent(this, AirconditionerModeDialog.class);
        intent.putExtra("USER", _user);
        intent.putExtra("INDEX", _index);
        intent.putExtra("RCIDX", _rcidx);
        intent.putExtra("HEATER", _heater);
        intent.putExtra("COOLER", _cooler);
        intent.putExtra("RESERVATION", _reservation);
        startActivity(intent);
    }
}
