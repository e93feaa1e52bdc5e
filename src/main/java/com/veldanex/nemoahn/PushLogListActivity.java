/*
 * Paged list of push log entries fetched from the server. onCreate builds the list and its adapter
 * over _listItems and calls loadData for the first page. A scroll listener calls loadData again
 * each time scrolling stops at the bottom. loadData runs the request on a worker thread and hands
 * the result to a main-thread Handler, which appends the rows and refreshes the adapter. The
 * _loading flag keeps one request in flight at a time, and tapping a row fetches its board detail
 * and opens its CONTENT as a URI.
 */
package com.veldanex.nemoahn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanex.nemoahn.component.StyledTextView;
import com.veldanex.nemoahn.control.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PushLogListActivity extends SuperActivity implements AdapterView.OnItemClickListener {

	private static String TAG = PushLogListActivity.class.getSimpleName();

	/**
	 * Read by the adapter and loadData and appended to only in handleMessage on the main thread,
	 * so the adapter always sees a complete list.
	 */
	public 	ArrayList<HashMap<String, Object>> 	_listItems;
	private ListView							_listView;

	/**
	 * Sent as "JID" with every page request; subclasses set it before onCreate.
	 */
	public String	JabberID;
	public int		typeId;
	/**
	 * Recomputed on every onScroll and true while the last row is visible.
	 */
	public  boolean scrollBottomFlag = false;
	private boolean _loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_list_activity);

		StyledTextView titleTextView = (StyledTextView) findViewById(R.id.titleTextView);
		titleTextView.setText(getResources().getText(R.string.pushlog_title));

		// プッシュログ取得
		_listItems = new ArrayList<HashMap<String, Object>>();
		_listView = (ListView) findViewById(R.id.listView);
		_listView.setAdapter(new NoticeAdapter());
		_listView.setOnItemClickListener(this);
		_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: with 20 rows, the first visible row at 14 and 6 rows visible, 14 + 6 >=
				// 20, so the flag is set. An empty list never sets it, so no paging fires before
				// the first load adds rows.
				scrollBottomFlag = totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount;
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading only on IDLE means a fling triggers one load after it settles, not one
				// on every scroll callback.
				if (scrollState == SCROLL_STATE_IDLE && scrollBottomFlag) {
					loadData();
				}
			}
		});

		// load the first page of push logs
		loadData();
	}

	public void onBack(View view)
	{
		finish();
	}

	private void loadData()
	{
		// Stops a second request when the bottom is reached again before the previous page
		// returns. The flag is reset only in handleMessage, so every path of the worker must send
		// a message.
		if (_loading) return;
		_loading = true;
		// The current row count is the offset of the next page; for example, after two full pages
		// of 20 rows, FROM is 40.
		final int from = _listItems.size();
		// receives the loaded push log list
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				_loading = false;
				// what is -1 for a missing response or a negative result, and 0 for success with
				// the list in obj.
				if (msg.what >= 0) {
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) msg.obj;
					// An empty page adds nothing and skips the refresh, and the next scroll to the
					// bottom asks for the same offset again.
					if (list.size() > 0) {
						_listItems.addAll(list);

						BaseAdapter baseAdapter = (BaseAdapter) _listView.getAdapter();
						baseAdapter.notifyDataSetChanged();
					}
				}
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				JsonParser jsonParser = new JsonParser();

				// build parameters
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("JID", JabberID));
				params.add(new BasicNameValuePair("FROM", Integer.toString(from)));
				// Each request asks for a fixed page of 20 rows.
				params.add(new BasicNameValuePair("COUNT", "20"));

				// https request
				String url = "https://api.example:8082/app/api/device/pushlog/getall";
				HashMap<String, Object> results = jsonParser.getJsonResponse(url, params, "GET", PushLogListActivity.this);
				if (results == null) {
					Log.d(TAG, "getJsonResponse is null");
					handler.sendEmptyMessage(-1);
				} else {
					int ret = Integer.parseInt(results.get("result").toString());
					if (ret < 0) {
						// Operation was failed.
						Log.d(TAG, "Server errmsg :" + results.get("errmsg"));
						handler.sendEmptyMessage(-1);
					} else {
						// To view the list
						Message msg = handler.obtainMessage(0, results.get("list"));
						handler.sendMessage(msg);
					}
				}
			}
		};

		thread.start();
	}

	private class NoticeAdapter extends BaseAdapter {

		private class ViewHolder {
			TextView    msgTextView;
			TextView	dateTextView;
		}

		@Override
		public int getCount() {
			return _listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return _listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick locates rows by position, not by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;

			// Recycled rows reuse the ViewHolder kept in their tag, which avoids inflating and
			// calling findViewById again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.push_list_cell, null);

				viewHolder.msgTextView = (TextView) view.findViewById(R.id.msgTextView);
				viewHolder.dateTextView = (TextView) view.findViewById(R.id.dateTextView);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, Object> item = _listItems.get(position);
			// Each row must carry MSG, FROM_TYPE, FROM_JID, DEVID, MSG_TYPE and CREATE_TIME,
			// because each value is read with toString or parsed.
			String msg = item.get("MSG").toString();
			String fromType = item.get("FROM_TYPE").toString();
			String dateString;
			String fromJID = item.get("FROM_JID").toString();
			String dev_id = item.get("DEVID").toString();
			Integer msgType = Integer.parseInt(item.get("MSG_TYPE").toString());

			Long createTime = Long.parseLong(item.get("CREATE_TIME").toString());
			// CREATE_TIME arrives in seconds; for example 1500 becomes 1500000 ms before it is
			// formatted.
			createTime *= 1000;	//milli-seconds
			// The pattern "h:mmaa" gives a 12-hour clock with an AM/PM marker.
			dateString = DateFormat.format("yyyy/MM/dd h:mmaa", createTime).toString();

			viewHolder.msgTextView.setText(msg);
			viewHolder.dateTextView.setText(dateString);

			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is read on the main thread before the worker starts, so later changes to the
		// list cannot change which entry is fetched.
		HashMap<String, Object> item = _listItems.get(position);

		Thread thread = new Thread() {
			@Override
			public void run() {
				JsonParser jsonParser = new JsonParser();

				// build parameters
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("ID", item.get("ID").toString()));

				// https request
				String url = "https://api.example:8082/app/api/board/detail";
				HashMap<String, Object> results = jsonParser.getJsonResponse(url, params, "GET", PushLogListActivity.this);
				if (results == null) {
					// The server is not responding.
					Log.d(TAG, "Server result is null");
					return;
				}
				int ret = Integer.parseInt(results.get("result").toString());
				if (ret < 0) {
					// Operation was failed.
					Log.d(TAG, "Server errmsg :" + results.get("errmsg"));
					return;
				}

				@SuppressWarnings("unchecked")
				HashMap<String, Object> object = (HashMap<String, Object>) results.get("object");

				// CONTENT is parsed as a URI and handed to whichever app handles ACTION_VIEW for
				// it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.get("CONTENT").toString()));
				startActivity(intent);
			}
		};
		thread.start();
	}

}
