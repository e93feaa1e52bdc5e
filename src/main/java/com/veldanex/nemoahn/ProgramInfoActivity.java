/*
 * Info screen that shows the installed app's version name and links to the FAQ, manual and policy
 * screens. Each screen is started on top of this one without finishing it, so back returns here.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ProgramInfoActivity extends SuperActivity {

	TextView _versionNameTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_info_activity);

		_versionNameTextView = (TextView) findViewById(R.id.versionNameTextView);

		try {
			// Looks up this app's own package. If the lookup throws NameNotFoundException, the
			// label is left empty.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			_versionNameTextView.setText(info.versionName);
		}
		catch (PackageManager.NameNotFoundException e) {
			_versionNameTextView.setText("");
		}
	}

	public void onBack(View view)
	{
		// Only finishes this activity, which returns to whatever screen started it.
		finish();
	}

	public void onFAQ(View view)
	{
		Intent intent = new Intent(ProgramInfoActivity.this, InfoFaqActivity.class);
		startActivity(intent);
	}

	public void onManual(View view)
	{
		Intent intent = new Intent(ProgramInfoActivity.this, InfoManualActivity.class);
		startActivity(intent);
	}

	public void onPolicy(View view)
	{
		Intent intent = new Intent(ProgramInfoActivity.this, InfoPolicyActivity.class);
		startActivity(intent);
	}

}
