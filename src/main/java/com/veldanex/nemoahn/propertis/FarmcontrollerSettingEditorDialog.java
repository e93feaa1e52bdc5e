/*
 * Edits three settings of a farm controller sub-unit through spinners and returns them to the
 * caller: a set temperature, a delta and a range. onCreate fills each spinner with a fixed list of
 * integers and preselects the value passed in the intent. The selection listeners copy each choice
 * into the matching field, and onDone returns those fields with SUB_INDEX under result code 1122.
 * Back and cancel finish without setting a result.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.veldanex.nemoahn.R;

import java.util.ArrayList;
import java.util.List;

public class FarmcontrollerSettingEditorDialog extends Activity {

	static final String TAG = "FarmcontrollerSettingEditorDialog";
	private Spinner tempSpinner;
	private Spinner deltaSpinner;
	private Spinner rangeSpinner;
	/**
	 * Current values, seeded from the intent and overwritten by each spinner selection; onDone
	 * sends whatever they hold.
	 */
	private int _swidx, _settemp, _deltatemp, _range;
	/**
	 * Choices for the three spinners, filled in onCreate; the spinners select by list position,
	 * not by value.
	 */
	List<Integer> spinnerListTemp = new ArrayList<Integer>();
	List<Integer> spinnerListDelta = new ArrayList<Integer>();
	List<Integer> spinnerListTime = new ArrayList<Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.farmcontroller_setting_editor_dialog);
		
		Intent intent = getIntent();
		_range = intent.getIntExtra("RANGE", 0);
		_settemp = intent.getIntExtra("SETTEMP", -1);
		_deltatemp = intent.getIntExtra("DELTATEMP", -1);
		_swidx= intent.getIntExtra("SUB_INDEX", 0);
		
		tempSpinner = (Spinner)findViewById(R.id.tempSpinner);
		deltaSpinner = (Spinner)findViewById(R.id.deltaSpinner);
		rangeSpinner = (Spinner)findViewById(R.id.rangeSpinner);
		//add element spinnerList
		for(int i=90; i>=-30; i--)
			spinnerListTemp.add(i);
		// The temperature list above runs from 90 down to -30, 121 entries, so position p holds 90
		// - p; delta runs from 0 to 100 and range from 0 to 180, where position equals value.
		for(int i=0; i<=100; i++)
			spinnerListDelta.add(i);
		for(int i=0; i<=180; i++)
			spinnerListTime.add(i);
		
		ArrayAdapter<Integer> levelAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, spinnerListTemp);
		levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//simple_spinner_dropdown layout
		tempSpinner.setAdapter(levelAdapter);//add adapter to spinner
		// indexOf turns the passed value into a position; the default SETTEMP of -1 sits at
		// position 91, while a value outside the list gives -1.
		tempSpinner.setSelection(spinnerListTemp.indexOf(_settemp));// set initial selection
		
		
		ArrayAdapter<Integer> levelAdapter0 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, spinnerListDelta);
		levelAdapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//simple_spinner_dropdown layout
		deltaSpinner.setAdapter(levelAdapter0);//add adapter to spinner
		// The default DELTATEMP of -1 is not in the 0 to 100 list, so indexOf gives -1 here.
		deltaSpinner.setSelection(spinnerListDelta.indexOf(_deltatemp));
		
		
		ArrayAdapter<Integer> levelAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, spinnerListTime);
		levelAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//simple_spinner_dropdown layout
		rangeSpinner.setAdapter(levelAdapter1);//add adapter to spinner
		rangeSpinner.setSelection(spinnerListTime.indexOf(_range));
		
		
		tempSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.d("alaveiw", "[onItemSelected] position "+position);
				Log.d("alaveiw", "[onItemSelected] "+tempSpinner.getItemAtPosition(position));
				// The items are Integers, so parsing their text gives back the chosen value; for
				// example, position 0 gives 90.
				_settemp = Integer.parseInt(tempSpinner.getItemAtPosition(position).toString());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		deltaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.d("alaveiw", "[onItemSelected] position "+position);
				Log.d("alaveiw", "[onItemSelected] "+deltaSpinner.getItemAtPosition(position));
				
				_deltatemp = Integer.parseInt(deltaSpinner.getItemAtPosition(position).toString());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		rangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.d("alaveiw", "[onItemSelected] position "+position);
				Log.d("alaveiw", "[onItemSelected] "+rangeSpinner.getItemAtPosition(position));
				
				_range = Integer.parseInt(rangeSpinner.getItemAtPosition(position).toString());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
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
	static final int FARMCONTROLLER_RESULT_OK = 1122;

	public void onDone(View v)
	{
		Intent intent = new Intent();
		// The extras use the same keys that onCreate reads.
		intent.putExtra("SUB_INDEX", _swidx);
		intent.putExtra("RANGE", _range);
		intent.putExtra("SETTEMP", _settemp);
		intent.putExtra("DELTATEMP", _deltatemp);
		setResult(FARMCONTROLLER_RESULT_OK, intent);
		finish();
	}	
}
