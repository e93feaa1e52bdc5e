/*
 * Shows one board entry: the ID extra is sent in a GET request on a worker thread through
 * JsonParser, and on success the entry's CONTENT HTML is posted to mainHandler and loaded into a
 * WebView. configureWebView sets up that WebView before the request starts. Any failure is only
 * logged and leaves the page blank.
 */
package com.veldanex.nemoahn;

import android.content.Intent;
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

import org.apache.http.message.BasicNameValuePair;

public class InfoFaqDetailActivity extends SuperActivity {
	
	private static String TAG = InfoFaqDetailActivity.class.getSimpleName();
	
	private WebView _webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infofaq_detail_activity);

		_webView = (WebView) findViewById(R.id.webView);
        // Configured before loadView, so the settings are in place when content arrives.
        configureWebView(_webView);
        
        Intent intent = getIntent();
        String id = intent.getStringExtra("ID");
        loadView(id);
	}
	// onCreate
	
	public void onBack(View v) {
        finish();
    }
	// onBack

	private void loadView(String contentIdx) {
		// The request runs on its own thread because Android forbids network calls on the main
		// thread.
		new Thread() {
		    public void run() {
		        JsonParser jsonParser = new JsonParser();
		        String url = "https://board.example:8082/service/api/board/detail";
		        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		        params.add(new BasicNameValuePair("ID", contentIdx));
		        
		        HashMap jsonObject = jsonParser.getJsonResponse(url, params, "GET", InfoFaqDetailActivity.this);
		        // A null response leaves the WebView empty; nothing is shown to the user.
		        if (jsonObject == null) {
		        	Log.d(TAG, "Server result is null");
		            return;
		        }
		        
		        // A negative result counts as a server error and errmsg is logged; 0 or above
		        // counts as success.
		        int result = Integer.parseInt(jsonObject.get("result").toString());
		        if (result < 0) {
		        	Log.d(TAG, "Server errmsg :" + jsonObject.get("errmsg"));
		            return;
		        }
		        
		        final HashMap object = (HashMap) jsonObject.get("object");
		        
		        mainHandler.post(new Runnable() {
					@Override
					public void run() {
					    String contentData = object.get("CONTENT").toString();

					    // The HTML is loaded as a data string, so relative links and resources
					    // inside it have no base URL. It is read like a URL, so % and # are escaped to show as text.
					    _webView.loadData(contentData.replace("%", "%25").replace("#", "%23"),"text/html; charset=utf-8", "UTF-8");
					}
		        });
		    }
		}.start();
	}
	
	private void configureWebView(WebView webView) {
		   // The cache is cleared each time the screen opens, so no earlier page is reused.
		   webView.clearCache(true);
		   webView.setVerticalScrollbarOverlay(true);
		   webView.setHorizontalScrollbarOverlay(true);

		   //WebViewClient 지정
		   webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				    return super.shouldOverrideKeyEvent(view, event);
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
				    return false; // WebView가 Url을 직접 처리
				}
				
		   });
		   
		   //WebChromeClient 지정
		   webView.setWebChromeClient(new WebChromeClient());
		   
		   WebSettings set = webView.getSettings();
		   // Passwords and form data are not saved, while JavaScript, automatic window opening and
		   // DOM storage are enabled for the loaded HTML.
		   set.setSavePassword(false);
		   set.setSaveFormData(false);
		   set.setJavaScriptEnabled(true);
		   set.setJavaScriptCanOpenWindowsAutomatically(true);
		   set.setSupportZoom(true);
		   set.setDomStorageEnabled(true);
		   set.setLoadWithOverviewMode(true);
	}
	// configureWebView
}
