/*
 * Edits the display name of one sub-device. onCreate reads the user, indices, type and current
 * name from the intent, fills the name field and shows the large icon for the type. While the user
 * types, the confirm button reads OK when the text matches the stored name and Save when it
 * differs. onDone writes a changed name to the Database and sets RESULT_OK; an unchanged name
 * finishes without setting a result.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.xmpp.JsonPayload;

public class SubDeviceInfoActivity extends SuperActivity implements TextWatcher  {

	String	_user;
	int		_type;
	int		_index;
	int		_subIndex;
	String	_deviceName;

	Button 		confirmButton;
	EditText	nameEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// タイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.child_dev_info_activity);

		confirmButton = (Button) findViewById(R.id.confirmButton);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		// -1 for the indices and 0xff for the type are used when the caller leaves out those
		// extras, and they are passed on unchanged.
		_index = intent.getIntExtra("INDEX", -1);
		_subIndex = intent.getIntExtra("SUB_INDEX", -1);
		_deviceName = intent.getStringExtra("DEVICE_NAME");
		_type = intent.getIntExtra("TYPE", 0xff);

		// set name
		nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
		nameEditText.setText(_deviceName);
		nameEditText.addTextChangedListener(this);

		// set nemo image
		ImageView deviceImageView = (ImageView) findViewById(R.id.deviceIconImageView);
		deviceImageView.setImageResource(JsonPayload.getDeviceIconLarge(_type));

	}

	public void onBack(View view)
	{
		finish();
	}

	public void onDone(View view)
	{
		// _deviceName must be non-null here and in onTextChanged, because it is the receiver of
		// equals.
		if (!_deviceName.equals(nameEditText.getText().toString()))
		{
			// Updating _deviceName makes later comparisons use the saved name.
			_deviceName			= nameEditText.getText().toString();

			Database.getInstance().setSubDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _subIndex, _deviceName);
			setResult(RESULT_OK);
		}

		confirmButton.setText(R.string.btn_ok);
		this.finish();
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Compares the whole current text with the stored name, so undoing an edit turns the
		// button back to OK.
		if (_deviceName.equals(nameEditText.getText().toString()))
			confirmButton.setText(R.string.btn_ok);
		else
			confirmButton.setText(R.string.btn_save);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
