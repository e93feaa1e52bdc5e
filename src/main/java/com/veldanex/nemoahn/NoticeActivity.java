/*
 * Lists notices through the board list base class and opens a tapped notice's detail screen by its
 * ID.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.veldanex.nemoahn.component.StyledTextView;

import java.util.HashMap;

public class NoticeActivity extends BoradListActivity {
	static final int BOARDLIST_TYPE_ID_NOTICE = 4;
	private static String TAG = NoticeActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle bundle) {
		// Set before super.onCreate so typeId already holds the notice value during the base
		// onCreate.
		typeId = BOARDLIST_TYPE_ID_NOTICE;
		super.onCreate(bundle);
		StyledTextView titleTextView = (StyledTextView)findViewById(R.id.titleTextView);
		titleTextView.setText(getResources().getText(R.string.nv_menu_notice));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<?, ?> notice = _listItems.get(position);
		Intent intent = new Intent(this, NoticeDetailActivity.class);
		// The row map must contain ID; a missing key makes toString throw NullPointerException.
		intent.putExtra("ID", notice.get("ID").toString());
		startActivity(intent);
	}
}
