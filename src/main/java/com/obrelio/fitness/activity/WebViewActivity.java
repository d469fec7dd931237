/*
 * Builds its screen from the launching intent alone and keeps no state of its own. A missing TITLE
 * extra leaves the title empty, and a missing URL leaves the page blank.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrelio.fitness.R;

/**
 * Shows a web page: extra "TITLE" in the title bar, extra "URL" in the page.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("TITLE"));
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected boolean showFullScreen() {
        return false;
    }
}
