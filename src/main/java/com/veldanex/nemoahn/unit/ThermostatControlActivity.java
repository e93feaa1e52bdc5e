/*
 * Shows and controls one thermostat through JSON packets sent over XMPPController. It requests the
 * device state, merges each reply with settings this screen has sent but the device has not yet
 * confirmed, and then draws the power and mode buttons and either the set temperature or the
 * interval timer. Button toggles, up/down taps (after a 1 s pause) and dial releases all go
 * through setDeviceState. That method records the value as pending, sends a setstate request and
 * schedules another state request after DELAY. Replies reach onMessage only between onResume and
 * onPause, and are handed to statePacketHandler, which does the merging and drawing.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.graphics.Color;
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
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ThermostatView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.ThermostatReservationDialog;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the XMPP message listener and the listener for both dials, so every callback lands
 * on this activity and is told apart by isTimerModeOn rather than by which view fired.
 */
public class ThermostatControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, ThermostatView.OnTemperatureChangeListener {

    /**
     * Milliseconds to wait before asking for the state again, both after a setstate request and
     * while a reply still disagrees with a pending setting.
     */
    static final long DELAY = 3000;
    static final String TAG = ThermostatControlActivity.class.getSimpleName();

    private String _user, _name;
    /**
     * _rcidx selects the room controller this screen sends to and draws from; onCreate fixes it at
     * 1.
     */
    private int _index, _rcidx, _roomconcnt;
    /**
     * Dial limits from the launching intent; either is -1 when the extra is missing.
     */
    private int _mintemp, _maxtemp;
    private boolean _outdoor, _hotWater, _schedule, _intervaltimer, _reservation;
    private boolean isTimerModeOn = false;
    /**
     * Timer mode and minutes as last reported by the device; the button handlers read these to
     * decide which dial they move.
     */
    private int timervalue = 0;

    private ImageView stateRunningImageView;
    private StyledTextView currentTempTextView;
    private StyledTextView settedTempTextView;
    private StyledTextView controltextSettedTextView;

    private View _progressBar;
    /**
     * Both dials occupy the screen, but the state handler keeps only one of them visible and
     * enabled at a time.
     */
    private ThermostatView controlView;
    private ThermostatView timerView;
    private ImageButton tempUpButton, tempDownButton;
    private ImageButton _powerButton, _scheduleButton, _outButton, _hotWaterButton, _scheduleEditButton, _intervalTimerButton, _reservationSettingButton;

    /**
     * Pending values this screen has sent, keyed first by room controller index and then by field
     * name ("settemp", "power" and so on).
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;// 설정 상태
    /**
     * Latest merged state per room controller index, rebuilt from each reply and cleared before
     * every fresh request.
     */
    private SparseArray<ObjectMap> listStates; // 기기 상태 리스트

