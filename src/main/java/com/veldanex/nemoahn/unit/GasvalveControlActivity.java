/*
 * Controls one gas valve over XMPP and shows its state. onResume registers this activity as a
 * message listener, shows the progress bar and calls requestDeviceState, whose runnable sends a
 * gasvalve getstate request. onMessage accepts only replies from _user, of devType gasvalve, with
 * a matching idx; it hides the progress bar and passes getstate results to statePacketHandler.
 * That handler stores the connection and open flags and refreshes the operating time text, the
 * switch and the schedule button. User actions go through setDeviceState, which records the value,
 * sends a setstate request and asks for state again, so the screen is redrawn from the next reply.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.GasvalveTimerDialog;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;
import java.util.Map;

public class GasvalveControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {

    static final String TAG = GasvalveControlActivity.class.getSimpleName();

    private String _user;
    private String _name;
    private int _index;

    private Switch mainSwitch;
    private StyledTextView operatingTimeTextView;
    private int _timer;
    private ImageButton _scheduleButton;

    /**
     * Last value sent for each setstate key; an entry is created on first use and updated
     * afterwards.
     */
    private HashMap<String, DeviceMetaEntry> settingState;
    private Boolean connectState = false;
    private Boolean gasvalveOpen = false;
    /**
     * When false, the operating time shows --:-- and the operatingtime field of replies is not
     * read.
     */
    private boolean _operatingtime; // 동작시간 설정

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.gasvalve_control_activity);

        Intent intent = this.getIntent();
        this._user = intent.getStringExtra("USER");
        this._name = intent.getStringExtra("NAME");
        // Default is -1 when the extra is absent; onMessage then accepts only reply items with idx
        // -1.
        this._index = intent.getIntExtra("INDEX", -1);
        this._operatingtime = intent.getBooleanExtra("OPERATING_TIME", false); // 계량기통신모듈 동작시간 설정

        this.settingState = new HashMap<String, DeviceMetaEntry>();

        StyledTextView titleTextView = (StyledTextView)this.findViewById(R.id.titleTextView);
        titleTextView.setText(this._name);

        this.mainSwitch = (Switch)this.findViewById(R.id.mainSwitch);
        this.mainSwitch.setThumbResource(R.drawable.switch_thumb_gasvalve); // Switch UI 설정
        // statePacketHandler detaches this listener around its own setChecked call and re-attaches
        // it afterwards.
        this.mainSwitch.setOnCheckedChangeListener(this);

        // 동작 시간
        this.operatingTimeTextView = (StyledTextView)this.findViewById(R.id.operatingTimeTextView);

        // Schedule 버튼
        this._scheduleButton = (ImageButton)this.findViewById(R.id.controlScheduleButton);
        this._scheduleButton.setVisibility(View.VISIBLE); // 스케줄 버튼 항상 표시
        this._scheduleButton.setOnClickListener(new View.OnClickListener() {
            // Toggles the selection first and branches on the new state: newly selected opens
            // GasvalveTimerDialog with the current _timer, and deselected sends timer 0. The next
            // getstate reply overwrites the selection (selected when timer is non-zero), so the
            // button ends up matching the device once onResume requests state again after the
            // dialog closes.
            @Override
            public void onClick(View v) {

                // 스케줄 버튼 토글
                _scheduleButton.setSelected(!_scheduleButton.isSelected());

                // 선택되면 타이머 팝업, 해제되면 타이머 해제
                if(_scheduleButton.isSelected() == true) {
                    Intent intent = new Intent(GasvalveControlActivity.this, GasvalveTimerDialog.class);
                    intent.putExtra("USER", _user);
                    intent.putExtra("INDEX", _index);
                    intent.putExtra("TIMER", _timer);
                    startActivity(intent);
                } else {
                    setDeviceState("timer", 0);
                }
            }
        });

        // Request body is devType gasvalve, command getstate and one idx item for _index; its
        // reply drives statePacketHandler.
        this._loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {

                JsonPayload payload = new JsonPayload();
                payload.setDevType("gasvalve");
                payload.setCommand("getstate");

                HashMap<String, Object> indexItem = new HashMap<String, Object>();
                indexItem.put("idx", _index);
                payload.addIndex(indexItem);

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

        XMPPController.getInstance().addMessageListener(this);
        // The progress bar is shown before the request and hidden by onMessage on the first
        // matching reply.
        this.mainHandler.post(_showProgressRunnable);
        this.requestDeviceState();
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

    /***************************************************************************
     *
     * UI Handler
     *
     **************************************************************************/

    /**
     * REFRESH 버튼
     */
    public void onRefresh(View v) {

        // Same show-then-request sequence as onResume, run on demand.
        this.mainHandler.post(_showProgressRunnable);
        this.requestDeviceState();
    }

    public void onBack(View v) {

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
     * (3)
     */
    @Override
    public void onMessage(String from, JsonPacket packet) {

        // 상대가 아니거나 적합한 패킷 타입이 아니면 무시한다.
        if (!from.equals(this._user) ||
                !packet.getType().equalsIgnoreCase("reply")) {
            return;
        }

        JsonPayload payload = packet.getPayload();
        // 디바이스 타입이 틀리면 무시한다.
        if (!payload.getDevType().equalsIgnoreCase("gasvalve")) {
            return;
        }

        // Holds the position of the first reply item whose idx equals _index, or -1. A reply for
        // another valve returns below without hiding the progress bar.
        int deviceIndex = -1;
        for (int i = 0; i < payload.getIndexCount(); i++) {
            Map<String, Object> indexItem = payload.getIndexItem(i);
            int index = Integer.parseInt(indexItem.get("idx").toString());
            if (index == this._index) {
                deviceIndex = i;
                break;
            }
        }

        if (deviceIndex < 0) return;

        // Progress Bar 숨기기
        this.mainHandler.post(this._hideProgressRunnable);

        // Replies to setstate only hide the progress bar; the follow-up getstate sent by
        // setDeviceState brings the values that redraw the screen.
        if (payload.getCommand().equalsIgnoreCase("getstate")) {
            this.statePacketHandler.sendMessage(this.statePacketHandler.obtainMessage(0, payload.getIndexItem(deviceIndex)));
        }
    }

    private <T> void setDeviceState(String command, T value) {

        // The cast is unchecked, so each key must always be used with the same value type, such as
        // Boolean for open and Integer for timer.
        DeviceMetaEntry<T> entry = (DeviceMetaEntry<T>)this.settingState.get(command);
        if (entry == null) {
            entry = new DeviceMetaEntry<T>(value);
            this.settingState.put(command, entry);
        }
        else {
            entry.setValue(value);
        }

        // Make index item
        HashMap<String, Object> indexItem = new HashMap<String, Object>();
        // For example, setDeviceState("timer", 0) builds {idx: _index, timer: 0}, and
        // setDeviceState("open", false) builds {idx: _index, open: false}.
        indexItem.put("idx", this._index);
        indexItem.put(command, value);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("gasvalve");
        payload.setCommand("setstate");
        payload.addIndex(indexItem);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(this._user, packet, null);
        // Asking for state right after the setstate makes the UI follow what the device reports
        // rather than the value just sent.
        this.requestDeviceState();
    }

    /**
     * 디바이스 스테이트 패킷 핸들러
     */
    @SuppressWarnings("all")
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            // 현황 데이타 처리
            HashMap<String, Object> payload = (HashMap)msg.obj;

            // The values are cast as Boolean, so the reply must carry JSON booleans for connection
            // and open.
            connectState = (Boolean)payload.get("connection");
            gasvalveOpen = (Boolean)payload.get("open");

            // 현황 데이타 갱신
            if(_operatingtime) { // 계량기통신모듈 동작시간 설정
                // The value is split by 60 into two zero-padded fields: 135 gives "02:15" and 5
                // gives "00:05".
                int operatetime = Integer.parseInt(payload.get("operatingtime").toString());
                operatingTimeTextView.setText(String.format("%02d:%02d",
                        operatetime / 60,
                        operatetime % 60));
            } else {
                operatingTimeTextView.setText("--:--");
            }
            // 여기서 처리하면 Switch Click시 연속 각인. 이에 따라 해당 이벤트 차단해야 함
            mainSwitch.setOnCheckedChangeListener(null);
            mainSwitch.setChecked((gasvalveOpen));
            mainSwitch.setOnCheckedChangeListener(GasvalveControlActivity.this);

            // Any non-zero timer marks the schedule button selected, and zero clears it.
            _timer = Integer.parseInt(payload.get("timer").toString());
            _scheduleButton.setSelected(_timer != 0);

            return false;
        }
    });

    /**
     * 가스밸브 스위치 변경: 열기는 막고 경고를 표시, 닫기는 요청을 보낸다.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // (2)
        if(isChecked) {
            mainSwitch.setChecked((gasvalveOpen));
            showToast(this.getResources().getString(R.string.control_text_gasvalve_open_warn));
        } else {
            // Closing shows the progress bar and sends open false; setDeviceState then requests
            // state, so the switch follows the device's answer.
            this.mainHandler.post(this._showProgressRunnable);
            this.setDeviceState("open", false);
        }
    }

    // UI Thread에서 Toast 메시지 출력
    protected void showToast(final String msg){
        // runOnUiThread lets showToast be called from any thread; any exception from building or
        // showing the toast is caught and dropped.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    Toast.makeText(GasvalveControlActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch(Exception e) {}
            }
        });
    }
}
