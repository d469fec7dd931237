/*
 * Bottom menu for one FitnessAction with three entries: delete, link or unlink a sample, and
 * history. The caller sets the action and the listener, then calls create(activity), which
 * replaces any menu already added under the same tag. Each tap reports its code to the listener
 * and then closes the menu. An instance with no action closes as soon as its views are built.
 */
package com.obrelio.fitness.fragment.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrelio.fitness.R;
import com.obrelio.fitness.base.FitnessAction;

public class MyPlanMenuDialogFragment extends BaseDialogFragmentBottom {

    /**
     * Codes passed as which to PlanMenuClickListener.onClick, one for each menu entry.
     */
    public static final int DELETE = 0;
    public static final int ACTION_ACCESSORY = 1;
    public static final int ACTION_HISTORY = 2;
    private PlanMenuClickListener mListener;
    private FitnessAction mAction;


    public MyPlanMenuDialogFragment() {
        super();
    }

    /**
     * Removes any earlier menu under this tag and adds this one in a single transaction, so at
     * most one of these menus is added at a time.
     */
    public void create(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment pre = fragmentManager.findFragmentByTag("MyPlanMenuDialogFragment");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (pre != null) {
            ft.remove(pre);
        }
        ft.add(this, "MyPlanMenuDialogFragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.include_my_plan_menu_dialog, container, false);
    }

    @Override
    public void initView() {
        // initView runs from the base class's onCreateView, so without an action the menu is
        // dismissed while its views are still being created. mAction lives only in a field, so a
        // recreated instance also takes this path.
        if (mAction == null) {
            dismissAllowingStateLoss();
            return;
        }
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the tap still closes the menu when none is set.
                if (mListener != null) {
                    mListener.onClick(DELETE, v);
                }
                dismissAllowingStateLoss();
            }
        });
        TextView actionAccessory = findViewById(R.id.action_accessory);
        // getSampleId is compared with null before 0, so a missing id and 0 both count as having
        // no linked sample and get the second label. For example, a sample id of 5 gets the first
        // label. The tap reports ACTION_ACCESSORY in both cases, and the listener tells link from
        // unlink.
        if (mAction.getSampleId() != null && mAction.getSampleId() != 0) {
            actionAccessory.setText("取消关联");
        } else {
            actionAccessory.setText("关联动作");
        }
        actionAccessory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(ACTION_ACCESSORY, v);
                }
                dismissAllowingStateLoss();
            }
        });
        findViewById(R.id.action_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(ACTION_HISTORY, v);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    public MyPlanMenuDialogFragment setListener(PlanMenuClickListener listener) {
        mListener = listener;
        return this;
    }

    public MyPlanMenuDialogFragment setAction(FitnessAction action) {
        this.mAction = action;
        return this;
    }

    public interface PlanMenuClickListener {
        void onClick(int which, View view);
    }
}
