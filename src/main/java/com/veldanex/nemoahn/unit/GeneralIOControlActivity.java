/*
 * Shows one general-I/O device's switches, inputs, temperature and analog readings, and sends
 * switch changes to it over XMPP. onResume registers for messages, clears the rows and asks for
 * state. onMessage accepts only "reply" packets from _user whose devtype is "generalio" and whose
 * index list holds this device's idx, and posts that entry to statePacketHandler. The handler
 * merges each switch report with the values the user set but the device has not yet confirmed,
 * kept in settingStates. While any value is unconfirmed it asks again after DELAY; otherwise it
 * updates settings, readings, inputs and the list. Row toggles go through setDeviceState, which
 * records the pending value, sends a setstate request and asks for state again.
 */
package com.veldanex.nemoahn.unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralIOControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener,
        CompoundButton.OnCheckedChangeListener {

    static final String TAG = GeneralIOControlActivity.class.getSimpleName();
    /**
     * Passed to ScheduleEditorActivity as its page limit; SCHEDULE_MAXEVENT below is passed as its
     * event limit.
     */
    static final int SCHEDULE_MAXPAGES = 7;
    static final int SCHEDULE_MAXEVENT = 42;

    /**
     * Device settings copied from a state report once nothing is pending, and forwarded as extras
     * when the setting button opens GeneralIOSubDeviceInfoActivity.
     */
    private boolean _userpush = false;
    private boolean _systempush = false;
    private boolean _schedulepush = false;
    private int _dinactive = 0;
    private int _doutactive = 0;
    private boolean _dintact = false;
    private boolean _doutstyle = false;
    private boolean _dinkeeptime = false;
    /**
     * Set from the intent: _schedule shows or hides each row's schedule buttons, _temperature the
     * current temperature views.
     */
    private boolean _schedule;
    private boolean _temperature;
    private boolean connectState;
    /**
     * Device index from the intent, -1 if absent; it goes into every request and is matched
     * against the idx of each reply entry.
     */
    private int _index;
    private int _switchcnt;
    private int _inputcnt;
    private int _deviceversion;
    private String _user;
    private String _name;
    private ListView _listView;
    private LinearLayout currentTempLinearLayout;
    private StyledTextView analog0TextView;
    private StyledTextView analog1TextView;
    private TextView currentTempTitleTextView;
    private TextView currentTempTextView;
    /**
     * Filled only at slots 1 to _inputcnt, so slot 0 stays null and at most four inputs fit;
     * report inidx values index these arrays directly.
     */
    private ImageView inputImageView[] = new ImageView[5];
    private LinearLayout inputLayout[] = new LinearLayout[5];
    private LinearLayout controlAnalogLayout;

    private String TEMP_SYMBOL;
    private String AMPERE_SYMBOL;
    /**
     * Row state per switch index, shared by reference with the adapter. SparseArray keeps keys
     * sorted, so list positions follow swidx order.
     */
    private SparseArray<ObjectMap> listStates;
    /**
     * Per switch index, the values set by the user that no report has confirmed yet, keyed by "on"
     * or "schedule".
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
    /**
     * Delay passed to requestDeviceState while any switch still awaits confirmation.
     */
    static final long DELAY = 3000;

    Button settingButton;


    // 수신한 장치 상태를 스위치 목록과 화면에 반영함(설정 중인 값과 다르면 상태를 다시 요청)
    private Handler statePacketHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // The single index entry for this device that onMessage passed as msg.obj.
            HashMap payload = (HashMap) msg.obj;

            boolean anyProcessing = false;
            connectState = Boolean.parseBoolean(payload.get("connection").toString());
            List switches = (List) payload.get("switches");

            for (Object _switch : switches) {

                boolean isProcessing = false;
                Map map = (Map) _switch;
                // The cast unboxes, so swidx must be present as an Integer in the reported map.
                int swidx = (int) map.get("swidx");
                ObjectMap state = new ObjectMap((HashMap) _switch);
                // settingStates keeps the last value the user asked for per switch index; a key is
                // removed once a report confirms it, so only unconfirmed values are compared
                // against later reports.
                HashMap<String, DeviceMetaEntry> states = settingStates.get(swidx);
                if (states == null) states = new HashMap<String, DeviceMetaEntry>();

                // Example: the user set on=true and the report says false, so the row keeps true
                // and stays processing; a later report of true fails this test, and the key is
                // removed.
                if (states.get("on") != null && !states.get("on").compare(state.get("on"))) {
                    state.put("on", states.get("on").getValue());
                    isProcessing = true;
                } else {
                    states.remove("on");
                }

                if (states.get("schedule") != null && !states.get("schedule").compare(state.get("schedule"))) {
                    state.put("schedule", states.get("schedule").getValue());
                    isProcessing = true;
                } else {
                    states.remove("schedule");
                }

                // A switch with no stored name gets the text_switch string plus its index (index 2
                // gives that string followed by " 2"). It is saved so later reports reuse it.
                Database dbGet = Database.getInstance();
                String subDeviceName = dbGet.getSubDeviceName(_user, JsonPayload.getDeviceType(6), _index, swidx);
                if (subDeviceName == null) {
                    subDeviceName = NemoAhnApplication.getContext().getResources().getString(R.string
                            .text_switch) + " " + swidx;
                    dbGet.addSubDevice(_user, JsonPayload.getDeviceType(6), _index, swidx, subDeviceName);
                }
                state.put("name", subDeviceName);

                state.put("isProcessing", isProcessing);

                anyProcessing |= isProcessing;
                listStates.put(swidx, state);
            }

            // Any unconfirmed switch defers the rest of the report, including the list refresh,
            // until a report arrives with nothing pending.
            if (anyProcessing) {

                requestDeviceState(DELAY); //장치 상태를 요청

            } else {

                // A missing or malformed field stops the remaining assignments; fields before it
                // keep their new values, fields after it their previous ones.
                try {

                    _userpush = Boolean.parseBoolean(payload.get("userpush").toString());
                    _systempush = Boolean.parseBoolean(payload.get("systempush").toString());
                    _schedulepush = Boolean.parseBoolean(payload.get("schedulepush").toString());
                    _dinactive = Integer.parseInt(payload.get("dinactive").toString());
                    _doutactive = Integer.parseInt(payload.get("doutactive").toString());
                    _dintact = Boolean.parseBoolean(payload.get("dintact").toString());
                    _doutstyle = Boolean.parseBoolean(payload.get("doutstyle").toString());
                    _dinkeeptime = Boolean.parseBoolean(payload.get("dinkeeptime").toString());
                } catch (Exception e) {
                }

                int temp = 0;

                try {

                    // The cast truncates toward zero, e.g. a report of 23.7 shows as 23.
                    temp = (int) Float.parseFloat(payload.get("curtemp").toString());

                } catch (ClassCastException e) {

                    temp = Integer.parseInt(payload.get("curtemp").toString());

                }

                if (currentTempTextView != null) {

                    currentTempTextView.setText(temp + TEMP_SYMBOL);

                }

                try {

                    // Raw analog values are in tenths, so 125 shows as 12.5 followed by the ampere
                    // symbol. Any failure leaves both texts unchanged.
                    double analog0 = (Integer.parseInt(payload.get("analog0").toString()) * 0.1);
                    double analog1 = (Integer.parseInt(payload.get("analog1").toString()) * 0.1);
                    analog0TextView.setText(analog0 + AMPERE_SYMBOL);
                    analog1TextView.setText(analog1 + AMPERE_SYMBOL);

                } catch (Exception e) {
                }

                List inputs = (List) payload.get("inputs");

                for (Object _input : inputs) {

                    Map map = (Map) _input;
                    int inidx = (int) map.get("inidx");
                    boolean on = Boolean.parseBoolean(map.get("on").toString());

                    // inidx must be between 1 and _inputcnt, since only those slots were looked up
                    // in onCreate.
                    inputImageView[inidx].setSelected(on);

                }

                ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

            }
            // Returning false also lets the Handler's own handleMessage run, which a plain Handler
            // leaves empty.
            return false;
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generalio_control_activity);

        TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);
        AMPERE_SYMBOL = getResources().getString(R.string.ampere_symbol);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        // -1 matches no real idx, so without this extra no reply is accepted.
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        _switchcnt = intent.getIntExtra("SWITCH_COUNT", 1);
        _schedule = intent.getBooleanExtra("SCHEDULE", false);
        _temperature = intent.getBooleanExtra("TEMPERATURE", false);
        _deviceversion = intent.getIntExtra("DEVICEVERSION", 0);
        _inputcnt = intent.getIntExtra("INPUT_COUNT", 2);
        // RESULT_OK is returned with the original intent.
        setResult(RESULT_OK, intent);

        settingStates = new SparseArray<>();
        listStates = new SparseArray<ObjectMap>();
        ((StyledTextView) findViewById(R.id.titleTextView)).setText(_name);
        currentTempLinearLayout = (LinearLayout) findViewById(R.id.currentTempLinearLayout);
        currentTempTitleTextView = (TextView) findViewById(R.id.currentTempTitleTextView);
        currentTempTextView = (TextView) findViewById(R.id.currentTempTextView);
        currentTempTextView.setText("--" + TEMP_SYMBOL);

        if (!_temperature) {

            currentTempTitleTextView.setVisibility(View.GONE);
            currentTempTextView.setVisibility(View.GONE);

            // Without a temperature, the block is fixed at 70dp converted to pixels for this
            // display.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp);
            currentTempLinearLayout.setLayoutParams(param);
        }

        // Views are found by name, so the layout must contain input1..inputN and
        // inputImageView1..inputImageViewN for the given input count.
        for (int i = 1; i <= _inputcnt; i++) {

            int resID = getResources().getIdentifier("input" + i, "id", getPackageName());
            inputLayout[i] = (LinearLayout) findViewById(resID);
            inputLayout[i].setVisibility(View.VISIBLE);

            resID = getResources().getIdentifier("inputImageView" + i, "id", getPackageName());
            inputImageView[i] = (ImageView) findViewById(resID);

        }

        _listView = (ListView) findViewById(R.id.listView);
        // The adapter reads listStates itself, so changes to it show after notifyDataSetChanged.
        _listView.setAdapter(new ContentListAdapter(this, R.layout.generalio_list_cell, listStates));
        _listView.setCacheColorHint(Color.WHITE);

        settingButton = (Button) findViewById(R.id.settingButton);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the button's selected look on each click before opening the sub-device
                // info screen with the current settings.
                settingButton.setSelected(!settingButton.isSelected());
                Intent intent = new Intent(GeneralIOControlActivity.this, GeneralIOSubDeviceInfoActivity.class);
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

        controlAnalogLayout = (LinearLayout) findViewById(R.id.controlAnalogLayout);
        // The analog current readings are shown only for device version 6.
        if (_deviceversion != 6)
            controlAnalogLayout.setVisibility(View.GONE);
        else
            controlAnalogLayout.setVisibility(View.VISIBLE);
        analog0TextView = (StyledTextView) findViewById(R.id.analog0TextView);
        analog1TextView = (StyledTextView) findViewById(R.id.analog1TextView);

        // Builds a "getstate" request for this device's idx. The reply comes back through
        // onMessage.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("generalio");
                payload.setCommand("getstate");

                HashMap<String, Object> index = new HashMap<>();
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
        // The listener is added here and removed in onPause, so replies are only handled while the
        // screen is in the foreground.
        XMPPController.getInstance().addMessageListener(this);
        mainHandler.post(_showProgressRunnable);
        // Rows are cleared so the list rebuilds from a fresh report rather than showing old state.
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

    /**
     * Does the same reload as onResume without registering the listener again.
     */
    public void onRefresh(View view) {
        mainHandler.post(_showProgressRunnable);
        listStates.clear();
        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
        requestDeviceState();
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onMessage(String from, JsonPacket packet) {
        // from must be non-null and the packet must carry a type, or this line throws.
        if (from.equals(_user) && packet.getType().equalsIgnoreCase("reply")) {
            JsonPayload payload = packet.getPayload();

            if (!payload.getDevType().equalsIgnoreCase("generalio")) return;

            int index = -1;
            for (int i = 0; i < payload.getIndexCount(); i++) {
                HashMap<String, Object> item = payload.getIndexItem(i);

                // idx is compared through toString, so a number or numeric string both match.
                if (Integer.parseInt(item.get("idx").toString()) == _index) {
                    index = i;
                    break;
                }
            }

            if (index < 0) return;

            // The progress indicator is hidden for any matching reply, whatever its command.
            mainHandler.post(_hideProgressRunnable);

            String command = payload.getCommand();

            if (command.equalsIgnoreCase("getstate")) {

                // Posting to the handler moves list and view updates onto the thread whose looper
                // created the handler when the activity was built.
                statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, payload.getIndexItem(index)));

            }
        }
    }

    /**
     * Expects listStates to already hold a row for swidx; the row is updated locally before the
     * device confirms.
     */
    private <T> void setDeviceState(final int swidx, String key, T value) {

        if (settingStates.get(swidx) == null)
            settingStates.put(swidx, new HashMap<String, DeviceMetaEntry>());

        // The unchecked generic read assumes an entry stored under this key holds the same value
        // type.
        DeviceMetaEntry<T> settingValue = settingStates.get(swidx).get(key);

        if (settingValue == null) {

            settingValue = new DeviceMetaEntry<T>(value);
            settingStates.get(swidx).put(key, settingValue);

        } else {
            // A second change before confirmation overwrites the pending value, so only the latest
            // is compared against reports.
            settingValue.setValue(value);
        }

        ObjectMap state = listStates.get(swidx);
        state.put(key, value);
        // Marks the row processing so the overlay shows until a report matches the pending value.
        state.put("isProcessing", true);

        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

        // The request carries one switch entry, shaped as idx plus a switches list holding {swidx,
        // key: value}.
        HashMap<String, Object> item = new HashMap<>();
        item.put("swidx", swidx);
        item.put(key, value);

        List<HashMap<String, Object>> switches = new ArrayList<>();
        switches.add(item);

        HashMap<String, Object> index = new HashMap<>();
        index.put("idx", _index);
        index.put("switches", switches);

        JsonPayload payload = new JsonPayload();

        payload.setDevType("generalio");
        payload.setCommand("setstate");
        payload.addIndex(index);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

        // Asks for state right away to start the confirmation cycle in statePacketHandler.
        requestDeviceState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sends a setstate for each row whose "on" differs from isChecked, so all switches end up
        // matching it; rows already matching send nothing.
        for (int i = 0; i < listStates.size(); i++) {
            ObjectMap state = listStates.valueAt(i);
            boolean on = (Boolean) state.get("on");
            if (on != isChecked) {
                setDeviceState((Integer) state.get("swidx"), "on", isChecked);
            }
        }
    }

    /**
     * Binds each listStates entry to a row cell; a position maps to a value with valueAt and to a
     * switch index with keyAt.
     */
    private class ContentListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

        private Context context;
        private int resourceId;
        private SparseArray<ObjectMap> listItems;

        public ContentListAdapter(Context context, int textViewResourceId, SparseArray<ObjectMap> objects) {
            this.context = context;
            this.resourceId = textViewResourceId;
            this.listItems = objects;
        }

        public int getCount() {
            return listItems.size();
        }

        public ObjectMap getItem(int position) {
            return listItems.valueAt(position);
        }

        public long getItemId(int position) {
            // The item id is the switch index, not the position.
            return listItems.keyAt(position);
        }


        public View getView(int position, View view, ViewGroup parent) {

            // 리스트 아이템을 그리기 위한 초기 정의
            if (view == null) {
                // Listeners are attached only when a cell is inflated. They read the row position
                // from the view tag, which is set again on every bind, so reused cells act on
                // their current row.
                view = LayoutInflater.from(context).inflate(resourceId, parent, false);

                ImageButton scheduleButton = (ImageButton) ViewHolder.get(view, R.id.controlScheduleButton);
                scheduleButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
                scheduleButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        if (listStates != null && getCount() > 0 && getItem(position) != null) {
                            boolean schedule = !v.isSelected();
                            v.setSelected(schedule);
                            // The click flips the button's look immediately and converts the
                            // position into a switch index for the request.
                            setDeviceState(listStates.keyAt(position), "schedule", schedule);
                        }
                    }
                });

                ImageButton scheduleEditButton = (ImageButton) ViewHolder.get(view, R.id.controlScheduleEditButton);
                scheduleEditButton.setVisibility(_schedule ? View.VISIBLE : View.GONE);
                scheduleEditButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        if (listStates != null && getCount() > 0) {
                            ObjectMap state = getItem(position);
                            if (state != null) {
                                Intent intent = new Intent(GeneralIOControlActivity.this, ScheduleEditorActivity.class);
                                intent.putExtra("USER", _user);
                                intent.putExtra("INDEX", _index);
                                intent.putExtra("SUB_INDEX", (Integer) state.get("swidx"));
                                intent.putExtra("TYPE", 6);
                                intent.putExtra("SCHEDULE_BITMAP", 0b11010000);
                                intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
                                intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
                                startActivityForResult(intent, 0);
                            }
                        }
                    }
                });

                // Opens the push message settings for this switch with its stored name.
                ImageButton settingButton = (ImageButton) ViewHolder.get(view, R.id.controlSettingButton);
                settingButton.setVisibility(View.VISIBLE);
                settingButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        if (listStates != null && getCount() > 0) {
                            ObjectMap state = getItem(position);
                            if (state != null) {
                                Intent intent = new Intent(GeneralIOControlActivity.this, GeneralIOPushMsgSettingActivity.class);
                                intent.putExtra("USER", _user);
                                intent.putExtra("INDEX", _index);
                                intent.putExtra("SUB_INDEX", (Integer) state.get("swidx"));
                                intent.putExtra("DEVICE_NAME", (String)state.get("name"));
                                intent.putExtra("TYPE", 6);
                                startActivityForResult(intent, 0);
                            }
                        }
                    }
                });

            }

            // 업데이트 된 리스트를 그리기 위한 처리
            ObjectMap state = getItem(position);

            if (state == null) return view;

            // Tags are refreshed here on every bind because the click listeners above were
            // attached once and read the position from them.
            ViewHolder.get(view, R.id.controlScheduleButton).setTag(Integer.valueOf(position));
            ViewHolder.get(view, R.id.controlScheduleEditButton).setTag(position);
            ViewHolder.get(view, R.id.controlSettingButton).setTag(position);

            Switch _powerSwitch = (Switch) ViewHolder.get(view, R.id.powerSwitch);
            _powerSwitch.setTag(position);

            ((StyledTextView) ViewHolder.get(view, R.id.titleTextView)).setText((String)state.get("name"));

            // The listener is detached while the switch is set from state, so filling the row does
            // not send a setstate request, and is reattached afterwards.
            _powerSwitch.setOnCheckedChangeListener(null);
            _powerSwitch.setChecked((Boolean) state.get("on"));
            _powerSwitch.setOnCheckedChangeListener(this);

            ViewHolder.get(view, R.id.controlScheduleButton).setSelected((Boolean) state.get("schedule"));

            // The overlay stays visible while the row holds a value the device has not confirmed.
            ViewHolder.get(view, R.id.processOverlap).setVisibility(((Boolean) state.get("isProcessing")) ? View.VISIBLE : View.GONE);

            return view;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            // Converts the position in the tag into a switch index and sends the new on state.
            setDeviceState(listStates.keyAt(position), "on", buttonView.isChecked());
        }


    }

}
