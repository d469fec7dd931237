/*
 * Shows one finished training record in a bottom sheet and lets the user delete it or save it as a
 * plan. show() removes any earlier instance under the same tag, then stores the record id and
 * listener on the new dialog. onViewCreated passes that id to a PlanHistoryDetailPresenter, which
 * answers through loadComplete, saveComplete and deleteSuccess. Those fill the summary fields and
 * action rows, show a toast, or notify the listener and close. The delete and save clicks use
 * mPresenter, which exists only after onViewCreated has started loading, and the menu panel stays
 * open until a save or any touch on the sheet hides it.
 */
package com.obrelio.fitness.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.PlanHistoryCountAdapter;
import com.obrelio.fitness.inter.EventListener;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.ActionCountAdapterData;
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.net.result.FitnessHistoryDetailResult;
import com.obrelio.fitness.presenter.PlanHistoryDetailPresenter;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.Utils;
import com.obrelio.fitness.view.IPlanHistoryDetailView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PlanHistoryDetailDialog extends BaseDialogFragmentBottom
        implements IPlanHistoryDetailView, View.OnTouchListener {

    /**
     * Record id, set only through show(). It is not put into saved state, so it is null when the
     * system recreates the fragment.
     */
    private String mPlanId;
    /**
     * Created in initData. It stays null when onViewCreated closes the dialog for lack of an id.
     */
    private PlanHistoryDetailPresenter mPresenter;

    private TextView mPlanName;
    private TextView mCompleteTime;
    private TextView mPlanHistoryTime;
    private TextView mPlanHistoryAction;
    private TextView mPlanHistoryCount;
    private TextView mPlanHistoryWidget;
    private LinearLayout mPlanDetailList;
    /**
     * Panel that holds the save-as-plan action. The menu button shows it, and the save button and
     * onTouch hide it.
     */
    private View mPopupParent;

    /**
     * Told about a deletion. Like mPlanId, it is not restored after recreation.
     */
    private EventListener mListener;

    /**
     * Any fragment already attached under the tag is removed in the same transaction that adds the
     * new one, so repeated calls leave a single dialog with that tag. commitAllowingStateLoss lets
     * this run even after the activity has saved its state.
     */
    public static void show(FragmentActivity context,
                             String historyId,
                             EventListener listener){
        FragmentManager manager = context.getSupportFragmentManager();
        String tag="PlanHistoryDetailDialog";
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment!=null){
            transaction.remove(fragment);
        }
        PlanHistoryDetailDialog dialog = new PlanHistoryDetailDialog();
        dialog.setHistoryId(historyId);
        dialog.setEventListener(listener);
        transaction.add(dialog,tag);
        transaction.commitAllowingStateLoss();
    }

    private void setEventListener(EventListener listener){
        mListener = listener;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.include_plan_history_deatil_dialog,parent,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listening on both the root and the inner scroll view lets a tap or scroll anywhere close
        // the popup panel. onTouch returns false, so the touch still reaches the views.
        view.setOnTouchListener(this);
        view.findViewById(R.id.child_scroll).setOnTouchListener(this);
        // Recreated by the system, the dialog has no record id, so it closes instead of loading
        // nothing.
        if (mPlanId == null) {
            dismissAllowingStateLoss();
            return;
        }
        initData();
    }

    private void initData() {
        // The presenter keeps this dialog as its view and reports results through the
        // IPlanHistoryDetailView methods below.
        mPresenter = new PlanHistoryDetailPresenter(getContext(),this);
        mPresenter.loadData(mPlanId);
    }

    @Override
    public void initView() {
        mPlanName = findViewById(R.id.plan_name);
        mCompleteTime = findViewById(R.id.complete_time);
        mPlanHistoryTime = findViewById(R.id.plan_history_time);
        mPlanHistoryAction = findViewById(R.id.plan_history_action);
        mPlanHistoryCount = findViewById(R.id.plan_history_count);
        mPlanHistoryWidget = findViewById(R.id.plan_history_widget);
        mPlanDetailList = findViewById(R.id.plan_detail_list);
        mPopupParent = findViewById(R.id.popup_parent);
        findViewById(R.id.close).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        findViewById(R.id.delete).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                showDeleteDialog();
            }
        });
        findViewById(R.id.menu).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                showPopup(v);
            }
        });
        // The panel is hidden before the request. Success is reported in saveComplete.
        findViewById(R.id.save_plan).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                mPopupParent.setVisibility(View.GONE);
                mPresenter.createPlan();
            }
        });
    }

    /**
     * Asks the user to confirm deleting this record. Only the right button calls the presenter,
     * with the same id, and the outcome arrives in deleteSuccess.
     */
    private void showDeleteDialog() {
        MyAlertFragment.builder()
                .setTitle("提示")
                .setContent("确定要删除本次训练记录吗？")
                .setLeftText("取消")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment fragment, View view) {
                        fragment.dismiss();
                    }
                })
                .setRightText("确定")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment fragment, View view) {
                        fragment.dismiss();
                        mPresenter.delete(mPlanId);
                    }
                })
                .create(requireActivity());
    }

    /**
     * The panel is shown in place inside the sheet. The clicked view is not used for placement.
     */
    private void showPopup(View view) {
        mPopupParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadComplete(FitnessHistoryDetailResult result) {
        // A reply that arrives after the dialog is gone has no context to show it in.
        if (getContext() == null) {
            return;
        }
        // The summary shows planUseTime divided by 60, the number of actions, the number of main
        // sets and a total weight. The fields fill only when actions is non-null, apart from the
        // name, end time and duration.
        FitnessHistory history = result.result;
        mPlanName.setText(history.planName);
        if (history.endTime!=null) {
            mCompleteTime.setText(history.endTime);
        }
        String useTime = String.valueOf(history.planUseTime/60);
        mPlanHistoryTime.setText(useTime);
        List<PlanAction> actions = history.actions;
        if (actions != null) {
            mPlanHistoryAction.setText(String.valueOf(actions.size()));
            // Only main groups are counted. Sub groups of a super action add weight but not sets.
            int groupCount = 0;
            // widget is an int, so each compound addition truncates the running total. For
            // example, 22.5 kg for 3 reps adds 67.5 and leaves 67, and a second such set gives
            // 134.5, stored as 134.
            int widget = 0;
            for (PlanAction action : actions) {
                List<ActionCount> groups = action.getGroups();
                if (groups!=null) {
                    groupCount+=groups.size();
                    for (ActionCount count : groups) {
                        double weight = count.getWeight();
                        // The unit is read from the action as a whole. Unit 1 means the weights
                        // are converted with LB2KG before multiplying.
                        if (action.getWeightUnit()==1) {
                            weight = Utils.LB2KG(weight);
                        }
                        widget+=weight*count.getCount();
                    }
                    // Sub groups are summed only when the action's main groups list is non-null,
                    // and they are iterated without a null check. A super action is therefore
                    // expected to carry a subGroups list.
                    if (action.isSupperAction()){
                        List<ActionCount> subGroups = action.getSubGroups();
                        for (ActionCount count : subGroups) {
                            double weight = count.getWeight();
                            if (action.getWeightUnit()==1) {
                                weight = Utils.LB2KG(weight);
                            }
                            widget+=weight*count.getCount();
                        }
                    }
                }
            }
            mPlanHistoryCount.setText(String.valueOf(groupCount));
            mPlanHistoryWidget.setText(String.valueOf(widget));
            // Draws one row per action below the summary.
            addActions(actions);
        }
    }

    @Override
    public void saveComplete() {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(),
                getResources().getString(R.string.save_as_history_success),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The listener hears of the deletion before the context check, so the caller learns of it even
     * if the dialog has already detached. The toast and dismissal happen only while the dialog is
     * attached.
     */
    @Override
    public void deleteSuccess() {
        if (mListener!=null){
            mListener.onDelete();
        }
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(),
                getResources().getString(R.string.record_delete_success),
                Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }

    /**
     * Inflates one row per action and appends it to whatever mPlanDetailList already holds. Each
     * row has the action image, its name, and a two-column grid of its sets.
     */
    private void addActions(List<PlanAction> list) {
        mPlanDetailList.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (PlanAction history : list) {
            View itemView = inflater.inflate(R.layout.include_plan_history_deatil_action_item, mPlanDetailList, false);
            SimpleDraweeView icon = itemView.findViewById(R.id.icon);
            TextView actionName = itemView.findViewById(R.id.action_name);
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
            icon.setImageURI(history.getActionImage());
            // A super action's row is titled with both names, for example "Press | Fly".
            if (history.isSupperAction()){
                actionName.setText(history.getActionName()+" | "+history.getSubActionName());
            }else {
                actionName.setText(history.getActionName());
            }
            // Vertical scrolling is turned off, so the grid takes the height of all its cells and
            // moves with the outer scroll view.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setFocusable(false);
            recyclerView.setHasFixedSize(true);
            PlanHistoryCountAdapter adapter = new PlanHistoryCountAdapter();
            recyclerView.setAdapter(adapter);
            List<ActionCountAdapterData> actionCountList = new ArrayList<>();
            List<ActionCount> groups = history.getGroups();
            List<ActionCount> subGroups = history.getSubGroups();
            if (groups!=null&&groups.size()>0){
                // Main set i is paired with sub set i, so subGroups must be at least as long as
                // groups.
                if (history.isSupperAction()) {
                    // Only default-type sets get a running number. For example, types default,
                    // other, default get the numbers 1, none and 2.
                    int index = 0;
                    for (int i = 0; i < groups.size(); i++) {
                        ActionCountAdapterData data = new ActionCountAdapterData();
                        data.setCount(groups.get(i).getCount());
                        data.setSubCount(subGroups.get(i).getCount());
                        data.setGroupType(groups.get(i).getGroupType());
                        data.setWeight(groups.get(i).getWeight());
                        data.setSubWeight(subGroups.get(i).getWeight());
                        data.setWeightUnit(groups.get(i).getWeightUnit());
                        data.setSubWeightUnit(subGroups.get(i).getWeightUnit());
                        data.setSupperAction(true);
                        if (groups.get(i).getGroupType() == ActionCount.GROUP_TYPE_DEFAULT){
                            index+=1;
                            data.setIndex(index);
                        }
                        actionCountList.add(data);
                    }
                } else {
                    int index = 0;
                    for (ActionCount count : groups) {
                        ActionCountAdapterData data = new ActionCountAdapterData();
                        data.setCount(count.getCount());
                        data.setGroupType(count.getGroupType());
                        data.setWeight(count.getWeight());
                        data.setWeightUnit(count.getWeightUnit());
                        if (count.getGroupType() == ActionCount.GROUP_TYPE_DEFAULT){
                            index+=1;
                            data.setIndex(index);
                        }
                        actionCountList.add(data);
                    }
                }
            }
            // An action with no groups still gets a row, with an empty grid.
            adapter.setNewData(actionCountList);
            mPlanDetailList.addView(itemView);
        }
    }

    private void setHistoryId(String planId){
        mPlanId = planId;
    }

    /**
     * Hides the popup panel on any touch, without consuming the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mPopupParent.setVisibility(View.GONE);
        return false;
    }
}
