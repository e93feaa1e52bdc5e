/*
 * Shows and edits the settings of one child device of a gateway user: its name, PM2.5/PM10/NO2
 * alarm thresholds and push flags, six push message texts, and a street address. The name,
 * thresholds and flags start from the launching Intent, while the push texts and address are
 * fetched over XMPPController with "getpushmsg" and "getaddress" requests. onMessage routes the
 * matching replies to two Handlers that fill the fields. A progress dialog stays up until both
 * replies arrive, a place is picked, or 20 seconds pass. onDone saves a changed name to Database,
 * sends "setstate", "setpushmsg" and "setaddress" requests, then finishes.
 */
package com.veldanex.nemoahn.unit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class NgenvSubDeviceInfoActivity extends FragmentActivity implements TextWatcher, XMPPController.OnMessageListener {


    private AutocompleteSupportFragment autocompleteFragment;
    private Button address_search_button;

    private String TAG = "BoradListActivity";
    private EditText etPlace;
    private View root;
    /**
     * Separator between the main address and its detail part inside the single "address" string
     * exchanged with the device; it is used both to join on send and to split on receive, so both
     * sides must keep the same value.
     */
    private String STRING_SPLIT = "MYSPLITHAHA";

    private EditText et_addressSub;   // 주소 세부
    private EditText et_addressMain;   // 주소 메인



    /**
     * Per-field dirty flags for the six push message texts; onChangePushMessage sends only the
     * texts whose flag is true.
     */
    private Boolean _isChange_pm25min = false;
    private Boolean _isChange_pm25max = false;
    private Boolean _isChange_pm10min = false;
    private Boolean _isChange_pm10max = false;

    private Boolean _isChange_no2min = false;
    private Boolean _isChange_no2max = false;

    /**
     * Main address as last chosen from the place picker or received from the device; it stays
     * empty until one of those happens, and onChangeAddress skips sending in that case.
     */
    private String _address = "";

    /**
     * Set when the matching reply arrives; the progress dialog is hidden only once both are true.
     */
    private Boolean _isRecvPushMsg = false;
    private Boolean _isRecvAddress = false;


    protected Handler mainHandler = new Handler();
    private ProgressDialog _progress = null;


    /**
     * Dismisses the dialog if it is showing; posted both on success and as a 20 second timeout, so
     * running it twice is harmless.
     */
    protected final Runnable _hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (_progress != null && _progress.isShowing()) {
                try {
                    _progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Replaces any dialog already showing rather than stacking a second one, and does nothing once
     * the activity is finishing.
     */
    protected final Runnable _showProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (_progress != null && _progress.isShowing()) {
                try {
                    _progress.dismiss();
                } catch (Exception e) {
                    Log.d(TAG, "Progress Error");
                }
            }

            if (!isFinishing()) {
                _progress = ProgressDialog.show(NgenvSubDeviceInfoActivity.this, null, getString(R.string.in_process), true);
                // Timeout so the dialog cannot stay up forever when a reply never comes back.
                mainHandler.postDelayed(_hideProgressRunnable, 20000);
            }
        }
    };

    String _user;
    int _index;
    int _subIndex;

    EditText nameEditText;

    String _deviceName;
    int _type;

    private CheckBox pn2_5Checkbox;
    private CheckBox pn10Checkbox;
    private CheckBox no2Checkbox;

    /**
     * Values from the Intent; they fill the threshold fields and are reused as fallbacks when a
     * field cannot be parsed on save.
     */
    private int pm2_5_alarm_min;
    private int pm2_5_alarm_max;
    private int pm10_alarm_min;
    private int pm10_alarm_max;
    private float no2_alarm_min;
    private float no2_alarm_max;

    private boolean pm2_5push;
    private boolean pm10push;
    private boolean no2push;

    private EditText et_pm2_5_alarm_min;
    private EditText et_pm2_5_alarm_max;

    private EditText et_pm10_alarm_min;
    private EditText et_pm10_alarm_max;

    private EditText et_no2_alarm_min;
    private EditText et_no2_alarm_max;

    EditText pushEditText;

    private EditText et_pm2_5_min_push;
    private EditText et_pm2_5_max_push;

    private EditText et_pm10_min_push;
    private EditText et_pm10_max_push;

    private EditText et_no2_min_push;
    private EditText et_no2_max_push;





    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ngenv_child_dev_info_activity);

        confirmButton = findViewById(R.id.confirmButton);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        // A missing extra leaves -1, which then goes into every request and is matched against
        // reply "idx" values.
        _index = intent.getIntExtra("INDEX", -1);
        _subIndex = intent.getIntExtra("SUB_INDEX", -1);
        _deviceName = intent.getStringExtra("DEVICE_NAME");
        _type = intent.getIntExtra("TYPE", 0xFF);

        pm2_5_alarm_min = intent.getIntExtra("PM2_5_ALARM_MIN",0);
        pm2_5_alarm_max = intent.getIntExtra("PM2_5_ALARM_MAX",0);

        pm10_alarm_min = intent.getIntExtra("PM10_ALARM_MIN",0);
        pm10_alarm_max = intent.getIntExtra("PM10_ALARM_MAX",0);

        no2_alarm_min = intent.getFloatExtra("NO2_ALARM_MIN",0);
        no2_alarm_max = intent.getFloatExtra("NO2_ALARM_MAX",0);

        nameEditText = findViewById(R.id.deviceNameEditText);
        nameEditText.setText(_deviceName);
        nameEditText.addTextChangedListener(this);



        et_pm2_5_alarm_min = findViewById(R.id.et_pm2_5_alarm_min);
        et_pm2_5_alarm_max = findViewById(R.id.et_pm2_5_alarm_max);

        et_pm10_alarm_min = findViewById(R.id.et_pm10_alarm_min);
        et_pm10_alarm_max = findViewById(R.id.et_pm10_alarm_max);

        et_no2_alarm_min = findViewById(R.id.et_no2_alarm_min);
        et_no2_alarm_max = findViewById(R.id.et_no2_alarm_max);

        // String concatenation formats the numbers: an int 35 shows as "35", while a float of 0
        // shows as "0.0".
        et_pm2_5_alarm_min.setText(pm2_5_alarm_min+"");
        et_pm2_5_alarm_max.setText(pm2_5_alarm_max+"");

        et_pm10_alarm_min.setText(pm10_alarm_min+"");
        et_pm10_alarm_max.setText(pm10_alarm_max+"");

        et_no2_alarm_min.setText(no2_alarm_min+"");
        et_no2_alarm_max.setText(no2_alarm_max+"");




        ImageView deviceImageView = findViewById(R.id.deviceIconImageView);
        deviceImageView.setImageResource(JsonPayload.getDeviceIconLarge(_type));



        pm2_5push = intent.getBooleanExtra("PM2_5PUSH",false);

        pn2_5Checkbox = findViewById(R.id.pm2_5Checkbox);
        pn2_5Checkbox.setChecked(pm2_5push);

        pm10push = intent.getBooleanExtra("PM10PUSH",false);
        pn10Checkbox = findViewById(R.id.pm10Checkbox);
        pn10Checkbox.setChecked(pm10push);

        no2push = intent.getBooleanExtra("NO2PUSH",false);
        no2Checkbox = findViewById(R.id.no2Checkbox);
        no2Checkbox.setChecked(no2push);

        et_addressSub = findViewById(R.id.address_sub);
        et_addressMain = findViewById(R.id.address_main);

        // Both calls must come after et_addressSub and et_addressMain are found, because the
        // watchers and the place listener write to those fields.
        addEditText();
        addressInputCreate();


        address_search_button = findViewById(R.id.address_search_button);
        // The autocomplete fragment is hidden, so this visible button forwards a click to the
        // fragment's own search input to open the place picker.
        address_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText tv = autocompleteFragment.getView().findViewById( R.id.places_autocomplete_search_input );
                tv.performClick();
            }
        });



        // The dialog is shown before the two requests go out; onMessage hides it once both replies
        // have been handled.
        mainHandler.post(_showProgressRunnable);

        // Both flags are cleared before the requests are sent so that only replies arriving after
        // this point count.
        _isRecvPushMsg = false;
        _isRecvAddress = false;

        // Registered before sending so a quick reply is not missed.
        XMPPController.getInstance().addMessageListener(this);
        getPushMsg();
        getAddress();
    }

    /**
     * Sets up Places with the Korean locale and configures the hidden autocomplete fragment so
     * that a picked place fills the address fields; it must run before the search button can be
     * used, because the button reads autocompleteFragment.
     */
    private void addressInputCreate(){
        // Initialize Places.
        Places.initialize(getApplicationContext(), getString(R.string.google_api_key), Locale.KOREA);

// Initialize the AutocompleteSupportFragment.
        autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.address_primary);

        EditText address = (EditText) autocompleteFragment.getView().findViewById( R.id.places_autocomplete_search_input );
        address.setTextSize(14);



        // Hide the fragment
        root = autocompleteFragment.getView();
        // INVISIBLE rather than GONE, so the fragment keeps its view and its input can still
        // receive the forwarded click.
        root.setVisibility(View.INVISIBLE);

// Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS));

// Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.i(TAG, "Place: " + place.getName());
                Log.i(TAG, "Place: " + place.getAddress());

                _address = place.getAddress();
                // A new main address makes the old detail meaningless, so the detail field is
                // cleared.
                et_addressSub.setText("");

                Handler handler = new Handler();
                // The main field and the fragment text are written 300 ms later, after this
                // callback has returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_addressMain.setText(_address);
                        autocompleteFragment.setText(_address);
                    }
                }, 300);

                // A picked place also hides the progress dialog, even if the device replies have
                // not arrived yet.
                mainHandler.post(_hideProgressRunnable);
                et_addressSub.requestFocus();
            }

            @Override
            public void onError(Status status) {
                Log.i(TAG, "An error occurred: " + status);
            }
        });
    }

    /**
     * Finds the six push message fields and attaches one watcher to each; each watcher clears its
     * flag before a change and sets it after, so any edit ends with the flag true.
     */
    private void addEditText(){

        et_pm2_5_min_push = findViewById(R.id.pm2_5_normal_message);
        et_pm2_5_max_push = findViewById(R.id.pm2_5_bad_message);

        et_pm10_min_push = findViewById(R.id.pm10_normal_message);
        et_pm10_max_push = findViewById(R.id.pm10_bad_message);

        et_no2_min_push = findViewById(R.id.no2_normal_message);
        et_no2_max_push = findViewById(R.id.no2_bad_message);


        et_pm2_5_min_push.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                _isChange_pm25min = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                _isChange_pm25min = true;
            }
        });

        et_pm2_5_max_push.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                _isChange_pm25max = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                _isChange_pm25max = true;
            }
        });

        et_pm10_min_push.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                _isChange_pm10min = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                _isChange_pm10min = true;
            }
        });

        et_pm10_max_push.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                _isChange_pm10max = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                _isChange_pm10max = true;
            }
        });

        et_no2_min_push.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                _isChange_no2min = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                _isChange_no2min = true;
            }
        });

        et_no2_max_push.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                _isChange_no2max = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                _isChange_no2max = true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listener registration is paired with onPause (onCreate adds it before its requests go
        // out), so replies are only handled while the activity is in the foreground.
        XMPPController.getInstance().addMessageListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering while paused means replies that arrive in the background are dropped, not
        // queued.
        XMPPController.getInstance().removeMessageListener(this);
    }

    public void onBack(View v) {
        finish();
    }


    @Override
    public void onMessage(String src, JsonPacket packet) {

        // Messages from any account other than this device's user are ignored.
        if (!src.equals(_user))
            return;

        if (packet.getType().equalsIgnoreCase("reply")) {
                JsonPayload resPayload = packet.getPayload();

                // Replies for another device type are skipped; _type is turned into the same type
                // string that the requests carry.
                if(!resPayload.getDevType().equalsIgnoreCase(JsonPayload.getDeviceType(_type)))
                    return;
                // Looks for the entry whose "idx" equals _index, for example entries with idx 2
                // and 5 and _index 5 give position 1; if nothing matches, the reply is ignored.
                int index = -1;
                for (int i = 0 ; i < resPayload.getIndexCount() ; i++) {
                    HashMap h = (HashMap) resPayload.getIndexItem(i);
                    if (Integer.parseInt(h.get("idx").toString()) == _index) {
                        index = i;
                        break;
                    }
                }

                if (index < 0)
                    return;

                // Delivery goes through Handlers, so the field updates run on the main thread even
                // when this callback is called from another thread.
                if (resPayload.getCommand().equalsIgnoreCase("getpushmsg")) {
                    _isRecvPushMsg = true;
                    Message pushMsg = getPushMsgPacketHandler.obtainMessage(0, resPayload.getIndexItem(index));
                    getPushMsgPacketHandler.sendMessage(pushMsg);
                }

                if (resPayload.getCommand().equalsIgnoreCase("getaddress")) {
                    _isRecvAddress = true;
                    Message pushMsg = getAddressPacketHandler.obtainMessage(0, resPayload.getIndexItem(index));
                    getAddressPacketHandler.sendMessage(pushMsg);
                }

                // Both the push texts and the address must have arrived before the dialog is
                // hidden, in either order.
                if (_isRecvPushMsg && _isRecvAddress)
                    mainHandler.post(_hideProgressRunnable);
        }
    }


    /**
     * Splits the received address on STRING_SPLIT into main and detail; for example "Main St" +
     * STRING_SPLIT + "3F" gives main "Main St" and detail "3F". With no separator, or an empty
     * trailing detail that split drops, the array has one element and the detail field is cleared.
     */
    private Handler getAddressPacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HashMap h = (HashMap)msg.obj;
            String pushMsg = (String) h.get("address");
            String[] pushMsg2 = pushMsg.split(STRING_SPLIT);

            _address = pushMsg2[0];
            autocompleteFragment.setText(_address);

            et_addressMain.setText(_address);

            if(pushMsg2.length > 1){
                et_addressSub.setText(pushMsg2[1]);
            }else {
                et_addressSub.setText("");
            }
            return false;
        }
    });

    /**
     * Fills the six push message fields from the reply entry; a key missing from the map gives
     * null and leaves that field empty.
     */
    private Handler getPushMsgPacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HashMap h = (HashMap)msg.obj;
            String no2_min_push = (String) h.get("no2_min");
            String no2_max_push = (String) h.get("no2_max");
            String pm2_5_min_push = (String) h.get("pm2_5_min");
            String pm2_5_max_push = (String) h.get("pm2_5_max");
            String pm10_min_push = (String) h.get("pm10_min");
            String pm10_max_push = (String) h.get("pm10_max");



            et_pm2_5_min_push.setText(pm2_5_min_push);
            et_pm2_5_max_push.setText(pm2_5_max_push);

            et_pm10_min_push.setText(pm10_min_push);
            et_pm10_max_push.setText(pm10_max_push);

            et_no2_min_push.setText(no2_min_push);
            et_no2_max_push.setText(no2_max_push);

            // Filling the fields fired their watchers and set every flag to true, so they are
            // cleared afterwards; only later edits by the user count as changes. This must stay
            // after the setText calls.
            _isChange_pm25min = false;
            _isChange_pm25max = false;
            _isChange_pm10min = false;
            _isChange_pm10max = false;
            _isChange_no2min = false;
            _isChange_no2max = false;

            return false;
        }
    });

    /**
     * A changed name is saved locally and marks the result as RESULT_OK for the caller; an
     * unchanged name leaves the result untouched. The three device requests are sent either way.
     */
    public void onDone(View v) {
        // Compares the stored name with the field text; if _deviceName came in as null, this call
        // throws.
        if (!_deviceName.equals(nameEditText.getText().toString())) {
            _deviceName = nameEditText.getText().toString();
            //sub name 변경전용
            Database.getInstance().setGatewayChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _deviceName);

            //성공시 부모에게 보내는 인텐트
            setResult(RESULT_OK);
        }

        //확인 버튼 눌렀을때 적용
        onChangeSettingMode();
        onChangePushMessage();
        onChangeAddress();

        confirmButton.setText(R.string.btn_ok);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Switches the confirm button label between OK and Save depending on whether the typed name
     * differs from the stored one.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (_deviceName.equals(nameEditText.getText().toString())) {
            confirmButton.setText(R.string.btn_ok);
        } else {
            confirmButton.setText(R.string.btn_save);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Sends the main address and detail joined by STRING_SPLIT, for example "A" and "B" become "A"
     * + STRING_SPLIT + "B". The request is sent even when neither field changed, unless the stored
     * address never arrived and no place was chosen.
     */
    public void onChangeAddress() {

        if (!_isRecvAddress && _address.isEmpty())
            return;

        // The main address comes from _address, not from et_addressMain, so text typed into the
        // main field itself is not sent.
        HashMap hRoot = new HashMap();
        hRoot.put("idx", _index);
        hRoot.put("address", _address+STRING_SPLIT+et_addressSub.getText().toString());

        JsonPayload jpayload = new JsonPayload();
        jpayload.setDevType(JsonPayload.getDeviceType(_type));
        jpayload.setCommand("setaddress");
        jpayload.addIndex(hRoot);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(jpayload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

    }

    /**
     * Sends the three push flags as 1 or 0 and the six thresholds in one "setstate" request;
     * unchanged values are sent again as well.
     */
    public void onChangeSettingMode() {

        HashMap<String, Object> hRoot = new HashMap<>();

        hRoot.put("pm2_5push", pn2_5Checkbox.isChecked() ? 1:0);
        hRoot.put("pm10push", pn10Checkbox.isChecked() ? 1:0);
        hRoot.put("no2push", no2Checkbox.isChecked() ? 1:0);


        // A field that does not parse keeps the value that came from the Intent; for example "" or
        // "abc" gives back pm2_5_alarm_min, while " 35 " gives 35 after trimming.
        hRoot.put("pm2_5_alarm_min", parseIntOr(et_pm2_5_alarm_min, pm2_5_alarm_min));
        hRoot.put("pm2_5_alarm_max", parseIntOr(et_pm2_5_alarm_max, pm2_5_alarm_max));

        hRoot.put("pm10_alarm_min", parseIntOr(et_pm10_alarm_min, pm10_alarm_min));
        hRoot.put("pm10_alarm_max", parseIntOr(et_pm10_alarm_max, pm10_alarm_max));

        hRoot.put("no2_alarm_min", parseFloatOr(et_no2_alarm_min, no2_alarm_min));
        hRoot.put("no2_alarm_max", parseFloatOr(et_no2_alarm_max, no2_alarm_max));

        hRoot.put("idx", _index);

        JsonPayload jpayload = new JsonPayload();
        jpayload.setDevType(JsonPayload.getDeviceType(_type));
        jpayload.setCommand("setstate");
        jpayload.addIndex(hRoot);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(jpayload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

    }

    /**
     * Sends only the push texts whose dirty flag is set; with no edits, the request still goes out
     * carrying just "idx".
     */
    public void onChangePushMessage() {

        HashMap<String, Object> hRoot = new HashMap<>();
        hRoot.put("idx", _index);
        if(_isChange_pm25min){
            hRoot.put("pm2_5_min", et_pm2_5_min_push.getText().toString());
        }
        if(_isChange_pm25max){
            hRoot.put("pm2_5_max", et_pm2_5_max_push.getText().toString());
        }
        if(_isChange_pm10min){
            hRoot.put("pm10_min", et_pm10_min_push.getText().toString());
        }
        if(_isChange_pm10max){
            hRoot.put("pm10_max", et_pm10_max_push.getText().toString());
        }
        if(_isChange_no2min){
            hRoot.put("no2_min", et_no2_min_push.getText().toString());
        }
        if(_isChange_no2max){
            hRoot.put("no2_max", et_no2_max_push.getText().toString());
        }

        JsonPayload jpayload = new JsonPayload();
        jpayload.setDevType(JsonPayload.getDeviceType(_type));
        jpayload.setCommand("setpushmsg");
        jpayload.addIndex(hRoot);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(jpayload);

        XMPPController.getInstance().sendMessage(_user, packet, null);

    }

    /**
     * Returns the trimmed field text as an int, or the fallback when parsing fails, which includes
     * empty text and values past the int range such as "9999999999".
     */
    private static int parseIntOr(EditText et, int fallback) {
        try {
            return Integer.parseInt(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Same as parseIntOr for floats; "0.05" gives 0.05, "1e3" gives 1000.0, and text that does not
     * parse gives the fallback.
     */
    private static float parseFloatOr(EditText et, float fallback) {
        try {
            return Float.parseFloat(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Asks the device for the stored address of entry _index; the reply is matched and handled in
     * onMessage under the "getaddress" command.
     */
    private void getAddress() {
        HashMap h = new HashMap();
        h.put("swidx", _subIndex);

        ArrayList<HashMap> idx = new ArrayList<HashMap>();
        idx.add(h);

        HashMap<String, Object> hRoot = new HashMap<>();
        hRoot.put("idx", _index);

        JsonPayload jpayload = new JsonPayload();
        jpayload.setDevType(JsonPayload.getDeviceType(_type));
        jpayload.setCommand("getaddress");
        jpayload.addIndex(hRoot);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(jpayload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

    /**
     * Asks the device for the six push message texts of entry _index; onMessage hands the reply to
     * getPushMsgPacketHandler.
     */
    private void getPushMsg() {
        HashMap h = new HashMap();
        h.put("swidx", _subIndex);

        ArrayList<HashMap> idx = new ArrayList<HashMap>();
        idx.add(h);

        HashMap<String, Object> hRoot = new HashMap<>();
        hRoot.put("idx", _index);

        JsonPayload jpayload = new JsonPayload();
        jpayload.setDevType(JsonPayload.getDeviceType(_type));
        jpayload.setCommand("getpushmsg");
        jpayload.addIndex(hRoot);

        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(jpayload);

        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

}
