/*
 * Shows and controls one general I/O device with a temperature sensor, for a given user and device
 * index. It covers the switch outputs in a list, two digital inputs, one sensor output, and the
 * current temperature with its warning states. Each resume or refresh clears the list and requests
 * state. XMPP replies for this user and index arrive in onMessage, pass to statePacketHandler, and
 * rebuild listStates and the sensor views. User changes go through setDeviceState, which records
 * the requested value in settingStates, updates the row at once, sends a setstate request and asks
 * for state again. While a reported value differs from a pending request, the handler keeps
 * showing the request and polls again after DELAY.
 */
package com.veldanex.nemoahn.unit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.propertis.TempSensorEditorDialog;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for XMPP messages only between onResume and onPause. listStates and settingStates are
 * both keyed by switch index (swidx), and the list adapter reads listStates directly.
 */
public class GeneralIOTempControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener,
        CompoundButton.OnCheckedChangeListener {
    static final String TAG = "GeneralIOTempControlActivity";

    /**
     * Milliseconds before the next state request while a requested switch value is still pending
     * on the device.
     */
    static final long DELAY = 3000L;
    /**
     * Page and event limits, passed unchanged to ScheduleEditorActivity for each switch.
     */
    static final int SCHEDULE_MAXPAGES = 7;
    static final int SCHEDULE_MAXEVENT = 42;
    /**
     * Unit suffix from resources, appended to the displayed temperature; it is set in onCreate
     * before any view uses it.
     */
    private String TEMP_SYMBOL;;

    private String _user;
    /**
     * Device index sent as idx in every request and matched against idx in replies; it is -1 when
     * the launching intent has no INDEX.
     */
    private int _index;
    private String _name;
    private int _switchcnt;
    /**
     * When false, the per-row schedule and schedule-edit buttons are hidden.
     */
    private boolean _schedule;

    /**
     * Device-wide settings copied from each state reply and forwarded to
     * GeneralIOSubDeviceInfoActivity; they keep these defaults until a reply has been parsed.
     */
    private boolean _userpush=false, _systempush=false, _schedulepush=false;
    private int _dinactive=0, _doutactive=0;
    private boolean _dintact=false, _doutstyle=false, _dinkeeptime=false;

    private Button settingButton;

    private TextView currentTempTextView;
    
    private CheckBox tempSensorPushCheckBox;
    private CheckBox tempSensorPushRetryCheckBox;
    private TextView tempSensorTempWarningTextView;
    private TextView tempSensorSensorWarningTextView;
    private TextView tempSensorMintempTextView;
    private TextView tempSensorMaxtempTextView;
    private ImageButton tempSensorSettingButton;

    private ListView _listView;

    private ImageView inputImageView1;
    private ImageView inputImageView2;
    private ImageView tempSensorOut1;

    /**
     * Last displayed state per switch, keyed by swidx. The adapter shares this same array, so
     * SparseArray's ascending key order is the row order.
     */
    private SparseArray<ObjectMap> listStates;
    /**
     * Values the user requested, per swidx and entry name ("on" or "schedule"), kept until a reply
     * reports the same value.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;

    private boolean connectState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generalio_temp_control_activity);

        TEMP_SYMBOL = this.getResources().getString(R.string.temperature_symbol);
        
        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        _switchcnt = intent.getIntExtra("SWITCH_COUNT", 1);
        _schedule = intent.getBooleanExtra("SCHEDULE", false);
        // Hands the launching intent back with RESULT_OK to the caller whenever this activity
        // finishes.
        setResult(Activity.RESULT_OK, intent);

        this.settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
        this.listStates = new SparseArray<ObjectMap>();

        StyledTextView titleView = (StyledTextView) findViewById(R.id.titleTextView);
        titleView.setText(_name);

        currentTempTextView = (TextView) findViewById(R.id.currentTempTextView);
        currentTempTextView.setText("--" + TEMP_SYMBOL);

        inputImageView1 = (ImageView)findViewById(R.id.inputImageView1);
        inputImageView2 = (ImageView)findViewById(R.id.inputImageView2);

        _listView = (ListView) findViewById(R.id.listView);
        // The adapter gets listStates itself, so clearing or filling listStates changes the rows
        // after the next notifyDataSetChanged.
        _listView.setAdapter(new ContentListAdapter(this
                , R.layout.generalio_list_cell, listStates));
        _listView.setCacheColorHint(Color.WHITE);

        settingButton = (Button) findViewById(R.id.settingButton);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the button's selected look, then opens the info screen with the
                // device-wide values from the latest state reply.
                settingButton.setSelected(!settingButton.isSelected());

                Intent intent = new Intent(GeneralIOTempControlActivity.this, GeneralIOSubDeviceInfoActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("DEVICE_NAME", _name);
                intent.putExtra("TYPE", 6);

                intent.putExtra("USERPUSH", _userpush);
                intent.putExtra("SYSTEMPUSH", _systempush);
                intent.putExtra("SCHEDULEPUSH", _schedulepush);
                intent.putExtra("DINACTIVE", _dinactive);
                intent.putExtra("DINTACT", _dintact);
                intent.putExtra("DOUTACTIVE", _doutactive);
                intent.putExtra("DOUTSTYLE", _doutstyle);
                intent.putExtra("DINKEEPTIME", _dinkeeptime);

                startActivityForResult(intent, 0);
            }
        });

        tempSensorPushCheckBox = (CheckBox)findViewById(R.id.IOtempWarningCheckBox);
        // The two push checkboxes only mirror device state; changes to them go through the
        // temperature sensor editor.
        tempSensorPushCheckBox.setEnabled(false);
        
        tempSensorPushRetryCheckBox = (CheckBox)findViewById(R.id.IOtempWarningRetryCheckBox);
        tempSensorPushRetryCheckBox.setEnabled(false);
        
        tempSensorTempWarningTextView = (TextView)findViewById(R.id.IOtempWarningTempTextView);
        
        tempSensorSensorWarningTextView = (TextView)findViewById(R.id.IOtempWarningSensorTextView);
        
        tempSensorMintempTextView = (TextView)findViewById(R.id.IOtempMinTempTextView);
        tempSensorMaxtempTextView = (TextView)findViewById(R.id.IOtempMaxTempTextView);
        
        tempSensorSettingButton = (ImageButton)findViewById(R.id.IOtempSettingButton);
        tempSensorSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GeneralIOTempControlActivity.this, TempSensorEditorDialog.class);
                intent.putExtra("TEMPPUSH", tempSensorPushCheckBox.isChecked());
                intent.putExtra("TEMPPUSHRETRY", tempSensorPushRetryCheckBox.isChecked());
                // Reads the thresholds back from the text views that the state handler fills with
                // whole numbers, so the editor starts from the last reported values.
                intent.putExtra("MINTEMP", Integer.parseInt(tempSensorMintempTextView.getText().toString()));
                intent.putExtra("MAXTEMP", Integer.parseInt(tempSensorMaxtempTextView.getText().toString()));
                startActivityForResult(intent, 0);
            }
        });
        
        tempSensorOut1 = (ImageView)findViewById(R.id.tempSensorOut1);

        // Builds a getstate request for this device index; it is stored in the inherited
        // _loadDeviceStateRunnable field rather than run here.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("generalio");
                payload.setCommand("getstate");

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("idx", _index);
                payload.addIndex(map);

                JsonPacket packet = new JsonPacket();
                packet.setType("request");
                packet.setPayload(payload);

                XMPPController.getInstance().sendMessage(_user, packet, null);
            }
        };
    }

    /**
     * Result code on which onActivityResult sends temperature sensor settings to the device.
     */
    static final int CONOTEC_RESULT_OK=111;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int mintemp=0, maxtemp=0;
        boolean temppush=false, temppushretry=false;
        // Every child screen here is started with request code 0, so only the result code selects
        // the action. Any result other than 111 does nothing.
        switch(resultCode) {
        case CONOTEC_RESULT_OK:
                mintemp = data.getIntExtra("mintemp", 0);
                maxtemp = data.getIntExtra("maxtemp", 0);
                temppush = data.getBooleanExtra("temppush", false);
                temppushretry = data.getBooleanExtra("temppushretry", false);
                
                // The request carries idx plus the four editor values. For example, min 5, max 30
                // and push on become pushmintemp 5, pushmaxtemp 30 and temppush true.
                mainHandler.post(_showProgressRunnable);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("idx", _index);
                map.put("temppush", temppush);
                map.put("temppushretry", temppushretry);
                map.put("pushmintemp", mintemp);
                map.put("pushmaxtemp", maxtemp);

                JsonPayload payload = new JsonPayload();
                payload.setDevType("generalio");
                payload.setCommand("settempsensor");

                payload.addIndex(map);

                JsonPacket packet = new JsonPacket();
                packet.setType("request");
                packet.setPayload(payload);

                XMPPController.getInstance().sendMessage(_user, packet, null);
                
            // Asks for state afterward so the sensor views show what the device stored.
            requestDeviceState();
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replies are received only while resumed, because onPause removes this listener again.
        XMPPController.getInstance().addMessageListener(this);

        mainHandler.post(_showProgressRunnable);
        // Clearing before the request leaves the list empty until the next getstate reply rebuilds
        // it.
        listStates.clear();
        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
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

    public void onRefresh(View view) {
        // Same reload as onResume, for a view click: show progress, empty the rows, request state.
        mainHandler.post(_showProgressRunnable);
        listStates.clear();
        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
        requestDeviceState();
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onMessage(String user, JsonPacket packet) {
        // Replies for other users are ignored, since one controller may serve several users.
        if (user.equals(_user) == false)
            return;

        if (packet.getType().equalsIgnoreCase("reply")) {
            JsonPayload payload = packet.getPayload();
            if (payload.getDevType().equalsIgnoreCase("generalio") == false)
                return;

            int index;
            // Finds the index entry whose idx equals _index. For example, entries with idx 0 and 2
            // and an _index of 2 stop the loop at 1. With no match the reply is dropped and the
            // progress stays shown.
            for(index=0; index < payload.getIndexCount(); index++) {
                if (Integer.parseInt((((HashMap) payload.getIndexItem(index)).get("idx").toString())) == _index) {
                    break;
                }
            }
            if (index >= payload.getIndexCount())
                return;

            // Any matching generalio reply hides the progress, but only getstate replies go on to
            // update the views.
            mainHandler.post(_hideProgressRunnable);
            if (payload.getCommand().equalsIgnoreCase("devinfo") == false
                    && payload.getCommand().equalsIgnoreCase("getstate")) {
                // Passes the entry through a Message, so the view updates run in handleMessage on
                // the handler's looper rather than inside the listener call.
                Handler handler = statePacketHandler;
                handler.sendMessage(handler.obtainMessage(0, payload.getIndexItem(index)));
            }
        }
    }

    /**
     * Rebuilds every switch row from a getstate entry, then updates the device-wide values, sensor
     * views and input images. It returns false on both the polling path and the full path.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg)
        {
            boolean polling = false;

            HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
            // Stored for the activity; the value is read with toString, so both boolean and string
            // forms parse.
            connectState = Boolean.parseBoolean(map.get("connection").toString());

            // Each switch map becomes an ObjectMap row and is merged with any pending request for
            // the same swidx.
            for(Object obj : (List<Object>) map.get("switches")) {
                HashMap<String, Object> submap = (HashMap<String, Object>) obj;
                int swidx = (Integer)submap.get("swidx");
                ObjectMap objMap = new ObjectMap(submap);

                HashMap<String, DeviceMetaEntry> settingMap = settingStates.get(swidx);
                if (settingMap == null)
                    settingMap = new HashMap<String, DeviceMetaEntry>();

                // Requested values not yet reported by the device are shown as pending
                boolean processing = false;
                // Example: the user set swidx 3 on to true, and the reply still says false. The
                // row shows true with processing set. When a later reply says true, compare
                // matches and the pending entry is removed.
                if (settingMap.get("on") != null) {
                    boolean equal = settingMap.get("on").compare(objMap.get("on"));
                    if (equal == false) {
                        objMap.put("on", settingMap.get("on").getValue());
                        processing = true;
                    } else
                        settingMap.remove("on");
                }
                if (settingMap.get("schedule") != null) {
                    boolean equal = settingMap.get("schedule").compare(objMap.get("schedule"));
                    if (equal == false) {
                        objMap.put("schedule", settingMap.get("schedule").getValue());
                        processing = true;
                    } else
                        settingMap.remove("schedule");
                }

                // A name missing from the database gets a default, such as the switch label plus "
                // 2" for swidx 2, and is saved so later replies find it.
                String name = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(6), _index, swidx);
                if (name == null) {
                    name = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch)
                            + " " + swidx;
                    Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(6), _index, swidx, name);
                }
                objMap.put("name", name);
                objMap.put("isProcessing", processing);
                // One pending switch is enough to make the whole reply count as polling.
                polling |= processing;
                listStates.put(swidx, objMap);
            }

            HashMap<String, Object> tempSensor;
            tempSensor = (HashMap<String, Object>)map.get("tempsensor");

            // All sensor flags are parsed before the polling check, so a missing flag fails even
            // on a polling reply.
            boolean errMaxTemp = Boolean.parseBoolean(tempSensor.get("errmaxtemp").toString());
            boolean errMinTemp = Boolean.parseBoolean(tempSensor.get("errmintemp").toString());
            boolean errSensorShort = Boolean.parseBoolean(tempSensor.get("errsensorshort").toString());
            boolean errSensorOpen = Boolean.parseBoolean(tempSensor.get("errsensoropen").toString());
            boolean errConnect = Boolean.parseBoolean(tempSensor.get("errconnect").toString());

            // While any switch is pending, the rows are stored but the list is not notified and
            // the rest of this reply is skipped. The reply that arrives after DELAY redraws
            // everything.
            if (polling) {
                requestDeviceState(DELAY);
                return false;
            }

            // If any key is missing or unparsable, parsing stops there and the fields after it
            // keep their earlier values.
            try {
                _userpush = Boolean.parseBoolean(map.get("userpush").toString());
                _systempush = Boolean.parseBoolean(map.get("systempush").toString());
                _schedulepush = Boolean.parseBoolean(map.get("schedulepush").toString());
                _dinactive = Integer.parseInt(map.get("dinactive").toString());
                _doutactive = Integer.parseInt(map.get("doutactive").toString());
                _dintact = Boolean.parseBoolean(map.get("dintact").toString());
                _doutstyle = Boolean.parseBoolean(map.get("doutstyle").toString());
                _dinkeeptime = Boolean.parseBoolean(map.get("dinkeeptime").toString());
            } catch(Exception e) {
            }
            
            tempSensorPushCheckBox.setChecked(Boolean.parseBoolean(tempSensor.get("temppush").toString()));
            tempSensorPushRetryCheckBox.setChecked(Boolean.parseBoolean(tempSensor.get("temppushretry").toString()));
            // Stored as whole-number text, which the sensor editor button parses back.
            tempSensorMintempTextView.setText(Integer.parseInt(tempSensor.get("pushmintemp").toString())+"");
            tempSensorMaxtempTextView.setText(Integer.parseInt(tempSensor.get("pushmaxtemp").toString())+"");
            // A high warning wins over a low one; with neither flag the normal text is shown in
            // green.
            if (errMaxTemp) {
                tempSensorTempWarningTextView.setText(R.string.temp_warn_high);
                tempSensorTempWarningTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
            }
            else if (errMinTemp) {
                tempSensorTempWarningTextView.setText(R.string.temp_warn_low);
                tempSensorTempWarningTextView.setTextColor(getResources().getColor(R.color.nemoahn_blue));
            }
            else {
                tempSensorTempWarningTextView.setText(R.string.temp_warn_normal);
                tempSensorTempWarningTextView.setTextColor(getResources().getColor(R.color.nemoahn_green));
            }
            
            boolean displayErrTemp=false;
            // An open sensor is checked first, then a short, then the connection. Any of them
            // replaces the temperature reading with ERR.
            if (errSensorOpen) {
                tempSensorSensorWarningTextView.setText(R.string.tempsensor_warn_open);
                tempSensorSensorWarningTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
                displayErrTemp=true;
            } else if (errSensorShort) {
                tempSensorSensorWarningTextView.setText(R.string.tempsensor_warn_short);
                tempSensorSensorWarningTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
                displayErrTemp=true;
            } else if (errConnect){
                tempSensorSensorWarningTextView.setText(R.string.tempsensor_warn_connect);
                tempSensorSensorWarningTextView.setTextColor(getResources().getColor(R.color.nemoahn_red));
                displayErrTemp=true;
            } else {
                tempSensorSensorWarningTextView.setText(R.string.tempsensor_warn_normal);
                tempSensorSensorWarningTextView.setTextColor(getResources().getColor(R.color.nemoahn_green));
            }
            
            // If sensorcurtemp is missing or not a number, f stays 0.0 and "0.0" plus the symbol
            // is shown. A reply of "23.5" shows 23.5 with the symbol.
            float f=0f;
            try {
            	f=Float.parseFloat(tempSensor.get("sensorcurtemp").toString());
            } catch(Exception e){
            	
            }
            if(currentTempTextView!=null){
            	if(displayErrTemp){
            		currentTempTextView.setText("ERR");
            	} else {
            		currentTempTextView.setText(f+TEMP_SYMBOL);
            	}
            }
            
            // Only inputs 1 and 2 have images; any other inidx is ignored.
            for(Object obj : (List<Object>) map.get("inputs")) {
                Map<String, Object> submap = (Map<String, Object>) obj;
                int inidx = (Integer)submap.get("inidx");
                boolean on = Boolean.parseBoolean(submap.get("on").toString());
                switch(inidx) {
                case 1:
                    inputImageView1.setSelected(on);
                    break;
                case 2:
                    inputImageView2.setSelected(on);
                    break;
                }
            }

            // The list is notified only on the full path, after all rows have been replaced.
            tempSensorOut1.setSelected(Boolean.parseBoolean(tempSensor.get("tempout").toString()));
            ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

            return false;
        }
    });

    /**
     * Records the value as pending for swidx and entry, and updates the row at once with the
     * processing overlay. It then sends a setstate request for just this one switch and asks for
     * state, so the handler can confirm the change or keep polling. The row for swidx must already
     * be in listStates. The first request for an entry makes a new DeviceMetaEntry; later ones
     * overwrite its value.
     */
    private <T> void setDeviceState(int swidx, String entry, T value) {
        if (settingStates.get(swidx) == null)
            settingStates.put(swidx, new HashMap<String, DeviceMetaEntry>());

        DeviceMetaEntry metaEntry = settingStates.get(swidx).get(entry);
        if (metaEntry == null) {
            metaEntry = new DeviceMetaEntry<T>(value);
            settingStates.get(swidx).put(entry, metaEntry);
        } else
            metaEntry.setValue(value);

        ObjectMap objMap = listStates.get(swidx);
        objMap.put(entry, value);
        objMap.put("isProcessing", true);
        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

        // Packet shape: idx is _index, and switches is a one-item list holding swidx and the
        // changed entry.
        HashMap<String, Object> switchMap = new HashMap<String, Object>();
        switchMap.put("swidx", swidx);
        switchMap.put(entry, value);

        List<HashMap<String, Object>> switchList = new ArrayList<HashMap<String, Object>>();
        switchList.add(switchMap);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("idx", _index);
        map.put("switches", switchList);

        JsonPayload payload = new JsonPayload();
        payload.setDevType("generalio");
        payload.setCommand("setstate");

        payload.addIndex(map);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        requestDeviceState();
    }

    // Switches every listed output to the requested state
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Casts each row's "on" to Boolean and sends a request only for rows that differ. For
        // example, rows with on true and false and an isChecked of true send one request.
        for (int i = 0; i < listStates.size(); i++) {
            ObjectMap objMap = listStates.valueAt(i);
            if (((Boolean) objMap.get("on")).booleanValue() != isChecked) {
                setDeviceState((Integer) objMap.get("swidx"), "on", isChecked);
            }
        }
    }

    /**
     * Binds rows from the shared listStates. Each row's controls carry their position as a tag,
     * and listStates.keyAt(position) maps that position back to swidx.
     */
    private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        private Context context;
        private int resourceId;
        private SparseArray<ObjectMap> listItems;

        public ContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> listItems) {
            this.context = context;
            this.resourceId = resourceId;
            this.listItems = listItems;
        }

        @Override
        public int getCount() {
            // The row count is the number of switches from the last reply, or zero after a clear.
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.valueAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses swidx as the item id.
            return listItems.keyAt(position);
        }

        @Override
        public View getView(int position, android.view.View convertView, ViewGroup parent) {
            // Click listeners are attached only when a row is first inflated. Reused rows keep
            // their listeners and get a fresh position tag below.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context)
                        .inflate(resourceId, parent, false);

                ImageButton scheduleButton = (ImageButton) ViewHolder.get(convertView, R.id.controlScheduleButton);
                scheduleButton.setVisibility(_schedule ? android.view.View.VISIBLE : android.view.View.GONE);
                scheduleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // Position tag set during binding; the switch index is looked up from it
                        // with keyAt.
                        int index = (Integer) view.getTag();
                        ObjectMap objMap = listStates.valueAt(index);
                        if (objMap == null)
                            return;
                        // Flips the button first, so its new selected state is the schedule value
                        // that gets sent.
                        view.setSelected(!view.isSelected());
                        setDeviceState(listStates.keyAt(index), "schedule", view.isSelected());
                    }
                });
                ImageButton scheduleEditButton = (ImageButton) ViewHolder.get(convertView, R.id.controlScheduleEditButton);
                scheduleEditButton.setVisibility(_schedule ? android.view.View.VISIBLE : android.view.View.GONE);
                scheduleEditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        int index = (Integer) view.getTag();
                        ObjectMap objMap = listStates.valueAt(index);
                        if (objMap == null)
                            return;

                        // Opens the schedule editor for this switch, with the device type, a fixed
                        // bitmap and the page and event limits.
                        Intent intent = new Intent(GeneralIOTempControlActivity.this, ScheduleEditorActivity.class);
                        intent.putExtra("USER", _user);
                        intent.putExtra("INDEX", _index);
                        intent.putExtra("SUB_INDEX", (Integer) objMap.get("swidx"));
                        intent.putExtra("TYPE", 6);
                        intent.putExtra("SCHEDULE_BITMAP", 0xd0);
                        intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
                        intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);

                        startActivityForResult(intent, 0);
                    }
                });
                ImageButton settingButton = (ImageButton)ViewHolder.get(convertView, R.id.controlSettingButton);
                settingButton.setVisibility(android.view.View.VISIBLE);
                settingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        int index = (Integer) view.getTag();
                        ObjectMap objMap = listStates.valueAt(index);
                        if (objMap == null)
                            return;

                        // Opens per-switch push settings, using the row's stored name as the
                        // device name.
                        Intent intent = new Intent(GeneralIOTempControlActivity.this, GeneralIOPushMsgSettingActivity.class);
                        intent.putExtra("USER", _user);
                        intent.putExtra("INDEX", _index);
                        intent.putExtra("SUB_INDEX", (Integer) objMap.get("swidx"));
                        intent.putExtra("DEVICE_NAME", (String) objMap.get("name"));
                        intent.putExtra("TYPE", 6);

                        startActivityForResult(intent, 0);
                    }
                });
            }

            // If the position has no row, the view is returned without binding.
            ObjectMap map = listStates.valueAt(position);
            if (map == null)
                return convertView;

            // Tags are refreshed on every bind, because a reused view may now show a different
            // position.
            ViewHolder.get(convertView, R.id.controlScheduleButton).setTag(position);
            ViewHolder.get(convertView, R.id.controlScheduleEditButton).setTag(position);
            ViewHolder.get(convertView, R.id.controlSettingButton).setTag(position);
            ViewHolder.get(convertView, R.id.powerSwitch).setTag(position);

            StyledTextView textView = (StyledTextView) ViewHolder.get(convertView, R.id.titleTextView);
            textView.setText((String) map.get("name"));

            Switch powerSwitch = (Switch) ViewHolder.get(convertView, R.id.powerSwitch);
            // Detaching the listener before setChecked keeps binding from sending a setstate
            // request. It is reattached afterward, so user taps still do.
            powerSwitch.setOnCheckedChangeListener(null);
            powerSwitch.setChecked((Boolean)map.get("on"));
            powerSwitch.setOnCheckedChangeListener(this);

            ImageButton scheduleButton = (ImageButton) ViewHolder.get(convertView, R.id.controlScheduleButton);
            // Casting to Boolean requires each row to hold schedule, on and isProcessing values,
            // which the handler and setDeviceState provide.
            scheduleButton.setSelected((Boolean) map.get("schedule"));

            View processView = ViewHolder.get(convertView, R.id.processOverlap);
            // The overlay shows while a requested value has not yet been reported back.
            processView.setVisibility((Boolean) map.get("isProcessing") ?
                    android.view.View.VISIBLE : android.view.View.GONE);

            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Sends the switch's checked state for the swidx found from its position tag.
            int index = (Integer) buttonView.getTag();
            setDeviceState(listStates.keyAt(index), "on", buttonView.isChecked());
        }
    }
}
