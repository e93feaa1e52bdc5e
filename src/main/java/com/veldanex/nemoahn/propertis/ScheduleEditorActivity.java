/*
 * Edits the weekly schedule of one device switch as a set of tab pages. Each page pairs a weekday
 * bitmask in mBits with a list of timed entries in mListArray. onStart registers for XMPP messages
 * and sends a "getschedule" request, and the reply in onMessage refills every page and mask, sorts
 * them and redraws. Adding entries through a dialog, deleting rows, ticking day boxes and removing
 * tabs all change mListArray and mBits; updateView then copies the selected page into
 * showingPageArray, which backs the list, and posts a message that refreshes tabs, rows and
 * checkboxes. onDone validates every page before setScheduleList flattens them into one
 * "setschedule" request and reads the result back.
 */
package com.veldanex.nemoahn.propertis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.veldanex.nemoahn.NemoAhnApplication;
import com.veldanex.nemoahn.R;
import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.component.TabBarLinearLayout;
import com.veldanex.nemoahn.control.DeviceMetaEntry;
import com.veldanex.nemoahn.control.ObjectMap;
import com.veldanex.nemoahn.control.XMPPController;
import com.veldanex.nemoahn.datastruct.ElementSchedule;
import com.veldanex.nemoahn.unit.DeviceSuperActivity;
import com.veldanex.nemoahn.xmpp.JsonPacket;
import com.veldanex.nemoahn.xmpp.JsonPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleEditorActivity extends DeviceSuperActivity implements XMPPController.OnMessageListener {
	final static String TAG = ScheduleEditorActivity.class.getSimpleName();

	/**
	 * Peer for every request; onMessage ignores packets whose user differs from it.
	 */
	private String _user;
	private ListView _listView;
	
	private StyledTextView mEmptyLayout = null;

	/**
	 * Checkbox ids in weekday order starting Monday; position xx stands for bit 1<<xx of a day
	 * mask in onClickBits and BitsUpdate.
	 */
	private int rWeek[]={R.id.checkBoxMon, R.id.checkBoxTue, 
			R.id.checkBoxWen, R.id.checkBoxThe, R.id.checkBoxFri, R.id.checkBoxSat, R.id.checkBoxSun};
	
	/**
	 * One weekday mask per page. The handler and insert_shedule scan the first ten slots no matter
	 * what _maxpage is.
	 */
	private int mBits[]={0,0,0,0,0,0,0,0,0,0,0,0};
	private CheckBox mCheckWeek[];
	/**
	 * Master entry lists, one per page, sized to _maxpage in onCreate; showingPageArray only ever
	 * holds copies of one of them.
	 */
	private ArrayList<ElementSchedule> [] mListArray;
	public static TabBarLinearLayout mTabLayout;

	private int _index;
	private int _swidx;
	private int _devtype;
	/**
	 * Capability bits from the caller; getView tests them to hide columns, and onInsertItem passes
	 * them on to the editor dialog as RSV_BIT.
	 */
	private int _schebmap;
	private int _maxpage;
	/**
	 * Cap on the number of entries summed over all pages, enforced in onInsertItem.
	 */
	private int _maxevent;
	private int _valuemax,_valuemin;

	/**
	 * Backing list of the adapter. updateView rebuilds it from copies, so a row's delete finds its
	 * master entry by isEqual, not by identity.
	 */
	private ArrayList<ElementSchedule> showingPageArray;
	private StableArrayAdapter adapter;


	/**
	 * Last value passed per key to getSchedule or setSchedule; both calls in this class use the
	 * key "key" with true.
	 */
	private Map<String,DeviceMetaEntry> settedState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_list_activity);

		Intent intent = getIntent();
		
		// Missing device indexes default to -1; page and event counts default to one, and the
		// value range to 1..100.
		_user  = intent.getStringExtra("USER");
		_index = intent.getIntExtra("INDEX", -1);
		_swidx = intent.getIntExtra("SUB_INDEX", -1);
		_devtype = intent.getIntExtra("TYPE",-1);
		_schebmap = intent.getIntExtra("SCHEDULE_BITMAP", 0);
		_maxpage = intent.getIntExtra("SCHEDULE_MAXPAGES",1);
		_maxevent = intent.getIntExtra("SCHEDULE_MAXEVENT",1);
		_valuemax = intent.getIntExtra(("SCHEDULE_VALUE_MAX"),100);
		_valuemin = intent.getIntExtra(("SCHEDULE_VALUE_MIN"),1);
		
		// The result is set before any editing, so leaving through onBack or onCancel still
		// returns RESULT_OK with the launch intent.
		setResult(Activity.RESULT_OK, intent);

		settedState = new HashMap<String,DeviceMetaEntry>();

		mEmptyLayout = (StyledTextView) findViewById(R.id.emptyTextView);
		// Java cannot create a generic array directly, so a raw ArrayList array is allocated and
		// cast.
		mListArray = (ArrayList<ElementSchedule> [])new ArrayList[_maxpage];

		for(int dIdx=0;dIdx<mListArray.length;dIdx++)
		{
			mListArray[dIdx] = new ArrayList<ElementSchedule>();
		}
		
		showingPageArray = new ArrayList<ElementSchedule>();
		adapter = new StableArrayAdapter(this, android.R.layout.simple_list_item_1, showingPageArray);

		_listView = (ListView)findViewById(R.id.listView);
		_listView.setAdapter(adapter);
		_listView.setCacheColorHint(Color.WHITE);

		// The lists are still empty here, so the empty text shows until a reply fills the pages.
		mEmptyLayout.setVisibility(mListArray[0].size() > 0 ? View.GONE : View.VISIBLE);

		mCheckWeek = new CheckBox[7];
		for (int dIdx=0;dIdx<mCheckWeek.length;dIdx++)
		{
			mCheckWeek[dIdx] = (CheckBox) findViewById(rWeek[dIdx]);
		}

		mTabLayout = (TabBarLinearLayout)findViewById(R.id.layout_dock_bar);
		// A tap on the tab bar only redraws, so the list and checkboxes follow whatever tab is now
		// selected.
		mTabLayout.setOnClickListener(new View.OnClickListener() {
			
	         @Override
	        public void onClick(View v) {

                 int sTab=mTabLayout.getSelectedTab();
                 Log.e(TAG, "onSelectTab : " + sTab + ", mIdx " + mBits[sTab]);

                 updateView(null);
	         }
		});

		mTabLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {

				// Index of the tab being removed, read from the tab bar after a long press.
				int aTab=mTabLayout.mRemovedTab;

				// List update..
				for(int xIdx=aTab;xIdx<_maxpage;xIdx++)
				{
					// Each page from the removed one on is replaced by copies of the page after
					// it, and the last page ends up empty. For example, with three pages and tab 0
					// removed: page 0 gets page 1, page 1 gets page 2, and page 2 is cleared.
					mListArray[xIdx].clear();

					if((xIdx+1)<_maxpage)
					{
						for(ElementSchedule ee : mListArray[xIdx+1])
						{
							mListArray[xIdx].add(new ElementSchedule(ee.getCategory(),ee.hour, ee.min, ee.temp, ee.isOn));
						}
					}

					// Day Update..
					mBits[xIdx] = mBits[xIdx+1];
				}
				showingPageArray.clear();// clear the array.
		
				updateView(null);
				
				return true;
			}
		});
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();

		// Registering before the request lets the reply reach onMessage; onStop unregisters, so
		// replies that arrive while stopped are dropped.
		XMPPController.getInstance().addMessageListener(this);
		
		getScheduleList();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();

		XMPPController.getInstance().removeMessageListener(this);
	}

	private class StableArrayAdapter extends ArrayAdapter<ElementSchedule> {

		HashMap<ElementSchedule, Integer> mIdMap = new HashMap<ElementSchedule, Integer>();
		private final Context context;

		public StableArrayAdapter(Context context, int textViewResourceId,
				List<ElementSchedule> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			for (int rIdx = 0; rIdx < objects.size(); ++rIdx) {
				mIdMap.put(objects.get(rIdx), rIdx);
			}
		}

		/**
		 * Removes the first entry on page aTab that isEqual to aE. Breaking right after remove
		 * stops the for-each from stepping over a list it has just changed.
		 */
		private void findRemove_(ElementSchedule aE, int aTab) {
			for(ElementSchedule ee : mListArray[aTab])
			{
				if(ee.isEqual(aE))
				{
					mListArray[aTab].remove(ee);
					break;
				}
			}
		}


		@Override
		public View getView(final int positionInt, View convertView, ViewGroup parent) {

			// A fresh row is inflated for every position; convertView is not used.
			View rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.schedule_list_cell, parent, false);

			StyledTextView timeTV = (StyledTextView)rowView.findViewById(R.id.timeTextView);
			StyledTextView tempTV = (StyledTextView)rowView.findViewById(R.id.tempTextView);
			StyledTextView switchTV = (StyledTextView)rowView.findViewById(R.id.switchTextView);

			// 0x20: temperature field supported
			if((_schebmap & 0x20)!=0x20)
			{
				tempTV.setVisibility(View.GONE);
			}
			// 0x10: switch field supported
			if((_schebmap & 0x10)!=0x10)
			{
				switchTV.setVisibility(View.GONE);
			}

			ImageView iv = (ImageView) rowView.findViewById(R.id.delRow);
			iv.setTag(positionInt);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// The delete acts on the selected tab because the shown rows are copies of
					// that page. It removes the master entry by value, then updateView rebuilds
					// the copies.
					final int aTab=mTabLayout.getSelectedTab();
					ElementSchedule sscan = showingPageArray.get(positionInt);
					findRemove_(sscan,aTab);

					// Update the shared data. and the UI.
					adapter.notifyDataSetChanged();
					adapter.notifyDataSetInvalidated();
					mEmptyLayout.setVisibility(mListArray[aTab].size() > 0 ? View.GONE : View.VISIBLE); 

					// Update the UI.
					updateView(null);
				}
			});

			ElementSchedule sscan = showingPageArray.get(positionInt);
			timeTV.setText(sscan.getTime());
			tempTV.setText(sscan.getTemp());
			switchTV.setText(sscan.getSwitch());

			return rowView;
		}
	}


	/**
	 * Built while the activity is constructed, so its callback runs on the main thread whatever
	 * thread calls updateView. It also ignores the message's content.
	 */
	private Handler _updateUIHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// setting the corrspond tab widget's count.
			for(int dd=0;dd<10;dd++)
			{
				// Only non-zero masks reach DoExtra, with the tab index and the mask.
				if(mBits[dd]!=0)
				{
					Log.e(TAG, " DoExtra  " + dd);
					mTabLayout.DoExtra(dd,mBits[dd]);
				}
			}

			((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();

			// Emptiness follows the copied page, which updateView has just rebuilt.
			mEmptyLayout.setVisibility(showingPageArray.size() > 0 ? View.GONE : View.VISIBLE); 


			// Update the UI.
			BitsUpdate();

			return true;
		}
	});


	/*
	 * Header buttons
	 */

	public void onRefresh(View view)
	{
		// The progress indicator stays up until onMessage hides it when a reply arrives.
		mainHandler.post(_showProgressRunnable);

		getScheduleList();
	}

	public void onBack(View view)
	{
        finish();
	}

	private void setScheduleList()
	{
		// Flattening loses no grouping because each entry's category equals its page's mask
		// (findModify_ and onActivityResult keep it so). insert_shedule later regroups entries by
		// that category.
		mainHandler.post(new Runnable() { public void run() {
			mainHandler.post(_showProgressRunnable);
			showingPageArray.clear();
			for(int dd=0;dd<_maxpage;dd++)
			{
				for(ElementSchedule ee : mListArray[dd])
				{
					showingPageArray.add(new ElementSchedule(ee.getCategory(),ee.hour, ee.min, ee.temp, ee.isOn));
				}
			}
			// Device Type , Primary Id, Sub Id, Schedule bitmap. , showing arrray. 
			setSchedule("key", true, JsonPayload.getDeviceType(_devtype), _index, _swidx, mBits, showingPageArray);			
	   		// Reading the schedule back right after the set makes the pages show what the device
	   		// returns.
	   		getSchedule("key", true, JsonPayload.getDeviceType(_devtype), _index, _swidx);
			
	}});
	}
	private void getScheduleList()
	{
		mainHandler.post(new Runnable() { public void run() {
			mainHandler.post(_showProgressRunnable);
	   		getSchedule("key", true, JsonPayload.getDeviceType(_devtype), _index, _swidx);
	}});
	}


	// Shows a warning dialog with the given message.
	public void userWarningMsg(String aMsg) {

		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(aMsg)
		.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		}).show();
	}

	public void onInsertItem(View view)
	{

		// The count spans all pages, not just the selected one. For example, with _maxevent 20 and
		// pages holding 12 and 8 entries, the total is 20, so a warning shows and the dialog does
		// not open.
		int cTotal = 0;
		// List tab check ?
		for(ArrayList<ElementSchedule> xx : mListArray)
		{
			cTotal+=xx.size();
		}

		// Total limited int value..
		if(cTotal>=_maxevent)
		{
			String msg = NemoAhnApplication.getContext().getResources().getString(R.string.schedule_max_count, _maxevent);

			userWarningMsg(msg);
			return;
		}

		Intent intent = new Intent(this, SchedulEditorDialog.class);
		intent.putExtra("RSV_BIT", _schebmap);
		intent.putExtra("SCHEDULE_VALUE_MAX", _valuemax);
		intent.putExtra("SCHEDULE_VALUE_MIN",_valuemin);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A new entry goes to the selected tab, tagged with that tab's mask. Extras missing from
		// the result default to 12:00, a temperature of 20 and switched off.
		int aTab=mTabLayout.getSelectedTab();

		if (resultCode == RESULT_OK)
		{
			int hh = data.getIntExtra("hour", 12);
			int mm = data.getIntExtra("min", 0);
			int temp = data.getIntExtra("temp", 20);
			boolean switchOn = data.getBooleanExtra("switch", false);

			mListArray[aTab].add(new ElementSchedule(mBits[aTab],hh,mm,temp,switchOn));

			// sort .. rising based time.
			  Collections.sort(mListArray[aTab], new Comparator<ElementSchedule>() {
				  @Override
		          public int compare(ElementSchedule  entity1, ElementSchedule  entity2) {
		            return entity1.compareTo(entity2);
		           }
			  });

			// The sort changed only the master list, so the copy shown has to be rebuilt.
			updateView(null);
		}
	}


	/*
	 * Schedule control
	 */
	public void onDone(View view)
	{

		// Day check.
		// Check and warning the duplication..
		int maskUsed[] = new int[256];
		// maskUsed is indexed by the mask value itself. Day masks use bits 0..6, so they stay
		// below 128.
		for(int xx=0;xx<256;xx++)
			maskUsed[xx]=0;
		// The duplicate check matters because insert_list groups entries by category. Two tabs
		// with mask 3 would each send both tabs' entries. Checking tabs with masks 3 and 3, the
		// second finds maskUsed[3] set and warns.
		for(int xx=0;xx<mTabLayout.getMaxTab()+1;xx++)
		{
			int mask=mBits[xx];
			if(maskUsed[mask]>0)
			{
				String msg = NemoAhnApplication.getContext().getResources().getString(R.string.schedule_duplicate);
				userWarningMsg(msg);
				return;
			}
			maskUsed[mask]=1;
		}
		// Day count check.
		// List count,Day.select check.
		String sss[]={"1","2","3","4","5","6","7"};
		// sss gives each tab a 1-based label for the message. The mask is checked before the list,
		// so a tab with neither gets the no-week warning.
		for(int ss=0;ss<mTabLayout.getMaxTab()+1;ss++)
		{
			if(mBits[ss]==0)
			{
				String msg = NemoAhnApplication.getContext().getResources().getString(R.string.schedule_noweek,sss[ss]);
				userWarningMsg(msg);
				return;
			}
			else if(mListArray[ss].size()==0)
			{
				String msg = NemoAhnApplication.getContext().getResources().getString(R.string.schedule_nolist,sss[ss]);
				userWarningMsg(msg);
				return;
			}
		}

		setScheduleList();
	}

	public void onCancel(View view)
	{
		finish();
	}

	@Override
	public void onMessage(String user, JsonPacket packet)
	{
		// Only "reply" packets change state; an "ack" is only logged.
		if (user.equals(_user) == false) return;
		
		if(packet.getType().equalsIgnoreCase("ack"))
		{
			 Log.d(TAG, "onMessage : ack");
		}
		else if(packet.getType().equalsIgnoreCase("reply"))
		{
			 Log.d(TAG, "onMessage : reply");
			 
      		mainHandler.post(_hideProgressRunnable);
      		
        	JsonPayload payload = packet.getPayload();
        	if(payload.getCommand().equalsIgnoreCase("getschedule"))
        	{
            	Log.d(TAG, "onMessage : get schedule -----------------------------------------");

            	// In each index item, only the switch whose swidx equals _swidx is used; other
            	// switches are skipped.
            	for (int xIdx=0;xIdx<payload.getIndexCount();xIdx++)
        		{
        			HashMap<String, Object> infoMap = payload.getIndexItem(xIdx);

        			// recover switch. next deps.(Multi.switch)

        			// 1. Find {switch} item.
        			ArrayList<HashMap<String, Object>> sMap = (ArrayList<HashMap<String, Object>>)infoMap.get("switches");
        			for(HashMap<String, Object>ss : sMap)
        			{
        				// 2. Match a index.
        				int aFind = Integer.parseInt(ss.get("swidx").toString());
        				// Pages are cleared only when the matching switch is present. Without it,
        				// the lists keep their content but are still sorted and redrawn.
        				if(aFind==this._swidx)
        				{
            				// 3. clear all data.
            				for(int pp=0;pp<_maxpage;pp++)
            					mListArray[pp].clear();
            				
            				int index=0;
            				// 4. insert..
            				ArrayList<HashMap<String, Object>> mSch = (ArrayList<HashMap<String, Object>>)ss.get("schedules");
            				for(HashMap<String, Object> show : mSch)
            				{
            					int wdayMap = Integer.parseInt(show.get("wday").toString());
            					// Each schedule group fills the next page in reply order, and its
            					// wday becomes that page's mask. With groups of wday 31 and 96,
            					// mBits[0]=31 and mBits[1]=96, and their entries go to pages 0 and
            					// 1.
            					mBits[index]=wdayMap;
            					index++;

            					ArrayList<HashMap<String, Object>> gList = (ArrayList<HashMap<String, Object>>)show.get("list");
                				// 5. insert.. the block.
            					for(HashMap<String, Object>fk : gList)
                				{
            						Integer.parseInt(fk.get("scidx").toString());
                					// Values are parsed from their string form, so a field works
                					// whether it arrives as an integer type or as a digit string.
                					int grHour = Integer.parseInt(fk.get("hour").toString());
                					int grMin = Integer.parseInt(fk.get("min").toString());
                					boolean isOn =  Boolean.parseBoolean(fk.get("on").toString());
                					int grTemp = Integer.parseInt(fk.get("intval").toString());

                					// 6. insert block item.
                					ElementSchedule mAdd = new ElementSchedule();
                					// The entry's category is its group's mask, the same tagging
                					// onActivityResult uses, so insert_list can regroup it on
                					// save.
                					mAdd.setCategory(mBits[index-1]);
                					mAdd.setHour(grHour);
                					mAdd.setMin(grMin);
                					mAdd.setSwitch(isOn);
                					mAdd.setInterval(grTemp);

                					mListArray[index-1].add(mAdd);
                				}
            				}
        				}
        			}
        		}

    			// Sort the lists of every page.
    			for(int xx=0;xx<_maxpage;xx++)
    			{
        			// For the view..
        			Collections.sort(mListArray[xx], new Comparator<ElementSchedule>() {
        		          @Override
        		          public int compare(ElementSchedule  entity1, ElementSchedule  entity2) {
        					   return entity1.compareTo(entity2);
        		           }
        			  });
    			}
    			// Redraws after every page is sorted, even if no switch matched.
    			updateView(null);
      		} 
        	else if(payload.getCommand().equalsIgnoreCase("getstate"))
        	{
        	}
		} // reply end...
	}
	
	public void onClickBits(View aV)
	{
		int aTab=mTabLayout.getSelectedTab();

		// The clicked view's id picks the weekday. Setting the bit and then flipping it when
		// unchecked leaves the bit equal to the box state: mask 5 with Wednesday (xx=2) unticked
		// gives 5|4=5, then 5^4=1.
		for(int xx=0;xx<mCheckWeek.length;xx++)
		{
			if(aV.getId()==rWeek[xx])
			{
				mBits[aTab] |= (1<<xx);
				if(mCheckWeek[xx].isChecked()==false)
					mBits[aTab] ^= (1<<xx);
			}
		}

		// 중요.. 값 동기화 .
		findModify_(mBits[aTab],aTab);
		// The rows shown are copies: refresh them so they carry the new days and a delete still matches.
		updateView(null);
	}

	// day변경시. 해당 bit을 변경해준다.
	private void findModify_(int aBits_,int aTab_)
	{
		// Every master entry on the page is retagged, so insert_list puts it under the changed
		// wday when the schedule is saved.
		for(ElementSchedule ee : mListArray[aTab_])
		{
			ee.setCategory(aBits_);
		}
	}

	/**
	 * Copies are made through the constructor, so changes to shown rows never reach the master
	 * lists. The data argument only rides along in the message.
	 */
	private void updateView(final ObjectMap data)
	{
		int aTab=mTabLayout.getSelectedTab();
		// refresh..
				// 현재 선택한 탭의 대한 자료구조.
				showingPageArray.clear();// clear the array.
				for(ElementSchedule ee : mListArray[aTab])
				{
					showingPageArray.add(new ElementSchedule(ee.getCategory(),ee.hour, ee.min, ee.temp, ee.isOn));
				}
				Message m = _updateUIHandler.obtainMessage(0, data);
				_updateUIHandler.sendMessage(m);
	}

	/**
	 * Sets the seven checkboxes from the selected tab's mask, bit xx for box xx.
	 */
	public void BitsUpdate() {
		int aTab=mTabLayout.getSelectedTab();
		Log.e(TAG,"Select Tab :" + aTab);
		Log.e(TAG,"Select Tab :" + aTab);
		Log.e(TAG,"Select Tab :" + aTab);
		Log.e(TAG,"Select Tab :" + aTab);
		// setting ..
		for(int xx=0;xx<mCheckWeek.length;xx++)
			mCheckWeek[xx].setChecked((mBits[aTab] & (1<<xx)) != 0);
	}

	/**
	 * Records value under key, then sends a "getschedule" request shaped as {idx: primaryIndex,
	 * switches: [{swidx: subIndex}]} to _user. The reply comes back through onMessage.
	 */
	public <T> void getSchedule(String key, T value, String devType, int primaryIndex, int subIndex) {
		
		// store the this value.
		DeviceMetaEntry entry = settedState.get(key);
		if (entry == null) {
			settedState.put(key, new DeviceMetaEntry<T>(value));
		} else {
			entry.setValue(value);
		}

		HashMap<String, Object> indexMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> switchMap = new HashMap<String, Object>();

        switchMap.put("swidx", subIndex); // switch index를 지정한다.
        
		deviceList.add(switchMap);
		
		indexMap.put("switches", deviceList);// new items.
		indexMap.put("idx", primaryIndex); // id
		
		JsonPayload payload = new JsonPayload();
		payload.setDevType(devType);
		payload.setCommand("getschedule");
		payload.addIndex(indexMap);
		
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
		
		XMPPController.getInstance().sendMessage(_user, packet, null);
	}

	/**
	 * Same request shape as getSchedule, but the switch also carries the groups that
	 * insert_shedule builds from aBits and aList, under the command "setschedule".
	 */
	public <T> void setSchedule(String key, T value, String devType, int primaryIndex, int subIndex, int aBits[], ArrayList<ElementSchedule> aList) {	
		// store the setted value. what is the key[] and value[]
		DeviceMetaEntry entry = settedState.get(key);
		if (entry == null) {
			settedState.put(key, new DeviceMetaEntry<T>(value));
		} else {
			entry.setValue(value);
		}
	
		HashMap<String, Object> indexMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> switchMap = new HashMap<String, Object>();
	
		switchMap.put("swidx", subIndex); // index of switch.

		ArrayList<Object> aRecovery;
		aRecovery = insert_shedule(aBits,aList);
		switchMap.put("schedules", aRecovery);// sche items.
		deviceList.add(switchMap);
		
		indexMap.put("switches", deviceList);// new items.
		indexMap.put("idx", primaryIndex);// id
		
		JsonPayload payload = new JsonPayload();
		payload.setDevType(devType);
		payload.setCommand("setschedule");
		payload.addIndex(indexMap);
		
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
				
		XMPPController.getInstance().sendMessage(_user, packet, null);
	}

	
	// Only schedule on/off
	public <T> void setScheduleEnable(String devType,int swidx, boolean state) {
		HashMap<String, Object> indexMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> switchMap = new HashMap<String, Object>();
	
		switchMap.put("swidx", swidx); // sub_index(swidx) of switch.
		switchMap.put("schedules", state);// schedule enable state.

		deviceList.add(switchMap);
		
		indexMap.put("switches", deviceList);// new items.
		indexMap.put("idx", 1);// only 1.
		
		JsonPayload payload = new JsonPayload();
		payload.setDevType(devType);
		payload.setCommand("setstate");
		payload.addIndex(indexMap);
		
		JsonPacket packet = new JsonPacket();
		packet.setType("request");
		packet.setPayload(payload);
				
		XMPPController.getInstance().sendMessage(_user, packet, null);
	}

	/**
	 * Builds one entry map with the same keys that onMessage reads back from a reply.
	 */
	HashMap<String, Object> insert_sch(int scidx,int hour,int min, int intval, boolean on) {
		HashMap<String, Object> aMake = new HashMap<String, Object>();
		aMake.put("scidx", scidx);
		aMake.put("hour",hour);
		aMake.put("min", min);
		aMake.put("on",on);
		aMake.put("intval", intval);
		return aMake;
	}

	/**
	 * Keeps only entries whose category equals aBit, numbering them from 1 in list order. For
	 * categories [3,3,96] and aBit 3, it yields two maps with scidx 1 and 2.
	 */
	ArrayList<Object> insert_list(ArrayList<ElementSchedule> aList, int aBit)
	{
		ArrayList<Object> bList = new ArrayList<Object>();
		int scidx = 1;
		for(ElementSchedule yy : aList)
		{
			if(yy.category==aBit)
			{
				Log.e(TAG, "insert  : mbit " + aBit);
				bList.add(insert_sch(scidx++, yy.hour, yy.min, yy.temp, yy.isOn));	
			}
			else
			{
				Log.e(TAG, "not match.." );
			}
		}

		return bList;
	}

	/**
	 * Each non-zero mask among the first ten becomes a group, and gridx counts only those groups.
	 * For masks [31,0,96], it yields gridx 1 with wday 31 and gridx 2 with wday 96.
	 */
	ArrayList<Object> insert_shedule(int[] aBits, ArrayList<ElementSchedule> aList)
	{
		ArrayList<Object> groups = new ArrayList<Object>();

		int ncount = 0;
		for(int yy=0;yy<10;yy++)
		{ 
			if(aBits[yy]!=0)
			{
				++ncount;
				HashMap<String, Object> group = new HashMap<String, Object>();
				group.put("gridx", ncount);
				group.put("wday", aBits[yy]);
				group.put("list", insert_list(aList, aBits[yy]));
				groups.add(group);

			}
		}

		return groups;
	}
}
