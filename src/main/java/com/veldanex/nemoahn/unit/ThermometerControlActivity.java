/*
 * Shows live readings for one thermometer, reached through an XMPP user, and opens its settings
 * screen. On resume it registers as a message listener, shows a progress indicator and asks for
 * state; the runnable built in onCreate sends a getstate request for this device index. onMessage
 * keeps only replies for this user, the thermometer type and this index, then passes the matching
 * index item to a Handler. That Handler renders temperature, humidity, the derived Mollier values
 * and a battery icon, and caches the mode settings. The settings button forwards those cached
 * values as extras to ThermometerSubDeviceInfoActivity.
 */
package com.veldanex.nemoahn.unit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.util.Molliers;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;

public class ThermometerControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
    static final String TAG = ThermometerControlActivity.class.getSimpleName();

    /**
     * _user and _index come from the launching intent and select the account that every request
     * goes to and the device that every reply filter matches.
     */
    private String _user;
    private int _index;
    private String _name;
    Button settingButton;

    private TextView tv_temperature;
    private TextView tv_humidity;
    private TextView tv_dewpoint;
    private TextView tv_humiditydeficit;
    private TextView tv_vapourpressuredeficit;
    private LinearLayout ll_strawberry;
    private TextView ftv_battery;

    /**
     * Per-sub-index cache of values written through setDeviceState, keyed by setting name, so a
     * repeated write to the same key updates the existing entry instead of adding another.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
    /**
     * Taken from the "connected" value of each state reply.
     */
    private boolean connectState;
    
    /**
     * Mode settings cached from the last getstate reply and forwarded to the settings screen; they
     * hold 0 until a reply has been handled.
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
    /**
     * Read from the DEVICEVERSION extra, 0 when the extra is absent.
     */
    private int _deviceversion;

    /**
     * The Handler is created while the activity is constructed, so it binds to that thread's
     * looper and the view updates below run there rather than on the thread that delivered the
     * XMPP message.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings ("unchecked")
        @Override
        public boolean handleMessage(Message message) {
            // obj is the index item that onMessage matched to this device; each key read before
            // the try block must be present, or toString throws outside any catch.
            HashMap<String, Object> indexItem = (HashMap<String, Object>) message.obj;
            
            connectState = Boolean.parseBoolean(indexItem.get("connected").toString());
            float temperature = Float.parseFloat(indexItem.get("temperature").toString());
            int humidity = Integer.parseInt(indexItem.get("humidity").toString());
            float batteryvoltage = Float.parseFloat(indexItem.get("batteryvoltage").toString());

            // All three derived values come from the same temperature and humidity pair and are
            // shown as raw double text with the unit string appended.
            double dewpoint = Molliers.getDewPoint(temperature, humidity, 0);
            double humiditydeficit = Molliers.getHumidityDeficit(temperature, humidity, 0);
            double vapourpressuredeficit = Molliers.getVapourPressureDeficit(temperature, humidity, 0);

            
            tv_temperature.setText(temperature + getResources().getString(R.string.temperature_symbol));
            tv_humidity.setText(humidity + getResources().getString(R.string.humidity_symbol));
            tv_dewpoint.setText(dewpoint + getResources().getString(R.string.dewpoint_symbol));
            tv_humiditydeficit.setText(humiditydeficit + getResources().getString(R.string.humiditydeficit_symbol));
            tv_vapourpressuredeficit.setText(vapourpressuredeficit + getResources().getString(R.string.vapourpressuredeficit_symbol));
            // Battery buckets are >=3 full, [2.6,3) three quarters, [2.4,2.6) half, [2.2,2.4)
            // quarter, else empty; for example 2.5 fails the first two tests and shows half, and
            // NaN fails every test and shows empty.
            if( batteryvoltage >= 3 ) {
            	ftv_battery.setText(getResources().getString(R.string.fa_batt_solid_full));
            }
			else if( batteryvoltage < 3 && batteryvoltage >= 2.6 ) {
            	ftv_battery.setText(getResources().getString(R.string.fa_batt_solid_three_quarters));
			}
			else if( batteryvoltage < 2.6 && batteryvoltage >= 2.4 ) {
            	ftv_battery.setText(getResources().getString(R.string.fa_batt_solid_half));
			}
			else if( batteryvoltage < 2.4 && batteryvoltage >= 2.2 ) {
            	ftv_battery.setText(getResources().getString(R.string.fa_batt_solid_quarter));
			}
			else {
            	ftv_battery.setText(getResources().getString(R.string.fa_batt_solid_empty));
			}

            // The fields are assigned in order; if mode or any key is missing or not an integer,
            // the exception is swallowed, so the fields already assigned keep their new values and
            // the later ones keep their previous ones.
            HashMap<String, Object> mode = (HashMap<String, Object>) indexItem.get("mode");
            try {
	            _enable = Integer.parseInt(mode.get("enable").toString());
	            _mintemp = Integer.parseInt(mode.get("mintemp").toString());
	            _maxtemp = Integer.parseInt(mode.get("maxtemp").toString());
	            _minhumi = Integer.parseInt(mode.get("minhumi").toString());
	            _maxhumi = Integer.parseInt(mode.get("maxhumi").toString());
	            _deltatemp = Integer.parseInt(mode.get("deltatemp").toString());
	            _deltahumidity = Integer.parseInt(mode.get("deltahumidity").toString());
	            _reporttime = Integer.parseInt(mode.get("reporttime").toString());
	            _wakeuptime = Integer.parseInt(mode.get("wakeuptime").toString());
	            _rfwakeuptime = Integer.parseInt(mode.get("rfwakeuptime").toString());
	            _rfduration = Integer.parseInt(mode.get("rfduration").toString());
            } catch (Exception e) { }
            
            
            return false;
        }
    });

    /**
     * The strawberry layout is visible only when the stored type for this user and index is 1;
     * this is re-run on resume and on refresh, so a type saved on the settings screen shows on
     * return.
     */
    private void StrawberryLayoutSetVisible() {
        int devtype = Database.getInstance().getThermometerDeviceType(_user, JsonPayload.getDeviceType(23), _index);
    	ll_strawberry.setVisibility(devtype == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thermometer_control_activity);

        // get extra
        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        // -1 when the extra is absent.
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        _deviceversion = intent.getIntExtra("DEVICEVERSION", 0);
        // The result is set to OK with the same intent before anything else, so the caller gets
        // RESULT_OK however the user leaves.
        setResult(RESULT_OK, intent);

        settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();

        StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
        titleTextView.setText(_name);
        
        tv_temperature = (TextView) findViewById(R.id.temperatureTextView);
        tv_humidity = (TextView) findViewById(R.id.humidityTextView);
        tv_dewpoint = (TextView) findViewById(R.id.dewPointTextView);
        tv_humiditydeficit = (TextView) findViewById(R.id.humidityDeficitTextView);
        tv_vapourpressuredeficit = (TextView) findViewById(R.id.vapourPressureDeficitTextView);
        ll_strawberry = (LinearLayout) findViewById(R.id.strawberryLayout);
        StrawberryLayoutSetVisible();
        ftv_battery = (TextView) findViewById(R.id.batteryIconFontTextView);

        settingButton = (Button) findViewById(R.id.settingButton);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                settingButton.setSelected(!settingButton.isSelected());
                Intent intent = new Intent(ThermometerControlActivity.this, ThermometerSubDeviceInfoActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("DEVICE_NAME", _name);
                // Same type code as in StrawberryLayoutSetVisible; the settings screen derives its
                // device-type string, icon and stored-type lookups from it.
                intent.putExtra("TYPE", 23);
                intent.putExtra("ENABLE", _enable);
                intent.putExtra("MASK", _mask);
                intent.putExtra("MINTEMP", _mintemp);
                intent.putExtra("MAXTEMP", _maxtemp);
                intent.putExtra("MINHUMI", _minhumi);
                intent.putExtra("MAXHUMI", _maxhumi);
                intent.putExtra("DELTATEMP", _deltatemp);
                intent.putExtra("DELTAHUMI", _deltahumidity);
                intent.putExtra("REPORTTIME", _reporttime);
                intent.putExtra("WAKEUPTIME", _wakeuptime);
                intent.putExtra("RFWAKEUPTIME", _rfwakeuptime);
                intent.putExtra("RFDURATION", _rfduration);
                startActivityForResult(intent, 0);
            }
        });

        // Stored in the inherited field; each run sends a getstate request for this index only,
        // does not wait, and the reply comes back through onMessage.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload json = new JsonPayload();
                json.setDevType("thermometer");
                json.setCommand("getstate");
                HashMap<String, Object> index = new HashMap<String, Object>();
                index.put("idx", _index);
                json.addIndex(index);

                JsonPacket packet = new JsonPacket();
                packet.setType("request");
                packet.setPayload(json);
                XMPPController.getInstance().sendMessage(_user, packet, null);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached only between onResume and onPause, so replies that arrive while
        // the screen is in the background are not handled.
        XMPPController.getInstance().addMessageListener(this);
        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
        StrawberryLayoutSetVisible();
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

    /**
     * Layout click handler; it repeats the onResume steps except registering the listener.
     */
    public void onRefresh(View v) {
        mainHandler.post(_showProgressRunnable);
        requestDeviceState();
        StrawberryLayoutSetVisible();
    }

    public void onBack(View v) {
        finish();
    }

    @SuppressWarnings ("unchecked")
    @Override
    public void onMessage(String user, JsonPacket packet) {
        // Drops packets from other users, non-reply packets and other device types before scanning
        // the index list.
        if (!user.equals(_user)) return;
        if (!packet.getType().equalsIgnoreCase("reply")) return;

        // check target
        JsonPayload json = packet.getPayload();
        if (!(json.getDevType().equalsIgnoreCase("thermometer"))) return;
        
        // A linear scan finds the first index entry whose idx matches; for example, with entries
        // idx 0 and 3 and _index 3, indexIdx becomes 1.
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

        // Progress is hidden for any reply that matches this device, whatever its command.
        mainHandler.post(_hideProgressRunnable);
        if (json.getCommand().equalsIgnoreCase("devinfo")) {
        } else if (json.getCommand().equalsIgnoreCase("getstate")) {
            // Views are not touched here; the matched item goes to statePacketHandler instead.
            statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, json.getIndexItem(indexIdx)));
        }
    }

    /**
     * Caches value under subIndex and key, then sends setstate with one switch entry and asks for
     * state again; for example, (2, "on", 1) sends idx=_index, switches=[{swidx:2, on:1}].
     */
    @SuppressWarnings ("unused")
    private <T> void setDeviceState(int subIndex, String key, T value) {
        if (settingStates.get(subIndex) == null) {
            settingStates.put(subIndex, new HashMap<String, DeviceMetaEntry>());
        }

        // The map holds raw DeviceMetaEntry values, so reading one as DeviceMetaEntry<T> relies on
        // the same key always being written with the same type.
        DeviceMetaEntry<T> entry = settingStates.get(subIndex).get(key);
        if (entry == null) {
            entry = new DeviceMetaEntry<T>(value);
            settingStates.get(subIndex).put(key, entry);
        } else {
            entry.setValue(value);
        }

        HashMap<String, Object> stateMap = new HashMap<String, Object>();
        stateMap.put("swidx", subIndex);
        stateMap.put(key, value);

        ArrayList<Object> subIndexList = new ArrayList<Object>();
        subIndexList.add(stateMap);

        HashMap<String, Object> indexMap = new HashMap<String, Object>();
        indexMap.put("idx", _index);
        indexMap.put("switches", subIndexList);

        JsonPayload json = new JsonPayload();
        json.setDevType("thermometer");
        json.setCommand("setstate");
        json.addIndex(indexMap);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(json);
        XMPPController.getInstance().sendMessage(_user, packet, null);
        // State is requested right after the write so the screen can refresh from the device's
        // reply.
        requestDeviceState();
    }
}
