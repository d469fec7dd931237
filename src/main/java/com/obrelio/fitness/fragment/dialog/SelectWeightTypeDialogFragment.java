/*
 * Bottom-sheet dialog with two buttons that report a weight unit as an integer code to a
 * SelectWidgetTypeListener. create replaces any earlier instance under the same tag and commits
 * without waiting, so the listener must be set on the returned object. Each tap first dismisses
 * the sheet and then maps the tapped button to its code.
 */
package com.obrelio.fitness.fragment.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;

public class SelectWeightTypeDialogFragment extends BaseDialogFragmentBottom implements View.OnClickListener {
    private SelectWidgetTypeListener mListener;

    /**
     * Replace-then-add in one transaction keeps at most one sheet under this tag. The commit runs
     * later, so the returned instance is not attached yet.
     */
    public static SelectWeightTypeDialogFragment create(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("SelectWeightTypeDialogFragment");

        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }
        SelectWeightTypeDialogFragment f = new SelectWeightTypeDialogFragment();

        transaction.add(f, "SelectWeightTypeDialogFragment");
        transaction.commitAllowingStateLoss();
        return f;
    }

    @Override
    public void initView() {
        // Only these two views get this listener, so onClick sees only their ids.
        findViewById(R.id.kg).setOnClickListener(this);
        findViewById(R.id.lb).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.include_select_weight_type_dialog, null);
    }

    public void setSelectListener(SelectWidgetTypeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying. Without a listener (for example after recreation) a tap only
        // closes the sheet.
        dismissAllowingStateLoss();
        if (mListener == null) return;
        // 0 = kg, 1 = lb
        switch (v.getId()) {
            case R.id.kg:
                mListener.onSelect(0);
                break;
            case R.id.lb:
                mListener.onSelect(1);
                break;
        }
    }

    public interface SelectWidgetTypeListener {
        void onSelect(int which);
    }
}
