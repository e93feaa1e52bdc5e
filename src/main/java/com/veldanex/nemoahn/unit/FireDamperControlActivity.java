/*
 * Shows and controls one fire damper device over XMPP messages. While the screen is resumed, it
 * listens through XMPPController and requests the device state. onMessage keeps only replies from
 * _user about a firedamper with this activity's idx, and passes getstate items to
 * statePacketHandler. That handler derives an overall status, updates the sensor, temperature and
 * damper views, and caches the thresholds. Toggling the main switch sends a setstate for the
 * waiting key and requests state again after DELAY; the settings button opens
 * FireDamperSubDeviceInfoActivity with the cached thresholds.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

/*
 * 방화 댐퍼 제어 화면
 */
public class FireDamperControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {
    static final String TAG = "FireDamperControlActivity";

    // 디바이스 제어 지연 시간
    static final long DELAY = 3000;

    Button settingButton;

    private Switch mainSwitch;
    private TextView mainStateTextView, interFireSensorTextView, temperatureTextView, exterFiresensorTextView, damperstateTextView;

    private TextView wirelessoutStatusTextView, wireinStatusTextView, wirelessinStatusTextView, wireoutStatusTextView, tempsensorStatusTextView;
    private TextView bigCarCountTextView, smallCarCountTextView, currentTempTextView, lackStatusTextView, modemStatusTextView;
    private Switch controlSwitchRun, controlSwitchAuto, controlSwitchHeatcable, controlSwitchLight;
    private ImageButton _scheduleEditButton, _scheduleButton;
    private String TEMP_SYMBOL;

    // 사용자 아이디
        private String _user;
    // 장치 고유 번호
    private int _index;
    // 장치 이름
    private String _name;
    // 스케줄 설정 여부
    private boolean _schedule;

    private boolean _userpush = false;
    private boolean _systempush = false;
    private boolean _schedulepush = false;

