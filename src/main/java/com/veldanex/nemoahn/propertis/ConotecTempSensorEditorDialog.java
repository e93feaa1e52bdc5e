/*
 * Edits the low and high temperature limits and the push options of one temperature sensor and
 * returns them to the caller. Both limits use NumberPickers whose position i shows 99 - i, so a
 * limit and its position convert by subtracting from 99 in either direction. onDone requires the
 * high limit to be above the low one before returning the values under result code 111.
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

public class ConotecTempSensorEditorDialog extends Activity {
	static final String TAG = "ConotecTempSensorEditorDialog";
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
		int mintemp = intent.getIntExtra("MINTEMP", 0);
		int maxtemp = intent.getIntExtra("MAXTEMP", 0);
		
		// Holds 155 labels from 99 down to -55, formatted to at least two digits, so position 0
		// shows 99 and position 154 shows -55.
		String[] mMinTempValues = new String[155];
	    for(int i=0; i < mMinTempValues.length; i++) {
	        mMinTempValues[i] = String.format("%02d", 99 - i);
	    }
		
		pickerMinTemp = (NumberPicker) findViewById(R.id.numberPickerMinTemp);
		pickerMinTemp.setMinValue(0);
		pickerMinTemp.setMaxValue(mMinTempValues.length - 1);
		pickerMinTemp.setDisplayedValues(mMinTempValues);

		// A minimum of 20 gives position 79; onDone reverses the same mapping.
		pickerMinTemp.setValue(99 - mintemp);
		pickerMinTemp.setWrapSelectorWheel(false);
		
		//set max value
		String[] mMaxTempValues = new String[155];
	    // The maximum picker uses the same 99 to -55 labels and the same mapping.
	    for(int i=0; i < mMaxTempValues.length; i++) {
	    	mMaxTempValues[i] = String.format("%02d", 99 - i);
	    }
		
		pickerMaxTemp = (NumberPicker) findViewById(R.id.numberPickerMaxTemp);
		pickerMaxTemp.setMinValue(0);
		pickerMaxTemp.setMaxValue(mMaxTempValues.length - 1);
		pickerMaxTemp.setDisplayedValues(mMaxTempValues);

		pickerMaxTemp.setValue(99 - maxtemp);
		pickerMaxTemp.setWrapSelectorWheel(false);
		
		//push options
		tempSensorPushCheckBox = (CheckBox) findViewById(R.id.tempPushCheckBox);
		tempSensorPushRetryCheckBox = (CheckBox) findViewById(R.id.tempPushRetryCheckBox);
		boolean tempSensorPush = intent.getBooleanExtra("TEMPPUSH", false);
		boolean tempSensorPushRetry = intent.getBooleanExtra("TEMPPUSHRETRY", false);
		tempSensorPushCheckBox.setChecked(tempSensorPush);
		tempSensorPushRetryCheckBox.setChecked(tempSensorPushRetry);
		// The retry box is enabled while the push box is checked and disabled when it is
		// unchecked, following each change of the push box.
		tempSensorPushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				if (checked) {
					tempSensorPushRetryCheckBox.setEnabled(true);
				} else if ( !checked) {
					tempSensorPushRetryCheckBox.setEnabled(false);
				}
			}
		});
	}
	public void onBack(View v)
	{
		finish();
	}
	public void onCancel(View v)
	{
		finish();
	}
	/**
	 * Custom result code the caller has to check for instead of RESULT_OK.
	 */
	static final int CONOTEC_RESULT_OK = 111;
	public void onDone(View v)
	{
		int mintemp = 99 - pickerMinTemp.getValue();
		int maxtemp = 99 - pickerMaxTemp.getValue();
		boolean tempSensorPush = tempSensorPushCheckBox.isChecked();
		boolean tempSensorPushRetry = tempSensorPushRetryCheckBox.isChecked();
		
		// Equal limits are rejected too, for example 30 and 30; the alert leaves the dialog open
		// without setting a result.
		if(maxtemp<=mintemp){
			new AlertDialog.Builder(this)
			.setTitle(R.string.temp_title_tempselect)
			.setMessage(R.string.temp_alert_message)
			.setPositiveButton(R.string.btn_ok, null)
			.show();
			return;
		}

		// Extras go back under lowercase keys, unlike the uppercase keys read in onCreate.
		Intent intent = new Intent();
		intent.putExtra("idx", _idx);
		intent.putExtra("mintemp", mintemp);
		intent.putExtra("maxtemp", maxtemp);
		intent.putExtra("temppush", tempSensorPush);
		intent.putExtra("temppushretry", tempSensorPushRetry);

		setResult(CONOTEC_RESULT_OK, intent);

		finish();
	}	
}
