/*
 * Shows one jhsecurity device reached over XMPP as a list of output switches and a list of sensor
 * inputs, and lets the user switch outputs and toggle their schedules. onResume registers for
 * packets, clears both lists and asks for state. onMessage keeps only replies for this user,
 * device type and index, and hands the matching entry to statePacketHandler, which rebuilds the
 * rows. A user change goes through setDeviceState: it records the value as pending in
 * settingStates, sends setstate and asks for state. Each state reply keeps showing a pending value
 * under a processing overlay and asks again after DELAY until the device reports that value. Both
 * adapters read the same SparseArrays the handler fills.
 */
package com.veldanex.nemoahn.unit;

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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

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

/**
 * Listens both for XMPP packets and for checked changes. The activity-level onCheckedChanged
 * applies one checked value to every output row, while the switch in each row uses the adapter's
 * own listener.
 */
public class JHSecurityControlActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener,
        CompoundButton.OnCheckedChangeListener {
    
    static final String TAG = JHSecurityControlActivity.class.getSimpleName();
    
    /**
     * Milliseconds passed to requestDeviceState when a reply still disagrees with a pending
     * setting.
     */
    static final long DELAY = 3000;
    /**
     * Passed unchanged to the schedule editor as its page and event limits.
     */
    static final int SCHEDULE_MAXPAGES = 7;
    static final int SCHEDULE_MAXEVENT = 42;
    
    /**
     * Push flags as last reported by the device. They start false, are updated only from a reply
     * with no pending switch change, and are forwarded to the settings screen.
     */
    private boolean _userpush = false;
    private boolean _systempush = false;
    private boolean _schedulepush = false;
    
    private int _index;
    private String _user;
    private String _name;
    private int _switchcnt;
    /**
     * When false, the schedule and schedule-edit buttons in each output row are hidden.
     */
    private boolean _schedule;
    
    private boolean connectState;
    
    /**
     * Pending values per switch index, keyed by field name ("on" or "schedule"). An entry stays
     * until a state reply reports the same value.
     */
    private SparseArray<HashMap<String, DeviceMetaEntry>> settingStates;
    /**
     * Rows are keyed by swidx or inidx. SparseArray keeps keys sorted, so a list position is the
     * rank of that index, and getItemId returns the index itself.
     */
    private SparseArray<ObjectMap> outputListStates;
    private SparseArray<ObjectMap> inputListStates;
    
    private ListView _outputListView;
    private ListView _inputListView;
    Button settingButton;
    
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.jhsecurity_control_activity);
        
        // 인텐트 및 파라미터 설정
        Intent intent = getIntent();
        this._user = intent.getStringExtra("USER");
        // INDEX defaults to -1, and SCHEDULE defaults to false, which hides the schedule buttons.
        this._index = intent.getIntExtra("INDEX", -1);
        this._name = intent.getStringExtra("NAME");
        this._switchcnt = intent.getIntExtra("SWITCH_COUNT", 1);
        this._schedule = intent.getBooleanExtra("SCHEDULE", false);
        // Sets RESULT_OK with the launching intent up front, so the caller gets it however the
        // screen is left.
        this.setResult(RESULT_OK, intent);
        
        settingStates = new SparseArray<HashMap<String, DeviceMetaEntry>>();
        outputListStates = new SparseArray<ObjectMap>();
        inputListStates = new SparseArray<ObjectMap>();
        
        StyledTextView tv = (StyledTextView) findViewById(R.id.titleTextView);
        tv.setText(this._name);
        
        // outputListView출력Setting
        this._outputListView = (ListView) findViewById(R.id.outputListView);
        // The adapter holds outputListStates by reference, so filling the SparseArray and calling
        // notifyDataSetChanged is all a redraw needs.
        ContentListAdapter adapter = new ContentListAdapter(this,
                R.layout.generalio_list_cell, outputListStates);
        this._outputListView.setAdapter(adapter);
        this._outputListView.setCacheColorHint(Color.WHITE);
        
        // inputListView출력Setting
        this._inputListView = (ListView) findViewById(R.id.inputListView);
        InputContentListAdapter inputAdapter = new InputContentListAdapter(this,
                R.layout.input_list_cell, inputListStates);
        this._inputListView.setAdapter(inputAdapter);
        this._inputListView.setCacheColorHint(Color.WHITE);
        
        settingButton = (Button) findViewById(R.id.settingButton);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Flips the button's selected state, then opens the sub-device info screen with
                // the current push flags and request code 0.
                boolean isSelected = !settingButton.isSelected();
                settingButton.setSelected(isSelected);
                
                Intent intent = new Intent(JHSecurityControlActivity.this, JHSecuritySubDeviceInfoActivity.class);
                intent.putExtra("USER", _user);
                intent.putExtra("INDEX", _index);
                intent.putExtra("DEVICE_NAME", _name);
                intent.putExtra("TYPE", 32);
                intent.putExtra("USERPUSH", _userpush);
                intent.putExtra("SYSTEMPUSH", _systempush);
                intent.putExtra("SCHEDULEPUSH", _schedulepush);
                startActivityForResult(intent, 0);
            }
        });
        
        // Builds a getstate request that carries only this device's idx and sends it to _user. The
        // reply comes back through onMessage.
        this._loadDeviceStateRunnable = new Runnable() {
            
            @Override
            public void run() {
                JsonPayload payload = new JsonPayload();
                payload.setDevType("jhsecurity");
                payload.setCommand("getstate");
                HashMap<String, Object> input = new HashMap<String, Object>();
                input.put("idx", _index);
                payload.addIndex(input);
                JsonPacket packet = new JsonPacket();
                packet.setType("request");
                packet.setPayload(payload);
                XMPPController.getInstance().sendMessage(_user, packet, null);
            }
            
        };
        
    }
    
    protected void onResume() {
        
        super.onResume();
        
        // The listener is registered here and removed in onPause, so replies reach the activity
        // only between those two calls.
        XMPPController.getInstance().addMessageListener(this);
        mainHandler.post(_showProgressRunnable);
        // Clearing before the request drops rows from an earlier session, so rows reappear only
        // from a fresh reply.
        outputListStates.clear();
        inputListStates.clear();
        ((BaseAdapter) _outputListView.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) _inputListView.getAdapter()).notifyDataSetChanged();
        requestDeviceState();
        
    }
    
    protected void onPause() {
        
        super.onPause();
        
        XMPPController.getInstance().removeMessageListener(this);
    }
    
    protected void onRestart() {
        
        super.onRestart();
    }
    
    protected void onStop() {
        
        super.onStop();
    }
    
    /**
     * Does the same as onResume apart from registering the listener.
     */
    public void onRefresh(View view) {
        
        mainHandler.post(_showProgressRunnable);
        outputListStates.clear();
        inputListStates.clear();
        ((BaseAdapter) _outputListView.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) _inputListView.getAdapter()).notifyDataSetChanged();
        requestDeviceState();
    }
    
    public void onBack(View view) {
        
        // Leaves with the result set in onCreate.
        finish();
    }
    
    /**
     * A Handler built in a field initializer uses the looper of the thread that creates the
     * activity. Parsing and view updates therefore happen there, whichever thread calls onMessage.
     * msg.obj is the matched index entry of a getstate reply.
     */
    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        
        @SuppressWarnings({ "unchecked", "unused" })
        public boolean handleMessage(Message msg) {
            
            boolean stateChanged = false;
            
            HashMap devContent = (HashMap) (msg.obj);
            
            // Going through toString and parseBoolean accepts either a Boolean or the text "true".
            // Any other value gives false.
            connectState = Boolean.parseBoolean(devContent.get("connection").toString());
            
            List<HashMap> outputList = (List<HashMap>) devContent.get("switches");
            
            for (Map outputContent : outputList) {
                // swidx must arrive as an Integer here, unlike idx in onMessage, which is parsed
                // from its text.
                int outputIndex = (Integer) outputContent.get("swidx");
                
                ObjectMap entry = new ObjectMap((HashMap<String, Object>) outputContent);
                // When nothing is pending, a fresh map is used and is not stored, so the removes
                // below change nothing.
                HashMap switchSettings = settingStates.get(outputIndex);
                if (switchSettings == null) {
                    switchSettings = new HashMap<String, DeviceMetaEntry>();
                }
                
                // 전송한 설정값과 다르면 전송값을 표시하고 처리중으로 둔다
                boolean switchChanged = false;
                // Example: after setDeviceState(2, "on", true), a reply with on=false for swidx 2
                // is still shown as on and marked processing. Once a reply says on=true, compare
                // matches, the pending "on" is removed and the overlay disappears.
                if (switchSettings.get("on") != null
                        && !((DeviceMetaEntry) switchSettings.get("on")).compare(entry.get("on"))) {
                    
                    entry.put("on", ((DeviceMetaEntry) switchSettings.get("on")).getValue());
                    switchChanged = true;
                } else {
                    // This branch also runs when nothing is pending for "on".
                    switchSettings.remove("on");
                }
                if (switchSettings.get("schedule") != null
                        && !((DeviceMetaEntry) switchSettings.get("schedule")).compare(entry.get("schedule"))) {
                    
                    entry.put("schedule", ((DeviceMetaEntry) switchSettings.get("schedule")).getValue());
                    switchChanged = true;
                } else {
                    switchSettings.remove("schedule");
                }
                
                // Looks up the stored name. On first sight of a switch, a default name is built
                // from the text_switch resource plus the index and saved, so later replies find
                // it.
                String outputName = Database.getInstance().getSubDeviceName(_user,
                        JsonPayload.getDeviceType(32), _index, outputIndex);
                
                if (outputName == null) {
                    outputName = NemoAhnApplication.getContext().getResources().getString(R.string.text_switch)
                            + " " + outputIndex;
                    Database.getInstance().addSubDevice(_user, JsonPayload.getDeviceType(32),
                            _index, outputIndex, outputName);
                }
                
                // Indices 1 and 2 get fixed labels. These replace the stored or default name on
                // screen only; the database keeps its own value.
                if(outputIndex == 1){
                    outputName = "센서 감지 설정";
                }else if(outputIndex == 2){
                    outputName = "사이렌 알림";
                }
                
                entry.put("name", outputName);
                // isProcessing drives the processOverlap view in the row.
                entry.put("isProcessing", switchChanged);
                
                stateChanged = stateChanged || switchChanged;
                outputListStates.put(outputIndex, entry);
            }
            
            List<HashMap> inputList = (List<HashMap>) devContent.get("inputs");
            for (Map inputContent : inputList) {
                int inputIndex = (Integer) inputContent.get("inidx");
                // "on" is normalized to a Boolean here, so the cast in the input adapter works
                // whether the packet carried a boolean or a string.
                boolean isON = Boolean.parseBoolean(inputContent.get("on").toString());
                
                ObjectMap entry = new ObjectMap((HashMap<String, Object>) inputContent);
                String inputName = Database.getInstance().getSubDeviceInputName(_user,
                        JsonPayload.getDeviceType(32), _index, inputIndex);
                
                // The default sensor name with its index is saved the first time, as for switches.
                if (inputName == null) {
                    inputName = "센서 " + inputIndex;
                    Database.getInstance().addSubDeviceInput(_user,
                            JsonPayload.getDeviceType(32), _index, inputIndex, inputName);
                }
                
                entry.put("name", inputName);
                entry.put("on", isON);
                
                inputListStates.put(inputIndex, entry);
            }
            
            // If any switch still disagrees with its pending setting, push flags are not read and
            // the state is requested again after DELAY (3000 ms). The lists are redrawn anyway,
            // because rows may have been added.
            if (stateChanged) {
                ((BaseAdapter) _outputListView.getAdapter()).notifyDataSetChanged();
                ((BaseAdapter) _inputListView.getAdapter()).notifyDataSetChanged();
                // on/off 전송 후 다시 디바이스 상태 요청을 하기 전 DELAY
                requestDeviceState(DELAY);
            } else {
                // A missing flag makes toString throw, and the exception is swallowed. Flags
                // assigned before that point keep their new values; the rest keep their earlier
                // ones.
                try {
                    _userpush = Boolean.parseBoolean(devContent.get("userpush").toString());
                    _systempush = Boolean.parseBoolean(devContent.get("systempush").toString());
                    _schedulepush = Boolean.parseBoolean(devContent.get("schedulepush").toString());
                } catch (Exception e) {}
                
                ((BaseAdapter) _outputListView.getAdapter()).notifyDataSetChanged();
                ((BaseAdapter) _inputListView.getAdapter()).notifyDataSetChanged();
            }
            
            // Returning false lets the Handler's own handleMessage run as well; this Handler does
            // not override it.
            return false;
        }
    });
    
    /**
     * Filters in order: the sender must equal _user, the type must be reply, the devtype must be
     * jhsecurity, and the payload must hold an index entry whose idx equals _index. Anything else
     * is ignored without hiding the progress indicator.
     */
    public void onMessage(String fromUser, JsonPacket packet) {
        
        if (!fromUser.equals(this._user)) {
            return;
        }
        if (packet.getType().equalsIgnoreCase("reply") != true) {
            return;
        }
        
        JsonPayload payload = packet.getPayload();
        if (payload.getDevType().equalsIgnoreCase("jhsecurity") != true) {
            return;
        }
        
        int indexValid = -1;
        
        // indexValid ends as the position of the first matching entry in the index list, not its
        // idx. For example, entries with idx 3 and 5 and _index 5 give 1.
        for (int index = 0; index < payload.getIndexCount(); index++) {
            HashMap entry = (HashMap) payload.getIndexItem(index);
            // Parsing from text accepts idx either as a number or as a string.
            int idx = Integer.parseInt(entry.get("idx").toString());
            if (idx == this._index) {
                indexValid = index;
                break;
            }
        }
        
        if (indexValid < 0) {
            return;
        }
        
        // Progress is hidden for any matching reply, including devinfo, which otherwise does
        // nothing.
        mainHandler.post(_hideProgressRunnable);
        
        if (payload.getCommand().equalsIgnoreCase("devinfo") == true) {
            
        } else if (payload.getCommand().equalsIgnoreCase("getstate") == true) {
            // Only the matched index entry is passed on, as obj of a message with what 0.
            statePacketHandler.sendMessage(this.statePacketHandler.obtainMessage(0, payload.getIndexItem(indexValid)));
            return;
        }
    }
    
    @SuppressWarnings("unchecked")
	private <T> void setDeviceState(int outputIndex, String type, T value) {
        
        if (settingStates.get(outputIndex) == null) {
            settingStates.put(outputIndex, new HashMap<String, DeviceMetaEntry>());
        }
        DeviceMetaEntry meta = settingStates.get(outputIndex).get(type);
        if (meta == null) {
            // An existing entry is updated in place, so a second tap before confirmation replaces
            // the pending value.
            meta = new DeviceMetaEntry<T>(value);
            settingStates.get(outputIndex).put(type, meta);
        } else {
            meta.setValue(value);
        }
        ObjectMap entry = outputListStates.get(outputIndex);
        entry.put(type, value);
        entry.put("isProcessing", true);
        
        ((BaseAdapter) _outputListView.getAdapter()).notifyDataSetChanged();
        
        // Example: turning switch 2 on sends devtype jhsecurity, command setstate and one index
        // entry {idx: _index, switches: [{swidx: 2, on: true}]}.
        HashMap settingEntry = new HashMap();
        settingEntry.put("swidx", outputIndex);
        settingEntry.put(type, value);
        List list = new ArrayList();
        list.add(settingEntry);
        HashMap<String, Object> content = new HashMap<String, Object>();
        content.put("idx", _index);
        content.put("switches", list);
        JsonPayload payload = new JsonPayload();
        payload.setDevType("jhsecurity");
        payload.setCommand("setstate");
        payload.addIndex(content);
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        XMPPController.getInstance().sendMessage(_user, packet, null);
        
        requestDeviceState();
    }
    
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        
        // Walks the rows in key order and sends "on" only where the current value differs from
        // checked. Each differing row triggers its own setstate.
        for (int outputIndex = 0; outputIndex < outputListStates.size(); outputIndex++) {
            ObjectMap entry = outputListStates.valueAt(outputIndex);
            boolean state = (Boolean) entry.get("on");
            
            if (state != checked) {
                setDeviceState(((Integer) entry.get("swidx")).intValue(), "on", checked);
            }
        }
    }
    
    /**
     * Adapter for output rows. It is also the listener for each row's power switch.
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
        
        public int getCount() {
            
            return listItems.size();
        }
        
        public Object getItem(int index) {
            
            return listItems.valueAt(index);
        }
        
        public long getItemId(int index) {
            
            return listItems.keyAt(index);
        }
        
        /**
         * Click listeners are attached only when a cell is inflated. They read the row position
         * from the button tag, which is reset on every bind, so a recycled cell acts on the row it
         * currently shows.
         */
        public View getView(int index, View cellView, ViewGroup parent) {
            
            final int position = index;
            View view = cellView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(resourceId, parent, false);
                
                ObjectMap entry = outputListStates.valueAt(index);
                int outputIndex = ((Integer) entry.get("swidx")).intValue();
                
                ImageButton scheduleButton = (ImageButton) ViewHolder.get(view, R.id.controlScheduleButton);
                scheduleButton.setVisibility((_schedule ? View.VISIBLE : View.GONE));
                scheduleButton.setOnClickListener(new View.OnClickListener() {
                    
                    public void onClick(View button) {
                        // The tag holds the list position; keyAt turns it back into the swidx.
                        int position = ((Integer) button.getTag()).intValue();
                        ObjectMap entry = outputListStates.valueAt(position);
                        if (entry != null) {
                            // Toggles the selection locally, then sends the new schedule value.
                            // The next rebind sets selected from the entry again.
                            boolean schedule = !button.isSelected();
                            button.setSelected(schedule);
                            
                            setDeviceState(outputListStates.keyAt(position), "schedule", schedule);
                        }
                    }
                    
                });
                
                ImageButton scheduleEditButton = (ImageButton) ViewHolder.get(view, R.id.controlScheduleEditButton);
                scheduleEditButton.setVisibility((_schedule ? View.VISIBLE : View.GONE));
                scheduleEditButton.setOnClickListener(new View.OnClickListener() {
                    
                    public void onClick(View button) {
                        int position = ((Integer) button.getTag()).intValue();
                        ObjectMap entry = outputListStates.valueAt(position);
                        if (entry != null) {
                            Intent intent = new Intent(JHSecurityControlActivity.this, ScheduleEditorActivity.class);
                            intent.putExtra("USER", _user);
                            intent.putExtra("INDEX", _index);
                            intent.putExtra("SUB_INDEX", ((Integer) entry.get("swidx")).intValue());
                            intent.putExtra("TYPE", 32);
                            // The editor gets the device index, the sub-index and the fixed
                            // schedule limits, with request code 0 like the other screens.
                            intent.putExtra("SCHEDULE_BITMAP", 208);
                            intent.putExtra("SCHEDULE_MAXPAGES", SCHEDULE_MAXPAGES);
                            intent.putExtra("SCHEDULE_MAXEVENT", SCHEDULE_MAXEVENT);
                            startActivityForResult(intent, 0);
                        }
                    }
                    
                });
            }
            
            ObjectMap entry = outputListStates.valueAt(index);
            if (entry == null) {
                return view;
            }
            
            ViewHolder.get(view, R.id.controlScheduleButton).setTag(Integer.valueOf(position));
            ViewHolder.get(view, R.id.controlScheduleEditButton).setTag(Integer.valueOf(position));
            ViewHolder.get(view, R.id.controlSettingButton).setTag(Integer.valueOf(position));
            ViewHolder.get(view, R.id.powerSwitch).setTag(Integer.valueOf(position));
            
            StyledTextView titleTextView = (StyledTextView) ViewHolder.get(view, R.id.titleTextView);
            titleTextView.setText((String) (entry.get("name")));
            
            Switch powerSwitch = (Switch) ViewHolder.get(view, R.id.powerSwitch);
            // The listener is removed before setChecked and restored after it. Without this,
            // binding a row from device state would fire onCheckedChanged and send a setstate.
            powerSwitch.setOnCheckedChangeListener(null);
            powerSwitch.setChecked(((Boolean) entry.get("on")).booleanValue());
            powerSwitch.setOnCheckedChangeListener(this);
            
            // Expects "schedule" and "isProcessing" to be present as Booleans. The state handler
            // sets isProcessing on every row it builds.
            ViewHolder.get(view, R.id.controlScheduleButton).setSelected(((Boolean) entry.get("schedule")).booleanValue());
            ViewHolder.get(view, R.id.processOverlap).setVisibility(
                    ((Boolean) entry.get("isProcessing")).booleanValue() ? View.VISIBLE : View.GONE);
            
            return view;
        }
        
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            
            // Maps position to swidx through the sorted keys, then sends the switch's new checked
            // state as "on".
            int position = ((Integer) compoundButton.getTag()).intValue();
            setDeviceState(outputListStates.keyAt(position), "on", compoundButton.isChecked());
        }
        
    }
    
    /**
     * Read-only adapter for sensor inputs. Its only action opens the per-input push message
     * settings screen.
     */
    private class InputContentListAdapter extends BaseAdapter {
        
        private Context context;
        private int resourceId;
        private SparseArray<ObjectMap> inputListItems;
        
        public InputContentListAdapter(Context context, int resourceId, SparseArray<ObjectMap> inputListItems) {
            
            this.context = context;
            this.resourceId = resourceId;
            this.inputListItems = inputListItems;
        }
        
        public int getCount() {
            
            return inputListItems.size();
        }
        
        public Object getItem(int index) {
            
            return inputListItems.valueAt(index);
        }
        
        public long getItemId(int index) {
            
            return inputListItems.keyAt(index);
        }
        
        /**
         * Uses the same tag scheme as the output adapter: listeners are attached once, and the
         * position is re-tagged on each bind.
         */
        public View getView(int index, View cellView, ViewGroup parent) {
            
            final int position = index;
            View view = cellView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(resourceId, parent, false);
                
                ObjectMap entry = inputListStates.valueAt(index);
                int inputIndex = ((Integer) entry.get("inidx")).intValue();
                // 센서입력설정Button
                ImageButton settingButton = (ImageButton) ViewHolder.get(view, R.id.inputSettingButton);
                settingButton.setVisibility(View.VISIBLE);
                settingButton.setOnClickListener(new View.OnClickListener() {
                    
                    public void onClick(View button) {
                        
                        int position = ((Integer) button.getTag()).intValue();
                        // The entry is re-read at click time, so the screen gets the input's
                        // current inidx and name.
                        ObjectMap entry = inputListStates.valueAt(position);
                        if (entry != null) {
                            // 서브센서입력설정Activity
                            Intent intent = new Intent(JHSecurityControlActivity.this,
                                    JHSecurityInputPushMsgSettingActivity.class);
                            intent.putExtra("USER", _user);
                            intent.putExtra("INDEX", _index);
                            intent.putExtra("SUB_INDEX", ((Integer) entry.get("inidx")).intValue());
                            intent.putExtra("DEVICE_NAME", (String) entry.get("name"));
                            intent.putExtra("TYPE", 32);
                            startActivityForResult(intent, 0);
                        }
                    }
                    
                });
            }
            
            // The tag is set before the null check, so the button keeps a current position even
            // when the row is left unbound.
            ViewHolder.get(view, R.id.inputSettingButton).setTag(Integer.valueOf(position));
            
            ObjectMap entry = (inputListStates.valueAt(index));
            if (entry == null) {
                return view;
            }
            // Shows the stored or default sensor name chosen by the state handler.
            StyledTextView inputTtitleTextView = (StyledTextView) ViewHolder.get(view, R.id.inpuTtitleTextView);
            inputTtitleTextView.setText((String) (entry.get("name")));
            
            ((ImageView) ViewHolder.get(view, R.id.inputImageView))
                    .setSelected(((Boolean) entry.get("on")).booleanValue());
            
            return view;
        }
        
    }
    
}
