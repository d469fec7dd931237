/*
 * Shows the settings popup for one action on the plan detail screen and carries out the picked
 * entry on the adapter's action at that position: delete, sort hint, rest timer, record an idea,
 * switch weight unit, or add a superset. The activity, adapter, idea launcher and dialog view are
 * set through the chained setters and must all be set before showSettingDialog, since the entries
 * use them without null checks. Deleting and adding a superset are passed back to the
 * ISettingDialogView, while unit changes are applied to the action in place and redrawn through
 * the adapter.
 */
package com.obrelio.fitness.util.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.obrelio.fitness.activity.AddIdeaActivity;
import com.obrelio.fitness.activity.PlanDetailBaseActivity;
import com.obrelio.fitness.adapter.PlanDetailAdapter;
import com.obrelio.fitness.dialog.SettingActionDialog;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.inter.ItemMenuPopupItemClickListener;
import com.obrelio.fitness.modle.ActionCount;
import com.obrelio.fitness.modle.PlanAction;
import com.obrelio.fitness.popup.ItemMenuPopup;
import com.obrelio.fitness.util.SettingSP;
import com.obrelio.fitness.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置菜单, 添加超级组，计时设置，删除动作
 * */

public class SettingDialogHelper {
    private PlanDetailBaseActivity mActivity;
    private PlanDetailAdapter mAdapter;
    private ActivityResultLauncher<Intent> mAddIdeaLauncher;    //记录训练想法的Launcher
    private ISettingDialogView mDialogView;


    /**
     * 展示设置菜单
     * */
    public void showSettingDialog(View mOvers, int position){
        // The item is fetched once when the popup opens, and the click handler works on this same
        // object and position.
        PlanAction item = mAdapter.getItem(position);

        List<String> data = new ArrayList<>();
        data.add("删除动作");
        data.add("动作排序");
        data.add("计时设置");
        data.add("记录想法");
        // Only the unit the action is not already in is offered, with unit 0 shown as KG, so the
        // popup always holds six entries.
        if(item.getWeightUnit() != 0){
            data.add("修改为KG");
        }else{
            data.add("修改为LB");
        }
        data.add("超级组");

        new ItemMenuPopup(getContext())
                .setData(data)
                .setListener(new ItemMenuPopupItemClickListener() {
                    @Override
                    public void onItemClick(String text) {
                        // Clicks are matched on the display text, so each label here must equal
                        // its string in data above.
                        if("删除动作".equals(text)){
                            mAdapter.remove(position);
                            // Removal comes first so that updatePlan sees the list without the
                            // action.
                            mDialogView.updatePlan();

                        }else if("动作排序".equals(text)){
                            showSortDialog();

                        }else if("计时设置".equals(text)){
                            toSetCountTime(item);

                        }else if("记录想法".equals(text)){
                            Intent intent = new Intent(getContext(), AddIdeaActivity.class);
                            intent.putExtra("ACTION_ID",item.getActionId());
                            mAddIdeaLauncher.launch(intent);

                        }else if("修改为KG".equals(text)){
                            // Re-checked so a repeated switch cannot convert the weights twice;
                            // each set in getGroups is converted in place, for example every LB
                            // weight goes through LB2KG, and notifyDataSetChanged then redraws the
                            // list.
                            if(item.getWeightUnit() != 0){
                                item.setWeightUnit(0);
                                List<ActionCount> actionCounts = item.getGroups();
                                if(actionCounts != null && actionCounts.size() > 0){
                                    for(ActionCount count: actionCounts){
                                        count.setWeight(Utils.LB2KG(count.getWeight()));
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        }else if("修改为LB".equals(text)){
                            if(item.getWeightUnit() != 1){
                                item.setWeightUnit(1);
                                List<ActionCount> actionCounts = item.getGroups();
                                if(actionCounts != null && actionCounts.size() > 0){
                                    for(ActionCount count: actionCounts){
                                        count.setWeight(Utils.KG2LB(count.getWeight()));
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        }else if("超级组".equals(text)){
                            mDialogView.addSupperAction(position);
                        }

                    }
                }).showPopupWindow(mOvers);

    }

    /**
     * Returns the activity, which is null until setActivity is called.
     */
    private Context getContext(){
        return mActivity;
    }

    /**
     * 动作排序设置文本提示弹窗
     * */
    private void showSortDialog(){
        MyAlertFragment.builder()
                .setTitle("操作提醒")
                .setContent("长按标题位置可以对训练动作进行排序")
                .setRightText("我知道了")
                .setRightAuction((fragment, view) -> fragment.dismiss())
                .create(mActivity);
    }

    /**
     * 动作计时器设置
     * */
    private void toSetCountTime(PlanAction action){
        // A rest time of 0 means none is set, so the dialog opens on the default max time from
        // SettingSP; otherwise the stored time is cast to int.
        int defaultTime = action.getRestTime() == 0 ? SettingSP.getDefaultMaxTime():(int)action.getRestTime();

        // The chosen time is written straight onto the action through setRestTime; no adapter
        // refresh is made here.
        new SettingActionDialog(getContext())
                .setDefaultMaxTime(defaultTime)
                .setListener(action::setRestTime)
                .show();
    }


    /**
     *  参数设置
     * */

    public SettingDialogHelper setActivity(PlanDetailBaseActivity activity) {
        mActivity = activity;
        return this;
    }

    public SettingDialogHelper setAdapter(PlanDetailAdapter adapter) {
        mAdapter = adapter;
        return this;
    }

    public SettingDialogHelper setAddIdeaLauncher(ActivityResultLauncher<Intent> addIdeaLauncher) {
        mAddIdeaLauncher = addIdeaLauncher;
        return this;
    }

    public SettingDialogHelper setDialogView(ISettingDialogView dialogView) {
        mDialogView = dialogView;
        return this;
    }
}
