/*
 * Lets the user start pairing new devices through a gateway over RF or RS485 and waits until the
 * gateway reports that pairing is over. A button click sends a "pairingstart" request to the XMPP
 * user named in the launching intent. The same click shows a progress dialog and swaps in the
 * working layout, and a "pairinggetstate" poll is requested DELAY later. Replies reach onMessage
 * and are passed to pairingStatePacketHandler. That handler asks for the state again while pairing
 * continues, and otherwise sets the result from pairingresult and finishes. Replies are heard only
 * between onResume and onPause, when the listener is registered.
 */
package com.veldanex.nemoahn.propertis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.unit.DeviceSuperActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

public class PairingDialog extends DeviceSuperActivity implements XMPPController.OnMessageListener{
	static final String TAG = PairingDialog.class.getSimpleName();
	/**
	 * Delay in milliseconds passed to requestDeviceState before each pairing state poll.
	 */
	static final long DELAY=1000;		
	/**
	 * Both requests are sent to this peer, and replies are accepted only when their sender equals
	 * it.
	 */
	private String _user;    				// from xmpp user name	
	private ImageButton pairingRFButton;
	private ImageButton pairing485Button;
	/**
	 * Set by the clicked button and read later by the poll runnable, so each poll asks about the
	 * wire type that was last started.
	 */
	private String wiretype;				// rf | rs485
	private StyledTextView pairingRunningTextView;
	private Runnable _showCustomProgressRunnable;
	private Runnable _hideCustomProgressRunnable;
	private ProgressDialog _progress = null;
	
	/**
	 * In milliseconds: 50 seconds after the progress dialog appears, the hide runnable dismisses
	 * it.
	 */
	private static final int PROGRESS_TIMEOUT = 50000;	
 
