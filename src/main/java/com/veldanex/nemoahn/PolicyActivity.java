/*
 * Asks for agreement to the service terms and the privacy policy before the app goes on. The
 * detail buttons open PolicyDetailActivity on the matching tab. The agree button requires both
 * boxes to be checked, records the acceptance in Settings, then brings up MainActivity and closes
 * this screen.
 */
package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.veldanex.nemoahn.control.Settings;

public class PolicyActivity extends SuperActivity {

	private CheckBox		_serviceCheckBox;
	private CheckBox		_privateCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_activity);

		_serviceCheckBox = (CheckBox) findViewById(R.id.serviceCheckBox);
		_privateCheckBox = (CheckBox) findViewById(R.id.privateCheckBox);
	}

	public void onDetailButton(View view)
	{
		Intent intent = new Intent(PolicyActivity.this, PolicyDetailActivity.class);
		// Any view other than the private detail button opens the service tab.
		if (view.getId() ==R.id.privateDetailButton)
			intent.putExtra("TYPE", "PRIVATE");
		else
			intent.putExtra("TYPE", "SERVICE");
		startActivity(intent);
	}

	public void onAgreeButton(View view)
	{
		// The service box is checked first, so when both boxes are unchecked only the service
		// alert appears.
		if (!_serviceCheckBox.isChecked())	{
			new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.policy_alert_service_agree).setPositiveButton(R.string.btn_ok, null).show();
			return;
		}
		if (!_privateCheckBox.isChecked())	{
			new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.policy_alert_private_agree).setPositiveButton(R.string.btn_ok, null).show();
			return;
		}

		// Acceptance is stored before navigating, so SplashActivity's didPolicyApply check sends
		// later launches past this screen.
		Settings.getInstance().setPolicyApply();

		Intent intent = new Intent(PolicyActivity.this, MainActivity.class);
		// CLEAR_TOP removes the activities above an existing MainActivity in the task instead of
		// stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
