/*
 * Single-choice list of curtain types for one device. onCreate checks the stored type, and a tap
 * stores position + 1 as the new type in Database, then closes the screen with RESULT_OK.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.xmpp.JsonPayload;

/**
 * Maps one curtain device (USER, INDEX, NAME, TYPE) to its curtain type, 1 curtain to 9 light, as
 * CurtainControlActivity and the gateway screens read it from Database's curtain table. Opened from
 * the device info screen, and by CurtainControlActivity while the device is still unmapped (99).
 */
public class CurtainMappingActivity extends DeviceSuperActivity implements AdapterView.OnItemClickListener {
	private String _user;
	private int _index;
	private int _type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtain_mapping_activity);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		// -1 when the caller gives no INDEX.
		_index = intent.getIntExtra("INDEX", -1);
		_type = intent.getIntExtra("TYPE", 21);

		StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
		titleTextView.setText(intent.getStringExtra("NAME"));

		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(R.array.dev2_curtain_types)));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// List position p stands for curtain type p + 1; 0 (no row) and 99 (unmapped) check nothing.
		int curtainType = Database.getInstance().getCurtainType(_user, JsonPayload.getDeviceType(_type), _index);
		// A stored type of 3 checks position 2. A type outside 1..row count, such as 0 or 99,
		// leaves every row unchecked.
		if (curtainType >= 1 && curtainType <= listView.getCount()) {
			listView.setItemChecked(curtainType - 1, true);
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String devType = JsonPayload.getDeviceType(_type);
		Database db = Database.getInstance();
		// The gateway screens seed a row (99) for each curtain they list; without one, it is added
		// here with both flags off.
		if (db.getCurtainType(_user, devType, _index) == 0) {
			// Tapping the third row stores type 3.
			db.addCurtainType(_user, devType, _index, position + 1, 0, 0);
		} else {
			db.setCurtainType(_user, devType, _index, position + 1);
		}
		// Only a tap returns RESULT_OK. Leaving through onBack keeps the default cancelled result.
		setResult(RESULT_OK);
		finish();
	}

	public void onBack(View v) {
		finish();
	}
}
