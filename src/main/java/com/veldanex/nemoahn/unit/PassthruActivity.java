/*
 * Runs a chat-style console for a passthru device. Typed text is sent to the owner account as a
 * setpassthru request and shown as an outgoing row, and passthru replies for this device index are
 * shown as incoming rows. Rows are CData pairs held in alist and drawn by DataAdapter, and the two
 * refresh methods each fill exactly one of the two texts. The XMPP listener is added in onResume
 * and removed in onPause, so replies are shown only while the screen is resumed, and incoming rows
 * are added through mainHandler.
 */
package com.veldanex.nemoahn.unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;

public class PassthruActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener,
        CompoundButton.OnCheckedChangeListener {

    private EditText textMessage;
    private ArrayList<CData> alist;
    private ListView listview;

    DataAdapter adapter;

    /**
     * Set to -1 if the INDEX extra is missing, and compared against the "idx" of each reply entry.
     */
    private int _index;
    private String _name;
    private String _user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passthru_activity);

        Intent intent = getIntent();
        _user = intent.getStringExtra("USER");
        _index = intent.getIntExtra("INDEX", -1);
        _name = intent.getStringExtra("NAME");

        textMessage = (EditText) findViewById(R.id.chatET);
        listview = (ListView) findViewById(R.id.listMessages);

        alist = new ArrayList<CData>();

        adapter = new DataAdapter(this, alist);
        listview.setAdapter(adapter);

        // Send button: posts the typed text as a passthru request
        Button btnSend = (Button) findViewById(R.id.sendBtn);
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                String message = textMessage.getText().toString();

                // Empty text is neither sent nor added to the list.
                if(message.length() < 1) {
                    return;
                }

                Log.i("XMPPChatDemoActivity", "Sending text " + message);

                // The outgoing entry carries only "message" and no "idx", yet onMessage still
                // matches replies on "idx".
                HashMap<String, Object> index = new HashMap<String, Object>();
                index.put("message", message);

                JsonPayload payload = new JsonPayload();
                payload.setDevType("passthru");
                payload.setCommand("setpassthru");
                payload.addIndex(index);
                JsonPacket packet = new JsonPacket();
                packet.setType("request");
                packet.setPayload(payload);
                XMPPController.getInstance().sendMessage(_user, packet, null);

                // The field is cleared first, then the sent text is added as an outgoing row.
                textMessage.setText("");
                refresh_onclick(message);
            }
        });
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

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onBack(View v) {
        finish();
    }

    public void onRefresh(View v) {
    }

    /**
     * Outgoing rows keep the text in the second slot and incoming rows in the first. DataAdapter
     * uses whichever slot is null to choose the row layout.
     */
    public void refresh_onclick(String msg) {
        adapter.add(new CData(getApplicationContext(), null, msg));
        adapter.notifyDataSetChanged();
        // Scrolls toward the newly appended last row.
        listview.smoothScrollToPosition(adapter.getCount());
    }
    public void refresh_onmsg(String msg) {
        adapter.add(new CData(getApplicationContext(), msg, null));
        adapter.notifyDataSetChanged();
        listview.smoothScrollToPosition(adapter.getCount());
    }

	/**
	 * One chat row, where the first text is a received message and the second a sent one. A null
	 * slot is hidden when drawn.
	 */
	class CData {
	    private String m_text1;
	    private String m_text2;


	    public CData(Context context, String text1, String text2) {
	        m_text1 = text1;
	        m_text2 = text2;
	    }

	    public String getData1() {
	        return m_text1;
	    }
	    public String getData2() {
	        return m_text2;
	    }
	}

    private class DataAdapter extends ArrayAdapter<CData> {
        
        private LayoutInflater mInflater;

        public DataAdapter(Context context, ArrayList<CData> items) {
            super(context, 0, items);
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so every branch below sets both visibility and text, and
            // text1 also gets its layout params; otherwise a row would keep the look of the one
            // drawn in it before.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.passthru_list_cell, null);
            }

            CData data = getItem(position);

            if(data != null) {
                TextView text1 = (TextView) convertView.findViewById(R.id.textView1);

                // For a sent row, text1 is INVISIBLE rather than GONE, so it still takes up space.
                // Weight 1 with width -1 (MATCH_PARENT) lets it fill the spare width of the row.
                if(data.getData1() == null) {
                    text1.setVisibility(View.INVISIBLE);
                    text1.setText(null);

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) text1.getLayoutParams();
                param.weight = 1.0f;
                param.width = -1;
                text1.setLayoutParams(param);
              } else {
                    // For a received row, weight 0 and width -2 (WRAP_CONTENT) size text1 to its
                    // own text.
                    text1.setVisibility(View.VISIBLE);
                    text1.setText(data.getData1());

                  LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) text1.getLayoutParams();
                  param.weight = 0.0f;
                  param.width = -2;
                  text1.setLayoutParams(param);
                }

                TextView text2 = (TextView) convertView.findViewById(R.id.textView2);
                if(data.getData2() == null) {
                    text2.setVisibility(View.INVISIBLE);
                    text2.setText(null);
                } else {
                    text2.setVisibility(View.VISIBLE);
                    text2.setText(data.getData2());
                }
            }
            return convertView;
        }
    }

    @Override
    public void onMessage(String from, JsonPacket packet) {
        if (!from.equals(_user) || !packet.getType().equalsIgnoreCase("reply")) {
            return;
        }

        JsonPayload payload = packet.getPayload();
        // Replies for other device types are ignored even when they come from the same account.
        if (!payload.getDevType().equalsIgnoreCase("passthru")) {
            return;
        }

        int idx;
        for (idx = 0; idx < payload.getIndexCount(); idx++) {
            HashMap<String, Object> index = payload.getIndexItem(idx);

            // Only the entry matching _index is shown. This throws if "idx" is missing, or if
            // "message" is missing from the matching entry.
            if (Integer.parseInt(index.get("idx").toString()) != _index) {
                continue;
            }

            final String msg = index.get("message").toString();
            // The text is captured in a final local, and the row is added through mainHandler, so
            // the adapter changes on that handler's thread.
            mainHandler.post(new Runnable() {
                public void run() {
                    refresh_onmsg(msg);
                }
            });
            // Only the first entry that matches _index is shown.
            break;
        }
        // No entry for this device in the reply
        if(idx >= payload.getIndexCount()) {
            return;
        }

        // Progress is hidden only when a matching entry was found.
        mainHandler.post(_hideProgressRunnable);
    }

    private Handler statePacketHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    private <T> void setDeviceState(String property, T value) {
        return;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        return;
    }
}
