/*
 * Shows a picker for a gas valve timer in steps of five and, on Done, sends the chosen value to
 * the device named by USER as a setstate request for the valve at INDEX. The incoming TIMER extra
 * sets the picker's starting value, and Back and Cancel close without sending anything.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

public class GasvalveTimerDialog extends Activity {
    static final String TAG = "GasvalveTimerDialog";
    static final int MIN_TEMP = 14;
    private NumberPicker pickerMin;

    private StyledTextView titleTextView;

    private String _user, _name;
    private int _index, _timer;
    private NumberPicker pickerOnOff;
    private NumberPicker pickerTemp;
    private NumberPicker pickerHour;
    private ToggleButton buttonSwitch;
    private int mRsvBit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.schedule_dialog);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");
        _index = intent.getIntExtra("INDEX", -1);
        _timer = intent.getIntExtra("TIMER", 0);

        // The result is set to OK with the launching intent before anything else, so the caller
        // gets RESULT_OK whether the dialog closes by Done, Back or Cancel.
        setResult(Activity.RESULT_OK, intent);


        // titleTextView
        titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(R.string.nv_title_gasvalve_timer);

        // Labels are multiples of five: index i shows (i + 1) * 5, so picker value 1 shows "5" and
        // value 6 shows "30".
        String[] tmpstring = new String[49];
        for (int i = 0; i < 49; i++) {
            tmpstring[i] = Integer.toString((i + 1) * 5);
        }

        View mRsvLayout = findViewById(R.id.layoutHour);
        mRsvLayout.setVisibility(View.GONE);

        View mTempLayout = findViewById(R.id.layoutTemp);
        mTempLayout.setVisibility(View.GONE);

        View mSwitchLayout = findViewById(R.id.layoutSwitch);
        mSwitchLayout.setVisibility(View.GONE);


        pickerMin = (NumberPicker) findViewById(R.id.numberPickerMin);
        pickerMin.setMaxValue(48);
        pickerMin.setMinValue(1);
        pickerMin.setDisplayedValues(tmpstring);
        // Turns minutes into a picker value by integer division, e.g. TIMER 30 selects 6; a value
        // that is not a multiple of five is rounded down, so 32 also selects 6.
        pickerMin.setValue(_timer / 5);

    }


    public void onBack(View view) {
        finish();    // 액티비티 종료
    }

    public void onCancel(View view) {
        finish();    // 액티비티 종료
    }

    public void onDone(View view) {

        // Turns the picker value back into the labelled number, e.g. value 6 sends timer 30.
        setDeviceState("timer", pickerMin.getValue() * 5);

        finish();    // 액티비티 종료
    }

    /**
     * Builds a one-entry index map of idx plus the given field, wraps it in a gasvalve setstate
     * request and sends it to _user; no reply is handled here.
     */
    private <T> void setDeviceState(String name, T value) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("idx", _index);
        map.put(name, value);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("gasvalve");
        payload.setCommand("setstate");
        payload.addIndex(map);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
    }


}
