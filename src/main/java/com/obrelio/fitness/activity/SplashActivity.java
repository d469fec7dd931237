/*
 * Entry screen that waits 200 ms and then routes by stored state. Without the SHOW_ARGUMENT flag
 * it opens ArgumentActivity; otherwise it opens login when no user token is stored, or
 * MainActivity when one is. It finishes itself in every branch, so Back never returns here.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrelio.fitness.util.SPUtils;
import com.obrelio.fitness.util.UserStore;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start();
    }

    private void start() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SPUtils.getInstance().getBoolean("SHOW_ARGUMENT")) {
                    // isEmpty treats both a null and an empty token as not logged in.
                    if (TextUtils.isEmpty(UserStore.getUserToken())) {
                        startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), ArgumentActivity.class));
                }
                finish();
            }
        }, 200);


    }
}
