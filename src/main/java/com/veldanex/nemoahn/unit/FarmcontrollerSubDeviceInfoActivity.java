/*
 * Edits one farm controller child device's settings: its name, two minute-based timers, two alarm
 * temperatures and four on/off flags. onCreate reads the current values from the launching Intent
 * into fields and widgets; after that, the spinner listeners and the switches hold the edited
 * values. onDone saves a changed name to Database, then onChangeSettingMode sends all settings to
 * _user in one setstate request through XMPPController, and the activity finishes. The name
 * field's TextWatcher switches the confirm button label between OK and save.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Switch;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FarmcontrollerSubDeviceInfoActivity extends DeviceSuperActivity implements TextWatcher {
    /**
     * Current setting values, taken from the Intent extras, or -1 when an extra is absent. The
     * four on/off fields only seed the switches; onChangeSettingMode reads the switches
     * themselves.
     */
    private int _contpower, _emergency_open, _hub_temp, _hub_ctrl;
    private int _auto_time, _auto_interval, _alarm_maxtemp, _alarm_mintemp;
    private Spinner autotimeSpinner, autointervalSpinner, alarmmaxtempSpinner, alarmmintempSpinner;
    private Switch contSwitch, emergencySwitch, hubtempuseSwitch, hubtempcontrolSwitch;
    EditText nameEditText;
    Button confirmButton;

    /**
     * Spinner choices: temperatures from 90 down to -30 (121 entries) and minutes from 1 to 120.
     */
    List<Integer> spinnerListTemp = new ArrayList<>();
    List<Integer> spinnerListMinute = new ArrayList<>();

    String _user;
    int _index, _subIndex;
    String _deviceName;
    int _type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.farmcontroller_child_dev_info_activity);

        confirmButton = findViewById(R.id.confirmButton);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _index = intent.getIntExtra("INDEX", -1);
        _subIndex = intent.getIntExtra("SUB_INDEX", -1);
        _deviceName = intent.getStringExtra("DEVICE_NAME");
        // Device type code, mapped through JsonPayload.getDeviceType for both the database call
        // and the payload; 0xff when the extra is absent.
        _type = intent.getIntExtra("TYPE", 0xff);
        _auto_time = intent.getIntExtra("AUTO_TIME", -1);
        _auto_interval = intent.getIntExtra("AUTO_INTERVAL", -1);
        _alarm_maxtemp = intent.getIntExtra("ALARM_MAXTEMP", -1);
        _alarm_mintemp = intent.getIntExtra("ALARM_MINTEMP", -1);
        _contpower = intent.getIntExtra("CONTPOWER", -1);
        _emergency_open = intent.getIntExtra("EMERGENCY_OPEN", -1);
        _hub_temp = intent.getIntExtra("HUB_TEMP", -1);
        _hub_ctrl = intent.getIntExtra("HUB_CTRL", -1);

        nameEditText = findViewById(R.id.deviceNameEditText);
        nameEditText.setText(_deviceName);
        nameEditText.addTextChangedListener(this);

        ImageView deviceIconImageView = findViewById(R.id.deviceIconImageView);

        deviceIconImageView.setImageResource(R.drawable.ic_power_l);


        autotimeSpinner = findViewById(R.id.autotimeSpinner);
        autointervalSpinner = findViewById(R.id.autointervalSpinner);
        alarmmaxtempSpinner = findViewById(R.id.alarmmaxtempSpinner);
        alarmmintempSpinner = findViewById(R.id.alarmmintempSpinner);

        // Temperatures are listed in descending order, so an item's position is 90 minus its
        // value: 25 sits at position 65 and -30 at position 120.
        for(int i = 90;  i >= -30; i--) spinnerListTemp.add(i);
        for(int i = 1;  i <= 120; i++) spinnerListMinute.add(i);

        ArrayAdapter arrayAdapterMinute = new ArrayAdapter(this, android.R.layout.simple_list_item_activated_1, spinnerListMinute);
        autotimeSpinner.setAdapter(arrayAdapterMinute);
        // indexOf finds the position of the boxed value, so an auto time of 5 minutes selects
        // position 4. The two minute spinners share one adapter, and the two temperature spinners
        // share another.
        autotimeSpinner.setSelection(spinnerListMinute.indexOf(_auto_time));
        autointervalSpinner.setAdapter(arrayAdapterMinute);
        autointervalSpinner.setSelection(spinnerListMinute.indexOf(_auto_interval));


        ArrayAdapter arrayAdapterTemp = new ArrayAdapter(this, android.R.layout.simple_list_item_activated_1, spinnerListTemp);
        alarmmaxtempSpinner.setAdapter(arrayAdapterTemp);
        alarmmaxtempSpinner.setSelection(spinnerListTemp.indexOf(_alarm_maxtemp));
        alarmmintempSpinner.setAdapter(arrayAdapterTemp);
        alarmmintempSpinner.setSelection(spinnerListTemp.indexOf(_alarm_mintemp));

        // Each listener parses the chosen item's string form back into its field, so the fields
        // hold the values that onChangeSettingMode sends.
        autotimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    _auto_time = Integer.parseInt(autotimeSpinner.getItemAtPosition(position).toString());
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        autointervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _auto_interval = Integer.parseInt(autointervalSpinner.getItemAtPosition(position).toString());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        alarmmaxtempSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _alarm_maxtemp = Integer.parseInt(alarmmaxtempSpinner.getItemAtPosition(position).toString());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        alarmmintempSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _alarm_mintemp = Integer.parseInt(alarmmintempSpinner.getItemAtPosition(position).toString());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        contSwitch = findViewById(R.id.contSwitch);
        emergencySwitch = findViewById(R.id.emergencySwitch);
        hubtempuseSwitch = findViewById(R.id.hubtempuseSwitch);
        hubtempcontrolSwitch = findViewById(R.id.hubtempcontrolSwitch);

        // Only an extra equal to 1 checks a switch; 0 or a missing extra (-1) leaves it off.
        contSwitch.setChecked(_contpower == 1);
        emergencySwitch.setChecked(_emergency_open == 1);
        hubtempuseSwitch.setChecked(_hub_temp == 1);
        hubtempcontrolSwitch.setChecked(_hub_ctrl == 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
     * 이전 버튼 클릭 이벤트 처리
     */
    public void onBack(View view) {
        finish();
    }

    /*
     * 완료 버튼 클릭 이벤트 처리
     */
    public void onDone(View view) {
        // The name is written to the database, and RESULT_OK is set, only when the text differs
        // from the name received; an unchanged name leaves the result untouched.
        if(_deviceName.equals(nameEditText.getText().toString()) == false)
        {
            _deviceName = nameEditText.getText().toString();
            Database.getInstance().setGatewayChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _deviceName);

            setResult(RESULT_OK);
        }
        // The settings request is sent on every Done, whether or not anything was edited.
        onChangeSettingMode();
        confirmButton.setText(R.string.btn_ok);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Comparing against _deviceName keeps the label in step with the text: typing the original
        // name back returns the label to OK.
        if(_deviceName.equals(nameEditText.getText().toString()) == true) {
            confirmButton.setText(R.string.btn_ok);
        } else {
            confirmButton.setText(R.string.btn_save);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Collects idx and all eight settings into one index map and sends it to _user as a setstate
     * request. Timer and alarm values come from the fields that the spinner listeners keep; flags
     * come from the current switch states as 1 or 0.
     */
    public void onChangeSettingMode()
    {
        HashMap<String, Object> index = new HashMap<String, Object>();


        index.put("idx", _index);
        index.put("auto_time", _auto_time);
        index.put("auto_interval", _auto_interval);
        index.put("alarm_maxtemp", _alarm_maxtemp);
        index.put("alarm_mintemp", _alarm_mintemp);


        index.put("contpower", contSwitch.isChecked() ? 1:0);
        index.put("emergency_open", emergencySwitch.isChecked() ? 1:0);
        index.put("hub_temp", hubtempuseSwitch.isChecked() ? 1:0);
        index.put("hub_ctrl", hubtempcontrolSwitch.isChecked() ? 1:0);


        JsonPayload payload = new JsonPayload();
        payload.setDevType(JsonPayload.getDeviceType(_type));
        payload.setCommand("setstate");
        payload.addIndex(index);

        JsonPacket pkt = new JsonPacket();
        pkt.setType("request");
        pkt.setPayload(payload);
        XMPPController.getInstance().sendMessage(_user, pkt, null);
    }
}
