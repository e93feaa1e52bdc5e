/*
 * Shows and edits the settings of one switch of an outlet: its name, a shared electricity rate
 * and, when OUTLET_TYPE is above zero, a push message and three notification and limit flags.
 * onCreate fills the views from the caller's Intent extras. For outlets above type zero, onResume
 * registers for XMPP messages, shows progress and asks for the stored push message. onMessage
 * filters replies for this device and hands the matching entry to statePacketHandler, which fills
 * the push text. onDone saves the name and rate locally, sends setpushmsg only when the push text
 * is non-empty and differs from the last one received, and sends setmode only after a check box
 * was toggled.
 */
package com.veldanex.nemoahn.unit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.SuperActivity;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.Settings;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutletSubDeviceInfoActivity extends SuperActivity implements TextWatcher,
        XMPPController.OnMessageListener {

    /**
     * Device index and switch index within it, from INDEX and SUB_INDEX, or -1 when the extra is
     * absent. They become "idx" and "swidx" in the requests built here.
     */
    int _index;
    int _subIndex;
    String _user;
    String _deviceName;
    /**
     * Device type code, 255 when absent. JsonPayload.getDeviceType turns it into the device type
     * string used in every payload and in the reply filter.
     */
    int _type;
    EditText nameEditText;
    EditText rateEditText;
    EditText pushEditText;
    Button confirmButton;
    Button resetUsageEditText;

    private boolean _userpush;
    private boolean _schedulepush;
    /**
     * Any value above zero enables the push and mode section and the XMPP traffic. At zero,
     * pushEditText and the three check boxes are never looked up and stay null.
     */
    private int _outlettype;
    private boolean _limitenable;
    private CheckBox userpushCheckBox;
    private CheckBox scheduleCheckBox;
    private CheckBox limitCheckBox;

    LinearLayout outletTypeOver1LinearLayout;

    /**
     * Set by any toggle of the three check boxes, even one that is toggled back.
     * onChangeSettingMode reads it to decide whether to send setmode.
     */
    private boolean isModeChange = false;

    /**
     * Last push message received in a getpushmsg reply. onChangePushMsg compares the field text
     * against it to skip unchanged text, and it stays null until a reply arrives.
     */
    String _pushmsgString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.outlet_child_dev_info_activity);

        confirmButton = (Button) findViewById(R.id.confirmButton);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _index = intent.getIntExtra("INDEX", -1);
        _subIndex = intent.getIntExtra("SUB_INDEX", -1);
        _deviceName = intent.getStringExtra("DEVICE_NAME");
        _type = intent.getIntExtra("TYPE", 255);
        _userpush = intent.getBooleanExtra("USERPUSH", false);
        _schedulepush = intent.getBooleanExtra("SCHEDULEPUSH", false);
        _limitenable = intent.getBooleanExtra("LIMITENABLE", false);
        _outlettype = intent.getIntExtra("OUTLET_TYPE", 0);
        nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
        nameEditText.setText(_deviceName);
        nameEditText.addTextChangedListener(this);
        rateEditText = (EditText) findViewById(R.id.electric_rate);
        // If Settings throws, the rate field shows "0.0", which is Float.toString of the initial
        // 0.
        float settingValue = 0;
        try {
            settingValue = Settings.getInstance().getPowerCostUnit();
        } catch (Exception e) {
        }

        rateEditText.setText(Float.toString(settingValue));
        resetUsageEditText = (Button) findViewById(R.id.reset_usage);
        if (_outlettype > 0) {
            outletTypeOver1LinearLayout = (LinearLayout) findViewById(R.id.outletTypeOver1);
            outletTypeOver1LinearLayout.setVisibility(View.VISIBLE);

            pushEditText = (EditText) findViewById(R.id.user_pushmsg);

            userpushCheckBox = (CheckBox) findViewById(R.id.userpushCheckBox);
            // setChecked runs before the listener is attached, so filling in the initial value
            // does not set isModeChange.
            userpushCheckBox.setChecked(_userpush);
            userpushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isModeChange = true;
                }
            });

            scheduleCheckBox = (CheckBox) findViewById(R.id.schedulepushCheckBox);
            scheduleCheckBox.setChecked(_schedulepush);
            scheduleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isModeChange = true;
                }
            });

            limitCheckBox = (CheckBox) findViewById(R.id.limitEnableCheckbox);
            limitCheckBox.setChecked(_limitenable);
            limitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isModeChange = true;
                }
            });
        }

        ImageView deviceIconImageView = (ImageView) findViewById(R.id.deviceIconImageView);
        deviceIconImageView.setImageResource(R.drawable.ic_outlet_l);

        // Builds the refresh request: type "request", command "getpushmsg", and one index entry of
        // the form {idx: _index, switches: [{swidx: _subIndex}]}. The reply comes back through
        // onMessage.
        _loadDeviceStateRunnable = new Runnable() {
            public void run() {
                Map<String, Object> switchInfo = new HashMap<String, Object>();
                switchInfo.put("swidx", _subIndex);

                List<Object> indexItem = new ArrayList<Object>();
                indexItem.add(switchInfo);

                HashMap<String, Object> index = new HashMap<String, Object>();
                index.put("idx", _index);
                index.put("switches", indexItem);

                JsonPayload payload = new JsonPayload();
                payload.setDevType(JsonPayload.getDeviceType(_type));
                payload.setCommand("getpushmsg");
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

        // Listener registration and the state request happen only for outlets with the extra
        // section, which matches the removal under the same check in onPause.
        if (_outlettype > 0) {
            XMPPController.getInstance().addMessageListener(this);

            mainHandler.post(_showProgressRunnable);
            requestDeviceState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (_outlettype > 0) {
            XMPPController.getInstance().removeMessageListener(this);
        }
    }

    public void onBack(View v) {
        finish();
    }

    public void onDone(View v) {
        // The name is written to the Database only when the text differs from the name the screen
        // was opened with, or from the last name saved.
        if (!_deviceName.equals(nameEditText.getText().toString())) {
            _deviceName = nameEditText.getText().toString();
            Database.getInstance().setSubDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _subIndex, _deviceName);
            // RESULT_OK is set only when the name changed, so the caller can tell whether to
            // reload.
            setResult(RESULT_OK);
        }

        // Empty or non-numeric text, for example "" or "abc", keeps the stored rate.
        try {
            Settings.getInstance().setPowerCostUnit(Float.parseFloat(rateEditText.getText().toString()));
        } catch (NumberFormatException e) {
        }

        // The push and mode views exist only when _outlettype is above zero, so both senders are
        // called only under that same check.
        if (_outlettype > 0) {
            onChangePushMsg();
            onChangeSettingMode();
        }

        confirmButton.setText(R.string.btn_ok);
        finish();
    }

    public void onMessage(String from, JsonPacket packet) {
        // Only replies from the same account are accepted; packets of any other type or from other
        // senders are ignored.
        if (!from.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
            return;
        }

        JsonPayload payload = packet.getPayload();
        if (!payload.getDevType().equalsIgnoreCase(JsonPayload.getDeviceType(_type))) {
            return;
        }

        int idx;
        // Scans the index entries for the one whose "idx" equals _index. When one is found, idx
        // holds its position; otherwise the loop ends with idx equal to getIndexCount.
        for (idx = 0; idx < payload.getIndexCount(); idx++) {
            HashMap<String, Object> index = payload.getIndexItem(idx);
            if (Integer.parseInt(index.get("idx").toString()) == _index) {
                break;
            }
        }
        // No entry for this device in the reply
        if(idx >= payload.getIndexCount()) {
            return;
        }

        // Progress is hidden for any reply with a matching entry, whatever its command.
        mainHandler.post(_hideProgressRunnable);

        if (payload.getCommand().equalsIgnoreCase("getpushmsg")) {
            // The matching entry travels as Message.obj, so the push text is set on the handler's
            // thread rather than on the thread that delivered the packet.
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(idx)));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button reads Save while the text differs from the stored name and OK once it matches
        // again, for example after typing a letter and deleting it.
        if (_deviceName.equals(nameEditText.getText().toString())) {
            confirmButton.setText(R.string.btn_ok);
        } else {
            confirmButton.setText(R.string.btn_save);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void onResetUsage(View v) {
        // After confirmation, sends setstate for this switch with "reset" true and then calls
        // requestDeviceState right away. Cancel sends nothing.
        new AlertDialog.Builder(OutletSubDeviceInfoActivity.this)
                .setTitle(R.string.control_text_outlet_reset_usage)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int which) {
                        HashMap<String, Object> switchIndex = new HashMap<String, Object>();
                        switchIndex.put("swidx", _subIndex);
                        switchIndex.put("reset", true);

                        List<Object> indexItem = new ArrayList<Object>();
                        indexItem.add(switchIndex);

                        HashMap<String, Object> index = new HashMap<String, Object>();
                        index.put("idx", _index);
                        index.put("switches", indexItem);

                        JsonPayload payload = new JsonPayload();
                        payload.setDevType(JsonPayload.getDeviceType(_type));
                        payload.setCommand("setstate");
                        payload.addIndex(index);

                        JsonPacket packet = new JsonPacket();
                        packet.setType("request");
                        packet.setPayload(payload);

                        XMPPController.getInstance().sendMessage(_user, packet, null);

                        requestDeviceState();

                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    public void onChangePushMsg() {
        final String pushString = pushEditText.getText().toString();
        // An empty field sends nothing. Text equal to the last received message is not resent
        // either, while before any reply, any non-empty text is sent.
        if(pushString.length() < 1) {
            return;
        }

        if (pushString.equals(_pushmsgString)) {
            return;
        }

        // Request body: command "setpushmsg" with {idx: _index, switches: [{swidx: _subIndex, msg:
        // text}]}.
        Map<String, Object> switchInfo = new HashMap<String, Object>();
        switchInfo.put("swidx", _subIndex);
        switchInfo.put("msg", pushString);

        List<Object> indexItem = new ArrayList<Object>();
        indexItem.add(switchInfo);

        HashMap<String, Object> index = new HashMap<String, Object>();
        index.put("idx", _index);
        index.put("switches", indexItem);

        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(_type));
        payload.setCommand("setpushmsg");
        payload.addIndex(index);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
    }
    public void onChangeSettingMode() {
        if (!isModeChange) {
            return;
        }
        // All three flags are sent together, and systempush is always true. This entry has "idx"
        // at the top level and no "switches" list, unlike the other requests here.
        HashMap<String, Object> modeInfo = new HashMap<String, Object>();
        modeInfo.put("idx", _index);
        modeInfo.put("userpush", userpushCheckBox.isChecked());
        modeInfo.put("systempush", true);
        modeInfo.put("schedulepush", scheduleCheckBox.isChecked());
        modeInfo.put("limit_enable", limitCheckBox.isChecked());

        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(_type));
        payload.setCommand("setmode");
        payload.addIndex(modeInfo);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

    /**
     * A Handler built without a Looper argument uses the looper of the thread that creates the
     * activity, so the text is set there. msg.obj is the matching index entry passed by onMessage.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HashMap<String, Object> tmp = (HashMap<String, Object>) msg.obj;
            List<Map<String, Object>> switches = (List<Map<String, Object>>) tmp.get("switches");
            // Each switch entry in turn sets _pushmsgString and the field, so the msg of the last
            // entry is what remains. "swidx" is read but not compared with _subIndex.
            for (Map<String, Object> switchInfo : switches) {
                int swIdx = (Integer) switchInfo.get("swidx");
                _pushmsgString = (String) switchInfo.get("msg");
                pushEditText.setText(_pushmsgString);
            }
            return false;
        }
    });
}
