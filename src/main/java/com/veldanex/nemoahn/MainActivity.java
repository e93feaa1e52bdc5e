/*
 * Shows the signed-in account's devices as a sorted list and opens the screen that matches each
 * device's type when one is tapped. Roster entries from XMPPController are filtered by the
 * configured domains. They are joined with the type, model and build code stored in Database and
 * held in _listItems, which ListAdapter reads directly. Device types are learned by sending a
 * getsysinfo request to online devices; onMessage stores each reply and posts _refreshRunnable to
 * redraw. Adding, editing, removing and logging out happen in activities started for a result, and
 * onActivityResult applies their results to the roster and rebuilds the list.
 */
package com.veldanex.nemoahn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.veldanex.nemoahn.component.StyledButton;
import com.veldanex.nemoahn.configuration.Config;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.Settings;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.unit.PassthruActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;
import com.veldanex.nemoahn.xmpp.XmppVendor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Presence;

public class MainActivity extends SuperActivity implements View.OnClickListener,
		XMPPController.OnBuddyListChangeListener, XMPPController.OnMessageListener,
		XMPPController.OnUnsubscribedListener, XMPPController.OnSessionChangeListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		SwipeRefreshLayout.OnRefreshListener, XMPPController.OnStateChangeListener {
	// 기기 등록 요청결과값에 대한 요청결과값
	static final int REQUESTCODE_REGIST_DEV = 0;
	// 기기 변경 요청 결과값에 대한 요청결과값
	static final int REQUESTCODE_MODIFY_DEV = 1;
	// 로그아웃 요청 결과값에 대한 요청결과값
	static final int REQUESTCODE_LOGOUT = 2;

	private static String TAG = MainActivity.class.getCanonicalName();
	/**
	 * Orders rows by display name with a Collator for the default locale, so names sort by that
	 * locale's rules instead of by raw character codes.
	 */
	private static final Comparator<MainActivity.BuddyInfo> myComparator = new Comparator<BuddyInfo>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(BuddyInfo first, BuddyInfo later) {
			return collator.compare(first.getName(), later.getName());
		}
	};
	private static List<BuddyInfo> _slistItems; // 버디 리스트 아이템 변수

	private StyledButton mEmptyLayout = null; // 등록된 디바이스가 없을경우 보이는 디바이스 추가하라는 레이아웃
	private List<BuddyInfo> _listItems; // 리스트뷰 출력값 변수
	private ListView _listView; // 실제 출력될 리스트뷰 지정값
	private ListAdapter _adapter;
	protected SlidingMenu _slidingMenu; // 슬라이드 메뉴
	private SwipeRefreshLayout mSwipeLayout; // 리스트뷰 새로고침 레이아웃

	/**
	 * Set from the modify screen's result; onUnsubscribed compares against it to tell a removal
	 * started here from a device dropping the subscription on its own.
	 */
	private String RemovedBuddyID = null; // 삭제된 기기 아이디값
	/**
	 * Kept after a device registration so the retry dialog in onUnsubscribed can send the same add
	 * request again; cleared when a device is removed.
	 */
	private String AddBuddyID = null; // 추가된 기기의 아이디값
	private String AddBuddyName = null; // 추가된 기기의 이름값

	// 리스트 갱신 후 ui 변경 및 새로고침 표시 종료
	private final Runnable _refreshRunnable = new Runnable() {
		public void run() {
			// Shows the add-device button only for an empty list, redraws rows from _listItems and
			// stops the pull-to-refresh spinner; every path that changes the list or a device type
			// posts it through mainHandler.
			mEmptyLayout.setVisibility(_listItems.size() > 0 ? View.GONE : View.VISIBLE);
			_adapter.notifyDataSetChanged();
			if (mSwipeLayout.isRefreshing()) {
				mSwipeLayout.setRefreshing(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_activity);
		_slistItems = _listItems;
		// 등록된 디바이스 여부에 따라 mEmptyLayout 활성화 여부 설정
		mEmptyLayout = (StyledButton)findViewById(R.id.emptyTextView);
		// Built before the adapter is attached, since ListAdapter.getCount reads _listItems as
		// soon as the list view asks for rows.
		_listItems = getBuddyList(XMPPController.getInstance().getBuddys());
		mEmptyLayout.setVisibility(_listItems.size() > 0 ? View.GONE : View.VISIBLE);
		_adapter = new ListAdapter(this, R.layout.main_list_cell);

		// listview 설정
		_listView = (ListView)findViewById(R.id.listView);
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(this);
		_listView.setOnItemLongClickListener(this);

		// 새로고침 레이아웃 설정
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.nemoahn_green, R.color.nemoahn_brown);

		// 슬라이드 메뉴 설정
		_slidingMenu = new SlidingMenu(this);
		// Set Mode
		_slidingMenu.setMode(SlidingMenu.RIGHT);
		// Set shadow
		_slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		_slidingMenu.setShadowDrawable(R.drawable.sliding_menu_shadow);
		// Set offset
		_slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		_slidingMenu.setFadeDegree(0.35f);
		// With touch mode none the menu can't be swiped open; it is opened and closed only by the
		// toggle calls in onMenu and onClick.
		_slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		_slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		_slidingMenu.setMenu(R.layout.sliding_menu);
		View menuView = _slidingMenu.getMenu();
		// All menu entries are handled by onClick, which first closes the menu.
		menuView.findViewById(R.id.menuAddDevice).setOnClickListener(this);
		menuView.findViewById(R.id.menuMyAccount).setOnClickListener(this);
		menuView.findViewById(R.id.menuNotice).setOnClickListener(this);
		menuView.findViewById(R.id.menuInfo).setOnClickListener(this);

		// push extras (read but unused)
		getIntent().getStringExtra("from");
		getIntent().getStringExtra("from_type");
		getIntent().getIntExtra("msg_type", 0);
		getIntent().getStringExtra("msg");
		getIntent().getStringExtra("devid");

		//Initial State
		if (XMPPController.getInstance().getState() == XMPPController.XMPPState.STAT_DISCONNECTED) { //처음 로그인할때 상태확인
			//Auto Login
			if (Settings.getInstance().getAccount() != null && Settings.getInstance().getPassword() != null) {
				setLogin(Settings.getInstance().getAccount(), Settings.getInstance().getPassword());
			} else {
				goToLoginActivity();
			}
		}
	}

	@Override
	protected void onResume() { // 앱 실행시 리스너 등록
		super.onResume();

		// Paired with the removals in onPause, so the message, buddy-list, unsubscribe and session
		// callbacks reach this activity only between onResume and onPause.
		XMPPController.getInstance().setStateChangeListener(this);
		XMPPController.getInstance().addMessageListener(this);
		XMPPController.getInstance().addBuddyListChangeListener(this);
		XMPPController.getInstance().setOnUnsubscribedListener(this);
		XMPPController.getInstance().setOnSessionChangeListener(this);

		// Re-reads the roster so changes made while the activity was paused show up.
		onBuddyListChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		XMPPController.getInstance().removeMessageListener(this);
		XMPPController.getInstance().removeBuddyListChangeListener();
		XMPPController.getInstance().removeOnUnsubscribedListener();
		XMPPController.getInstance().removeOnSessionChangeListener();
	}

	@Override
	public void onRefresh() { // 새로고침할때 호출 함수
		onBuddyListChanged();

		// Asks each online device for its system info; the replies arrive in onMessage, which
		// updates the row types and redraws.
		for (BuddyInfo buddy : _listItems) {
			if (XMPPController.getInstance().isUserAvailable(buddy.getUser())) {
				requestDeviceType(buddy.user);
			}
		}

		// Timeout Check
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mSwipeLayout.isRefreshing()) {
					mSwipeLayout.setRefreshing(false);
				}
			}
		}, 10000);
	}

	// 슬라이드 메뉴 콜백 함수
	public void onMenu(View v) {
		_slidingMenu.toggle();
	}

	// 로그인 창 호출
	private void goToLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		// CLEAR_TOP closes the activities above an existing LoginActivity in the task instead of
		// stacking another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 로그인 시도 함수
	private void setLogin(String ID, String password) {
		XMPPController.getInstance().setLogin(ID, password, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A what of 0 means success, and then the same listeners that onResume adds are
				// registered; any other value sends the user back to the login screen.
				if (msg.what == 0) {
					Log.d(TAG, "Login Succeeded!");
					XMPPController.getInstance().setStateChangeListener(MainActivity.this);
					XMPPController.getInstance().addMessageListener(MainActivity.this);
					XMPPController.getInstance().addBuddyListChangeListener(MainActivity.this);
					XMPPController.getInstance().setOnUnsubscribedListener(MainActivity.this);
					XMPPController.getInstance().setOnSessionChangeListener(MainActivity.this);
				} else {
					Log.d(TAG, "Login Failed");
					goToLoginActivity();
				}
			}
		});
	}

	// 기기 리스트 갱신하는 함수
	private ArrayList<BuddyInfo> getBuddyList(ArrayList<RosterEntry> xROsterEntries) {
		ArrayList<BuddyInfo> buddyList = new ArrayList<BuddyInfo>();

		// A null or empty roster yields an empty list, which makes onCreate and _refreshRunnable
		// show the add-device button.
		if (xROsterEntries != null && xROsterEntries.size() > 0) {
			for (RosterEntry entry : xROsterEntries) {
				String user = entry.getUser();
				String name = entry.getName() == null ? user : entry.getName();
				String type = Database.getInstance().getType(user);
				String build = Database.getInstance().getModel(user);
				int buildcode = Database.getInstance().getBuildcode(user);

				// A roster entry is listed only when its user ends with one of
				// Config.filterDomains; each matching suffix adds one row.
				String[] xmppDomains = Config.filterDomains;
				for (String domain : xmppDomains) {
					if (user.endsWith(domain)) {
						// No stored type means the device is not in Database yet, so it is added
						// with placeholder values and an empty type until a getsysinfo reply fills
						// it in.
						if (type == null) {
							Database.getInstance().addBuddy(user, name, "", "0.0", "0.0", 0, build);
							type = "";
						}
						BuddyInfo buddy = new BuddyInfo(user, name, type, buildcode, build);
						buddyList.add(buddy);
					}
				}
			}

			// Sorting happens after filtering, so list positions follow the sorted order that
			// onItemClick and onItemLongClick index into.
			Collections.sort(buddyList, myComparator);
		}

		return buddyList;
	}

	// 기기 타입을 확인하는 요청 메시지
	private void requestDeviceType(String user) {
		// Builds a request packet with command getsysinfo for the system device type; the
		// controller sends it to the given user, and the reply is handled in onMessage.
		JsonPayload payload = new JsonPayload();
		payload.setCommand("getsysinfo");
		payload.setDevType("system");

		JsonPacket jsonPacket = new JsonPacket();
		jsonPacket.setType("request");
		jsonPacket.setPayload(payload);

		Log.d(TAG, jsonPacket.toString());
		XMPPController.getInstance().sendMessage(user, jsonPacket, null);
	}

	// 등록된 기기가 없을경우 보이는 등록하기 버튼 클릭시 실행되는 함수
	public void onClickEmptyText(View view) {
		Intent intent = new Intent(MainActivity.this, DeviceRegisterActivity.class);
		startActivityForResult(intent, REQUESTCODE_REGIST_DEV);
	}

	@Override
	public void onClick(View v) { //기기 추가 및 내계정 메뉴 클릭시 실행되는 함수
		// Every menu click closes the sliding menu before opening the chosen screen.
		_slidingMenu.toggle();
		switch (v.getId()) {
			// Registration and logout screens are started for a result so onActivityResult can act
			// on their answers; the notice and info screens are not.
			case R.id.menuAddDevice:
				Intent dregIntent = new Intent(MainActivity.this, DeviceRegisterActivity.class);
				startActivityForResult(dregIntent, REQUESTCODE_REGIST_DEV);
				break;
			case R.id.menuMyAccount: {
				Intent intent = new Intent(this, LogoutActivity.class);
				startActivityForResult(intent, REQUESTCODE_LOGOUT);
			}
				break;
			case R.id.menuNotice: {
				Intent intent = new Intent(this, NoticeActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.menuInfo: {
				Intent intent = new Intent(this, ProgramInfoActivity.class);
				startActivity(intent);
			}
				break;
			default:
				break;
		}
	}

	@Override
	public void onBuddyListChanged() {
		// Clearing the old list and assigning a new one is enough for the adapter, because
		// ListAdapter reads the _listItems field on each call instead of keeping its own list.
		_listItems.clear();
		_listItems = getBuddyList(XMPPController.getInstance().getBuddys());
		// The view update is posted through mainHandler instead of being run here, using the same
		// runnable that onMessage posts.
		mainHandler.post(_refreshRunnable);
	}

	@Override
	public void onConnectionChanged(XMPPController.XMPPState state) {
		Log.d(TAG, "XMPPState : " + state.toString());
	}

	@Override
	public void onPresenceChanged(Presence presence) {
		Log.d(TAG, "presence is changed");
	}

	@Override
	public void onMessage(String user, JsonPacket jsonPacket) {
		// 기기 타입 변경
		if (!jsonPacket.getType().equalsIgnoreCase("reply"))
			return;

		// Only reply packets get this far; a system getsysinfo reply carries the systemInfo map
		// that is read below.
		JsonPayload payload = jsonPacket.getPayload();
		if (payload.getDevType().equalsIgnoreCase("system") && payload.getCommand().equalsIgnoreCase("getsysinfo")) {
			// A missing type key falls back to an empty type, like the others, which fall back to
			// "0.0", "dj201" or 0.
			String type = payload.getSystemInfo().get("type") == null ? "" : payload.getSystemInfo().get("type").toString();
			String hwver = payload.getSystemInfo().get("hwver") == null ? "0.0" : payload.getSystemInfo().get("hwver").toString();
			String swver = payload.getSystemInfo().get("swver") == null ? "0.0" : payload.getSystemInfo().get("swver").toString();
			String model = payload.getSystemInfo().get("model") == null ? "dj201" : payload.getSystemInfo().get("model").toString();
			// A buildcode that is not a decimal integer makes Integer.parseInt throw
			// NumberFormatException.
			int buildcode = payload.getSystemInfo().get("buildcode") == null ? 0 : Integer.parseInt(payload.getSystemInfo().get("buildcode").toString());
			// Stored first, so a later getBuddyList rebuild keeps the new type and build code.
			Database.getInstance().setGatewayInfo(user, type, hwver, swver, buildcode, model);

			// Updates the first row whose user matches ignoring case, so the redraw shows the new
			// type without rebuilding the list.
			for (BuddyInfo buddy : _listItems) {
				if (buddy.getUser().equalsIgnoreCase(user)) {
					buddy.setType(type);
					buddy.setBuildCode(buildcode);
					break;
				}
			}
			mainHandler.post(_refreshRunnable);
		}
	}

	@Override
	public void onUnsubscribed(final String user) {
		Log.d(TAG, "onUnsubscribed " + user);
		// A null RemovedBuddyID never matches, so only the device this activity asked to remove
		// takes the quiet path; any other unsubscription is still removed from the roster and then
		// a retry dialog is shown.
		if (user.equalsIgnoreCase(RemovedBuddyID)) {
			XMPPController.getInstance().removeBuddy(user);
			RemovedBuddyID = null;
		} else {
			XMPPController.getInstance().removeBuddy(user);

			Runnable dialogTask = new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setTitle(R.string.app_name)
							.setMessage(getResources().getString(R.string.main_text_error_unsubscribed) + "\n[" + AddBuddyID + "]" + "\n재시도 하시겠습니까?")
							.setNegativeButton(R.string.btn_no, null)
							.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
									// Retry re-sends the add with the id and name kept from the
									// last registration; after a removal both are null and the
									// button does nothing.
									if (AddBuddyID != null && AddBuddyName != null) {
										XMPPController.getInstance().addBuddy(AddBuddyID, AddBuddyName, null);
									}
								}
							}).show();
				}
			};
			mainHandler.post(dialogTask);
		}
	}

	@Override
	public void onSessionDisconnected(Exception e) {
		Log.d(TAG, "onSessionDisconnected::" + e);
		// Logs out first; pressing OK then logs in again through setLogin, but only when both
		// stored credentials are present.
		XMPPController.getInstance().setLogout(null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name)
				.setMessage(R.string.main_text_error_disconnected)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (Settings.getInstance().getAccount() != null && Settings.getInstance().getPassword() != null) {
							setLogin(Settings.getInstance().getAccount(), Settings.getInstance().getPassword());
						}
					}
				})
				.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int index, long id) {
		// Positions match _listItems directly because ListAdapter draws rows from it in the same
		// order.
		BuddyInfo buddy = _listItems.get(index);
		if (buddy == null)
			return;

		Intent intent = null;
		XmppVendor.XMPPVendor deviceVendor = new XmppVendor(buddy.getUser()).getVendor();

		// Taps on offline or unsubscribed devices only log both flags and open nothing.
		if (XMPPController.getInstance().isUserAvailable(buddy.getUser()) && XMPPController.getInstance().isUserSubscrived(buddy.getUser())) {
			//실제 제어 model일 경우
			if (buddy.getType().equalsIgnoreCase("gateway")) {
				Log.d("MODEL_TAG","getModel() TEST START");
				String model = buddy.getModel();
				Log.d("MODEL_TAG","getModel() value : "+model);

				//벤더별 화면 전환 처리
				switch (deviceVendor) {
					case XMPP_VENDOR_VELDANEX:
					case XMPP_VENDOR_PARKLON:
						if(model != null && model.equals("dj290"))
							intent = new Intent(this, GatewayAS520ViewActivity.class);
						else
							intent = new Intent(this, GatewayViewActivity.class);
						break;
					case XMPP_VENDOR_CONOTEC:
						intent = new Intent(this, GatewayViewConotecActivity.class);
						break;
					case XMPP_VENDOR_JINHEUNG:
                    default:
						intent = new Intent(this, GatewayViewActivity.class);
						break;
				}

				// Every device screen receives the same USER, NAME and BUILDCODE extras.
				intent.putExtra("USER", buddy.getUser());
				intent.putExtra("NAME", buddy.getName());
				intent.putExtra("BUILDCODE", buddy.getBuildCode());

				startActivity(intent);
			} else if (buddy.getType().equalsIgnoreCase("passthru")) {
				intent = new Intent(this, PassthruActivity.class);
				intent.putExtra("USER", buddy.getUser());
				intent.putExtra("NAME", buddy.getName());
				intent.putExtra("BUILDCODE", buddy.getBuildCode());

				startActivity(intent);
			} else if (buddy.getType().equalsIgnoreCase("gateway_st")) {
				intent = new Intent(this, GatewayStarbucksViewActivity.class);
				intent.putExtra("USER", buddy.getUser());
				intent.putExtra("NAME", buddy.getName());
				intent.putExtra("BUILDCODE", buddy.getBuildCode());

				startActivity(intent);
			} else if (buddy.getType().equalsIgnoreCase("gateway_conotec")) {
				intent = new Intent(this, GatewayViewConotecActivity.class);
				intent.putExtra("USER", buddy.getUser());
				intent.putExtra("NAME", buddy.getName());
				intent.putExtra("BUILDCODE", buddy.getBuildCode());

				startActivity(intent);
			}
		} else {
			Log.e(TAG,
					"isUserAvailable : " + XMPPController.getInstance().isUserAvailable(buddy.getUser()) +
							"isUserSubscrived : " + XMPPController.getInstance().isUserSubscrived(buddy.getUser()));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) { //리스트 항목을 길게 눌렀을때 항목 변경, 삭제하는 팝업창 호출하는 함수
		BuddyInfo buddy = _listItems.get(position);
		if (buddy == null)
			return false;

		// The modify screen answers with either RemovedBuddyID or a RenameBuddyID and
		// RenameBuddyName pair, handled in onActivityResult.
		Intent intent = new Intent(this, DeviceModifyActivity.class);
		intent.putExtra("USER", buddy.getUser());
		intent.putExtra("NAME", buddy.getName());
		intent.putExtra("TYPE", buddy.getType());
		startActivityForResult(intent, REQUESTCODE_MODIFY_DEV);

		// Returning true consumes the long press, so onItemClick does not also open the device.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUESTCODE_REGIST_DEV: {
				if (resultCode == RESULT_OK && data != null) {
					// Kept in the fields so a later unsubscription can offer to retry this add.
					AddBuddyID = data.getStringExtra("AddBuddyID");
					AddBuddyName = data.getStringExtra("AddBuddyName");

					if (AddBuddyID != null && AddBuddyName != null) {
						XMPPController.getInstance().addBuddy(AddBuddyID, AddBuddyName, null);
					}
				}
			}
			break;
			case REQUESTCODE_MODIFY_DEV: {
				if (resultCode == RESULT_OK && data != null) {
					// Saved before removeBuddy so onUnsubscribed can recognize the resulting
					// unsubscription as expected; the remembered add is dropped at the same time.
					RemovedBuddyID = data.getStringExtra("RemovedBuddyID");
					if (RemovedBuddyID != null) {
						XMPPController.getInstance().removeBuddy(RemovedBuddyID);
						AddBuddyID = null;
						AddBuddyName = null;
					} else {
						String renameBuddyID = data.getStringExtra("RenameBuddyID");
						String renameBuddyName = data.getStringExtra("RenameBuddyName");
						// A rename needs both id and name; otherwise the result is ignored.
						if (renameBuddyID != null && renameBuddyName != null) {
							XMPPController.getInstance().setName(renameBuddyID, renameBuddyName);
						}
					}
				}
			}
			break;
			case REQUESTCODE_LOGOUT: {
				if (resultCode == RESULT_OK) {
					goToLoginActivity();
				}
			}
			break;
			default:
				break;
		}
		// Runs after every result, including cancelled ones, so the list always reflects the
		// current roster.
		onBuddyListChanged();
	}

	/**
	 * One list row: the roster user and name plus the type, model and build code from Database;
	 * type stays empty until a getsysinfo reply sets it.
	 */
	private class BuddyInfo {
		private String user;
		private String name;
		private String type;
		private String model;
		private int buildCode;

		public String getUser() {
			return user;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getModel() {return model;}

		public int getBuildCode() {return buildCode;}

		public void setType(String type) {
			this.type = type;
		}

		public void setModel(String model){this.model = model;}

		public void setBuildCode(int buildcode) { this.buildCode = buildcode; }

		public BuddyInfo(String user, String name, String type, int buildCode, String model) {
			this.user = user;
			this.name = name;
			this.type = type;
			this.model = model;
			this.buildCode = buildCode;
		}
	}

	/**
	 * Rows come straight from the outer _listItems field; getItem returns null and getItemId
	 * returns 0, so the click handlers index _listItems themselves.
	 */
	private class ListAdapter extends BaseAdapter {
		Context context;
		int layoutResID;

		public ListAdapter(Context context, int layoutResID) {
			this.context = context;
			this.layoutResID = layoutResID;
		}

		@Override
		public int getCount() {
			return _listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			View view = itemView;

			// A recycled row view is reused, and a new one is inflated from layoutResID only when
			// none is passed in.
			if (view == null) {
				Activity activity = (Activity)this.context;
				LayoutInflater inflater = activity.getLayoutInflater();
				view = inflater.inflate(layoutResID, parent, false);
			}

			BuddyInfo buddy = _listItems.get(position);

			TextView title = (TextView)ViewHolder.get(view, R.id.textView);
			title.setText(buddy.getName());

			//Gateway IMAGE
			ImageView iconImageView = (ImageView)ViewHolder.get(view, R.id.iconImageView);
			//Online / offline state IMAGE
			ImageView stateImageView = (ImageView)ViewHolder.get(view, R.id.stateImageView);

			// An unsubscribed device shows the not-connected icon and hides the online state.
			if (!XMPPController.getInstance().isUserSubscrived(buddy.getUser())) {
				iconImageView.setImageResource(R.drawable.ic_not_connected);
				stateImageView.setVisibility(View.GONE);
			} else {
				if (buddy.getType().equalsIgnoreCase("gateway"))
					iconImageView.setImageResource(R.drawable.ic_gateway);
				else if (buddy.getType().equalsIgnoreCase("passthru"))
					iconImageView.setImageResource(R.drawable.ic_chat);
				else if (buddy.getType().equalsIgnoreCase("gateway_st")) // 스타벅스 게이트웨이
					iconImageView.setImageResource(R.drawable.ic_gateway);
				else if (buddy.getType().equalsIgnoreCase("gateway_conotec"))
					iconImageView.setImageResource(R.drawable.ic_gateway);
				else {
					// An unknown type gets the unknown icon and, while the device is online, a new
					// getsysinfo request on every bind until a reply sets the type.
					iconImageView.setImageResource(R.drawable.ic_unknown);
					if (XMPPController.getInstance().isUserAvailable(buddy.getUser()))
						requestDeviceType(buddy.user);
				}

				if (XMPPController.getInstance().isUserAvailable(buddy.getUser())) {
					stateImageView.setImageResource(R.drawable.ic_online);
				} else {
					stateImageView.setImageResource(R.drawable.ic_offline);
				}

				stateImageView.setVisibility(View.VISIBLE);
			}

			return view;
		}
	}
}