    private String TEMP_SYMBOL;
    // 타이머
    private String MIN_SYMBOL;
    /**
     * Taken from the reply's "connection" field on each state update.
     */
    private boolean connectState; // 디바이스 상태

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.thermostat_control_activity);

        // get string resource temperature symbol
        TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
        MIN_SYMBOL = getResources().getString(R.string.text_minute);
        Intent intent = getIntent();

        _user = intent.getStringExtra("USER");
        // -1 marks a missing device index; replies are matched against this value in onMessage.
        _index = intent.getIntExtra("INDEX", -1);
        _rcidx = 1;
        _name = intent.getStringExtra("NAME");
        _roomconcnt = intent.getIntExtra("ROOMCON_COUNT", 1);
        _mintemp = intent.getIntExtra("MIN_TEMP", -1);
        _maxtemp = intent.getIntExtra("MAX_TEMP", -1);
        _outdoor = intent.getBooleanExtra("OUTDOOR", false);
        _hotWater = intent.getBooleanExtra("HOTWATER", false);
        _schedule = intent.getBooleanExtra("SCHEDULE", false);
        _intervaltimer = intent.getBooleanExtra("INTERVAL_TIMER",false);
        _reservation = intent.getBooleanExtra("RESERVATION",false);

        // Hands the launching intent back unchanged with RESULT_OK, so the caller sees success
        // however the screen is left.
        setResult(RESULT_OK, intent);

        settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
        listStates = new SparseArray<ObjectMap>();

        // 제목 설정
        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        controlView = (ThermostatView) findViewById(R.id.thermostatView);
        timerView = (ThermostatView) findViewById(R.id.timerView);
        tempUpButton = (ImageButton) findViewById(R.id.tempUpButton);
        tempDownButton = (ImageButton) findViewById(R.id.tempDownButton);
        tempUpButton.setVisibility(View.VISIBLE);
        tempDownButton.setVisibility(View.VISIBLE);
        stateRunningImageView = (ImageView) findViewById(R.id.stateRunningImageView);
        stateRunningImageView.setVisibility(View.GONE);

        _progressBar = findViewById(R.id.progressBar);
        _progressBar.setVisibility(View.GONE);

        // The timer dial reuses ThermostatView with a minute symbol and a 5 to 60 range, which the
        // up/down buttons walk in steps of 5.
        timerView.setDefaultSymbol(MIN_SYMBOL);
        timerView.setMinTemp(5);
        timerView.setMaxTemp(60);
        timerView.setOnTemperatureChangeListener(this);
        timerView.setCurrentTemp(5);
        timerView.setPickerColor(getResources().getColor(R.color.transparency));

        controlView.setDefaultSymbol(TEMP_SYMBOL);
        controlView.setMinTemp(_mintemp);
        controlView.setMaxTemp(_maxtemp);
        controlView.setOnTemperatureChangeListener(this);
        // The temperature dial starts at 0 and the labels at "--" until the first state reply is
        // drawn.
        controlView.setCurrentTemp(0);
        controlView.setPickerColor(getResources().getColor(R.color.transparency));

        currentTempTextView = (StyledTextView) findViewById(R.id.currentTempTextView);
        currentTempTextView.setText("--" + TEMP_SYMBOL);
        settedTempTextView = (StyledTextView) findViewById(R.id.settedTempTextView);
        settedTempTextView.setText("--" + TEMP_SYMBOL);
        controltextSettedTextView = (StyledTextView)findViewById(R.id.controltextSettedTextView);

        // Power
        _powerButton = (ImageButton) findViewById(R.id.controlPowerButton);
        _powerButton.setVisibility(View.VISIBLE);
        _powerButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The button is toggled at once, before the device answers; the pending entry made
                // by setDeviceState keeps it this way until a reply agrees or the entry lapses.
                _powerButton.setSelected(!_powerButton.isSelected());
                setDeviceState(_rcidx, "power", _powerButton.isSelected());
            }
        });

        // Schedule
        _scheduleButton = (ImageButton) findViewById(R.id.controlScheduleButton);
        _scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
        _scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                _scheduleButton.setSelected(!_scheduleButton.isSelected());
                setDeviceState(_rcidx, "schedule", _scheduleButton.isSelected());
                // When reservations are supported, turning schedule on also opens the reservation
                // dialog for this device and room; turning it off only sends the state.
                if(_reservation==true){
                    if (_scheduleButton.isSelected()){
                        Intent thermoIntent = new Intent(ThermostatControlActivity.this, ThermostatReservationDialog.class);
                        thermoIntent.putExtra("USER", _user);
                        thermoIntent.putExtra("INDEX", _index);
                        thermoIntent.putExtra("RCIDX", _rcidx);
                        thermoIntent.putExtra("TYPE", "thermostat");
                        startActivity(thermoIntent);
                    }
                }
            }
        });

        _scheduleEditButton = (ImageButton) findViewById(R.id.controlScheduleEditButton);
        // Starts hidden and pre-selected; tapping it opens the same reservation dialog without
        // changing the schedule state.
        _scheduleEditButton.setVisibility(View.GONE);
        _scheduleEditButton.setSelected(true);
        _scheduleEditButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent thermoIntent = new Intent(ThermostatControlActivity.this, ThermostatReservationDialog.class);
                thermoIntent.putExtra("USER", _user);
                thermoIntent.putExtra("INDEX", _index);
                thermoIntent.putExtra("RCIDX", _rcidx);
                thermoIntent.putExtra("TYPE", "thermostat");
                startActivity(thermoIntent);
            }
        });

        // Out
        _outButton = (ImageButton) findViewById(R.id.controlOutButton);
        _outButton.setVisibility(_outdoor ? View.VISIBLE : View.GONE);
        _outButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                _outButton.setSelected(!_outButton.isSelected());
                setDeviceState(_rcidx, "outdoor", _outButton.isSelected());
            }
        });

        // Hot Water
        _hotWaterButton = (ImageButton) findViewById(R.id.controlHotWaterButton);
        _hotWaterButton.setVisibility(_hotWater ? View.VISIBLE : View.GONE);
        _hotWaterButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                _hotWaterButton.setSelected(!_hotWaterButton.isSelected());
                setDeviceState(_rcidx, "hotwater", _hotWaterButton.isSelected());
            }
        });

        // Interval Timer
        _intervalTimerButton = (ImageButton) findViewById(R.id.controlIntervalButton);
        _intervalTimerButton.setVisibility(_intervaltimer ? View.VISIBLE : View.GONE);
        _intervalTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _intervalTimerButton.setSelected(!_intervalTimerButton.isSelected());
                setDeviceState(_rcidx, "intervaltimer", _intervalTimerButton.isSelected());
            }
        });

        // Builds a getstate request naming only this device index; the field is declared in
        // DeviceSuperActivity.
        _loadDeviceStateRunnable = new Runnable() {
            @SuppressWarnings("unchecked")
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("thermostat");
                payload.setCommand("getstate");
                HashMap<String, Object> index = new HashMap<String, Object>();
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

        // Listening starts before the request goes out, so an early reply is not missed.
        XMPPController.getInstance().addMessageListener(this);

        // Clearing first means the widgets are drawn only from replies to this new request.
        listStates.clear();
        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Replies that arrive while paused are not received; onResume asks for the state again.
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

    public void onBack(View v) {
        finish();
    }

    /**
     * Same steps as onResume: show progress, drop the cached states, request again.
     */
    public void onRefresh(View v) {
        mainHandler.post(_showProgressRunnable);
        listStates.clear();
        requestDeviceState();
    }

    // 메시지 수신
    @Override
    public void onMessage(String from, JsonPacket packet) {
        // Only replies from this screen's user are handled; requests and traffic from other
        // senders are ignored.
        if (from.equals(_user) && packet.getType().equalsIgnoreCase("reply")) {
            JsonPayload payload = packet.getPayload();

            if (!payload.getDevType().equalsIgnoreCase("thermostat")) {
                return;
            }

            // 제어 화면의 디바이스 아닌 것은 무시
            int index = -1;
            // A reply can carry several devices; this finds the one whose "idx" matches _index by
            // parsing its string form, e.g. "7" matches an _index of 7.
            for(int i = 0; i < payload.getIndexCount(); i++) {
                if (Integer.parseInt(((HashMap) payload.getIndexItem(i)).get("idx").toString()) == _index) {
                    index = i;
                    break;
                }
            }

            if (index < 0) return;

            // Any matching reply hides the progress indicator, even though a later poll may show
            // it again.
            mainHandler.post(_hideProgressRunnable);

            if (payload.getCommand().equalsIgnoreCase("devinfo")) {

            } else if (payload.getCommand().equalsIgnoreCase("getstate")) {
                // Hands the matched device entry to statePacketHandler, which was created with
                // this activity's looper, so the merge and all view updates run on that thread.
                statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(index)));
            }
        }
    }

    // 상태 데이터 처리
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HashMap<String, Object> indexItem = (HashMap<String, Object>)msg.obj;

            // Every reply rebuilds the cached state for each room controller. Any field this
            // screen last sent that the device does not yet report is kept as the sent value, and
            // the room is flagged as still processing. A sent value the device reports is dropped.
            connectState = Boolean.parseBoolean(indexItem.get("connection").toString());
            boolean isProcessing = false; // 일부 상태 처리 중 여부
            // Each item in "roomcons" is one room controller, identified by its "rcidx".
            for (HashMap<String, Object> item : (List<HashMap<String, Object>>) indexItem.get("roomcons")) {
                int rcidx = (Integer) item.get("rcidx");

                ObjectMap data = new ObjectMap(item);
                HashMap<String, DeviceMetaEntry> deviceDataMap = settingStates.get(rcidx);

                if (deviceDataMap == null) deviceDataMap = new HashMap<String,DeviceMetaEntry>();

                int currentTemp;
                // Parsing through Float accepts both "23" and "23.5"; the int cast truncates, so
                // 23.7 is shown as 23.
                try { currentTemp = (int) Float.parseFloat(data.get("curtemp").toString());  }
                catch (ClassCastException e) { currentTemp = Integer.parseInt(data.get("curtemp").toString()); }
                int settedTemp;
                try { settedTemp = (int) Float.parseFloat(data.get("settemp").toString());  }
                catch (ClassCastException e) { settedTemp = Integer.parseInt(data.get("settemp").toString()); }

                boolean isChanged = false;

                // Example: the user set 24 and the device still reports 22, so 24 is kept and this
                // room counts as changed. Once it reports 24, the pending entry is removed and the
                // device values are stored.
                if (deviceDataMap.get("settemp")!=null && !deviceDataMap.get("settemp").compare(settedTemp)) {
                    data.put("settemp", deviceDataMap.get("settemp").getValue());
                    isChanged = true;
                } else {
                    data.put("curtemp", currentTemp);
                    data.put("settemp", settedTemp);
                    deviceDataMap.remove("settemp");
                }

                if (deviceDataMap.get("schedule")!=null && !deviceDataMap.get("schedule").compare(data.get("schedule"))) {
                    data.put("schedule", deviceDataMap.get("schedule").getValue());
                    isChanged = true;
                } else {
                    deviceDataMap.remove("schedule");
                }

                if (deviceDataMap.get("hotwater")!=null && !deviceDataMap.get("hotwater").compare(data.get("hotwater"))) {
                    data.put("hotwater", deviceDataMap.get("hotwater").getValue());
                    isChanged = true;
                } else {
                    deviceDataMap.remove("hotwater");
                }

                if (deviceDataMap.get("outdoor")!=null && !deviceDataMap.get("outdoor").compare(data.get("outdoor"))) {
                    data.put("outdoor", deviceDataMap.get("outdoor").getValue());
                    isChanged = true;
                } else {
                    deviceDataMap.remove("outdoor");
                }

                if (deviceDataMap.get("power")!=null && !deviceDataMap.get("power").compare(data.get("power"))) {
                    data.put("power", deviceDataMap.get("power").getValue());
                    isChanged = true;
                } else {
                    deviceDataMap.remove("power");
                }

                try{
                    // Both values are read from every room, so with several rooms the last one in
                    // the list decides timer mode. If either field is missing or unparsable, the
                    // previous values stay.
                    isTimerModeOn = Boolean.parseBoolean(data.get("intervaltimer").toString());
                    timervalue = Integer.parseInt(data.get("intervaltimeval").toString());
                }catch(Exception e){
                }

                // Stored per room so the cached state shows which rooms still wait; the summed
                // flag below controls whether a new request is made.
                data.put("isProcessing", isChanged); // 처리 중 포함
                isProcessing |= isChanged;

                listStates.put(rcidx, data);
            }

            // While any room still disagrees with a pending setting, the UI is not refreshed and
            // the device is polled again after DELAY (3000 ms). This repeats until every pending
            // value is confirmed, or is older than DeviceMetaEntry's 10 s timeout.
            if (isProcessing) {
                requestDeviceState(DELAY);
                return false;
            }

            // Only the controller at _rcidx, which is always 1, drives the widgets. If the reply
            // lacks that room, the screen is left as it is.
            ObjectMap data = listStates.get(_rcidx);
            if (data == null)
                return false;

            int currentTemp;
            try { currentTemp = (int) Float.parseFloat(data.get("curtemp").toString());  }
            catch (ClassCastException e) { currentTemp = Integer.parseInt(data.get("curtemp").toString()); }

            int settedTemp;
            try { settedTemp = (int) Float.parseFloat(data.get("settemp").toString());  }
            catch (ClassCastException e) { settedTemp = Integer.parseInt(data.get("settemp").toString()); }

            try {
                // A missing or non-Boolean "heating" field throws here and only hides the
                // indicator instead of failing the update.
                stateRunningImageView.setImageResource((Boolean)data.get("heating") ? R.drawable.ic_control_heating_on : R.drawable.ic_control_heating_off);
                stateRunningImageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                stateRunningImageView.setVisibility(View.GONE);
            }

            // Unlike "heating", these casts are unguarded. A missing power, schedule, outdoor or
            // hotwater field throws a NullPointerException on unboxing.
            boolean isPowerOn = (Boolean) data.get("power");
            _scheduleButton.setSelected((Boolean) data.get("schedule"));
            _outButton.setSelected((Boolean) data.get("outdoor"));
            _hotWaterButton.setSelected((Boolean) data.get("hotwater"));
            _powerButton.setSelected(isPowerOn);
            // The timer button follows the device report; a pending intervaltimer value is not
            // merged above.
            _intervalTimerButton.setSelected(isTimerModeOn);

            currentTempTextView.setText(currentTemp + TEMP_SYMBOL);

            // Timer 구현
            if(isTimerModeOn){
                controlView.setEnabled(false);
                controlView.setVisibility(View.INVISIBLE);

                timerView.setEnabled(true);
                timerView.setVisibility(View.VISIBLE);
                timerView.setCurrentTemp(timervalue);

                settedTempTextView.setText(timervalue + MIN_SYMBOL);
                controltextSettedTextView.setText(R.string.control_text_setted_timer);

            } else {
                timerView.setEnabled(false);
                timerView.setVisibility(View.INVISIBLE);

                controlView.setEnabled(true);
                controlView.setVisibility(View.VISIBLE);
                controlView.setCurrentTemp(settedTemp);
                // The label is taken back from the dial after it is set, so it shows the value the
                // dial actually holds.
                settedTempTextView.setText((int)controlView.getCurrentTemp() + TEMP_SYMBOL);
                controltextSettedTextView.setText(R.string.control_text_setted_temperature);
            }

            // 전원 상태에 따라 피커 색상 변경
            if (isPowerOn) {
                controlView.setPickerColor(Color.RED);
                timerView.setPickerColor(Color.RED);
            } else {
                controlView.setPickerColor(getResources().getColor(R.color.transparency));
                timerView.setPickerColor(getResources().getColor(R.color.transparency));
            }
            return false;
        }
    });

    public void onTemperatureUp(View view) {
        Log.d(TAG, "onTemperatureUp");
        if(isTimerModeOn){
            if (timerView.getCurrentTemp() >= timerView.getMaxTemp()) return;
            int timerVal = (int)timerView.getCurrentTemp();
            // Rounds down to a multiple of 5 and then adds 5, e.g. 23 becomes 25 and 25 becomes
            // 30; at or above the maximum (60) nothing happens.
            timerVal -= timerVal%5;
            timerView.setCurrentTemp(timerVal+5);
            settedTempTextView.setText((int)timerView.getCurrentTemp() + MIN_SYMBOL);
            // Debounce: each tap cancels the queued send and queues a new one 1 s later, so quick
            // taps produce one setstate with the final value.
            mainHandler.removeCallbacks(_sendTimerChangeMessageRunnable);
            mainHandler.postDelayed(_sendTimerChangeMessageRunnable, 1000);
        }else{
            if (controlView.getCurrentTemp() >= controlView.getMaxTemp()) return;
        // Temperature mode moves in steps of 1 within the dial's limits and is debounced the same
        // way.
        controlView.setCurrentTemp(controlView.getCurrentTemp() + 1);
        settedTempTextView.setText((int) controlView.getCurrentTemp() + TEMP_SYMBOL);
        mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
        mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);
        }
    }

    public void onTemperatureDown(View view) {

        Log.d(TAG, "onTemperatureDown");
        if(isTimerModeOn){
            if (timerView.getCurrentTemp() <= timerView.getMinTemp()) return;
            int timerVal = (int)timerView.getCurrentTemp();
            // Rounds up to a multiple of 5 and then subtracts 5, e.g. 23 becomes 20 and 20 becomes
            // 15; at or below the minimum (5) nothing happens.
            if (timerVal%5 != 0) timerVal = timerVal-(timerVal%5)+5;
            timerView.setCurrentTemp(timerVal-5);
            settedTempTextView.setText((int)timerView.getCurrentTemp() + MIN_SYMBOL);
            mainHandler.removeCallbacks(_sendTimerChangeMessageRunnable);
            mainHandler.postDelayed(_sendTimerChangeMessageRunnable, 1000);
        }else{
            if (controlView.getCurrentTemp() <= controlView.getMinTemp()) return;
        controlView.setCurrentTemp(controlView.getCurrentTemp() - 1);
        settedTempTextView.setText((int) controlView.getCurrentTemp() + TEMP_SYMBOL);
        mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
        mainHandler.postDelayed(_sendTempChangeMessageRunnable, 1000);
        }
    }

    /**
     * The pending value is stored before sending, so the next reply is compared against it. A
     * second change to the same key overwrites the stored value instead of adding another entry.
     */
    private <T> void setDeviceState(int rcid, String key, T value) {
        if (settingStates.get(rcid) == null) {
            settingStates.put(rcid, new HashMap<String, DeviceMetaEntry>());
        }

        DeviceMetaEntry entry = settingStates.get(rcid).get(key);
        if (entry == null) {
            entry = new DeviceMetaEntry<T>(value);
            settingStates.get(rcid).put(key, entry);
        } else {
            entry.setValue(value);
        }

        // The request carries only the changed field: {idx: _index, roomcons: [{rcidx, key:
        // value}]}.
        HashMap<String, Object> roomcon = new HashMap<String, Object>();
        roomcon.put("rcidx", rcid);
        roomcon.put(key, value);

        List<HashMap<String, Object>> roomcons = new ArrayList<HashMap<String, Object>>();
        roomcons.add(roomcon);

        HashMap<String, Object> index = new HashMap<String, Object>();
        index.put("idx", _index);
        index.put("roomcons", roomcons);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("thermostat");
        payload.setCommand("setstate");
        payload.addIndex(index);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        // Progress stays visible until a matching reply arrives; the state request after DELAY
        // checks whether the device has applied the change.
        mainHandler.post(_showProgressRunnable);

        requestDeviceState(DELAY);
    }

    // control and Timer
    public void onTemperatureChanged(ThermostatView view, float temperature) {
        System.out.println("onTemperatureChanged");
        if(isTimerModeOn){
            settedTempTextView.setText((int)temperature + MIN_SYMBOL);
            // In timer mode a drag changes the timer minutes ("intervaltimeval"), not the set
            // temperature.
            setDeviceState(_rcidx, "intervaltimeval", (int)temperature);
        }else{
            settedTempTextView.setText((int) temperature + TEMP_SYMBOL);
            setDeviceState(_rcidx, "settemp", (int)temperature);
        }
    }

    /**
     * Called while the dial is still being dragged; it only updates the label and sends nothing.
     */
    public void onTemperatureChanging(ThermostatView view, float temperature) {
        System.out.println("onTemperatureChanging");
        if(isTimerModeOn){
            settedTempTextView.setText((int)temperature + MIN_SYMBOL);
        }else{
            settedTempTextView.setText((int) temperature + TEMP_SYMBOL);
        }
    }

    /**
     * Reads the dial when it runs, so after the debounce the value sent is the latest one, not the
     * one from the first tap.
     */
    private final Runnable _sendTimerChangeMessageRunnable = new Runnable() {
        public void run() {
            setDeviceState(_rcidx, "intervaltimeval", (int)timerView.getCurrentTemp());
        }
    };

    /**
     * Same as the timer runnable, but sends the temperature dial's value as "settemp".
     */
    private final Runnable _sendTempChangeMessageRunnable = new Runnable() {
        public void run() {
            setDeviceState(_rcidx, "settemp", (int) controlView.getCurrentTemp());
        }
    };

}
