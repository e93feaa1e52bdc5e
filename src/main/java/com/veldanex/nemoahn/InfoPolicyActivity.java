/*
 * Lists policy entries by reusing the board list with type 3 and a policy title, and opens
 * InfoPolicyDetailActivity for the tapped row, passing that row's ID.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veldanex.nemoahn.component.StyledTextView;

import java.util.HashMap;

public class InfoPolicyActivity extends BoradListActivity {
	
	static final int BOARDLIST_TYPE_ID_POLICY = 3;

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {    	
        // Set before super.onCreate so typeId already holds the policy type while the base class
        // sets itself up.
        typeId = BOARDLIST_TYPE_ID_POLICY;
    	
        super.onCreate(savedInstanceState);
        
        StyledTextView titleView = (StyledTextView)findViewById(R.id.titleTextView);
        titleView.setText(getResources().getText(R.string.info_policy));
    }
    @Override
    public void onItemClick(AdapterView<?> parentView, View v, int position, long id) { 
    	
    	// position indexes _listItems directly, so the list must be shown in that order.
    	HashMap<String, Object> item = _listItems.get(position);
    	
    	Intent intent = new Intent(this, InfoPolicyDetailActivity.class);
    	intent.putExtra("ID", item.get("ID").toString());	 	
    	startActivity(intent);   
    }
}
