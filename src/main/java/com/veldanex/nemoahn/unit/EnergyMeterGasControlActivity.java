/*
 * Shows one gas meter's readings for device entry _index on account _user and lets the user reset
 * them, using JSON packets sent through XMPPController. onResume registers the activity as a
 * message listener, shows progress and asks for state, and onPause removes the listener. onMessage
 * keeps only "omni" replies from _user whose index list holds _index, hides progress, and passes a
 * getstate entry to statePacketHandler, which parses the "gas" map and fills the text views. The
 * reset button sends a setstate request and then asks for state again. The detail buttons open the
 * other meter screens for the same device.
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

public class EnergyMeterGasControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
    static final String            TAG                         = "EnergyMeterGasControlActivity";
    static final long              DELAY                       = 3000;

    private String           _user;
    private int              _index;
    private String           _name;
    private int              _deviceversion;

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
     * Created while the activity is constructed, with no Looper given, so it runs on that thread's
     * looper, the main thread. onMessage hands state through it so the views are only touched
     * there. message.obj is the single reply index entry sent from onMessage.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            HashMap<String, Object> state = (HashMap<String, Object>)message.obj;

            // The entry must hold "connection" and a "gas" map with current, term, timestart,
            // total and timeterm. A missing key throws NullPointerException, and non-numeric text
            // for term, total or either time throws NumberFormatException.
            connectState = Boolean.parseBoolean(state.get("connection").toString());

            HashMap<String, Object>gasState = (HashMap<String, Object>)state.get("gas");

            // current stays as text, so a fractional flow such as 1.25 is shown as sent, while
            // term and total must be whole numbers.
            String current = gasState.get("current").toString();
            int term = Integer.parseInt(gasState.get("term").toString());
            long timestart_tmp = Long.parseLong(gasState.get("timestart").toString());
            int total = Integer.parseInt(gasState.get("total").toString());
            long timeterm_tmp = Long.parseLong(gasState.get("timeterm").toString());

            // timestart counts seconds since the epoch, and times 1000 gives the milliseconds Date
            // expects. The date is then formatted in the device's default time zone as year, month
            // and day followed by a tilde.
            Date timestart_dd = new Date(timestart_tmp*1000);
            String timestart = new SimpleDateFormat("yyyy. MM. dd ~").format(timestart_dd);

            // Seconds become milliseconds for Date, but the formatter supplies only minutes and
            // seconds. %02d pads the hours to at least two digits without capping them, so 360000
            // seconds gives 100:00:00.
            Date timeterm_dd = new Date(timeterm_tmp*1000);
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            // timeterm is a duration, not a point in time; formatting it in GMT+0 keeps the local
            // offset from being added. For example 3725 seconds shows as 01:02:05; the hours keep
            // counting past 24.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            String timeterm = String.format("%02d:", timeterm_tmp/3600) + formatter.format(timeterm_dd);

            // Units are appended here: cubic metres per hour for the current flow, and cubic
            // metres for the period and total readings.
            currentTextView.setText(current+" m\u00B3/h");
            termTextView.setText(term+" m\u00B3");
            totalTextView.setText(total+" m\u00B3");
            timestartTextView.setText(timestart);
            timetermTextView.setText(timeterm);

            // Returning false lets Handler go on to its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.energymeter_gas_control_activity);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        // INDEX defaults to -1 when absent. onMessage then accepts only a reply entry whose idx is
        // -1.
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        _deviceversion = intent.getIntExtra("DEVICEVERSION", 0);

        // The launching intent, with its extras unchanged, is handed back with RESULT_OK whenever
        // this screen finishes.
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
                setDeviceState("reset","gas");
            }
        });

        detailButtonElectric = findViewById(R.id.energymeterDetailButtonElectric);
        detailButtonWater = findViewById(R.id.energymeterDetailButtonWater);
        detailButtonHotwater = findViewById(R.id.energymeterDetailButtonHotwater);
        detailButtonGas = findViewById(R.id.energymeterDetailButtonGas);
        detailButtonHeat = findViewById(R.id.energymeterDetailButtonHeat);

        // The gas button is marked selected and gets no listener because it stands for this
        // screen.
        detailButtonGas.setSelected(true);

        detailButtonElectric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each detail button starts the matching meter screen on top of this one, passing
                // the same user, index and name. This activity is not finished, so Back returns
                // here.
                Intent intent = new Intent(EnergyMeterGasControlActivity.this, EnergyMeterElectricControlActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);

                startActivity(intent);
            }
        });

        detailButtonWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnergyMeterGasControlActivity.this, EnergyMeterWaterControlActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);

                startActivity(intent);
            }
        });

        detailButtonHotwater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnergyMeterGasControlActivity.this, EnergyMeterHotwaterControlActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);

                startActivity(intent);
            }
        });

        detailButtonHeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnergyMeterGasControlActivity.this, EnergyMeterHeatControlActivity.class);

                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("NAME", _name);

                startActivity(intent);
            }
        });

        // Stored in the inherited field rather than run here. When run, it sends _user a "request"
        // packet with command getstate for the single index {idx: _index}, and onMessage consumes
        // the "reply".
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
        // The listener is registered before state is requested, so the reply cannot arrive while
        // no listener is set. Replies that come while paused are dropped, and the next onResume
        // asks again.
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
     * Its View parameter fits the signature Android needs for a handler named in a layout onClick
     * attribute. It repeats the onResume steps except registering the listener.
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

        // Packets from other users, non-reply types and other device types are ignored without
        // touching the progress indicator.
        if (user.equals(_user)) {
            type = packet.getType();
            if(type.equalsIgnoreCase("reply")) {
                JsonPayload payload = packet.getPayload();

                if( !payload.getDevType().equalsIgnoreCase("omni") )
                    return;

                int replyIdx = -1;

                // Finds which entry of the reply's index list belongs to this device. For example,
                // entries with idx 3 and 5 and _index 5 give replyIdx 1. Each entry scanned before
                // a match must carry a numeric idx, or parsing throws.
                for( int idx = 0; idx < payload.getIndexCount(); idx++ ) {
                    HashMap<String, Object> replyStateObj = payload.getIndexItem(idx);
                    int currentIdx = Integer.parseInt(replyStateObj.get("idx").toString());

                    if( currentIdx == _index ) {
                        replyIdx = idx;
                        break;
                    }
                }

                // When no entry matches, the progress indicator stays visible.
                if( replyIdx < 0 )
                    return;

                // Any matched reply hides progress, including devinfo and setstate replies. Only
                // getstate goes on to update the views.
                mainHandler.post(_hideProgressRunnable);

                if(payload.getCommand().equalsIgnoreCase("devinfo"))
                    return;
                else if(payload.getCommand().equalsIgnoreCase("getstate")) {
                    // The matched entry goes to statePacketHandler, which parses it on the main
                    // thread.
                    statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(replyIdx)));
                }

            }
        }
    }


    /**
     * Builds the setstate entry {idx: _index, reset: [type]}, and the unchecked cast to T only
     * places the String type in the list. The getstate request is sent right after, so the values
     * after the reset are read back. The setstate reply itself only hides progress in onMessage.
     */
    private <T> void setDeviceState(String command, String type) {

        mainHandler.post(_showProgressRunnable);

        List<T> list = new ArrayList<T>();
        list.add((T)type);

        HashMap<String, Object> data = new HashMap<>();
        data.put("idx", _index);
        data.put("reset",list);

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
