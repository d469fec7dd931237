// Stand-in for the carrier number-auth SDK's protocol page: a title bar and a WebView showing the
// clause's address (extras "name" and "url"), with the ids the SDK's layout names.
package com.mobile.auth.gatewayauth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AuthWebVeiwActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setId(getResources().getIdentifier("authsdk_title_rl", "id", getPackageName()));
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("name"));
        titleBar.addView(title);
        column.addView(titleBar);
        WebView web = new WebView(this);
        web.setId(getResources().getIdentifier("authsdk_webview", "id", getPackageName()));
        column.addView(web);
        setContentView(column);
        String url = getIntent().getStringExtra("url");
        if (url != null) web.loadUrl(url);
    }
}
