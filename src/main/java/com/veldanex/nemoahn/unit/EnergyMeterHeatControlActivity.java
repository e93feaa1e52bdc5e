/*
 * Displays one heat meter's energy figures for device entry _index on account _user and lets the
 * user reset them, using JSON packets sent through XMPPController. The activity listens for
 * messages only between onResume and onPause, and it shows progress and requests state on each
 * resume and refresh. onMessage accepts "omni" replies from _user whose index list contains
 * _index, hides progress, and forwards a getstate entry to statePacketHandler, which reads the
 * "heat" map into the text views. Reset sends a setstate request naming "heat" and then asks for
 * fresh state. The detail buttons open the other meter screens for the same device.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledButton;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class EnergyMeterHeatControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
    static final String TAG = "EnergyMeterHeatControlActivity";
    static final long DELAY = 3000;

    private String _user;
    private int _index;
    private String _name;
    private int _deviceversion;

    private boolean connectState;

    private StyledButton resetButton;

    private StyledTextView currentTextView;
    private StyledTextView termTextView;
    private StyledTextView timestartTextView;
    private StyledTextView totalTextView;
    private StyledTextView timetermTextView;

    private Button detailButtonElectric;
    private Button detailButtonWater;
    private Button detailButtonHotwater;
    private Button detailButtonGas;
    private Button detailButtonHeat;

    /**
     * Built during construction without a Looper argument, so it is tied to the main thread's
     * looper. State from onMessage reaches the views only through it. message.obj is the matched
     * reply index entry.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            HashMap<String, Object> state = (HashMap<String, Object>) message.obj;

            // The entry must contain "connection" and a "heat" map with current, term, timestart,
            // total and timeterm. An absent key throws NullPointerException.
            connectState = Boolean.parseBoolean(state.get("connection").toString());

            HashMap<String, Object> heatState = (HashMap<String, Object>) state.get("heat");

            // All five values must be whole-number text, and a decimal such as 1.5 throws
            // NumberFormatException here.
            int current = Integer.parseInt(heatState.get("current").toString());
            int term = Integer.parseInt(heatState.get("term").toString());
            long timestart_tmp = Long.parseLong(heatState.get("timestart").toString());
            int total = Integer.parseInt(heatState.get("total").toString());
            long timeterm_tmp = Long.parseLong(heatState.get("timeterm").toString());

            // timestart is epoch seconds, and multiplying by 1000 turns it into Date's
            // milliseconds. The result is formatted in the default time zone as year, month and
            // day with a trailing tilde.
            Date timestart_dd = new Date(timestart_tmp*1000);
            String timestart = new SimpleDateFormat("yyyy. MM. dd ~").format(timestart_dd);

            // Only minutes and seconds come from the formatter. The hour part is the integer
            // division by 3600, padded to at least two digits, so 400000 seconds gives 111:06:40.
            Date timeterm_dd = new Date(timeterm_tmp*1000);
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            // GMT+0 makes timeterm read as an elapsed time, e.g. 90 seconds shows as 00:01:30. The
            // hours keep counting past 24.
            String timeterm = String.format("%02d:", timeterm_tmp/3600) + formatter.format(timeterm_dd);

            // Every heat figure is shown in kilowatt-hours.
            currentTextView.setText(current + " kWh");
            termTextView.setText(term + " kWh");
            totalTextView.setText(total + " kWh");
            timestartTextView.setText(timestart);
            timetermTextView.setText(timeterm);

            // Returning false lets Handler fall through to its default handleMessage, which is
            // empty.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.energymeter_heat_control_activity);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        // A missing INDEX becomes -1. Only a reply entry with idx -1 would then match in
        // onMessage.
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        _deviceversion = intent.getIntExtra("DEVICEVERSION", 0);

        // Whenever this screen finishes, the caller receives RESULT_OK with the launching intent
        // and its extras.
        setResult(RESULT_OK, intent);

        StyledTextView nameTextView = (StyledTextView) findViewById(R.id.titleTextView);
        nameTextView.setText(_name);

        currentTextView = findViewById(R.id.currentTextView);
        termTextView = findViewById(R.id.termTextView);
        timestartTextView = findViewById(R.id.timestartTextView);
        totalTextView = findViewById(R.id.totalTextView);
        timetermTextView = findViewById(R.id.timetermTextView);

        resetButton = findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDeviceState("reset", "heat");
            }
        });

        detailButtonElectric = findViewById(R.id.energymeterDetailButtonElectric);
        detailButtonWater = findViewById(R.id.energymeterDetailButtonWater);
        detailButtonHotwater = findViewById(R.id.energymeterDetailButtonHotwater);
        detailButtonGas = findViewById(R.id.energymeterDetailButtonGas);
        detailButtonHeat = findViewById(R.id.energymeterDetailButtonHeat);

        // The heat button marks this screen as selected and has no listener of its own.
        detailButtonHeat.setSelected(true);

        detailButtonElectric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each detail button starts the matching meter screen on top of this one with the
                // same user, index and name. This activity stays in the back stack.
                Intent intent = new Intent(EnergyMeterHeatControlActivity.this, EnergyMeterElectricControlActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);

                startActivity(intent);
            }
        });

        detailButtonWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnergyMeterHeatControlActivity.this, EnergyMeterWaterControlActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);

                startActivity(intent);
            }
        });

        detailButtonHotwater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnergyMeterHeatControlActivity.this, EnergyMeterHotwaterControlActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);

                startActivity(intent);
            }
        });

        detailButtonGas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnergyMeterHeatControlActivity.this, EnergyMeterGasControlActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);

                startActivity(intent);
            }
        });

        // Assigned to the inherited field and not run here. When run, it sends _user a "request"
        // packet with command getstate for index {idx: _index}, and the matching "reply" is
        // handled in onMessage.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("omni");
                payload.setCommand("getstate");

                HashMap<String, Object> index = new HashMap<>();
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
        // Adding the listener before requesting state means a fast reply still reaches onMessage.
        // Because onPause removes it, replies received while paused are lost and the next resume
        // requests again.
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

    /**
     * Its View parameter matches what Android requires of a handler named by a layout onClick
     * attribute. It shows progress and requests state without re-registering the listener.
     */
    public void onRefresh(View v) {
        mainHandler.post(_showProgressRunnable);

        requestDeviceState();
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public void onMessage(String user, JsonPacket packet) {
        String type;

        // Only reply packets from _user with device type "omni" get past these checks. Anything
        // else returns with progress unchanged.
        if (user.equals(_user)) {
            type = packet.getType();
            if (type.equalsIgnoreCase("reply")) {
                JsonPayload payload = packet.getPayload();

                if (!payload.getDevType().equalsIgnoreCase("omni"))
                    return;

                int replyIdx = -1;

                // Looks for the entry whose idx equals _index. For example, idx values 2, 7 and 9
                // with _index 9 give replyIdx 2. An entry without a numeric idx makes parsing
                // throw before the search ends.
                for (int idx = 0; idx < payload.getIndexCount(); idx++) {
                    HashMap<String, Object> replyStateObj = payload.getIndexItem(idx);
                    int currentIdx = Integer.parseInt(replyStateObj.get("idx").toString());

                    if (currentIdx == _index) {
                        replyIdx = idx;
                        break;
                    }
                }

                // With no matching entry, progress is left showing.
                if (replyIdx < 0)
                    return;

                // A matched reply of any command hides progress. devinfo stops here, and only
                // getstate refreshes the displayed values.
                mainHandler.post(_hideProgressRunnable);

                if (payload.getCommand().equalsIgnoreCase("devinfo"))
                    return;
                else if (payload.getCommand().equalsIgnoreCase("getstate")) {
                    // Passes the matched entry to statePacketHandler so the views are updated on
                    // the main thread.
                    statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(replyIdx)));
                }

            }
        }
    }

    /**
     * Sends the setstate entry {idx: _index, reset: ["heat"]}, with the unchecked cast to T only
     * storing that String in the list. A getstate request then follows at once so the reset
     * figures are fetched. The setstate reply merely hides progress in onMessage.
     */
    private <T> void setDeviceState(String command, String type) {

        mainHandler.post(_showProgressRunnable);

        List<T> list = new ArrayList<T>();
        list.add((T) type);

        HashMap<String, Object> data = new HashMap<>();
        data.put("idx", _index);
        data.put("reset", list);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("omni");
        payload.setCommand("setstate");
        payload.addIndex(data);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        requestDeviceState();
    }

}
