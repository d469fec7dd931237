/*
 * Activity that, on creation, builds a single-input dialog through the SingleInputFactory builder
 * and then creates it with the support fragment manager. The dialog gets a title, a hint and a
 * 30-character limit. TestModel supplies the suggestions, TestAdapter renders them, and listeners
 * are attached for completion and rationale.
 */
package com.obrelio.fitness.fragment.dialog.singleinput.demo;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.fragment.dialog.singleinput.ICompleteListener;
import com.obrelio.fitness.fragment.dialog.singleinput.IRationale;
import com.obrelio.fitness.fragment.dialog.singleinput.IRationaleListener;
import com.obrelio.fitness.fragment.dialog.singleinput.SingleInputFactory;
import com.obrelio.fitness.fragment.dialog.singleinput.SuggestBaseModel;

public class Test extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every setter is chained on the one factory instance, and create() comes last, after all
        // settings are applied.
        SingleInputFactory.newInstance()
                .setTitle("测试文本输入框")
                .setHint("请输入文本")
                .setMaxLength(30)
                .setDataResource(TestModel.class)
                .setAdapter(new TestAdapter(this))
                .setCompleteListener(new ICompleteListener() {
                    @Override
                    public void onComplete(SuggestBaseModel result) {

                    }
                })
                .setRationaleListener(new IRationaleListener() {
                    @Override
                    public void onRationale(SuggestBaseModel result, IRationale rationale) {
                        // The rationale is resumed at once, with no condition, for every result.
                        rationale.resume();
                    }
                })
                .create(getSupportFragmentManager());
    }
}
