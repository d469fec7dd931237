/*
 * Asks for a weight and a repetition count in a top dialog and reports them as a double and an int
 * through AddCountListener. The Builder creates the fragment, attaches the listener and shows it
 * via CustomTopDialogActivity. viewCreated wires both fields to the same editor-action handler and
 * opens the keyboard on the count field. Done on either field validates both values and finishes
 * the dialog.
 */
package com.obrelio.fitness.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.activity.CustomTopDialogActivity;
import com.blankj.utilcode.util.KeyboardUtils;

public class AddCountFragment extends BaseTopDialogFragment implements TextView.OnEditorActionListener {

    @Override
    View getConnect() {
        return View.inflate(getContext(), R.layout.include_add_count, null);
    }

    private EditText mInputWidget;
    private EditText mInputCount;
    private AddCountListener mListener;


    @Override
    void viewCreated(View view) {
        mInputWidget = findViewById(R.id.input_weight);
        mInputWidget.setOnEditorActionListener(this);
        mInputCount = findViewById(R.id.input_count);
        mInputCount.setOnEditorActionListener(this);

        // The isDelete flag flips on each delete key reported while the weight field is empty, so
        // every second such call moves focus back to the count field; the event action is not
        // checked. Returning false still lets the field handle the key.
        mInputWidget.setOnKeyListener(new View.OnKeyListener() {
            boolean isDelete;
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && mInputWidget.getText().length() == 0){
                    if (isDelete){
                        isDelete = false;
                        mInputCount.requestFocus();
                    } else {
                        isDelete = true;
                    }
                }
                return false;
            }
        });
        // Waits 200 ms before opening the keyboard on the count field; the getContext check skips
        // it if the fragment has been detached by then.
        mInputCount.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null){
                    KeyboardUtils.showSoftInput(mInputCount);
                }
            }
        },200);

    }

    public void setSelectListener(AddCountListener listener) {
            mListener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE){
            String inputWeight = mInputWidget.getText().toString();
            String inputCount = mInputCount.getText().toString();
            // Count is required and weight defaults to 0 when empty. Text that is not a number
            // is ignored and the dialog stays open.
            if (mInputCount.getText().length()>0){
                // Example: an empty weight with count "12" gives addCount(0.0, 12); weight "2.5"
                // with count "x" fails parsing and keeps the dialog open.
                double d = 0;
                int c;
                try {
                    if (inputWeight.length()>0){
                         d = Double.parseDouble(inputWeight);
                    }
                    c = Integer.parseInt(inputCount);
                } catch (NumberFormatException e) {
                    return true;
                }
                mListener.addCount(d,c);
                finish();
            }
        }else if (actionId == EditorInfo.IME_ACTION_NEXT){
            mInputWidget.requestFocus();
        }
        return true;
    }

    public static class Builder{
        private AddCountFragment mFragment;

         Builder() {
            mFragment = new AddCountFragment();
        }

        public static Builder builder(){
            return new Builder();
        }


        public Builder setListener(AddCountListener listener){
            mFragment.setSelectListener(listener);
            return this;
        }
        public void show(Context context){
            CustomTopDialogActivity.showDialog(mFragment,context);
        }
    }


    public interface AddCountListener{
        void addCount(double weight,int count);
    }
}
