/*
 * Shows one sub-device of a disinfection unit, lets the user rename it and edit its push message
 * and three push flags, and sends the edits to the unit over XMPP. On resume it registers for XMPP
 * messages and shows a wait indicator. It keeps a runnable that asks for the stored push message
 * with a "getpushmsg" request. onMessage accepts only the matching reply, hides the indicator and
 * passes the result through statePacketHandler, which fills the message field. onDone saves a
 * changed name to the local database, then sends "setpushmsg" and "setmode" requests and closes
 * the screen.
 */
package com.veldanex.nemoahn.unit;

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
import android.widget.EditText;
import android.widget.ImageView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.SuperActivity;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisinfectionSubDeviceInfoActivity extends SuperActivity implements TextWatcher, XMPPController.OnMessageListener {

    /**
     * Device index, sub-device index and type code from the intent. _type is turned into the
     * device-type string that every request carries and that replies are checked against.
     */
    int _index;
    int _subIndex;
    int _type;
    String _user;
    String _deviceName;
    private CheckBox  userpushCheckBox;
    private CheckBox schedulepushCheckBox;
    private CheckBox systemCheckBox;
    EditText pushEditText;
    private boolean _schedulepush;
    private boolean _userpush;
    private boolean _systempush;


    Button confirmButton;
    EditText nameEditText;
    private boolean _userpush_enabled = true;
    /**
     * Built during construction, so it runs handleMessage on the thread that created the activity.
     * That lets pushEditText be set there whatever thread onMessage is called on. It expects
     * msg.obj to be the matched index item, whose "roomcons" list holds maps with "msg" strings.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
            List<Map<String, Object>> rcons = (List<Map<String, Object>>) map.get("roomcons");
            for (Map<String, Object> r : rcons) {
                ((Integer) r.get("rcidx")).intValue();
                final String pushmsg = (String) r.get("msg");
                // Every entry overwrites the field, so with several entries the last one's message
                // is shown.
                pushEditText.setText(pushmsg);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.disinfection_child_dev_info_activity);

        confirmButton = (Button) findViewById(R.id.confirmButton);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        // A missing INDEX or SUB_INDEX defaults to 1, and a missing TYPE defaults to 255.
        _index = intent.getIntExtra("INDEX", 1);
        _subIndex = intent.getIntExtra("SUB_INDEX", 1);
        _deviceName = intent.getStringExtra("DEVICE_NAME");
        _type = intent.getIntExtra("TYPE", 255);

        _schedulepush = intent.getBooleanExtra("SCHEDULEPUSH", false);
        _userpush = intent.getBooleanExtra("USERPUSH", false);
        _systempush = intent.getBooleanExtra("SYSTEMPUSH", false);



        nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
        nameEditText.setText(_deviceName);
        // Registers the activity as the name field's watcher, so onTextChanged can relabel the
        // confirm button.
        nameEditText.addTextChangedListener(this);

        pushEditText = (EditText) findViewById(R.id.user_pushmsg);

        schedulepushCheckBox = (CheckBox) findViewById(R.id.schedulepushCheckBox);
        schedulepushCheckBox.setChecked(_schedulepush);

        userpushCheckBox = (CheckBox) findViewById(R.id.userpushCheckBox);
        userpushCheckBox.setChecked(_userpush);

        systemCheckBox = (CheckBox) findViewById(R.id.systempushCheckBox);
        systemCheckBox.setChecked(_systempush);


        ImageView deviceIconImageView = (ImageView) findViewById(R.id.deviceIconImageView);
        deviceIconImageView.setImageResource(R.drawable.ic_security_l);

        // Kept in an inherited field. It encodes {idx: _index, roomcons: [{rcidx: _subIndex}]} and
        // asks the unit for that sub-device's push message. For example, index 3 and sub-index 2
        // send idx 3 with rcidx 2.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                // JSON_PAYLOAD( 단말-디바이스-인덱스 ) 인코딩
                Map<String, Object> room = new HashMap<String, Object>();
                room.put("rcidx", _subIndex);
                List<Map<String, Object>> roomCons = new ArrayList<Map<String, Object>>();
                roomCons.add(room);

                HashMap<String, Object> deviceindex = new HashMap<String, Object>();
                deviceindex.put("idx", _index);
                deviceindex.put("roomcons", roomCons);

                JsonPayload payload = new JsonPayload();
                payload.setDevType(JsonPayload.getDeviceType(_type));
                payload.setCommand("getpushmsg");
                payload.addIndex(deviceindex);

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
        // Registered here and removed in onPause, so replies are only handled while the screen is
        // in front and the listener is never added twice.
        XMPPController.getInstance().addMessageListener(this);
        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XMPPController.getInstance().removeMessageListener(this);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onMessage(String who, JsonPacket packet) {
        // 다른 사용자로부터의 메시지이면, 무시한다.
        if (!who.equals(_user)) return;

        // 응답 패킷이 아니면, 무시한다.
        if (!packet.getType().equalsIgnoreCase("reply")) return;

        // 해당 장치 종류의 응답이 아니면, 무시한다.
        JsonPayload payload = packet.getPayload();
        // A reply must pass all three checks, in order: it comes from _user, it has type "reply",
        // and its device type matches _type.
        if (!payload.getDevType().equalsIgnoreCase(JsonPayload.getDeviceType(_type))) return;

        // 해당 장치의 응답이 아니면, 무시한다.
        int indexItemIndex = -1;
        for (int i=0 ; i<payload.getIndexCount() ; i++) {
            // JSON_PAYLOAD( 단말-디바이스-인덱스 ) 디코딩
            HashMap<String, Object> indexItem = payload.getIndexItem(i);
            // idx is read through its string form, so it has to be integer text. Only idx is
            // compared, not rcidx, so any reply for this device index passes.
            int index = Integer.parseInt(indexItem.get("idx").toString());
            if (index == _index) { indexItemIndex = i; break; }
        }
        if (indexItemIndex < 0) return;

        // 기다리는 창을 내린다.
        mainHandler.post(_hideProgressRunnable);

        // 결과를 처리하다.
        if (payload.getCommand().equalsIgnoreCase("getpushmsg")) {
            // 메시지는 적당한 컴포넌트에게 전달하고,
            this.statePacketHandler.sendMessage(this.statePacketHandler.obtainMessage(0, payload.getIndexItem(indexItemIndex)));
            return;
        }
    }

    public void onDone(View view) {
        // The name is saved, and RESULT_OK set, only when the text differs from the name the
        // screen opened with. Otherwise no result is set.
        if (!_deviceName.equals(nameEditText.getText().toString())) {
            _deviceName = nameEditText.getText().toString();
            Database.getInstance().setSubDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _subIndex, _deviceName);
            // 결과를 리턴한다.
            setResult(RESULT_OK);
        }

        // Both requests are sent on every confirm, changed or not. The activity then finishes
        // without waiting for any reply.
        onChangePushMsg();
        onChangeSettingMode();

        confirmButton.setText(R.string.btn_ok);

        // 액티비티를 종료한다.
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, if the screen opened with "Room A" and the field now reads "Room B", the
        // button shows Save. Typing back "Room A" shows OK again.
        if (_deviceName.equals(nameEditText.getText().toString())) {
            confirmButton.setText(R.string.btn_ok);
        } else {
            confirmButton.setText(R.string.btn_save);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void onChangePushMsg() {
        String msg = pushEditText.getText().toString();
        // An empty message field sends nothing, so the stored message stays as it was.
        if (msg.length() < 1) {
            return;
        }

        // JSON_PAYLOAD( 단말-디바이스-인덱스-푸쉬메시지 ) 인코딩
        Map<String, Object> room = new HashMap<String, Object>();
        // For example, index 3, sub-index 2 and text "Hi" send idx 3 with roomcons [{rcidx 2, msg
        // "Hi"}] under the command "setpushmsg".
        room.put("rcidx", _subIndex);
        room.put("msg", msg);
        List<Map<String, Object>> roomCons = new ArrayList<Map<String, Object>>();
        roomCons.add(room);

        HashMap<String, Object> deviceindex = new HashMap<String, Object>();
        deviceindex.put("idx", _index);
        deviceindex.put("roomcons", roomCons);

        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(_type));
        payload.setCommand("setpushmsg");
        payload.addIndex(deviceindex);

        // JsonPacket{REQUEST, payload} 서버에 보내기
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

    }

    public void onChangeSettingMode() {


        // JSON_PAYLOAD( 단말-디바이스-인덱스-푸쉬설정 ) 인코딩
        HashMap<String, Object> deviceindex = new HashMap<String, Object>();
        deviceindex.put("idx", _index);
        // The current checkbox states are sent every time, even when none of them changed from the
        // values passed in the intent.
        deviceindex.put("schedulepush", schedulepushCheckBox.isChecked());
        deviceindex.put("userpush", userpushCheckBox.isChecked());
        deviceindex.put("systempush", systemCheckBox.isChecked());


        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(_type));
        payload.setCommand("setmode");
        payload.addIndex(deviceindex);

        // JsonPacket{REQUEST, payload} 서버에 보내기
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

}
