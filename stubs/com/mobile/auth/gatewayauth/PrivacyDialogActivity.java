// Stand-in for the carrier number-auth SDK's privacy alert: title, the clauses and the agree
// button from the UI settings. Agreeing checks the auth page's box and, when the settings ask for
// it, logs in at once.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivacyDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.current();
        helper.pages.add(this);
        AuthUIConfig ui = helper.uiConfig;
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(ui.getString("PrivacyAlertTitleContent", ""));
        column.addView(title);
        TextView content = new TextView(this);
        Object[] one = (Object[]) ui.get("AppPrivacyOne");
        Object[] two = (Object[]) ui.get("AppPrivacyTwo");
        content.setText(ui.getString("PrivacyBefore", "") + (one != null ? one[0] : "") + (two != null ? two[0] : ""));
        column.addView(content);
        Button agree = new Button(this);
        agree.setText(ui.getString("PrivacyAlertBtnContent", "同意"));
        agree.setOnClickListener(v -> {
            finish();
            for (Activity page : helper.pages) {
                if (page instanceof LoginAuthActivity) {
                    ((LoginAuthActivity) page).agreed(helper.uiConfig.getBoolean("PrivacyAlertIsNeedAutoLogin", false));
                    break;
                }
            }
        });
        column.addView(agree);
        setContentView(column);
    }

    @Override
    protected void onDestroy() {
        PhoneNumberAuthHelper.current().pages.remove(this);
        super.onDestroy();
    }
}
