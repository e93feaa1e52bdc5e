/*
 * Shows and edits the stored details of one device under a gateway: its name, type label, icon and
 * a few settings that depend on the device type. onCreate reads the user, index, name and type
 * from the launching intent and fills the views. It shows the curtain section for type 21 and the
 * temperature offset section for type 8, then registers for XMPP messages. onDone writes a changed
 * name and the per-type settings to Database and finishes with RESULT_OK. onDelete sends a
 * "deldev" request, removes local records and finishes; onMessage also finishes when an ack
 * matching that request's message id arrives.
 */
package com.veldanex.nemoahn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldanex.nemoahn.component.StyledButton;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.propertis.AirconditionerOffsetEditorDialog;
import com.veldanex.nemoahn.unit.CurtainMappingActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.HashMap;

/**
 * The activity is its own TextWatcher for the name field and its own XMPP message listener.
 */
public class GatewayChildDeviceInfoActivity extends SuperActivity implements TextWatcher, XMPPController.OnMessageListener {

	private static String TAG = "GatewayChildDeviceInfoActivity";

	EditText		_nameEditText;
	StyledButton	_confirmButton;
	StyledButton	_jsMappingButton;

	String			_user;
	String			_deviceName;
	int				_index;
	int				_type;

	LinearLayout	JScurtainSmartecCellLine;
	LinearLayout	JScurtainSmartecCheckboxLayout; //체크박스 레이아웃
	CheckBox		JScurtainSmartecCheckbox; //체크박스 (설정감춤)

	LinearLayout	AirconditionerOffsetCellLine; //오프셋 뷰전체보임/숨김 컨트롤
	LinearLayout	AirconditionerOffsetSettingLayout; //체크박스 레이아웃
	CheckBox		AirconditionerOffsetCheckbox; //체크박스 (설정감춤)
	StyledTextView	offsetTempTextView;

	/**
	 * Message id of the delete request sent by onDelete; it stays null until then, so onMessage
	 * ignores acks received before that.
	 */
	String			_deleteMessageId;

	/**
	 * Created with the activity, which Android builds on the main thread, so runnables posted here
	 * can safely call setResult and finish.
	 */
	Handler			_mainHandler = new Handler();

