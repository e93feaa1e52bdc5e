/*
 * Drives one curtain-type device over XMPP: buttons, angle images and the blind seek bar send
 * setstate requests, and getstate replies are drawn back onto the screen. onResume registers the
 * activity as a message listener and asks for state. onMessage filters replies down to this user
 * and device index, then hands the matching index item to statePacketHandler. That handler picks
 * the button set and the image from the curtain type stored in Database. Each setDeviceState call
 * records the values in settingState, sends the request, shows progress and restarts the mh poll
 * loop, which asks for state again every three seconds. Listening covers only the span between
 * onResume and onPause.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.JSStyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

public class CurtainControlActivity extends DeviceSuperActivity implements
		XMPPController.OnMessageListener {
	final static String TAG = "CurtainControlActivity";
	/**
	 * Base interval in milliseconds; the poll loop waits DELAY * 3, i.e. 3000 ms, between state
	 * requests.
	 */
	final static long DELAY = (1000);
	private ImageView deviceImage;
	private ImageButton controlOpenButton;
	private ImageButton controlCloseButton;
	private ImageButton controlStopButton;
	private ImageButton controlUpButton;
	private ImageButton controlDownButton;
	private ImageButton controlLightOnButton;
	private ImageButton controlLightOffButton;

	private ImageButton controlSmartecP1;
	private ImageButton controlSmartecP2;
	private ImageButton controlSmartecP3;
	private ImageButton controlSmartecP4;

	/**
	 * Shown only for curtain types 2, 3 and 4; its progress 0..11 is sent as a level clamped to
	 * 10.
	 */
	private SeekBar blind_seekbar; // blind opened rate

	private LinearLayout rightButtonLayout;

	private ImageView angleBtnTop;
	private ImageView angleBtnCenter;
	private ImageView angleBtnBottom;

	/**
	 * Read from Database in onCreate and again on every state packet. 99 opens
	 * CurtainMappingActivity, 1 to 9 pick buttons and images in statePacketHandler, and other
	 * values leave the layout as inflated.
	 */
	private int curtainType;

	/**
	 * Overwritten from the "connection" field of each state packet.
	 */
	private boolean connectState;

	private String _user;
	/**
	 * Matched against "idx" in replies and sent with every request; -1 when the intent has no
	 * INDEX.
	 */
	private int _index;
	private String _name;
	/**
	 * Raw type from the intent, 0xff when absent; used only through JsonPayload.getDeviceType to
	 * look up Database settings.
	 */
	private int _type;
	private Boolean _unknown;
	private Boolean _angle;
	private Boolean _level;

	/**
	 * Holds the last values passed to setDeviceState under the keys "open", "angle" and "level",
	 * with one DeviceMetaEntry reused per key.
	 */
	private HashMap<String, DeviceMetaEntry> settingState;

	// polls the device state after a command, at most a limited number of times
	private Handler mh;
	/**
	 * Poll rounds since the last setDeviceState; it is reset to 0 there, and the loop stops once
	 * it exceeds 20.
	 */
	private int m_count = 0;

	/**
	 * Open, close and stop layout, used for curtain type 1.
	 */
	private void controlButtonVisibleTypeCurtain() {
		controlOpenButton.setVisibility(View.VISIBLE);
		controlCloseButton.setVisibility(View.VISIBLE);
		controlStopButton.setVisibility(View.VISIBLE);
		controlUpButton.setVisibility(View.GONE);
		controlDownButton.setVisibility(View.GONE);
		controlLightOnButton.setVisibility(View.GONE);
		controlLightOffButton.setVisibility(View.GONE);
	}

	/**
	 * Stop plus up and down, used for types 2 to 8; up and down send the same values as open and
	 * close.
	 */
	private void controlButtonVisibleTypeDefault() {
		controlOpenButton.setVisibility(View.GONE);
		controlCloseButton.setVisibility(View.GONE);
		controlStopButton.setVisibility(View.VISIBLE);
		controlUpButton.setVisibility(View.VISIBLE);
		controlDownButton.setVisibility(View.VISIBLE);
		controlLightOnButton.setVisibility(View.GONE);
		controlLightOffButton.setVisibility(View.GONE);
	}

	/**
	 * Only the two light buttons, used for type 9.
	 */
	private void controlButtonVisibleTypeLight() {
		controlOpenButton.setVisibility(View.GONE);
		controlCloseButton.setVisibility(View.GONE);
		controlStopButton.setVisibility(View.GONE);
		controlUpButton.setVisibility(View.GONE);
		controlDownButton.setVisibility(View.GONE);
		controlLightOnButton.setVisibility(View.VISIBLE);
		controlLightOffButton.setVisibility(View.VISIBLE);
	}

	private void controlRightAngleButtonSetSelect(boolean viewTop,
			boolean viewCenter, boolean viewBottom) {
		this.angleBtnTop.setSelected(viewTop);
		this.angleBtnCenter.setSelected(viewCenter);
		this.angleBtnBottom.setSelected(viewBottom);
	}

	/**
	 * Shows the angle column and highlights the image matching the values the angle buttons send:
	 * 10 selects top, 5 center, 1 or 0 bottom, and anything else clears all three.
	 * statePacketHandler passes the reported angle as the first argument.
	 */
	private void controlRightAngleButtonVisible(int open, int angle) {
		this.rightButtonLayout.setVisibility(View.VISIBLE);
		if (open == 10) {
			controlRightAngleButtonSetSelect(true, false, false);
		} else if (open == 5) {
			controlRightAngleButtonSetSelect(false, true, false);
		} else if (open == 1 || open == 0) {
			controlRightAngleButtonSetSelect(false, false, true);
		} else {
			controlRightAngleButtonSetSelect(false, false, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.curtain_control_activity);

		Intent intent = getIntent();

		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_name = intent.getStringExtra("NAME");
		_type = intent.getIntExtra("TYPE", 0xff);
		_unknown = intent.getBooleanExtra("UNKNOWN", false);
		_angle = intent.getBooleanExtra("ANGLE", false);
		_level = intent.getBooleanExtra("LEVEL", false);

		// Hands the launching intent back as an OK result, so every way of finishing this screen
		// returns the same extras.
		setResult(RESULT_OK, intent);

		// For type 99, CurtainMappingActivity is started on top, but this screen still builds
		// itself underneath.
		curtainType = Database.getInstance().getCurtainType(_user,
				JsonPayload.getDeviceType(_type), _index);
		if (curtainType == 99) {
			Intent intent2 = new Intent(this, CurtainMappingActivity.class);
			intent2.putExtra("USER", _user);
			intent2.putExtra("INDEX", _index);
			intent2.putExtra("NAME", _name);
			intent2.putExtra("TYPE", _type);
			startActivity(intent2);
		}

		settingState = new HashMap<String, DeviceMetaEntry>();

		JSStyledTextView titleTextView = (JSStyledTextView) this
				.findViewById(R.id.titleTextView);
		titleTextView.setText(_name);

		deviceImage = (ImageView) this.findViewById(R.id.js_device_image);

		this.controlOpenButton = (ImageButton) this
				.findViewById(R.id.controlOpenButton);
		controlOpenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open, up and light-on all send open 1, angle 0, level 10; close and down send 0,
				// 0, 0; stop and light-off send 2, 0, 0.
				setDeviceState(1, 0, 10);
			}
		});

		this.controlCloseButton = (ImageButton) this
				.findViewById(R.id.controlCloseButton);
		controlCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDeviceState(0, 0, 0);
			}
		});

		this.controlStopButton = (ImageButton) this
				.findViewById(R.id.controlStopButton);
		controlStopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDeviceState(2, 0, 0);
			}
		});

		this.controlUpButton = (ImageButton) this
				.findViewById(R.id.controlUpButton);
		controlUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDeviceState(1, 0, 10);
			}
		});

		this.controlDownButton = (ImageButton) this
				.findViewById(R.id.controlDownButton);
		controlDownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDeviceState(0, 0, 0);
			}
		});

		this.controlLightOnButton = (ImageButton) this
				.findViewById(R.id.controlLightOn);
		this.controlLightOnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDeviceState(1, 0, 10);
			}
		});

		this.controlLightOffButton = (ImageButton) this
				.findViewById(R.id.controlLightOff);
		
		this.controlLightOffButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setDeviceState(2, 0, 0);
					}
				});

		controlSmartecP1 = (ImageButton) this.findViewById(R.id.smartecP1Button);
		controlSmartecP1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The four P buttons send 0xA1 to 0xA4 as the open value, with angle and level 0.
				setDeviceState(0xA1, 0, 0);
			}
		});

		controlSmartecP2 = (ImageButton) this.findViewById(R.id.smartecP2Button);
		controlSmartecP2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				setDeviceState(0xA2, 0, 0);
			}
		});

		controlSmartecP3 = (ImageButton) this.findViewById(R.id.smartecP3Button);
		controlSmartecP3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				setDeviceState(0xA3, 0, 0);
			}
		});

		controlSmartecP4 = (ImageButton) this.findViewById(R.id.smartecP4Button);
		controlSmartecP4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				setDeviceState(0xA4, 0, 0);
			}
		});

		blind_seekbar = (SeekBar) this.findViewById(R.id.js_seekbar_blind);
		// Hidden until a state packet reports type 2, 3 or 4.
		blind_seekbar.setVisibility(View.GONE); // blind opened rate

		rightButtonLayout = (LinearLayout) this
				.findViewById(R.id.js_right_button_layout);
		// Made visible by controlRightAngleButtonVisible, which only types 2 and 3 call.
		rightButtonLayout.setVisibility(View.GONE);

		angleBtnTop = (ImageView) this.findViewById(R.id.js_right_button_top);
		angleBtnTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Angle buttons send open 0, level 0 and angle 10, 5 or 1, the same values
				// controlRightAngleButtonVisible maps back to top, center and bottom.
				setDeviceState(0, 10, 0);
			}
		});

		angleBtnCenter = (ImageView) this
				.findViewById(R.id.js_right_button_center);
		angleBtnCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDeviceState(0, 5, 0);
			}
		});

		angleBtnBottom = (ImageView) this
				.findViewById(R.id.js_right_button_bottom);
		angleBtnBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDeviceState(0, 1, 0);
			}
		});

		// Builds a getstate request for this index alone and sends it to _user. It reads _index
		// and _user, so it is assigned after the intent extras.
		_loadDeviceStateRunnable = new Runnable() {
			public void run() {
				JsonPayload payload = new JsonPayload();
				payload.setDevType("curtain");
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

		// Each message schedules the next one 3000 ms later before requesting state. After
		// setDeviceState resets m_count, state is requested for counts 0 through 20, 21 times over
		// about a minute. The message at count 21 then removes pending messages and stops.
		mh = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (m_count > 20) {
					mh.removeMessages(0);
				} else {
					mh.sendEmptyMessageDelayed(0, DELAY * 3);
					requestDeviceState();
					m_count++;
				}
			}
		};

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registers before requesting state, so the reply to this request can reach onMessage.
		XMPPController.getInstance().addMessageListener(this);

		mainHandler.post(_showProgressRunnable);

		requestDeviceState();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops receiving replies while hidden; the poll loop in mh keeps running until it passes
		// its count or onBack clears it.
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

	public void onBack(View v) {
		// Clears pending poll messages before finishing, so this screen queues no further state
		// requests.
		mh.removeMessages(0);
		finish();
	}

	public void onRefresh(View v) {
		// Manual refresh: shows progress and asks for state once, without touching the poll count.
		mainHandler.post(_showProgressRunnable);

		requestDeviceState();
	}

	/**
	 * Levels 0 to 10 each have their own combi image; any other value, such as the seek bar's 11,
	 * falls back to the level 0 image.
	 */
	private void setImageViewCombiBlind(int openRate) {
		switch(openRate)
		{
			case 0:
				deviceImage.setImageResource(R.drawable.js_combi_0);
				break;
			case 1:
				deviceImage.setImageResource(R.drawable.js_combi_1);
				break;
			case 2:
				deviceImage.setImageResource(R.drawable.js_combi_2);
				break;
			case 3:
				deviceImage.setImageResource(R.drawable.js_combi_3);
				break;
			case 4:
				deviceImage.setImageResource(R.drawable.js_combi_4);
				break;
			case 5:
				deviceImage.setImageResource(R.drawable.js_combi_5);
				break;
			case 6:
				deviceImage.setImageResource(R.drawable.js_combi_6);
				break;
			case 7:
				deviceImage.setImageResource(R.drawable.js_combi_7);
				break;
			case 8:
				deviceImage.setImageResource(R.drawable.js_combi_8);
				break;
			case 9:
				deviceImage.setImageResource(R.drawable.js_combi_9);
				break;
			case 10:
				deviceImage.setImageResource(R.drawable.js_combi_10);
				break;
			default:
				deviceImage.setImageResource(R.drawable.js_combi_0);
				break;
		}
	}

	/**
	 * Same eleven-step mapping as the combi images, with roll images and the same fallback to 0.
	 */
	private void setImageViewRollBlind(int openRate) {
		switch(openRate)
		{
			case 0:
				deviceImage.setImageResource(R.drawable.js_roll_0);
				break;
			case 1:
				deviceImage.setImageResource(R.drawable.js_roll_1);
				break;
			case 2:
				deviceImage.setImageResource(R.drawable.js_roll_2);
				break;
			case 3:
				deviceImage.setImageResource(R.drawable.js_roll_3);
				break;
			case 4:
				deviceImage.setImageResource(R.drawable.js_roll_4);
				break;
			case 5:
				deviceImage.setImageResource(R.drawable.js_roll_5);
				break;
			case 6:
				deviceImage.setImageResource(R.drawable.js_roll_6);
				break;
			case 7:
				deviceImage.setImageResource(R.drawable.js_roll_7);
				break;
			case 8:
				deviceImage.setImageResource(R.drawable.js_roll_8);
				break;
			case 9:
				deviceImage.setImageResource(R.drawable.js_roll_9);
				break;
			case 10:
				deviceImage.setImageResource(R.drawable.js_roll_10);
				break;
			default:
				deviceImage.setImageResource(R.drawable.js_roll_0);
				break;
		}
	}

	/**
	 * Same eleven-step mapping with wood images and the same fallback to 0.
	 */
	private void setImageViewWoodBlind(int openRate) {
		switch(openRate)
		{
			case 0:
				deviceImage.setImageResource(R.drawable.js_wood_0);
				break;
			case 1:
				deviceImage.setImageResource(R.drawable.js_wood_1);
				break;
			case 2:
				deviceImage.setImageResource(R.drawable.js_wood_2);
				break;
			case 3:
				deviceImage.setImageResource(R.drawable.js_wood_3);
				break;
			case 4:
				deviceImage.setImageResource(R.drawable.js_wood_4);
				break;
			case 5:
				deviceImage.setImageResource(R.drawable.js_wood_5);
				break;
			case 6:
				deviceImage.setImageResource(R.drawable.js_wood_6);
				break;
			case 7:
				deviceImage.setImageResource(R.drawable.js_wood_7);
				break;
			case 8:
				deviceImage.setImageResource(R.drawable.js_wood_8);
				break;
			case 9:
				deviceImage.setImageResource(R.drawable.js_wood_9);
				break;
			case 10:
				deviceImage.setImageResource(R.drawable.js_wood_10);
				break;
			default:
				deviceImage.setImageResource(R.drawable.js_wood_0);
				break;
		}
	}

	/**
	 * Level 0 shows closedId, 5 shows halfOpenId and 10 shows openedId; any other level uses the
	 * opened flag. For example, level 7 shows openedId when opened is true and closedId when it is
	 * false.
	 */
	private void setImageViewEx(boolean isOpen, int openRate, int openedId, int halfOpenId, int closedId) {
		switch(openRate)
		{
			case 0:
				deviceImage.setImageResource(closedId);
				break;
			case 5:
				deviceImage.setImageResource(halfOpenId);
				break;
			case 10:
				deviceImage.setImageResource(openedId);
				break;
			default:
				if(isOpen) {
					deviceImage.setImageResource(openedId);
				}
				else {
					deviceImage.setImageResource(closedId);
				}
				break;

		}
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity; posting to it from onMessage runs the update there, whatever thread delivered
	 * the reply.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message m) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> indexItem = (HashMap<String, Object>) m.obj;
			// Values are cast and unboxed directly, so each item must carry connection, angle,
			// level, openning, closing, opened and closed with these types.
			connectState = (Boolean) indexItem.get("connection");
			int angle = (Integer) indexItem.get("angle");
			int level = (Integer) indexItem.get("level");
			Boolean isOpenning = (Boolean) indexItem.get("openning");
			Boolean isClosing = (Boolean) indexItem.get("closing");
			Boolean isOpen = (Boolean) indexItem.get("opened");
			Boolean isClose = (Boolean) indexItem.get("closed");

			if (isOpenning || isClosing || (!isOpen && !isClose)) {
			}

			// Re-read on every packet, so a mapping saved in CurtainMappingActivity takes effect
			// on the next reply without reopening this screen.
			curtainType = Database.getInstance().getCurtainType(_user,
					JsonPayload.getDeviceType(_type), _index);
			// Picks the button set; 99 and unlisted values leave visibility unchanged.
			switch (curtainType) {
			case 99: // 맵핑 안된 디바이스
				break;
			case 1:
				controlButtonVisibleTypeCurtain();
				break;
			case 2:
				controlButtonVisibleTypeDefault();
				controlRightAngleButtonVisible(angle, level);
				break;
			case 3:
				controlButtonVisibleTypeDefault();
				controlRightAngleButtonVisible(angle, level);
				break;
			case 4:
				controlButtonVisibleTypeDefault();
				break;
			case 5:
				controlButtonVisibleTypeDefault();
				break;
			case 6:
				controlButtonVisibleTypeDefault();
				break;
			case 7:
				controlButtonVisibleTypeDefault();
				break;
			case 8:
				controlButtonVisibleTypeDefault();
				break;
			case 9:
				controlButtonVisibleTypeLight();
				break;
			}

			//Smartec 일 경우 체크값에 따라 Button Layout 변경
			if (curtainType == 2 || curtainType == 3 || curtainType == 4) {


				// For types 2 to 4 the P buttons are shown. A Smartec check value of 1 leaves them
				// unpressed; any other value draws them pressed and disables clicks.
				controlSmartecP1.setVisibility(View.VISIBLE);
				controlSmartecP2.setVisibility(View.VISIBLE);
				controlSmartecP3.setVisibility(View.VISIBLE);
				controlSmartecP4.setVisibility(View.VISIBLE);

				int smartecCheckValue = Database.getInstance().getCurtainSmartecCheck(_user , JsonPayload.getDeviceType(_type) , _index);

				if (smartecCheckValue == 1) {

					controlSmartecP1.setPressed(false);
					controlSmartecP2.setPressed(false);
					controlSmartecP3.setPressed(false);
					controlSmartecP4.setPressed(false);


				} else {

					controlSmartecP1.setPressed(true);
					controlSmartecP2.setPressed(true);
					controlSmartecP3.setPressed(true);
					controlSmartecP4.setPressed(true);
					controlSmartecP1.setClickable(false);
					controlSmartecP2.setClickable(false);
					controlSmartecP3.setClickable(false);
					controlSmartecP4.setClickable(false);

				}


			}

			// Picks the image. Types 2 to 4 also reveal the seek bar and use the eleven-step blind
			// images, and the rest go through setImageViewEx. Type 9 passes the light-off image
			// for both half and closed.
			switch (curtainType) {
				/* 타입 region */
				case 1:
					setImageViewEx(isOpen, level, R.drawable.js_new_curtain_open, R.drawable.js_new_curtain_half, R.drawable.js_new_curtain_close);
					break;
				case 2:
					blind_seekbar.setVisibility(View.VISIBLE);
					setImageViewCombiBlind(level);
					break;
				case 3:
					blind_seekbar.setVisibility(View.VISIBLE);
					setImageViewWoodBlind(level);
					break;
				case 4:
					blind_seekbar.setVisibility(View.VISIBLE);
					setImageViewRollBlind(level);
					break;
				case 5:
					setImageViewEx(isOpen, level, R.drawable.js_new_awning_open, R.drawable.js_new_awning_half, R.drawable.js_new_awning_close);
					break;
				case 6:
					setImageViewEx(isOpen, level, R.drawable.js_new_fts_open, R.drawable.js_new_fts_half, R.drawable.js_new_fts_close);
					break;
				case 7:
					setImageViewEx(isOpen, level, R.drawable.js_new_evb_open, R.drawable.js_new_evb_half, R.drawable.js_new_evb_close);
					break;
				case 8:
					setImageViewEx(isOpen, level, R.drawable.js_new_sky_open, R.drawable.js_new_sky_half, R.drawable.js_new_sky_close);
					break;
				case 9:
					setImageViewEx(isOpen, level, R.drawable.js_new_light_on, R.drawable.js_new_light_off, R.drawable.js_new_light_off);
					break;

				default:

						break;
			}

			/* Region: seekbar */
			int intrinsicWidth = 0;
			int intrinsicHeight = 0;
			// Size of the chosen drawable; if there is none, the exception is swallowed and both
			// stay 0.
			try {
				intrinsicWidth = deviceImage.getDrawable().getIntrinsicWidth();
				intrinsicHeight = deviceImage.getDrawable().getIntrinsicHeight();
			} catch (Exception e) {

			}


			// The bar takes the image's height as its width and the image's width as its height.
			RelativeLayout.LayoutParams sbr = (RelativeLayout.LayoutParams) blind_seekbar.getLayoutParams();
			sbr.width = intrinsicHeight;
			sbr.height = intrinsicWidth;
			blind_seekbar.setLayoutParams(sbr);

			// Max 11 gives twelve positions; 11 is sent as 10 when the drag ends.
			blind_seekbar.setMax(11);
			// A new listener replaces the previous one on every packet; it reads the curtainType
			// field when called.
			blind_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					Log.d(TAG, "progress : " + String.valueOf(progress));
					// Only previews the image while dragging; nothing is sent until the touch
					// ends.
					switch (curtainType) {
					case 2:
						setImageViewCombiBlind(progress);
						break;
					case 3:
						setImageViewWoodBlind(progress);
						break;
					case 4:
						setImageViewRollBlind(progress);
						break;
					}
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Releasing at 11 sends open 1, angle 0, level 10; releasing at 0 sends 0, 0,
					// 0; releasing at 4 sends 1, 0, 4.
					int set_progress = seekBar.getProgress();
					if (set_progress > 10) {
						set_progress = 10;
					}

					int set_open = 1;

					if (set_progress == 0) {
						set_open = 0;
					}

					setDeviceState(set_open, 0, set_progress);
				}
			});

			// Returning false lets the Handler fall through to its own handleMessage, which this
			// plain Handler leaves empty.
			return false;
		}
	});

	@Override
	public void onMessage(String user, JsonPacket packet) {
		// Drops replies from other users, packets that are not replies, and other device types.
		if (user.equals(_user)) {
			if (packet.getType().equalsIgnoreCase("reply")) {
				JsonPayload payload = packet.getPayload();
				if (payload.getDevType().equalsIgnoreCase("curtain")) {
					int idx = -1;
					// Looks for the item whose "idx" equals this screen's index; if none matches,
					// the method returns and progress stays shown.
					for (int i = 0; i < payload.getIndexCount(); i++) {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> indexItem = payload
								.getIndexItem(i);
						if (Integer.parseInt(indexItem.get("idx").toString()) == _index) {
							idx = i;
							break;
						}
					}
					if (idx < 0)
						return;

					mainHandler.post(_hideProgressRunnable);

					// devinfo replies only hide progress; getstate passes the matching item to
					// statePacketHandler.
					if (payload.getCommand().equalsIgnoreCase("devinfo")) {
					} else if (payload.getCommand().equalsIgnoreCase("getstate")) {
						statePacketHandler
								.sendMessage(statePacketHandler.obtainMessage(0,
										payload.getIndexItem(idx)));
					}
				}
			}
		}
	}

	/**
	 * Generic so the boxed values go straight into DeviceMetaEntry and the request map; every
	 * caller passes ints.
	 */
	private <T> void setDeviceState(T set_open, T set_angle, T set_level) {
		// Each key gets a new entry on first use and has its value updated on later calls.
		DeviceMetaEntry o = settingState.get("open");
		DeviceMetaEntry a = settingState.get("angle");
		DeviceMetaEntry l = settingState.get("level");
		if (o == null) {
			o = new DeviceMetaEntry<T>(set_open);
			settingState.put("open", o);
		} else {
			o.setValue(set_open);
		}
		if (a == null) {
			a = new DeviceMetaEntry<T>(set_angle);
			settingState.put("angle", a);
		} else {
			a.setValue(set_angle);
		}
		if (l == null) {
			l = new DeviceMetaEntry<T>(set_level);
			settingState.put("level", l);
		} else {
			l.setValue(set_level);
		}

		// The request item carries this index and the three values as given, with no range check.
		HashMap<String, Object> indexItem = new HashMap<String, Object>();
		indexItem.put("idx", _index);
		indexItem.put("open", set_open);
		indexItem.put("angle", set_angle);
		indexItem.put("level", set_level);

		JsonPayload payload = new JsonPayload();
		payload.setDevType("curtain");
		payload.setCommand("setstate");
		payload.addIndex(indexItem);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		XMPPController.getInstance().sendMessage(_user, packet, null);

		mainHandler.post(_showProgressRunnable);

		// Restarts polling: pending poll messages are removed, the count is reset and the first
		// poll runs at once. State is re-read right after the command and then every 3000 ms.
		mh.removeMessages(0);
		m_count = 0;
		mh.sendEmptyMessage(0);

	}
}
