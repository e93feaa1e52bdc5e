/*
 * Shows one manual entry in a WebView. onCreate first prepares the view with configureWebView,
 * then calls loadView with the ID extra from the launching intent. loadView fetches the entry on a
 * background thread and posts the returned HTML back through mainHandler for display. When no
 * response arrives or the result code is negative, the failure is only logged and the page stays
 * blank.
 */
package com.veldanex.nemoahn;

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

public class InfoManualDetailActivity extends SuperActivity {

    private static String TAG = "InfoManualDetailActivity";
    /**
     * Assigned once in onCreate and read later by the posted Runnable, so it must be set before
     * loadView starts.
     */
    private WebView _webView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.infomanual_detail_activity);

        _webView = (WebView)this.findViewById(R.id.webView);
        configureWebView(_webView);

        // If the ID extra is missing, this passes null, and null is still sent as the query value.
        loadView(this.getIntent().getStringExtra("ID"));
    }


    public void onBack(View v) {
        finish();
    }

    private void loadView(final String contentIdx) {

        new Thread() {
            public void run() {

                JsonParser jParser = new JsonParser();
                ArrayList<BasicNameValuePair> queryParams;
                queryParams = new ArrayList<BasicNameValuePair>();
                queryParams.add(new BasicNameValuePair("ID", contentIdx));

                // The request runs inside the new Thread, so the UI thread is not held up while it
                // waits.
                HashMap<String, Object> resultMap = jParser.getJsonResponse("https://service.example:8082/app/api/board/detail", queryParams, "GET", InfoManualDetailActivity.this);

                if(resultMap == null) {
                    /// Server result is null
                    Log.d(TAG, "Server result is null");
                } else {
                    // A negative result, such as -1, is treated as a server error and only logged;
                    // zero or any positive value goes on to display the object's CONTENT.
                    if(Integer.parseInt(resultMap.get("result").toString()) < 0) {
                        /// Server error
                        Log.d(TAG, "Server errmsg :" + resultMap.get("errmsg"));
                    } else {
                        /// Display contents
                        final HashMap<String, Object> object = (HashMap<String, Object>)resultMap.get("object");
                        // WebView methods must be called on the UI thread, so the load is handed
                        // to mainHandler instead of running on this worker.
                        mainHandler.post(new Runnable() {

                            // % is replaced before #, so the %23 written for # is not escaped a
                            // second time; for example, "50% #1" becomes "50%25 %231".
                            @Override
                            public void run() {
                                // The data is read like a URL, so % and # are escaped to show as text.
                                _webView.loadData(object.get("CONTENT").toString().replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "UTF-8");
                            }
                        });
                    }
                }
            }
        }.start();
    }

    private void configureWebView(WebView webView) {
        WebSettings settings;

        // Passing true also removes cached disk files, so content from an earlier load is not
        // reused.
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
                // Returning false keeps clicked links inside this WebView instead of handing them
                // to another app.
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient(){});

        settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // JavaScript and DOM storage are turned on so scripts inside the loaded CONTENT can run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);

    }

}
