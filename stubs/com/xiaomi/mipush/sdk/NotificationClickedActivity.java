// Stand-in for MiPush's transparent activity that a tapped notification opens; it finishes itself.
package com.xiaomi.mipush.sdk;

import android.app.Activity;
import android.os.Bundle;

public class NotificationClickedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
