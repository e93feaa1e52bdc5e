/*
 * Shows one notice's HTML content in a WebView. onCreate configures the WebView, then passes the
 * "ID" extra to loadView. loadView fetches the notice detail from the server on a background
 * thread and posts the rendering back to the main thread through mainHandler, which is inherited
 * from SuperActivity. If the server gives no response or a negative "result", the code only logs
 * it, so the page stays blank.
 */
package com.veldanex.nemoahn;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldanex.nemoahn.control.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeDetailActivity extends SuperActivity {

	private static String TAG = "NoticeActivity";

	private WebView				_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail_activity);

		_webView = (WebView) findViewById(R.id.webView);
		// The WebView is configured before loadView starts, because the background fetch may
		// finish and call loadData at any moment after that.
		configureWebView(_webView);

		// This is null if the launching intent carries no "ID"; the value is sent to the server
		// unchanged.
		String contentIdx = getIntent().getStringExtra("ID");
		loadView(contentIdx);
	}

	public void onBack(View view)
	{
		finish();;
	}

	private void loadView(final String contentIdx)
	{
		Thread thread = new Thread() {
			@Override
			public void run() {
				JsonParser jsonParser = new JsonParser();

				// build parameters
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("ID", contentIdx));

				// https request
				String url = "https://api.example:8082/app/api/board/detail";
				// A null return means the server did not answer. Otherwise the map holds "result",
				// plus "errmsg" on failure or "object" on success.
				HashMap<String, Object> results = jsonParser.getJsonResponse(url, params, "GET", NoticeDetailActivity.this);
				if (results == null) {
					// The server is not responding.
					Log.d(TAG, "Server result is null");
					return;
				}
				// A missing or non-numeric "result" makes this line throw on the worker thread.
				int ret = Integer.parseInt(results.get("result").toString());
				if (ret < 0) {
					// Operation was failed.
					Log.d(TAG, "Server errmsg :" + results.get("errmsg"));
					return;
				}

				@SuppressWarnings("unchecked")
				HashMap<String, Object> object = (HashMap<String, Object>) results.get("object");
				// Views may only be touched on the main thread, so the load is posted there
				// instead of being done here.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The data is read like a URL, so % and # are escaped to show as text.
						_webView.loadData(object.get("CONTENT").toString().replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "UTF-8");
					}
				});
			}
		};
		thread.start();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView) {
		// Drops cached resources so content from earlier notices is not reused.
		webView.clearCache(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.setHorizontalScrollbarOverlay(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView open clicked links itself instead of handing
				// them to another app.
				return false;
			}
		});

		webView.setWebChromeClient(new WebChromeClient());

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// JavaScript, pop-up windows and DOM storage are switched on so the notice HTML can run
		// its own scripts.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);

	}
}
