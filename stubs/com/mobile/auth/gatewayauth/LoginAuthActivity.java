// Stand-in for the carrier number-auth SDK's auth page: the masked number, the login button, the
// privacy check box and clause, the app's registered layout and views. Back reports 700000; the
// login button reports 700002 and then logs in when the box is checked, or opens the privacy alert
// (PrivacyDialogActivity) when the settings ask for it.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;

public class LoginAuthActivity extends Activity {
    PhoneNumberAuthHelper helper;
    CheckBox privacyBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.current();
        helper.pages.add(this);
        AuthUIConfig ui = helper.uiConfig;
        Object[] actIn = (Object[]) ui.get("AuthPageActIn");
        if (actIn != null) {
            overridePendingTransition(getResources().getIdentifier((String) actIn[0], "anim", getPackageName()),
                    getResources().getIdentifier((String) actIn[1], "anim", getPackageName()));
        }
        if (ui.get("DialogHeight") instanceof Integer) {
            getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round((Integer) ui.get("DialogHeight") * getResources().getDisplayMetrics().density));
            if (ui.getBoolean("DialogBottom", false)) getWindow().setGravity(android.view.Gravity.BOTTOM);
        }
        FrameLayout root = new FrameLayout(this);
        int bg = getResources().getIdentifier(ui.getString("PageBackgroundPath", ""), "drawable", getPackageName());
        if (bg != 0) root.setBackgroundResource(bg);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(this);
        // This stub always shows the fixed MASKED_NUMBER, whatever SIM the device holds, whereas
        // the SDK's auth page shows the masked number the carrier returned for that device's own
        // SIM.
        number.setText(PhoneNumberAuthHelper.MASKED_NUMBER);
        column.addView(number);
        if (!ui.getBoolean("SloganHidden", false)) {
            TextView slogan = new TextView(this);
            slogan.setText(ui.getString("SloganText", "认证服务由运营商提供"));
            column.addView(slogan);
        }
        Button login = new Button(this);
        login.setText(ui.getString("LogBtnText", "本机号码一键登录"));
        login.setOnClickListener(v -> onLoginClick());
        column.addView(login);
        privacyBox = new CheckBox(this);
        privacyBox.setChecked(ui.getBoolean("PrivacyState", false));
        privacyBox.setOnClickListener(v -> helper.click("700003", this, "{\"isChecked\":" + privacyBox.isChecked() + "}"));
        if (helper.expandCheckedScope) privacyBox.setMinimumHeight(Math.round(48 * getResources().getDisplayMetrics().density));
        column.addView(privacyBox);
        TextView clause = new TextView(this);
        Object[] one = (Object[]) ui.get("AppPrivacyOne");
        Object[] two = (Object[]) ui.get("AppPrivacyTwo");
        clause.setText(ui.getString("PrivacyBefore", "") + (one != null ? one[0] : "") + (two != null ? two[0] : ""));
        if (one != null) {
            final String name = (String) one[0];
            final String url = (String) one[1];
            clause.setOnClickListener(v -> {
                helper.click("700004", this, null);
                startActivity(new Intent(this, AuthWebVeiwActivity.class).putExtra("name", name).putExtra("url", url));
            });
        }
        if (ui.get("ProtocolGravity") instanceof Integer) clause.setGravity((Integer) ui.get("ProtocolGravity"));
        column.addView(clause);
        root.addView(column);

        AuthRegisterXmlConfig xml = helper.xmlConfig;
        if (xml != null) {
            View layer = LayoutInflater.from(this).inflate(xml.layoutId, root, false);
            root.addView(layer);
            if (xml.delegate != null) xml.delegate.onViewCreatedInternal(layer);
        }
        for (final AuthRegisterViewConfig config : helper.viewConfigs.values()) {
            if (config.view == null) continue;
            // The container takes every touch of the view, so the registered handler gets the click.
            FrameLayout holder = new FrameLayout(this) {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    return true;
                }
            };
            if (config.view.getParent() instanceof ViewGroup) ((ViewGroup) config.view.getParent()).removeView(config.view);
            // The container takes the view's place (its layout params); the view fills it.
            holder.setLayoutParams(config.view.getLayoutParams() != null ? config.view.getLayoutParams()
                : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder.addView(config.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder.setOnClickListener(v -> {
                if (config.customInterface != null) config.customInterface.onClick(this);
            });
            root.addView(holder);
        }
        setContentView(root);
        helper.pageShown();
    }

    void onLoginClick() {
        helper.click("700002", this, "{\"isChecked\":" + privacyBox.isChecked() + "}");
        if (privacyBox.isChecked()) {
            helper.login();
        } else if (helper.uiConfig.getBoolean("PrivacyAlertIsNeedShow", false)) {
            startActivity(new Intent(this, PrivacyDialogActivity.class));
        }
    }

    /** The privacy alert was agreed to. */
    void agreed(boolean autoLogin) {
        privacyBox.setChecked(true);
        if (autoLogin) helper.login();
    }

    @Override
    public void onBackPressed() {
        helper.back(this);
    }

    @Override
    protected void onDestroy() {
        helper.pages.remove(this);
        super.onDestroy();
    }
}
