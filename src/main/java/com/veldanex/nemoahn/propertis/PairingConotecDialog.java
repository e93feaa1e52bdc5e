/*
 * Runs gateway pairing over RF or RS-485 wiring and then hands off to the registration screen. A
 * button press sends a pairingstart request, shows a progress dialog and starts polling with
 * pairinggetstate. Gateway replies reach onMessage while the activity is resumed and are passed to
 * a main-thread handler, which polls again after DELAY until the pairing state reads zero. A
 * successful result opens GatewayChildDeviceRegisterConotecActivity, whose outcome becomes this
 * activity's result.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldanex.nemoahn.GatewayChildDeviceRegisterConotecActivity;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.unit.DeviceSuperActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

public class PairingConotecDialog extends DeviceSuperActivity implements
        XMPPController.OnMessageListener {
    /**
     * Delay in milliseconds between pairing state polls.
     */
    static final long DELAY = 1000;
    static final String TAG = "PairingDialog";
    static final int REQUEST_CODE_PAIRING_CONOTEC = 888;

    private Runnable _hideCustomProgressRunnable;
    private Runnable _showCustomProgressRunnable;
    private ImageButton pairingRFButton;
    private ImageButton pairing485Button;
    private ImageButton pairingRFButton_manual;
    private ImageButton pairing485Button_manual;
    private ProgressDialog _progress = null;
    private StyledTextView pairingRunningTextView;
    private String _deviceid;
    private int _deviceidx;

    private String _clickBtn;

    /**
     * The progress dialog is hidden 50 000 ms after it is shown, whatever the pairing state is.
     */
    private static final int PROGRESS_TIMEOUT = 50 * 1000;

    private String _user, wiretype;

    public void onBack(View view) {
        finish();    // 액티비티 종료
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pairing_start_dialog_conotec);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");

        TextView tv = (TextView) findViewById(R.id.textView6);
        tv.setText(getResources().getString(R.string.device_add_device));

        pairingRFButton_manual = (ImageButton) findViewById(R.id.ParingButtonRF_manual);
        pairingRFButton_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _clickBtn selects the branch in the state handler, and wiretype is reused by
                // every later pairinggetstate query, so both are set before the request goes out.
                _clickBtn = "conotec";
                wiretype = "rf";
                setPairingStart("wiretype", wiretype);

                // Swaps to the working layout, which holds the status text view that the state
                // handler looks up.
                setContentView(R.layout.pairing_working_dialog);
            }
        });

        pairing485Button_manual = (ImageButton) findViewById(R.id.ParingButtonRS485_manual);
        pairing485Button_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _clickBtn = "conotec";
                wiretype = "rs485";
                setPairingStart("wiretype", wiretype);

                setContentView(R.layout.pairing_working_dialog);
            }

        });


        // Replaces the inherited state-loading task with a gateway pairinggetstate query that
        // repeats the chosen wiretype.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("gateway");
                payload.setCommand("pairinggetstate");
                HashMap map = new HashMap<String, Object>();
                map.put("wiretype", wiretype);
                payload.addIndex(map);

                JsonPacket packet = new JsonPacket();
                packet.setType("request");
                packet.setPayload(payload);

                XMPPController.getInstance().sendMessage(_user, packet, null);

            }
        };

        // The dismiss call sits in a try block, so a null dialog or a failing dismiss is printed
        // instead of thrown.
        _hideCustomProgressRunnable = new Runnable() {
            @Override
            public void run() {
                if (_progress != null) {
                    _progress.isShowing();
                }
                try {
                    _progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        _showCustomProgressRunnable = new Runnable() {
            @Override
            public void run() {
                // A dialog that is still showing is closed first, so a new show does not stack a
                // second dialog on top of it.
                if (_progress != null && _progress.isShowing()) {
                    try {
                        _progress.dismiss();
                    } catch (Exception e) {
                        Log.d(TAG, "Progress Error");
                    }
                }
                _progress = ProgressDialog.show(PairingConotecDialog.this, null,
                        getString(R.string.pairing_progress_message), true);
                // Each show schedules its own hide after PROGRESS_TIMEOUT; hides scheduled earlier
                // are not removed.
                mainHandler.postDelayed(_hideCustomProgressRunnable, PROGRESS_TIMEOUT);
            }
        };
    }


    @Override
    public void onMessage(String user, JsonPacket packet) {
        // Only replies from the paired user with command pairinggetstate get through. The packet
        // is posted to a handler so that the UI work runs on the main thread.
        if (user.equals(_user) && packet.getType().equalsIgnoreCase("reply")) {
            if (!packet.getPayload().getCommand().equalsIgnoreCase("pairinggetstate"))
                return;
            JsonPayload payload = packet.getPayload();
            if (payload.getCommand().equalsIgnoreCase("devinfo")) {
                deviceInfoPacketHandler.sendMessage(deviceInfoPacketHandler
                        .obtainMessage(0, packet));
            }
            if (!payload.getCommand().equalsIgnoreCase("pairinggetstate"))
                return;
            pairingStatePacketHandler.sendMessage(pairingStatePacketHandler
                    .obtainMessage(0, packet));

        }
    }

    /**
     * Handles one pairinggetstate reply. A nonzero pairingstate means the device has not answered
     * yet, so the status text is updated and another poll is scheduled after DELAY. Zero ends
     * pairing, and pairingresult decides the outcome, with 1 meaning success.
     */
    private Handler pairingStatePacketHandler = new Handler(
            new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    JsonPacket packet = (JsonPacket) msg.obj;
                    JsonPayload payload = packet.getPayload();
                    int count = payload.getIndexCount();
                    String sType = payload.getDevType();
                    JsonPayload.getDeviceCode(sType);
                    // Looked up on every reply because the working layout replaces the start
                    // layout after a button press.
                    pairingRunningTextView = (StyledTextView) findViewById(R.id.pairingRunningTextVeiw);
                    if (count > 0) {
                        ObjectMap item = new ObjectMap((HashMap) payload.getIndexItem(0));
                        // Relies on _clickBtn having been set by a button before a reply arrives.
                        if (_clickBtn.equals("veldanex")) {
                            if ((Integer) item.get("pairingstate") != 0) {
                                pairingRunningTextView.setText("페어링 기기 응답 대기중");
                                requestDeviceState(DELAY);
                            } else {
                                pairingRunningTextView.setText("페어링 완료");
                                int result = (Integer) item.get("pairingresult");
                                if (result == 1) {
                                    setResult(Activity.RESULT_OK);
                                } else {
                                    setResult(Activity.RESULT_CANCELED);
                                }
                                finish();    // 액티비티 종료
                            }
                        } else if (_clickBtn.equals("conotec")) {
                            if ((Integer) item.get("pairingstate") != 0) {
                                pairingRunningTextView.setText("페어링 기기 응답 대기중");
                                requestDeviceState(DELAY);
                            } else {
                                pairingRunningTextView.setText("페어링 완료");
                                int result = (Integer) item.get("pairingresult");
                                if (result == 1) {
                                    // On success the registration screen is opened, and this
                                    // activity stays open until that screen's result returns.
                                    Show_Register_Dialog();
                                } else {
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();    // 액티비티 종료
                                }

                            }
                        }
                    }
                    return false;
                }
            });

    /**
     * For packets whose device type maps to code 6, records the id and idx of the first item whose
     * connected field reads true. It then opens the registration screen even if no item is
     * connected.
     */
    private Handler deviceInfoPacketHandler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            JsonPacket packet = (JsonPacket) msg.obj;
            JsonPayload payload = packet.getPayload();
            int count = 0, idx = 0;
            int sensorType = JsonPayload.getDeviceCode(payload.getDevType());
            if (sensorType == 6) {
                count = payload.getIndexCount();
                for (idx = 0; idx < count; idx++) {
                    ObjectMap item = new ObjectMap((HashMap) payload.getIndexItem(idx));
                    String ischeck = item.get("connected").toString();
                    if (ischeck.equals("true")) {
                        _deviceid = (String) item.get("id");
                        _deviceidx = (Integer) item.get("idx");
                        break;
                    }
                }
                Show_Register_Dialog();
            }

            return false;
        }
    });


    /**
     * Posts the inherited progress task, not the custom one used during pairing.
     */
    public void onRefresh(View view) {
        mainHandler.post(_showProgressRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached only while resumed, so replies that come in while paused are
        // not handled.
        XMPPController.getInstance().addMessageListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XMPPController.getInstance().removeMessageListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Sends pairingstart with a single field, for example wiretype rf, then shows the progress
     * dialog and calls the inherited requestDeviceState with DELAY, the same call the state
     * handler repeats.
     */
    private <T> void setPairingStart(String name, T value) {
        HashMap map = new HashMap<String, Object>();
        map.put(name, value);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("gateway");
        payload.setCommand("pairingstart");
        payload.addIndex(map);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
        mainHandler.post(_showCustomProgressRunnable);
        requestDeviceState(DELAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Forwards the registration outcome: RESULT_OK stays OK and any other code becomes
            // RESULT_CANCELED, and this dialog closes in both cases.
            case REQUEST_CODE_PAIRING_CONOTEC: {
                if (resultCode != Activity.RESULT_OK) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();    // 액티비티 종료
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();    // 액티비티 종료
                }

            }
            break;
        }
    }

    private void Show_Register_Dialog() {

        Intent intent = new Intent(PairingConotecDialog.this, GatewayChildDeviceRegisterConotecActivity.class);

        intent.putExtra("USER", _user);
        // The registration screen receives the user id under both keys; its result comes back in
        // onActivityResult under REQUEST_CODE_PAIRING_CONOTEC.
        intent.putExtra("GATEWAY_NAME", _user);
        startActivityForResult(intent, REQUEST_CODE_PAIRING_CONOTEC);
    }

}
