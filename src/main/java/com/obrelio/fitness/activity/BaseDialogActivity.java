/*
 * Hosts a Fragment full-screen inside its own activity. The fragment instance is passed through a
 * static list, because only its class name travels in the Intent. showDialog queues the fragment
 * and starts the activity, initView picks the matching instance and adds it to the layout, and
 * onDestroy drops it from the list. Optional enter and exit animations and a finish listener take
 * effect when the screen closes.
 */
package com.obrelio.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.obrelio.fitness.R;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogActivity extends BaseActivity {
    /**
     * Shared by this class and its subclasses; each entry stays until the activity showing it is
     * destroyed.
     */
    protected static final List<Fragment> dialogs = new ArrayList<>();
    protected static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    private Fragment mCurrentFragment;
    private int mActivityInAnim;
    private int mActivityOutAnim;
    private onFinishListener mListener;

    public static void showDialog(Fragment dialog, Context context) {
        dialogs.add(dialog);
        Intent intent = new Intent(context, BaseDialogActivity.class);
        intent.putExtra(FRAGMENT_TAG, dialog.getClass().getName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_dialog);
        initView();
    }

    private void initView() {
        String name = getIntent().getStringExtra(FRAGMENT_TAG);
        if (TextUtils.isEmpty(name)) {
            this.finish();
            return;
        }
        // Searches from the end, so if several fragments of the same class are queued, the most
        // recently added one is shown.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (name.equals(dialogs.get(i).getClass().getName())) {
                mCurrentFragment = dialogs.get(i);
                break;
            }
        }

        // No queued instance matches the class name, for example when the list no longer holds it,
        // so there is nothing to show.
        if (mCurrentFragment == null) {
            this.finish();
            return;
        }

        getSupportFragmentManager().beginTransaction().add(R.id.body, mCurrentFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCurrentFragment != null) {
            dialogs.remove(mCurrentFragment);
        }
    }

    @Override
    public void finish() {
        // The listener runs before the activity is actually finished.
        if (mListener != null) {
            mListener.onFinish();
        }
        super.finish();
        // Both animation values default to 0, which means no transition animation unless the
        // setters were called first.
        overridePendingTransition(mActivityInAnim, mActivityOutAnim);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(mActivityInAnim, mActivityOutAnim);
    }

    public void setActivityInAnim(int activityInAnim) {
        mActivityInAnim = activityInAnim;
    }

    public void setActivityOutAnim(int activityOutAnim) {
        mActivityOutAnim = activityOutAnim;
    }

    public void setListener(onFinishListener listener) {
        mListener = listener;
    }

    public interface onFinishListener {
        void onFinish();
    }
}
