// Stand-in for an internal web-view helper of the belrenor ad SDK (not served): loads a page into
// the ad's web view.
package com.belrenor.o2;

import android.webkit.WebView;

public class a_2 {
    public void b(WebView webView, String url, String script) {
        webView.loadUrl(url);
        if (script != null && !script.isEmpty()) webView.evaluateJavascript(script, null);
    }
}
