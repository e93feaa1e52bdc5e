/*
 * Shows the RSSI of a gateway's child devices, grouped by device type in a list whose groups stay
 * expanded. Each resume and each pull-to-refresh sends a "devinfo" request over XMPP to the user's
 * gateway. onMessage routes "reply" packets with "devinfo" or "getstate" commands to two Handlers.
 * These merge the per-device index items into _listItems, keyed by device code and then by idx,
 * and post _refreshListRunnable to redraw the list. The devinfo handler also gives new devices a
 * default name and curtain-type row in the database. The adapter reads _listItems by position to
 * build headers and rows.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanex.nemoahn.component.JSStyledTextView;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.Database;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.ViewHolder;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.unit.CurtainBatchControlActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayRSSIActivity extends SuperActivity implements XMPPController.OnMessageListener, SwipeRefreshLayout.OnRefreshListener {

	static final String TAG = GatewayRSSIActivity.class.getSimpleName();
	/** Swipe Control */
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Shown instead of the list while _listItems holds no groups.
	 */
	private StyledTextView mEmptyLayout = null;
	
	private String _user;
	
	private ExpandableListView _listView;
	private ListAdapter _listViewAdapter;
	/**
	 * Outer key is the device code (SparseArray keeps keys ascending, so groups are ordered by
	 * code) and inner key is the device idx. Groups are added or replaced but never removed.
	 */
	private SparseArray<Map<Integer, ObjectMap>> _listItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.gateway_rssi_activity);
		
		mEmptyLayout = (StyledTextView)findViewById(R.id.emptyTextView);
		StyledTextView titleTextView = (StyledTextView)findViewById(R.id.titleTextView);

		_listItems = new SparseArray<Map<Integer, ObjectMap>>();
		
		_listView = (ExpandableListView)findViewById(R.id.listExpandableView);
		_listViewAdapter = new ListAdapter();
		_listView.setAdapter(_listViewAdapter);
		_listView.setGroupIndicator(null);
		_listView.setCacheColorHint(Color.WHITE);
		// Re-expanding on every collapse keeps all groups permanently open.
		_listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				_listView.expandGroup(groupPosition);
			}
		});
		
		/** Swipe Control */
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.nemoahn_green, R.color.nemoahn_brown);

		Intent intent = getIntent();
		_user = intent.getStringExtra("USER");
		
		titleTextView.setText("RSSI");	
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Registered on each resume and removed in onPause, so replies are only handled while the
		// screen is in the foreground.
		XMPPController.getInstance().addMessageListener(this);
		requestOnResumeDeviceList();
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
	
	/** Swipe Control */
	@Override
	public void onRefresh() {
		requestOnResumeDeviceList();
		
		// Stops the spinner after 10 seconds if no devinfo reply ended it through
		// _refreshListRunnable.
		mainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mSwipeLayout.isRefreshing()) {
					mSwipeLayout.setRefreshing(false);
				}
			}
		}, 10000);
	}

	private void requestOnResumeDeviceList() {
		
		JsonPayload payload = new JsonPayload();
		payload.setCommand("devinfo");
		// Asks for the device type mapped from code 0; replies carry their own devType, which
		// decides the group they land in.
		payload.setDevType(JsonPayload.getDeviceType(0));
		
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		
		XMPPController.getInstance().sendMessage(_user, packet, null);
	}

	public void onBack(View view) {

		finish();
	}
	
	@Override 
	public void onMessage(String from, JsonPacket packet) { 
		// Unlike the delete screen, the sender must match the user exactly, case included.
		if (!from.equals(_user)) {
			return;
		}
		
		if (!packet.getType().equalsIgnoreCase("reply")) {
			return;
		}
			
		JsonPayload payload = packet.getPayload();
		if (payload.getCommand().equalsIgnoreCase("devinfo")) {
			// Both Handlers were built on the thread creating the activity, so list data is
			// changed there rather than on the XMPP delivery thread.
			deviceInfoPacketHandler.sendMessage(deviceInfoPacketHandler.obtainMessage(0, packet));
		
		} else if (payload.getCommand().equalsIgnoreCase("getstate")) {
			statePacketHandler.sendMessage(statePacketHandler.obtainMessage(0, packet));
		}
	} 
	
	private class ListAdapter extends BaseExpandableListAdapter {

		/** 자식의 총 개수를 가져옵니다. */
		@Override
		public int getChildrenCount(int groupPosition) {
			// Copies the values only to count them; the result equals the size of that group's
			// map.
			List<ObjectMap> itemList = new ArrayList<ObjectMap>(_listItems.valueAt(groupPosition).values());
			return itemList.size();
		}

		/** 각 자식들의 매치되는 뷰를 불러옵니다. */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = getLayoutInflater().inflate(R.layout.gateway_rssi_list_cell, parent, false);
			}

			// Group position maps to a device code through the sorted SparseArray, matching
			// getGroupView.
			int deviceCode = _listItems.keyAt(groupPosition);
			Map<Integer, ObjectMap> listState = _listItems.get(deviceCode);
			if (listState == null) {
				return convertView;
			}
			// Child order follows HashMap value iteration, not idx order, so row order is
			// unspecified.
			ArrayList<ObjectMap> listItem = new ArrayList<ObjectMap>(listState.values());  // list에 있는 object 들을 add 한다. 
			ObjectMap object = null;
			// An out-of-range child position is caught and leaves the recycled view unchanged.
			try {
				object = listItem.get(childPosition);
				if (object == null) {
					return convertView;
				}
			} catch (Exception e) {
				return convertView;
			}

			StyledTextView textView = (StyledTextView) ViewHolder.get(convertView, R.id.textView);
			textView.setText((String)object.get("name"));  // deviceName
			
			int idx=(Integer)object.get("idx");
			
			ImageView iconImageView = (ImageView)ViewHolder.get(convertView, R.id.iconImageView); // imageView
			StyledTextView rssiImageView = (StyledTextView)ViewHolder.get(convertView, R.id.rssi_textview); // textView
			// Devices with no "rssi" entry, or a non-integer one, fail the cast and keep 0, so the
			// row shows "0".
			int RSSI = 0;
			rssiImageView.setVisibility(View.VISIBLE);
			
			try {
				// RSSI가 비어 있는 설비는 0으로 출력
				RSSI = (Integer)object.get("rssi");
			} catch (Exception e) {
			}

			rssiImageView.setText(""+RSSI);
			
			// Curtain icons come from the stored curtain type. A device first seen through devinfo
			// is stored with type 99, which falls to the default case and shows ic_unknown.
			if (deviceCode == 21) { //21은 커튼	
				switch (Database.getInstance().getCurtainType(_user, JsonPayload.getDeviceType(deviceCode), idx)) {
				case 1:	// 단독
						iconImageView.setImageResource(R.drawable.ic_js_curtain);
						break;
				case 2:	// 일체형
						iconImageView.setImageResource(R.drawable.ic_js_combi);
						break;
				case 3:	// 나무일체형
						iconImageView.setImageResource(R.drawable.ic_js_wood);
						break;
				case 4:	// 롤스크린
						iconImageView.setImageResource(R.drawable.ic_js_roll);
						break;
				case 5:	// 차양
						iconImageView.setImageResource(R.drawable.ic_js_awning);
						break;
				case 6:	// 루미
						iconImageView.setImageResource(R.drawable.ic_js_fts);
						break;
				case 7:	// ev-b형
						iconImageView.setImageResource(R.drawable.ic_js_evb);
						break;
				case 8:	// SKY형
						iconImageView.setImageResource(R.drawable.ic_js_sky);
						break;
				default:
						iconImageView.setImageResource(R.drawable.ic_unknown);
						break;
				}
			}
			else {
				iconImageView.setImageResource(JsonPayload.getDeviceIconSmall(deviceCode));
			}
			
			return convertView;
		}

		/** 현재 자식 view가 선택가능하게 해줍니다. */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/** ID가 데이터 변경에도 유지되는지 여부입니다. */
		@Override
		public boolean hasStableIds() {
			return false;
		}

		/** 그룹 데이터는 사용하지 않습니다. */
		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		/** 총 그룹의 개수를 가져옵니다. */
		@Override
		public int getGroupCount() {
			return _listItems.size();
		}

		/** 그룹 ID를 가져옵니다. */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/** 그룹 view를 불러옵니다. */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = getLayoutInflater().inflate(R.layout.gateway_list_group, parent, false);
			}

			StyledTextView strView = (StyledTextView)convertView.findViewById(R.id.groupTextView);
			JSStyledTextView batchButton = (JSStyledTextView)convertView.findViewById(R.id.groupBatchControlButton);
			// Always opens batch control for type 21 with this user, but the button is only
			// visible on the curtain group when it has more than one device.
			batchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GatewayRSSIActivity.this, CurtainBatchControlActivity.class);
					intent.putExtra("USER", _user);
					intent.putExtra("TYPE", 21);
					startActivity(intent);
				}
			});
			
			int deviceCode = _listItems.keyAt(groupPosition);
			strView.setText(JsonPayload.getDeviceName(deviceCode));  //그룹의 텍스트명
			batchButton.setVisibility((getChildrenCount(groupPosition) > 1 && deviceCode == 21) ?
					View.VISIBLE : View.GONE);  // 커튼류만 배치버튼이 생긴다.

			return convertView;
		}

		/** 각 자식의 데이터를 가져옵니다. 아직 자유로운 사용이 불가합니다. */
		@Override
		public Object getChild(int arg0, int arg1) {
			return null;
		}

		/** 각 자식들 ID를 가져옵니다. 포지션을 전달합니다. */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
	}
	
	// 처음 status와 deviceName을 파싱하는 과정
 	private Handler deviceInfoPacketHandler = new Handler(new Handler.Callback() {
		// Merges a "devinfo" reply into its device-code group, creating the group map if needed.
		// Each item is keyed by its parsed idx and gets a "name" from the database, or a new
		// default one. It also gets "isProcessing"/"isConnected" flags depending on whether a
		// "connected" value came with it.
		@Override
		public boolean handleMessage(Message msg) {
			JsonPacket packet = (JsonPacket)msg.obj;
			JsonPayload payload = packet.getPayload();
			int indexCount = payload.getIndexCount();
			
			String devType = payload.getDevType();
			int deviceCode = JsonPayload.getDeviceCode(devType);
			// Reusing the existing map keeps devices from earlier replies and replaces only
			// entries whose idx is in this reply.
			Map<Integer, ObjectMap> listItem = _listItems.get(deviceCode);
			
			if (listItem == null) {
				listItem = new HashMap<Integer, ObjectMap>();
			}
			
			boolean hasConnection = false;
			for (int i = 0; i < indexCount; i++) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> item = payload.getIndexItem(i);
				ObjectMap object = new ObjectMap(item);
				
				// Parsed through toString because the payload value's numeric type is not fixed.
				int index = Integer.parseInt(object.get("idx").toString());
				String customName = Database.getInstance().getGatewayChildDeviceName(_user, devType, index);
				if (customName == null) {
					// The first time an index is seen, a default "<type name> <index>" is stored;
					// the stored name, else that default, is put into "name" below.
					customName = JsonPayload.getDeviceName(deviceCode) + " " + index; // default name을 작성 해그 바로 디비에 넣어준다. 
					
					if(null != object.get("id"))
					{
						// The device "id" is stored too when the reply carries one.
						Database.getInstance().addGatewayChildDevice(_user, devType, index, customName, (String) object.get("id"));
					}
					else
					{
						Database.getInstance().addGatewayChildDevice(_user, devType, index, customName);
					}
				}
				object.put("name", customName);
				
				// A curtain type of 0 is treated as "no row yet", so one is added with type 99 and
				// zeros; later replies find it and skip this.
				if (Database.getInstance().getCurtainType(_user, devType, index) == 0) {
					Database.getInstance().addCurtainType(_user, devType, index, 99, 0, 0);
				}
				
				// Without a "connected" value the device is marked as still processing and
				// disconnected. hasConnection ends up reflecting only the last item in the reply.
				if (object.get("connected") != null) {
					object.put("isProcessing",false);
					object.put("isConnected",Boolean.valueOf(object.get("connected").toString()));
					hasConnection = true;
				} else {
					object.put("isProcessing",true);
					object.put("isConnected",false);
					hasConnection = false;
				}
				listItem.put(index, object);
			}
			
			// A reply with no items for a code not yet listed adds no empty group, but the list is
			// still refreshed below.
			if (listItem.size() > 0) {
				_listItems.put(deviceCode, listItem);
				
				if (hasConnection == false) {
					List<ObjectMap> itemList = new ArrayList<ObjectMap>(listItem.values());
					
					for (ObjectMap object : itemList) {
					}
				}
			}
			
			mainHandler.post(_refreshListRunnable);
			
			return false;
		}
	});
	
	private final Runnable _refreshListRunnable = new Runnable() {
		@Override
		public void run() {
			mEmptyLayout.setVisibility(_listItems.size() > 0 ? View.GONE : View.VISIBLE);
			_listViewAdapter.notifyDataSetChanged();
			
			// Groups added by the latest reply start collapsed, so all groups are expanded after
			// each data change.
			for (int i = 0; i < _listView.getExpandableListAdapter().getGroupCount(); i++) {
				_listView.expandGroup(i);
			}
			// swipe 중지해주기
			if (mSwipeLayout.isRefreshing()) {
				mSwipeLayout.setRefreshing(false);
			}
		}
	};
	
	/**
	 * Handles "getstate" replies for groups already listed. Each item's "connection" value goes to
	 * the object with the same idx, and its processing flag is cleared. Codes without a group are
	 * ignored, and any reply for a listed group triggers a refresh even if no idx matched.
	 */
	private Handler statePacketHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			JsonPacket packet = (JsonPacket)msg.obj;
			JsonPayload payload = packet.getPayload();
			int deviceCode = JsonPayload.getDeviceCode(payload.getDevType());
			Map<Integer, ObjectMap> listState = _listItems.get(deviceCode);
			
			boolean isModify = false;
			
			for (int i = 0; i < payload.getIndexCount(); i++) {
				Log.d(TAG, "listItem: " + listState);
				
				if (listState != null) {
					Map<String, Object> item = (Map<String, Object>)payload.getIndexItem(i);
					
					List<ObjectMap> listItem = new ArrayList<ObjectMap>(listState.values());  // list로 넣어 버림. 
					for (ObjectMap object2 : listItem) {
						// The Integer cast is unboxed, so ids compare by value, not by reference.
						if ((Integer)(object2.get("idx")) == Integer.parseInt(item.get("idx").toString())) {
							object2.put("isConnected", Boolean.valueOf(item.get("connection").toString()));
							object2.put("isProcessing",false);
						}
					}
					
					isModify = true;
				}
			}
			
			if (isModify) {
				mainHandler.post(_refreshListRunnable);
			}
			
			return false;
		} 
	});
}
