/*
 * Asks the user to retype a random four-digit number before a doorlock action and returns whether
 * it matched. The number is made in onCreate and kept in a final local that the confirm listener
 * captures. The soft keyboard is forced open on entry and hidden on confirm. The caller gets
 * POSITION back, with RESULT_OK on a match and RESULT_CANCELED otherwise.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledButton;
import com.veldanex.nemoahn.unit.DeviceSuperActivity;

import java.util.Random;

public class DoorlockConfirmDialog extends DeviceSuperActivity 
{
	static final String TAG = "DoorlockConfirmDialog";

	private int _position;
	
	private TextView randomNumberTextView;
	private EditText randomNumberEditText;
	private StyledButton confirmButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doorlock_confirm_dialog);

		Intent intent = getIntent();
		
		_position = intent.getIntExtra("POSITION", 0);

		randomNumberTextView = (TextView) findViewById(R.id.doorlock_confirm_rnumber_textview);
		randomNumberEditText = (EditText) findViewById(R.id.doorlock_confirm_rnumber_edittext);
		confirmButton = (StyledButton) findViewById(R.id.doorlock_confirm_okbutton);

		randomNumberEditText.requestFocus();
		InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open so the code can be typed at once.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
		
		// nextInt(9000) gives 0 to 8999, plus 1000, so the code is 1000 to 9999 and always has
		// four digits.
		final int rNumber = getRandomInt(9000, 1000);
		randomNumberTextView.setText(""+rNumber);

		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View currentButton)
			{
				// Entries shorter than four characters are ignored and the dialog stays open.
				if (randomNumberEditText.getText().toString().length() < 4) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("POSITION", _position);
				
				int rNumberResult = Integer.parseInt(randomNumberEditText.getText().toString());
				// Both outcomes carry POSITION, so the caller can tell which item was confirmed or
				// refused.
				if (rNumber == rNumberResult)
					setResult(Activity.RESULT_OK, intent);
				else
					setResult(Activity.RESULT_CANCELED, intent);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				onBack(currentButton);
			}
		});
	}
	
	/**
	 * Returns a value from min to min + max - 1; max is the number of possible values, not the
	 * upper bound.
	 */
	public int getRandomInt(int max, int min) 
	{
		Random random = new Random();
		return random.nextInt(max) + min;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	public void onBack(View v)
	{
		finish();
	}
	
	/**
	 * Only shows the progress indicator; nothing else is reloaded here.
	 */
	public void onRefresh(View v)
	{
		mainHandler.post(_showProgressRunnable);
	}
}
