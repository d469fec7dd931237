/*
 * Hosts an ActionSelectLibraryFragment for picking actions and passes it the caller's selection
 * limit. The complete button copies the fragment's selection into a parcelable list returned with
 * RESULT_OK. The back button finishes without setting a result.
 */
package com.obrelio.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrelio.fitness.R;
import com.obrelio.fitness.fragment.ActionSelectLibraryFragment;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择动作
 */
public class SelectActionActivity extends BaseActivity {

    public static final String SELECT_ACTION_RESULT = "SELECT_ACTION_RESULT";
    public static final String SELECT_MAX = "SELECT_MAX";
    private ActionSelectLibraryFragment mLibraryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_action);
        initView();
    }

    private void initView() {
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        mLibraryFragment = new ActionSelectLibraryFragment();
        // Without a SELECT_MAX extra the limit is Integer.MAX_VALUE. The value is forwarded
        // unchanged under the same key in the fragment's arguments.
        int max = getIntent().getIntExtra(SELECT_MAX, Integer.MAX_VALUE);
        Bundle bundle = new Bundle();
        bundle.putInt(SELECT_MAX, max);
        mLibraryFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.body, mLibraryFragment, SelectActionActivity.class.getSimpleName())
                .commit();

        findViewById(R.id.back).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
        });
        findViewById(R.id.complete).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                List selected = mLibraryFragment.getSelected();
                // The selection is copied into an ArrayList because putParcelableArrayListExtra
                // accepts only that type; with raw types, each element must be Parcelable at
                // runtime for the Intent to be written.
                ArrayList list = new ArrayList<>(selected);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(SELECT_ACTION_RESULT, list);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
