/*
 * Screen that controls one hood unit: it shows fan power on a ThermostatView used as a 0 to 3
 * power dial, and shows the current temperature and air cleanness. Each user action goes through
 * setDeviceState. That method remembers the value in settingStates, sends a "setstate" request
 * through the shared XMPPController and then asks for fresh state. Replies reach onMessage only
 * while the activity is resumed, because the listener is added in onResume and removed in onPause.
 * A reply is kept only if it comes from _user, is a "hood" reply and has an entry whose idx is
 * _index. Matching "getstate" replies go to statePacketHandler, which parses the entry and
 * refreshes every view and toggle.
 */
package com.veldanex.nemoahn.unit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ThermostatView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

public class HoodControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, ThermostatView.OnTemperatureChangeListener
{
	final static String TAG = HoodControlActivity.class.getSimpleName();

	final static long DELAY = 3000;

	/**
	 * Both limits are passed unchanged to ScheduleEditorActivity as extras.
	 */
	static final int SCHEDULE_MAXPAGES = 7;
	static final int SCHEDULE_MAXEVENT = 42;

	private String _user;
	private boolean connectState;
	/**
	 * Device index sent as "idx" in every request and compared with the "idx" of each reply entry;
	 * it is -1 when the launching intent lacks INDEX.
	 */
	private int _index;
	/**
	 * Fixed at 1 and used only as the SUB_INDEX extra for the schedule editor.
	 */
	private int _rcidx;
	private String _name;
	private int _maspower;
	private boolean _light;
	private boolean _schedule;

	/**
	 * Cleared on resume and on refresh before new state is requested.
	 */
	private SparseArray<ObjectMap> listStates;
	/**
	 * Holds the last value sent for each state key; entries are created on first use in
	 * setDeviceState.
	 */
	private HashMap<String, DeviceMetaEntry> settingStates;

	// toolbox
	private ImageButton _onButton;
	private ImageButton _onLightButton;
	private ImageButton _scheduleButton;
	private ImageButton _scheduleEditButton;
	private View _progressBar;

	// control panel
	private ThermostatView controlView;

	private ImageButton powerUpButton;
	private ImageButton  powerDownButton;

	// current
	private StyledTextView currentTempTextView;
	private StyledTextView currentAirCleanessTextView;
	// setting
	private StyledTextView settedTempTextView;

