/*
 * Board list screen for manuals: it sets the board type to 2 for BoradListActivity, titles the
 * screen and opens InfoManualDetailActivity with the tapped entry's ID.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veldanex.nemoahn.component.StyledTextView;

import java.util.HashMap;

public class InfoManualActivity extends BoradListActivity {
	
	static final int BOARDLIST_TYPE_ID_MANUAL = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Set before super.onCreate, so the value is already in place during the parent's
	    // creation.
	    typeId = BOARDLIST_TYPE_ID_MANUAL;
		super.onCreate(savedInstanceState);
        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(getResources().getText(R.string.info_manual));
	}
	// onCreate
	
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 클릭 이벤트 처리
        HashMap map = _listItems.get(position);
        
        Intent intent = new Intent(this, InfoManualDetailActivity.class);
        // The entry's ID is passed on as a String extra named "ID".
        intent.putExtra("ID", map.get("ID").toString());
        startActivity(intent);
    }
}
// InfoManualActivity
