package com.pritetia.cncprogrammingexamples;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one topic page: the bundled asset or the online page named by the "file_path" extra.
 */
public class Webview_Activity extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("file_path"));
    }
}
