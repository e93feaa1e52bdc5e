/*
 * Push log screen for one Jabber ID. It reuses PushLogListActivity's paged loading, replaces the
 * title with the push menu label, and makes row taps do nothing.
 */
package com.veldanex.nemoahn;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veldanex.nemoahn.component.StyledTextView;

public class PushLogActivity extends PushLogListActivity {

	private static String TAG = PushLogActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// JabberID has to be set before super.onCreate, because the parent starts the first load
		// there and sends JabberID as "JID".
		JabberID = getIntent().getStringExtra("JID");
		super.onCreate(savedInstanceState);

		StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
		titleTextView.setText(getResources().getText(R.string.nv_menu_push));
	}

	/**
	 * Overrides the parent's tap handler so tapping a row opens nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// nothing to do
	}

}
