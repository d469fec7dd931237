/*
 * Reopens an unfinished workout on top of UserPlanActivity. After the parent's setup, the
 * PlanDetailParam held by HistoryManager fills the plan info, title, timer values and action list.
 * When nothing is stored, the parent's state is left as it is.
 */
package com.obrelio.fitness.activity;

import android.os.Bundle;

import com.obrelio.fitness.modle.PlanItem;
import com.obrelio.fitness.net.param.PlanDetailParam;
import com.obrelio.fitness.util.HistoryManager;

public class ResumePlanActivity extends UserPlanActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHistory();
    }

    private void initHistory() {
        PlanDetailParam param = HistoryManager.getManager().get();

        if (param != null) {
            //计划信息
            mPlanItem.setPlanType(PlanItem.PLAN_TYPE_MINE);
            mPlanItem.setPlanId(param.planId);
            mPlanItem.setPlanName(param.planName);
            mPlanItem.setPlanImage(param.planImage);
            updateCoverStatus();
            //标题
            mTitle.removeTextChangedListener(this);
            mTitle.setText(param.planName);
            mTitle.addTextChangedListener(this);

            //时间
            mBasePresenter.setStartTime(param.startTime);
            mBasePresenter.setTotalTime(param.time);
            mBasePresenter.setPauseTime(param.pauseTime);
            // This is called only after start, total and pause times are all set, so the timer
            // switches with the restored values in place.
            mBasePresenter.switchTimer(mTimer);

            //动作内容
            mAdapter.setNewData(param.actions);
        }
    }
}
