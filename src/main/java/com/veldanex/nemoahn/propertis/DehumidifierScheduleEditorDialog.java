/*
 * Lets the user pick a schedule value from 1 to 24 for device entry idx and returns it in the
 * SCHEDULE extra with result code 5001; back and cancel finish without a result.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.veldanex.nemoahn.R;

public class DehumidifierScheduleEditorDialog extends Activity {
	static final String TAG = "DehumidifierScheduleEditorDialog";
    private NumberPicker pickerScheduleTime;
    private int _idx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dehumidifier_schedule_editor_dialog);

        Intent intent = getIntent();
        _idx = intent.getIntExtra("idx", 1);

        pickerScheduleTime = (NumberPicker) findViewById(R.id.numberPickerScheduleTime);
        // min and max are field initializers, so they already hold 1 and 24 when onCreate runs;
        // the wheel stops at either end instead of wrapping.
        pickerScheduleTime.setMinValue(min);
        pickerScheduleTime.setMaxValue(max);
        pickerScheduleTime.setWrapSelectorWheel(false);

        
    }
    public void onBack(View v)
    {
        finish();
    }
    public void onCancel(View v)
    {
        finish();
    }
    static final int RESULT_CODE = 5001;
    public void onDone(View v)
    {
    	// The picker value is returned as is, because no displayed-value mapping is set.
    	int schedule = pickerScheduleTime.getValue();
        Intent intent = new Intent();
        intent.putExtra("idx", _idx);
        intent.putExtra("SCHEDULE", schedule);
        setResult(RESULT_CODE, intent);
        finish();
    }
    
    /**
     * Bounds for the picker; lengthArray works out to 24 for them.
     */
    int max = 24;
    int min = 1;
    int lengthArray = max - min + 1;
}