    /**
     * Thresholds and waiting time from the last getstate reply, passed on to the settings screen;
     * they stay 0 until the first reply is handled.
     */
    private int _sethightemp;
    private int _setfiretemp;
    private int _waiting_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.firedamper_control_activity);

        TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        _schedule = intent.getBooleanExtra("SCHEDULE", false);

        // The result is set to OK with the launching Intent up front, so the caller receives
        // RESULT_OK however this screen is closed.
        setResult(RESULT_OK, intent);

        StyledTextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(_name);

        mainSwitch = findViewById(R.id.mainSwitch);
        mainSwitch.setOnCheckedChangeListener(this);
        mainStateTextView = findViewById(R.id.mainStateTextView);
        interFireSensorTextView = findViewById(R.id.interFireSensorTextView);
        temperatureTextView = findViewById(R.id.temperatureTextView);
        exterFiresensorTextView = findViewById(R.id.exterFiresensorTextView);
        damperstateTextView = findViewById(R.id.damperstateTextView);

        settingButton = findViewById(R.id.settingButton);

        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Flips the button's selected state on each click, then starts the settings screen
                // with request code 0, passing type 39 and the cached values.
                settingButton.setSelected(!settingButton.isSelected());

                Intent intent = new Intent(FireDamperControlActivity.this, FireDamperSubDeviceInfoActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("DEVICE_NAME", _name);
                intent.putExtra("TYPE", 39);
                intent.putExtra("SETHIGHTEMP", _sethightemp);
                intent.putExtra("SETFIRETEMP", _setfiretemp);
                intent.putExtra("SETWAITING_TIME", _waiting_time);

                startActivityForResult(intent, 0);
            }
        });

        // Builds a getstate request for this idx; the runnable is only stored in the field here,
        // not run.
        _loadDeviceStateRunnable = new Runnable() {
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("firedamper");
                payload.setCommand("getstate");

                HashMap<String, Object> index = new HashMap<>();
                index.put("idx", _index);
                payload.addIndex(index);

                JsonPacket pkt = new JsonPacket();
                pkt.setType("request");
                pkt.setPayload(payload);

                XMPPController.getInstance().sendMessage(_user, pkt, null);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is registered only between onResume and onPause, so this screen does not
        // handle replies that arrive while it is paused. The progress indicator is posted before
        // the state request.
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

    /*
     * 새로고침 버튼 클릭 이벤트 처리
     */
    public void onRefresh(View view) {
        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
    }

    /*
     * 이전 버튼 클릭 이벤트 처리
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Created along with the activity, so handleMessage runs on that thread's looper; onMessage
     * passes state maps through it so that the views are updated there.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HashMap<String, Object> index = (HashMap<String, Object>)msg.obj;

            // 감지 상태
            Boolean doData = ((int)index.get("firetemp_detect") != 0);
            Boolean ho3Data = ((int)index.get("hightemp_detect") != 0);
            Boolean ho4Data = ((int)index.get("inter_firesensor") != 0);
            Boolean ho5Data = ((int)index.get("exter_firesensor") != 0);
            Boolean ho6Data = ((int)index.get("damper_open") != 0);
            Boolean ho7Data = ((int)index.get("damper_close") != 0);
            // Temperature and the three settings are parsed from their string form, so numbers or
            // numeric strings both work; the detection flags are cast to int directly and must
            // already be Integer values.
            Integer temperature = Integer.parseInt(index.get("temperature").toString());;


            _sethightemp = Integer.parseInt(index.get("sethightemp").toString());
            _setfiretemp = Integer.parseInt(index.get("setfiretemp").toString());
            _waiting_time = Integer.parseInt(index.get("waiting_time").toString());

            String state = "";

            // Status precedence: with all four detections clear the status is 정상 (normal);
            // otherwise a fire temperature, internal or external fire sensor detection gives 화재
            // (fire); high temperature alone gives 경보 (alarm). Example: hightemp_detect 1 with the
            // rest 0 yields 경보.
            if(doData == false && ho3Data == false && ho4Data == false && ho5Data == false)
                state = "정상";
            else if(doData == true || ho4Data == true || ho5Data == true)
                state = "화재";
            else if(ho3Data == true)
                state = "경보";


            mainStateTextView.setText(state);

            boolean waitingState = ((int)index.get("waiting") != 0);
            // 스위치 상태를 갱신한다
            mainSwitch.setOnCheckedChangeListener(null);
            // The listener is removed around setChecked so that showing the device's waiting value
            // does not call onCheckedChanged and send a setstate back to the device.
            mainSwitch.setChecked(waitingState);
            mainSwitch.setOnCheckedChangeListener(FireDamperControlActivity.this);


            // Each fire sensor shows 경보 in red when its flag is nonzero, or 정상 in green otherwise.
            interFireSensorTextView.setText(ho4Data == true ? "경보" :  "정상");
            interFireSensorTextView.setTextColor(ContextCompat.getColor(NemoAhnApplication.getContext(), ho4Data == true ? R.color.nemoahn_red :  R.color.nemoahn_green));

            temperatureTextView.setText(temperature + TEMP_SYMBOL);

            exterFiresensorTextView.setText(ho5Data == true ? "경보" :  "정상");
            exterFiresensorTextView.setTextColor(ContextCompat.getColor(NemoAhnApplication.getContext(), ho5Data == true ? R.color.nemoahn_red :  R.color.nemoahn_green));

            // Only damper_open decides this text: nonzero shows 열림 (open), zero shows 닫힘 (closed).
            damperstateTextView .setText(ho6Data == true ? "열림" :  "닫힘");


            // Returning false lets the Handler fall through to its own handleMessage.
            return false;
        }
    });


    @Override
    public void onMessage(String from, JsonPacket json) {
        int i;

        // 사용자가 발송한 메세지인지를 확인한다
        if(from.equals(_user) == false) return;

        // Only replies are handled; requests or other packet types from the same user are ignored.
        if(json.getType().equalsIgnoreCase("reply") == true)
        {
            JsonPayload payload = json.getPayload();

            // 방화 댐퍼의 응답만을 처리한다
            if(payload.getDevType().equalsIgnoreCase("firedamper") == false) return;

            // 현재 장치 고유 번호의 응답만을 처리한다
            for (i = 0; i < payload.getIndexCount(); i++) {
                HashMap<String, Object> index = payload.getIndexItem(i);

                // The loop stops with i at the first item whose idx equals _index; if nothing
                // matches, i equals the item count and the reply is dropped.
                if (Integer.parseInt(index.get("idx").toString()) == _index) break;
            }
            if (i >= payload.getIndexCount())
                return;

            // The progress indicator is hidden for any matching reply, devinfo included, before
            // the command is checked.
            mainHandler.post(_hideProgressRunnable);

            if (payload.getCommand().equalsIgnoreCase("devinfo")) {
                // 장치 정보는 처리하지 않는다
            } else if (payload.getCommand().equalsIgnoreCase("getstate"))
            {
                // 상태 정보를 처리한다
                statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(i)));
            }
        }
    }

    /**
     * Sends a setstate that carries idx plus one key/value pair, then shows progress and calls
     * requestDeviceState with DELAY (3000 ms).
     */
    private <T> void setDeviceState(int count, String name, T value) {
        HashMap<String, Object> index = new HashMap<>();

        index.put("idx", _index);

        index.put(name, value);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("firedamper");
        payload.setCommand("setstate");
        payload.addIndex(index);

        JsonPacket pkt = new JsonPacket();
        pkt.setType("request");
        pkt.setPayload(payload);
        XMPPController.getInstance().sendMessage(_user, pkt, null);

        mainHandler.post(_showProgressRunnable);
        requestDeviceState(DELAY);
    }

    /*
     * 온/오프 스위치 상태 변경 이벤트 처리
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked maps to waiting 1 and unchecked to 0. This runs only for user toggles, because
        // statePacketHandler detaches the listener while it sets the switch.
        setDeviceState(1, "waiting", isChecked == true ? 1 : 0);
    }

}
