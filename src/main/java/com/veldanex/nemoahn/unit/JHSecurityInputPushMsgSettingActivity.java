/*
 * Shows and edits one security input's display name and its user push message, for the channel
 * picked by the INDEX and SUB_INDEX extras. Each time the screen resumes it registers for XMPP
 * replies, shows a progress indicator and calls requestDeviceState, while the runnable built in
 * onCreate sends a "getpushmsg" request to the user. A matching reply hides the progress and goes
 * through statePacketHandler, which fills the message field. Pressing done saves a changed name to
 * the local Database, sends the message text back as "setpushmsg" and closes the screen.
 */
package com.veldanex.nemoahn.unit;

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

public class JHSecurityInputPushMsgSettingActivity extends DeviceSuperActivity implements TextWatcher, XMPPController.OnMessageListener {
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

    String _user;
    int _index;
    int _subIndex;
    String _deviceName;
    int _type;

    EditText nameEditText;
    Button confirmButton;

    EditText pushEditText;
    TextView titlePushMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature to be called before setContentView, so these two
        // calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.generalio_pushmsg_setting_activity);

        confirmButton = (Button) findViewById(R.id.confirmButton);
        Intent i = getIntent();

        // Missing extras fall back to -1 for both indices and 0xFF for the type; DEVICE_NAME has
        // no fallback, and onDone and onTextChanged call equals on it, so it must be supplied.
        _user = i.getStringExtra("USER");
        _index = i.getIntExtra("INDEX", -1);

        _subIndex = i.getIntExtra("SUB_INDEX", -1);
        _deviceName = i.getStringExtra("DEVICE_NAME");
        _type = i.getIntExtra("TYPE", 0xFF);

        settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();

        nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
        nameEditText.setText(_deviceName);
        // The listener is attached after setText, so filling in the stored name does not fire
        // onTextChanged and the button keeps its initial label.
        nameEditText.addTextChangedListener(this);

        if(_type == 32){
            nameEditText.setFocusable(true);
        }

        pushEditText = (EditText) findViewById(R.id.user_pushmsg);
        titlePushMsg = (TextView) findViewById(R.id.titleUserPushmsg);

        titlePushMsg.setText(getResources().getString(R.string.jh_text_set_userpush_msg_input));

        ImageView iv = (ImageView) findViewById(R.id.deviceIconImageView);
        iv.setImageResource(JsonPayload.getDeviceIconLarge(_type));

        // Builds a payload of the form {idx, switches:[{swidx}]}; with _index 3 and _subIndex 1 it
        // asks for the message of channel 1 on input 3.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                List switchList = new ArrayList();
                Map switchItem = new HashMap();
                switchItem.put("swidx", _subIndex);

                switchList.add(switchItem);

                Map indexItem = new HashMap();
                indexItem.put("idx", _index);
                indexItem.put("switches", switchList);

                JsonPayload p = new JsonPayload();
                p.setDevType(JsonPayload.getDeviceType(_type));
                p.setCommand("getpushmsg");
                p.addIndex(indexItem);

                JsonPacket pa = new JsonPacket();
                pa.setType("request");
                pa.setPayload(p);

                XMPPController.getInstance().sendMessage(_user, pa, null);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering here and removing in onPause means replies are handled only while this
        // screen is in the foreground.
        XMPPController.getInstance().addMessageListener(this);

        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        XMPPController.getInstance().removeMessageListener(this);
    }

    public void onBack(View v){
        finish();
    }

    @Override
    public void onMessage(String from, JsonPacket packet) {
        // Replies are accepted only from the same user, with type "reply" and the same device
        // type, compared without regard to case.
        if (!from.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
            return;
        }

        JsonPayload payload = packet.getPayload();
        if (!payload.getDevType().equalsIgnoreCase(JsonPayload.getDeviceType(_type))) {
            return;
        }

        int indexCheckPos = -1;
        for (int i = 0; i < payload.getIndexCount(); i++) {
            HashMap indexItem = (HashMap) payload.getIndexItem(i);

            // Parsing the string form accepts idx sent either as a number or as a numeric string;
            // any other value throws NumberFormatException.
            int index = Integer.parseInt(indexItem.get("idx").toString());
            if (index == _index) {
                indexCheckPos = i;

                break;
            }
        }

        // If no entry matches _index, the reply is ignored and the progress indicator stays
        // visible.
        if (indexCheckPos < 0) {
            return;
        }

        mainHandler.post(_hideProgressRunnable);

        if (payload.getCommand().equalsIgnoreCase("getpushmsg")) {
            // The matched index map goes through statePacketHandler, so the field is updated on
            // the main looper whatever thread delivers onMessage.
            statePacketHandler.sendMessage(
                    statePacketHandler.obtainMessage(0, payload.getIndexItem(indexCheckPos)));
        }
    }

    public void onDone(View v){
        // A name is saved only when the text differs from the last known name, and only then does
        // the caller get RESULT_OK.
        if(!_deviceName.equals(nameEditText.getText().toString())) {
            _deviceName = nameEditText.getText().toString();

            Database.getInstance().setSubDeviceInputName(_user, JsonPayload.getDeviceType(_type), _index, _subIndex, _deviceName);

            setResult(RESULT_OK);
        }

        // The push message is sent on every done press, whether or not the name changed.
        onChangePushMsg();

        confirmButton.setText(R.string.btn_ok);

        finish();
    }

    /**
     * Created with no Looper while the activity is built on the main thread, so handleMessage runs
     * on the UI thread.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            HashMap m = (HashMap) msg.obj;

            List<Map> switchList = (List<Map>) m.get("switches");

            // Only the entry whose "swidx" matches _subIndex sets the text; a null msg clears the
            // field.
            for (Map switchItem : switchList) {
                // Expects swidx to arrive as an Integer; any other type throws ClassCastException.
                int swIdx = (Integer) switchItem.get("swidx");
                String userMsg = (String) switchItem.get("msg");

                if (swIdx == _subIndex) {
                    pushEditText.setText(userMsg);
                }
            }

            // Returning false also passes the message on to Handler.handleMessage.
            return false;
        }
    });

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The label shows "ok" while the text equals the saved name and "save" once it differs;
        // typing back the original name turns it back to "ok".
        if(_deviceName.equals(nameEditText.getText().toString())) {
            confirmButton.setText(R.string.btn_ok);
        } else {
            confirmButton.setText(R.string.btn_save);
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }

    public void onChangePushMsg(){
        String msg = pushEditText.getText().toString();

        // Empty text sends nothing, so the message cannot be cleared from here; "Door" with
        // _subIndex 1 and _index 3 sends {idx:3, switches:[{swidx:1, msg:"Door"}]}.
        if(msg.length() < 1)
            return ;

        List switchList = new ArrayList();
        Map switchItem = new HashMap();

        switchItem.put("swidx", _subIndex);
        switchItem.put("msg", msg);

        switchList.add(switchItem);

        Map indexItem = new HashMap();
        indexItem.put("idx", _index);
        indexItem.put("switches", switchList);

        JsonPayload p = new JsonPayload();
        p.setDevType(JsonPayload.getDeviceType(_type));
        p.setCommand("setpushmsg");
        p.addIndex(indexItem);

        JsonPacket pa = new JsonPacket();
        pa.setType("request");
        pa.setPayload(p);

        XMPPController.getInstance().sendMessage(_user, pa, null);
    }
}
