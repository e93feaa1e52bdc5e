/*
 * Edits the name and input/output settings of a gateway child device. The current push flags and
 * digital input and output options arrive as Intent extras, and onCreate uses them to set check
 * boxes and radio-button pairs; neither onCreate nor onResume sends a request. onDone stores a
 * changed name through the Database, then sends one "setmode" request built from the current
 * widget states and finishes. While resumed, the activity also accepts "getpushmsg" replies for
 * this device and copies their message into the push text field on the main thread.
 */
package com.veldanex.nemoahn.unit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralIOSubDeviceInfoActivity extends DeviceSuperActivity implements TextWatcher, XMPPController.OnMessageListener {
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
    String _user;
    String _deviceName;
    int _index;
    int _subIndex;
    int _type;
    private boolean _userpush;
    private boolean _systempush;
    private boolean _schedulepush;

    private boolean _dintact;
    private boolean _doutstyle;
    /**
     * These hold -1 when the extra is absent, and only 0 selects the low radio button in onCreate.
     */
    private Integer _dinactive;
    private Integer _doutactive;
    private boolean _dinkeeptime;

    Button confirmButton;
    EditText nameEditText;
    EditText pushEditText;

    private CheckBox userpushCheckBox;
    private CheckBox systemCheckBox;
    private CheckBox scheduleCheckBox;

    private RadioButton dinTactOnRadioButton;
    private RadioButton dinTactOffRadioButton;
    private RadioButton dinActiveHighRadioButton;
    private RadioButton dinActiveLowRadioButton;
    private RadioButton doutPulseModeRadioButton;
    private RadioButton doutNormalModeRadioButton;
    private RadioButton doutActiveHighRadioButton;
    private RadioButton doutActiveLowRadioButton;
    private RadioButton dinKeeptimeEnRadioButton;
    private RadioButton dinKeeptimeDisRadioButton;

    /**
     * Both default to true and are overwritten from the Intent in onCreate.
     */
    private boolean _userpush_enabled = true;
    private boolean _schedulepush_enabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.generalio_child_dev_info_activity);

        confirmButton = (Button) findViewById(R.id.confirmButton);

        Intent i = getIntent();
        _user = i.getStringExtra("USER");
        _index = i.getIntExtra("INDEX", -1);
        _subIndex = i.getIntExtra("SUB_INDEX", -1);
        _deviceName = i.getStringExtra("DEVICE_NAME");
        _type = i.getIntExtra("TYPE", 255);

        // Each push flag defaults to false when its extra is absent.
        _userpush = i.getBooleanExtra("USERPUSH", false);
        _systempush = i.getBooleanExtra("SYSTEMPUSH", false);
        _schedulepush = i.getBooleanExtra("SCHEDULEPUSH", false);

        // getIntExtra's int is boxed into an Integer here, and the -1 default is later treated
        // like any non-zero level.
        _dinactive = i.getIntExtra("DINACTIVE", -1);
        _doutactive = i.getIntExtra("DOUTACTIVE", -1);
        _dintact = i.getBooleanExtra("DINTACT", false);
        _doutstyle = i.getBooleanExtra("DOUTSTYLE", false);
        _dinkeeptime = i.getBooleanExtra("DINKEEPTIME", false);

        settingStates = new SparseArray<>();

        nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
        nameEditText.setText(_deviceName);
        nameEditText.addTextChangedListener(this);

        pushEditText =  (EditText) findViewById(R.id.user_pushmsg);
        userpushCheckBox = (CheckBox) findViewById(R.id.userpushCheckBox);
        userpushCheckBox.setChecked(_userpush);
        scheduleCheckBox = (CheckBox) findViewById(R.id.schedulepushCheckBox);
        scheduleCheckBox.setChecked(_schedulepush);

        // setEnabled(false) blocks user changes, but the box keeps the checked value taken from
        // USERPUSH or SCHEDULEPUSH, and onChangeSettingMode still sends it.
        _userpush_enabled = i.getBooleanExtra("USERPUSH_ENABLE", true);
        _schedulepush_enabled = i.getBooleanExtra("SCHEDULEPUSH_ENABLE", true);
        userpushCheckBox.setEnabled(_userpush_enabled);
        scheduleCheckBox.setEnabled(_schedulepush_enabled);
        // Disabled boxes also get gray text so the locked state is visible; findViewById returns
        // the view already held in the field.
        if(!_userpush_enabled)
            ((CheckBox) findViewById(R.id.userpushCheckBox)).setTextColor(getResources().getColor(R.color.nemoahn_gray));
        if(!_schedulepush_enabled)
            ((CheckBox) findViewById(R.id.schedulepushCheckBox)).setTextColor(getResources().getColor(R.color.nemoahn_gray));

        dinActiveHighRadioButton = (RadioButton) findViewById(R.id.din_active_high_radio_button);
        dinActiveLowRadioButton = (RadioButton) findViewById(R.id.din_active_low_radio_button);
        // Only 0 selects active-low. A value of 1, the -1 from a missing extra, or any other value
        // checks active-high; for example, an absent DINACTIVE shows high.
        if(_dinactive == 0)
            dinActiveLowRadioButton.setChecked(true);
        else
            dinActiveHighRadioButton.setChecked(true);
        dinTactOnRadioButton = (RadioButton) findViewById(R.id.din_tact_on_radio_button);
        dinTactOffRadioButton = (RadioButton) findViewById(R.id.din_tact_off_radio_button);
        if(JsonPayload.getDeviceType(_type) == "security")
        {
            dinTactOnRadioButton.setEnabled(false);
            dinTactOffRadioButton.setChecked(true);
        }
        else
        {
            dinTactOnRadioButton.setChecked(_dintact);
            dinTactOffRadioButton.setChecked(!_dintact);
        }
        // The pair is set both ways from one boolean, so one of the two is checked; for example,
        // DINKEEPTIME false checks the disable button.
        dinKeeptimeEnRadioButton = (RadioButton) findViewById(R.id.din_keeptime_en_radio_button);
        dinKeeptimeDisRadioButton = (RadioButton) findViewById(R.id.din_keeptime_dis_radio_button);
        dinKeeptimeEnRadioButton.setChecked(_dinkeeptime);
        dinKeeptimeDisRadioButton.setChecked(!_dinkeeptime);
        doutActiveHighRadioButton = (RadioButton) findViewById(R.id.dout_active_high_radio_button);
        doutActiveLowRadioButton = (RadioButton) findViewById(R.id.dout_active_low_radio_button);
        // Same rule as the input pair: only 0 selects low, so a DOUTACTIVE of -1 shows high.
        if(_doutactive == 0)
            doutActiveLowRadioButton.setChecked(true);
        else
            doutActiveHighRadioButton.setChecked(true);
        doutPulseModeRadioButton = (RadioButton) findViewById(R.id.dout_pulse_radio_button);
        doutNormalModeRadioButton = (RadioButton) findViewById(R.id.dout_normal_radio_button);
        if(JsonPayload.getDeviceType(_type) == "security")
        {
            doutPulseModeRadioButton.setEnabled(false);
            doutNormalModeRadioButton.setChecked(true);
        }
        else
        {
            doutPulseModeRadioButton.setChecked(_doutstyle);
            doutNormalModeRadioButton.setChecked(!_doutstyle);
        }

        ((ImageView) findViewById(R.id.deviceIconImageView)).setImageResource(R.drawable.ic_power_l);
    }

    @Override protected void onResume() {
        super.onResume();
        // Only registers for replies; onPause removes the listener, so replies stop reaching this
        // activity once it leaves the foreground.
        XMPPController.getInstance().addMessageListener(this);
    }
    @Override protected void onPause() {
        super.onPause();
        XMPPController.getInstance().removeMessageListener(this);
    }

    public void onBack(View v) { finish(); }

    @Override public void onMessage(String userId, JsonPacket packet) {
        // A reply is accepted only when it comes from the same user, has type "reply" and matches
        // the device type derived from _type.
        if (!userId.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) return;
        JsonPayload jsonPayload = packet.getPayload();
        String devType = JsonPayload.getDeviceType(_type);
        if (!jsonPayload.getDevType().equalsIgnoreCase(devType)) return;
        int count = jsonPayload.getIndexCount();
        int item;
        // Linear search for the entry whose idx, read through toString and parsed, equals _index.
        // If none matches, item ends equal to count and the reply is dropped.
        for (item = 0; item < count; ++item) {
            HashMap<String, Object> entry = jsonPayload.getIndexItem(item);
            String idxStr = entry.get("idx").toString();
            int idx = Integer.parseInt(idxStr);
            if (idx == _index) break;
        }
        if (item >= count) return;

        // Hides the progress runnable from the superclass for any matching reply; this activity
        // posts no show runnable of its own.
        mainHandler.post(_hideProgressRunnable);

        if(jsonPayload.getCommand().equalsIgnoreCase("getpushmsg")) {
            // Only getpushmsg replies change the UI. The entry goes through the Handler so that
            // the field is set on the main thread's looper.
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, jsonPayload.getIndexItem(item)));
        }
    }

    public void onDone(View v) {
        // The rename is stored with the device index only, with no sub-index. RESULT_OK is set
        // only when the name changed; otherwise the caller gets the default canceled result.
        if(!_deviceName.equals(nameEditText.getText().toString())) {
            _deviceName = nameEditText.getText().toString();
            Database.getInstance().setGatewayChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _deviceName);
            setResult(Activity.RESULT_OK);
        }

        // Sent on every Done, even when no setting changed, because the request always carries the
        // full set of current widget states.
        onChangeSettingMode();

        confirmButton.setText(R.string.btn_ok);

        finish();
    }

    @Override public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Shows "save" while the edited name differs from the one passed in, and "ok" once they
        // match again.
        if(_deviceName.equals(nameEditText.getText().toString())) {
            confirmButton.setText(R.string.btn_ok);
        } else {
            confirmButton.setText(R.string.btn_save);
        }
    }
    @Override public void afterTextChanged(Editable editable) {}

    public void onChangeSettingMode() {
        HashMap<String, Object> modeInfo = new HashMap<>();
        // Unlike push-message requests, this index entry carries the settings directly, with no
        // switches list, e.g. {"idx": 4, "userpush": true, "systempush": true, "schedulepush":
        // false, "dintact": false, "dinactive": 1, "doutstyle": true, "doutactive": 0,
        // "dinkeeptime": false}.
        modeInfo.put("idx", Integer.valueOf(_index));
        modeInfo.put("userpush", userpushCheckBox.isChecked());
        modeInfo.put("systempush", true);
        modeInfo.put("schedulepush", scheduleCheckBox.isChecked());
        modeInfo.put("dintact", dinTactOnRadioButton.isChecked());
        // Active levels go out as the numbers 1 for high and 0 for low, matching the int extras,
        // while the mode choices go out as booleans.
        modeInfo.put("dinactive", dinActiveHighRadioButton.isChecked() ? 1 : 0);
        // doutstyle is true only when the pulse button is checked; otherwise it is false.
        modeInfo.put("doutstyle", doutPulseModeRadioButton.isChecked());
        modeInfo.put("doutactive", doutActiveHighRadioButton.isChecked() ? 1 : 0);
        modeInfo.put("dinkeeptime", dinKeeptimeEnRadioButton.isChecked());

        JsonPayload controlPayload = new JsonPayload();
        controlPayload.setDevType(JsonPayload.getDeviceType(_type));
        controlPayload.setCommand("setmode");
        controlPayload.addIndex(modeInfo);

        JsonPacket controlPacket = new JsonPacket();
        controlPacket.setType("request");
        controlPacket.setPayload(controlPayload);

        XMPPController.getInstance().sendMessage(_user, controlPacket, null);
    }
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            HashMap<String, Object> switchInfo = (HashMap<String, Object>) msg.obj;
            List<Map<String, Object>> switches = (List<Map<String, Object>>) switchInfo.get("switches");
            // Each switch entry overwrites the field, so the last entry's msg is shown, and an
            // entry without "msg" leaves the field empty.
            for(Map<String, Object> sw : switches) {
                int swidx = (Integer) (sw.get("swidx"));
                String pushMsg = (String) sw.get("msg");
                pushEditText.setText(pushMsg);
            }
            // Returning false also lets the Handler's own handleMessage run, and this Handler does
            // not override it.
            return false;
        }
    });
}
