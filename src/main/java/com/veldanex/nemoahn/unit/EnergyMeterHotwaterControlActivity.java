/*
 * Shows the hot-water readings of one meter entry on a device reached over XMPP, and lets the user
 * reset them. The launching intent supplies the peer, the entry index and a title. onResume
 * registers for messages and asks for state, and onPause unregisters. onMessage keeps only omni
 * replies from that peer that carry the matching idx, hides progress, and hands getstate entries
 * to statePacketHandler for display.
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

public class EnergyMeterHotwaterControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	static final String TAG="EnergyMeterHotwaterControlActivity";
	static final long DELAY=3000;
	
	/**
	 * _user is both where requests go and the only sender whose messages are accepted; _index is
	 * the entry's idx, -1 when the intent has no INDEX.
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
	
	private String TEMP_SYMBOL; 
	private String AMPERE_SYMBOL; 
	private String WATT_SYMBOL; 
	private String WATTHOUR_SYMBOL; 
	private String M3_SYMBOL; 
	private String M3H_SYMBOL; 	
	
	private StyledButton resetButton;
	
	private boolean connectState;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.energymeter_hotwater_control_activity);		
		
		TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
		AMPERE_SYMBOL = getResources().getString(R.string.ampere_symbol);
		WATT_SYMBOL = getResources().getString(R.string.watt_symbol);		
		// The readings shown here use these plain cubic-metre labels rather than string resources.
		M3_SYMBOL = "m3";
		M3H_SYMBOL = "m3/h";
		WATTHOUR_SYMBOL = "kW/h";		
		
		
		Intent intent=getIntent();
		_user=intent.getStringExtra("USER");
		_index=intent.getIntExtra("INDEX", -1);
		_name=intent.getStringExtra("NAME");
		_deviceversion = intent.getIntExtra("DEVICEVERSION", 0);		
		
		// Hands the launching intent back unchanged as an OK result.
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
				setDeviceState("reset", "hotwater");
			}});
		
		detailButtonElectric = (Button) findViewById(R.id.energymeterDetailButtonElectric);  
		detailButtonWater = (Button) findViewById(R.id.energymeterDetailButtonWater);  
		detailButtonHotwater = (Button) findViewById(R.id.energymeterDetailButtonHotwater);  
		detailButtonGas = (Button) findViewById(R.id.energymeterDetailButtonGas);  
		detailButtonHeat = (Button) findViewById(R.id.energymeterDetailButtonHeat);
		
		// Marks this screen's tab among the five meter buttons; this button gets no click
		// listener, so pressing it does not reopen the screen.
		detailButtonHotwater.setSelected(true); 
		
		// Each other meter button stacks the matching screen for the same peer, entry and title on
		// top of this one, without finishing this screen.
		detailButtonElectric.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnergyMeterHotwaterControlActivity.this,EnergyMeterElectricControlActivity.class);			
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("NAME", _name);			
				startActivity(intent);			
			}
		});		
		detailButtonWater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnergyMeterHotwaterControlActivity.this,EnergyMeterWaterControlActivity.class);			
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("NAME", _name);			
				startActivity(intent);			
			}
		});
		
		detailButtonGas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnergyMeterHotwaterControlActivity.this,EnergyMeterGasControlActivity.class);			
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("NAME", _name);			
				startActivity(intent);			
			}
		});
		
		detailButtonHeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnergyMeterHotwaterControlActivity.this,EnergyMeterHeatControlActivity.class);			
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("NAME", _name);			
				startActivity(intent);			
			}
		});

		// Describes a getstate request for this entry alone: devType omni, one index map holding
		// idx, sent as a request packet to _user.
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
		
		// The listener is registered before the request is sent, so a reply already has somewhere
		// to land; state is fetched again on every resume.
		XMPPController.getInstance().addMessageListener(this);		
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();		
	}

	@Override
	protected void onPause() {
		super.onPause();	
		
		// Replies that arrive while paused are not delivered here, which is why onResume asks
		// again.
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
	 * Repeats the resume-time request and spinner without touching listener registration.
	 */
	public void onRefresh(View v) {	
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}
	
	public void onBack(View v) {
		finish();
	}
	
	/**
	 * The handler is built while the activity is constructed, so the view updates run on the main
	 * looper whatever thread calls onMessage. msg.obj is the matching entry map; connection and
	 * the hotwater sub-map with all five fields must be present, or toString throws.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			@SuppressWarnings("unchecked")			
			HashMap<String,Object> item=(HashMap<String,Object>)msg.obj;	
			
			connectState = Boolean.parseBoolean(item.get("connection").toString());
			
			@SuppressWarnings("unchecked")
			HashMap<String,Object> state=(HashMap<String,Object>)item.get("hotwater");			
			// current stays text and is shown as received; term and total must be whole numbers or
			// parseInt throws.
			String current = state.get("current").toString();
			int term = Integer.parseInt(state.get("term").toString());
			long timestart = Long.parseLong(state.get("timestart").toString()); 
			int total = Integer.parseInt(state.get("total").toString());
			long timeterm =  Long.parseLong(state.get("timeterm").toString());
			
			// timestart is in epoch seconds, scaled to milliseconds and formatted in the device's
			// default time zone, followed by a tilde.
			Date temptime = new Date(timestart*1000);		
			SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy. MM. dd ~");
			String timestr = sdfStart.format(temptime);
			
			// timeterm is an elapsed duration, not a point in time: minutes and seconds are rendered
			// in GMT+0 with :mm:ss and prefixed by the whole hours, so 3725 seconds becomes
			// "01:02:05" and 90000 seconds becomes "25:00:00".
			temptime = new Date(timeterm*1000);		
			SimpleDateFormat sdfTerm = new SimpleDateFormat(":mm:ss");
			sdfTerm.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			String timetermstr = String.format("%02d", timeterm / 3600) + sdfTerm.format(temptime);
			
			currentTextView.setText(current + " " + M3H_SYMBOL);
			termTextView.setText(term + " " + M3_SYMBOL);
			totalTextView.setText(total + " " + M3_SYMBOL);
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
					
			// Finds this entry among the reply's index maps: with idx 3 and 5 and _index 5, index
			// becomes 1. The first match wins; with no match the spinner stays up.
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
					
			// Any matching reply hides the spinner, setstate replies included, but only getstate
			// updates the readings.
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
	 * Sends one setstate entry {idx: _index, reset: [value]}, here reset: [hotwater], then asks
	 * for state so a later reply can show the cleared counters.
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