	private String POWER_SYMBOL;
	private String TEMP_SYMBOL;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.hood_control_activity);

		POWER_SYMBOL = this.getResources().getString(R.string.hoodpower_symbol);
		TEMP_SYMBOL = this.getResources().getString(R.string.temperature_symbol);
		
		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_rcidx = 1;
		_name = intent.getStringExtra("NAME");
		_maspower = intent.getIntExtra("MAX_POWER", 1);
		_light = intent.getBooleanExtra("LIGHT", false);
		_schedule = intent.getBooleanExtra("SCHEDULE", false);

		// The caller gets RESULT_OK with the launching intent whenever this screen finishes, so
		// the result is set before any user action.
		this.setResult(Activity.RESULT_OK, intent);

		settingStates = new HashMap<String, DeviceMetaEntry>();
		listStates = new SparseArray<ObjectMap>();
		
		StyledTextView titleView = (StyledTextView)this.findViewById(R.id.titleTextView);
		titleView.setText(_name);
		
		controlView = (ThermostatView)this.findViewById(R.id.thermostatView);
		powerUpButton = (ImageButton)findViewById(R.id.tempUpButton);
		powerDownButton = (ImageButton)findViewById(R.id.tempDownButton);

		_progressBar = findViewById(R.id.progressBar);
		_progressBar.setVisibility(View.GONE);

		// The dial shows power levels, not a temperature: range 0 to 3 with the power symbol,
		// starting at 0 until the first state reply arrives.
		controlView.setDefaultSymbol(POWER_SYMBOL);
		controlView.setMinTemp(0.0f);
		controlView.setMaxTemp(3.0f);
		controlView.setOnTemperatureChangeListener(this);
		controlView.setCurrentTemp(0.0f);
		
		currentTempTextView = (StyledTextView)findViewById(R.id.currentTempTextView);
		currentTempTextView.setText("--"+TEMP_SYMBOL);
		currentAirCleanessTextView = (StyledTextView)findViewById(R.id.currentAirCleanessTextView);
		currentAirCleanessTextView.setText("--");
		settedTempTextView = (StyledTextView)findViewById(R.id.settedTempTextView);
		settedTempTextView.setText("--"+POWER_SYMBOL);

		// power button; turning on also sets power level 1
		_onButton = (ImageButton)this.findViewById(R.id.controlPowerButton);
		_onButton.setVisibility(View.VISIBLE);
		_onButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button is flipped first, so isSelected() already holds the new state.
				// Turning on sends two setstate requests ("on", then "power" 1), and each is
				// followed by its own state request.
				_onButton.setSelected(!_onButton.isSelected());
				setDeviceState("on", _onButton.isSelected());
				if (_onButton.isSelected())
					setDeviceState("power", 1);
			}
		});

		_onLightButton = (ImageButton)this.findViewById(R.id.controlLightButton);
		// The light and schedule controls stay hidden unless the launching intent enables them.
		_onLightButton.setVisibility(_light ? View.VISIBLE : View.GONE);
		_onLightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_onLightButton.setSelected(!_onLightButton.isSelected());
				setDeviceState("light", _onLightButton.isSelected());
			}
		});

		_scheduleButton = (ImageButton)this.findViewById(R.id.controlScheduleButton);
		_scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
		_scheduleButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_scheduleButton.setSelected(!_scheduleButton.isSelected());
				setDeviceState("schedule", _scheduleButton.isSelected());
			}
		});

		_scheduleEditButton = (ImageButton)this.findViewById(R.id.controlScheduleEditButton);
		_scheduleEditButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
		_scheduleEditButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(HoodControlActivity.this, ScheduleEditorActivity.class);
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("SUB_INDEX", _rcidx);
				// TYPE and SCHEDULE_BITMAP are fixed values that the editor receives exactly as
				// written.
				intent.putExtra("TYPE", 9);
				intent.putExtra("SCHEDULE_BITMAP", 0xd0);
				intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
				intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);

				startActivityForResult(intent, 0);
			}
		});		
		// The runnable builds a "getstate" request for this device's index and sends it to _user
		// without a callback.
		_loadDeviceStateRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				JsonPayload payload = new JsonPayload();
				payload.setDevType("hood");
				payload.setCommand("getstate");
				HashMap<String, Object> indexItem = new HashMap<String, Object>();
				indexItem.put("idx", _index);
				payload.addIndex(indexItem);
				JsonPacket packet = new JsonPacket();
				packet.setType("request");
				packet.setPayload(payload);
				XMPPController.getInstance().sendMessage(_user, packet, null);
			}

		};
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		XMPPController.getInstance().addMessageListener(this);
		// The progress indicator shows until a matching reply arrives in onMessage.
		mainHandler.post(_showProgressRunnable);

		listStates.clear();

		requestDeviceState();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		XMPPController.getInstance().removeMessageListener(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	public void onBack(View v)
	{
		finish();
	}

	public void onRefresh(View v)
	{
		// Same sequence as onResume, without registering the listener again.
		mainHandler.post(_showProgressRunnable);
		listStates.clear();
		requestDeviceState();
	}

	@Override
	public void onMessage(String from, JsonPacket packet)
	{
		if (from.equals(_user))
		{
			if (packet.getType().equalsIgnoreCase("reply"))
			{
				JsonPayload payload = packet.getPayload();
				
				if(!payload.getDevType().equalsIgnoreCase("hood")) return; 

				// Searches the reply for the entry with this device's idx. For example, with
				// entries idx 3 and 5 and _index 5, index becomes 1. If no entry matches, the
				// reply is dropped.
				int index = -1;
				for (int inx = 0; inx < payload.getIndexCount(); ++inx)
				{
					HashMap<String, Object> indexItem = payload.getIndexItem(inx);
					int idx = Integer.parseInt(indexItem.get("idx").toString());
					if (idx == _index)
					{
						index = inx;
						break;
					}
				}
				if (index < 0) return;

				// Hidden for any matching reply, whatever its command.
				mainHandler.post(_hideProgressRunnable);

				// "devinfo" replies are accepted but change nothing.
				if(payload.getCommand().equalsIgnoreCase("devinfo")) ;

				else if (payload.getCommand().equalsIgnoreCase("getstate"))
				{
					// Passes the matched entry to the handler so the view updates run on the
					// thread whose Looper the handler was bound to.
					statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(index)));
				}
			}
		}
	}
	
	/**
	 * The handler is built by a field initializer, so it binds to the Looper of the thread that
	 * creates the activity.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback()
	{

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg)
		{
			HashMap<String, Object> indexItem = (HashMap<String, Object>) msg.obj;
			
			// Every key read here must be present in the entry; a missing key makes toString()
			// throw NullPointerException.
			connectState = Boolean.parseBoolean((indexItem.get("connection").toString()));
			int power = Integer.parseInt(indexItem.get("power").toString());
			int curTemp = Integer.parseInt(indexItem.get("curtemp").toString());
			boolean schedule = Boolean.parseBoolean(indexItem.get("schedule").toString());
			boolean on = Boolean.parseBoolean(indexItem.get("on").toString());
			boolean light = Boolean.parseBoolean(indexItem.get("light").toString());
			
			String airCleanessString = getResources().getString(R.string.state_text_aircleaness_normal);
			int airCleaness = Integer.parseInt(indexItem.get("aircleaness").toString());
			// Values 1, 2, 4 and 5 pick their own text. Value 3 and any other value keep the
			// "normal" text set above.
			switch (airCleaness) {
			case  1:
				airCleanessString = getResources().getString(R.string.state_text_aircleaness_verybad);
				break;
			case 2:
				airCleanessString = getResources().getString(R.string.state_text_aircleaness_bad);
				break;
			case 3:
				break;
			case 4:
				airCleanessString = getResources().getString(R.string.state_text_aircleaness_good);
				break;
			case 5:
				airCleanessString = getResources().getString(R.string.state_text_aircleaness_verygood);
				break;
			default:
				break;
			}
			
			currentTempTextView.setText(curTemp+TEMP_SYMBOL);
			currentAirCleanessTextView.setText(airCleanessString);
			// The reported power moves the dial, and the label is read back from the dial so both
			// show the same number.
			controlView.setCurrentTemp(power);
			settedTempTextView.setText((int)controlView.getCurrentTemp()+POWER_SYMBOL);
			
			_scheduleButton.setSelected(schedule);
			_onLightButton.setSelected(light);
			_onButton.setSelected(on);
			
			// When the hood is off, the dial is disabled and the up/down buttons are made
			// INVISIBLE, which keeps their space in the layout.
			if(on)
			{
				controlView.setEnabled(true);
				powerUpButton.setVisibility(View.VISIBLE);
				powerDownButton.setVisibility(View.VISIBLE);
			}
			else
			{
				controlView.setEnabled(false);
				powerUpButton.setVisibility(View.INVISIBLE);
				powerDownButton.setVisibility(View.INVISIBLE);

			}
			// Returning false lets the Handler fall through to its own handleMessage, which does
			// nothing here.
			return false;
		}
	});	
	
	/**
	 * Debounce delay before a power change made with the up/down buttons is sent.
	 */
	static final long DELAY_TEMP_SEND = 1000; //ms
	private final Runnable _sendTempChangeMessageRunnable = new Runnable() {
		@Override
		public void run() {
			setDeviceState("power", (int)controlView.getCurrentTemp());
		}
	};
	
	public void onTemperatureUp(View v)
	{
		Log.d(TAG, "onTemperatureUp");
		// Stops at the dial's maximum: at 3.0 a press does nothing.
		if (controlView.getCurrentTemp() >= controlView.getMaxTemp())
			return;

		// UI change instant~~~
		controlView.setCurrentTemp(controlView.getCurrentTemp() + 1);
		settedTempTextView.setText((int)controlView.getCurrentTemp()+POWER_SYMBOL);
		
		// Removing the pending send before posting again means quick presses send only the final
		// level. For example, three presses within a second from 0 send a single "power" 3.
		mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
		mainHandler.postDelayed(_sendTempChangeMessageRunnable, DELAY_TEMP_SEND);
	}

	public void onTemperatureDown(View v)
	{
		Log.d(TAG, "onTemperatureDown");
		if (controlView.getCurrentTemp() <= controlView.getMinTemp())
			return;

		// UI change instant~~~
		controlView.setCurrentTemp(controlView.getCurrentTemp() - 1);
		settedTempTextView.setText((int)controlView.getCurrentTemp()+POWER_SYMBOL);

		mainHandler.removeCallbacks(_sendTempChangeMessageRunnable);
		mainHandler.postDelayed(_sendTempChangeMessageRunnable, DELAY_TEMP_SEND);
	}
	
	/**
	 * Records the value, then sends a "setstate" request whose only entry holds "idx" and this one
	 * key, then shows progress and requests state again. The UI is corrected by the next reply,
	 * not by this call.
	 */
	private <T> void setDeviceState(String key, T value)
	{
		DeviceMetaEntry entry = settingStates.get(key);
		if (entry == null)
		{
			// A raw DeviceMetaEntry is stored because the map mixes value types, such as Boolean
			// for toggles and Integer for power.
			entry = new DeviceMetaEntry<T>(value);
			settingStates.put(key, entry);
		} else
		{
			entry.setValue(value);
		}

		HashMap<String, Object> indexItem = new HashMap<String, Object>();
		indexItem.put("idx", _index);
		indexItem.put(key, value);

		JsonPayload payload = new JsonPayload();
		payload.setDevType("hood");
		payload.setCommand("setstate");
		payload.addIndex(indexItem);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, packet, null);

		// wait & reload
		mainHandler.post(_showProgressRunnable);
		// Every change is followed at once by a state request, so the screen shows what the device
		// reports rather than what was sent.
		requestDeviceState();
	}
	
	@Override
	public void onTemperatureChanged(ThermostatView view, float temp)
	{
		/**
		 * Setting Temperature...
		 */
		System.out.println("onTemperatureChanged");
		// The cast truncates the dial value: 2.7 is shown and sent as power 2.
		settedTempTextView.setText((int)temp+POWER_SYMBOL);
		setDeviceState("power", (int)temp);
	}

	@Override
	public void onTemperatureChanging(ThermostatView view, float temp)
	{
		/**
		 * Setting Temperature...
		 */
		System.out.println("onTemperatureChanged");
		// While the dial is still moving, only the label changes; nothing is sent until
		// onTemperatureChanged.
		settedTempTextView.setText((int)temp+POWER_SYMBOL);
	}
}
