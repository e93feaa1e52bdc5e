/*
 * Shows a one-column hour picker for a timeout and returns the chosen value to the caller.
 * onCreate reads the launch extras, hides the minute, temperature and switch sections of the
 * shared schedule layout, and preloads the picker. onDone puts the selection into the result
 * Intent, while onBack and onCancel simply close.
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

public class SilvercareTimeoutDialog extends Activity {
    static final String TAG = "SilvercareTimeoutDialog";
    static final int MIN_TEMP = 14;

    private StyledTextView titleTextView;
    private NumberPicker pickerHour;
    private NumberPicker pickerMin;
    private NumberPicker pickerTemp;
    private NumberPicker pickerOnOff;
    private ToggleButton buttonSwitch;

    private int mRsvBit = 0;

    private String _user;
    private String _name;
    private int _index;
    private int _timeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.schedule_dialog);
        Intent intent = getIntent();

        _user = intent.getStringExtra("USER");
        _name = intent.getStringExtra("NAME");
        _index = intent.getIntExtra("INDEX", -1);
        _timeout = intent.getIntExtra("TIMEOUT", 0);

        titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(R.string.nv_title_silvercare_timeout);

        // only the hour picker is used for the timeout
        findViewById(R.id.layoutMin).setVisibility(View.GONE);
        findViewById(R.id.layoutTemp).setVisibility(View.GONE);
        findViewById(R.id.layoutSwitch).setVisibility(View.GONE);

        pickerHour = findViewById(R.id.numberPickerHour);

        // Range is 1..250. The value from the "TIMEOUT" extra is clamped into this range,
        // so the default of 0 shows as 1.
        pickerHour.setMaxValue(250);
        pickerHour.setMinValue(1);

        // For example, a "TIMEOUT" of 300 shows as 250, and 12 shows as 12.
        pickerHour.setValue(Math.min(Math.max(_timeout, 1), 250));
    }

    /**
     * Back and cancel finish without calling setResult, so the caller receives
     * Activity.RESULT_CANCELED and no data.
     */
    public void onBack(View view) {
        finish();
    }

    public void onCancel(View view) {
        finish();
    }

    public void onDone(View view) {
        Intent intent = new Intent();

        // The result key is lowercase "timeout", unlike the uppercase "TIMEOUT" launch extra, and
        // the value is within 1..250 because it comes from the picker.
        intent.putExtra("timeout", pickerHour.getValue());

        setResult(RESULT_OK, intent);
        finish();
    }
}
