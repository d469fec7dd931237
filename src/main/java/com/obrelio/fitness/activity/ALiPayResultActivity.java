/*
 * Displays the activity_ali_pay_result layout and adds no behaviour beyond what BaseActivity
 * provides.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;

import com.obrelio.fitness.R;

public class ALiPayResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay_result);
    }
}
