/*
 * Shows a list of board entries fetched from a remote JSON API, and opens a tapped entry's content
 * as a URI in another app. onCreate wires the list view to an adapter that reads the shared
 * _listItems list. loadData then fetches one page on a background thread and hands the parsed list
 * to a main-thread Handler, which appends it and refreshes the adapter. A tap fetches that entry's
 * detail on another thread and starts an ACTION_VIEW intent with its CONTENT field. For either
 * request, a null response or a negative result is only logged.
 */
package com.veldanex.nemoahn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class BoradListActivity extends SuperActivity implements AdapterView.OnItemClickListener {

	private static String TAG = "BoradListActivity";

	private ListView _listView;
	/**
	 * Backs the adapter. Each row is a map keyed by server field names such as TITLE and
	 * REG_DATE_YMD, and the list's size is sent as the FROM offset of the page request.
	 */
	public ArrayList<HashMap<String, Object>> _listItems;
	/**
	 * Sent as the TYPE parameter of the list request. Nothing in this class assigns it, so it
	 * stays 0 unless another class sets it before loadData runs.
	 */
	public int typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.board_list_activity);
		
		StyledTextView titleTextView = (StyledTextView)findViewById(R.id.titleTextView);
		titleTextView.setText(this.getResources().getText(R.string.info_faq));
		
		_listItems = new ArrayList<HashMap<String, Object>>();
		_listView = (ListView)findViewById(R.id.listView);
		// The adapter must be attached before loadData, because the handler later casts
		// _listView.getAdapter() to BaseAdapter to refresh it.
		_listView.setAdapter(new NoticeAdapter());
		_listView.setOnItemClickListener(this);

		loadData();
	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * Renders each map in _listItems as a title and date row, reusing cells through a ViewHolder
	 * kept in the view's tag.
	 */
	private class NoticeAdapter extends BaseAdapter {
		private class ViewHolder {
			TextView titleTextView;
			TextView dateTextView;
		}

		public int getCount() {
			return _listItems.size();
		}

		public Object getItem(int index) {
			return _listItems.get(index);
		}

		/**
		 * Every row reports id 0; onItemClick works from the position index instead.
		 */
		public long getItemId(int index) {
			return 0;
		}

		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Only fresh cells are inflated and have their TextViews looked up. Recycled cells get
			// the cached holder back from the tag, which avoids findViewById on every scroll.
			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflator = (LayoutInflater)BoradListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.notice_list_cell, null);
				holder.titleTextView = (TextView)convertView.findViewById(R.id.titleTextView);
				holder.dateTextView = (TextView)convertView.findViewById(R.id.dateTextView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			HashMap<String, Object> object = _listItems.get(index);
			// Each row map must hold TITLE and REG_DATE_YMD, since toString is called on both
			// values directly.
			holder.titleTextView.setText(object.get("TITLE").toString());
			holder.dateTextView.setText(object.get("REG_DATE_YMD").toString());

			return convertView;
		}
	}

	private void loadData() {
		// Created on the main thread, so handleMessage runs on the UI thread, where the adapter
		// may be updated.
		Handler mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Negative what values are ignored; the worker only ever sends what = 0.
				if (msg.what < 0) {
				} else {
					ArrayList<HashMap<String, Object>> objectList = (ArrayList<HashMap<String, Object>>)msg.obj;
					// An empty page leaves both the list and the adapter untouched.
					if (objectList.size() > 0) {
						_listItems.addAll(objectList);
						((BaseAdapter)_listView.getAdapter()).notifyDataSetChanged();
					}
				}
			}
		};

		Thread worker = new Thread() {
			public void run() {
				JsonParser parser = new JsonParser();
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("TYPE", Integer.toString(typeId)));
				params.add(new BasicNameValuePair("OS", getResources().getString(R.string.param_os_type)));
				// FROM is the current row count, so the request asks for rows after those already
				// loaded. OS and COUNT come from string resources.
				params.add(new BasicNameValuePair("FROM", Integer.toString(_listItems.size())));
				params.add(new BasicNameValuePair("COUNT", getResources().getString(R.string.param_request_count)));

				// This is a blocking network call, which is why it runs on this worker thread
				// rather than the UI thread.
				HashMap<String, Object> response = parser.getJsonResponse(
						"https://api.service.example:8082/app/api/board/list", params, "GET",
						BoradListActivity.this);
				if (response == null) {
					Log.d(TAG, "getJsonResponse is null");
					return;
				}

				// The server's result field decides the outcome. Any negative value is a failure,
				// and only the errmsg field is logged.
				int result = Integer.parseInt(response.get("result").toString());
				if (result < 0) {
					// fail
					Log.d(TAG, "Server errmsg :" + response.get("errmsg"));
					return;
				} else {
					// success
					Message msg = mainHandler.obtainMessage(0, response.get("list"));
					// The list object goes through unchanged as msg.obj and is cast back to a list
					// of maps in handleMessage.
					mainHandler.sendMessage(msg);
				}
			}
		};
		worker.start();
	}

	public void onItemClick(AdapterView<?> parent, View peeked, int index, long e) {
		// Declared final so the worker thread can read the row's ID.
		final HashMap<String, Object> item = _listItems.get(index);

		Thread worker = new Thread() {
			public void run() {
				JsonParser parser = new JsonParser();
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("ID", item.get("ID").toString()));

				HashMap<String, Object> response = parser.getJsonResponse(
						"https://api.service.example:8082/app/api/board/detail", params, "GET",
						BoradListActivity.this);
				if (response == null) {
					Log.d(TAG, "Server result is null");
					return;
				}

				int result = Integer.parseInt(response.get("result").toString());
				if (result < 0) {
					// fail
					Log.d(TAG, "Server errmsg :" + response.get("errmsg"));
					return;
				} else {
					// The detail reply carries the record under "object", and its CONTENT field is
					// parsed as the URI to view.
					HashMap<String, Object> object = (HashMap<String, Object>)response.get("object");
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(object.get("CONTENT").toString()));
					// Hands the URI to whichever app handles ACTION_VIEW for it; this call is made
					// from the worker thread.
					startActivity(i);
				}
			}
		};
		worker.start();
	}
}
