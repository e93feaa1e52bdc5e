/*
 * Board list screen for FAQ entries: it sets the board type to 1 for BoradListActivity, titles the
 * screen and opens InfoFaqDetailActivity with the tapped entry's ID.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veldanex.nemoahn.component.StyledTextView;

import java.util.HashMap;

public class InfoFaqActivity extends BoradListActivity {
	
	static final int BOARDLIST_TYPE_ID_FQA = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Set before super.onCreate, so the value is already in place during the parent's
	    // creation.
	    typeId = BOARDLIST_TYPE_ID_FQA;
		super.onCreate(savedInstanceState);
		

        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(getResources().getText(R.string.info_faq));
	}
	// onCreate
	
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 클릭 이벤트 처리
        HashMap map = _listItems.get(position);
        
        Intent intent = new Intent(this, InfoFaqDetailActivity.class);
        // Sent as a String because InfoFaqDetailActivity reads it with getStringExtra.
        intent.putExtra("ID", map.get("ID").toString());
        startActivity(intent);
    }
}
// InfoFaqActivity
