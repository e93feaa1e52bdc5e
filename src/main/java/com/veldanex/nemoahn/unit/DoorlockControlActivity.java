/*
 * Shows a door-lock unit's sub-switches in a list and lets the user read and change their on and
 * schedule states over XMPP. onResume and onRefresh clear the list and call the inherited
 * requestDeviceState; a matching reply reaches onMessage, which hands the unit's index map to
 * statePacketHandler to rebuild listStates and the temperature and input views. User changes go
 * through setDeviceState, which records the requested value in settingStates, marks the row as
 * processing, sends a setstate request and asks for state again. While a reported schedule value
 * still differs from a pending one, the handler re-requests state after DELAY instead of finishing
 * the update. Switching a row's power first opens a confirm dialog, and only its OK result sends
 * the change.
 */
package com.veldanex.nemoahn.unit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.SubDeviceInfoActivity;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.DoorlockConfirmDialog;
import com.veldanex.nemoahn.propertis.ScheduleEditorActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorlockControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener, CompoundButton.OnCheckedChangeListener {
    static final String TAG = "DoorlockControlActivity";
    /**
     * Wait in milliseconds before state is requested again while a schedule change has not yet
     * been applied by the device.
     */
    static final long DELAY = 3000L; // 3 second
    /**
     * Tells the confirm dialog's result apart from the other screens, which are all started with
     * request code 0.
     */
    static final int REQUEST_CODE_DOORLOCK_CONFIRM = 100;
    static final int SCHEDULE_MAXPAGES = 7;
    static final int SCHEDULE_MAXEVENT = 42;
    private String _user;
    private int _index;
    private String _name;
    private int _switchcnt;
    private boolean _schedule;
    /**
     * Rows of the list keyed by switch index ("swidx"); each ObjectMap holds the reported switch
     * fields plus "name" and "isProcessing".
     */
    private SparseArray<ObjectMap> listStates;
    Button settingButton;
    /**
     * Unit-wide settings cached from the last complete state reply and passed on to the settings
     * screen.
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
     * Values the user has requested but the device may not have reported yet, keyed by switch
     * index and then by property name.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
    private boolean connectState;
    private TextView currentTempTextView;
    private String TEMP_SYMBOL;
    private ImageView inputImageView1;
    private ImageView inputImageView2;
    private ListView _listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorlock_control_activity);

        TEMP_SYMBOL = getResources().getString(R.string.temperature_symbol);

        // get parameter
        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");
        _switchcnt = intent.getIntExtra("SWITCH_COUNT", 1);
        _schedule = intent.getBooleanExtra("SCHEDULE", false);
        // Hands the launching intent back unchanged as this screen's result.
        setResult(RESULT_OK, intent);

        settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
        listStates = new SparseArray<ObjectMap>();

        // assign titlebar name
        StyledTextView title = (StyledTextView) findViewById(R.id.titleTextView);
        title.setText(_name);

        this.currentTempTextView = (TextView)this.findViewById(R.id.currentTempTextView);
        this.currentTempTextView.setText("--" + TEMP_SYMBOL);
        this.inputImageView1 = (ImageView)this.findViewById(R.id.inputImageView1);
        this.inputImageView2 = (ImageView)this.findViewById(R.id.inputImageView2);

        _listView = (ListView) findViewById(R.id.listView);

        ContentListAdapter adapter = new ContentListAdapter(this, R.layout.generalio_list_cell, listStates);
        _listView.setAdapter(adapter);

        _listView.setCacheColorHint(Color.WHITE);

        settingButton = (Button) findViewById(R.id.settingButton);
        settingButton.setVisibility(View.VISIBLE);

        // Starts the unit settings screen with the cached push and input/output flags, so they
        // reflect the most recent state reply that got past the pending-schedule check.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingButton.setSelected(!settingButton.isSelected());
                Intent intent = new Intent(DoorlockControlActivity.this, GeneralIOSubDeviceInfoActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("DEVICE_NAME", _name);
                intent.putExtra("TYPE", 15);
                intent.putExtra("USERPUSH", _userpush);
                intent.putExtra("SYSTEMPUSH", _systempush);
                intent.putExtra("SCHEDULEPUSH", _schedulepush);
                intent.putExtra("DINACTIVE", _dinactive);
                intent.putExtra("DINTACT", _dintact);
                intent.putExtra("DOUTACTIVE", _doutactive);
                intent.putExtra("DOUTSTYLE", _doutstyle);
                intent.putExtra("DINKEEPTIME", _dinkeeptime);
                intent.putExtra("USERPUSH_ENABLE", false);
                intent.putExtra("SCHEDULEPUSH_ENABLE", false);
                startActivityForResult(intent, 0);
            }
        });

        // Builds the getstate request for this unit index; it is stored in the inherited field, so
        // the superclass can reuse it when asking for state.
        _loadDeviceStateRunnable = new Runnable() {
            @Override
            public void run() {
                // make a request packet
                JsonPayload payload = new JsonPayload();
                payload.setDevType("doorlock");
                payload.setCommand("getstate");
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put("idx", _index);
                payload.addIndex(values);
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
        // Registers for replies only while visible; onPause removes the listener.
        XMPPController.getInstance().addMessageListener(this);
        // send a request
        mainHandler.post(_showProgressRunnable);
        // Emptying the rows first means stale rows are not shown while the progress indicator
        // waits for a fresh reply.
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

    public void onRefresh(View v) {
        // send a request
        mainHandler.post(_showProgressRunnable);
        listStates.clear();
        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
        requestDeviceState();
    }

    public void onBack(View v) {
        finish();
    }

    /**
     * Created with the Looper of the thread that builds the activity, so reply parsing and all
     * view updates run there rather than on the thread that delivered the packet.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HashMap<String, Object> index = (HashMap<String, Object>) msg.obj;
            // save connection state
            connectState = Boolean.parseBoolean(index.get("connection").toString());
            // parse switches
            boolean suspendRequest = false;
            // Every reported switch replaces its row; a pending schedule value overrides the
            // reported one until the device reports the same value.
            for (Map<String, Object> item : (List<Map<String, Object>>) index.get("switches")) {
                int idx = (Integer) item.get("swidx");
                ObjectMap objectMap = new ObjectMap((HashMap) item);
                HashMap<String, DeviceMetaEntry> setting = settingStates.get(idx);
                if (setting == null) {
                    setting = new HashMap<String, DeviceMetaEntry>();
                }
                boolean isProcessing = false;
                // Example: the user set schedule to true, and the device still reports false, so
                // the row keeps showing true with its overlay and the pending entry stays; once
                // the device reports true, the entry is dropped.
                if (setting.get("schedule") != null && !setting.get("schedule").compare(objectMap.get("schedule"))) {
                    // setting in busy?
                    objectMap.put("schedule", setting.get("schedule").getValue());
                    isProcessing = true;
                } else if (setting.get("schedule") != null) {
                    // the device has applied the requested value
                    setting.remove("schedule");
                }
                // set a name
                String switchDeviceName = Database.getInstance().getSubDeviceName(_user, JsonPayload.getDeviceType(15), _index, idx);
                // First sight of a switch index stores a default name of the localized door-lock
                // label plus the index, so later replies reuse the stored name.
                if (switchDeviceName == null) {
                    switchDeviceName = NemoAhnApplication.getContext().getResources().getString(R.string.text_doorlock) + " " + idx;
                    Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(15), _index, idx, switchDeviceName);
                }
                objectMap.put("name", switchDeviceName);
                objectMap.put("isProcessing", isProcessing);

                // One busy switch is enough to hold back the rest of the update for the whole
                // unit.
                suspendRequest |= isProcessing;
                // put an appended object map
                listStates.put(idx, objectMap);
            }

            // suspend ?
            if (suspendRequest) {
                // send a request
                requestDeviceState(DELAY);
                // Returning here skips the settings, temperature and input updates and the list
                // refresh until the device has caught up.
                return false;
            }

            // get a setting values
            try {
                _userpush = Boolean.parseBoolean(index.get("userpush").toString());
                _systempush = Boolean.parseBoolean(index.get("systempush").toString());
                _schedulepush = Boolean.parseBoolean(index.get("schedulepush").toString());
                _dinactive = Integer.parseInt(index.get("dinactive").toString());
                _doutactive = Integer.parseInt(index.get("doutactive").toString());
                _dintact = Boolean.parseBoolean(index.get("dintact").toString());
                _doutstyle = Boolean.parseBoolean(index.get("doutstyle").toString());
                _dinkeeptime = Boolean.parseBoolean(index.get("dinkeeptime").toString());
            } catch (Exception e) {
                // ignore it
            }

            int temperature = 0;
            try {
                // The reported value is parsed as a float and cast, which truncates toward zero:
                // "23.7" shows 23, and "-1.5" shows -1.
                temperature = (int)Float.parseFloat(index.get("curtemp").toString());
            } catch(ClassCastException e) {
                temperature = Integer.parseInt(index.get("curtemp").toString());
            }
            if (DoorlockControlActivity.this.currentTempTextView != null) {
                DoorlockControlActivity.this.currentTempTextView.setText(temperature + DoorlockControlActivity.this.TEMP_SYMBOL);
            }

            // Only input indices 1 and 2 have views; the selected state of each reflects its "on"
            // flag, and other indices are ignored.
            for (Map<String, Object> input : (List<Map<String, Object>>)index.get("inputs")) {
                int inidx = (Integer)input.get("inidx");
                boolean highlight = Boolean.parseBoolean(input.get("on").toString());
                switch(inidx) {
                    case 1:
                        DoorlockControlActivity.this.inputImageView1.setSelected(highlight);
                        break;
                    case 2:
                        DoorlockControlActivity.this.inputImageView2.setSelected(highlight);
                        break;
                }
            }

            ((BaseAdapter) DoorlockControlActivity.this._listView.getAdapter()).notifyDataSetChanged();
            return false;
        }
    });

    @Override
    public void onMessage(String from, JsonPacket packet) {
        // Accepts only replies from this unit's user with device type doorlock, and then looks for
        // the index item whose idx equals _index.
        if (from.equals(_user) && packet.getType().equalsIgnoreCase("reply")) {
            JsonPayload payload = packet.getPayload();
            // check a device type
            if (!payload.getDevType().equalsIgnoreCase("doorlock")) {
                return;
            }
            int i;
            // check a device index
            for (i = 0; i < payload.getIndexCount(); i++) {
                HashMap<String, Object> idlist = payload.getIndexItem(i);
                int deviceIndex = (Integer) Integer.parseInt(idlist.get("idx").toString());
                if (deviceIndex == _index) {
                    break;
                }
            }
            // index is valid ?
            if (i >= payload.getIndexCount()) {
                return;
            }
            mainHandler.post(_hideProgressRunnable);
            if (payload.getCommand().equalsIgnoreCase("devinfo")) {

            } else if (payload.getCommand().equalsIgnoreCase("getstate")) {
                HashMap<String, Object> index = payload.getIndexItem(i);
                // Parsing is deferred to statePacketHandler instead of being done on the
                // delivering thread.
                statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, index));
            }
        }
    }

    /**
     * Requires listStates to already hold a row for idx. The row is updated at once and shows its
     * processing overlay until a state reply clears isProcessing.
     */
    private <T> void setDeviceState(int idx, String key, T value) {
        if (settingStates.get(idx) == null) {
            settingStates.put(idx, new HashMap<String, DeviceMetaEntry>());
        }
        // Reuses the existing pending entry for this switch and key, so a second change before the
        // device reports simply replaces the value that is awaited.
        DeviceMetaEntry<T> setting = settingStates.get(idx).get(key);
        if (setting == null) {
            setting = new DeviceMetaEntry<T>(value);
            settingStates.get(idx).put(key, setting);
        } else {
            setting.setValue(value);
        }

        // set ui state
        ObjectMap objectMap = listStates.get(idx);
        objectMap.put(key, value);
        objectMap.put("isProcessing", true);
        ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

        // make switch setting list
        HashMap<String, Object> subindex = new HashMap<String, Object>();
        subindex.put("swidx", idx);
        subindex.put(key, value);
        List<HashMap<String, Object>> switches = new ArrayList<HashMap<String, Object>>();
        switches.add(subindex);
        // add switch setting list
        HashMap<String, Object> index = new HashMap<String, Object>();
        index.put("idx", _index);
        index.put("switches", switches);
        JsonPayload payload = new JsonPayload();
        payload.setDevType("doorlock");
        payload.setCommand("setstate");
        payload.addIndex(index);
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        // send a setting
        XMPPController.getInstance().sendMessage(_user, packet, null);
        // send a request
        requestDeviceState();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = 0;
        for (i = 0; i < listStates.size(); i++) {
            ObjectMap objectMap = listStates.valueAt(i);
            boolean on = (Boolean) objectMap.get("on");
            if (on != isChecked) {
                setDeviceState((Integer) objectMap.get("swidx"), "on", isChecked);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed dialog result turns the switch at the returned list position on; keyAt
        // converts that position to the switch index. Any other result redraws the rows from
        // listStates, which moves the power switch back to its stored state, and then shows a
        // non-cancelable alert.
        if (requestCode == REQUEST_CODE_DOORLOCK_CONFIRM) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("POSITION");
                setDeviceState(listStates.keyAt(position), "on", true);
            } else {
                ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
                dlgAlert.setTitle("");
                dlgAlert.setMessage("보안키 입력이 잘못되었습니다");
                dlgAlert.setCancelable(false);
                dlgAlert.setPositiveButton(R.string.btn_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = dlgAlert.create();
                alert.show();
            }
        }
    }

    /**
     * Binds listStates to rows by position. It shares the activity's map rather than a copy, so
     * the activity's puts and clears show up after notifyDataSetChanged.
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
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.valueAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the switch index, not the list position.
            return listItems.keyAt(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Listeners are attached only when a row view is first inflated; they read the row
            // position from the view tag, which is reset on every bind so that recycled views act
            // on their current row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);

                ImageButton schedule = (ImageButton) ViewHolder.get(convertView, R.id.controlScheduleButton);
                schedule.setVisibility(_schedule ? View.VISIBLE : View.GONE);
                schedule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is flipped locally before the request, so the button shows the
                        // new schedule state at once.
                        int position = ((Integer) v.getTag());
                        ObjectMap objectMap = listStates.valueAt(position);
                        if (objectMap == null) {
                            return;
                        }
                        boolean isSelected = !v.isSelected();
                        v.setSelected(isSelected);
                        // toggle the schedule state of the switch
                        setDeviceState(listStates.keyAt(position), "schedule", isSelected);
                    }
                });

                ImageButton scheduleEdit = (ImageButton) ViewHolder.get(convertView, R.id.controlScheduleEditButton);
                scheduleEdit.setVisibility(_schedule ? View.VISIBLE : View.GONE);
                scheduleEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = ((Integer) v.getTag());
                        ObjectMap objectMap = listStates.valueAt(position);
                        if (objectMap == null) {
                            return;
                        }
                        Intent intent = new Intent(DoorlockControlActivity.this, ScheduleEditorActivity.class);
                        intent.putExtra("USER", _user);
                        intent.putExtra("INDEX", _index);
                        intent.putExtra("SUB_INDEX", (Integer) objectMap.get("swidx"));
                        intent.putExtra("TYPE", 15);
                        // Passes fixed schedule limits to the editor: up to SCHEDULE_MAXPAGES
                        // pages and SCHEDULE_MAXEVENT events.
                        intent.putExtra("SCHEDULE_BITMAP", 208);
                        intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
                        intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
                        startActivityForResult(intent, 0);
                    }
                });

                ImageButton settingButton = (ImageButton) ViewHolder.get(convertView, R.id.controlSettingButton);
                settingButton.setVisibility(View.VISIBLE);
                settingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = ((Integer) v.getTag());
                        ObjectMap objectMap = listStates.valueAt(position);
                        if (objectMap == null) {
                            return;
                        }
                        Intent intent = new Intent(DoorlockControlActivity.this, SubDeviceInfoActivity.class);
                        intent.putExtra("USER", _user);
                        intent.putExtra("INDEX", _index);
                        intent.putExtra("SUB_INDEX", (Integer) objectMap.get("swidx"));
                        intent.putExtra("DEVICE_NAME", (String) objectMap.get("name"));
                        intent.putExtra("TYPE", 15);
                        startActivityForResult(intent, 0);
                    }
                });
            }

            // get object map
            ObjectMap objectMap = listStates.valueAt(position);
            // Keeps the view unchanged when no row is stored at this position.
            if (objectMap == null) {
                return convertView;
            }

            // set a tag by position
            ViewHolder.get(convertView, R.id.controlScheduleButton).setTag(Integer.valueOf(position));
            ViewHolder.get(convertView, R.id.controlScheduleEditButton).setTag(Integer.valueOf(position));
            ViewHolder.get(convertView, R.id.controlSettingButton).setTag(Integer.valueOf(position));
            ViewHolder.get(convertView, R.id.powerSwitch).setTag(Integer.valueOf(position));

            // set a name
            StyledTextView nameView = (StyledTextView) ViewHolder.get(convertView, R.id.titleTextView);
            nameView.setText((String) objectMap.get("name"));
            // set a state
            Switch powerSwitch = (Switch) ViewHolder.get(convertView, R.id.powerSwitch);
            // The listener is removed while the stored state is applied, so that rebinding a row
            // does not count as a user toggle and open the confirm dialog.
            powerSwitch.setOnCheckedChangeListener(null);
            powerSwitch.setChecked((Boolean) objectMap.get("on"));
            powerSwitch.setOnCheckedChangeListener(this);
            // set schedule state
            ViewHolder.get(convertView, R.id.controlScheduleButton).setSelected((Boolean) objectMap.get("schedule"));
            // show the process overlap indicator while processing
            ViewHolder.get(convertView, R.id.processOverlap).setVisibility(((Boolean) objectMap.get("isProcessing")) ? View.VISIBLE : View.GONE);

            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = ((Integer) buttonView.getTag());
            // pop up a dialog
            Intent intent = new Intent(DoorlockControlActivity.this, DoorlockConfirmDialog.class);
            intent.putExtra("POSITION", position);
            startActivityForResult(intent, REQUEST_CODE_DOORLOCK_CONFIRM);
        }
    }
}
