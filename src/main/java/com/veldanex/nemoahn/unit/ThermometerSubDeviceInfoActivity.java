/*
 * Settings screen for one thermometer. It fills its fields from intent extras, lets the user
 * rename the device, choose a display type and edit thresholds, and on Done saves name and type in
 * the local Database and sends a setstate request with a mode map over XMPP. Edits to the name
 * field switch the confirm button between OK and Save labels. While in the foreground it also
 * listens for getpushmsg replies for this device and shows their message text.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.util.InputFilterMinMax;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThermometerSubDeviceInfoActivity extends DeviceSuperActivity implements TextWatcher, XMPPController.OnMessageListener {
    String _user;
    String _deviceName;
    int _index;
    int _subIndex;
    int _type;

	EditText nameEditText;
    EditText pushEditText;
	Button confirmButton;

	/**
	 * Stored type read once in onCreate; onChangeSettingMode compares against it so the Database
	 * is written only when the choice changes.
	 */
	private int _thermometer_type;

    private RadioButton rb_type_default;
    private RadioButton rb_type_strawberry;
    private RadioButton rb_enable;
    private RadioButton rb_disable;
    private RadioButton rb_maskon;
    private RadioButton rb_maskoff;

    private EditText et_mintemp;
    private EditText et_maxtemp;
    private EditText et_minhumi;
    private EditText et_maxhumi;
    private EditText et_deltatemp;
    private EditText et_deltahumidity;
    private EditText et_reporttime;

    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

    /**
     * Mode values from the extras; each is -1 when its extra is absent and also serves as the
     * fallback when a field cannot be parsed on save.
     */
    private int _enable;
    private int _mask;
    private int _mintemp;
    private int _maxtemp;
    private int _minhumi;
    private int _maxhumi;
    private int _deltatemp;
    private int _deltahumidity;
    private int _reporttime;
    private int _wakeuptime;
    private int _rfwakeuptime;
    private int _rfduration;

    @SuppressWarnings ("unchecked")
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			HashMap<String, Object> subDevMap = (HashMap<String, Object>) message.obj;
            List<Map<String, Object>> subDeviceArray = (List<Map<String, Object>>) subDevMap.get("switches");
            
            // Each entry overwrites the push text, so when several switches are present, the last
            // entry's msg is what stays shown.
            for( Map<String, Object> indexItem : subDeviceArray ) {
            	int switchidx = (Integer)indexItem.get("swidx");
            	String msg = (String) indexItem.get("msg");
                pushEditText.setText(msg);
            }

            return false;
		}
    });

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thermometer_child_dev_info_activity);
		
		confirmButton = (Button) findViewById(R.id.confirmButton);
		
		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
        // -1 when the extra is absent.
        _subIndex = intent.getIntExtra("SUB_INDEX", -1);
		_deviceName = intent.getStringExtra("DEVICE_NAME");
		// 255 when absent; this value drives the device-type string, the large icon and the
		// stored-type lookups.
		_type = intent.getIntExtra("TYPE", 255);
        _enable = intent.getIntExtra("ENABLE", -1);
        _mask = intent.getIntExtra("MASK", -1);
        _mintemp = intent.getIntExtra("MINTEMP", -1);
        _maxtemp = intent.getIntExtra("MAXTEMP", -1);
        _minhumi = intent.getIntExtra("MINHUMI", -1);
        _maxhumi = intent.getIntExtra("MAXHUMI", -1);
        _deltatemp = intent.getIntExtra("DELTATEMP", -1);
        _deltahumidity = intent.getIntExtra("DELTAHUMI", -1);
        _reporttime = intent.getIntExtra("REPORTTIME", -1);
        _wakeuptime = intent.getIntExtra("WAKEUPTIME", -1);
        _rfwakeuptime = intent.getIntExtra("RFWAKEUPTIME", -1);
        _rfduration = intent.getIntExtra("RFDURATION", -1);

        settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
        
		nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
		nameEditText.setText(_deviceName);
		// Only the name field has this watcher, so only name edits change the button label.
		nameEditText.addTextChangedListener(this);
		pushEditText = (EditText) findViewById(R.id.user_pushmsg);
		
        rb_type_default = (RadioButton) findViewById(R.id.type_default_radio_button);
        rb_type_strawberry = (RadioButton) findViewById(R.id.type_strawberry_radio_button);

		rb_enable = (RadioButton) findViewById(R.id.enable_radio_button);
		rb_disable = (RadioButton) findViewById(R.id.disable_radio_button);
		rb_maskon = (RadioButton) findViewById(R.id.mask_on_radio_button);
		rb_maskoff = (RadioButton) findViewById(R.id.mask_off_radio_button);

        et_mintemp = (EditText) findViewById(R.id.et_mintemp);
        et_maxtemp = (EditText) findViewById(R.id.et_maxtemp);
        et_minhumi = (EditText) findViewById(R.id.et_minhumi);
        et_maxhumi = (EditText) findViewById(R.id.et_maxhumi);
        et_deltatemp = (EditText) findViewById(R.id.et_deltatemp);
        et_deltahumidity = (EditText) findViewById(R.id.et_deltahumidity);
        et_reporttime = (EditText) findViewById(R.id.et_reporttime);

        et_mintemp.setFilters(new InputFilter[]{new InputFilterMinMax("-50","99")});
        et_maxtemp.setFilters(new InputFilter[]{new InputFilterMinMax("-50","99")});
        et_minhumi.setFilters(new InputFilter[]{new InputFilterMinMax("-50","99")});
        et_maxhumi.setFilters(new InputFilter[]{new InputFilterMinMax("-50","99")});
        et_deltatemp.setFilters(new InputFilter[]{new InputFilterMinMax("1","5")});
        et_deltahumidity.setFilters(new InputFilter[]{new InputFilterMinMax("1","10")});
        et_reporttime.setFilters(new InputFilter[]{new InputFilterMinMax("1","99999")});

        // 1 = strawberry, anything else = default
        _thermometer_type = Database.getInstance().getThermometerDeviceType(_user, JsonPayload.getDeviceType(_type), _index);
        // Exactly one button of each pair ends up checked; any value other than 1, including the
        // -1 default, selects default, disable or off.
        rb_type_strawberry.setChecked(_thermometer_type == 1);
        rb_type_default.setChecked(_thermometer_type != 1);

		rb_enable.setChecked(_enable == 1);
		rb_disable.setChecked(_enable != 1);
		rb_maskon.setChecked(_mask == 1);
		rb_maskoff.setChecked(_mask != 1);

		// Missing extras show as "-1" in the fields.
		et_mintemp.setText("" + _mintemp);
		et_maxtemp.setText("" + _maxtemp);
		et_minhumi.setText("" + _minhumi);
		et_maxhumi.setText("" + _maxhumi);
		et_deltatemp.setText("" + _deltatemp);
		et_deltahumidity.setText("" + _deltahumidity);
		et_reporttime.setText("" + _reporttime);

        int deviceIcon = JsonPayload.getDeviceIconLarge(_type);
        ImageView deviceIconImageView = (ImageView) findViewById(R.id.deviceIconImageView);
        deviceIconImageView.setImageResource(deviceIcon);
	}

    @Override
    protected void onResume() {
        super.onResume();
        XMPPController.getInstance().addMessageListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XMPPController.getInstance().removeMessageListener(this);
    }

	public void onBack(View v)
	{
		finish();
	}

	@SuppressWarnings ("unchecked")
	@Override
	public void onMessage(String user, JsonPacket packet)
	{
		// Same filtering as the control screen, except that the device type comes from _type
		// instead of a fixed string.
		if (!user.equals(_user)) return;
		if (!packet.getType().equalsIgnoreCase("reply")) return;
		
		// check target
		JsonPayload json = packet.getPayload();
		if (!(json.getDevType().equalsIgnoreCase(JsonPayload.getDeviceType(_type)))) return;
		
		int indexIdx = -1;
		for (int i = 0; i < json.getIndexCount(); i++) {	
			HashMap<String, Object> indexItem = json.getIndexItem(i);
			int idx = Integer.parseInt(indexItem.get("idx").toString());
			if (idx == _index) {
				indexIdx = i;
				break;
			}
		}
		if (indexIdx < 0) return;
		
		mainHandler.post(_hideProgressRunnable);
		// Only getpushmsg replies are passed on; other commands for this device just hide
		// progress.
		if (json.getCommand().equalsIgnoreCase("getpushmsg")) {
			statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, json.getIndexItem(indexIdx)));
		}
	}
	
    public void onDone(View v)
    {
    	// The name is compared with the one the screen opened with, or last saved; when unchanged,
    	// there is no Database write and no result is set here.
    	if(!_deviceName.equals(nameEditText.getText().toString())) {
    		_deviceName = nameEditText.getText().toString();
    		Database.getInstance().setGatewayChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _deviceName);
    		setResult(RESULT_OK);
    	}
    	
    	// Settings are sent on every Done, even when nothing was edited.
    	onChangeSettingMode();
    	
        confirmButton.setText(R.string.btn_ok);
    	finish();
    }
    
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Comparison is with _deviceName, so typing and then deleting back to the original name
		// returns the label to OK.
		if(_deviceName.equals(nameEditText.getText().toString())) {
			confirmButton.setText(R.string.btn_ok);
		}
		else {
			confirmButton.setText(R.string.btn_save);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {}

	/**
	 * An empty or partly typed field such as "-" sends the value the screen was opened with.
	 * wakeuptime, rfwakeuptime and rfduration are not sent.
	 */
	public void onChangeSettingMode()
	{
		HashMap<String, Object> indexItem = new HashMap<String, Object>();
		HashMap<String, Integer> modeItem = new HashMap<String, Integer>();
		
		// Each pair sends 1 when its first button is checked and 0 otherwise.
		modeItem.put("enable",  rb_enable.isChecked()?1:0);
		modeItem.put("mask",    rb_maskon.isChecked()?1:0);
		modeItem.put("mintemp", parseIntOr(et_mintemp, _mintemp));
		modeItem.put("maxtemp", parseIntOr(et_maxtemp, _maxtemp));		
		modeItem.put("minhumi", parseIntOr(et_minhumi, _minhumi));
		modeItem.put("maxhumi", parseIntOr(et_maxhumi, _maxhumi));
		modeItem.put("deltatemp", parseIntOr(et_deltatemp, _deltatemp));
		modeItem.put("deltahumidity", parseIntOr(et_deltahumidity, _deltahumidity));
		modeItem.put("reporttime", parseIntOr(et_reporttime, _reporttime));
		
		// The request names the device by idx and carries the whole mode map; it is sent without
		// waiting for a reply.
		indexItem.put("idx",  _index);
		indexItem.put("mode", modeItem);
		
		JsonPayload json = new JsonPayload();
		json.setDevType(JsonPayload.getDeviceType(_type));
		json.setCommand("setstate");
		json.addIndex(indexItem);

		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(json);
		XMPPController.getInstance().sendMessage(_user, packet, null);

		// 1 for strawberry, else 0; for example, opened as strawberry (1) and saved as default
		// gives 0, which differs, so 0 is stored.
		int subdevicetype = rb_type_strawberry.isChecked() ? 1 : 0;
		if( _thermometer_type != subdevicetype ) {
			Database.getInstance().setThermometerDeviceType(_user, JsonPayload.getDeviceType(_type), _index, subdevicetype);
		}
	}

	/**
	 * Only NumberFormatException is caught; "42" gives 42, while "" gives the fallback.
	 */
	private static int parseIntOr(EditText et, int fallback) {
		try {
			return Integer.parseInt(et.getText().toString());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
