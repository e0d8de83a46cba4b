package com.elnerix.axcore;

import app.common.JsonBundle;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;

/**
 * Shows a module's web UI: index.html in the modulePath of the extra data.
 */
public class AxcoreWebUI extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A file URL loads in the WebView only when file access is enabled.
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        String modulePath = (String) new JsonBundle(getIntent().getStringExtra("data")).getOrDefault("", "modulePath");
        webView.loadUrl(Uri.fromFile(new File(modulePath, "index.html")).toString());
    }
}
