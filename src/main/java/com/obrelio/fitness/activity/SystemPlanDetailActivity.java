/*
 * Preview of a system plan, built on PlanDetailBaseActivity, that records whether the user edited
 * it and offers saving on exit. onBackPressed checks three cases in order: pending workout
 * history, then edits, then a plain exit. In each dialog, "don't save" finishes the screen and
 * "save" hands a PlanDetailParam to PlanDetailPresenter, which reports back through
 * createPlanSuccess or saveSuccess.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obrelio.fitness.fragment.dialog.MyAlertFragment;
import com.obrelio.fitness.fragment.dialog.MyStrongAlertFragment;
import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.presenter.PlanDetailPresenter;
import com.obrelio.fitness.view.IPlanDetailView;

/**
 * 系统计划预览界面
 */
public class SystemPlanDetailActivity extends PlanDetailBaseActivity implements IPlanDetailView {

    private PlanDetailPresenter mPresenter;
    /**
     * Set by updatePlan and never reset here, so after any edit, a back press without pending
     * history prompts to save the plan.
     */
    private boolean mIsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new PlanDetailPresenter(this);
    }

    private void initView() {
        mComplete.setText("完成");
    }

    @Override
    public void updatePlan() {
        super.updatePlan();
        mIsEdit = true;
    }

    @Override
    public void onBackPressed() {
        // History takes priority: when there is both pending history and an edit, only the
        // training-record dialog is shown on this back press.
        if (hasHistory()) {//有历史记录，先提示用户保存记录
            showHasHistory();
        } else if (mIsEdit) {//提示保存
            createPlan();
        } else {//直接结束界面
            super.onBackPressed();
        }
    }

    private void createPlan() {
        MyAlertFragment.builder()
                .setTitle("保存训练计划")
                .setContent("检测到您修改了训练计划，是否保存到我的计划？")
                .setLeftText("不保存")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment f, View view) {
                        f.dismiss();
                        finish();
                    }
                })
                .setRightText("保存")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment f, View view) {
                        f.dismiss();
                        PlanDetailParam data = new PlanDetailParam();
                        // The copy is saved as the user's own plan type, with the system plan's id
                        // and the current title and actions; the plan image is not copied here.
                        data.planType = PlanItem.PLAN_TYPE_MINE;
                        data.planId = mPlanItem.getPlanId();
                        data.planName = mTitle.getText().toString();
                        data.actions = mAdapter.getData();
                        // Nothing finishes the screen at this point; it stays open until
                        // createPlanSuccess calls finish.
                        mPresenter.createPlan(data);
                    }
                }).create(this);
    }

    private void showHasHistory() {
        MyStrongAlertFragment.builder()
                .setTitle("保存训练记录")
                .setContent("检测到您有未提交的训练记录，是否保存？")
                .setLeftText("不保存")
                .setLeftAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment f, View view) {
                        f.dismiss();
                        finish();
                    }
                })
                .setRightText("保存")
                .setRightAuction(new MyAlertFragment.onAuction() {
                    @Override
                    public void auction(DialogFragment f, View view) {
                        f.dismiss();
                        savePlanHistory();
                    }
                }).create(this);
    }

    @Override
    protected void savePlanHistory() {
        PlanDetailParam param = new PlanDetailParam();
        param.planType = mPlanItem.getPlanType();
        param.planId = mPlanItem.getPlanId();
        param.planName = mTitle.getText().toString();
        param.actions = mAdapter.getData();
        param.startTime = mBasePresenter.getStartTime();
        param.planImage = mPlanItem.getPlanImage();
        // Unlike createPlan, this keeps the plan's own type and image and stamps endTime at the
        // moment of saving, alongside the presenter's start and total times.
        param.endTime = System.currentTimeMillis();
        param.time = mBasePresenter.getTotalTime();
        mBasePresenter.removeEmptyCount(param);//移除空计数的动作
        mPresenter.savePlanHistory(param);
    }

    @Override
    public void createPlanSuccess() {
        //计划创建成功
        Toast.makeText(this, "创建成功，请到我的计划中查看", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Presenter callback for a saved record, which hands the follow-up to the base class's
     * savePlanHistorySuccess.
     */
    @Override
    public void saveSuccess() {
        //保存成功
        savePlanHistorySuccess();
    }
}
