/*
 * Gathers the name, model and bus address on the screen, but Done stays disabled until the gateway
 * names a port. Each resume sends a devinfo request. The reply arrives on the messaging thread in
 * onMessage, which hands it to portHandler so that the port fields and the Done button are changed
 * on the main thread. onDone then validates the input, writes to the database first, and sends to
 * the gateway only if that write succeeds.
 */
package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.conotec.ConotecModelListDlg;
import com.veldanex.nemoahn.conotec.ConotecModelListDlgListener;
import com.veldanex.nemoahn.conotec.ConotecSetValueChangePickerDlg;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Registers a new Conotec controller (PairingConotecDialog starts it with USER and GATEWAY_NAME):
 * its name, model (ConotecModelListDlg) and bus address (the address picker) go to the database,
 * on the gateway's connected General IO port that its devinfo reports (Done waits for it), and to the gateway
 * ("setconotec" with the port's idx, the address, model and protocol). RESULT_OK once registered.
 */
public class GatewayChildDeviceRegisterConotecActivity extends SuperActivity implements XMPPController.OnMessageListener {

    /**
     * Picker type passed to ConotecSetValueChangePickerDlg for the address field.
     */
    private static final int PICKER_TYPE_ADDR = 0;

    private String _user;
    /**
     * _portId and _portIdx stay null and -1 until a devinfo reply names a connected port. The
     * first such port is kept, and later replies cannot replace it.
     */
    private String _portId;
    private int _portIdx = -1;
    private EditText _nameEditText;
    private StyledTextView _modelTextView;
    private StyledTextView _addrTextView;
    private List<String> _modelList;

    /**
     * A Handler created in a field initializer is bound to the thread that builds the activity,
     * which is the main thread, so the reply is handled there and may touch views.
     */
    private final Handler portHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JsonPayload payload = ((JsonPacket) msg.obj).getPayload();
            // The loop stops at the first index item that is connected and has an id. E.g. items
            // {connected false} and then {connected true, id "p2", idx 2} give port "p2" at idx 2.
            for (int i = 0; i < payload.getIndexCount() && _portId == null; i++) {
                ObjectMap item = new ObjectMap(payload.getIndexItem(i));
                // Boolean.TRUE.equals makes a missing or non-Boolean connected value count as not
                // connected.
                if (Boolean.TRUE.equals(item.get("connected")) && item.get("id") != null) {
                    _portId = item.get("id").toString();
                    _portIdx = Integer.parseInt(item.get("idx").toString());
                }
            }
            // Done waits for the port the controller will be registered on.
            if (_portId != null)
                findViewById(R.id.doneButton).setEnabled(true);
            else
                warn(R.string.conotec_no_bus);
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // for this Handler.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gateway_child_dev_register_conotec_activity);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        ((StyledTextView) findViewById(R.id.gatewayNameTextView)).setText(intent.getStringExtra("GATEWAY_NAME"));
        // A model's position in this array is the model index that is stored and sent, and onDone
        // treats entry 0 as no model chosen.
        _modelList = Arrays.asList(getResources().getStringArray(R.array.conotec_model_list));

        _nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
        _modelTextView = (StyledTextView) findViewById(R.id.deviceTypeTextView);
        _modelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConotecModelListDlg dlg = new ConotecModelListDlg(GatewayChildDeviceRegisterConotecActivity.this,
                        _modelList.indexOf(_modelTextView.getText().toString()));
                dlg.setMyDialogListener(new ConotecModelListDlgListener() {
                    @Override
                    public void userSelectedValue(String[] value) {
                        _modelTextView.setText(value[0]);
                    }

                    @Override
                    public void userCanceled() {
                    }
                });
                dlg.show();
            }
        });

        _addrTextView = (StyledTextView) findViewById(R.id.deviceAddrTextView);
        // The address starts at 1, so onDone can parse a number even if the picker is never
        // opened.
        _addrTextView.setText("1");
        _addrTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConotecSetValueChangePickerDlg picker = new ConotecSetValueChangePickerDlg(GatewayChildDeviceRegisterConotecActivity.this,
                        getString(R.string.device_adr), _addrTextView.getText().toString(), PICKER_TYPE_ADDR);
                picker.setMyDialogListener(new ConotecModelListDlgListener() {
                    @Override
                    public void userSelectedValue(String[] value) {
                        // the address picker hands its value over in slot 5
                        _addrTextView.setText(value[5]);
                    }

                    @Override
                    public void userCanceled() {
                    }
                });
                picker.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added before the request goes out, so the reply cannot arrive unheard;
        // onPause removes it again.
        XMPPController.getInstance().addMessageListener(this);
        JsonPayload payload = new JsonPayload();
        payload.setDevType(GatewayViewConotecActivity.DEVTYPE);
        payload.setCommand("devinfo");
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        // The request is sent again on every resume, but a port that was already found is kept.
        XMPPController.getInstance().sendMessage(_user, packet, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XMPPController.getInstance().removeMessageListener(this);
    }

    @Override
    public void onMessage(String user, JsonPacket packet) {
        // Runs on the messaging thread. Only a devinfo reply from this gateway with the generalio
        // devtype is forwarded, as a Message, to portHandler on the main thread.
        if (user.equalsIgnoreCase(_user) && packet.getType().equalsIgnoreCase("reply")
                && packet.getPayload().getCommand().equalsIgnoreCase("devinfo")
                && GatewayViewConotecActivity.DEVTYPE.equalsIgnoreCase(packet.getPayload().getDevType())) {
            portHandler.sendMessage(portHandler.obtainMessage(0, packet));
        }
    }

    public void onBack(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onDone(View view) {
        String name = _nameEditText.getText().toString().trim();
        // The index is -1 when the shown text is not in the model list.
        int model = _modelList.indexOf(_modelTextView.getText().toString());
        if (name.isEmpty()) {
            warn(R.string.conotec_name_empty);
            return;
        }
        // Both 0 and -1 count as no model, so the first list entry can never be registered.
        if (model <= 0) {
            warn(R.string.conotec_model_empty);
            return;
        }
        // as in GatewayChildDeviceInfoConotecActivity: the models listed from AOC-101R on speak Modbus
        String mode = model < _modelList.indexOf("AOC-101R") ? "conotec" : "modbus";
        // Parses the address text as it is shown: 1 at first, afterwards the picker's value.
        int addr = Integer.parseInt(_addrTextView.getText().toString());
        // The database write comes before the gateway message, so a clash of name or address stops
        // here with nothing sent to the gateway.
        int result = Database.getInstance().InsertOrReplace_Conotec_Device(_user, GatewayViewConotecActivity.DEVTYPE,
                _portId, _portIdx, mode, name, model, addr, true);
        // -1 means the name is already used and -2 the address, as the warnings say; any other
        // value lets registration continue.
        if (result == -1) {
            warn(R.string.device_already_registered_name);
            return;
        }
        if (result == -2) {
            warn(R.string.device_already_registered_addr);
            return;
        }

        // The gateway receives only idx, addr, modelidx and mode, while the name stays in the
        // database alone.
        HashMap<String, Object> item = new HashMap<>();
        item.put("idx", _portIdx);
        item.put("addr", addr);
        item.put("modelidx", model);
        item.put("mode", mode);
        JsonPayload payload = new JsonPayload();
        payload.setDevType(GatewayViewConotecActivity.DEVTYPE);
        payload.setCommand("setconotec");
        payload.addIndex(item);
        JsonPacket packet = new JsonPacket();
        packet.setType("request");
        packet.setPayload(payload);
        // No reply is awaited: RESULT_OK follows at once, and the list screen reads the database
        // again when it resumes.
        XMPPController.getInstance().sendMessage(_user, packet, null);

        setResult(RESULT_OK);
        finish();
    }

    private void warn(int message) {
        // The title is a fixed string, while the message is a string resource id.
        new AlertDialog.Builder(this).setTitle("Warning").setMessage(message).setPositiveButton(R.string.btn_ok, null).show();
    }
}
