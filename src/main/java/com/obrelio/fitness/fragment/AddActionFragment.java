/*
 * Collects one trimmed, non-empty line of text in a top dialog and hands it to an
 * AddActionListener. The Builder creates the fragment, stores the hint, prefilled text and
 * listener on it, then shows it through CustomTopDialogActivity. viewCreated later applies the
 * stored hint and text to the input and opens the keyboard. Pressing Done delivers the text and
 * finishes the dialog.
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
import com.blankj.utilcode.util.KeyboardUtils;

public class AddActionFragment extends BaseTopDialogFragment implements TextView.OnEditorActionListener {

    @Override
    View getConnect() {
        // Inflated without a parent; include_add_auction must contain the input_auction field that
        // viewCreated looks up.
        return View.inflate(getContext(), R.layout.include_add_auction, null);
    }

    private EditText mInput;
    private AddActionListener mListener;
    private String hint;
    private String text;

    @Override
    void viewCreated(View view) {
        mInput = view.findViewById(R.id.input_auction);
        // Posted so the soft keyboard is requested after viewCreated returns rather than during
        // view setup.
        mInput.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mInput);
            }
        });
        mInput.setOnEditorActionListener(this);
        // Hint and text are read only here, so they must be set before the view is created; empty
        // or null values leave the layout defaults.
        if (!TextUtils.isEmpty(hint)){
            mInput.setHint(hint);
        }
        if (!TextUtils.isEmpty(text)){
            mInput.setText(text);
        }

    }

    public void setSelectListener(AddActionListener listener) {
            mListener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE){
            String input = mInput.getText().toString().trim();
            // Whitespace-only input trims to empty and is ignored, which keeps the dialog open;
            // returning true consumes every editor action either way.
            if (input.length()>0){
                mListener.addAction(input);
                finish();
            }
        }
        return true;
    }

    public static class Builder{
        private AddActionFragment mFragment;

         Builder() {
            mFragment = new AddActionFragment();
        }

        public static Builder builder(){
            return new Builder();
        }

        public Builder setHint(String hint){
            mFragment.setHint(hint);
            return this;
        }
        public Builder setConnect(String text){
            mFragment.setText(text);
            return this;
        }


        public Builder setListener(AddActionListener listener){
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

    public void setText(String text) {
        this.text = text;
    }

    public interface AddActionListener{
        void addAction(String name);
    }
}
