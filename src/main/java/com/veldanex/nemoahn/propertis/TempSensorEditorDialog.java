/*
 * Lets the user edit a temperature sensor's range and push flags, then returns them to the caller.
 * onCreate fills two identical descending pickers from the "MINTEMP" and "MAXTEMP" extras and the
 * two checkboxes from "TEMPPUSH" and "TEMPPUSHRETRY". The push checkbox's listener enables or
 * disables the retry checkbox as it changes. onDone turns picker positions back into degrees,
 * refuses a range whose minimum is not below its maximum, and otherwise returns the values with a
 * custom result code.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.veldanex.nemoahn.R;

public class TempSensorEditorDialog extends Activity {
    static final String TAG = "TempSensorEditorDialog";
    /**
     * onDone returns this custom code instead of RESULT_OK, so the caller must compare against
     * 111; back and cancel leave the default RESULT_CANCELED.
     */
    static final int CONOTEC_RESULT_OK = 111;

    private NumberPicker pickerMinTemp;
    private NumberPicker pickerMaxTemp;
    private CheckBox tempSensorPushCheckBox;
    private CheckBox tempSensorPushRetryCheckBox;

    private int _idx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tempsensor_editor_dialog);

        Intent intent = getIntent();

        _idx = intent.getIntExtra("idx", 1);
        int minTemp = intent.getIntExtra("MINTEMP", 0);
        int maxTemp = intent.getIntExtra("MAXTEMP", 0);

        // Picker position i shows 99 - i, so positions 0..154 are labelled 99 down to -55; for
        // example, position 79 shows "20" and position 120 shows "-21".
        String[] minTemps = new String[155];
        for (int i = 0; i < 155; i++) {
            minTemps[i] = String.format("%02d", 99 - i);
        }

        pickerMinTemp = findViewById(R.id.numberPickerMinTemp);

        pickerMinTemp.setMinValue(0);
        pickerMinTemp.setMaxValue(154);

        pickerMinTemp.setDisplayedValues(minTemps);

        // Inverts the labelling: a "MINTEMP" of 20 selects position 79, and the default 0 selects
        // position 99, labelled "00".
        pickerMinTemp.setValue(99 - minTemp);

        pickerMinTemp.setWrapSelectorWheel(false); // No loop

        String[] maxTemps = new String[155];
        for (int i = 0; i < 155; i++) {
            maxTemps[i] = String.format("%02d", 99 - i);
        }

        pickerMaxTemp = findViewById(R.id.numberPickerMaxTemp);

        pickerMaxTemp.setMinValue(0);
        pickerMaxTemp.setMaxValue(154);

        pickerMaxTemp.setDisplayedValues(maxTemps);

        pickerMaxTemp.setValue(99 - maxTemp);

        pickerMaxTemp.setWrapSelectorWheel(false); // No loop

        tempSensorPushCheckBox = (CheckBox) findViewById(R.id.tempPushCheckBox);
        tempSensorPushRetryCheckBox = (CheckBox) findViewById(R.id.tempPushRetryCheckBox);

        tempSensorPushCheckBox.setChecked(intent.getBooleanExtra("TEMPPUSH", false));
        tempSensorPushRetryCheckBox.setChecked(intent.getBooleanExtra("TEMPPUSHRETRY", false));

        // Only later changes toggle the retry checkbox, because the setChecked calls above run
        // before this listener is attached.
        tempSensorPushCheckBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tempSensorPushRetryCheckBox.setEnabled(true);
                } else {
                    if (isChecked == false) {
                        tempSensorPushRetryCheckBox.setEnabled(false);
                    }
                }
            }
        });
    }

    public void onBack(View view) {
        finish();
    }

    public void onCancel(View view) {
        finish();
    }

    public void onDone(View view) {
        // Reverses the label mapping, so position 79 gives 20 degrees.
        int minTemp = 99 - pickerMinTemp.getValue();
        int maxTemp = 99 - pickerMaxTemp.getValue();
        boolean tempPush = tempSensorPushCheckBox.isChecked();
        boolean tempPushRetry = tempSensorPushRetryCheckBox.isChecked();

        // An equal or inverted range only shows an alert and leaves the dialog open, so nothing is
        // returned until the minimum is below the maximum.
        if (minTemp >= maxTemp) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.temp_title_tempselect)
                    .setMessage(R.string.temp_alert_message)
                    .setPositiveButton(R.string.btn_ok, null).show();
        } else {
            Intent intent = new Intent();
            // The "idx" extra is echoed back unchanged from launch, defaulting to 1 when it was
            // absent.
            intent.putExtra("idx", _idx);
            intent.putExtra("mintemp", minTemp);
            intent.putExtra("maxtemp", maxTemp);
            intent.putExtra("temppush", tempPush);
            intent.putExtra("temppushretry", tempPushRetry);
            setResult(CONOTEC_RESULT_OK, intent);
            finish();
        }
    }
}
