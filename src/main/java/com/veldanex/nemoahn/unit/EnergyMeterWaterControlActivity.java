/*
 * Shows the cold-water readings of one meter entry on an XMPP-connected device and offers a reset.
 * It follows the same pattern as its hot-water sibling. The peer, index and title come from the
 * launching intent, and state is requested on each resume while the message listener is
 * registered. Matching omni replies go through onMessage, and getstate entries are passed to
 * statePacketHandler, which reads the water sub-map.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledButton;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class EnergyMeterWaterControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	static final String TAG="EnergyMeterWaterControlActivity";
	static final long DELAY=3000;
	
	/**
	 * _user addresses every request and filters incoming senders; _index selects the entry,
	 * defaulting to -1.
	 */
	private String _user=null;
	private int _index=-1;
	private String _name=null;
	private int _deviceversion=0;
	
	private StyledTextView currentTextView;
	private StyledTextView termTextView;
	private StyledTextView timestartTextView;
	private StyledTextView totalTextView;
	private StyledTextView timetermTextView;
	
	private Button detailButtonElectric;
	private Button detailButtonWater;
	private Button detailButtonHotwater;
	private Button detailButtonGas;
	private Button detailButtonHeat;	
	
	private StyledButton resetButton;
	
	private boolean connectState;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.energymeter_water_control_activity);
				
		Intent intent=getIntent();
		_user=intent.getStringExtra("USER");
		_index=intent.getIntExtra("INDEX", -1);
		_name=intent.getStringExtra("NAME");
		_deviceversion = intent.getIntExtra("DEVICEVERSION", 0);		
		
		// The launching intent is returned unchanged with RESULT_OK.
		setResult(RESULT_OK, intent);
		
		StyledTextView titleTextView=(StyledTextView)findViewById(R.id.titleTextView);
		titleTextView.setText(_name);
		
		currentTextView = (StyledTextView)findViewById(R.id.currentTextView);
		termTextView = (StyledTextView)findViewById(R.id.termTextView);
		timestartTextView = (StyledTextView)findViewById(R.id.timestartTextView);
		totalTextView = (StyledTextView)findViewById(R.id.totalTextView);
		timetermTextView = (StyledTextView)findViewById(R.id.timetermTextView);
		
		resetButton = (StyledButton)findViewById(R.id.resetButton);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setDeviceState("reset", "water");
			}});
		
		detailButtonElectric = (Button) findViewById(R.id.energymeterDetailButtonElectric);  
		detailButtonWater = (Button) findViewById(R.id.energymeterDetailButtonWater);  
		detailButtonHotwater = (Button) findViewById(R.id.energymeterDetailButtonHotwater);  
		detailButtonGas = (Button) findViewById(R.id.energymeterDetailButtonGas);  
		detailButtonHeat = (Button) findViewById(R.id.energymeterDetailButtonHeat);
		
		// Highlights the water tab; it has no listener, so only the four other meter buttons
		// navigate.
		detailButtonWater.setSelected(true); 
		
		// The sibling screens receive USER, INDEX and NAME and open above this one, which keeps
		// running underneath.
		detailButtonElectric.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnergyMeterWaterControlActivity.this,EnergyMeterElectricControlActivity.class);			
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("NAME", _name);			
				startActivity(intent);			
			}
		});		
		detailButtonHotwater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnergyMeterWaterControlActivity.this,EnergyMeterHotwaterControlActivity.class);			
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("NAME", _name);			
				startActivity(intent);			
			}
		});
		
		detailButtonGas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnergyMeterWaterControlActivity.this,EnergyMeterGasControlActivity.class);			
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("NAME", _name);			
				startActivity(intent);			
			}
		});
		
		detailButtonHeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnergyMeterWaterControlActivity.this,EnergyMeterHeatControlActivity.class);			
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("NAME", _name);			
				startActivity(intent);			
			}
		});		

		// Describes a getstate request for this entry: devType omni, one index map with idx,
		// packed as a request to _user.
		_loadDeviceStateRunnable=new Runnable() {
			@Override
			public void run() {
				JsonPayload payload=new JsonPayload();
				payload.setDevType("omni");
				payload.setCommand("getstate");				
				
				HashMap<String,Object> index=new HashMap<String, Object>();
				index.put("idx", _index);
				payload.addIndex(index);
				
				JsonPacket packet=new JsonPacket();
				packet.setType("request");
				packet.setPayload(payload);				
				
				XMPPController.getInstance().sendMessage(_user, packet, null);		
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Registering before asking means a reply to the request below reaches this listener.
		XMPPController.getInstance().addMessageListener(this);		
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();		
	}

	@Override
	protected void onPause() {
		super.onPause();	
		
		// While paused, replies are not delivered here; onResume requests fresh state.
		XMPPController.getInstance().removeMessageListener(this);		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();		
	}
	
	/**
	 * Re-shows the spinner and asks for state again; the listener stays as it is.
	 */
	public void onRefresh(View v) {	
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}
	
	public void onBack(View v) {
		finish();
	}
	
	/**
	 * Constructed along with the activity, so handleMessage runs on the main looper no matter
	 * which thread calls onMessage. The entry map must carry connection and a water map with
	 * current, term, timestart, total and timeterm, or toString throws.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			@SuppressWarnings("unchecked")			
			HashMap<String,Object> item=(HashMap<String,Object>)msg.obj;	
			
			connectState = Boolean.parseBoolean(item.get("connection").toString());
			
			@SuppressWarnings("unchecked")
			HashMap<String,Object> state=(HashMap<String,Object>)item.get("water");			
			String current = state.get("current").toString();
			// term and total must parse as integers, or a NumberFormatException escapes; current
			// is shown as received.
			int term = Integer.parseInt(state.get("term").toString());
			long timestart = Long.parseLong(state.get("timestart").toString()); 
			int total = Integer.parseInt(state.get("total").toString());
			long timeterm =  Long.parseLong(state.get("timeterm").toString());
			
			// Epoch seconds become milliseconds and are shown as a date in the default time zone,
			// followed by a tilde.
			Date temptime = new Date(timestart*1000);		
			SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy. MM. dd ~");
			String timestr = sdfStart.format(temptime);
			
			// timeterm is a duration shown as HH:mm:ss in GMT+0, so that 3725 seconds becomes
			// "01:02:05"; the hours keep counting past 24.
			temptime = new Date(timeterm*1000);		
			SimpleDateFormat sdfTerm = new SimpleDateFormat("mm:ss");
			sdfTerm.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			// The colon belongs to the hour prefix, so mm:ss supplies only minutes and seconds;
			// 360000 seconds gives 100:00:00.
			String timetermstr = String.format("%02d:", timeterm/3600) + sdfTerm.format(temptime);
			
			currentTextView.setText(current + " " + "m\u00b3/h");    // 윗첨자 적용
			termTextView.setText(term + " " + "m\u00b3");
			totalTextView.setText(total + " " + "m\u00b3");
			timestartTextView.setText(timestr);
			timetermTextView.setText(timetermstr);												
			
			return false;
		}
	});

	@Override
	public void onMessage(String from, JsonPacket packet) {
		if(!from.equals(_user))
			return;
		
		if(packet.getType().equalsIgnoreCase("reply"))
		{
			JsonPayload payload=packet.getPayload();
			if(!payload.getDevType().equalsIgnoreCase("omni"))
				return;
					
			// Looks for this entry's position among the index maps: for idx 2 then 7 with _index
			// 7, index is 1. With no match the reply is dropped and the spinner stays.
			int index=-1;
			for(int i=0;i<payload.getIndexCount();i++)
			{
				@SuppressWarnings("unchecked")
				HashMap<String,Object> map=payload.getIndexItem(i);
				int idx=Integer.parseInt(map.get("idx").toString());
				if(idx==_index)
				{
					index=i;
					break;
				}
			}			
			if(index<0)
				return;
					
			// Every matching reply clears the spinner, but only getstate changes the readings.
			mainHandler.post(_hideProgressRunnable);			
			
			if(payload.getCommand().equalsIgnoreCase("devinfo"))
			{
				// device info replies need no handling here
			}
			else if(payload.getCommand().equalsIgnoreCase("getstate"))
			{
				statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0,payload.getIndexItem(index)));	
			}							
		}		
	}
	
	/**
	 * Shows progress, sends setstate with {idx: _index, reset: [water]} from the reset button,
	 * then requests state so a following reply shows the reset values.
	 */
	private <T> void setDeviceState(String command, String value)
	{
		mainHandler.post(_showProgressRunnable);
		
		List<String> reset = new ArrayList<String>();
		reset.add(value);		
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("idx", _index);
		map.put("reset", reset);		
		
		JsonPayload payload = new JsonPayload();
		payload.setDevType("omni");
		payload.setCommand("setstate");
		payload.addIndex(map);
		
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);			
		
		XMPPController.getInstance().sendMessage(_user, packet, null);		
		requestDeviceState();
	}	
}
