/*
 * Shows the power detail screen for one device: the current draw, the term reading with its start
 * date and elapsed time, and the running total. A reset button asks the device to reset its power
 * reading. On resume it registers with XMPPController, shows progress and requests state.
 * onMessage keeps only replies from _user for the item whose idx equals _index and hands getstate
 * items to statePacketHandler, which formats them on the thread that created the activity. The
 * other detail buttons open their screens with USER, INDEX and NAME.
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

public class EnergyMeterElectricControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
    final static String TAG = "EnergyMeterElectricControlActivity";

    final static long DELAY = 3000;

    private String _user;
    private int _index;
    private String _name;
    private int _deviceversion;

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

    private StyledButton resetButton;

    private boolean connectState;

    /**
     * message.obj is this device's index item. Each value is parsed without a check, so its
     * "power" map must hold "current", "term" and "total" as int text, and "timestart" and
     * "timeterm" as long text.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            HashMap<String, Object> stateObject = (HashMap<String, Object>)message.obj;
            connectState = Boolean.parseBoolean(stateObject.get("connection").toString());

            HashMap<String,Object> statePowerObject = (HashMap<String,Object>)stateObject.get("power");

            int current = Integer.parseInt(statePowerObject.get("current").toString());
            int term = Integer.parseInt(statePowerObject.get("term").toString());
            long timestart = Long.parseLong(statePowerObject.get("timestart").toString());
            int total = Integer.parseInt(statePowerObject.get("total").toString());
            long timeterm = Long.parseLong(statePowerObject.get("timeterm").toString());

            // timestart is in seconds and Date takes milliseconds, hence the 1000L factor. The
            // date is formatted in the phone's default time zone, and the trailing "~" marks it as
            // the start of a range.
            Date datetimestart = new Date(timestart*1000L);
            SimpleDateFormat dateformatstart = new SimpleDateFormat("yyyy. MM. dd ~");
            String timestartText = dateformatstart.format(datetimestart);

            // elapsed seconds shown as a duration, so no local offset
            Date datetimeterm = new Date(timeterm*1000L);
            // Hours are counted in total and do not wrap: 90061 seconds shows as 25:01:01.
            SimpleDateFormat dateformatterm = new SimpleDateFormat("mm:ss");
            dateformatterm.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            // Whole hours come from integer division and the rest from the UTC "mm:ss" format. For
            // example, 3725 s gives "01:" + "02:05", which is "01:02:05".
            String timetermText = String.format("%02d:", timeterm/3600) + dateformatterm.format(datetimeterm);

            // Units are fixed: W for the current draw and kWh for term and total.
            currentTextView.setText(current+" W");
            termTextView.setText(term+" kWh");
            totalTextView.setText(total+" kWh");
            timestartTextView.setText(timestartText);
            timetermTextView.setText(timetermText);

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.energymeter_electric_control_activity);

        Intent srcIntent = getIntent();
        _user = srcIntent.getStringExtra("USER");
        _index = srcIntent.getIntExtra("INDEX", -1);
        _name = srcIntent.getStringExtra("NAME");
        _deviceversion = srcIntent.getIntExtra("DEVICEVERSION", 0);

        // Returns RESULT_OK with the launching intent to the caller.
        setResult(RESULT_OK, srcIntent);

        StyledTextView titleTextView = (StyledTextView)findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        currentTextView = (StyledTextView)findViewById(R.id.currentTextView);
        termTextView = (StyledTextView)findViewById(R.id.termTextView);
        timestartTextView = (StyledTextView)findViewById(R.id.timestartTextView);
        totalTextView = (StyledTextView)findViewById(R.id.totalTextView);
        timetermTextView = (StyledTextView)findViewById(R.id.timetermTextView);

        // The reset request carries the type "power" in its reset list.
        resetButton = (StyledButton)findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeviceState("reset","power");
            }
        });

        detailButtonElectric = (Button)findViewById(R.id.energymeterDetailButtonElectric);
        detailButtonWater = (Button)findViewById(R.id.energymeterDetailButtonWater);
        detailButtonHotwater = (Button)findViewById(R.id.energymeterDetailButtonHotwater);
        detailButtonGas = (Button)findViewById(R.id.energymeterDetailButtonGas);
        detailButtonHeat = (Button)findViewById(R.id.energymeterDetailButtonHeat);

        // Marks the electric button as the current screen. It gets no click listener, so tapping
        // it leaves this screen as it is.
        detailButtonElectric.setSelected(true);

        detailButtonWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyMeterElectricControlActivity.this, EnergyMeterWaterControlActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);
                startActivity(intent);
            }
        });
        detailButtonHotwater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyMeterElectricControlActivity.this, EnergyMeterHotwaterControlActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);
                startActivity(intent);
            }
        });
        detailButtonGas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyMeterElectricControlActivity.this, EnergyMeterGasControlActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);
                startActivity(intent);
            }
        });
        detailButtonHeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnergyMeterElectricControlActivity.this, EnergyMeterHeatControlActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);
                startActivity(intent);
            }
        });

        // Assigned to the inherited field. It builds a getstate request with devType "omni" and
        // the single index {idx: _index}, and sends it to _user. The reply returns through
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

        // The listener is registered before the request goes out, so the reply cannot arrive while
        // no listener is attached.
        XMPPController.getInstance().addMessageListener(this);

        // Progress stays shown until onMessage finds a reply item for this device.
        mainHandler.post(_showProgressRunnable);

        requestDeviceState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While paused, replies are not handled here, and the next onResume requests the state
        // again.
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

        // Takes the first item whose idx equals _index. For items [{idx:3},{idx:7}] and _index 7,
        // use becomes 1. Every idx checked before a match must parse as an int.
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
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(use)));
        }
    }

    /**
     * Shows progress, then sends setstate with {idx: _index, reset: [type]}, which is ["power"]
     * from the reset button. It then requests state so the values after the reset appear once the
     * device replies. Progress is hidden by the next matching reply in onMessage.
     */
    private <T> void setDeviceState(String mode, String type) {
        mainHandler.post(_showProgressRunnable);

        List<String> switchesArray = new ArrayList<String>();
        switchesArray.add(type);

        HashMap<String,Object> index = new HashMap<String,Object>();
        index.put("idx", _index);
        index.put("reset", switchesArray);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("omni");
        payload.setCommand("setstate");
        payload.addIndex(index);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        XMPPController.getInstance().sendMessage(_user, packet, null);

        requestDeviceState();

    }

}
