/*
 * Shows a fixed layout and adds no behaviour beyond what BaseActivity provides.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;

import com.obrelio.fitness.R;

public class SplitPlaceholderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_place_holder);
    }
}
