/*
 * Lets the user pick a temperature offset from -10 to 10 and returns it, together with the unit
 * index, under OFFSET_RESULT_CODE.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.veldanex.nemoahn.R;

public class AirconditionerOffsetEditorDialog extends Activity {
	static final String TAG = "AirconditionerOffsetEditorDialog";
	
	static final int OFFSET_RESULT_CODE = 0x16FA;
	
	private int _idx;
	
	int maxTemp = 10;
	int minTemp = -10;
	/**
	 * 21 positions: picker index i shows maxTemp - i, so index 0 is 10 and index 20 is -10.
	 */
	int lengthArray = (maxTemp - minTemp) + 1;
	
	private NumberPicker pickerOffsetTemp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airconditioner_offset_editor_dialog);
		
		Intent request = getIntent();
		_idx = request.getIntExtra("idx", 1);
		int oftemp = request.getIntExtra("OFFSETTEMP", 0);
		
		String[] displayValues = new String[lengthArray];
		for (int i = 0; i < lengthArray; i++) {
			// %02d pads positive values ("05") and prints negative ones as "-5".
			displayValues[i] = String.format("%02d", maxTemp - i);
		}
		
		pickerOffsetTemp = (NumberPicker) findViewById(R.id.numberPickerOffsetTemp);
		pickerOffsetTemp.setMinValue(0);
		pickerOffsetTemp.setMaxValue(lengthArray - 1);
		pickerOffsetTemp.setDisplayedValues(displayValues);
		// Inverse of the display mapping: offset 3 selects index 7.
		pickerOffsetTemp.setValue(maxTemp - oftemp);
		pickerOffsetTemp.setWrapSelectorWheel(false);
	}
	
	public void onBack(View v) {
		finish();
	}
	
	public void onCancel(View v) {
		finish();
	}
	
	public void onDone(View v) {
		// Index 7 maps back to 10 - 7 = 3.
		int _temp = maxTemp - pickerOffsetTemp.getValue();
		Intent result = new Intent();
		result.putExtra("idx", _idx);
		result.putExtra("OFFSETTEMP", _temp);
		// Callers must check for this code. onBack and onCancel set no result, so those exits
		// report RESULT_CANCELED.
		setResult(OFFSET_RESULT_CODE, result);
		finish();
	}
}
