/*
 * Shows and edits the settings of one fire-damper sub-device addressed over XMPP. onCreate reads
 * the peer, device index, sub-index, type and three stored setting values from the Intent, fills
 * three spinners from fixed 5-step lists and builds a runnable that sends a getpushmsg request.
 * onResume registers this activity as a message listener and calls requestDeviceState. onMessage
 * keeps only replies from the same peer, device type and idx, and passes getpushmsg results to
 * statePacketHandler, which fills the push message field. onDone sends a setstate request for the
 * spinner values and a setpushmsg request for the typed text, then finishes.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireDamperSubDeviceInfoActivity extends DeviceSuperActivity implements TextWatcher, XMPPController.OnMessageListener {

    /**
     * XMPP peer that every request is sent to and that every accepted reply must come from.
     */
    String _user;
    /**
     * Device idx placed in each request and matched against the idx of each reply item.
     */
    int _index;
    int _type;
    /**
     * swidx sent in the single switch entry of the getpushmsg and setpushmsg requests.
     */
    int _subIndex;
    String _deviceName;

    TextView nameTextVeiw;
    Button confirmButton;
    EditText pushEditText;

    private Spinner waitingtimeSpinner;
    private Spinner sethightempSpinner;
    private Spinner setfiretempSpinner;
    List<Integer> spinnerListTemp = new ArrayList<Integer>();
    List<Integer> spinnerListMinute = new ArrayList<Integer>();

    private int _auto_time;
    /**
     * Current setting values. They start from the Intent extras (-1 when absent), are overwritten
     * by the spinner listeners, and are sent by onChangeSettingMode.
     */
    private int _waiting_time;
    private int _sethightemp;
    private int _setfiretemp;

    // Positions of the stored values in the spinner lists, -1 when off the grid or missing.
    private int _waitingIndex;
    private int _hightempIndex;
    private int _firetempIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.firedamper_child_dev_info_activity);

        this.confirmButton = (Button)this.findViewById(R.id.confirmButton);

        Intent intent = this.getIntent();
        this._user = intent.getStringExtra("USER");
        // Default is -1 when the extra is absent; onMessage then accepts only reply items whose
        // idx is -1.
        this._index = intent.getIntExtra("INDEX", -1);
        this._subIndex = intent.getIntExtra("SUB_INDEX", 1);
        this._deviceName = intent.getStringExtra("DEVICE_NAME");
        // Default used both for the icon lookup and for the devType string of every request and
        // reply check.
        this._type = intent.getIntExtra("TYPE", 0xFF);

        this._waiting_time = intent.getIntExtra("SETWAITING_TIME", -1);
        this._sethightemp = intent.getIntExtra("SETHIGHTEMP", -1);
        this._setfiretemp = intent.getIntExtra("SETFIRETEMP", -1);

        this.nameTextVeiw = (TextView)this.findViewById(R.id.deviceNameTextView);
        this.nameTextVeiw.setText(this._deviceName);

        this.pushEditText = (EditText)this.findViewById(R.id.user_pushmsg);

        ImageView iconImageView = (ImageView)this.findViewById(R.id.deviceIconImageView);
        iconImageView.setImageResource(JsonPayload.getDeviceIconLarge(_type));

        waitingtimeSpinner = (Spinner) findViewById(R.id.waitingtimeSpinner);
        sethightempSpinner = (Spinner) findViewById(R.id.sethightempSpinner);
        setfiretempSpinner = (Spinner) findViewById(R.id.setfiretempSpinner);


        // Temperature choices are 30, 35, ..., 110, which gives 17 entries, so a stored 45 lands
        // at index (45-30)/5 = 3.
        for(int i=30; i<=110; i=i+5) {
            spinnerListTemp.add(i);
        }

        // Minute choices are 5, 10, ..., 240, which gives 48 entries.
        for(int i=5; i<=240; i=i+5){
            spinnerListMinute.add(i);
        }

        ArrayAdapter<Integer> waitingtimeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,spinnerListMinute);
        waitingtimeSpinner.setAdapter(waitingtimeAdapter);
        // indexOf compares boxed Integers by value, so a stored 45 gives index 8. A value off the
        // 5-step grid, such as 47, or the -1 default gives -1.
        _waitingIndex = spinnerListMinute.indexOf(_waiting_time);
        waitingtimeSpinner.setSelection(_waitingIndex);
        ArrayAdapter<Integer> sethightempAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,spinnerListTemp);
        sethightempSpinner.setAdapter(sethightempAdapter);
        _hightempIndex = spinnerListTemp.indexOf(_sethightemp);
        sethightempSpinner.setSelection(_hightempIndex);
        // 온도 목록 어댑터를 두 스피너가 함께 사용
        setfiretempSpinner.setAdapter(sethightempAdapter);
        // Looks up in the same spinnerListTemp as the high-temperature spinner, because the two
        // spinners share one adapter.
        _firetempIndex = spinnerListTemp.indexOf(_setfiretemp);
        setfiretempSpinner.setSelection(_firetempIndex);

        // 대기 시간 선택
        waitingtimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is an Integer, so its string form parses straight back; the field then
                // holds the chosen value for onChangeSettingMode.
                _waiting_time = Integer.parseInt(waitingtimeSpinner.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // 고온 설정 온도 선택
        sethightempSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                _sethightemp = Integer.parseInt(sethightempSpinner.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // 화재 설정 온도 선택
        setfiretempSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                _setfiretemp = Integer.parseInt(setfiretempSpinner.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Request body is one idx item for _index whose switches list holds a single entry with
        // swidx _subIndex, sent as a getpushmsg request; its reply is matched in onMessage.
        this._loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> switchItem = new HashMap<String, Object>();
                switchItem.put("swidx", _subIndex);

                List<Map<String, Object>> switchArray = new ArrayList<Map<String, Object>>();
                switchArray.add(switchItem);

                HashMap<String, Object> indexItem = new HashMap<String, Object>();
                indexItem.put("idx", _index);
                indexItem.put("switches", switchArray);

                JsonPayload payload = new JsonPayload();
                payload.setDevType(JsonPayload.getDeviceType(_type));
                payload.setCommand("getpushmsg");
                payload.addIndex(indexItem);

                JsonPacket packet = new JsonPacket();
                packet.setType("request");
                packet.setPayload(payload);

                XMPPController.getInstance().sendMessage(_user, packet, null); // (3) 메세지 전달
            }
        };
    }

    @Override
    protected void onResume() {
        // The listener is registered below before the request is sent, so a reply that arrives
        // quickly is still delivered to onMessage.
        super.onResume();

        //(1)
        XMPPController.getInstance().addMessageListener(this);

        //(2)
        this.requestDeviceState();
    }

    @Override
    protected void onPause() {
        // Removing the listener here means replies that arrive while paused, or after finish, are
        // not handled.
        super.onPause();

        // (4)
        XMPPController.getInstance().removeMessageListener(this);
    }

    /***************************************************************************
     *
     * UI Handler
     *
     **************************************************************************/

    /**
     * 뒤로가기 버튼
     */
    public void onBack(View v) {
        this.finish();
    }

    /**
     * 적용 버튼
     */
    public void onDone(View v) {
        // Settings go first, then the push message. Each call returns without sending when it has
        // nothing to send, and neither waits for a reply, because finish follows at once and
        // onPause then removes the listener.
        this.onChangeSettingMode();
        this.onChangePushMsg();

        this.confirmButton.setText(R.string.btn_ok);
        this.finish();
    }

    /***************************************************************************
     *
     * Logic
     *
     * 1. XMPPController에 MessageListener를 추가한다.
     * 2. 패킷을 전달한다.
     * 3. XMPPController.onMessage()가 호출된다.
     * 4. XMPPController에 MessageListener를 삭제한다.
     *
     **************************************************************************/

    /**
     * 대기 시간, 고온 설정 온도, 화재 설정 온도 설정
     *
     * (2)
     */
    public void onChangeSettingMode() {

        HashMap<String, Object> indexItem = new HashMap<String, Object>();
        // The map starts with only idx, so a size of 1 after the three checks below means no
        // setting qualified.
        indexItem.put("idx", _index);
        // A spinner that could not show its stored value and was left on its fallback item holds
        // no real setting, so that value is left out and the device keeps its own.
        if (_waitingIndex >= 0 || waitingtimeSpinner.getSelectedItemPosition() > 0) indexItem.put("waiting_time", _waiting_time);
        // Because the test is > 0, choosing the first item (30) on a spinner whose stored value
        // was missing cannot be told apart from the fallback, so it is not sent.
        if (_hightempIndex >= 0 || sethightempSpinner.getSelectedItemPosition() > 0) indexItem.put("sethightemp", _sethightemp);
        if (_firetempIndex >= 0 || setfiretempSpinner.getSelectedItemPosition() > 0) indexItem.put("setfiretemp", _setfiretemp);
        // For example, a stored waiting time of 45 (index 8) with both temperatures missing and
        // their spinners at position 0 adds only waiting_time, so the size is 2 and the request is
        // sent. With all three missing and untouched, the size stays 1 and nothing is sent.
        if (indexItem.size() == 1) return;


        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(_type));
        payload.setCommand("setstate");
        payload.addIndex(indexItem);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null); // (3)
    }

    /**
     * (3)
     */
    @Override
    public void onMessage(String from, JsonPacket packet) {

        // 상대가 아니거나 적합한 패킷 타입이 아니면 무시한다.
        if (!from.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
            return;
        }

        JsonPayload payload = packet.getPayload();
        // 디바이스 타입이 틀리면 무시한다.
        if (!payload.getDevType().equalsIgnoreCase(JsonPayload.getDeviceType(_type))) {
            return;
        }

        // Holds the position of the first reply item whose idx equals _index, or -1 if none
        // matches.
        int deviceIndex = -1;
        for (int i = 0; i < payload.getIndexCount(); i++) {
            Map<String, Object> indexItem = payload.getIndexItem(i);
            // Parsing the string form accepts any value whose text is a plain integer, whether the
            // JSON layer gives a number or a string.
            int index = Integer.parseInt(indexItem.get("idx").toString());
            if (index == _index) {
                deviceIndex = i;
                break;
            }
        }

        // A reply for another device returns here, before the progress bar is hidden.
        if (deviceIndex < 0) return;

        // Progress Bar 숨기기

        this.mainHandler.post(this._hideProgressRunnable);

        if (payload.getCommand().equalsIgnoreCase("getpushmsg")) {
            // obtainMessage(0, item) carries the matched index map to statePacketHandler. That
            // handler was created with the activity, so it runs on the main thread's looper, where
            // the EditText can be updated.
            this.statePacketHandler.sendMessage(this.statePacketHandler.obtainMessage(0, payload.getIndexItem(deviceIndex)));
        }
    }

    /**
     * 디바이스 스테이트 패킷 핸들러
     */
    @SuppressWarnings("all")
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {

            // The map is the reply index item for _index. Its switches list is cast without
            // checks, so it must hold maps carrying swidx and msg.
            Map<String, Object> payload = (HashMap) msg.obj;

            List<Map<String, Object>> switches = (List<Map<String, Object>>) payload.get("switches");
            // Each switch entry overwrites the field, so when there are several entries the last
            // one's msg is shown.
            for (Map<String, Object> itot : switches) {
                int offset = (Integer) itot.get("swidx");
                String Msg = (String) itot.get("msg");
                pushEditText.setText(Msg);
            }

            // Returning false lets Handler.handleMessage run as well; for a plain Handler it does
            // nothing.
            return false;
        }
    });

    /**
     * 입력한 푸시 메시지 설정 (비어 있으면 보내지 않음)
     *
     * (2)
     */
    public void onChangePushMsg() {

        // An empty field sends nothing, so this screen cannot clear a push message; any non-empty
        // text, even spaces, is sent.
        String pushMsg = this.pushEditText.getText().toString();
        if (pushMsg.length() < 1) return;

        // Same shape as the getpushmsg request, with msg added to the single switch entry.
        HashMap<String, Object> switchItem = new HashMap<String, Object>();
        switchItem.put("swidx", _subIndex);
        switchItem.put("msg", pushMsg);

        List<Map<String, Object>> switchArray = new ArrayList<Map<String, Object>>();
        switchArray.add(switchItem);

        HashMap<String, Object> indexItem = new HashMap<String, Object>();
        indexItem.put("idx", _index);
        indexItem.put("switches", switchArray);

        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(_type));
        payload.setCommand("setpushmsg");
        payload.addIndex(indexItem);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null); // (3)
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
