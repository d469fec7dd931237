/*
 * Shows MainMinePlanFragment alone in the R.id.body container, with dark status-bar icons.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.MainMinePlanFragment;
import com.obrelio.fitness.util.MyFragmentManager;
import com.githang.statusbar.StatusBarCompat;

public class MinePlanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_plan);
        initView();
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        // show(0) displays the first and only fragment added to the manager.
        new MyFragmentManager(getSupportFragmentManager(), R.id.body).add(new MainMinePlanFragment()).show(0);
    }
}
