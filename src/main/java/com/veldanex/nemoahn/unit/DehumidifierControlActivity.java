/*
 * Shows and controls one dehumidifier unit over XMPP. onCreate reads the user, unit index,
 * humidity range and feature flags from the launching intent and wires up the views. onResume
 * registers for messages and asks for state, and onMessage passes each matching "getstate" reply
 * to statePacketHandler, which rewrites the status views from the reply map. Every user action
 * (switches, seek bar, up/down buttons, schedule and emergency buttons, returned dialog results)
 * goes through setDeviceState, which sends one key as a "setstate" request and then asks for fresh
 * state. Listening is limited to the span from onResume to onPause, so replies that arrive while
 * paused are dropped.
 */
package com.veldanex.nemoahn.unit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.DehumidifierScheduleEditorDialog;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

public class DehumidifierControlActivity extends DeviceSuperActivity
    implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {

  static final String TAG = "DehumidifierControlActivity";

  /**
   * Result code from the mode dialog; onActivityResult accepts it for any request code other than
   * the schedule one.
   */
  static final int DEHUMIDIFIER_MODE_RESULT_OK             = 1111;
  static final int DEHUMIDIFIER_TEMP_RESULT_OK             = 1112;
  /**
   * Request code for the schedule editor, and the result code that editor must return before a
   * schedule is sent.
   */
  static final int DEHUMIDIFIER_SCHEDULE_REQUEST_CODE      = 5000;
  static final int DEHUMIDIFIER_SCHEDULE_RESULT_OK         = 5001;

  static final long DELAY = 3000;

  private String _user;
  private String _name;
  /**
   * Identifies this unit in every request and picks which index entry of a reply applies; it is -1
   * when the intent has no INDEX.
   */
  private int _index;

  private boolean _modeComp;
  private boolean _modeDefrosting;
  /**
   * When _fancontrol is set, the mode switch shows and sets fan speed from _fanhigh; otherwise it
   * shows and sets the mode from _modeHumidity.
   */
  private boolean _fanhigh;
  private boolean _fanlow;
  private boolean _fancontrol;
  private boolean _modeHumidity;
  private boolean _emergencymode;
  /**
   * Humidity bounds from the intent, defaulting to 0; the seek bar spans their difference and the
   * up/down buttons clamp to them.
   */
  private int _maxhumi;
  private int _minhumi;
  /**
   * Overwritten by every state reply and stepped locally by the up/down buttons before it is sent.
   */
  private int _sethumidity;
  private int _curhumidity;

  private Switch mainSwitch;
  private StyledTextView detailTextView;
  private TextView modeTextViewComp;
  private TextView modeTextViewDefrosting;
  private TextView alarmFilterTextView;
  private TextView alarmPressTextView;
  private TextView alarmEvaLowTempTextView;
  private TextView alarmOverflowTextView;

  private TextView errorSensorTextView;
  private TextView errorEvaSensorTextView;

  private TextView extCurtempExtTextView;
  private TextView evaCurtempExtTextView;

  private String TEMP_SYMBOL;
  private String PERCENT_SYMBOL;

  private ImageButton _scheduleButton;
  private ImageButton _emergencydButton;
  private ImageButton modeSettingButton;

  private Switch modeSwitch;
  private TextView modeTextLeft;
  private TextView modeTextRight;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dehumidifier_control_activity);

    TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
    PERCENT_SYMBOL = "%";

    Intent intent = getIntent();
    _user = intent.getStringExtra("USER");
    _name = intent.getStringExtra("NAME");
    _index = intent.getIntExtra("INDEX", -1);
    _maxhumi = intent.getIntExtra("MAX_HUMIDITY", 0);
    _minhumi = intent.getIntExtra("MIN_HUMIDITY", 0);
    _fancontrol = intent.getBooleanExtra("FANCONTROL", false);
    _emergencymode = intent.getBooleanExtra("EMERGENCYMODE",false);

    // Hands the launching intent back as the result, so by default the caller sees RESULT_OK when
    // this screen closes.
    setResult(Activity.RESULT_OK, intent);

    StyledTextView titleTextView = (StyledTextView)findViewById(R.id.titleTextView);
    titleTextView.setText(_name);

    mainSwitch = (Switch)findViewById(R.id.mainSwitch);
    mainSwitch.setOnCheckedChangeListener(this);
    detailTextView = (StyledTextView)findViewById(R.id.detailTextView);

    modeTextViewComp = (TextView) findViewById(R.id.modeTextViewComp);
    modeTextViewDefrosting = (TextView)findViewById(R.id.modeTextViewDefrosting);

    alarmFilterTextView = (TextView)findViewById(R.id.alarmFilterTextView);
    alarmPressTextView = (TextView)findViewById(R.id.alarmPressTextView);
    alarmEvaLowTempTextView = (TextView)findViewById(R.id.alarmEvaLowTempTextView);
    alarmOverflowTextView = (TextView)findViewById(R.id.alarmOverflowTextView);

    errorSensorTextView = (TextView)findViewById(R.id.errorSensorTextView);
    errorEvaSensorTextView = (TextView)findViewById(R.id.errorEvaSensorTextView);

    extCurtempExtTextView = (TextView)findViewById(R.id.extCurtempExtTextView);
    evaCurtempExtTextView = (TextView)findViewById(R.id.evaCurtempExtTextView);

    modeTextLeft = (TextView)findViewById(R.id.dehumidiModeLeftTextView);
    modeTextRight = (TextView)findViewById(R.id.dehumidiModeRightTextView);

    _scheduleButton = (ImageButton) findViewById(R.id.controlScheduleButton);
    _scheduleButton.setVisibility(View.VISIBLE);
    _scheduleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The selected flag is toggled first: deselecting sends schedule 0 at once, while
        // selecting opens the editor and leaves sending to onActivityResult. The next state reply
        // resets the flag from "offreserve" either way.
        _scheduleButton.setSelected(!_scheduleButton.isSelected());
        if(_scheduleButton.isSelected() == false) {
          setDeviceState(1, "schedule", 0);
        }
        else {
          Intent intent = new Intent(DehumidifierControlActivity.this,
              DehumidifierScheduleEditorDialog.class);
          intent.putExtra("idx", _index);
          startActivityForResult(intent, DEHUMIDIFIER_SCHEDULE_REQUEST_CODE);
        }
      }
    });

    _emergencydButton = (ImageButton)findViewById(R.id.controlLockButton);
    // The emergency control is shown only when the intent sets EMERGENCYMODE.
    _emergencydButton.setVisibility(_emergencymode?View.VISIBLE:View.GONE);
    _emergencydButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final Context ctx = DehumidifierControlActivity.this;

        // Either dialog button updates the icon at once and sends the matching emergencymode
        // value.
        AlertDialog alertDialog = new AlertDialog.Builder(ctx)
            .setTitle("비상운전")
            .setPositiveButton("ON", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                _emergencydButton.setSelected(true);
                setDeviceState(1, "emergencymode", true);
              }
            })
            .setNegativeButton("OFF", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                _emergencydButton.setSelected(false);
                setDeviceState(1, "emergencymode", false);
              }
            }).show();
      }
    });

    modeSwitch = (Switch) findViewById(R.id.dehumidiModeSwitch);
    modeSwitch.setOnCheckedChangeListener(this);


    // Builds a "getstate" request for this unit; the runnable is only stored in the inherited
    // field here, not run.
    _loadDeviceStateRunnable = new Runnable() {
      @Override
      public void run() {
        JsonPayload payload = new JsonPayload();
        payload.setDevType("dehumidifier");
        payload.setCommand("getstate");

        HashMap<String, Object> deviceInfo = new HashMap<String, Object>();
        deviceInfo.put("idx", _index);
        payload.addIndex(deviceInfo);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
      }
    };
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if(requestCode == DEHUMIDIFIER_SCHEDULE_REQUEST_CODE) {       // 예약운전 설정 결과
      if (resultCode == DEHUMIDIFIER_SCHEDULE_RESULT_OK) {
        // A missing SCHEDULE extra falls back to 1.
        int schedule = data.getIntExtra("SCHEDULE", 1);
        mainHandler.post(_showProgressRunnable);
        setDeviceState(1, "schedule", schedule);
      }
    }
    else {
      // The mode result is not tied to a request code, so any non-schedule request returning 1111
      // sends a mode change.
      if(resultCode == DEHUMIDIFIER_MODE_RESULT_OK) {
        boolean mode = data.getBooleanExtra("mode", false);
        // 서버에 데이터 전송
        mainHandler.post(_showProgressRunnable);
        setDeviceState(1, "mode", mode);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registering here and removing in onPause ties reply handling to the visible screen; the
    // progress indicator stays until a matching reply hides it.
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

    // 메시지 발신자와 타입 검사
    if(!from.equals(_user)) return;
    // Only replies from this screen's user are handled; requests and other packet types are
    // ignored.
    if(!packet.getType().equalsIgnoreCase("reply")) return;

    JsonPayload payload = packet.getPayload();

    // 장치타입 비교
    if(!payload.getDevType().equalsIgnoreCase("dehumidifier")) return;

    // Finds the index entry whose idx equals _index; idx is read through toString, so a number or
    // a numeric string both match, e.g. 3 or "3" for unit 3.
    int findIndex = -1;
    int indexLen = payload.getIndexCount();
    for(int i=0; i<indexLen; ++i) {
      HashMap<String, Object> indexMap = payload.getIndexItem(i);
      Object idxo = indexMap.get("idx");

      int idx = Integer.parseInt(idxo.toString());

      if(idx == _index) {
        findIndex = i;
        break;
      }
    }
    // Replies for other units return here and leave the progress indicator showing.
    if(findIndex < 0) return;

    mainHandler.post(_hideProgressRunnable);

    if(payload.getCommand().equalsIgnoreCase("devinfo")) {

    } else if(payload.getCommand().equalsIgnoreCase("getstate")) {
      // Hands the matching entry to statePacketHandler, so the view updates run on the thread that
      // created the activity.
      statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(findIndex)));
    }
  }

  /**
   * Builds an HTML line for Html.fromHtml with current humidity in the green resource colour and
   * the target in red, e.g. curhumidity 62 and sethumidity 55 give the 62% and 55% figures.
   */
  public String getInfoText(int curhumidity, int sethumidity) {
    return "<font color=" + getResources().getColor(R.color.nemoahn_green) + ">" +
        "현재습도 " + curhumidity + PERCENT_SYMBOL + "</font>" +
        " / " +
        "<font color=" + getResources().getColor(R.color.nemoahn_red) + ">" +
        "설정습도 " + sethumidity + PERCENT_SYMBOL + "</font>";
  }

  /**
   * Built in a field initializer, so the handler is bound to the looper of the thread constructing
   * the activity; it applies a state map to every status view.
   */
  private Handler statePacketHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;

      // Flags are parsed from their text form, so only "true" in any case counts as set, and any
      // other text reads as false.
      Boolean alarm_filter = Boolean.parseBoolean(map.get("alarm_filter").toString());
      Boolean alarm_press_high = Boolean.parseBoolean(map.get("alarm_press_high").toString());
      Boolean alarm_press_low = Boolean.parseBoolean(map.get("alarm_press_low").toString());
      Boolean eva_low_temp = Boolean.parseBoolean(map.get("eva_low_temp").toString());
      Boolean overflow = Boolean.parseBoolean(map.get("overflow").toString());
      Boolean sensor_error = Boolean.parseBoolean(map.get("sensor_error").toString());
      Boolean eva_sensor_error = Boolean.parseBoolean(map.get("eva_sensor_error").toString());

      _modeHumidity = Boolean.parseBoolean(map.get("dehumimode").toString());
      _modeComp = Boolean.parseBoolean(map.get("comp").toString());
      _modeDefrosting = Boolean.parseBoolean(map.get("defrostingmode").toString());
      _fanhigh = Boolean.parseBoolean(map.get("fan_high").toString());
      _fanlow = Boolean.parseBoolean(map.get("fan_low").toString());

      _curhumidity = Integer.parseInt(map.get("curhumidity").toString());
      _sethumidity = Integer.parseInt(map.get("sethumidity").toString());

      // The schedule button mirrors the unit's "offreserve" flag from each reply.
      _scheduleButton.setSelected(Boolean.parseBoolean(map.get("offreserve").toString()));

      // Unlike the other flags, "on" is cast rather than parsed, so it must arrive as a Boolean
      // object.
      boolean on = (Boolean)map.get("on");
      // Detaching the listener while setting the switch keeps server state from being echoed back
      // as a new "on" command; the mode switch below is handled the same way.
      mainSwitch.setOnCheckedChangeListener(null);
      mainSwitch.setChecked(on);
      mainSwitch.setOnCheckedChangeListener(DehumidifierControlActivity.this);

      modeSwitch.setOnCheckedChangeListener(null);

      // Labels and checked state depend on _fancontrol: fan-speed labels with _fanhigh, or mode
      // labels with _modeHumidity.
      if(_fancontrol == true) {
        modeTextLeft.setText("약풍");
        modeTextRight.setText("강풍");
        modeSwitch.setChecked(_fanhigh);
      } else {
        modeTextLeft.setText("송풍");
        modeTextRight.setText("제습");
        modeSwitch.setChecked(_modeHumidity);
      }

      modeSwitch.setOnCheckedChangeListener(DehumidifierControlActivity.this);

      if(alarm_filter == true) {
        alarmFilterTextView.setText("필터");
        alarmFilterTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
      } else {
        alarmFilterTextView.setText(R.string.temp_warn_normal);
        alarmFilterTextView.setTextColor(getResources().getColor(R.color.nemoahn_green));
      }


      // Both pressure flags give HIGH&LOW, one gives HIGH or LOW, neither gives the normal string
      // in green.
      if(alarm_press_high == true && alarm_press_low == true) {
        alarmPressTextView.setText("HIGH&LOW");
        alarmPressTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
      } else if(alarm_press_high == true) {
        alarmPressTextView.setText("HIGH");
        alarmPressTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
      } else if(alarm_press_low == true) {
        alarmPressTextView.setText("LOW");
        alarmPressTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
      } else {
        alarmPressTextView.setText(R.string.temp_warn_normal);
        alarmPressTextView.setTextColor(getResources().getColor(R.color.nemoahn_green));
      }

      if(eva_low_temp == true) {
        alarmEvaLowTempTextView.setText("LOW");
        alarmEvaLowTempTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
      } else {
        alarmEvaLowTempTextView.setText(R.string.temp_warn_normal);
        alarmEvaLowTempTextView.setTextColor(getResources().getColor(R.color.nemoahn_green));
      }

      if(overflow == true) {
        alarmOverflowTextView.setText("만수");
        alarmOverflowTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
      } else {
        alarmOverflowTextView.setText(R.string.temp_warn_normal);
        alarmOverflowTextView.setTextColor(getResources().getColor(R.color.nemoahn_green));
      }

      if(sensor_error == true) {
        errorSensorTextView.setText("ERROR");
        errorSensorTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
      } else {
        errorSensorTextView.setText(R.string.temp_warn_normal);
        errorSensorTextView.setTextColor(getResources().getColor(R.color.nemoahn_green));
      }

      if(eva_sensor_error == true) {
        errorEvaSensorTextView.setText("ERROR");
        errorEvaSensorTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
      } else {
        errorEvaSensorTextView.setText(R.string.temp_warn_normal);
        errorEvaSensorTextView.setTextColor(getResources().getColor(R.color.nemoahn_green));

      }

      // Compressor and defrost states show ON in red and OFF in black.
      modeTextViewComp.setText((_modeComp)?"ON":"OFF");
      if(_modeComp)  modeTextViewComp.setTextColor(getResources().getColor(R.color.nemoahn_red));
      else    modeTextViewComp.setTextColor(getResources().getColor(R.color.nemoahn_black));

      modeTextViewDefrosting.setText((_modeDefrosting)?"ON":"OFF");
      if(_modeDefrosting)  modeTextViewDefrosting.setTextColor(getResources().getColor(R.color.nemoahn_red));
      else    modeTextViewDefrosting.setTextColor(getResources().getColor(R.color.nemoahn_black));

      // Both temperatures must parse as integers and are shown with the temperature symbol
      // appended.
      Integer extCurTemp = Integer.parseInt(map.get("ext_curtemp").toString());
      Integer evaCurTemp = Integer.parseInt(map.get("eva_curtemp").toString());

      extCurtempExtTextView.setText(extCurTemp.toString() + TEMP_SYMBOL);
      evaCurtempExtTextView.setText(evaCurTemp.toString() + TEMP_SYMBOL);

      SeekBar sb = (SeekBar)findViewById(R.id.seekbar);
      // The seek bar listener is replaced on every reply; dragging only redraws the text, and the
      // value is sent once the touch ends.
      sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          // Progress is an offset from the minimum, e.g. progress 25 with _minhumi 30 previews
          // 55%.
          int humidity = seekBar.getProgress() + _minhumi;
          detailTextView.setText(Html.fromHtml(getInfoText(_curhumidity, humidity)));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
          // The target sent is the released offset plus the minimum, using the same mapping as the
          // preview.
          int humidity = seekBar.getProgress() + _minhumi;
          setDeviceState(1, "sethumidity", humidity);

        }
      });

      // Max is set before progress so the new value isn't clamped to an older range, e.g. min 30
      // and max 80 give max 50, and sethumidity 55 gives progress 25. Math.max turns a target
      // below the minimum into progress 0, and the bar is enabled only while the unit is on.
      sb.setMax(_maxhumi - _minhumi);
      sb.setEnabled(on);
      sb.setProgress(Math.max(0, _sethumidity - _minhumi));
      detailTextView.setText(Html.fromHtml(getInfoText(_curhumidity, _sethumidity)));

      StyledTextView minTextView = (StyledTextView)findViewById(R.id.minTempTextView);
      StyledTextView maxTextView = (StyledTextView)findViewById(R.id.maxTempTextView);

      minTextView.setText(_minhumi + PERCENT_SYMBOL);
      maxTextView.setText(_maxhumi + PERCENT_SYMBOL);

      // Returning false lets the Handler also run its own handleMessage after this callback.
      return false;
    }
  });

  public void onClickDownButton(View v) {
    // Steps the target down but never below the minimum, e.g. 31 becomes 30, and 30 stays 30.
    _sethumidity--;
    if(_sethumidity <= _minhumi) _sethumidity = _minhumi;
    detailTextView.setText(Html.fromHtml(getInfoText(_curhumidity, _sethumidity)));
    // Debounce: each tap cancels the pending send and schedules a new one, so only the value 1.5 s
    // after the last tap is sent.
    mainHandler.removeCallbacks(_sendSetHumidityRunnable);
    mainHandler.postDelayed(_sendSetHumidityRunnable, 1500L);
  }

  /**
   * Steps the target up but never above the maximum, then restarts the same 1.5 s debounce as the
   * down button.
   */
  public void onClickUpButton(View v) {
    _sethumidity++;
    if(_sethumidity >= _maxhumi) _sethumidity = _maxhumi;
    detailTextView.setText(Html.fromHtml(getInfoText(_curhumidity, _sethumidity)));
    mainHandler.removeCallbacks(_sendSetHumidityRunnable);
    mainHandler.postDelayed(_sendSetHumidityRunnable, 1500L);
  }

  /**
   * Reads _sethumidity when it runs, so it sends the latest stepped value rather than the value at
   * the time it was posted.
   */
  private final Runnable _sendSetHumidityRunnable = new Runnable() {
    @Override
    public void run() {
      // 서버에 데이터 전송
      DehumidifierControlActivity.this.setDeviceState(1, "sethumidity", _sethumidity);
    }
  };

  /**
   * Shows progress, then sends a "setstate" request whose single index entry holds this unit's idx
   * and one key with its value, e.g. key "on" with value true.
   */
  private <T>void setDeviceState(final int groupId,final String key,final T value) {
    mainHandler.post(_showProgressRunnable);

    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("idx", _index);
    map.put(key, value);

    JsonPayload payload = new JsonPayload();
    payload.setDevType("dehumidifier");
    payload.setCommand("setstate");
    payload.addIndex(map);

    JsonPacket packet = new JsonPacket();
    packet.setType("request");
    packet.setPayload(payload);
    XMPPController.getInstance().sendMessage(_user, packet, null);

    // Asks for state right after each change, so the next reply reconciles the views with what the
    // unit accepted.
    requestDeviceState();
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    switch (compoundButton.getId()) {
      case R.id.mainSwitch:
        setDeviceState(1, "on", b);
        break;
      case R.id.dehumidiModeSwitch:
        // With fan control the switch sends fanpower 4 when checked and 1 when unchecked;
        // otherwise it sends the checked state as mode.
        if(_fancontrol == true) {
          int fanpower=1;
          if(b == true) fanpower = 4;
          setDeviceState(1, "fanpower", fanpower);
        } else {
          setDeviceState(1,"mode", b);
        }
        break;
    }
  }
}
