/*
 * Shows the service or privacy policy text under two tab buttons. The "TYPE" extra picks the first
 * tab. The tab being shown is disabled, so only the other tab can be pressed.
 */
package com.veldanex.nemoahn;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

public class PolicyDetailActivity extends SuperActivity {

	private ScrollView _scrollView;
	private Button _servicePolicyButton;
	private Button _privatePolicyButton;
	private TextView _policyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_detail_activity);

		_servicePolicyButton = (Button) findViewById(R.id.servicePolicyButton);
		_privatePolicyButton = (Button) findViewById(R.id.privatePolicyButton);
		_scrollView = (ScrollView) findViewById(R.id.scrollView);
		_policyTextView = (TextView) findViewById(R.id.policyTextView);

		String type = getIntent().getStringExtra("TYPE");
		// A missing or unrecognized TYPE falls back to the service tab. Matching ignores case, so
		// "private" also selects the privacy tab.
		if (type != null && type.equalsIgnoreCase("PRIVATE"))
			onTabButton(_privatePolicyButton);
		else
			onTabButton(_servicePolicyButton);
	}

	public void onBack(View view)
	{
		finish();
	}

	/**
	 * Any view other than the service button, including the private button, selects the privacy
	 * text.
	 */
	public void onTabButton(View view)
	{
		if (view.equals(_servicePolicyButton))	{
			_servicePolicyButton.setEnabled(false);
			_privatePolicyButton.setEnabled(true);
			_policyTextView.setText(R.string.service_policy);
		}
		else {
			_privatePolicyButton.setEnabled(false);
			_servicePolicyButton.setEnabled(true);
			_policyTextView.setText(R.string.private_policy);
		}
		// Scrolls back to the top so a tab switch does not keep the previous text's scroll
		// position.
		_scrollView.fullScroll(View.FOCUS_UP);
	}
}
