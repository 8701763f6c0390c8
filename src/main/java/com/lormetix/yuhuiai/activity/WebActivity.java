/*
 * Shows a web page under a title bar, both taken from intent extras, with a back button that
 * closes the screen.
 */
package com.lormetix.yuhuiai.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormetix.yuhuiai.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView title = findViewById(R.id.title_tv);
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.image_edit_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView2);
        // JavaScript and DOM storage are turned on for pages that need scripts or localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
