/*
 * Shows the user agreement with a tappable privacy-policy link and buttons to agree or disagree.
 * Agreeing stores the SHOW_ARGUMENT flag as true in SPUtils. It then opens the login screen if no
 * user token is saved, or the main screen otherwise, and closes this one. Disagreeing only closes
 * the screen.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.util.SpannableStringUtils;
import com.obrelio.fitness.util.UserStore;
import com.githang.statusbar.StatusBarCompat;

public class ArgumentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_argument);
        initView();
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);

        // 高亮 同意文案
        SpannableString spannableString = SpannableStringUtils.getHighLightText(getResources().getString(R.string.argument_info), new SpannableStringUtils.OnSpanClickListener() {
            @Override
            public void onSpanClick(String str) {
                privacyPolicy();
            }
        }, "《隐私条款》");

        TextView argumentInfo = findViewById(R.id.argument_info);
        argumentInfo.setMovementMethod(LinkMovementMethod.getInstance());//必须设置方法可以点击
        argumentInfo.setText(spannableString);

        findViewById(R.id.agree).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // The flag is written before navigating, so it is saved whichever screen opens
                // next.
                SPUtils.getInstance().put("SHOW_ARGUMENT", true);
                // A null or empty token counts as logged out.
                if(TextUtils.isEmpty(UserStore.getUserToken())) { // 没有登录
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }
                finish();
            }
        });
        findViewById(R.id.disagree).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                finish();
            }
        });
    }

    private void privacyPolicy() {
        // Passes the page title and address as the TITLE and URL extras that WebViewActivity
        // receives.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("TITLE", getResources().getString(R.string.privacy_policy));
        intent.putExtra("URL", "http://fitness.example/fitness/api/v1.0/h5/privacy20230418");
        startActivity(intent);
    }
}
