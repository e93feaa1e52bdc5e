/*
 * Edits three heat cable settings, two start temperatures and a rotation time, through spinners
 * and hands them back to the caller. Values arrive in the EXT_START, LINE_START and ROTATIONTIME
 * extras. Each spinner listener keeps its field in step with the selection, and onDone returns the
 * fields under the same keys with result code 1112.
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

public class HeatcableTempEditorDialog extends Activity {
    static final String TAG = "HeatcableTempEditorDialog";
    private Spinner lineStartSpinner, extStartSpinner, rotationSpinner;
    /**
     * Hold the current choice; they start from the intent extras, so Done without changes returns
     * the incoming values or the defaults 5, 8 and 1.
     */
    private int _lineStartTemp, _extStartTemp, _rotationTime;
    List<Integer> spinnerListTemp = new ArrayList<Integer>();
    List<Integer> spinnerListTime = new ArrayList<Integer>();
    final static int HEATCABLE_TEMP_RESULT_OK = 1112;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.heatcable_temp_editor_dialog);


        Intent intent = getIntent();
        _extStartTemp = intent.getIntExtra("EXT_START", 5);
        _lineStartTemp = intent.getIntExtra("LINE_START", 8);
        _rotationTime = intent.getIntExtra("ROTATIONTIME", 1);

        extStartSpinner = (Spinner) findViewById(R.id.extStartSpinner);
        lineStartSpinner = (Spinner) findViewById(R.id.lineStartSpinner);
        rotationSpinner = (Spinner) findViewById(R.id.rotationSpinner);

        // Temperatures run downward from 90 to -30, 121 entries, so a temperature t sits at index
        // 90 - t; for example LINE_START 8 is at index 82.
        for (int i = 90; i >= -30; i--) {
            spinnerListTemp.add(i);
        }
        // Rotation times 1 to 60 sit at index time - 1.
        for (int i = 1; i <= 60; i++) {
            spinnerListTime.add(i);
        }

        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_activated_1, spinnerListTemp);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Both temperature spinners share one adapter over the same list, so a given position
        // means the same temperature in either spinner.
        lineStartSpinner.setAdapter(adapter);
        extStartSpinner.setAdapter(adapter);
        // indexOf looks the value up by boxed equality and returns -1 for a temperature outside 90
        // to -30.
        lineStartSpinner.setSelection(spinnerListTemp.indexOf(_lineStartTemp));
        extStartSpinner.setSelection(spinnerListTemp.indexOf(_extStartTemp));

        ArrayAdapter<Integer> adapter2 = new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_activated_1, spinnerListTime);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rotationSpinner.setAdapter(adapter2);
        rotationSpinner.setSelection(spinnerListTime.indexOf(_rotationTime));
        lineStartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.d("alaveiw", "[onItemSelected] position " + position);
                Log.d("alaveiw", "[onItemSelected] " + lineStartSpinner.getItemAtPosition(position));
                // Reads the selected Integer back through its string form to update the field.
                _lineStartTemp = Integer.parseInt(lineStartSpinner.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        extStartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.d("alaveiw", "[onItemSelected] position " + position);
                Log.d("alaveiw", "[onItemSelected] " + extStartSpinner.getItemAtPosition(position));
                // Same round trip for the external start temperature.
                _extStartTemp = Integer.parseInt(extStartSpinner.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        rotationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.d("alaveiw", "[onItemSelected] position " + position);
                Log.d("alaveiw", "[onItemSelected] " + rotationSpinner.getItemAtPosition(position));
                // Rotation time is taken the same way from the time list.
                _rotationTime = Integer.parseInt(rotationSpinner.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Back and Cancel leave the result unset, so the caller gets RESULT_CANCELED and the picked
     * values are dropped.
     */
    public void onBack(View view) {
        finish();    // 액티비티 종료
    }

    public void onCancel(View view) {
        finish();    // 액티비티 종료
    }

    public void onDone(View view) {
        Intent intent = new Intent();
        intent.putExtra("EXT_START", this._extStartTemp);
        intent.putExtra("LINE_START", this._lineStartTemp);
        intent.putExtra("ROTATIONTIME", this._rotationTime);
        // Custom code 1112 marks a saved edit; callers must match it instead of RESULT_OK.
        setResult(HEATCABLE_TEMP_RESULT_OK, intent);
        finish();
    }

}
