/*
 * Shows the live readings of one networked air-quality device and lets the user open its settings
 * screen. The user, device index and name come from the launching intent. On resume the activity
 * registers for XMPP messages, shows a progress indicator and asks for the device state. onMessage
 * keeps only "reply" packets from that user, for device type "ngenv", that carry this device's
 * index. It passes the matching index item to statePacketHandler, which parses readings and alarm
 * thresholds into fields and redraws the text views and progress bars. The settings button
 * forwards the thresholds and push flags from the last parsed reply.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NgenvControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	static final String TAG = "NgenvControlActivity";
	
	private String _user;
	private String _name;
	/**
	 * Stays -1 when the intent has no "INDEX" extra; onMessage matches each reply's "idx" against
	 * this value.
	 */
	private int _index;
	private int _deviceversion;

	private TextView tv_pm2_5, tv_pm10, tv_no2, tv_pm1_0, tv_sht30_temperature, tv_sht30_humidity, tv_ntc_temperature;
	private ProgressBar pb_pm2_5, pb_pm10, pb_no2;
	private boolean connectState;

	/**
	 * Stored as the ints parsed from the last state reply; the settings button sends each one as a
	 * boolean that is true only for the value 1.
	 */
	private int pm2_5push, pm10push, no2push;
	/**
	 * Lower and upper bounds for the rating text from getComment, also passed to the settings
	 * screen; all stay zero until the first state reply is parsed.
	 */
	private int pm2_5_alarm_min, pm2_5_alarm_max, pm10_alarm_min, pm10_alarm_max;
	private int pm1_0_alarm_max;
	private float no2_alarm_min, no2_alarm_max;
	private float sht30_humidity_alarm_min, sht30_humidity_alarm_max, sht30_temperature_alarm_min, sht30_temperature_alarm_max, ntc_temperature_alarm_min, ntc_temperature_alarm_max;

	/**
	 * Maps a switch index to that switch's key-to-entry map; only setDeviceState fills it,
	 * creating each inner map on first use.
	 */
	private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

	private ImageButton settingButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngenv_control_activity);
		
		final Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_name = intent.getStringExtra("NAME");
		_deviceversion = intent.getIntExtra("DEVICEVERSION", 0);
		
		// Sets the result once at creation, with the launching intent, so the caller receives
		// RESULT_OK and the original extras however this activity finishes.
		setResult(RESULT_OK, intent);

		settingStates = new SparseArray<>();

		final StyledTextView titleTextView = findViewById(R.id.titleTextView);
		titleTextView.setText(_name);
		
		tv_pm2_5 = findViewById(R.id.pm2_5TextView);
		tv_pm10 = findViewById(R.id.pm10TextView);
		tv_no2 = findViewById(R.id.no2TextView);
		pb_pm2_5 = findViewById(R.id.pm2_5_ProgressBar);
		pb_pm10 = findViewById(R.id.pm10_ProgressBar);
		pb_no2 = findViewById(R.id.no2_ProgressBar);

		settingButton = findViewById(R.id.controlSettingButton);
		settingButton.setVisibility(View.VISIBLE);
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settingActivity = new Intent(NgenvControlActivity.this, NgenvSubDeviceInfoActivity.class);
				settingActivity.putExtra("USER", _user);
				settingActivity.putExtra("INDEX", _index);
				settingActivity.putExtra("DEVICE_NAME", _name);
				// The device type code and the values below come from the fields as they stand at
				// click time, so before any reply arrives they are zeros and false.
				settingActivity.putExtra("TYPE", 37);
				settingActivity.putExtra("PM2_5PUSH", pm2_5push == 1);
				settingActivity.putExtra("PM10PUSH", pm10push == 1);
				settingActivity.putExtra("NO2PUSH", no2push == 1);
				settingActivity.putExtra("PM2_5_ALARM_MIN", pm2_5_alarm_min);
				settingActivity.putExtra("PM2_5_ALARM_MAX", pm2_5_alarm_max);
				settingActivity.putExtra("PM10_ALARM_MIN", pm10_alarm_min);
				settingActivity.putExtra("PM10_ALARM_MAX", pm10_alarm_max);
				settingActivity.putExtra("NO2_ALARM_MIN", no2_alarm_min);
				settingActivity.putExtra("NO2_ALARM_MAX", no2_alarm_max);

				startActivityForResult(settingActivity, 0);
			}

		});

		// Builds a "request" packet with command "getstate" for device type "ngenv" and this
		// activity's index, and sends it to _user; it is stored in a field inherited from
		// DeviceSuperActivity.
		_loadDeviceStateRunnable = new Runnable() {
			@Override
			public void run() {
				JsonPayload payload = new JsonPayload();
					payload.setDevType("ngenv");
					payload.setCommand("getstate");
					HashMap<String, Object> index = new HashMap<String, Object>();
					index.put("idx", _index);
					payload.addIndex(index);
				JsonPacket packet = new JsonPacket();
				packet.setType("request");
				packet.setPayload(payload);
				XMPPController.getInstance().sendMessage(_user, packet, null);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Added here and removed in onPause, so replies are handled only while the activity is in
		// the foreground.
		XMPPController.getInstance().addMessageListener(this);
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}

	@Override
	protected void onPause() {
		super.onPause();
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

	public void onRefresh(View v) {
		mainHandler.post(_showProgressRunnable);
		requestDeviceState();
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void onMessage(String from, JsonPacket packet) {
		// Discards packets from other users, packets that are not replies and payloads for other
		// device types before any index lookup.
		if( from.equals(_user)==false ) return;
		if( packet.getType().equalsIgnoreCase("reply")==false ) return;
	
		JsonPayload payload = packet.getPayload();
		if (payload.getDevType().equalsIgnoreCase("ngenv") == false) {
			return;
		}
		int valid_index = -1;
		// Finds the position of the first index item whose "idx" equals _index; if none matches,
		// the packet is ignored and the progress indicator stays up.
		for (int i = 0; i < payload.getIndexCount(); i++) {
			HashMap<String, Object> ss = payload.getIndexItem(i);
			int index = Integer.parseInt(ss.get("idx").toString());
			if (index == _index) {
				valid_index = i;
				break;
			}
		}
		if (valid_index < 0)
			return;

		// Hides progress only once a reply for this exact device has arrived; this happens for
		// "devinfo" replies too, even though that branch does nothing.
		mainHandler.post(_hideProgressRunnable);

		if (payload.getCommand().equalsIgnoreCase("devinfo")) {

		} else if (payload.getCommand().equalsIgnoreCase("getstate")) {
			// Sends the matched index item to a Handler created with the activity, so the parsing
			// and view updates run on the main thread and not on the thread that delivered the
			// message.
			statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(valid_index)));
		}

	}

	/**
	 * Parses one state item and redraws the readings. Each key read here must be present and
	 * numeric. A missing key or non-numeric text throws instead of being skipped.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			HashMap<String, Object> ss = (HashMap<String, Object>) msg.obj;
			// Boolean.parseBoolean gives true only for the text "true", ignoring case, so any
			// other value leaves connectState false.
			connectState = Boolean.parseBoolean(ss.get("connected").toString());
			int pm2_5 = Integer.parseInt(ss.get("pm2_5").toString());
			int pm10 = Integer.parseInt(ss.get("pm10").toString());
			float no2 =  Float.parseFloat(ss.get("no2").toString());
			pm2_5push = Integer.parseInt(ss.get("pm2_5push").toString());
			pm10push = Integer.parseInt(ss.get("pm10push").toString());
			no2push = Integer.parseInt(ss.get("no2push").toString());
			pm2_5_alarm_min = Integer.parseInt(ss.get("pm2_5_alarm_min").toString());
			pm2_5_alarm_max = Integer.parseInt(ss.get("pm2_5_alarm_max").toString());
			pm10_alarm_min = Integer.parseInt(ss.get("pm10_alarm_min").toString());
			pm10_alarm_max = Integer.parseInt(ss.get("pm10_alarm_max").toString());
			no2_alarm_min = Float.parseFloat(ss.get("no2_alarm_min").toString());
			no2_alarm_max = Float.parseFloat(ss.get("no2_alarm_max").toString());

			// Each line shows the rating for the value, then the raw number and the unit string on
			// a second line; the ratings use the thresholds parsed just above, so each reply is
			// rated against its own bounds.
			tv_pm2_5.setText(getCommentPM2_5(pm2_5) + "\r\n(" + pm2_5 + getResources().getString(R.string.pm_symbol) + ")");
			tv_pm10.setText(getCommentPM10(pm10) + "\r\n(" + pm10 + getResources().getString(R.string.pm_symbol) + ")");
			tv_no2.setText(getCommentNO2(no2) + "\r\n(" + no2 + getResources().getString(R.string.pm_symbol) + ")");

			//pm2.5
			LayerDrawable _pm2_5ProgressDrawable = (LayerDrawable) pb_pm2_5.getProgressDrawable();
			// The progress drawable must be a LayerDrawable whose layer 0 is the track and layer 1
			// the fill; the track is tinted gray and the fill takes the color band of the current
			// value.
			Drawable background_pm2_5 = _pm2_5ProgressDrawable.getDrawable(0);
			Drawable progress_pm2_5 = _pm2_5ProgressDrawable.getDrawable(1);
			background_pm2_5.setColorFilter(getResources().getColor(R.color.gray_bg), PorterDuff.Mode.SRC_IN);
			progress_pm2_5.setColorFilter(getColorPM2_5(pm2_5), PorterDuff.Mode.SRC_IN);
			pb_pm2_5.setProgress(pm2_5);

			//pm10
			LayerDrawable _pm10ProgressDrawable = (LayerDrawable) pb_pm10.getProgressDrawable();
			Drawable background_pm10 = _pm10ProgressDrawable.getDrawable(0);
			Drawable progress_pm10 = _pm10ProgressDrawable.getDrawable(1);
			background_pm10.setColorFilter(getResources().getColor(R.color.gray_bg), PorterDuff.Mode.SRC_IN);
			progress_pm10.setColorFilter(getColorPM10(pm10), PorterDuff.Mode.SRC_IN);
			pb_pm10.setProgress(pm10);

			//no2
			LayerDrawable _no2ProgressDrawable = (LayerDrawable) pb_no2.getProgressDrawable();
			Drawable background_no2 = _no2ProgressDrawable.getDrawable(0);
			Drawable progress_no2 = _no2ProgressDrawable.getDrawable(1);
			background_no2.setColorFilter(getResources().getColor(R.color.gray_bg), PorterDuff.Mode.SRC_IN);
			progress_no2.setColorFilter(getColorNO2(no2), PorterDuff.Mode.SRC_IN);
			// NO2 is fractional, so it is scaled by 1000 before being set as progress; for example
			// 0.045 becomes 45.
			pb_no2.setProgress((int) (no2 *1000));

			return false;
		}
	});

	/**
	 * Three bands: value at or below min, above min up to max, above max. With min 15 and max 35,
	 * 10 gives the first label, 20 the second and 40 the third. A NaN value fails every comparison
	 * and gets "-".
	 */
	private String getComment(float value, float min, float max) {

		if(value<=min)
			return "좋음";
		else if(min<value && value<=max)
			return "보통";
		else if(max<value)
			return "나쁨";
		else
			return "-";
	}

	/**
	 * Same banding for whole-number readings; PM2.5 and PM10 use this overload.
	 */
	private String getComment(int value, int min, int max) {

		if(value<=min)
			return "좋음";
		else if(min<value && value<=max)
			return "보통";
		else if(max<value)
			return "나쁨";
		else
			return "-";
	}

	private String getCommentPM2_5(int pm2_5) {
		return getComment(pm2_5, pm2_5_alarm_min, pm2_5_alarm_max);
	}

	private String getCommentPM10(int pm10) {
		return getComment(pm10, pm10_alarm_min, pm10_alarm_max);
	}

	private String getCommentNO2(float no2) {
		return getComment(no2, no2_alarm_min, no2_alarm_max);
	}

	/**
	 * Fixed color bands that do not depend on the alarm thresholds; for example 30 falls in 26 to
	 * 37 and gets pm_5, and any negative value takes the first band.
	 */
	private int getColorPM2_5(int pm2_5) {
		if (pm2_5 <=8)
			return getResources().getColor(R.color.pm_1);
		else if (pm2_5 >= 9 && pm2_5 <= 15)
			return getResources().getColor(R.color.pm_2);
		else if (pm2_5 >= 16 && pm2_5 <= 20)
			return getResources().getColor(R.color.pm_3);
		else if (pm2_5 >= 21 && pm2_5 <= 25)
			return getResources().getColor(R.color.pm_4);
		else if (pm2_5 >= 26 && pm2_5 <= 37)
			return getResources().getColor(R.color.pm_5);
		else if (pm2_5 >= 38 && pm2_5 <= 50)
			return getResources().getColor(R.color.pm_6);
		else if (pm2_5 >= 51 && pm2_5 <= 75)
			return getResources().getColor(R.color.pm_7);
		else if (pm2_5 >= 76)
			return getResources().getColor(R.color.pm_8);
		else
			return getResources().getColor(R.color.nemoahn_green);
	}

	/**
	 * Same eight-step scheme with wider bands; for example 120 falls in 101 to 150 and gets pm_7.
	 */
	private int getColorPM10(int pm10) {
		if (pm10 <= 15)
			return getResources().getColor(R.color.pm_1);
		else if (pm10 >= 16 && pm10 <= 30)
			return getResources().getColor(R.color.pm_2);
		else if (pm10 >= 31 && pm10 <= 40)
			return getResources().getColor(R.color.pm_3);
		else if (pm10 >= 41 && pm10 <= 50)
			return getResources().getColor(R.color.pm_4);
		else if (pm10 >= 51 && pm10 <= 75)
			return getResources().getColor(R.color.pm_5);
		else if (pm10 >= 76 && pm10 <= 100)
			return getResources().getColor(R.color.pm_6);
		else if (pm10 >= 101 && pm10 <= 150)
			return getResources().getColor(R.color.pm_7);
		else if (pm10 >= 151)
			return getResources().getColor(R.color.pm_8);
		else
			return getResources().getColor(R.color.nemoahn_green);
	}

	/**
	 * The float is widened to double for these comparisons; for example 0.05 is above 0.03 and at
	 * most 0.06, so it gets no2_2, and NaN falls through to the last branch.
	 */
	private int getColorNO2(float no2) {
		if (no2 <= 0.03)
			return getResources().getColor(R.color.no2_1);
		else if (no2 > 0.03 && no2 <= 0.06)
			return getResources().getColor(R.color.no2_2);
		else if (no2 > 0.06 && no2 <= 0.2)
			return getResources().getColor(R.color.no2_3);
		else if (no2 > 0.2 && no2 <= 0.649)
			return getResources().getColor(R.color.no2_4);
		else if (no2 > 0.649 && no2 <= 1.249)
			return getResources().getColor(R.color.no2_5);
		else if (no2 > 1.249)
			return getResources().getColor(R.color.no2_6);
		else
			return getResources().getColor(R.color.nemoahn_green);
	}
	/**
	 * Caches a value for one switch of this device and sends it to the device. The cached entry is
	 * created or updated in place, so repeated calls with the same switch and key overwrite a
	 * single entry.
	 */
	private <T> void setDeviceState(int switch_index, String key, T value) {
		if (settingStates.get(switch_index) == null) {

			settingStates.put(switch_index, new HashMap<String, DeviceMetaEntry>());
		}
		DeviceMetaEntry entry = settingStates.get(switch_index).get(key);
		if (entry == null) {
			DeviceMetaEntry<T> newEntry = new DeviceMetaEntry<T>(value);
			settingStates.get(switch_index).put(key, newEntry);
		} else {
			entry.setValue(value);
		}
		// The request nests one switch item, holding "swidx" and the key/value pair, inside a
		// "switches" list under this device's "idx"; for example switch 2 with key "pm10push" and
		// value 1 sends [{swidx:2, pm10push:1}].
		HashMap<String, Object> switchItem = new HashMap<String, Object>();
		switchItem.put("swidx", switch_index);
		switchItem.put(key, value);
		List<HashMap<String, Object>> switches = new ArrayList<HashMap<String,Object>>();
		switches.add(switchItem);
		HashMap<String, Object> index = new HashMap<String, Object>();
		index.put("idx", _index);
		index.put("switches", switches);
		JsonPayload payload = new JsonPayload();
			payload.setDevType("ngenv");
			payload.setCommand("setstate");
			payload.addIndex(index);
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, packet, null);

		// Asks for the state again after sending the change, so the displayed values come from the
		// device's reply and not from the cached value.
		requestDeviceState();
	}
}
