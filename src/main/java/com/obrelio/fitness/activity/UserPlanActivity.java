/*
 * Runs a user's own plan on top of PlanDetailBaseActivity, whose mPlanItem, mTitle, mAdapter and
 * mBasePresenter hold the plan state. Leaving with unsaved history prompts the user to save it.
 * Saving builds a PlanDetailParam and hands it to UserPlanPresenter, which reports back through
 * saveSuccess, updateSuccess or updatePlanId. On destroy the current plan is always sent as an
 * update, and a successful update stores the returned id and posts UpdateUserPlanList.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.obrelio.fitness.event.UpdateUserPlanList;
import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.fragment.dialog.MyStrongAlertFragment;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.presenter.UserPlanPresenter;
import com.obrelio.fitness.view.IUserPlanView;

import org.greenrobot.eventbus.EventBus;

public class UserPlanActivity extends PlanDetailBaseActivity implements IUserPlanView {

    protected UserPlanPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        mPresenter = new UserPlanPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // With unsaved history the back press is held and the dialog decides: the left button
        // discards and finishes, and the right one saves.
        if (hasHistory()) {
            showHasHistory();
        } else {
            super.onBackPressed();
        }
    }

    private void showHasHistory() {
        MyStrongAlertFragment.builder().setTitle("保存训练记录").setContent("检测到您有未提交的训练记录，是否保存？")
                .setLeftText("不保存").setLeftAuction(new MyAlertFragment.onAuction() {
            @Override
            public void auction(DialogFragment dialog, View view) {
                dialog.dismiss();
                finish();
            }
        }).setRightText("保存").setRightAuction(new MyAlertFragment.onAuction() {
            @Override
            public void auction(DialogFragment dialog, View view) {
                dialog.dismiss();
                savePlanHistory();
            }
        }).create(this);
    }

    @Override
    public void updateSuccess(String planId) {
        mPlanItem.setPlanId(planId);
        EventBus.getDefault().post(new UpdateUserPlanList(planId));
    }

    @Override
    public void saveSuccess() {
        savePlanHistorySuccess();
    }

    @Override
    public void updatePlanId(String planId) {
        mPlanItem.setPlanId(planId);
    }

    @Override
    protected void savePlanHistory() {
        PlanDetailParam param = new PlanDetailParam();
        param.planType = PlanItem.PLAN_TYPE_MINE;
        param.planId = mPlanItem.getPlanId();
        param.planName = mTitle.getText().toString();
        param.actions = mAdapter.getData();
        param.planImage = mPlanItem.getPlanImage();
        // startTime and total time come from the base presenter, and endTime is stamped with the
        // current clock at the moment of saving.
        param.startTime = mBasePresenter.getStartTime();
        param.endTime = System.currentTimeMillis();
        param.time = mBasePresenter.getTotalTime();
        // The base presenter prunes the param through removeEmptyCount before the save; the update
        // sent from onDestroy skips this step.
        mBasePresenter.removeEmptyCount(param);
        mPresenter.savePlan(param);
    }


    @Override
    protected void onDestroy() {
        PlanDetailParam param = new PlanDetailParam();
        param.planType = PlanItem.PLAN_TYPE_MINE;
        param.planId = mPlanItem.getPlanId();
        param.planName = mTitle.getText().toString();
        param.actions = mAdapter.getData();
        param.planImage = mPlanItem.getPlanImage();
        param.startTime = mBasePresenter.getStartTime();
        param.endTime = System.currentTimeMillis();
        param.time = mBasePresenter.getTotalTime();
        // The update is sent before super.onDestroy, so the base fields it reads are still set up.
        mPresenter.updatePlan(param);
        super.onDestroy();

    }
}
