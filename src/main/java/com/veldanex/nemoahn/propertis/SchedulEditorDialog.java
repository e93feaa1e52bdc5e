/*
 * Dialog that lets the user pick one schedule entry: hour, minute in five-minute steps, a value
 * within a range the caller gives, and on/off. The RSV_BIT extra is a bit mask that decides which
 * of the four rows are shown. onDone returns all four values with RESULT_OK, including rows that
 * were hidden. Back and cancel only finish, so the caller gets the default RESULT_CANCELED.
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

public class SchedulEditorDialog extends Activity {
	static final String TAG = SchedulEditorDialog.class.getSimpleName();
	static final int MIN_TEMP = 14;
	
	private NumberPicker pickerHour;
	private NumberPicker pickerMin;
	private NumberPicker pickerTemp;
	private NumberPicker pickerOnOff;
	private ToggleButton buttonSwitch;	
	
	/**
	 * Bits 0x80, 0x40, 0x20 and 0x10 show the hour, minute, value and switch rows.
	 */
	private int mRsvBit = 0x0;
	private int _valuemax;
	private int _valuemin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.schedule_dialog);
		
		Intent intent = getIntent();
		mRsvBit = intent.getIntExtra("RSV_BIT", 0);
		// Range of the value picker; without extras it is 1 to 100.
		_valuemax = intent.getIntExtra("SCHEDULE_VALUE_MAX", 100);
		_valuemin = intent.getIntExtra("SCHEDULE_VALUE_MIN", 1);		
		
		String[] hour_vals = new String[24];
		for(int i = 0; i < 24; i++) hour_vals[i] = Integer.toString(i);		
		String[] min_vals = new String[12];
		for(int i = 0; i < 12; i++) min_vals[i] = Integer.toString(i*5);		
		// Holds one label per value from min to max, e.g. min 5 and max 30 give 26 labels "5" to
		// "30". The extras must satisfy max >= min, or the array size is negative and creation
		// throws.
		String[] temp_vals = new String[_valuemax - _valuemin + 1];
		for(int i = 0; i < temp_vals.length; i++) temp_vals[i] = Integer.toString(i + _valuemin);		
		final String[] boolen_vals = new String[] { "Off", "On" };
				
		pickerHour = (NumberPicker) findViewById(R.id.numberPickerHour);	
		pickerHour.setMaxValue(23);
		pickerHour.setMinValue(0);
		// Hour starts at 12 whether or not its row is shown.
		pickerHour.setValue(12);
		pickerHour.setDisplayedValues( hour_vals );
		pickerHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){		 
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal){
			}
		});
		
		// e.g. RSV_BIT 0xA0 sets only 0x80 and 0x20, so just the hour and value rows stay visible.
		if((mRsvBit&0x80) != 0x80) findViewById(R.id.layoutHour).setVisibility(View.GONE);
	
		pickerMin  = (NumberPicker) findViewById(R.id.numberPickerMin);	
		// Picker values 0 to 11 are indexes whose labels show 0 to 55 minutes.
		pickerMin.setMaxValue(11);
		pickerMin.setMinValue(0);
		pickerMin.setDisplayedValues( min_vals );
		if((mRsvBit&0x40) != 0x40) findViewById(R.id.layoutMin).setVisibility(View.GONE);
		
		pickerTemp = (NumberPicker) findViewById(R.id.numberPickerTemp);
		// Raw values equal the numbers shown, so label index 0 matches _valuemin and getValue
		// returns the chosen number directly.
		pickerTemp.setMaxValue(_valuemax);
		pickerTemp.setMinValue(_valuemin);
		pickerTemp.setDisplayedValues( temp_vals );
		if((mRsvBit&0x20) != 0x20) findViewById(R.id.layoutTemp).setVisibility(View.GONE);
		
		pickerOnOff = (NumberPicker) findViewById(R.id.numberPickerOnOff);
		pickerOnOff.setMaxValue(1);
		pickerOnOff.setMinValue(0);
		pickerOnOff.setDisplayedValues(boolen_vals);
		if((mRsvBit&0x10) != 0x10) findViewById(R.id.layoutSwitch).setVisibility(View.GONE);
	}	
	
	public void onBack(View v) {
		finish();
	}
	
	/**
	 * No result is set, so the caller sees RESULT_CANCELED.
	 */
	public void onCancel(View v) {
		finish();
	}

	public void onDone(View v) {
		Intent intent = new Intent();
		
		intent.putExtra("hour", pickerHour.getValue());
		// Turns the index back into minutes, e.g. index 7 gives 35.
		intent.putExtra("min", pickerMin.getValue()*5);
		intent.putExtra("temp", pickerTemp.getValue());
		// Index 1 ("On") gives true and index 0 ("Off") gives false.
		intent.putExtra("switch", (pickerOnOff.getValue() == 1) ? true:false);
		
		setResult(RESULT_OK, intent);
		finish();
	}
}
