/*
 * Lets the user type a new body part name in a top dialog and returns it as a FitnessBodyName
 * through a SelectBodyDialogFragment.SelectBodyListener. It reuses the single-input layout of the
 * action dialog. The Builder stores a hint and listener before showing the dialog via
 * CustomTopDialogActivity, and viewCreated applies the hint and opens the keyboard. Done builds
 * the name object and finishes.
 */
package com.obrelio.fitness.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.CustomTopDialogActivity;
import com.obrelio.fitness.base.FitnessBodyName;
import com.obrelio.fitness.fragment.dialog.SelectBodyDialogFragment;
import com.blankj.utilcode.util.KeyboardUtils;

public class EditBodyFragment extends BaseTopDialogFragment implements TextView.OnEditorActionListener {

    @Override
    View getConnect() {
        return View.inflate(getContext(), R.layout.include_add_auction, null);
    }

    private EditText mInput;
    private SelectBodyDialogFragment.SelectBodyListener mListener;
    private String hint;

    @Override
    void viewCreated(View view) {
        mInput = findViewById(R.id.input_auction);
        // Posted so the keyboard request runs after viewCreated returns.
        mInput.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mInput);
            }
        });
        mInput.setOnEditorActionListener(this);
        // The hint is applied only here, so setHint after view creation has no visible effect;
        // this dialog has no prefilled text.
        if (!TextUtils.isEmpty(hint)){
            mInput.setHint(hint);
        }

    }

    public void setSelectListener(SelectBodyDialogFragment.SelectBodyListener listener) {
            mListener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE){
            String input = mInput.getText().toString().trim();

            if (input.length()>0){
                FitnessBodyName fitnessBodyName = new FitnessBodyName();
                fitnessBodyName.setBodyName(input);
                // Every name typed here carries id 0L; only the trimmed name comes from the input.
                fitnessBodyName.setId(0L);
                // A body list restored after recreation passes no listener; the name then only
                // closes the dialog.
                if (mListener != null) mListener.onSelect(fitnessBodyName);
                finish();
            }
        }
        // Returning true consumes every editor action, including Done pressed on blank input,
        // which leaves the dialog open.
        return true;
    }

    public static class Builder{
        private EditBodyFragment mFragment;

         Builder() {
            mFragment = new EditBodyFragment();
        }

        public static Builder builder(){
            return new Builder();
        }

        public Builder setHint(String hint){
            mFragment.setHint(hint);
            return this;
        }

        public Builder setListener(SelectBodyDialogFragment.SelectBodyListener listener){
            mFragment.setSelectListener(listener);
            return this;
        }
        public void show(Context context){
            CustomTopDialogActivity.showDialog(mFragment,context);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }



}
