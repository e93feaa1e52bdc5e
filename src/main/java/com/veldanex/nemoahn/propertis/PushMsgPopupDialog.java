/*
 * Shows a push message as a full-screen popup that can appear over the lock screen and turn the
 * display on. Its content comes from intent extras, but only name (as the title) and msg are
 * displayed. msgtype decides which screen the OK button opens. Cancel sends the task to the back,
 * finishes, and ends the whole process. The message listener methods are empty, and onResume does
 * not register this screen as a listener.
 */
package com.veldanex.nemoahn.propertis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.veldanex.nemoahn.MainActivity;
import com.veldanex.nemoahn.NoticeActivity;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.unit.DeviceSuperActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;

import java.util.HashMap;

public class PushMsgPopupDialog extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	static final String TAG = PushMsgPopupDialog.class.getSimpleName();
	private SparseArray<ObjectMap> listStates;
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

	private TextView pushmsgTextView;
	private TextView pushmsgTitleTextView;
	private Button pushmsgOKButton;
	private Button pushmsgCancleButton;
	private String _from;
	private String _fromtype;
	private String _msg;
	private int _msgtype;
	private String _devid;
	private String _name;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Intent로 보내온 데이터를 받아온다. from, fromtype, msgtype, msg, devid, name
		Intent intent = getIntent();
		_from = intent.getStringExtra("from");
		_fromtype = intent.getStringExtra("fromtype");	
		// When the extra is missing, msgtype defaults to 1, so OK opens MainActivity.
		_msgtype = intent.getIntExtra("msgtype", 1);
		_msg = intent.getStringExtra("msg");
		_devid = intent.getStringExtra("devid");
		_name = intent.getStringExtra("name");			
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Lets the window appear above the lock screen and wake the display when it is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);		
		
		setContentView(R.layout.pushmsg_popup_dialog);		
			
		// 확인 버튼
		pushmsgOKButton = (Button) findViewById(R.id.pushmsgOKButton);     
		pushmsgOKButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				Intent intent;
				// msgtype 9: 공지 메시지
				if(_msgtype == 9) {
					intent = new Intent(PushMsgPopupDialog.this, NoticeActivity.class);	
					startActivity(intent);	
				}
				else {
					intent = new Intent(PushMsgPopupDialog.this, MainActivity.class);	
					startActivity(intent);									
				}				
			}
		});
		
		// 취소 버튼
		pushmsgCancleButton = (Button) findViewById(R.id.pushmsgCancleButton);     			
		pushmsgCancleButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {							
				// The task goes to the background before the activity ends, so no earlier screen
				// of the app comes to the front.
				moveTaskToBack(true);	// 현재 태스크를 백그라운드로 보낸다
				finish();					// 액티비티 종료 
				// 프로세스를 종료한다
				android.os.Process.killProcess(android.os.Process.myPid());			
			}
		});		
		
		pushmsgTitleTextView 	= (TextView) findViewById(R.id.titleTextView);
		// Without a name extra, the title keeps the text from the layout.
		if(_name != null) pushmsgTitleTextView.setText(_name);
		pushmsgTextView 		= (TextView) findViewById(R.id.pushmsgTextView);
		pushmsgTextView.setText(_msg);
	}		

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {			
			return false;
		}
	});		

    public void onRefresh(View view) {  
    }
	
	@Override
	public void onMessage(String from, JsonPacket msg) {		
	}

	/**
	 * Closes the popup without starting another screen.
	 */
	public void onBack(View v) {	
		finish();
	}
	
}
