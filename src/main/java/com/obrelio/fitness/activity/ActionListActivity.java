/*
 * Hosts the action library on a screen with a light status bar. It builds a MyFragmentManager over
 * the body container, adds one ActionLibraryFragment and shows index 0, which is the only fragment
 * added.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.ActionLibraryFragment;
import com.obrelio.fitness.util.MyFragmentManager;
import com.githang.statusbar.StatusBarCompat;

public class ActionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list);
        initView();
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);

        MyFragmentManager myFragmentManager = new MyFragmentManager(getSupportFragmentManager(), R.id.body);
        myFragmentManager.add(new ActionLibraryFragment()).show(0);
    }
}
