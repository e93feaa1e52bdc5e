/*
 * Shows one switch for a dehumidifier mode, starting from the MODE extra, and on done returns its
 * state with the idx extra under result code 1111.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Switch;

import com.veldanex.nemoahn.R;

public class DehumidifierModeEditorDialog extends Activity {
	static final String TAG = "DehumidifierModeEditorDialog";
	private int _idx;
	private Switch modeSwitchHumidity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dehumidifier_mode_editor_dialog);
		
		Intent intent = getIntent();
		_idx = intent.getIntExtra("idx", 1);
		
		modeSwitchHumidity = (Switch) findViewById(R.id.modeSwitchHumidity);
		boolean _light = intent.getBooleanExtra("MODE", false);
		modeSwitchHumidity.setChecked(_light);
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
	 * Custom result code the caller has to test for; cancel and back finish without setting one.
	 */
	static final int HEATCABLE_MODE_RESULT_OK = 1111;

	public void onDone(View v)
	{
		boolean _light = modeSwitchHumidity.isChecked();
		
		Intent intent = new Intent();
		intent.putExtra("idx", _idx);
		intent.putExtra("mode", _light);
		setResult(HEATCABLE_MODE_RESULT_OK, intent);

		finish();
	}	
}