	/**
	 * onActivityResult updates the offset text only when the result code equals this value; other
	 * codes, including RESULT_OK, are ignored.
	 */
	static final int OFFSET_RESULT_CODE = 5882;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gateway_child_dev_info_activity);

		_confirmButton = (StyledButton) findViewById(R.id.confirmButton);

		Intent intent = getIntent();

		_user = intent.getStringExtra("USER");
		// A missing INDEX extra gives -1, and a missing TYPE gives 255, which matches neither 21
		// nor 8 in the switch below.
		_index = intent.getIntExtra("INDEX", -1);
		_deviceName = intent.getStringExtra("DEVICE_NAME");
		_type = intent.getIntExtra("TYPE", 255);

		_nameEditText = (EditText) findViewById(R.id.deviceNameEditText);
		// The text is set before the watcher is attached, so filling in the stored name does not
		// reach onTextChanged.
		_nameEditText.setText(_deviceName);
		_nameEditText.addTextChangedListener(this);

		StyledTextView gatewayNameTextView = (StyledTextView) findViewById(R.id.gatewayNameTextView);
		gatewayNameTextView.setText(intent.getStringExtra("GATEWAY_NAME"));

		StyledTextView deviceTypeTextView = (StyledTextView) findViewById(R.id.deviceTypeTextView);
		deviceTypeTextView.setText(JsonPayload.getDeviceName(_type));

		_jsMappingButton = (StyledButton) findViewById(R.id.js_go_mapping_button);
		_jsMappingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GatewayChildDeviceInfoActivity.this, CurtainMappingActivity.class);
				intent.putExtra("USER", _user);
				intent.putExtra("INDEX", _index);
				intent.putExtra("NAME", _deviceName);
				intent.putExtra("TYPE", _type);
				startActivity(intent);
			}
		});
		//스마텍 보이고 감추는 초기화
		JScurtainSmartecCellLine = (LinearLayout) findViewById(R.id.JSCurtainSmartecCellLine);
		// Every optional section starts hidden; the type switch below reveals only the ones that
		// apply to this device.
		JScurtainSmartecCellLine.setVisibility(View.GONE);

		JScurtainSmartecCheckboxLayout = (LinearLayout) findViewById(R.id.JScurtainSmartecCheckboxLayout);
		JScurtainSmartecCheckboxLayout.setVisibility(View.GONE);

		JScurtainSmartecCheckbox = (CheckBox) findViewById(R.id.JSCurtainSmartecCheckbox);

		//에어컨 온도 옵셋 좌측 전체
		AirconditionerOffsetCellLine = (LinearLayout) findViewById(R.id.AirconOffsetCellLine);
		AirconditionerOffsetCellLine.setVisibility(View.GONE);

		//에어컨 온도 옵셋 컨트롤 부분
		AirconditionerOffsetSettingLayout = (LinearLayout) findViewById(R.id.AirconditionerOffsetSettingLayout);
		AirconditionerOffsetSettingLayout.setVisibility(View.GONE);
		//에어컨 온도 옵셋 체크 박스
		AirconditionerOffsetCheckbox = (CheckBox) findViewById(R.id.AirconditionerOffsetCheckbox);

		// Checking the box shows the offset value and a warning; choosing Cancel in the warning
		// unchecks it again, while OK keeps it checked.
		AirconditionerOffsetCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AirconditionerOffsetCheckbox.isChecked()){
					offsetTempTextView.setVisibility(View.VISIBLE);
					new AlertDialog.Builder(GatewayChildDeviceInfoActivity.this).setTitle(R.string.text_title_offset_warning).setMessage(R.string.text_offset_warning)
							.setPositiveButton(R.string.btn_ok, null)
							.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									AirconditionerOffsetCheckbox.setChecked(false);
									offsetTempTextView.setVisibility(View.GONE);
								}
							}).show();
				} else {
					offsetTempTextView.setVisibility(View.GONE);
				}
			}
		});

		// This must stay above the type switch, because TempOffsetLayoutVisible uses this view;
		// the click listener above reads it only when clicked, after onCreate has finished.
		offsetTempTextView = (StyledTextView)findViewById(R.id.offsetTempTextView);

		ImageView deviceIconImageView = (ImageView) findViewById(R.id.deviceIconImageView);

		// For example, type 21 with stored curtain type 3 gets the wood icon and the Smartec
		// checkbox. Type 8 shows the offset section and then falls through to the default icon
		// lookup.
		switch(_type) {
			case 21:
				_jsMappingButton.setVisibility(View.VISIBLE);
				int _jsCutainType = Database.getInstance().getCurtainType(_user, JsonPayload.getDeviceType(_type), _index);
				switch (_jsCutainType){
					case 5:
						deviceIconImageView.setImageResource(R.drawable.ic_js_awning_l);
						break;
					case 8:
						deviceIconImageView.setImageResource(R.drawable.ic_js_sky_l);
						break;
					case 1:
						deviceIconImageView.setImageResource(R.drawable.ic_js_curtain_l);
						break;
					case 3:
						deviceIconImageView.setImageResource(R.drawable.ic_js_wood_l);
						SmartecLayoutVisible();
						break;
					case 4:
						deviceIconImageView.setImageResource(R.drawable.ic_js_roll_l);
						SmartecLayoutVisible();
						break;
					case 2:
						deviceIconImageView.setImageResource(R.drawable.ic_js_combi_l);
						SmartecLayoutVisible();
						break;
					case 6:
						deviceIconImageView.setImageResource(R.drawable.ic_js_fts_l);
						break;
					case 7:
						deviceIconImageView.setImageResource(R.drawable.ic_js_evb_l);
						break;
					case 9:
						deviceIconImageView.setImageResource(R.drawable.ic_js_light_l);
						break;
					default:
						deviceIconImageView.setImageResource(R.drawable.ic_unknown_l);
						break;
				}
				break;
			case 8:
				TempOffsetLayoutVisible();
				// falls through: the air conditioner keeps its device type icon
			default:
				deviceIconImageView.setImageResource(JsonPayload.getDeviceIconLarge(_type));
					break;
		}
		// Paired with removal in onStop and re-adding in onRestart, so the listener is registered
		// once for each visible period.
		XMPPController.getInstance().addMessageListener(this);
	}

	//스마텍 바 보이기 감추기 설정
	private void SmartecLayoutVisible(){
		//스마텍 체크박스레이아웃
		JScurtainSmartecCheckboxLayout.setVisibility(View.VISIBLE);
		//스마텍 체크박스 체크
		int _CurtainChceked = Database.getInstance().getCurtainSmartecCheck(_user, JsonPayload.getDeviceType(_type), _index);
		// Only a stored value of 1 checks the box; any other value leaves it unchecked.
		JScurtainSmartecCheckbox.setChecked(_CurtainChceked == 1);
	}

	//에어컨 온도 옵셋 바 보이기 감추기 설정
	private void TempOffsetLayoutVisible(){
		//온도 옵셋 모양
		AirconditionerOffsetCellLine.setVisibility(View.VISIBLE);
		//온도 옵셋 체크박스레이아웃
		AirconditionerOffsetSettingLayout.setVisibility(View.VISIBLE);
		//온도 옵셋 설정 값 체크 체크
		int _TempOffsetChceked = Database.getInstance().getTempOffsetCheck(_user, JsonPayload.getDeviceType(_type), _index);
		AirconditionerOffsetCheckbox.setChecked(_TempOffsetChceked == 1);
		// The offset value is made visible here only when the stored flag is set.
		if(AirconditionerOffsetCheckbox.isChecked())offsetTempTextView.setVisibility(View.VISIBLE);
		//오프셋 값 표시
		final Integer offsetTemp = Database.getInstance().getTempOffsetValue(_user, JsonPayload.getDeviceType(_type), _index);

		// The editor opens with the value that was read from Database when this screen was built,
		// using request code 0.
		offsetTempTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//오프셋 입력창
				Intent intent = new Intent(GatewayChildDeviceInfoActivity.this, AirconditionerOffsetEditorDialog.class);
				intent.putExtra("OFFSETTEMP", offsetTemp);
				startActivityForResult(intent, 0);
			}
		});
		// Until onDone parses it, the edited offset is kept only in this view's text.
		offsetTempTextView.setText(offsetTemp.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == OFFSET_RESULT_CODE) {
			// A missing extra counts as 0; the value is only displayed here and is written to
			// Database in onDone.
			Integer offsetTemp = data.getIntExtra("OFFSETTEMP", 0);
			offsetTempTextView.setText(offsetTemp.toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		XMPPController.getInstance().addMessageListener(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		XMPPController.getInstance().removeMessageListener(this);
	}

	public void onBack(View view) {
		finish();
	}

	public void onDone(View view) {
		// The name is written only when it differs from the starting name, so tapping Done without
		// edits stores nothing for the name.
		if (!_deviceName.equals(_nameEditText.getText().toString())) {
			_deviceName = _nameEditText.getText().toString();
			Database.getInstance().setGatewayChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index, _deviceName);
			setResult(RESULT_OK);
		}

		// 커튼 장치일 경우 커튼 스마텍 구분 값 저장
		if (_type == 21) {
			int jsCurtainType = Database.getInstance().getCurtainType(_user, JsonPayload.getDeviceType(_type), _index);
			// These are the same curtain types that show the Smartec checkbox in onCreate, so the
			// flag is saved only where the user could see it.
			if (jsCurtainType == 2 || jsCurtainType == 3 || jsCurtainType == 4) {
				Database.getInstance().setCurtainSmartecCheck(_user, JsonPayload.getDeviceType(_type), _index, !JScurtainSmartecCheckbox.isChecked() ? 0 : 1);
			}
		}

		// An air conditioner stores its offset checkbox (1 or 0) and value, which its control screen reads.
		if (_type == 8) {
			Database.getInstance().setTempOffsetCheck(_user, JsonPayload.getDeviceType(_type), _index, !AirconditionerOffsetCheckbox.isChecked() ? 0 : 1);
			// The text always holds an Integer written by setText, either the stored value or the
			// editor's result, so parseInt receives a plain integer string.
			Database.getInstance().setTempOffsetValue(_user, JsonPayload.getDeviceType(_type), _index, Integer.parseInt(offsetTempTextView.getText().toString()));
		}

		_confirmButton.setText("확인");
		// Set even when nothing changed, so the caller gets RESULT_OK on every Done.
		setResult(RESULT_OK);
		finish();
	}

	public void onDelete(View view) {
		new AlertDialog.Builder(this).setTitle(_deviceName)
				.setMessage(R.string.device_delete_message)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request targets the gateway and carries the child's index and device
						// type string as parameters.
						JsonPayload payload = new JsonPayload();
						payload.setDevType("gateway");
						payload.setCommand("deldev");

						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("idx", _index);
						params.put("type", JsonPayload.getDeviceType(_type));

						payload.addIndex(params);

						JsonPacket packet = new JsonPacket();
						packet.setType("request");
						packet.setPayload(payload);

						// The id is saved before the packet is sent, so an ack that arrives
						// quickly can still be matched in onMessage.
						_deleteMessageId = packet.getMessageId();

						XMPPController.getInstance().sendMessage(_user, packet, null);

						// The local name record is removed at once rather than after the ack; a
						// curtain also loses its stored curtain type.
						Database.getInstance().deleteChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index);

						// 커튼 삭제시 커튼 스마텍 구분 값같이 삭제
						if (_type == 21)
							Database.getInstance().deleteCurtainType(_user, JsonPayload.getDeviceType(_type), _index);

						Intent intent = new Intent();
						// isDeleted tells the caller that this device was removed, not just
						// renamed.
						intent.putExtra("isDeleted", true);
						setResult(RESULT_OK, intent);
						finish();
					}

				}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d(TAG, _nameEditText.getText().toString());

		// The button label tracks edits: for example, with the starting name "Lamp", typing
		// "Lamp2" shows Save, and going back to "Lamp" shows OK.
		if (_deviceName.equals(_nameEditText.getText().toString())) {
			_confirmButton.setText(R.string.btn_ok);
		} else {
			_confirmButton.setText(R.string.btn_save);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onMessage(String from, JsonPacket packet) {
		// Packets from any sender other than this user are ignored; the comparison ignores case.
		if (!from.equalsIgnoreCase(_user)) {
			return;
		} else {
			if (packet.getType().equalsIgnoreCase("ack")) {
				// Only an ack whose message id matches the delete request counts; the name record
				// is deleted again and the screen is closed through the main handler.
				if (_deleteMessageId != null && _deleteMessageId.equalsIgnoreCase(packet.getMessageId())) {
					Database.getInstance().deleteChildDeviceName(_user, JsonPayload.getDeviceType(_type), _index);
					_mainHandler.post(new Runnable() {

						@Override
						public void run() {
							setResult(RESULT_OK);
							finish();
						}

					});
				}
			}
		}
	}

}
