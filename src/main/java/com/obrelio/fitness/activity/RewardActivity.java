/*
 * Reward screen that slides up from the bottom, opens a payment-method dialog for either of two
 * images, and links to the about screen. Both ways out, the Back handler and the system back
 * button, swap in the slide-down exit animation after the base handling.
 */
package com.obrelio.fitness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrelio.fitness.R;
import com.obrelio.fitness.dialog.PayMethodDialog;
import com.githang.statusbar.StatusBarCompat;

/**
 * 打赏
 */

public class RewardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default opening transition with a slide-in from the bottom paired with a
        // static exit for the screen underneath.
        overridePendingTransition(R.anim.dialog_bottom_in, R.anim.dialog_no_anim);
        setContentView(R.layout.activity_give_reward);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
    }

    /**
     * Public with a single View parameter, which is the shape Android requires for android:onClick
     * handlers named in a layout; weChat and aboutUs follow the same shape.
     */
    public void aLi(View view) {
        new PayMethodDialog(getContext()).setResource(R.drawable.ali_pay).show();
    }

    public void weChat(View view) {
        new PayMethodDialog(getContext()).setResource(R.drawable.weixin_pay).show();
    }

    public void aboutUs(View v) {
        //关于软件
        Intent intent = new Intent(getContext(), AboutUsActivity.class);
        startActivity(intent);
    }

    @Override
    public void Back(View v) {
        super.Back(v);
        // This comes right after the base call so the slide-down replaces the default closing
        // animation; onBackPressed applies the same pair.
        overridePendingTransition(R.anim.dialog_no_anim, R.anim.dialog_bottom_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.dialog_no_anim, R.anim.dialog_bottom_out);
    }
}
