/*
 * Lets the user rename one switch of a device and edit the push message tied to that switch.
 * onCreate reads the user, device index, switch sub-index, name and type from the launching
 * Intent, then builds a runnable that sends a "getpushmsg" request. onResume registers for XMPP
 * replies, posts the progress runnable and calls requestDeviceState. A matching reply passes
 * through onMessage to statePacketHandler, which fills the push-message field on the main thread.
 * onDone stores a changed name in the Database, sends a "setpushmsg" request when the field is not
 * empty, and finishes.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralIOPushMsgSettingActivity extends DeviceSuperActivity implements TextWatcher, XMPPController.OnMessageListener {
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
    String _user;
    String _deviceName;
    int _index;
    int _subIndex;
    int _type;
    Button confirmButton;
    EditText nameEditText;
    TextView titlePushMsg;
    EditText pushEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.generalio_pushmsg_setting_activity);

        confirmButton = (Button) findViewById(R.id.confirmButton);

        Intent i = getIntent();
        _user = i.getStringExtra("USER");
        // Missing INDEX or SUB_INDEX extras leave -1, and that value goes unchecked into the title
        // and into every request's "idx" or "swidx".
        _index = i.getIntExtra("INDEX", -1);
        _subIndex = i.getIntExtra("SUB_INDEX", -1);
        _deviceName = i.getStringExtra("DEVICE_NAME");
        _type = i.getIntExtra("TYPE", 255);

        settingStates = new SparseArray<>();

        nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
        nameEditText.setText(_deviceName);
        nameEditText.addTextChangedListener(this);
        if (_type == 32)
            nameEditText.setFocusable(true);
        pushEditText = (EditText) findViewById(R.id.user_pushmsg);
        titlePushMsg = (TextView) findViewById((R.id.titleUserPushmsg));
        // The sub-index is appended to the resource string as a number, so sub-index 2 shows the
        // string followed by "2".
        titlePushMsg.setText(getResources().getString(R.string.text_set_userpush_msg_input) + _subIndex);

        ((ImageView) findViewById(R.id.deviceIconImageView)).setImageResource(JsonPayload.getDeviceIconLarge(_type));

        // Assigned to a field declared in the superclass. For index 3 and sub-index 2 it sends an
        // index entry of {"idx": 3, "switches": [{"swidx": 2}]}, asking for that single switch's
        // push message.
        _loadDeviceStateRunnable = new Runnable() {
            @Override public void run() {
                HashMap<String, Object> switchInfo = new HashMap<>();
                switchInfo.put("swidx", _subIndex);

                List<HashMap<String, Object>> switches = new ArrayList<>();
                switches.add(switchInfo);

                HashMap<String, Object> requestIndex = new HashMap<>();
                requestIndex.put("idx", _index);
                requestIndex.put("switches", switches);

                JsonPayload payload = new JsonPayload();
                payload.setDevType(JsonPayload.getDeviceType(_type));
                payload.setCommand("getpushmsg");
                payload.addIndex(requestIndex);

                JsonPacket packet = new JsonPacket();
                packet.setType("request");
                packet.setPayload(payload);

                XMPPController.getInstance().sendMessage(_user, packet, null);
            }
        };
    }

    @Override protected void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so replies reach this activity only
        // while it is in the foreground, and the state is requested again on every resume.
        XMPPController.getInstance().addMessageListener(this);
        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
    }
    @Override protected void onPause() {
        super.onPause();
        XMPPController.getInstance().removeMessageListener(this);
    }

    public void onBack(View v) { finish(); }

    @Override public void onMessage(String userId, JsonPacket packet) {
        // A reply is accepted only when it comes from the same user, has type "reply" and carries
        // the device type derived from _type; anything else returns before any UI is touched.
        if (!userId.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) return;
        JsonPayload jsonPayload = packet.getPayload();
        String devType = JsonPayload.getDeviceType(_type);
        if (!jsonPayload.getDevType().equalsIgnoreCase(devType)) return;
        int count = jsonPayload.getIndexCount();
        int item;
        // Linear search for the index entry whose idx equals _index. The idx is read through
        // toString and then parsed, so an Integer 3 and a String "3" both match. If no entry
        // matches, item ends equal to count and the reply is dropped.
        for (item = 0; item < count; ++item) {
            HashMap<String, Object> entry = jsonPayload.getIndexItem(item);
            String idxStr = entry.get("idx").toString();
            int idx = Integer.parseInt(idxStr);
            if (idx == _index) break;
        }
        if (item >= count) return;

        // Progress is hidden for any reply for this device and index, whatever its command; only
        // getpushmsg replies update the field.
        mainHandler.post(_hideProgressRunnable);

        if(jsonPayload.getCommand().equalsIgnoreCase("getpushmsg")) {
            // Views are updated through statePacketHandler rather than here. That Handler is built
            // in a field initializer, so it is bound to the looper of the thread that constructs
            // the activity, which is the main thread.
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, jsonPayload.getIndexItem(item)));
        }
    }

    public void onDone(View v) {
        // The name is saved only when it differs from the one passed in. RESULT_OK is set only in
        // that case, so if only the message changed, the caller gets the default canceled result.
        if(!_deviceName.equals(nameEditText.getText().toString())) {
            _deviceName = nameEditText.getText().toString();
            Database.getInstance().setSubDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _subIndex, _deviceName);
            setResult(Activity.RESULT_OK);
        }

        // Runs after any rename and before finish, whether or not the name changed.
        onChangePushMsg();

        confirmButton.setText(R.string.btn_ok);

        finish();
    }

    @Override public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The label reads "save" while the edited name differs from the original and goes back to
        // "ok" when the same value is typed back.
        if(_deviceName.equals(nameEditText.getText().toString())) {
            confirmButton.setText(R.string.btn_ok);
        } else {
            confirmButton.setText(R.string.btn_save);
        }
    }
    @Override public void afterTextChanged(Editable editable) {}

    public void onChangePushMsg() {
        String pushMsg = pushEditText.getText().toString();
        // An empty field sends nothing, so this screen cannot set the device's message to an empty
        // string.
        if (pushMsg.length() < 1) return;
        HashMap<String, Object> modeInfo = new HashMap<>();
        // The request has the same shape as the load request plus "msg", e.g. {"idx": 3,
        // "switches": [{"swidx": 2, "msg": "Door open"}]}.
        modeInfo.put("swidx", Integer.valueOf(_subIndex));
        modeInfo.put("msg", pushMsg);
        List<HashMap<String, Object>> switchList = new ArrayList<>();
        switchList.add(modeInfo);

        HashMap<String, Object> requestIdx = new HashMap<>();
        requestIdx.put("idx", _index);
        requestIdx.put("switches", switchList);

        JsonPayload controlPayload = new JsonPayload();
        controlPayload.setDevType(JsonPayload.getDeviceType(_type));
        controlPayload.setCommand("setpushmsg");
        controlPayload.addIndex(requestIdx);

        JsonPacket controlPacket = new JsonPacket();
        controlPacket.setType("request");
        controlPacket.setPayload(controlPayload);

        XMPPController.getInstance().sendMessage(_user, controlPacket, null);
    }
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            HashMap<String, Object> switchInfo = (HashMap<String, Object>) msg.obj;
            List<Map<String, Object>> switches = (List<Map<String, Object>>) switchInfo.get("switches");
            // Each switch entry overwrites the field, so when there are several entries the last
            // one's msg is shown. An entry without "msg" sets null, which leaves the field empty.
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