    public void onBack(View v) {
    	finish();
    }
       
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pairing_start_dialog);
		
	    // XMPP 사용자 이름을 Intent로 전달 받는다.
		Intent intent = getIntent();
		this._user = intent.getStringExtra("USER");
		
		// Pairing Start - RF
		pairingRFButton = (ImageButton) findViewById(R.id.ParingButtonRF);   			// Pairing Start Button Image
		pairingRFButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				wiretype = "rf";								
				setPairingStart("wiretype", wiretype);
				// The swap happens in the same click, before the first poll DELAY later, so the
				// handler can find pairingRunningTextView in this layout.
				setContentView(R.layout.pairing_working_dialog);
			}
		}); 
		
		// Pairing Start - RS485
		pairing485Button = (ImageButton) findViewById(R.id.ParingButtonRS485);   		// Pairing Start Button Image		
		pairing485Button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				wiretype ="rs485";				
				setPairingStart("wiretype", wiretype);
				setContentView(R.layout.pairing_working_dialog);
			}
		});
		
		// Builds a gateway request with command "pairinggetstate" and one index entry, and sends
		// it to _user without waiting for an answer.
		_loadDeviceStateRunnable = new Runnable() {
		    @Override
		    public void run() {
		    	JsonPayload payload = new JsonPayload();
		    	payload.setDevType("gateway");
		    	payload.setCommand("pairinggetstate");
		    	
		    	// index 1개만 생성하여 넣음.
		     	HashMap<String, Object> item = new HashMap<String, Object>();
		 		// wiretype is read when the runnable runs, not when it is created.
		 		item.put("wiretype", wiretype);		
		 		payload.addIndex(item);
		    	
		    	// JsonPakcet 생성
		    	JsonPacket packet = new JsonPacket();
		    	packet.setType("request");
		    	packet.setPayload(payload);
		    	
		    	// Packet 전송.
		    	XMPPController.getInstance().sendMessage(_user, packet, null);					  	         
		    }
		};
		
		_hideCustomProgressRunnable = new Runnable() {
		    @Override
		    public void run() {		    	
		    	if(_progress != null) {
		    		_progress.isShowing();
		    	}
		    	try {
		    		_progress.dismiss();
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    }
		};
		
		// A dialog that is still showing is dismissed first, so a second start does not stack two
		// dialogs.
		_showCustomProgressRunnable = new Runnable() {
		    @Override
		    public void run() {		    	
		    	if(_progress != null && _progress.isShowing()) {
					try {
						_progress.dismiss();
					} catch (Exception e) {
						Log.d(TAG, "Progress Error");
					}
				}		    	
		    	// Progresbar 표시한다.
			   	_progress = ProgressDialog.show(PairingDialog.this, null,
					getString(R.string.pairing_progress_message), true);
			   	
				// Only this timed post hides the dialog; state replies do not dismiss it.
				mainHandler.postDelayed(_hideCustomProgressRunnable, PROGRESS_TIMEOUT);
		    }
		};		
    }

	// Web Server에 Pairing Mode활성화 하라는 메시지 생성및 전송
	private <T> void setPairingStart(String key, T value) {
		// index 1개만 생성하여 넣음.
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put(key, value);			
		
		// JsonPakcet Payload 생성
		JsonPayload payload = new JsonPayload();
		payload.setDevType("gateway");
		payload.setCommand("pairingstart");
		payload.addIndex(item);
		
		// JsonPakcet 생성
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		
		// Packet 전송.
		XMPPController.getInstance().sendMessage(_user, packet, null);		
		
     	// 서버가 응답을 할때까지 ProgressBar 표시한다.
     	mainHandler.post(_showCustomProgressRunnable);
	    
     	// 페어링상태 정보 요청. 약 1초주기로 반복 실행된다.
		requestDeviceState(DELAY);
	}
	
	/* Pairing Mode 동작 중 상태를 응답과 업데이트.*/
	@Override
	public void onMessage(String sender, JsonPacket msg) {
		// Other senders, non-reply packets and commands other than "pairinggetstate" are ignored.
		if (sender.equals(_user) && msg.getType().equalsIgnoreCase("reply")) {
			JsonPayload payload = msg.getPayload();
			String cmd = payload.getCommand();
			if (cmd.equalsIgnoreCase("pairinggetstate")) {
				// Hands the whole packet to the handler as obj with what 0, so the view updates
				// run on the handler's thread.
				pairingStatePacketHandler.sendMessage(pairingStatePacketHandler.obtainMessage(0, msg));
				return;
			}    			
		}
	}

	private Handler pairingStatePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			JsonPacket msg = (JsonPacket) message.obj;
			JsonPayload payload = msg.getPayload();									// JsonPayload receive 
			int indexcount = payload.getIndexCount();	
			
			String devtype = payload.getDevType();
			JsonPayload.getDeviceCode(devtype);
			
			// Looked up on each reply because this view exists only in the working layout.
			pairingRunningTextView  = (StyledTextView) findViewById(R.id.pairingRunningTextVeiw);
			
			// A reply without index entries changes nothing and schedules no new poll, so polling
			// stops.
			if(indexcount > 0 ) {
				// index 1개 얻어오기.
				ObjectMap entryPairingState = new ObjectMap(payload.getIndexItem(0));	
								
				// 서버로 부터 받은 응답데이터를 분석 Pairing Mode 중인지를 판단, [0]-Pairing 중이시아님을 나타냄.
				// 응답 데이터가 페어링 종료를 나타내면 더이상 현재 페어링 상태 요청을 하지 않는다.
				int richpairingstate =  (int) entryPairingState.get("pairingstate");		
				// A nonzero pairingstate means pairing is still running: e.g. a value of 2 shows
				// the waiting text and asks again after DELAY; 0 means it has ended.
				if(richpairingstate != 0){
					pairingRunningTextView.setText("페어링 기기 응답 대기중");
					requestDeviceState(DELAY);					
				}
				else {
					pairingRunningTextView.setText("페어링 완료");
					// pairingresult 1 gives RESULT_OK and any other value gives RESULT_CANCELED
					// before the screen closes.
					int pairingresult = (int) entryPairingState.get("pairingresult");		
					if(pairingresult == 1) 	
						setResult(RESULT_OK);
					else 						
						setResult(RESULT_CANCELED);			
					finish();
				}
			}	
			return false;
		}
	});
	
    /**
     * Posts the inherited _showProgressRunnable, not this screen's custom progress runnable.
     */
    public void onRefresh(View view) {
   		mainHandler.post(_showProgressRunnable);
    }

    @Override
    protected void onRestart() {
    	super.onRestart();
    }
	
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    protected void onResume() {
	    super.onResume();
	    // Registered here and removed in onPause, so replies that arrive while paused are not
	    // handled.
	    XMPPController.getInstance().addMessageListener(this);	
	}

	@Override
	protected void onPause() {
		super.onPause();		
		XMPPController.getInstance().removeMessageListener(this);
	}
    
}
