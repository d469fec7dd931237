/*
 * Alert variant whose left button starts disabled and shows a countdown of 3, 2, 1 before it is
 * enabled with its plain label. builder() ties the shared MyAlertFragment.Builder to this
 * subclass, so create() adds this variant. A Timer thread drives the countdown and posts each text
 * change to the button's view; onDestroy cancels it if it is still running.
 */
package com.obrelio.fitness.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import com.obrelio.fitness.R;

import java.util.Timer;
import java.util.TimerTask;

public class MyStrongAlertFragment extends MyAlertFragment {

    private Timer mTimer;

    @Override
    protected void initView(View view) {
        super.initView(view);
        TextView leftView = view.findViewById(R.id.left_button);
        leftView.setEnabled(false);
        // When the Builder gives no left text, the countdown reuses the text the button already
        // shows from the layout.
        String leftText = mBuilder.getLeftText() == null ? leftView.getText().toString() : mBuilder.getLeftText();
        mTimer = new Timer();
        // The first tick runs at once and then every 1000ms: at 0s the label reads "(3)", at 1s
        // "(2)", at 2s "(1)", and at 3s it is restored and enabled.
        mTimer.schedule(new MyTimerTask(leftView, leftText), 0, 1000);
    }

    public static MyAlertFragment.Builder builder() {
        return new MyAlertFragment.Builder(new MyStrongAlertFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reading the field once into a local means the null check and cancel act on the same
        // reference, even if the timer task clears mTimer at the same moment.
        Timer timer = mTimer;
        if (timer != null) {
            timer.cancel();
            mTimer = null;
        }
    }

    private class MyTimerTask extends TimerTask {
        private final TextView mTextView;
        private final String mLeftText;
        private int mCount = 3;

        public MyTimerTask(TextView textView, String leftText) {
            mTextView = textView;
            mLeftText = leftText;
        }

        @Override
        public void run() {
            // run() executes on the Timer thread, so every change to the TextView is posted to the
            // view instead of being made directly.
            if (mCount > 0) {
                // Capture the current count before it is decremented on this thread
                final int count = mCount;
                mTextView.post(() -> {
                    String text = mLeftText + "(" + count + ")";
                    mTextView.setText(text);
                });
                mCount--;
            } else {
                mTextView.post(() -> {
                    mTextView.setText(mLeftText);
                    mTextView.setEnabled(true);
                });

                // After enabling the button, the timer cancels itself, so no further ticks run
                // once the countdown ends.
                Timer timer = mTimer;
                if (timer != null) {
                    timer.cancel();
                    mTimer = null;
                }
            }
        }
    }
}
